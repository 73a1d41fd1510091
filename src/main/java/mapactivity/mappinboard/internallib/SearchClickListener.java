/*
 * Search button handler: posts an empty message with what set to 10005 to the activity's
 * mapHandler and does nothing else itself.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final NewPinAMapAct activity;

	SearchClickListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Message msg = activity.mapHandler
				.obtainMessage(10005);
		activity.mapHandler.sendMessage(msg);
	}

}
