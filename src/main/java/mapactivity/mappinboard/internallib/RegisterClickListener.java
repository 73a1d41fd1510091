/*
 * Click handler on the login screen that opens RegisterActivity, started from the login activity
 * it holds.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
