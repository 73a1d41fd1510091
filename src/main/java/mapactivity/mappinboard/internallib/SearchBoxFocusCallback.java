package mapactivity.mappinboard.internallib;

import app.mapmenu.MenuData;
import app.menu.KeyboardStateListener;

/**
 * Keeps the menuOpen flag in step with swipes on the result panel. Each transition slides the
 * result panel only once, even on repeated callbacks.
 */
class SearchBoxFocusCallback extends KeyboardStateListener
{

    SearchBoxFocusCallback(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    @Override
    public void onSwipeRight()
    {
        if(!activity.menuOpen)
        {
            activity.menuOpen = true;
            MenuData.slideOut(activity.appContext, activity.resultPanel, activity.resultCountLabel);
            MenuData.hideKeyboard(activity.appContext, activity.getCurrentFocus());
        }
    }

    @Override
    public void onSwipeLeft()
    {
        if(activity.menuOpen)
        {
            activity.menuOpen = false;
            MenuData.slideIn(activity.appContext, activity.resultPanel, activity.resultCountLabel);
            MenuData.hideKeyboard(activity.appContext, activity.getCurrentFocus());
        }
    }

    final SearchGMapAct activity;
}
