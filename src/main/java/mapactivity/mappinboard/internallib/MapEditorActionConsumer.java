/*
 * Returns true for every editor action, so the action counts as handled and the field's default
 * behaviour does not run.
 */
package mapactivity.mappinboard.internallib;

import android.view.KeyEvent;
import android.widget.TextView;

class MapEditorActionConsumer implements TextView.OnEditorActionListener {
    final SearchAMapAct activity;
    MapEditorActionConsumer(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return true;
    }
}
