/*
 * Handles the Weibo user-info reply after login. It reads the screen name, account name and
 * numeric id, then sends them to the app server, whose reply becomes the user id. On success it
 * saves a session, marks the user as logged in on the application-wide GlobalCache, and opens
 * SampleActivity. A Weibo error, an IO error or a "NETWORKERROR" reply shows the login error
 * message instead.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.util.Log;

import com.auth.session.SessionInfo;
import com.auth.session.SessionStore;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import mapactivity.mappinboard.SampleActivity;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoRequestListener implements RequestListener {
	final LoginActivity activity;

	UserInfoRequestListener(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	/**
	 * A missing key throws JSONException, which is only printed: no message is shown and no
	 * navigation happens.
	 */
	public void onComplete(String result) {
		Log.i("Result", result);
		try {
			JSONObject jsonobject = new JSONObject(result);
			String nickName = jsonobject.getString("screen_name");
			String loginAccount = jsonobject.getString("name");
			long Uid = jsonobject.getLong("id");
			Log.i("nickName", nickName);
			Log.i("loginName", loginAccount);
			// The names are concatenated into the request unencoded.
			String userid = HttpUtil.fetchText(
					"http://m.placeapp.example/handler.ashx",
					"meth=oauthautologin&aid=1&uid=" + String.valueOf(Uid)
							+ "&cid=1&ln=" + loginAccount + "_sina&nn="
							+ nickName);
			if ("NETWORKERROR".equals(userid)) {
				showError();
				return;
			}
			// Combines the server's user id, the Weibo id, a constant 1 and the expiry of the
			// static LoginActivity.accessToken, which must already be set.
			SessionInfo session = new SessionInfo(userid, String.valueOf(Uid),1,LoginActivity.accessToken.getExpiresTime());
			SessionStore.save(activity, session);
			((GlobalCache) activity.getApplication()).setNickName(nickName);
			((GlobalCache) activity.getApplication()).setUserId(userid);
			((GlobalCache) activity.getApplication()).setLoggedIn(true);
			Intent intent = new Intent();
			intent.setClass(activity, SampleActivity.class);
			activity.startActivity(intent);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	public void onError(WeiboException weiboexception) {
		showError();
	}

	public void onIOException(IOException ioexception) {
		showError();
	}

	/** Shows the login screen's network error message, as LoginTask does, on the UI thread. */
	private void showError() {
		activity.runOnUiThread(new Runnable() { public void run() {
			activity.showMessage(activity.getResources().getString(2131165253), activity.getResources().getString(2131165248));
		} });
	}
}
