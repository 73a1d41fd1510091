/*
 * Routes the search screen's work by message code. Senders post codes such as 10001 (move camera),
 * 10002 (load points for a box), 10005 (text search) and 100013 (refresh lists), and handleMessage
 * switches on msg.what, reading parameters from the message bundle. All state is shared through
 * fields of the activity: the current command and category, the last query box, the page counter
 * mPlaceType and the running task references. Point loading runs through applySearchParams into
 * PointLoadTask, while runSearchTask requests further pages of the stored box.
 */
package mapactivity.mappinboard.internallib;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.VisibleRegion;
import com.lurencun.android.system.ActivityUtil;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("HandlerLeak") 
class SearchAMapHandler extends Handler{
	
	/**
	 * The activity whose fields every case reads and writes; the handler itself keeps no other
	 * state.
	 */
	final SearchAMapAct activity;

	SearchAMapHandler(SearchAMapAct _activity){
		activity = _activity;
	}
	
	/**
	 * Starts a point load for the box and command carried in b, unless it matches the last query
	 * and no earlier request was dropped. mCurrentCmdType and mCurrentCatGuid are set from the
	 * bundle first and must be non-null, because equalsIgnoreCase is called on them; a null
	 * lastCmdType simply compares false. Missing bounds read as 0, and startNum is the page handed
	 * to the task.
	 */
	private void applySearchParams(Bundle b, int startNum){
            activity.mCurrentCmdType = b.getString("cmdtype");
            activity.mCurrentCatGuid = b.getString("catguid");  
            int ltLatE6 = b.getInt("ltLatE6", 0);
            int ltLngE6 = b.getInt("ltLngE6", 0);
            int rtLatE6 = b.getInt("rtLatE6", 0);
            int rtLngE6 = b.getInt("rtLngE6", 0);
            // same query as the last one: reuse what is already loaded
            if(activity.mCurrentCmdType.equalsIgnoreCase(activity.lastCmdType) && 
               activity.mCurrentCatGuid.equalsIgnoreCase(activity.lastCatGuid) && 
               ltLatE6 == activity.latbeforeE6 &&
               ltLngE6 == activity.lngbeforeE6 &&
               rtLatE6 == activity.latafterE6 &&
               rtLngE6 == activity.lngafterE6 && 
               activity.mStartSearch==false){
                   // The repeat branch only refreshes the list adapter; no task starts and
                   // loadedPoints keeps its contents.
                   activity.mHistoryviewAdapter.notifyDataSetChanged();            
            }else{
                // Records this query so that an identical next request takes the repeat branch.
                // loadedPoints is emptied before the new load begins.
                activity.mStartSearch = false;
                activity.lastCmdType = activity.mCurrentCmdType;
                activity.lastCatGuid = activity.mCurrentCatGuid;
                activity.latbeforeE6 = ltLatE6;
                activity.lngbeforeE6 = ltLngE6;
                activity.latafterE6 = rtLatE6;
                activity.lngafterE6 = rtLngE6;                       
                activity.loadedPoints.clear();
                // Only one point load runs at a time; while one is pending the request is logged
                // and dropped, and flagged so that the same query asked again loads.
                if(activity.pointLoadTask==null||activity.pointLoadTask.getStatus() == AsyncTask.Status.FINISHED){ 
                    activity.pointLoadTask = new PointLoadTask(activity);
                    // Task arguments in order: the lt bounds, the rt bounds, the command type, the
                    // page number and the category.
                    activity.pointLoadTask.execute(ltLatE6, ltLngE6, rtLatE6, rtLngE6, activity.mCurrentCmdType, startNum, activity.mCurrentCatGuid); 
                    // Switches the toolbar back to search mode, hiding the marker actions and
                    // showing the search button, icon and help. This step is skipped when
                    // anotherButton is null.
                    if (activity.anotherButton != null) {
                        activity.anotherButton.setVisibility(View.INVISIBLE);
                        activity.pointButton.setVisibility(View.INVISIBLE);
                        activity.markItButton.setVisibility(View.INVISIBLE);
                        activity.addPhotoButton.setVisibility(View.INVISIBLE);
                        activity.checkinButton.setVisibility(View.INVISIBLE);
                        activity.btn_search.setVisibility(View.VISIBLE);

                        activity.txt_icon.setVisibility(View.VISIBLE);
                        activity.howToButton.setVisibility(View.VISIBLE);
                        activity.shareButton.setVisibility(View.GONE);
                        activity.addMapAreaButton.setVisibility(View.GONE);
                        activity.addDopamarButton.setVisibility(View.GONE);
                        activity.addCollectionButton.setVisibility(View.GONE);
                        activity.shareView.setVisibility(View.GONE);
                        activity.addPhotoButton.setVisibility(View.GONE);
                        activity.checkinButton.setVisibility(View.GONE);
                        activity.txt_addr_start.setVisibility(View.GONE);
                        activity.markerPanel.setVisibility(View.GONE);   
                    }                    
                }else{
                    activity.mStartSearch = true;
                    Resources res = activity.getResources();
                    Log.v("MSG", res.getString(R.string.anotherPointLoadingTaskIsRunning));
                }
            }    
    }
	
    /**
     * Loads page startNum for the box stored by the last applySearchParams, using the current
     * command and category; b is not read. Unlike applySearchParams, it never checks for a
     * repeated query and does not clear loadedPoints.
     */
    private void runSearchTask(Bundle b, int startNum){            
        int ltLatE6 = activity.latbeforeE6;
        int ltLngE6 = activity.lngbeforeE6;
        int rtLatE6 = activity.latafterE6;
        int rtLngE6 = activity.lngafterE6;           
        if(activity.pointLoadTask==null||activity.pointLoadTask.getStatus() == AsyncTask.Status.FINISHED){
            activity.pointLoadTask = new PointLoadTask(activity);                
            activity.pointLoadTask.execute(ltLatE6, ltLngE6, rtLatE6, rtLngE6, activity.mCurrentCmdType, startNum, activity.mCurrentCatGuid);            
        }else{
            // not loaded: the page counter goes back, so the next request asks for this page again
            activity.mPlaceType = startNum - 1;
            Resources res = activity.getResources();
            Log.v("MSG", res.getString(R.string.anotherPointLoadingTaskIsRunning));
        }            
    }
    
    /**
     * Starts a search of the given box from page 1 by resetting mPlaceType to 1 and passing the
     * bundle to applySearchParams. Of the keys put here, applySearchParams reads only cmdtype,
     * catguid and the four bounds.
     */
    protected void sendViewportQuery(int ltLatE6, int ltLngE6, int rtLatE6, int rtLngE6){        
            Bundle b = new Bundle();
            b.putString("cmd_type", activity.mCurrentCmdType);
            b.putDouble("lat", activity.mCurrentLat);
            b.putDouble("lng", activity.mCurrentLng);
            b.putInt("ltLatE6", ltLatE6);
            b.putInt("ltLngE6", ltLngE6);
            b.putInt("rtLatE6", rtLatE6);
            b.putInt("rtLngE6", rtLngE6);                                    
            activity.mPlaceType = 1;             
            b.putString("cmdtype", activity.mCurrentCmdType);
            b.putString("catguid", activity.mCurrentCatGuid);
            applySearchParams(b, activity.mPlaceType);                      
    }
    
	@Override
    public void handleMessage(Message msg){

    	Bundle b = msg.getData();
    	switch (msg.what) {
    		
			// Shows one chosen place. Earlier extra markers are removed, and a marker keyed by
			// itemguid is added with the default pin and its info window opened. The toolbar then
			// switches to the marker actions. Missing lat or lng read as 0.0.
			case 50755:{
	            String t = b.getString("itemguid");
	            String title = b.getString("title");
	            Double lat = b.getDouble("lat");
	            Double lng = b.getDouble("lng");
	            String s = title + "/" + t;
	            activity.mPlacesExtraMarkerCache.clearMarkers();        
	            LatLng ll = new LatLng(lat, lng);
	            MarkerOptions mo = new MarkerOptions().position(ll).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.point_default));
	            Marker mk = activity.mPlacesExtraMarkerCache.getOrAddMarker(activity.mAMap, mo, t);
	            mk.showInfoWindow();
	            
                // This is the reverse of the search-mode layout in applySearchParams: the actions
                // become visible and the search button and icon are hidden.
                activity.anotherButton.setVisibility(View.VISIBLE);
                activity.addPhotoButton.setVisibility(View.VISIBLE);
                activity.checkinButton.setVisibility(View.VISIBLE);
                activity.btn_search.setVisibility(View.INVISIBLE);

                activity.txt_icon.setVisibility(View.GONE);
                activity.howToButton.setVisibility(View.GONE);
                activity.shareButton.setVisibility(View.VISIBLE);
                activity.addMapAreaButton.setVisibility(View.VISIBLE);
                activity.addDopamarButton.setVisibility(View.VISIBLE);
                activity.addCollectionButton.setVisibility(View.VISIBLE);
                activity.shareView.setVisibility(View.VISIBLE);
                activity.addPhotoButton.setVisibility(View.VISIBLE);
                activity.checkinButton.setVisibility(View.VISIBLE);
                // In trip mode the end-address field is shown; in every other mode the
                // start-address field is shown.
                if(!activity.mCurrentCmdType.equalsIgnoreCase("trip")){
                	activity.txt_addr_start.setVisibility(View.VISIBLE);
                }else{
                	activity.txt_addr_end.setVisibility(View.VISIBLE);
                }
                activity.markerPanel.setVisibility(View.VISIBLE);            
			}break;
			
	        // Requests the next page once imax reaches the end of what mPlaceType pages of 50
	        // cover. For example, with mPlaceType 1 and imax 49, 50 <= 50 holds, so mPlaceType
	        // becomes 2 and page 2 is requested; with imax 48 nothing happens. At mPlaceType 10
	        // the counter still steps to 11, so page 11 is the highest ever asked for.
	        case 50765:{
	        	int pos = b.getInt("position");
	        	int imax = b.getInt("imax");
	             // load the next page while fewer than 10 pages are loaded
	             if(activity.mPlaceType*50<=imax+1){
	                 if(activity.mPlaceType<=10){
	                     activity.mPlaceType = activity.mPlaceType + 1;                         
	                     // If a load is still pending, runSearchTask sets mPlaceType back by one
	                     // so that this trigger can fire again.
	                     runSearchTask(null, activity.mPlaceType);
	                 }
	             }
	        }break;		
				
	        // Loads points for the box posted by AreaItemClickListener unless the command is none.
	        // Only the cat command passes its category; any other command passes an empty
	        // category.
	        case 10002:{
	           if(activity.mCurrentCmdType.equals("none")==false){
	              int ltLatE6 = b.getInt("ltLatE6");
	              int ltLngE6 = b.getInt("ltLngE6");
	              int rtLatE6 = b.getInt("rtLatE6");
	              int rtLngE6 = b.getInt("rtLngE6");
	              String cmdtype = "";
	              String catguid = "";
	              if(activity.mCurrentCmdType.equalsIgnoreCase("cat")){
	                  cmdtype = "cat";
	                  catguid = activity.mCurrentCatGuid;
	              }else{
	                  cmdtype = activity.mCurrentCmdType;
	              }                           
	              boolean isFirstLoad = activity.EXECRunning(ltLatE6, ltLngE6, rtLatE6, rtLngE6,  cmdtype, catguid);
	              // An mDis of 0 is raised to 10000 when EXECRunning reports a first load.
	              if(isFirstLoad && activity.mDis == 0){
	                  activity.mDis = 10000;
	              }
	           }              
	        }break;
	
	        // Stores the chosen command and category without searching. With no focused view the
	        // keyboard step is skipped.
	        case 10020:{
	            Bundle bundle = msg.getData();            
	            String catguid = bundle.getString("catguid");
	            String cmdtype = bundle.getString("cmdtype");                 
	            activity.mCurrentCatGuid = catguid;
	            activity.mCurrentCmdType = cmdtype;
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }break;
	        
	        // Takes the map's current visible bounds, southwest as lt and northeast as rt, and
	        // restarts the search from page 1 through sendViewportQuery.
	        case 10011:{
	            VisibleRegion visibleRegion = activity.mAMap.getProjection().getVisibleRegion();
	            int ltLatE6 = (int) (visibleRegion.latLngBounds.southwest.latitude * 1e6);
	            int ltLngE6 = (int) (visibleRegion.latLngBounds.southwest.longitude * 1e6);
	            int rtLatE6 = (int) (visibleRegion.latLngBounds.northeast.latitude * 1e6);
	            int rtLngE6 = (int) (visibleRegion.latLngBounds.northeast.longitude * 1e6);
	            LatLng target = activity.mAMap.getCameraPosition().target;
	            sendViewportQuery(ltLatE6, ltLngE6, rtLatE6, rtLngE6);                 
	        }break;
	        
	        // Moves the camera to a point posted by AddressClickListener. Extra markers are
	        // cleared in every case, but when the command is none nothing else happens.
	        case 10001:{
	            activity.mPlacesExtraMarkerCache.clearMarkers();
	            if(activity.mCurrentCmdType.equals("none")==false){
	                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	                //强制隐藏Android输入法窗口
	                if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                // This second hide uses the window's own token, which works without a focused
	                // view.
	                InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	                m.hideSoftInputFromWindow(activity.getWindow().getAttributes().token, 0); 
	                int lat = b.getInt("LatE6");
	                int lng = b.getInt("LngE6");
	                // Converts microdegrees back to degrees; for example, 39904200 becomes
	                // 39.9042.
	                LatLng temp = new LatLng((double)((1.0)*lat/(1000*1000)), (double)((1.0)*lng/(1000*1000)));
	                // A missing zoomlevel keeps the current zoom. AddressClickListener always
	                // sends one, having already mapped -1 and 0 to 9.
	                int zoomlevel = b.getInt("zoomlevel", -1);
	                if(zoomlevel == -1){
	                	activity.mAMap.moveCamera(CameraUpdateFactory.newLatLng(temp));
	                }
	                else{
	                	activity.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(temp, zoomlevel));
	                }	                    
	            }
	        }break;        
	         
	         // Shows the search history of mLoginAccount in ll_result. The result, suggestion and
	         // address panels are hidden again when the history is empty. The select list, query
	         // caption and photo strip are hidden as well.
	         case 10003: {
	        	 activity.ll_result.removeAllViews();
	             activity.ll_suggest.setVisibility(View.VISIBLE);
	             activity.mAddressLayout.setVisibility(View.VISIBLE);
	             activity.ll_history.setVisibility(View.VISIBLE);
	             activity.ll_select.removeAllViews();
	             activity.ll_select.setVisibility(View.GONE);
	             activity.mTextViewQueries1.setVisibility(View.GONE);
	             activity.ll_exsit.setVisibility(View.GONE);
	             
	             try{           
	                 // Every database access in this handler, and in SaveMapAreaListener, opens
	                 // MapDataDB at version 2.
	                 FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);            
	                 ArrayList<ContentValues> cvsList = db.loadSearchHistory(activity.mLoginAccount); 
	                 if(cvsList.size()==0){
	                     activity.ll_result.setVisibility(View.GONE);
	                     activity.ll_suggest.setVisibility(View.GONE);
	                     activity.mAddressLayout.setVisibility(View.GONE);
	                 }else{
	                	 for(int i = 0; i < cvsList.size(); i++){
	                		 activity.ll_result.addView(SearchAMapAct.createAddressItemOf(activity, cvsList.get(i)));
	                	 }
	                     activity.ll_result.setVisibility(View.VISIBLE); 
	                     activity.ll_suggest.setVisibility(View.VISIBLE);
	                 }
	              }catch(Exception e) {           
	                  e.printStackTrace();  
	              }
	        }break;
	
	        // Closes the keyboard, clears the result and select lists, and hides the suggestion
	        // panel.
	        case 10004: {
				 InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		         if (activity.getCurrentFocus() != null) m.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		         activity.ll_result.removeAllViews();
		         activity.ll_suggest.setVisibility(View.GONE);
		         activity.ll_select.removeAllViews();
	        }break;
	                
	        // Text search. The search box text is first saved as a searchhistory entry, and then a
	        // MapSearchTask starts with that text. An empty box shows a prompt, and its break
	        // leaves the switch with nothing saved or searched. A failed save also leaves before
	        // the search.
	        case 10005: {
	            try {
	                String title = activity.editAddress.getText().toString();
	                if(title.equalsIgnoreCase("")){
	                    ActivityUtil.show(activity, activity.getResources().getString(R.string.input_search_keyword));
	                    break;
	                }else{
	                    FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);
	                    ContentValues values = new ContentValues(5);
	                    values.put("OwnerGuid", activity.mLoginAccount);
	                    // The guid is the md5 of the text, so repeating the same search gives the
	                    // same guid each time.
	                    values.put("ObjectGuid", SearchAMapAct.md5Of(title));
	                    values.put("ObjectType", "searchhistory");
	                    values.put("Title", activity.editAddress.getText().toString());
	                    values.put("DateCreated", (new Date()).getTime());         
	                    db.saveFave(values,false);
	                }
	            }catch(Exception e) {           
	                e.printStackTrace();  
	                break;
	            }

	            activity.mAddressLayout.setVisibility(View.VISIBLE);
	            activity.ll_search.removeAllViews();
	            activity.ll_search.setVisibility(View.VISIBLE);                    
	            // Only one map search runs at a time. While one is pending, the new text is still
	            // saved and the result panel cleared, but no new search starts.
	            if(activity.mapSearchTask==null||activity.mapSearchTask.getStatus() == AsyncTask.Status.FINISHED){
	            	activity.mapSearchTask = new MapSearchTask(activity);
	            	activity.mapSearchTask.execute(new String[]{activity.editAddress.getText().toString()});            
	            }            
	        }break;
	        
	        // Fills ll_result with saved map areas matching keyword, built by
	        // CreateSelectAddressItem. A failure is printed and leaves whatever rows were already
	        // added.
	        case 10006:{

	            try{

	                activity.ll_result.removeAllViews();
	                activity.ll_suggest.setVisibility(View.VISIBLE);
	                activity.ll_search.setVisibility(View.GONE);
	                String keyword = b.getString("keyword");
	                FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);                   
	                ArrayList<ContentValues> cvsList = db.searchFaves(activity.mLoginAccount, "MapArea", keyword);
	                for(int i = 0; i < cvsList.size(); i++){
	                    activity.ll_result.addView(activity.CreateSelectAddressItem(cvsList.get(i)));
	                }                               
	             }catch(Exception e) {           
	                 e.printStackTrace();  
	             }            
	         }break;
	        
	        // Switches to the feat command. In trip mode the address fields first go back to
	        // start-only. The title bars then get the feat caption, and onMapLoaded runs for the
	        // new mode.
	        case 10030:{
	            if(activity.mCurrentCmdType.equals("trip")){
	                activity.txt_addr_end.setVisibility(View.GONE);
	                activity.txt_addr_start.setVisibility(View.VISIBLE);
	            }
	            
	            activity.mCurrentCmdType = "feat";
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            //set feat as search keyword
	            Resources r = activity.getResources();
	            String feattext = r.getString(R.string.feat_caption);
	            activity.txt_title.setText(feattext);
	            activity.propertyTitleActionbar2.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	
	        // Same steps as 10030, but for the folwpl command and the footprint caption.
	        case 10031:{
	            if(activity.mCurrentCmdType.equals("trip")){
	                activity.txt_addr_end.setVisibility(View.GONE);
	                activity.txt_addr_start.setVisibility(View.VISIBLE);
	            }
	            
	            activity.mCurrentCmdType = "folwpl";
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            Resources r = activity.getResources();
	            String feattext = r.getString(R.string.map_footprint_panel_title);
	            activity.txt_title.setText(feattext);
	            activity.propertyTitleActionbar2.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	        
	        case 10010:{
	            if(activity.mCurrentCmdType.equals("trip")){
	                activity.txt_addr_end.setVisibility(View.GONE);
	                activity.txt_addr_start.setVisibility(View.VISIBLE);
	            }
	            // Shows the login user's own points: the menu row and the options dialog both end here.
	            activity.mCurrentCmdType = "my";
	            // Refreshes mLoginAccount from the application's GlobalCache before the reload.
	            activity.mLoginAccount = ((GlobalCache) activity.getApplication()).getUserId();
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            Resources r = activity.getResources();
	            String feattext = r.getString(R.string.trfav_caption);
	            activity.txt_title.setText(feattext);
	            activity.propertyTitleActionbar2.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	
	        // Empties the command and category, recomputes mDis from the map view's radius, and
	        // reloads through onMapLoaded.
	        case 10009:{
	            if(activity.mCurrentCmdType.equals("trip")){
	                activity.txt_addr_end.setVisibility(View.GONE);
	                activity.txt_addr_start.setVisibility(View.VISIBLE);
	            }
	            
	            activity.mDis = SearchAMapAct.calcRadiusOf(activity, activity.mAmapMapView);
	            activity.mCurrentCatGuid = "";
	            activity.mCurrentCmdType = "";
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            Resources r = activity.getResources();
	            String feattext = r.getString(2131165409);
	            activity.txt_title.setText(feattext);
	            activity.propertyTitleActionbar2.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	        
	        // Shows saved map areas and, when fewer than 5 photos are displayed, fetches favorite
	        // photos over the network on a worker thread and adds them back on this one.
	        case 100013: {
	            try {
	                activity.ll_result.removeAllViews();
	                activity.ll_suggest.setVisibility(View.VISIBLE);

	                activity.ll_select.removeAllViews();
	                activity.ll_select.setVisibility(View.VISIBLE);
	                
	                activity.mTextViewQueries1.setVisibility(View.VISIBLE);
	                activity.ll_exsit.setVisibility(View.VISIBLE);
	                activity.ll_history.setVisibility(View.GONE);
	                
	                FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);

	                // An empty keyword lists every saved MapArea of the account. The two size
	                // checks that follow leave ll_select visible only when at least one area
	                // exists.
	                ArrayList<ContentValues> cvsList = db.searchFaves(activity.mLoginAccount, "MapArea", ""); 
	                int g1 = cvsList.size();
	                if(g1>0){
	                    activity.ll_select.setVisibility(View.VISIBLE);
	                }
	                int g = cvsList.size();
	                if(g==0){
	                    activity.ll_select.setVisibility(View.GONE);
	                }else{
	                    activity.ll_select.setVisibility(View.VISIBLE);
	                }
	                for(int i = 0; i < cvsList.size(); i++){
	                    activity.ll_select.addView(activity.CreateSelectAddressItem(cvsList.get(i)));
	                }

	                if(activity.ll_exsit.getChildCount()<5){
	                    // few photos shown yet: fetch the favorite photos on a worker thread, since
	                    // the platform refuses network access on this one, then add them here
	                    new FavesDatabaseHelper(activity, "Shipp", null, 2);
	                    new Thread(new Runnable() { public void run() {
	                        String url1 = "http://m.mapservice.example/" + "handler.ashx";
	                        String gbUserParams = "meth=getscnars_m&owid=00000000-0000-0000-0000-000000000000&n=1&ps=100";
	                        String apiresult = HttpUtil.fetchText(url1, gbUserParams);
	                        // Fetching and parsing both happen on the worker thread; the result
	                        // reaches the views only through runOnUiThread below.
	                        final ArrayList photos = MapDataParser.parseFavoritePhotos(apiresult, activity, db);
	                        activity.runOnUiThread(new Runnable() { public void run() {
	                            try {
	                                // an earlier refresh may have filled the list meanwhile
	                                if(activity.ll_exsit.getChildCount()>=5) return;
	                                activity.items = photos;
	                                // g1 was counted before the thread started, so this visibility
	                                // follows the area count at that earlier moment.
	                                if(g1>0){
	                                    activity.ll_select.setVisibility(View.VISIBLE);
	                                }else{
	                                    activity.ll_select.setVisibility(View.GONE);
	                                }

	                                for(int i = 0; i < activity.items.size(); i ++){
	                                    activity.ll_exsit.addView(SearchAMapAct.createPhotoItemOf(activity, (ContentValues) activity.items.get(i)));
	                                }
	                            }catch(Exception e) {
	                                e.printStackTrace();
	                            }
	                        } });
	                    } }).start();
	                }
	             }catch(Exception e) {           
	                 e.printStackTrace();  
	             }             
	        }break;
	        
	        // Closes the keyboard and hides what 100013 showed: the results, selection list, query
	        // caption and photo strip.
	        case 100014: {
	             InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	             if (activity.getCurrentFocus() != null) m.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);                
	             activity.ll_result.removeAllViews();
	             activity.ll_suggest.setVisibility(View.GONE);
	             activity.ll_select.removeAllViews();
	             activity.mTextViewQueries1.setVisibility(View.GONE);
	             activity.ll_exsit.setVisibility(View.GONE);
	        }break;      
	        
	        default:
	        	break;
    	}
    }

}
