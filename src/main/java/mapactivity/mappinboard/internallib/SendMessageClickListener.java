/*
 * On click, posts an empty message with code 10011 to A.uiHandler, leaving the work to the
 * activity's handler.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
	final SearchGMapAct A;
	SendMessageClickListener(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	public void onClick(View v) {

		Message msg = A.uiHandler.obtainMessage(10011);
		A.uiHandler.sendMessage(msg);
	}
}
