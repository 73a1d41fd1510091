/*
 * Click listener that makes a view act like the back key by calling the activity's
 * callSuperOnBackPressed whenever it is clicked.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ActivityActionListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    ActivityActionListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onClick(View view) {
    	activity.callSuperOnBackPressed();
    }
}
