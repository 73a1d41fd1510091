/*
 * On click, opens the activity's managed dialog with id 2; the activity decides what that dialog
 * shows.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ShowDialog2Listener implements View.OnClickListener {
	final SearchGMapAct A;
	ShowDialog2Listener(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	public void onClick(View v) {
		A.showDialog(2);
	}
}
