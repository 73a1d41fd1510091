/*
 * Runs the map screen's UI commands, each picked by a message code, with most reading their
 * arguments from the message's Bundle. A code either starts a point search through the activity's
 * startSearch, starts an area search through searchArea and AreaPointsTask, rebuilds the history
 * and saved-area panels from the MapDataDB database, clears a marker set, or shows a single place
 * on the map. searchArea and the 10011 bounds path share the activity's stored bounds and its
 * cameraInitialized flag, which together decide between reusing the list and searching again.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Date;

/**
 * SearchGMapAct の UI メッセージを処理するハンドラ。
 */
class MapSearchHandler extends Handler
{	
		/**
		 * The activity whose fields and views every case reads and changes; the handler keeps no
		 * state of its own.
		 */
		final SearchGMapAct mainctx;
		MapSearchHandler(SearchGMapAct mainctx)
		{
			this.mainctx=mainctx;			
		}

		/**
		 * Reads the four bound values as E6 integers (degrees times a million), and any missing
		 * key reads as 0.
		 */
		private void searchArea(Bundle b1,int zoomlevel)
		{
	        int ltlat=b1.getInt("ltLatE6",0);
	        int ltlng=b1.getInt("ltLngE6",0);
	        int rblat=b1.getInt("rtLatE6",0);
	        int rblng=b1.getInt("rtLngE6",0);
	        
	        
	        // The same four values as last time with cameraInitialized false means nothing
	        // changed, so only list mode is shown again. The stored bounds live in startLat,
	        // startLng, pendingCount and resultCount.
	        if(ltlat==mainctx.startLat &&ltlng==mainctx.startLng && rblat==mainctx.pendingCount && rblng==mainctx.resultCount && mainctx.cameraInitialized == false)
	        {
	        	mainctx.showListMode();
	        }
	        else
	        {
	        	// Clearing cameraInitialized here lets an identical request that follows reuse
	        	// these results instead of searching again.
	        	mainctx.cameraInitialized = false;
	        	mainctx.startLat=ltlat;
	        	mainctx.startLng=ltlng;
	        	mainctx.pendingCount=rblat;
	        	mainctx.resultCount=rblng;
	        	
		        // Rows of the previous area are removed before a new search is set up.
		        mainctx.historyAdapter.clear();
		        mainctx.cmdType=b1.getString("cmdtype");
		        // Only one AreaPointsTask may run at a time. While one is still pending or
		        // running, the request is logged and dropped; the stored bounds have already
		        // changed, so cameraInitialized is set to search them when they are asked again.
		        if(mainctx.pendingSearch==null || mainctx.pendingSearch.getStatus() == AsyncTask.Status.FINISHED )
		        {
		        	mainctx.pendingSearch=new AreaPointsTask(mainctx);
		        	mainctx.pendingSearch.execute(ltlat,ltlng,rblat,rblng,mainctx.cmdType);
			        
					// The map and its buttons are hidden and the result list shown only when a
					// task was started and a map fragment exists.
					if(mainctx.mapFragment!=null)
					{				
						mainctx.getSupportFragmentManager().beginTransaction().hide(mainctx.mapFragment).commit();
		       	        mainctx.myLocationButton.setVisibility(View.INVISIBLE);
		    	        mainctx.zoomOutButton.setVisibility(View.INVISIBLE);
		    	        mainctx.zoomInButton.setVisibility(View.INVISIBLE);
		    	        
		    	        mainctx.historyList.setVisibility(View.VISIBLE);
		    			mainctx.listModeButton.setVisibility(View.VISIBLE);
		    			mainctx.mapModeButton.setVisibility(View.INVISIBLE);
		        		}
					}
		        else
		        {
		            mainctx.cameraInitialized = true;
		            Log.v("MSG",mainctx.getResources().getString(R.string.alert_runmaprequest_warning));			            
		        }
	        	    	        
	        }
		}
		
	    /**
	     * Packs the bounds into a Bundle under the keys searchArea reads, including cmdtype, and
	     * calls searchArea directly rather than sending a message.
	     */
	    protected void sendMapBounds(int ltlat,int ltlng,int rblat,int rblng)
	    {
	        Bundle b1=new Bundle();
	        b1.putString("cmd_type",mainctx.cmdType);
	        b1.putDouble("lat",mainctx.lat);
	        b1.putDouble("lng",mainctx.lng);
	        b1.putInt("ltLatE6",ltlat);
	        b1.putInt("ltLngE6",ltlng);
	        b1.putInt("rtLatE6",rblat);
	        b1.putInt("rtLngE6",rblng);
	        // zoomLevel is reset to 1 on every bounds request.
	        mainctx.zoomLevel=1;
	        b1.putString("cmdtype", mainctx.cmdType);
	        this.searchArea(b1,mainctx.zoomLevel);
	        
	    }
		
		@Override
		public void handleMessage(Message msg) 
		{
			
			Bundle b1=msg.getData();
			String keyword;				
			InputMethodManager keyboard;	
			
			switch (msg.what)
			{
				// 10001 switches to map mode. Unless cmdType is "none", it also moves the camera
				// to LatE6/LngE6 and searches there with the current distance.
				case 10001:
					mainctx.showMapMode();
					if(!mainctx.cmdType.equals("none"))
					{
						keyboard = (InputMethodManager)mainctx.getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);			
									
						// E6 values are degrees times a million; for example, LatE6 35681236
						// becomes 35.681236.
						LatLng newCenter = new LatLng(1.0*b1.getInt("LatE6")/1e6,1.0*b1.getInt("LngE6")/1e6); 	        
						int zoomLevel= b1.getInt("zoomlevel", -1);
				        // A missing zoomlevel reads as -1, which keeps the current zoom and only
				        // recentres the camera.
				        if(zoomLevel == -1)
				        	mainctx.map.moveCamera(CameraUpdateFactory.newLatLng(newCenter));				        	
				        else
				        	mainctx.map.moveCamera(CameraUpdateFactory.newLatLngZoom(newCenter,zoomLevel));					        
					        
					    // startSearch returning false means no search was started, and only the
					    // warning text is logged.
					    if(mainctx.startSearch(b1.getInt("LatE6"),b1.getInt("LngE6"),mainctx.distance,mainctx.cmdType))
					    {
					    	// After a started search, a distance of 0 is replaced with 10000 for
					    	// later searches.
					    	if(mainctx.distance==0)
					    		mainctx.distance=10000;	
					    }
					    else
					    {
					        Log.v("MSG", mainctx.getResources().getString(R.string.alert_runmaprequest_warning));
					    }
					}
				break; 
				// 10002 searches at the given point with the radius in dis, without moving the
				// camera; nothing runs while cmdType is "none".
				case 10002:
					//pointを指定した検索の実行
					if(!mainctx.cmdType.equals("none"))
					{
					    if(mainctx.startSearch(b1.getInt("LatE6"),b1.getInt("LngE6"),b1.getInt("dis"),mainctx.cmdType))
					    {
					    	if(mainctx.distance==0)
					    		mainctx.distance=10000;	
					    }
					}
				    break;
				
				case 10003://MenuPanelOpen
			    	// categoryPanel gets one view per saved search for selectedRadius, and
			    	// historyPanel gets one view per MapArea entry.
			    	mainctx.categoryPanel.removeAllViews();
			    	mainctx.menuPanel.setVisibility(View.VISIBLE);
			    	mainctx.historyPanel.removeAllViews();
			       try{
					    	FavesDatabaseHelper helper = new FavesDatabaseHelper(mainctx, "MapDataDB", null, 2);
					    	ArrayList<ContentValues> resultList = helper.loadSearchHistory(mainctx.selectedRadius);
							for(int j=0;j<resultList.size();j++)
							{
								ContentValues faves = resultList.get(j);
								mainctx.categoryPanel.addView(mainctx.createPlaceView(faves));
							}
							
							//MapAreaデータ一覧を取得
							helper = new FavesDatabaseHelper(mainctx, "MapDataDB", null, 2);
							ArrayList<ContentValues> markerList=helper.searchFaves(mainctx.selectedRadius,"MapArea","");
		       	        	// titleLabel is shown only when at least one MapArea entry exists.
		       	        	if(markerList.size()>0)
				       	        	mainctx.titleLabel.setVisibility(View.VISIBLE);
		       	        	else
				       	        	mainctx.titleLabel.setVisibility(View.INVISIBLE);
							
							for(int i=0;i<markerList.size();i++)
				       	     {
								    ContentValues cv = markerList.get(i);
								    mainctx.historyPanel.addView(mainctx.createHistoryView(cv));
						     }
						} 
						catch (Exception e)
						{
							// A database failure is printed, and the panels keep whatever rows
							// were added before it.
							e.printStackTrace();
						}						
				break;
				// 10004 toggles the keyboard, empties both panels and hides the menu panel with
				// GONE, so it stops taking layout space.
				case 10004:
					keyboard = (InputMethodManager)mainctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		    		keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);			
					mainctx.categoryPanel.removeAllViews();
			    	mainctx.menuPanel.setVisibility(View.GONE);
			    	mainctx.historyPanel.removeAllViews();
				break;
				case 10005://SearchPanelOpen
					// 検索語を履歴に保存してから検索する。
					mainctx.filterPanel.removeAllViews();
					mainctx.searchPanel.setVisibility(View.VISIBLE);
			    	try
					{
				    	@SuppressWarnings("resource")
						FavesDatabaseHelper helper = new FavesDatabaseHelper(mainctx, "MapDataDB", null, 2);
						ContentValues cv = new ContentValues(5);
						cv.put("OwnerGuid",mainctx.selectedRadius);
						// ObjectGuid is SearchGMapAct.md5Of of the search text and Title is the
						// text itself; DateCreated is the current time in milliseconds since the
						// epoch.
						cv.put("ObjectGuid",SearchGMapAct.md5Of(mainctx.searchEdit.getText().toString()));
						cv.put("ObjectType","searchhistory");
						cv.put("Title",mainctx.searchEdit.getText().toString());
						cv.put("DateCreated", new Date().getTime());
    		        	helper.saveFave(cv,false);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// If saving fails, this break also skips the search.
						break;
					}
	    	        // Only one MapSearchTask2 runs at a time; a term entered while one is pending
	    	        // or running is saved to history but not searched.
	    	        if(mainctx.locationTask==null || mainctx.locationTask.getStatus() == AsyncTask.Status.FINISHED )
	    	        {
	    	        	mainctx.locationTask = new MapSearchTask2(mainctx);
	    	        	mainctx.locationTask.execute(new String[]{mainctx.searchEdit.getText().toString()});
	    	        }
				break;
				// 10006 fills categoryPanel with the MapArea entries that match the Bundle's
				// keyword, hiding the search panel and showing the menu panel.
				case 10006:
					try
					{
				        	mainctx.categoryPanel.removeAllViews();
				        	mainctx.menuPanel.setVisibility(View.VISIBLE);
				        	mainctx.searchPanel.setVisibility(View.INVISIBLE);
				        	keyword=b1.getString("keyword");
				        	FavesDatabaseHelper helper = new FavesDatabaseHelper(mainctx, "MapDataDB", null, 2);
				        	ArrayList<ContentValues> markerList=helper.searchFaves(mainctx.selectedRadius,"MapArea",keyword);
					        for(int i=0;i<markerList.size();i++)
					        {
					        	ContentValues cv = markerList.get(i);
					        	mainctx.categoryPanel.addView(mainctx.createHistoryView(cv));
					        }
					}
				    catch(Exception e)         
	                {
	                	e.printStackTrace();
	                }
				break;
				// 10007 and 10008 each clear one marker set; the category confirm dialog sends
				// them when a filter is switched off.
				case 10007:
					mainctx.primaryMarkers.clearMarkers();
					break;
				case 10008:
					mainctx.secondaryMarkers.clearMarkers();
					break;
				// 10009 takes the radius from the current map, toggles the keyboard, then searches
				// at the camera target with an empty command type. Degrees become E6 by
				// truncation, so 35.6812365 gives 35681236.
				case 10009:
					mainctx.distance =mainctx.computeRadius(mainctx.map);
		        	
		        	keyboard = (InputMethodManager)mainctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		        	keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);			
					mainctx.map.moveCamera(CameraUpdateFactory.newCameraPosition(mainctx.map.getCameraPosition()));
					LatLng p=mainctx.map.getCameraPosition().target;
				    if(mainctx.startSearch((int)(1e6*p.latitude),(int)(1e6*p.longitude),mainctx.distance,""))
				    {
				    	if(mainctx.distance==0)
				    		mainctx.distance=10000;	
				    }
				    else
				    {
				        Log.v("MSG", mainctx.getResources().getString(R.string.alert_runmaprequest_warning));
				    }
				break;
				// 10010 does the same as 10009, but the search uses the "my" command type.
				case 10010:
					mainctx.distance =mainctx.computeRadius(mainctx.map);
		        	keyboard = (InputMethodManager)mainctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		        	keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);			
					mainctx.map.moveCamera(CameraUpdateFactory.newCameraPosition(mainctx.map.getCameraPosition()));
					LatLng p1=mainctx.map.getCameraPosition().target;
				    if(mainctx.startSearch((int)(1e6*p1.latitude),(int)(1e6*p1.longitude),mainctx.distance,"my"))
				    {
				    	if(mainctx.distance==0)
				    		mainctx.distance=10000;	
				    }
				    else
				    {
				        Log.v("MSG", mainctx.getResources().getString(R.string.alert_runmaprequest_warning));
				    }
				break;
				case 10011:	
        	
					// The visible region's southwest corner becomes ltlat/ltlng and its northeast
					// corner becomes rblat/rblng, all in E6 units, and sendMapBounds receives
					// them.
					VisibleRegion visibleRegion=mainctx.map.getProjection().getVisibleRegion();
	                int ltlat = (int)(visibleRegion.latLngBounds.southwest.latitude*1e6);
	                int ltlng = (int)(visibleRegion.latLngBounds.southwest.longitude*1e6);
		        	int rblat = (int)(visibleRegion.latLngBounds.northeast.latitude*1e6);
		        	int rblng = (int)(visibleRegion.latLngBounds.northeast.longitude*1e6);
		        	
		        	LatLng target=mainctx.map.getCameraPosition().target;
		        	sendMapBounds(ltlat,ltlng,rblat,rblng);				
				break;
				// 50755 shows one place: placeMarkers is emptied, a marker for itemguid is placed
				// at lat/lng with its info window open, and the camera centres on it.
				case 50755:
					String itemguid=b1.getString("itemguid");
					String title =b1.getString("title");
					Double lat= b1.getDouble("lat");
					Double lng= b1.getDouble("lng");
					String itemtimestamp=title+"/"+itemguid;
					mainctx.placeMarkers.clearMarkers();
					LatLng latlng = new LatLng(lat,lng); 
					MarkerOptions mk;
					mk= new MarkerOptions().position(latlng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.markerapple));
					Marker marker=mainctx.placeMarkers.getOrAddMarker(mainctx.map,mk,itemguid);
				
			        marker.showInfoWindow();
					
					mainctx.map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
					// Reverses what searchArea hides: the map fragment and its three buttons are
					// shown, and the list and list-mode button are hidden.
					mainctx.getSupportFragmentManager().beginTransaction().show(mainctx.mapFragment).commit();
	       	        mainctx.myLocationButton.setVisibility(View.VISIBLE);
	    	        mainctx.zoomOutButton.setVisibility(View.VISIBLE);
	    	        mainctx.zoomInButton.setVisibility(View.VISIBLE);
	    	        
	    	        mainctx.historyList.setVisibility(View.INVISIBLE);
	    			mainctx.listModeButton.setVisibility(View.GONE);
	    			mainctx.mapModeButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
