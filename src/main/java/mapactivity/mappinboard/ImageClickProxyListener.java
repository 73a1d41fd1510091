/*
 * Click listener that forwards a click to the trip image view through performClick, so that view's
 * own listener runs; without such a view it does nothing.
 */
package mapactivity.mappinboard;

import android.view.View;
import android.widget.ImageView;

	class ImageClickProxyListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ImageClickProxyListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			ImageView imageView = (ImageView) activity.findViewById(R.id.trip_image);
			if (imageView != null) imageView.performClick();
		}
	}
