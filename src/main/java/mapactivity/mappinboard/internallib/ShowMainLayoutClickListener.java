package mapactivity.mappinboard.internallib;

import android.view.View;

/**
 * Restores the map screen: the map and its controls are shown, and the detail and search panels
 * are hidden.
 */
class ShowMainLayoutClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ShowMainLayoutClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.mapContainer.setVisibility(View.VISIBLE);
        activity.topBar.setVisibility(View.VISIBLE);
        // The detail panel is only made INVISIBLE, so it keeps its layout space; the search panels
        // are GONE.
        activity.detailPanel.setVisibility(View.INVISIBLE);
        activity.searchPanel.setVisibility(View.GONE);
        activity.searchResultPanel.setVisibility(View.GONE);
        activity.locateButton.setVisibility(View.VISIBLE);
        activity.zoomInButton.setVisibility(View.VISIBLE);
        activity.zoomOutButton.setVisibility(View.VISIBLE);
        activity.layerButton.setVisibility(View.VISIBLE);
        activity.menuButton.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.topBar.setVisibility(View.VISIBLE);
        // Trip mode shows the trip bar in place of the search bar; the case-insensitive compare
        // differs from the equals checks used elsewhere.
        if (!activity.mode.equalsIgnoreCase("trip"))
            activity.searchBar.setVisibility(View.VISIBLE);
        else
            activity.tripBar.setVisibility(View.VISIBLE);
        activity.optionsButton.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
