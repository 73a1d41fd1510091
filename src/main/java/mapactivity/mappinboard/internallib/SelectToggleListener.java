/*
 * Toggles the photo at the activity's currentPos in or out of checkedPaths and checkedIds, and
 * swaps the checkbox icon on the tapped ImageView to match.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.ImageView;

class SelectToggleListener implements android.view.View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	SelectToggleListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		// Does nothing while currentUri is the empty string.
		if (activity.currentUri.equalsIgnoreCase("")) return;
		
		ImageView iv = (ImageView)view;
		activity.currentUri = (String) activity.selectedPaths.get(activity.currentPos);
		activity.currentImageId = (Integer) activity.selectedIds.get(activity.currentPos);
		
		int pos = activity.checkedPaths.indexOf(activity.currentUri);
		if (pos >=0)
		{
			activity.checkedPaths.remove(pos);
			int rpos = activity.checkedIds.indexOf(activity.currentImageId);
			// rpos is an int, so remove drops the entry by index rather than by value.
			if (rpos>=0) activity.checkedIds.remove(rpos);
			iv.setImageResource(R.drawable.ic_checkbox_frame);
		}
		else
		{
			activity.checkedPaths.add(activity.currentUri);
			int rpos = activity.checkedIds.indexOf(Integer.valueOf(activity.currentImageId));
			// The id is appended only if checkedIds does not already hold it.
			if (rpos<0) activity.checkedIds.add(Integer.valueOf(activity.currentImageId));
			iv.setImageResource(R.drawable.ic_checkbox_tick);
		}
	}	
}
