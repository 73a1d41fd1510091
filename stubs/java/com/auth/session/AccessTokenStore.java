// Stand-in for the app's sign-in session helper library (no jar here): keeps the sign-in token in SharedPreferences "auth_session".
package com.auth.session;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

public final class AccessTokenStore {
    private AccessTokenStore() {
    }

    /** Writes keys access_token, expires_time (epoch ms). */
    public static void save(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(SessionStore.PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .commit();
    }
}
