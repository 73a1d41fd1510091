/*
 * Runs a login in the background and handles the reply. doInBackground posts the user name and
 * password hash to a URL built from two string resources, and onPostExecute reads the
 * comma-separated reply on the UI thread. On success it stores the user id, nick name and
 * logged-in flag in the application object, may also save them to preferences, and opens
 * SampleActivity. Known error codes show a message instead, and the progress dialog shown by the
 * click handler is closed at the end.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import mapactivity.mappinboard.SampleActivity;

class LoginTask extends AsyncTask {
    final LoginActivity activity;

    LoginTask(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    protected String requestLogin(String... strings) {
        String userName = strings[0];
        String pwdHash = strings[1];
        String serviceUrl = (new StringBuilder(String.valueOf(activity.getResources().getString(2131165318)))).append(activity.getResources().getString(2131165320)).toString();
        // Double quotes are stripped from both values before they go into the form body, and the
        // same stripped values are the ones saved on success.
        String params = "meth=mobilelogin&username=" + userName.replace("\"", "") + "&pwdhash=" + pwdHash.replace("\"", "");
        String result = HttpUtil.fetchText(serviceUrl, params);
        // Credentials are saved only when the reply is longer than 37 characters and contains a
        // comma.
        if (result.length() > 37 && result.indexOf(",") >= 0) {
            activity.saveCredentials(userName.replace("\"", ""), pwdHash.replace("\"", ""));
        }
        return result;
    }

    protected void handleLoginResult(String result) {
        super.onPostExecute(result);
        Log.i("com.placeapp.Login.doLogin", result);
        // The first comma-separated field is either an error code or, on success, the user id.
        String[] s = result.split(",");
        String resultCode = s[0];
        if (resultCode.equals("PWD_ERROR")) {
            activity.showMessage(activity.getResources().getString(2131165253), activity.getResources().getString(2131165256));
        } else if (resultCode.equals("NETWORKERROR")) {
            activity.showMessage(activity.getResources().getString(2131165253), activity.getResources().getString(2131165248));
        } else if (resultCode.equals("USERNAME_NOT_EXIST")) {
            activity.showMessage(activity.getResources().getString(2131165253), activity.getResources().getString(2131165255));
        } else {
			if (result.indexOf(",") >= 0) {
				String[] args = result.split(",");
				// For a reply like "42,Ann", args[0] is the user id and args[1] the nick name. A
				// third field, as in "42,Ann,3", is also written to preferences as AndroidVersion.
				if (args.length >= 2) {
					String userId = args[0];
					String nickName = args[1];
					((GlobalCache)activity.getApplication()).setNickName(nickName);
					((GlobalCache)activity.getApplication()).setUserId(userId);
					((GlobalCache)activity.getApplication()).setLoggedIn(true);
					Log.i("LoginDataResult", (new StringBuilder("Uid=")).append(userId).append("  NickName=").append(nickName).toString());
					Toast.makeText(activity, activity.getResources().getString(2131165254), Toast.LENGTH_LONG).show();
				}
				if (args.length >= 3) {
					activity.getSharedPreferences("SETTING_Infos", 0).edit().putString("AndroidVersion", args[2]).putString("UserId", args[0]).putString("NickName", args[1]).commit();
				}
				Intent intent = new Intent(activity, SampleActivity.class);
				activity.startActivity(intent);
			} else {
				activity.showMessage(activity.getResources().getString(2131165253), activity.getResources().getString(2131165257));
			}
        }
        // Dismissing is wrapped so that a failure here is only logged and does not escape the
        // callback.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    protected Object doInBackground(Object... aobj) {
        return requestLogin((String[])aobj);
    }

    protected void onPostExecute(Object obj) {
        handleLoginResult((String)obj);
    }
}
