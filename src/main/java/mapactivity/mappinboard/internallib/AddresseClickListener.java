/*
 * When an AddresseTextView is clicked, passes its fileType and path fields to
 * ChooseMultiImagesAct.showAlbum; ImageGridAdapter fills those fields with an item's display name
 * and path.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class AddresseClickListener implements View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	AddresseClickListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		AddresseTextView atv = (AddresseTextView)v;
		
		String checkImagePath = atv.fileType;
		String currentAlbum =  atv.path;
		activity.showAlbum(checkImagePath,currentAlbum);
	}
}
