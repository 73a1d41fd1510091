/*
 * Completes MenuHelper.slideOut: when the slide ends it hides the mask and shifts the panel right
 * by layout margins, writing the shared MenuHelper.display along the way.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuSlideListener implements Animation.AnimationListener {
	
	private final TextView smask;
	private final RelativeLayout curl;
	private final Context c;

	MenuSlideListener(TextView tx, RelativeLayout lz, Context b){
			smask = tx;
			curl=lz;
			c=b;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {

		smask.setVisibility(View.INVISIBLE);
		// A 1 ms zero-offset animation replaces the finished slide on the panel before its margins
		// change.
		TranslateAnimation reana = new TranslateAnimation(0, 0, 0, 0);
		reana.setDuration(1);
		curl.startAnimation(reana);

		MenuHelper.display = ((WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int screenWidth = MenuHelper.display.getWidth();
		// On a 1080-pixel-wide screen emargin is 864; the negative right margin offsets the left
		// one so the panel is shifted rather than squeezed.
		int emargin = (int) (screenWidth * 0.8);
		RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(
				curl.getLayoutParams());
		relLayout.setMargins(emargin, 0, 0, 0);
		relLayout.leftMargin = emargin;
		relLayout.rightMargin = -emargin;
		curl.setLayoutParams(relLayout);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
