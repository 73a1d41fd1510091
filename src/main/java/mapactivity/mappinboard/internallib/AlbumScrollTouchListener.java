/*
 * Turns vertical drags on the view it is attached to into handler messages: 20 pixels or more
 * downward sends 40002, and 20 or more upward sends 40003. The drag start is kept in the
 * activity's spacing (y) and gap (x) fields, which outlive each event.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class AlbumScrollTouchListener implements View.OnTouchListener {
    final AlbumDetailAct activity;
    AlbumScrollTouchListener(AlbumDetailAct activity) { this.activity = activity; }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int ny = (int) event.getRawY();
        int nx = (int) event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.spacing = ny;
                activity.gap = nx;
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero start means no DOWN was recorded or UP reset it, so the first MOVE
                // becomes the start point; since spacing is not moved here, every MOVE past the
                // threshold sends a message.
                if (activity.spacing == 0) activity.spacing = ny;
                if (activity.gap == 0) activity.gap = nx;
                if (ny - activity.spacing >= 20) {
                    Message msg = activity.handler.obtainMessage(40002);
                    activity.handler.sendMessage(msg);
                } else if (activity.spacing - ny >= 20) {
                    Message msg = activity.handler.obtainMessage(40003);
                    activity.handler.sendMessage(msg);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (ny - activity.spacing >= 20) {
                    Message msg = activity.handler.obtainMessage(40002);
                    activity.handler.sendMessage(msg);
                } else if (activity.spacing - ny >= 20) {
                    Message msg = activity.handler.obtainMessage(40003);
                    activity.handler.sendMessage(msg);
                }
                // Zero marks the vertical start as unset for the next gesture.
                activity.spacing = 0;

                // The horizontal start is cleared only when the finger moved less than 200 pixels
                // sideways; with gap 500, nx 350 gives 150 and gap becomes 0, while nx 250 gives
                // 250 and gap stays 500.
                if (activity.gap - nx < 200 && activity.gap - nx > -200) {
                    activity.gap = 0;
                }

                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
