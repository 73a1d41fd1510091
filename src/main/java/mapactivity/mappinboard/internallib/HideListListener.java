/*
 * Hides the listView1 list on click, and leaves the screen unchanged when the activity has no view
 * with that id.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.ListView;

class HideListListener implements android.view.View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	HideListListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		ListView lv=(ListView)activity.findViewById(R.id.listView1);
		if (lv!=null) 
		{
			lv.setVisibility(View.GONE);
		}		
	}
}
