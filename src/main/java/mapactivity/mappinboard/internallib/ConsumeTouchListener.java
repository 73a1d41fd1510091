/*
 * Swallows every touch on its view: returning true marks each event handled, so nothing below
 * receives it.
 */
package mapactivity.mappinboard.internallib;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final SearchAMapAct activity;
    ConsumeTouchListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
