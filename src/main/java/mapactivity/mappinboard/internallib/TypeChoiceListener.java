/*
 * Handles taps in the two-item type dialog so that after a tap on item 0 or 1 exactly one of them
 * is checked. Checking item 1 needs a login: with no userGuid and no logged-in user, it opens
 * LoginActivity for result 50010 and undoes the tick; otherwise it caches the user id in userGuid.
 * The state is kept in itemChecked and mirrored in the dialog rows.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class TypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final NewPinAMapAct activity;

	TypeChoiceListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		GlobalCache appState = (GlobalCache) (this.activity).getApplication();
		boolean isValid = false;
		// Skips the login check when userGuid is already set to a non-empty value.
		if (!isChecked || (which != 1) || (activity.userGuid != null && activity.userGuid.length() > 0)) {
		} else {
			isValid = appState.isLoggedIn();
			if (!isValid) {
				Log.v("debug", "Not Login.");
				Intent intent = new Intent((this.activity),
						LoginActivity.class);
				intent.putExtra("from", "SampleActivity");
				(this.activity)
						.startActivityForResult(intent, 50010);
				Toast.makeText(
						(this.activity).getApplicationContext(),
						(this.activity).getResources().getString(
								R.string.msg_prompt_login), Toast.LENGTH_SHORT)
						.show();
				// The dialog has already ticked the item in itemChecked (its live array): untick it,
				// so the stored choice stays as it was while the user logs in.
				activity.itemChecked[which] = false;
				((AlertDialog) dialog).getListView().setItemChecked(which, false);
				return;
			} else {
				activity.userGuid = appState.getUserId();
			}
		}
		// isChecked is stored first, because the pairing rule below reads it back from
		// itemChecked.
		activity.itemChecked[which] = isChecked;
		// Each tap forces the other item to the opposite state: unchecking item 0 while item 1 is
		// unchecked checks item 1, so the pair never ends with both unchecked.
		if (which == 0) {
			if (activity.itemChecked[0] == true) {
				activity.itemChecked[1] = false;
				(((AlertDialog) dialog)).getListView().setItemChecked(1, false);
			} else if (activity.itemChecked[1] == false) {
				activity.itemChecked[1] = true;
				((AlertDialog) dialog).getListView().setItemChecked(1, true);
			}
		}
		if (which == 1) {
			if (activity.itemChecked[1] == true) {
				activity.itemChecked[0] = false;
				(((AlertDialog) dialog)).getListView().setItemChecked(0, false);
			} else if (activity.itemChecked[0] == false) {
				activity.itemChecked[0] = true;
				((AlertDialog) dialog).getListView().setItemChecked(0, true);
			}
		}
		return;
	}

}
