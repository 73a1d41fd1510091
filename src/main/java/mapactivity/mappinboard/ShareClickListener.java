/*
 * Shares the current item. It reads the title bar text as the name and the title bar image as the
 * thumbnail, builds a viewer link from tripGuid, and passes all three to the activity's share
 * method with a first argument of 0. If either title view is missing, the name stays empty or no
 * image is found. Without a drawable in the title image, nothing is shared.
 */
package mapactivity.mappinboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ShareClickListener implements View.OnClickListener {
	final  SampleActivity  activity;

	ShareClickListener(SampleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TextView titleTextView = (TextView)activity.findViewById(R.id.Titlebar_Text);
		String tripName = "";
		if (titleTextView != null) {
			tripName =  titleTextView.getText().toString();
		}
		String webUrl = "http://wap.pinboard.example/viewer.aspx?t=" + activity.tripGuid;
		Drawable drawable = null;
		ImageView imageView = (ImageView) activity.findViewById(R.id.Titlebar_Image);
		if (imageView != null) {
			 drawable = imageView.getDrawable();
		}
		if (drawable != null)
		{
			// The cast assumes the title image holds a BitmapDrawable; any other drawable type
			// throws here.
			BitmapDrawable bd = (BitmapDrawable)drawable;
			if (bd != null)
			{
				Bitmap bmp = bd.getBitmap();
				activity.shareToWeixin(0, tripName, webUrl, bmp);
			}
		}           	
    }

}
