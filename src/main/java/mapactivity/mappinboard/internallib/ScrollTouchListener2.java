/*
 * Turns vertical drags on a view into messages for the album activity. ACTION_DOWN stores the raw
 * y in the activity's scrollOffset. A move or release at least 20 pixels below it sends 40002 to
 * uiHandler, and one at least 20 pixels above it sends 40003.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener2 implements View.OnTouchListener {
	final PhotosByAlbumAct activity;

	ScrollTouchListener2(PhotosByAlbumAct _parentActivity) {
		activity = _parentActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			activity.scrollOffset = y;
			break;

		case MotionEvent.ACTION_UP:
			// Example: down at y 300 and up at 325 gives 25 >= 20, so 40002 is sent; up at 290
			// sends nothing.
			if (y - activity.scrollOffset >= 20) {
				Message msg1 = activity.uiHandler
						.obtainMessage(40002);
				activity.uiHandler.sendMessage(msg1);
			} else if (activity.scrollOffset - y >= 20) {
				Message msg2 = activity.uiHandler
						.obtainMessage(40003);
				activity.uiHandler.sendMessage(msg2);
			}
			// Reset to 0 so the next gesture starts fresh; 0 is also the marker that move checks.
			activity.scrollOffset = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			// With no recorded start, the first move becomes the start; a real press at raw y 0 is
			// treated the same way.
			if (activity.scrollOffset == 0) {
				activity.scrollOffset = y;
			}
			// scrollOffset is not reset here, so every further move past the threshold sends
			// another message.
			if (y - activity.scrollOffset >= 20) {
				Message msg1 = activity.uiHandler
						.obtainMessage(40002);
				activity.uiHandler.sendMessage(msg1);
			} else if (activity.scrollOffset - y >= 20) {
				Message msg2 = activity.uiHandler
						.obtainMessage(40003);
				activity.uiHandler.sendMessage(msg2);
			}
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view still gets its own touch
		// handling.
		return false;
	}
}
