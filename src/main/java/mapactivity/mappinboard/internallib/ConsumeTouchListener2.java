/*
 * Consumes every touch on the view it is attached to; returning true keeps the event from the
 * view's own touch handling.
 */
package mapactivity.mappinboard.internallib;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2
    implements View.OnTouchListener
{

    ConsumeTouchListener2(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final SearchGMapAct activity;
}
