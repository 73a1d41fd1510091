/*
 * Save button handler that needs a login. For a logged-in user it copies the user id into userGuid
 * and sends either a save or an update. Otherwise it opens LoginActivity and shows a prompt toast.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class LoginCheckClickListener implements View.OnClickListener {
	final NewPinAMapAct activity;

	LoginCheckClickListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View vv) {
		GlobalCache appState = (GlobalCache) (activity).getApplication();
		boolean isValid = appState.isLoggedIn();
		if (isValid) {

			activity.userGuid = appState.getUserId();
			// A save is sent only when the current position is non-zero and both last coordinates
			// are 0, as for a new pin; every other case, a zero current position included, sends
			// an update.
			if ((activity.latitude != 0 && activity.longitude != 0)
					&& (0 == activity.lastLatitude && 0 == activity.lastLongitude)) {
				activity.sendSaveRequest();
			} else {
				activity.sendUpdateRequest();
			}

		} else {
			Log.v("debug", "Not Login.");
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("from", "NewPinMarBarAct");
			(activity).startActivity(intent);
			Toast.makeText(
					(activity).getApplicationContext(),
					(activity).getResources().getString(
							R.string.msg_prompt_login), Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

}
