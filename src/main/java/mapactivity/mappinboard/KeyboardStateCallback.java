package mapactivity.mappinboard;

import app.menu.KeyboardStateListener;
import app.menu.MenuHelper;

/**
 * Keeps the slide menu in step with the soft keyboard: the menu slides out when the keyboard opens
 * and back in when it closes.
 */
class KeyboardStateCallback extends KeyboardStateListener {

	final SampleActivity activity;
	
	KeyboardStateCallback(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}
        
        @Override
        public void onOpen() {
          // The menuOpen guard makes repeated open events harmless, so the slide animation runs
          // once per state change.
          if (!activity.menuOpen) {
            activity.menuOpen = true;
            MenuHelper.slideOut(activity.context, activity.menuLayout, activity.titleView);
            MenuHelper.hideKeyboard(activity.context, activity.getCurrentFocus());
          }
          
        }

      @Override
      public void onClose() {
        // Mirrors onOpen; a close without a prior open does nothing.
        if (activity.menuOpen) {
          activity.menuOpen = false;
          MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
          MenuHelper.hideKeyboard(activity.context, activity.getCurrentFocus());
        }
      }
      
}
