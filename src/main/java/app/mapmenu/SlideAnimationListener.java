/*
 * Finishes a slide-out started by MenuData.slideOut. When the animation ends, it hides the given
 * text view and shifts the layout right by 80% of the display width. Only onAnimationEnd does any
 * work; start and repeat events are ignored.
 */
package app.mapmenu;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SlideAnimationListener implements Animation.AnimationListener {

	private final TextView hiddenView;
	private final RelativeLayout slideLayout;
	private final Context appContext;

	SlideAnimationListener(TextView hiddenView, RelativeLayout slideLayout, Context context) {
		this.hiddenView = hiddenView;
		this.slideLayout = slideLayout;
		this.appContext = context;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		hiddenView.setVisibility(View.INVISIBLE);
		// A zero-distance translation lasting 1 ms replaces the finished animation on the layout
		// before the new margins are applied.
		TranslateAnimation animation = new TranslateAnimation(0.f, 0.f, 0.f, 0.f);
		animation.setDuration(1);
		slideLayout.startAnimation(animation);
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
		MenuData.display = wm.getDefaultDisplay();
		// The width is 80% of the display width, truncated; a 1080-pixel display gives 864. That
		// value becomes the left margin, with an equal negative right margin so the layout keeps
		// its width while it is moved.
		int width = (int)(MenuData.display.getWidth() * .8);

		// The new params start from the width and height of the current ones.
		RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(slideLayout.getLayoutParams());
		layoutParams.setMargins(width, 0, 0, 0);
		layoutParams.leftMargin = width;
		layoutParams.rightMargin = -(width);
		slideLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

}
