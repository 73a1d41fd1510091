/*
 * Confirm handler of the delete dialog: it reaches PlaceDetailAct through the DeleteClickListener
 * that built the dialog and hands the delete to loaderHandler as message 80046.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

/**
 * Sends 80046 with the point and user guids; nothing happens when loaderHandler is null.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Named activity but holds the DeleteClickListener; activity.activity is the PlaceDetailAct.
	 */
	final DeleteClickListener activity;

	DeleteConfirmListener(DeleteClickListener act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message message;
		Bundle deleteActionParams;

		if (activity.activity.loaderHandler == null) {
		} else {
			message = activity.activity.loaderHandler.obtainMessage();
			// The bundle carries the place guid under pointguid and the user guid under userguid,
			// read from the activity when yes is pressed.
			deleteActionParams = new Bundle();
			deleteActionParams
					.putString("pointguid", activity.activity.placeGuid);
			deleteActionParams.putString("userguid",
					activity.activity.userGuid);
			if (message != null) {
				message.setData(deleteActionParams);
				message.what = 80046;
				activity.activity.loaderHandler.sendMessage(message);
			}
		}
	}
}
