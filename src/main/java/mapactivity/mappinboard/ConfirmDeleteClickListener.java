/*
 * Click listener that asks for confirmation before a delete. It reads the item guid from the
 * clicked view and shows a yes/no alert whose yes button passes that guid to
 * ConfirmOkClickListener.
 */
package mapactivity.mappinboard;

import android.app.AlertDialog;
import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

	class ConfirmDeleteClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ConfirmDeleteClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			// The view must be an AddresseTextView; its itemGuid is captured now so the later
			// answer still refers to this item.
			AddresseTextView startView = (AddresseTextView) v;
			String start_guid = startView.itemGuid;
			
			String confirmDeleteTitle = activity.context.getResources().getString(R.string.confirm_delete_title);
			String deleteWarningMsg = activity.context.getResources().getString(R.string.confirm_delete_message);

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity.context);
			alertBuilder.setTitle(confirmDeleteTitle);
			alertBuilder.setMessage(deleteWarningMsg);

			alertBuilder.setPositiveButton(android.R.string.yes, new ConfirmOkClickListener(this, start_guid));
			alertBuilder.setNegativeButton(android.R.string.no, new CancelDialogClickListener(this));

			alertBuilder.setOnCancelListener(null);

			alertBuilder.show();
		}}
