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
				
		String path = iv.path;
		String albumGuid = iv.albumGuid;
		
		// Opens the album view for the tapped photo's path and album guid.
		chooser.showAlbum(path, albumGuid);
	}

}
