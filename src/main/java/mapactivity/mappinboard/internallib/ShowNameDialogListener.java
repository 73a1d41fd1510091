/*
 * On click, inflates the savearea layout into a dialog and pre-fills its name field with the
 * current search text. It wires OK to SaveAreaPositiveListener and Cancel to
 * CancelDialogListener2, both of which hold this listener for access to A.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

class ShowNameDialogListener implements View.OnClickListener {

		final SearchGMapAct A;
		ShowNameDialogListener(SearchGMapAct sGMapAct){
			A = sGMapAct;
		}
		@Override
		public void onClick(View v) {
			View loginView = LayoutInflater.from(A).inflate(
					R.layout.savearea, null);
			EditText nametxt = (EditText) loginView.findViewById(R.id.namtxt);
			// The same EditText is handed to the OK listener, which reads the possibly edited name
			// back when clicked.
			nametxt.setText(A.searchEdit.getText());
			new AlertDialog.Builder(A)
					.setTitle(A.getResources().getString(R.string.action_save))
					.setView(loginView)
					.setPositiveButton(
							A.getResources().getString(R.string.cvr_btntext_ok),
							new SaveAreaPositiveListener(this, nametxt))
					.setNegativeButton(
							A.getResources().getString(R.string.cvr_btntext_cancel),
							new CancelDialogListener2(this))
					.create().show();
		}

	}
