/*
 * Handles taps on rows of the search activity's side menu. The position indexes the list from
 * MenuData.loadMenuData, whose map gives title, tp and menuid, and tp picks the branch: "menu"
 * runs a command chosen by menuid, "ar" moves the camera to a stored box, "cat" sends a category
 * command, and any other value only sets the title. Most branches then close the menu if open and
 * hide the keyboard, keeping menuOpen in step with the swipe callback.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.AdapterView;

import app.menu.MenuHelper;
import app.mapmenu.MenuData;

import java.util.HashMap;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SearchAMapAct activity;
    MenuItemClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The menu data is reloaded on each tap and position must lie within it; entries are cast
        // unchecked, so title and tp must be Strings and menuid an Integer, and a missing menuid
        // fails when unboxed.
        HashMap<String, Object> map = (HashMap<String, Object>) MenuData.loadMenuData(activity.mContext).get(position);
        String title = (String) map.get("title");
        String type = (String) map.get("tp");
        int menuid = (Integer) map.get("menuid");
        // tp is compared ignoring case, so "MENU" and "menu" take the same branch.
        if (type.equalsIgnoreCase("menu")){
            // Ids 10020 and 10021 call straight into the activity without touching the title or
            // the menu state.
            if(menuid == 10020) activity.openSampleMap();
            else if(menuid == 10021) activity.toNearby();
            else if(menuid == 10022) {
                // In trip mode the end address view is swapped back to the start address view;
                // mCurrentCmdType keeps "trip" here, unlike in the "ar" branch.
                if (activity.mCurrentCmdType.equals("trip")) {
                    activity.txt_addr_end.setVisibility(View.GONE);
                    activity.txt_addr_start.setVisibility(View.VISIBLE);
                }
                // The title comes from a compiled resource id and goes into both action bar
                // titles.
                String sMyLocation = activity.getResources().getString(2131165409);
                activity.propertyTitleActionbar.setText(sMyLocation);
                activity.propertyTitleActionbar2.setText(sMyLocation);
                if (activity.menuOpen) {
                    activity.menuOpen = false;
                    MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                    MenuData.hideKeyboard(activity.mContext, view);
                }
                // The command is sent before onMapLoaded runs; 10023 and 10024 follow the same
                // pattern with the map and recent commands.
                activity.sendNearbyCommand();
                activity.onMapLoaded();
            } else if(menuid == 10023) {
                if (activity.mCurrentCmdType.equals("trip")) {
                    activity.txt_addr_end.setVisibility(View.GONE);
                    activity.txt_addr_start.setVisibility(View.VISIBLE);
                }
                String sMyLocation = activity.getResources().getString(2131165387);
                activity.propertyTitleActionbar.setText(sMyLocation);
                activity.propertyTitleActionbar2.setText(sMyLocation);
                if (activity.menuOpen) {
                    activity.menuOpen = false;
                    MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                    MenuData.hideKeyboard(activity.mContext, view);
                }
                activity.sendMapCommand();
                activity.onMapLoaded();
            } else if(menuid == 10024) {
                if (activity.mCurrentCmdType.equals("trip")) {
                    activity.txt_addr_end.setVisibility(View.GONE);
                    activity.txt_addr_start.setVisibility(View.VISIBLE);
                }
                String sMyLocation = activity.getResources().getString(2131165313);
                activity.propertyTitleActionbar.setText(sMyLocation);
                activity.propertyTitleActionbar2.setText(sMyLocation);
                if (activity.menuOpen) {
                    activity.menuOpen = false;
                    MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                    MenuData.hideKeyboard(activity.mContext, view);
                }
                activity.sendRecentCommand();
                activity.onMapLoaded();
            } else if(menuid == 10025) {
                // Unlike 10022 to 10024, this entry leaves the trip address views unchanged.
                String sMyLocation = activity.getResources().getString(2131165414);
                activity.propertyTitleActionbar.setText(sMyLocation);
                activity.propertyTitleActionbar2.setText(sMyLocation);
                if (activity.menuOpen) {
                    activity.menuOpen = false;
                    MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                    MenuData.hideKeyboard(activity.mContext, view);
                }
                activity.sendFavCommand();
                activity.onMapLoaded();
            } else {
                // Any other menu id only copies the user id into mLoginAccount when logged in; the
                // application object must be a GlobalCache.
                GlobalCache cache = ((GlobalCache) activity.getApplication());
                if(cache.isLoggedIn()){
                    String userId = cache.getUserId();
                    activity.mLoginAccount = userId;
                }
            }
        } else if (type.equalsIgnoreCase("ar")){
            // Leaving trip mode here also resets mCurrentCmdType to "".
            if (activity.mCurrentCmdType.equals("trip")) {
                activity.mCurrentCmdType = "";
                activity.txt_addr_end.setVisibility(View.GONE);
                activity.txt_addr_start.setVisibility(View.VISIBLE);
            }
            // The row holds two corners as Doubles under llat/llng and rlat/rlng, and a missing
            // key fails when unboxed.
            double latleft = (Double) map.get("llat");
            double lonleft = (Double) map.get("llng");
            double latright = (Double) map.get("rlat");
            double lonright = (Double) map.get("rlng");
            com.amap.api.maps2d.model.LatLng left = new com.amap.api.maps2d.model.LatLng(latleft, lonleft);
            com.amap.api.maps2d.model.LatLng right = new com.amap.api.maps2d.model.LatLng(latright, lonright);
            try {
            // LatLngBounds takes the southwest corner first and the northeast second, so left must
            // be the southwest point; padding 0 fits the box to the map edges, and a failure is
            // only printed before the title step runs.
            com.amap.api.maps2d.model.LatLngBounds loadBounds = new com.amap.api.maps2d.model.LatLngBounds(left, right);
            activity.mAMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(loadBounds, 0));
            } catch (com.amap.api.maps2d.AMapException e) {
                e.printStackTrace();
            }
            // Only the first action bar title changes here, and the menu is closed through
            // MenuHelper, not MenuData.
            activity.propertyTitleActionbar.setText(title);
            if (activity.menuOpen) {
                activity.menuOpen = false;
                MenuHelper.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                MenuHelper.hideKeyboard(activity.mContext, view);
            }
        } else if (type.equalsIgnoreCase("cat")){
            activity.propertyTitleActionbar.setText(title);
            activity.propertyTitleActionbar2.setText(title);
            if (activity.menuOpen) {
                activity.menuOpen = false;
                MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                MenuData.hideKeyboard(activity.mContext, view);
            }
            // The row's icon string is what sendCategoryCommand receives.
            String icon = (String) map.get("icon");
            activity.sendCategoryCommand(icon);
        }else {
            // Rows of any other type only show their title and close the menu.
            activity.propertyTitleActionbar.setText(title);
            if (activity.menuOpen) {
                activity.menuOpen = false;
                MenuData.slideIn(activity.mContext, activity.menuLayoutActionbar, activity.propertyTitleActionbar);
                MenuData.hideKeyboard(activity.mContext, view);
            }
        }
    }
}
