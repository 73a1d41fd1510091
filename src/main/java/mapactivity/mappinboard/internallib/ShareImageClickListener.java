/*
 * Shares the place as a web page in mode 0, where ShareClickListener uses mode 1; the text is the
 * place title and the link is the viewer url ending in the place's item guid.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import mapactivity.mappinboard.R;

class ShareImageClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	ShareImageClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		String mContent = activity.placeObject.title;
		String shareUrl="http://wap.viewhost.example/viewer.aspx?p="+activity.placeObject.itemGuid;
		
		Bitmap bitmap1=null;
		
		// placeholderBitmap is used when set; otherwise the image comes from the placemark_thumb
		// ImageView, which must hold a BitmapDrawable.
		if(activity.placeholderBitmap!=null)
		{
			bitmap1=activity.placeholderBitmap;
		}
		else
		{
			// 点标页面
			int imgResId2 = R.id.placemark_thumb; 

			ImageView mPlacemarkThumb = (ImageView) activity.findViewById(imgResId2);   // placemark_thumb
			BitmapDrawable drawable = (BitmapDrawable) mPlacemarkThumb.getDrawable();
			
			bitmap1  = drawable.getBitmap();	
		}
		
		activity.shareWebpage(0 ,mContent, shareUrl, bitmap1);
			   
	}
}
