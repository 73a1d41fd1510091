/*
 * Receives the result of the Weibo OAuth dialog. On success it builds an Oauth2AccessToken from
 * the returned access_token and expires_in and stores it in the static LoginActivity.accessToken.
 * If that session is valid, it saves the token with AccessTokenStore, shows a toast and asks the
 * activity to request the uid. A cancel or an error only shows a toast.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.widget.Toast;

import com.auth.session.AccessTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

class WeiboAuthCallback implements WeiboAuthListener {
    final LoginActivity activity;

    WeiboAuthCallback(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onCancel() {
        // The literal 1 here is Toast.LENGTH_LONG.
        Toast.makeText(activity.getApplicationContext(), "Auth cancel", 1).show();
    }

    public void onComplete(Bundle bundle) {
        String access_token = bundle.getString("access_token");
        String expires_in = bundle.getString("expires_in");
        LoginActivity.accessToken = new Oauth2AccessToken(access_token, expires_in);
        // An invalid session still leaves the new token in the static field, but it is neither
        // saved nor used to request the uid.
        if (LoginActivity.accessToken.isSessionValid()) {
            String date = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(new Date(LoginActivity.accessToken.getExpiresTime()));
            AccessTokenStore.save(activity, LoginActivity.accessToken);
            Toast.makeText(activity, "\u8ba4\u8bc1\u6210\u529f", Toast.LENGTH_SHORT).show();
            activity.requestUid();
        }
    }

    public void onError(WeiboDialogError weibodialogerror) {
        Toast.makeText(activity.getApplicationContext(), (new StringBuilder("Auth error : ")).append(weibodialogerror.getMessage()).toString(), 1).show();
    }

    public void onWeiboException(WeiboException weiboexception) {
        Toast.makeText(activity.getApplicationContext(), (new StringBuilder("Auth exception : ")).append(weiboexception.getMessage()).toString(), 1).show();
    }
}
