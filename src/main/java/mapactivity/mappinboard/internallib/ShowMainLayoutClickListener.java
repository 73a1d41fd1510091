/*
 * Switches the search activity from the address search screen back to the map by showing the map
 * and its controls and hiding the address and suggestion panels.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ShowMainLayoutClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ShowMainLayoutClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.mAmapMapView.setVisibility(View.VISIBLE);
        activity.mActionBar.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the result list's layout space while it is hidden.
        activity.mResultList.setVisibility(View.INVISIBLE);
        activity.mAddressLayout.setVisibility(View.GONE);
        activity.ll_suggest.setVisibility(View.GONE);
        activity.locationIconMap.setVisibility(View.VISIBLE);
        activity.btn_zoomin.setVisibility(View.VISIBLE);
        activity.btn_zoomout.setVisibility(View.VISIBLE);
        activity.mMapTypeLayout.setVisibility(View.VISIBLE);
        activity.txt_icon.setVisibility(View.VISIBLE);
        activity.ll_trip_bottom.setVisibility(View.VISIBLE);
        activity.mActionBar.setVisibility(View.VISIBLE);
        // Exactly one address view is shown: the end address when the command type is "trip" in
        // any case, the start address otherwise; the other keeps its earlier visibility.
        if (!activity.mCurrentCmdType.equalsIgnoreCase("trip"))
            activity.txt_addr_start.setVisibility(View.VISIBLE);
        else
            activity.txt_addr_end.setVisibility(View.VISIBLE);
        activity.mMapListLayout.setVisibility(View.VISIBLE);
        activity.ll_trip_bottom.setVisibility(View.VISIBLE);
    }
}
