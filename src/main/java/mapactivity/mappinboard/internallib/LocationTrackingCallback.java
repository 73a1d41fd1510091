/*
 * Maps swipes to the side menu of the search activity: a right swipe slides the menu out, a left
 * swipe slides it in, and both hide the soft keyboard for the focused view.
 */
package mapactivity.mappinboard.internallib;

import app.menu.KeyboardStateListener;
import app.mapmenu.MenuData;

/**
 * menuOpen guards each slide so repeated right or left swipes move the panel only once.
 */
class LocationTrackingCallback extends KeyboardStateListener {
    final SearchAMapAct activity;
    LocationTrackingCallback(SearchAMapAct activity) { super(); this.activity = activity; }
    @Override
    public void onSwipeRight() {
        // MenuItemClickListener also reads and clears menuOpen, so every slide here must update
        // it.
        if(!activity.menuOpen){
            activity.menuOpen = true;
            MenuData.slideOut(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
            MenuData.hideKeyboard(activity.mContext, activity.getCurrentFocus());
        }
    }
    @Override
    public void onSwipeLeft() {
        if(activity.menuOpen){
            activity.menuOpen = false;
            MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
            MenuData.hideKeyboard(activity.mContext, activity.getCurrentFocus());
        }
    }
}
