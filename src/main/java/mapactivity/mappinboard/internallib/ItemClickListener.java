/*
 * Item-click listener holding a ChooseMultiImagesAct; its onItemClick body is empty, so tapping a
 * list item does nothing.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ChooseMultiImagesAct activity;
	ItemClickListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
	}
}
