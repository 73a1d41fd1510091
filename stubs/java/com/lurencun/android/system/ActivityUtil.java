// Stand-in for the lurencun Android helper library (no jar here): shows a short message.
package com.lurencun.android.system;

import android.app.Activity;
import android.widget.Toast;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** A short Toast on the activity's UI thread. */
    public static void show(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
