/*
 * Handles the reply to the uid request. It parses the uid from the JSON reply into the activity's
 * cachedUid and, unless that uid is -1, asks UsersAPI for the user's profile, using the static
 * access token and a UserInfoRequestListener. Errors and bad JSON are only printed.
 */
package mapactivity.mappinboard.internallib;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UidRequestListener implements RequestListener {
    final LoginActivity activity;

    UidRequestListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onComplete(String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            // getLong throws JSONException if the uid key is missing, so in that case the profile
            // request is skipped and cachedUid keeps its old value.
            activity.cachedUid = jsonobject.getLong("uid");
            Log.i("result", String.valueOf(activity.cachedUid));
            if (activity.cachedUid != -1L) {
                UsersAPI usersapi = new UsersAPI(LoginActivity.accessToken);
                UserInfoRequestListener userinforequestlistener = new UserInfoRequestListener(activity);
                usersapi.show(activity.cachedUid, userinforequestlistener);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public void onError(WeiboException weiboexception) {
        weiboexception.printStackTrace();
    }

    public void onIOException(IOException ioexception) {
        ioexception.printStackTrace();
    }
}
