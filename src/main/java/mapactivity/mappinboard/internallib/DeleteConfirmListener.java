package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

/**
 * Sends 80046 with the point and user guids; nothing happens when actionHandler is null.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener activity;

	DeleteConfirmListener(DeleteClickListener act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message message;
		Bundle deleteActionParams;

		if (activity.activity.actionHandler == null) {
		} else {
			message = activity.activity.actionHandler.obtainMessage();
			deleteActionParams = new Bundle();
			deleteActionParams
					.putString("pointguid", activity.activity.placeGuid);
			deleteActionParams.putString("userguid",
					activity.activity.userGuid);
			if (message != null) {
				message.setData(deleteActionParams);
				message.what = 80046;
				activity.activity.actionHandler.sendMessage(message);
			}
		}
	}
}
