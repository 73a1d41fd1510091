/*
 * Registers a new account in the background. createUser joins two string resources into the
 * request address and sends the URL-encoded email, nickname and password. handleResult then runs
 * on the UI thread with the reply. A reply of user-id length logs the user in through GlobalCache
 * and opens SampleActivity, and any other reply is shown as an error toast.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import mapactivity.mappinboard.SampleActivity;

class CreateUserTask extends AsyncTask
{
	final RegisterActivity activity;

	CreateUserTask(RegisterActivity activity)
	{
		this.activity = activity;
	}

	protected String createUser(String[] args)
	{
		String nickName = args[0];
		String email = args[1];
		String password = args[2];

		// The reply text is returned unchanged, and handleResult decides from its length whether
		// it is an id or an error message.
		return HttpUtil.fetchText(new StringBuilder(String.valueOf(this.activity.getResources().getString(2131165318))).append(this.activity.getResources().getString(2131165320)).toString(), "meth=createuser&email=" + URLEncoder.encode(email) + "&nickname=" + URLEncoder.encode(nickName) + "&pwd=" + URLEncoder.encode(password));
	}

	protected void handleResult(String result)
	{
		try
		{
			// Failures while dismissing are printed and ignored, so the reply is still handled.
			this.activity.progressDialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// a 36-character reply is a user id; the all-zero id means the account was not created
		if (result.length() == 36)
		{
			if (result.equals("00000000-0000-0000-0000-000000000000"))
			{
				this.activity.showToast(2131165272, 2131165252, null);
				return;
			}
			String nickName = this.activity.usernameEdit.getText().toString();
			((GlobalCache)this.activity.getApplication()).setNickName(nickName);
			((GlobalCache)this.activity.getApplication()).setUserId(result);
			((GlobalCache)this.activity.getApplication()).setLoggedIn(true);
			// The stored login entries are overwritten with empty strings, so no earlier saved
			// values remain under these keys.
			this.activity.getSharedPreferences("SETTING_Infos", 0).edit().putString("UserName", "").putString("PwdHash", "").putString("UserId", "").putString("NickName", "").commit();
			Toast.makeText(this.activity, this.activity.getResources().getString(2131165254), 1).show();

			Intent intent = new Intent(this.activity, SampleActivity.class);
			this.activity.startActivity(intent);
		}
		else
		{
			// A reply that is not 36 characters long, such as server error text, becomes the
			// toast's message.
			this.activity.showToast(0, 2131165252, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object[] o)
	{
		// The cast holds because RegisterValidateClickListener passes a String[] of nickname,
		// email and password to execute.
		return createUser((String[]) o);
	}

	@Override
	protected void onPostExecute(Object o)
	{
		handleResult((String)o);
	}
}
