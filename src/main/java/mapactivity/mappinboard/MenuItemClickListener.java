/*
 * Reacts to a tap on the slide-out menu list by rewriting the shared activity's state and
 * reloading its list. The tapped row is looked up by position in MenuHelper.getMenuMaps. Its tp
 * value picks one of four paths: menu entries dispatched by title, trip rows, category rows, or
 * map-area rows carrying a bounding box. Most paths set cmdType, update the title, close the menu
 * if it is open, empty the adapter, reset page to 1 and call reloadList, sometimes then rebuilding
 * the tab bar. Menu entries that do not return early require a logged-in user; without one, login
 * is launched instead.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import app.menu.MenuHelper;
import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.LoginActivity;

/**
 * Holds the activity whose fields it changes directly: menuOpen, cmdType, page, adapter, the tab
 * bar, owner and area bounds.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final SampleActivity activity;
	MenuItemClickListener(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}

    public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
        // resetState is called before the row is read, so every branch, including the login
        // redirect, starts after it.
        activity.resetState();
        
        // pos must index the same order as the visible rows. The casts assume each entry is a
        // HashMap with String title, tp and icon; a missing tp throws NullPointerException at the
        // first equalsIgnoreCase below.
        HashMap<String, Object> menu = (HashMap<String, Object>)MenuHelper.getMenuMaps(activity.context).get(pos);
        //title
        String title = (String)menu.get("title");
        //type
        String      tp = (String )menu.get("tp"   );
        //icon
        String    icon = (String )menu.get("icon" );
        //latlng
        double    llat = 0.0;
        // These bounds stay 0.0 unless the row reaches the final else branch, which reads them
        // from the map.
        double    llng = 0.0;
        double    rlat = 0.0;
        double    rlng = 0.0;
        // For menu rows the title is a key. Branches that only set cmdType and a resource title
        // fall through to the login check below; the others do their own reload and return.
        if(tp.equalsIgnoreCase("menu"))
        {
			if(title.equalsIgnoreCase("login"))
			{
				// login and my share cmdType 10065. Once logged in, the check further down
				// rewrites it to cmdType 10035 with state 20040 and the user as owner.
				activity.cmdType = 10065;
			}
			else if(title.equalsIgnoreCase("my"))
			{
	            // getString takes a string resource id, and its text replaces the key, so the
	            // title bar shows the text rather than the key.
	            title = activity.getResources().getString(2131165334);
	            activity.cmdType = 10065;
	        }
            else if(title.equalsIgnoreCase("mfoto"))
            {
	            title = activity.getResources().getString(2131165334);
	            activity.cmdType = 10005;
	        }
            else if(title.equalsIgnoreCase("mplace"))
            {
	            title = activity.getResources().getString(2131165387);
	            activity.cmdType = 10035;
	        }
            else if(title.equalsIgnoreCase("mtrip"))
            {
	            title = activity.getResources().getString(2131165388);
	            activity.cmdType = 10045;
	        }
            else if(title.equalsIgnoreCase("myfav"))
            {
	            title = activity.getResources().getString(2131165383);
	            activity.cmdType = 10009;
	        }
            else if(title.equalsIgnoreCase("places"))
            {
				// Clears cmdTypeName and catGuid left by an earlier category selection before the
				// list reloads.
				activity.cmdTypeName = "";
				activity.catGuid     = "";
	            title = activity.getResources().getString(2131165389);
	            activity.cmdType = 10030;
	            activity.setTitleText(title);
	    		// The menu is closed only if it is open, which keeps menuOpen in step with the
	    		// slide animation; every reloading branch repeats this guard.
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            // Clearing and notifying before reloadList empties the visible list at once.
	            // Setting page to 1 starts the new listing from its first page.
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();
	        	// Returning here means this entry never goes through the login check below.
	        	return;
	        }
	        // all trip
            else if(title.equalsIgnoreCase("trips") || title.equalsIgnoreCase("alltrip"))
            {
				activity.cmdTypeName = "";
				activity.catGuid     = "";
	            // Unlike the other branches, this one also calls setState with 10040 and an empty
	            // string before setting cmdType to the same 10040.
	            activity.setState(10040, "");
	            title = activity.getResources().getString(2131165396);
            	activity.cmdType = 10040;
	            activity.setTitleText(title);
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();
	        	return;
	        }
            // trip
            else if(title.equalsIgnoreCase("trip"))
            {
				activity.cmdTypeName = "";
				activity.catGuid     = "";
	            // trip sets cmdType 10055 but does not return, so it needs a logged-in user and
	            // reloads only in the login path.
	            title = activity.getResources().getString(2131165400);
	            activity.cmdType = 10055;
            }
			else if(title.equalsIgnoreCase("alltrip_moved"))
			{
	            title = activity.getResources().getString(2131165400);
	            activity.cmdType = 10040;
	        }
            else if(title.equalsIgnoreCase("folwpl"))
            {
				title = activity.getResources().getString(2131165414);
				// folwpl reloads and returns like places, but it then rebuilds the tab bar as
				// feature tabs.
				activity.cmdType = 10100;
	            activity.setTitleText(title);
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();

            	// Create Feat Tabs
            	activity.clearTabs();
            	// clearTabs runs first, so the previous tabs are removed before showFeatTabs
            	// builds new ones. updateTabs then fills them with the folwpl key and the resource
            	// text.
            	activity.showFeatTabs(0.0, 0.0, 0.0, 0.0);
                String address = activity.getResources().getString(2131165414);
            	activity.updateTabs("menu", "folwpl", "folwpl", address, 0.0, 0.0, 0.0, 0.0);
                return;
            }
            else if(title.equalsIgnoreCase("allcat"))
            {
				// allcat keeps title as the raw key and puts the resource text in address. The
				// title bar therefore shows the text, while updateTabs receives tp, the key and
				// icon.
				String address = activity.getResources().getString(2131165409);
				activity.cmdType = 10072;
	            activity.setTitleText(address);
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();

            	// Create All Tabs
            	activity.clearTabs();
            	activity.showAllTabs(0.0, 0.0, 0.0, 0.0);
            	activity.updateTabs(tp, title, icon, address, 0.0, 0.0, 0.0, 0.0);
            	return;
            }
            else if(title.equalsIgnoreCase("feat"))
            {
                String address = activity.getResources().getString(2131165356);
				// feat shares cmdType 10072 and the all-tabs setup with allcat. It also relabels
				// shop_name, but only when the list layout is present.
				activity.cmdType = 10072;
	            activity.setTitleText(address);
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();

            	// Create All Tabs
            	activity.clearTabs();
            	activity.showAllTabs(0.0, 0.0, 0.0, 0.0);
            	activity.updateTabs(tp, title, icon, address, 0.0, 0.0, 0.0, 0.0);
                RelativeLayout thisList = (RelativeLayout)activity.findViewById(R.id.list);
                // findViewById returns null when the id is not in the current layout, so both
                // lookups are guarded before the cast result is used.
                if(thisList != null)
                {
	                AddresseTextView shopName = (AddresseTextView)activity.findViewById(R.id.shop_name);
	                if(shopName != null)
	                {
	                	String shopNameText = activity.getResources().getString(2131165443);
		    			shopName.setText(shopNameText);
	                }
                }
            	return;
            }
            else if(title.equalsIgnoreCase("snars"))
            {
				activity.cmdTypeName = "";
				activity.catGuid     = "";
	            title = activity.getResources().getString(2131165395);
            	activity.cmdType = 10050;
	            activity.setTitleText(title);
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();
            	return;
            }
            else if(title.equalsIgnoreCase("cat"))
            {
				activity.cmdTypeName = "";
				activity.catGuid     = "";
	        	// The menu cat entry keeps catGuid empty. tp cat rows below instead take their
	        	// guid from the row's icon field.
	        	activity.cmdType = 10085;
	            activity.setTitleText(title);
	    		if(activity.menuOpen)
	            {
	    			activity.menuOpen = false;
	            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
	            	MenuHelper.hideKeyboard(activity.context, view);
	            }
	            activity.adapter.clear();
	            activity.adapter.notifyDataSetChanged();
	            activity.page = 1;
	            activity.reloadList();
                activity.setTitleText(title);
            	activity.showMyTabs(0.0, 0.0, 0.0, 0.0);
            	return;
            }
            else if(title.equalsIgnoreCase("trips"))
            {
				title = activity.getResources().getString(2131165396);
	        	activity.cmdType = 10040;
            }
        	// Only fall-through menu entries reach here. The cast requires the application object
        	// to be a GlobalCache, or it throws ClassCastException.
        	GlobalCache globals = (GlobalCache)activity.getApplication();
        	if(globals.isLoggedIn()) 
            {
                // get guid
            	activity.userGuid      = globals.getUserId();
				// get nick name
            	activity.userNickName  = globals.getNickName();
                Log.v("debug", globals.getUserId());
                
                activity.setTitleText(title);

                if(activity.menuOpen)
                {
                	activity.menuOpen = false;
                	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
                	MenuHelper.hideKeyboard(activity.context, view);
                }
                activity.adapter.clear();
                activity.adapter.notifyDataSetChanged();
                activity.page = 1;
                // Example: tapping my sets cmdType 10065. With a logged-in user id, cmdType
                // becomes 10035 and state 20040, and the list reloads. The user's nick name and
                // guid are then copied into the owner fields and shown in the owner header and
                // title.
                if(activity.cmdType == 10065 && activity.userGuid != "")
                {
                	activity.state = 20040;
                	activity.cmdType = 10035;
                	activity.reloadList();
                	// showOwnerHeader
                	activity.ownerNickName = activity.userNickName;
                	activity.ownerGuid     = activity.userGuid;
                	String ownerNickName = activity.userNickName;
                    activity.setTitleText(ownerNickName);
                	activity.showOwnerHeader(activity.ownerNickName, activity.ownerGuid);
                }
                else
                {
                	activity.reloadList();
                }
            }
            else {
            	// Not logged in: the list is not reloaded. LoginActivity is started with request
            	// code 50010, the same code the map intent uses, and a short toast from a string
            	// resource is shown.
            	Log.v("debug", "Not Login.");
            	Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from", "SampleActivity");
                activity.startActivityForResult(intent, 50010);
            	Toast.makeText(activity.getApplicationContext(), activity.getResources().getString( 2131165231 ), Toast.LENGTH_SHORT).show();
            }
        }
        else if(tp.equalsIgnoreCase("trip"))
        {
        	// For trip rows the icon field carries the trip guid. The title names the trip in
        	// trip_title, while the title bar shows a fixed resource string.
        	String ownTripGuid = (String )menu.get("icon" );
        	activity.tripGuid   = ownTripGuid;
        	activity.cmdType = 10060;
        	activity.setTitleText(activity.getResources().getString(2131165400));
            TextView tripTitle = (TextView)activity.findViewById(R.id.trip_title);
            if(tripTitle != null)
            {
            	tripTitle.setText(title);
            }
    		if(activity.menuOpen)
            {
    			activity.menuOpen = false;
            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
            	MenuHelper.hideKeyboard(activity.context, view);
            }
            activity.adapter.clear();
            activity.adapter.notifyDataSetChanged();
            activity.page = 1;
            activity.reloadList();
        }
		// all category
        else if(tp.equalsIgnoreCase("cat"))
        {
        	// Category rows also store their guid in icon. catGuid is assigned before reloadList
        	// is called, and the title text is set both before and after.
        	activity.cmdType = 10085;
            activity.setTitleText(title);
    		if(activity.menuOpen)
            {
    			activity.menuOpen = false;
            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
            	MenuHelper.hideKeyboard(activity.context, view);
            }
            activity.adapter.clear();
            activity.adapter.notifyDataSetChanged();
            activity.page = 1;
        	String ownCategoryGuid = (String )menu.get("icon" );
        	activity.catGuid = ownCategoryGuid;
            activity.setTitleText(title);
        	activity.reloadList();
        	// Create MyTabs
        	activity.clearTabs();
        	activity.showMyTabs(0.0, 0.0, 0.0, 0.0);
        	String address = activity.getResources().getString(2131165409);
        	activity.updateTabs("menu", "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000", address, 0.0, 0.0, 0.0, 0.0);
        }
        else
        {
        	// Any other tp is treated as a map area. llat, llng, rlat and rlng must be Double
        	// values in the row map; a missing entry throws NullPointerException when unboxed.
        	llat = (Double)menu.get("llat");
        	llng = (Double)menu.get("llng");
        	rlat = (Double)menu.get("rlat");
        	rlng = (Double)menu.get("rlng");
            
            activity.setTitleText(title);

            if(activity.menuOpen)
            {
            	activity.menuOpen = false;
            	MenuHelper.slideIn(activity.context, activity.menuLayout, activity.titleView);
            	MenuHelper.hideKeyboard(activity.context, view);
            }

            activity.llat = llat;
            activity.llng = llng;
            activity.rlat = rlat;
            activity.rlng = rlng;

            activity.cmdType = 10069;
            activity.adapter.clear();
            activity.adapter.notifyDataSetChanged();
            activity.page = 1;
            activity.reloadList();
	        // Create Map Tabs
            activity.areaLat  = activity.llat;
            activity.areaLng  = activity.llng;
            activity.areaRLat = activity.rlat;
            activity.areaRLng = activity.rlng;
        	activity.clearTabs();
        	activity.showItemTabs(-1, title, activity.ownerGuid, activity.llat, activity.llng, activity.rlat, activity.rlng);
        	activity.updateTabs(tp, title, icon,  title, activity.llat, activity.llng, activity.rlat, activity.rlng);
        }
	}
}
