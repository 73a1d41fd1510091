package mapactivity.mappinboard.internallib;

import android.view.View;

class PhotoPreviewListener implements View.OnClickListener {

	final ChooseMultiImagesAct chooser;
	
	PhotoPreviewListener (ChooseMultiImagesAct ch) {
		chooser = ch;
	}
	
	@Override
	public void onClick(View v) {
		// v must be an ActPhotoView; any other view throws ClassCastException.
		ActPhotoView iv = (ActPhotoView)v;
				
		String path = iv.title;
		String albumGuid = iv.path;
		
		// Opens the album of the tapped album thumbnail: its title and its bucket id.
		chooser.showAlbum(path, albumGuid);
	}

}
