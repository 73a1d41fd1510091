package mapactivity.mappinboard.internallib;

import android.util.Log;
import android.view.View;

/** 
 * Hides the photo panel and shows the photo list again when the image is clicked.
 */
class  ImageViewClickListener implements View.OnClickListener{

	final PhotoItemPanel owner;

	ImageViewClickListener(PhotoItemPanel owner) {
		
		this.owner = owner;

	}

	/**
	 * The list is shown only if one was set, but the panel is always hidden.
	 */
	public void onClick(View v) {
		Log.e("ImageView clicked", v.toString());
		if(owner.photoListView!=null){
			owner.photoListView.setVisibility(View.VISIBLE);
		}
		owner.setVisibility(View.INVISIBLE);
	}
}
