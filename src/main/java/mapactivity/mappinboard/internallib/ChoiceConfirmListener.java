/*
 * Applies the two-item choice dialog when it is confirmed. Each entry of itemChecked is compared
 * with itemCheckedDefault, and each change raises one of four activity flags and sets emptyText.
 * One mapHandler message is sent per raised flag. The flags are then cleared and itemChecked is
 * copied into itemCheckedDefault, so the next confirm compares against this choice.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.Message;

class ChoiceConfirmListener implements DialogInterface.OnClickListener {
	final NewPinAMapAct activity;

	ChoiceConfirmListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.itemCheckedDefault[0] != activity.itemChecked[0]) {

			if (activity.itemChecked[0]) {
				activity.emptyText = "";
				activity.isLoaded = true;
			}
			if (!activity.itemChecked[0]) {
				activity.emptyText = "none";
				activity.isMoving = true;
			}
		}
		if (activity.itemCheckedDefault[1] != activity.itemChecked[1]) {
			if (activity.itemChecked[1]) {
				activity.emptyText = "my";
				activity.isSearching = true;
			}
			if (!activity.itemChecked[1]) {
				activity.emptyText = "none";
				activity.isCancelled = true;
			}
		}
		// The flags are handled in this order, so the emptyText left at the end comes from the
		// last one: unchecking item 0 and checking item 1 sends 10007, then 10010, and leaves
		// "my".
		if (activity.isMoving) {
			activity.emptyText = "none";
			Message msg = activity.mapHandler
					.obtainMessage(10007);
			activity.mapHandler.sendMessage(msg);
		}
		if (activity.isCancelled) {
			activity.emptyText = "none";
			Message msg = activity.mapHandler
					.obtainMessage(10008);
			activity.mapHandler.sendMessage(msg);
		}
		if (activity.isLoaded) {
			activity.emptyText = "";
			Message msg = activity.mapHandler
					.obtainMessage(10009);
			activity.mapHandler.sendMessage(msg);
		}
		if (activity.isSearching) {
			activity.emptyText = "my";
			Message msg = activity.mapHandler
					.obtainMessage(10010);
			activity.mapHandler.sendMessage(msg);
		}
		activity.isLoaded = false;
		activity.isMoving = false;
		activity.isSearching = false;
		activity.isCancelled = false;
		for (int idx = 0; idx < activity.itemCheckedDefault.length; idx++) {
			activity.itemCheckedDefault[idx] = activity.itemChecked[idx];
		}
		return;
	}

}
