/*
 * Asks the user to confirm deleting the place with an alert dialog; yes goes to
 * DeleteConfirmListener and no to CancelDeleteListener, both given this listener so they can reach
 * the activity.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.view.View;

import mapactivity.mappinboard.R;

class DeleteClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	DeleteClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		String dialogTitle = activity.context.getResources().getString(R.string.title_notice);
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity.context);
		deleteDialog.setTitle(dialogTitle);
		deleteDialog.setMessage("是否要删除\"标记点(图文)\"？");

		deleteDialog.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));

		deleteDialog.setNegativeButton(android.R.string.no, new CancelDeleteListener(this));

		// With no cancel listener, backing out of the dialog sends no delete.
		deleteDialog.setOnCancelListener(null);

		deleteDialog.show();
	}
}
