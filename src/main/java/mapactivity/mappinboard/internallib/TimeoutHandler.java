/*
 * Handler that stops the tracker's location updates when it gets a message whose what is 30000;
 * any other message is passed on to the base handler unchanged.
 */
package mapactivity.mappinboard.internallib;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final LocationTracker tracker;

    TimeoutHandler(LocationTracker locationtracker) {
        super();
        tracker = locationtracker;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
          default:
            break;

          case 30000:
            // The manager may not be set yet, so removal is skipped when it is null.
            if (tracker.locationManager != null) {
                tracker.locationManager.removeUpdates(tracker);
            }
            break;
        }
        super.handleMessage(message);
    }
}
