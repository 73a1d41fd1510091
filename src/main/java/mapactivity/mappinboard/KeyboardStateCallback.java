package mapactivity.mappinboard;

import app.menu.KeyboardStateListener;
import app.menu.MenuHelper;

/**
 * Slides the menu with the list's swipes: the menu slides out on a swipe to the right and back in
 * on a swipe to the left.
 */
class KeyboardStateCallback extends KeyboardStateListener {

	final SampleActivity activity;
	
	KeyboardStateCallback(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}
        
        @Override
        public void onSwipeRight() {
          // The menuOpen guard makes repeated right swipes harmless, so the slide animation runs
          // once per state change.
          if (!activity.menuOpen) {
            activity.menuOpen = true;
            MenuHelper.slideOut(activity.context, activity.menuLayout, activity.titleView);
            MenuHelper.hideKeyboard(activity.context, activity.getCurrentFocus());
          }
          
        }

      @Override
      public void onSwipeLeft() {
        // Mirrors onSwipeRight; a left swipe without a prior open does nothing.
        if (activity.menuOpen) {
          activity.menuOpen = false;
          MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
          MenuHelper.hideKeyboard(activity.context, activity.getCurrentFocus());
        }
      }
      
}
