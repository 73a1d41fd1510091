/*
 * Switches the picker from the folder view to the selected-photos pager. It hides folderbar and
 * list_header, shows selectedPhotosBar and pager_host, resets the current-selection fields, and
 * attaches the activity's selectedAdapter with a 1/N title.
 */
package mapactivity.mappinboard.internallib;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class PhotoPagerOpenListener implements View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	PhotoPagerOpenListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		LinearLayout ll = (LinearLayout)activity.findViewById(R.id.folderbar);
		if (ll!=null) ll.setVisibility(View.GONE);
		
		ll = (LinearLayout)activity.findViewById(R.id.list_header);
		if (ll!=null) ll.setVisibility(View.GONE);
		
		ll = (LinearLayout)activity.findViewById(R.id.selectedPhotosBar);
		if (ll!=null) ll.setVisibility(View.VISIBLE);
		
		ll = (LinearLayout)activity.findViewById(R.id.pager_host);
		if (ll!=null) ll.setVisibility(View.VISIBLE);
		
		// With currentUri empty, SelectToggleListener ignores taps until something sets it again.
		activity.currentUri = "";
		activity.currentImageId = -1;
		activity.currentPos = 0;
	
		ViewPager vp = (ViewPager)activity.findViewById(R.id.selectedPhotosPager);
		if (activity.selectedAdapter!=null)
		{
			vp.setAdapter(activity.selectedAdapter);
			activity.selectItem(0);
			String ps="1/"+String.valueOf(activity.selectedPaths.size());
			TextView tv = (TextView) activity.findViewById(R.id.bar_title);
			if(tv!=null) tv.setText(ps);
		}
		// The page listener is attached even when no adapter was set above.
		vp.setOnPageChangeListener(new PagerPageListener(PhotoPagerOpenListener.this));
	}	
}
