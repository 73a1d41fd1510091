/*
 * Passes the clicked view on to the activity's openCloseMenu, leaving all menu logic to that
 * method.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    MenuToggleClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.openCloseMenu(v);
    }
}
