// Stand-in for the app's sign-in session helper library (no jar here): keeps the session in SharedPreferences "auth_session".
package com.auth.session;

import android.content.Context;

public final class SessionStore {
    public static final String PREFS = "auth_session";

    private SessionStore() {
    }

    /** Writes keys user_id, uid, login_type, session_expires_time. */
    public static void save(Context context, SessionInfo session) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user_id", session.userId)
                .putString("uid", session.uid)
                .putInt("login_type", session.loginType)
                .putLong("session_expires_time", session.expiresTime)
                .commit();
    }
}
