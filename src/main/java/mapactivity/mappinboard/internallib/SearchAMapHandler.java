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

/**
 * Handles the search screen's messages on the thread whose looper it is bound to, and reads and
 * writes the activity's fields directly, so all work here runs in message order.
 */
@SuppressLint("HandlerLeak") 
class SearchAMapHandler extends Handler{
	
	final SearchAMapAct activity;

	SearchAMapHandler(SearchAMapAct _activity){
		activity = _activity;
	}
	
	/**
	 * Starts a point load for a viewport, unless command, category and all four E6 corners equal
	 * the last query and no reload is flagged; then it only redraws. Missing corner keys read as
	 * 0, and a null "cmdtype" or "catguid" throws on the comparison.
	 */
	private void applySearchParams(Bundle b, int startNum){
            activity.cmdType = b.getString("cmdtype");
            activity.catGuid = b.getString("catguid");  
            int ltLatE6 = b.getInt("ltLatE6", 0);
            int ltLngE6 = b.getInt("ltLngE6", 0);
            int rtLatE6 = b.getInt("rtLatE6", 0);
            int rtLngE6 = b.getInt("rtLngE6", 0);
            // same query as the last one: reuse what is already loaded
            if(activity.cmdType.equalsIgnoreCase(activity.lastCmdType) && 
               activity.catGuid.equalsIgnoreCase(activity.lastCatGuid) && 
               ltLatE6 == activity.lastLtLatE6 &&
               ltLngE6 == activity.lastLtLngE6 &&
               rtLatE6 == activity.lastRtLatE6 &&
               rtLngE6 == activity.lastRtLngE6 && 
               activity.reloadRequired==false){
                   activity.redrawLoadedPoints();            
            }else{
                // The "last" fields are recorded before the task starts, so a repeat of this query
                // while the task is still running takes the redraw branch.
                activity.reloadRequired = false;
                activity.lastCmdType = activity.cmdType;
                activity.lastCatGuid = activity.catGuid;
                activity.lastLtLatE6 = ltLatE6;
                activity.lastLtLngE6 = ltLngE6;
                activity.lastRtLatE6 = rtLatE6;
                activity.lastRtLngE6 = rtLngE6;                       
                // Points from the previous query are dropped even when the busy branch below skips
                // starting a new task.
                activity.loadedPoints.clear();
                // Only one point load runs at a time; while one is pending the request is logged
                // and dropped, though its parameters are already stored as "last".
                if(activity.pointLoadTask==null||activity.pointLoadTask.getStatus() == AsyncTask.Status.FINISHED){ 
                    activity.pointLoadTask = new PointLoadTask(activity);
                    activity.pointLoadTask.execute(ltLatE6, ltLngE6, rtLatE6, rtLngE6, activity.cmdType, startNum, activity.catGuid); 
                    // Buttons are only toggled once the view has been built, which a non-null
                    // anotherButton stands for.
                    if (activity.anotherButton != null) {
                        activity.anotherButton.setVisibility(View.INVISIBLE);
                        activity.pointButton.setVisibility(View.INVISIBLE);
                        activity.markItButton.setVisibility(View.INVISIBLE);
                        activity.addPhotoButton.setVisibility(View.INVISIBLE);
                        activity.checkinButton.setVisibility(View.INVISIBLE);
                        activity.searchButton.setVisibility(View.VISIBLE);

                        activity.menuButton.setVisibility(View.VISIBLE);
                        activity.howToButton.setVisibility(View.VISIBLE);
                        activity.shareButton.setVisibility(View.GONE);
                        activity.addMapAreaButton.setVisibility(View.GONE);
                        activity.addDopamarButton.setVisibility(View.GONE);
                        activity.addCollectionButton.setVisibility(View.GONE);
                        activity.shareView.setVisibility(View.GONE);
                        activity.addPhotoButton.setVisibility(View.GONE);
                        activity.checkinButton.setVisibility(View.GONE);
                        activity.markItView.setVisibility(View.GONE);
                        activity.markerPanel.setVisibility(View.GONE);   
                    }                    
                }else{
                    Resources res = activity.getResources();
                    Log.v("MSG", res.getString(R.string.anotherPointLoadingTaskIsRunning));
                }
            }    
    }
	
    /**
     * Loads another page of the stored viewport with the current command and category; the bundle
     * argument is not read.
     */
    private void runSearchTask(Bundle b, int startNum){            
        int ltLatE6 = activity.lastLtLatE6;
        int ltLngE6 = activity.lastLtLngE6;
        int rtLatE6 = activity.lastRtLatE6;
        int rtLngE6 = activity.lastRtLngE6;           
        if(activity.pointLoadTask==null||activity.pointLoadTask.getStatus() == AsyncTask.Status.FINISHED){
            activity.pointLoadTask = new PointLoadTask(activity);                
            activity.pointLoadTask.execute(ltLatE6, ltLngE6, rtLatE6, rtLngE6, activity.cmdType, startNum, activity.catGuid);            
        }else{
            Resources res = activity.getResources();
            Log.v("MSG", res.getString(R.string.anotherPointLoadingTaskIsRunning));
        }            
    }
    
    /**
     * Every new viewport query starts again at page 1; the bundle carries the keys
     * applySearchParams reads.
     */
    protected void sendViewportQuery(int ltLatE6, int ltLngE6, int rtLatE6, int rtLngE6){        
            Bundle b = new Bundle();
            b.putString("cmd_type", activity.cmdType);
            b.putDouble("lat", activity.currentLat);
            b.putDouble("lng", activity.currentLng);
            b.putInt("ltLatE6", ltLatE6);
            b.putInt("ltLngE6", ltLngE6);
            b.putInt("rtLatE6", rtLatE6);
            b.putInt("rtLngE6", rtLngE6);                                    
            activity.pageIndex = 1;             
            b.putString("cmdtype", activity.cmdType);
            b.putString("catguid", activity.catGuid);
            applySearchParams(b, activity.pageIndex);                      
    }
    
	@Override
    public void handleMessage(Message msg){

    	Bundle b = msg.getData();
    	switch (msg.what) {
    		
			// Shows a single selected item as a marker with its info window open and switches the
			// toolbar to the item actions. Trip mode shows the mark/unmark view instead of the
			// mark-it view.
			case 50755:{
	            String t = b.getString("itemguid");
	            String title = b.getString("title");
	            Double lat = b.getDouble("lat");
	            Double lng = b.getDouble("lng");
	            String s = title + "/" + t;
	            // Markers are cleared first, so only one item stays marked.
	            activity.markerLayer.clear();        
	            LatLng ll = new LatLng(lat, lng);
	            MarkerOptions mo = new MarkerOptions().position(ll).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.point_default));
	            Marker mk = activity.selectedMarkers.addMarker(activity.aMap, mo, t);
	            mk.showInfoWindow();
	            
                activity.anotherButton.setVisibility(View.VISIBLE);
                activity.addPhotoButton.setVisibility(View.VISIBLE);
                activity.checkinButton.setVisibility(View.VISIBLE);
                activity.searchButton.setVisibility(View.INVISIBLE);

                activity.menuButton.setVisibility(View.GONE);
                activity.howToButton.setVisibility(View.GONE);
                activity.shareButton.setVisibility(View.VISIBLE);
                activity.addMapAreaButton.setVisibility(View.VISIBLE);
                activity.addDopamarButton.setVisibility(View.VISIBLE);
                activity.addCollectionButton.setVisibility(View.VISIBLE);
                activity.shareView.setVisibility(View.VISIBLE);
                activity.addPhotoButton.setVisibility(View.VISIBLE);
                activity.checkinButton.setVisibility(View.VISIBLE);
                if(!activity.cmdType.equalsIgnoreCase("trip")){
                	activity.markItView.setVisibility(View.VISIBLE);
                }else{
                	activity.markUnmarkView.setVisibility(View.VISIBLE);
                }
                activity.markerPanel.setVisibility(View.VISIBLE);            
			}break;
			
	        // Paging works in pages of 50: another page is requested only when pageIndex*50 <=
	        // imax+1, e.g. page 2 needs imax >= 99. Because the check is pageIndex <= 10 before
	        // the increment, the last page requested is 11.
	        case 50765:{
	        	int pos = b.getInt("position");
	        	int imax = b.getInt("imax");
	             // load the next page while fewer than 10 pages are loaded
	             if(activity.pageIndex*50<=imax+1){
	                 if(activity.pageIndex<=10){
	                     activity.pageIndex = activity.pageIndex + 1;                         
	                     runSearchTask(null, activity.pageIndex);
	                 }
	             }
	        }break;		
				
	        // Searches a viewport given by the sender in E6 units, unless the command is "none".
	        // Only the "cat" command sends a category guid; every other command sends an empty
	        // one.
	        case 10002:{
	           if(activity.cmdType.equals("none")==false){
	              int ltLatE6 = b.getInt("ltLatE6");
	              int ltLngE6 = b.getInt("ltLngE6");
	              int rtLatE6 = b.getInt("rtLatE6");
	              int rtLngE6 = b.getInt("rtLngE6");
	              String cmdtype = "";
	              String catguid = "";
	              if(activity.cmdType.equalsIgnoreCase("cat")){
	                  cmdtype = "cat";
	                  catguid = activity.catGuid;
	              }else{
	                  cmdtype = activity.cmdType;
	              }                           
	              boolean isFirstLoad = activity.searchPlacesInBound(ltLatE6, ltLngE6, rtLatE6, rtLngE6,  cmdtype, catguid);
	              // The first load raises an unset search level to 10000.
	              if(isFirstLoad && activity.searchLevel == 0){
	                  activity.searchLevel = 10000;
	              }
	           }              
	        }break;
	
	        // Stores the chosen command and category without searching. getCurrentFocus()
	        // returning null would throw here.
	        case 10020:{
	            Bundle bundle = msg.getData();            
	            String catguid = bundle.getString("catguid");
	            String cmdtype = bundle.getString("cmdtype");                 
	            activity.catGuid = catguid;
	            activity.cmdType = cmdtype;
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }break;
	        
	        // Turns the visible region into E6 integers (degrees times 1e6, truncated) and queries
	        // it; southwest is passed as "lt" and northeast as "rt". For example, 39.9042 becomes
	        // 39904200.
	        case 10011:{
	            VisibleRegion visibleRegion = activity.aMap.getProjection().getVisibleRegion();
	            int ltLatE6 = (int) (visibleRegion.latLngBounds.southwest.latitude * 1e6);
	            int ltLngE6 = (int) (visibleRegion.latLngBounds.southwest.longitude * 1e6);
	            int rtLatE6 = (int) (visibleRegion.latLngBounds.northeast.latitude * 1e6);
	            int rtLngE6 = (int) (visibleRegion.latLngBounds.northeast.longitude * 1e6);
	            LatLng target = activity.aMap.getCameraPosition().target;
	            sendViewportQuery(ltLatE6, ltLngE6, rtLatE6, rtLngE6);                 
	        }break;
	        
	        // Moves the camera to an E6 point, e.g. LatE6 39904200 goes to 39.9042. A zoom of -1,
	        // or no zoom key at all, keeps the current zoom. Nothing happens when the command is
	        // "none", apart from clearing the selection.
	        case 10001:{
	            activity.clearSelection();
	            if(activity.cmdType.equals("none")==false){
	                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	                //强制隐藏Android输入法窗口
	                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	                m.hideSoftInputFromWindow(activity.getWindow().getAttributes().token, 0); 
	                int lat = b.getInt("LatE6");
	                int lng = b.getInt("LngE6");
	                LatLng temp = new LatLng((double)((1.0)*lat/(1000*1000)), (double)((1.0)*lng/(1000*1000)));
	                int zoomlevel = b.getInt("zoomlevel", -1);
	                if(zoomlevel == -1){
	                	activity.aMap.moveCamera(CameraUpdateFactory.newLatLng(temp));
	                }
	                else{
	                	activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(temp, zoomlevel));
	                }	                    
	            }
	        }break;        
	         
	         // Shows saved search history; when there is none, all three history panels are hidden
	         // again.
	         case 10003: {
	        	 activity.searchResultContainer.removeAllViews();
	             activity.searchResultPanel.setVisibility(View.VISIBLE);
	             activity.historyPanel.setVisibility(View.VISIBLE);
	             activity.historyLabel.setVisibility(View.VISIBLE);
	             activity.mapAreaContainer.removeAllViews();
	             activity.mapAreaContainer.setVisibility(View.GONE);
	             activity.photoLabel.setVisibility(View.GONE);
	             activity.photoContainer.setVisibility(View.GONE);
	             
	             try{           
	                 FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);            
	                 ArrayList<ContentValues> cvsList = db.loadSearchHistory(activity.ownerGuid); 
	                 if(cvsList.size()==0){
	                     activity.searchResultContainer.setVisibility(View.GONE);
	                     activity.searchResultPanel.setVisibility(View.GONE);
	                     activity.historyPanel.setVisibility(View.GONE);
	                 }else{
	                	 for(int i = 0; i < cvsList.size(); i++){
	                		 activity.searchResultContainer.addView(activity.createSearchResultView(cvsList.get(i)));
	                	 }
	                     activity.searchResultContainer.setVisibility(View.VISIBLE); 
	                     activity.searchResultPanel.setVisibility(View.VISIBLE);
	                 }
	              }catch(Exception e) {           
	                  e.printStackTrace();  
	              }
	        }break;
	
	        // Closes the keyboard and the search result lists.
	        case 10004: {
				 InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		         m.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		         activity.searchResultContainer.removeAllViews();
		         activity.searchResultPanel.setVisibility(View.GONE);
		         activity.mapAreaContainer.removeAllViews();
	        }break;
	                
	        // Saves a non-empty keyword to history and then starts a keyword search. An empty
	        // keyword only shows a hint. A failed save leaves the switch early, so the search is
	        // not run.
	        case 10005: {
	            try {
	                String title = activity.searchInput.getText().toString();
	                if(title.equalsIgnoreCase("")){
	                    ActivityUtil.show(activity, activity.getResources().getString(R.string.input_search_keyword));
	                    break;
	                }else{
	                    FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);
	                    ContentValues values = new ContentValues(5);
	                    values.put("OwnerGuid", activity.ownerGuid);
	                    values.put("ObjectGuid", SearchAMapAct.sanitize(title));
	                    values.put("ObjectType", "searchhistory");
	                    values.put("Title", activity.searchInput.getText().toString());
	                    values.put("DateCreated", (new Date()).getTime());         
	                    long n = db.saveFave(values,false);
	                }
	            }catch(Exception e) {           
	                e.printStackTrace();  
	                break;
	            }

	            activity.historyPanel.setVisibility(View.VISIBLE);
	            activity.keywordResultContainer.removeAllViews();
	            activity.keywordResultPanel.setVisibility(View.VISIBLE);                    
	            // A keyword search already running is not restarted, and the new keyword is
	            // ignored.
	            if(activity.mapSearchTask==null||activity.mapSearchTask.getStatus() == AsyncTask.Status.FINISHED){
	            	activity.mapSearchTask = new MapSearchTask(activity);
	            	activity.mapSearchTask.execute(new String[]{activity.searchInput.getText().toString()});            
	            }            
	        }break;
	        
	        // Lists saved map areas whose entries match the keyword.
	        case 10006:{

	            try{

	                activity.searchResultContainer.removeAllViews();
	                activity.searchResultPanel.setVisibility(View.VISIBLE);
	                activity.keywordResultPanel.setVisibility(View.GONE);
	                String keyword = b.getString("keyword");
	                FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);                   
	                ArrayList<ContentValues> cvsList = db.searchFaves(activity.ownerGuid, "MapArea", keyword);
	                for(int i = 0; i < cvsList.size(); i++){
	                    activity.searchResultContainer.addView(activity.createMapAreaView(cvsList.get(i)));
	                }                               
	             }catch(Exception e) {           
	                 e.printStackTrace();  
	             }            
	         }break;
	        
	        // The 10030, 10031, 10010 and 10009 cases switch the filter mode, update both captions
	        // and call onMapLoaded. Leaving trip mode swaps the mark/unmark view back to mark-it.
	        case 10030:{
	            if(activity.cmdType.equals("trip")){
	                activity.markUnmarkView.setVisibility(View.GONE);
	                activity.markItView.setVisibility(View.VISIBLE);
	            }
	            
	            activity.cmdType = "feat";
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            //set feat as search keyword
	            Resources r = activity.getResources();
	            String feattext = r.getString(R.string.feat_caption);
	            activity.filterCaption.setText(feattext);
	            activity.searchCaption.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	
	        case 10031:{
	            if(activity.cmdType.equals("trip")){
	                activity.markUnmarkView.setVisibility(View.GONE);
	                activity.markItView.setVisibility(View.VISIBLE);
	            }
	            
	            activity.cmdType = "folwpl";
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            Resources r = activity.getResources();
	            String feattext = r.getString(R.string.map_footprint_panel_title);
	            activity.filterCaption.setText(feattext);
	            activity.searchCaption.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	        
	        case 10010:{
	            if(activity.cmdType.equals("trip")){
	                activity.markUnmarkView.setVisibility(View.GONE);
	                activity.markItView.setVisibility(View.VISIBLE);
	            }
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            Resources r = activity.getResources();
	            String feattext = r.getString(R.string.trfav_caption);
	            activity.filterCaption.setText(feattext);
	            activity.searchCaption.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	
	        case 10009:{
	            if(activity.cmdType.equals("trip")){
	                activity.markUnmarkView.setVisibility(View.GONE);
	                activity.markItView.setVisibility(View.VISIBLE);
	            }
	            
	            // An empty command and category mean no filter.
	            activity.searchLevel = activity.computeLevel(activity.anotherButton);
	            activity.catGuid = "";
	            activity.cmdType = "";
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
	            Resources r = activity.getResources();
	            String feattext = r.getString(2131165409);
	            activity.filterCaption.setText(feattext);
	            activity.searchCaption.setText(feattext);
	            
	            activity.onMapLoaded();
	        }break;
	        
	        // Shows saved map areas and, when fewer than 5 photos are displayed, fetches favorite
	        // photos over the network on this handler's thread before adding them.
	        case 100013: {
	            try {
	                activity.searchResultContainer.removeAllViews();
	                activity.searchResultPanel.setVisibility(View.VISIBLE);

	                activity.mapAreaContainer.removeAllViews();
	                activity.mapAreaContainer.setVisibility(View.VISIBLE);
	                
	                activity.photoLabel.setVisibility(View.VISIBLE);
	                activity.photoContainer.setVisibility(View.VISIBLE);
	                activity.historyLabel.setVisibility(View.GONE);
	                
	                FavesDatabaseHelper db = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);

	                ArrayList<ContentValues> cvsList = db.searchFaves(activity.ownerGuid, "MapArea", ""); 
	                int g1 = cvsList.size();
	                if(g1>0){
	                    activity.mapAreaPanel.setVisibility(View.VISIBLE);
	                }
	                int g = cvsList.size();
	                if(g==0){
	                    activity.mapAreaContainer.setVisibility(View.GONE);
	                }else{
	                    activity.mapAreaContainer.setVisibility(View.VISIBLE);
	                }
	                for(int i = 0; i < cvsList.size(); i++){
	                    activity.mapAreaContainer.addView(activity.createMapAreaView(cvsList.get(i)));
	                }

	                if(activity.photoContainer.getChildCount()<5){
	                    // few photos shown yet: fetch the favorite photos
	                    new FavesDatabaseHelper(activity, "Shipp", null, 2);
	                    String url1 = "http://m.mapservice.example/" + "handler.ashx";
	                    String gbUserParams = "meth=getscnars_m&owid=00000000-0000-0000-0000-000000000000&n=1&ps=100";
	                    String apiresult = HttpUtil.fetchText(url1, gbUserParams);
	        	        activity.favoritePhotos = MapDataParser.parseFavoritePhotos(apiresult, activity, db); 
	                    if(g1>0){
	                        activity.mapAreaPanel.setVisibility(View.VISIBLE);
	                    }else{
	                        activity.mapAreaPanel.setVisibility(View.GONE);
	                    }
	                    
	                    for(int i = 0; i < activity.favoritePhotos.size(); i ++){
	                        activity.photoContainer.addView(activity.createPhotoView((ContentValues) activity.favoritePhotos.get(i)));
	                    }                              
	                }
	             }catch(Exception e) {           
	                 e.printStackTrace();  
	             }             
	        }break;
	        
	        // Closes the keyboard and hides the search, map-area and photo lists.
	        case 100014: {
	             InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	             m.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);                
	             activity.searchResultContainer.removeAllViews();
	             activity.searchResultPanel.setVisibility(View.GONE);
	             activity.mapAreaContainer.removeAllViews();
	             activity.photoLabel.setVisibility(View.GONE);
	             activity.photoContainer.setVisibility(View.GONE);
	        }break;      
	        
	        default:
	        	break;
    	}
    }

}
