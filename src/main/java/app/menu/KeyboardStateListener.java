package app.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that hands the view's touches to a GestureDetector; SwipeGestureListener turns
 * flings into the four swipe callbacks. Subclasses override the directions they act on.
 */
public class KeyboardStateListener implements View.OnTouchListener {

	/**
	 * Built with this instance, so SwipeGestureListener reports flings to whichever swipe methods
	 * a subclass overrides.
	 */
	private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));

	public KeyboardStateListener() {
		super();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as is, so whether the view sends later events of a
		// touch depends on what it reports for the down event.
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {
	}
}
