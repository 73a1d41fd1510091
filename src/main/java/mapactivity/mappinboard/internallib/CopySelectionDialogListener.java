/*
 * On click, copies the applied filter flags into the checked set and opens dialog 1, so the dialog
 * starts from the current selection.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class CopySelectionDialogListener implements View.OnClickListener {
	final SearchGMapAct A;
	CopySelectionDialogListener(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}
	//show DialogPanel
	@Override
	public void onClick(View v) {
		
		// The loop runs over the length of appliedFilters, so checkedFilters must be at least that
		// long.
		for (int n = 0; n < A.appliedFilters.length; n++) {
			A.checkedFilters[n] = A.appliedFilters[n];
		}
		
		A.showDialog(1);
	}
}
