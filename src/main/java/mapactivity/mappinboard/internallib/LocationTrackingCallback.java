package mapactivity.mappinboard.internallib;

import app.menu.KeyboardStateListener;
import app.mapmenu.MenuData;

/**
 * menuOpen guards each slide so repeated show or hide events move the panel only once.
 */
class LocationTrackingCallback extends KeyboardStateListener {
    final SearchAMapAct activity;
    LocationTrackingCallback(SearchAMapAct activity) { super(); this.activity = activity; }
    @Override
    public void onShow() {
        if(!activity.menuOpen){
            activity.menuOpen = true;
            MenuData.slideOut(activity.menuContext, activity.menuPanel, activity.titleView);
            MenuData.hideKeyboard(activity.menuContext, activity.getCurrentFocus());
        }
    }
    @Override
    public void onHide() {
        if(activity.menuOpen){
            activity.menuOpen = false;
            MenuData.slideIn(activity.menuContext, activity.menuPanel, activity.titleView);
            MenuData.hideKeyboard(activity.menuContext, activity.getCurrentFocus());
        }
    }
}
