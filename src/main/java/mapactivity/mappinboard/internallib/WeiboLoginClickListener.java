/*
 * Starts the Weibo web authorization when actionImage is clicked, and WeiboAuthCallback receives
 * the result.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.weibo.sdk.android.Weibo;

class WeiboLoginClickListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    WeiboLoginClickListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onClick(View view) {
        // Other views that share this listener are ignored.
        if (view == activity.actionImage) {
        	// The sync manager is created before CookieManager is used, and cookies are cleared so
        	// the login page does not reuse an earlier web session.
        	CookieSyncManager.createInstance(activity.getApplicationContext());
        	CookieManager localCookieManager = CookieManager.getInstance();
        	localCookieManager.removeAllCookie();
        	Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.app-callback.example/web_oauthcallback.aspx").authorize(activity, new WeiboAuthCallback(activity));
        }
    }
}
