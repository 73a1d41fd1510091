/*
 * Login button handler that shows the progress dialog and then starts the login with the user name
 * and a password hash. It decides whether to hash the typed text by comparing it with the value
 * saved under PwdHash.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class LoginClickListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onClick(View view) {
        activity.progressDialog.setTitle(activity.getResources().getString(2131165250));
        activity.progressDialog.setMessage(activity.getResources().getString(2131165251));
        activity.progressDialog.show();
        String store = activity.getSharedPreferences("SETTING_Infos", 0).getString("PwdHash", "");
        // a field holding the stored hash is sent as it is, otherwise the typed password is hashed
        if (activity.passwordEdit.getText().toString().equals(store)) {
            // When both the field and the saved value are empty, this check stops the empty entry
            // from being sent as a hash, so it falls through to hashing instead.
            if (!activity.passwordEdit.getText().toString().equals("")) {
                activity.loginAsync(activity.userNameEdit.getText().toString(), activity.passwordEdit.getText().toString());
                return;
            }
        }
        activity.loginAsync(activity.userNameEdit.getText().toString(),Md5Utils.hashString(activity.passwordEdit.getText().toString()));
    }
}
