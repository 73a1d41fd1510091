/*
 * Handles taps in the slide-out menu list. The tapped position indexes the list that
 * MenuData.loadMenuData returns, and the entry's tp value picks the action. "menu" entries
 * dispatch on menuid, with the last branch needing a logged-in user. "ar" entries move the camera
 * to the centre of a stored area and queue a point search there, and any other type only sets the
 * label. Most paths set resultCountLabel to a title and, if the menu is open, close it and hide
 * the keyboard.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.mapmenu.MenuData;
import app.menu.MenuHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

class MenuItemClickListener2
    implements android.widget.AdapterView.OnItemClickListener
{
	
	MenuItemClickListener2(SearchGMapAct a1)
	{
		mainctx=a1;
	}
	final SearchGMapAct mainctx;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
	    // The menu data is loaded again on every tap, and position i must be a valid index into
	    // it.
	    HashMap hashmap = (HashMap)MenuData.loadMenuData(mainctx.appContext).get(i);
	    
	    String menutitle = (String)hashmap.get("title"); 
	    String menutype = (String)hashmap.get("tp");
        // Every entry needs an Integer menuid, even entries that are not menus, because it is
        // unboxed before the type is checked.
        int menuid=((Integer)hashmap.get("menuid")).intValue();

        
	    if(menutype.equalsIgnoreCase("menu"))
	    {
	    	if(menuid==10020){
	    		mainctx.openPlaceList();	    		
	    	} 
	    	else if(menuid==10021)
	    	{
	    		mainctx.showSearchHistory();	    		
	    	} 
	    	else if(menuid == 10022)//フィルタ表示された。
	    	{
	    		String d =mainctx.getResources().getString(R.string.pref_setting_filter);
          		mainctx.resultCountLabel.setText(d);
	            if(mainctx.menuOpen)
	            {
		            mainctx.menuOpen = false;
		            MenuData.slideIn(mainctx.appContext, mainctx.resultPanel, mainctx.resultCountLabel);
		            MenuData.hideKeyboard(mainctx.appContext, view);	            	
	            }
	            mainctx.syncFilterState();
	    	} 
	    	else if(menuid == 10023)
	    	{
	    		
	    		String d =mainctx.getResources().getString(R.string.pref_setting_userfilter);
          		mainctx.resultCountLabel.setText(d);
	            if(mainctx.menuOpen){
		            mainctx.menuOpen = false;
		            MenuData.slideIn(mainctx.appContext, mainctx.resultPanel, mainctx.resultCountLabel);
		            MenuData.hideKeyboard(mainctx.appContext, view);
	            }
	            mainctx.applyLoginFilter();
	    	}
	    	else
	    	{
	    		// Any other menu id needs a login. With one, the user id is copied into the
	    		// activity and the label and menu are updated. Without one, the login screen is
	    		// started for a result with request code 50010 and a toast is shown, leaving the
	    		// label and menu as they were.
	    		GlobalCache appStatus1 = (GlobalCache)mainctx.getApplication();
	    		if(appStatus1.isLoggedIn())
	    		{
	    			String guid=appStatus1.getUserId();
	    			mainctx.userId=guid;
	    			Log.v("debug", appStatus1.getUserId());
		        	mainctx.resultCountLabel.setText(menutitle); 
		   
		            if(mainctx.menuOpen)
		            {
		            	mainctx.menuOpen = false;
		            	MenuData.slideIn(mainctx.appContext, mainctx.resultPanel, mainctx.resultCountLabel);
		            	MenuData.hideKeyboard(mainctx.appContext, view);
		            }
	    		}
	    		else
	    		{
	    			Log.v("debug","Not Login.");
	    	    	Intent loginIntent = new Intent(mainctx,LoginActivity.class); 
	    	    	loginIntent.putExtra("from", "SearchGMapAct");
	    	    	mainctx.startActivityForResult(loginIntent,50010);
	    	    	Toast.makeText(mainctx.getApplicationContext(),mainctx.getResources().getString(R.string.pref_setting_loginrequired), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    } 
	    else if(menutype.equalsIgnoreCase("ar")) 
	    {
		    // Area corners are stored in degrees and turned into E6 ints by truncation. The centre
		    // is their midpoint: llat 35.0 and rlat 35.2 give (35000000+35200000)/2e6 = 35.1.
		    int llat = (int)(1e6*(Double)hashmap.get("llat"));
			int llng = (int)(1e6*(Double)hashmap.get("llng"));
			int rlat = (int)(1e6*(Double)hashmap.get("rlat"));
			int rlng = (int)(1e6*(Double)hashmap.get("rlng"));
			
			CameraPosition cameraPosition =new CameraPosition.Builder().target(new LatLng((rlat+llat)/2e6,(rlng+llng)/2e6)).zoom(15.5f).bearing(0).tilt(25).build();
	        mainctx.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	        
	        // The point search goes through message 10002, using the new camera target and a
	        // radius taken from the map after the move; MapSearchHandler skips it while cmdType is
	        // "none".
	        Message	uimsg1=mainctx.uiHandler.obtainMessage(10002);
	    	Bundle b1=uimsg1.getData();
	        b1.putInt("LatE6", (int)(cameraPosition.target.latitude*1000000));
	    	b1.putInt("LngE6", (int)(cameraPosition.target.longitude*1000000));
	    	b1.putInt("dis",mainctx.computeRadius(mainctx.map));
	    	
	    	mainctx.uiHandler.sendMessage(uimsg1);
	    	
	    	mainctx.resultCountLabel.setText(menutitle); 
	        if(mainctx.menuOpen){
	        	mainctx.menuOpen = false;
	        	MenuHelper.slideIn(mainctx.appContext, mainctx.resultPanel, mainctx.resultCountLabel);
	        	MenuHelper.hideKeyboard(mainctx.appContext, view);
	        }
	    } 
	    else 
	    {
	    	mainctx.resultCountLabel.setText(menutitle);
	        if(mainctx.menuOpen)
	        {
		        mainctx.menuOpen = false;
		        MenuData.slideIn(mainctx.appContext, mainctx.resultPanel, mainctx.resultCountLabel);
		        MenuData.hideKeyboard(mainctx.appContext, view);
	        }
	    }
	}
}
