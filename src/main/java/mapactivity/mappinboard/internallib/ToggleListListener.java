/*
 * Each click flips listView1 between visible and gone. On becoming visible it gets a new
 * ImageGridAdapter over activity.albums; if the activity has no such list, nothing happens.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.ListView;

class ToggleListListener implements View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	ToggleListListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		ListView lv=(ListView)activity.findViewById(R.id.listView1);
		if (lv!=null) 
		{
			if (lv.getVisibility()==View.VISIBLE)
			{
				lv.setVisibility(View.GONE);
			}
			else
			{
				lv.setVisibility(View.VISIBLE);
				lv.setAdapter(new ImageGridAdapter(activity,activity, activity.albums));
			}
		}		
	}
}
