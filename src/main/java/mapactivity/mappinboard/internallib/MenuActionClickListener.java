/*
 * Forwards a click to the activity's openSampleMap, the same call menu item 10020 makes.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class MenuActionClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    MenuActionClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.openSampleMap();
    }
}
