/*
 * Handles each tick in the category dialog and writes it into the activity's checkedFilters,
 * keeping the first two items mutually exclusive without ever leaving both unchecked. Checking
 * item 1 needs a user id. When the activity has none, the id is taken from the logged-in
 * application state; if there is no login, the login screen is started and the tick is not
 * recorded.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class CategoryChoiceListener
    implements android.content.DialogInterface.OnMultiChoiceClickListener
{

    CategoryChoiceListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(DialogInterface dialoginterface, int i, boolean flag)
    {
    	GlobalCache appStatus = (GlobalCache)activity.getApplication();
        // Only checking item 1 is gated here; unchecking it, or ticking any other item, skips the
        // login test.
        if(flag && i == 1 && (activity.userId == null || activity.userId.length() == 0))
        {
        	if(!appStatus.isLoggedIn()){
        		Log.v("debug","Not Login.");
    	    	Intent loginIntent = new Intent(activity,LoginActivity.class); 
    	    	loginIntent.putExtra("from", "SampleActivity");
    	    	activity.startActivityForResult(loginIntent,50010);
    	    	Toast.makeText(activity.getApplicationContext(),activity.getResources().getString(R.string.pref_setting_loginrequired), Toast.LENGTH_SHORT).show();
    		
    		
    			// Returns before checkedFilters changes, so confirming the dialog later still sees
    			// item 1 as unchecked.
    			return;
        	}
        	activity.userId=appStatus.getUserId();
        }
        
        
        activity.checkedFilters[i] = flag;
        // Example: unchecking item 0 while item 1 is off forces item 1 on, both in checkedFilters
        // and in the list, so one of the two stays selected; checking item 0 clears item 1.
        if(i == 0)
        {
            if(activity.checkedFilters[0])
            {
                activity.checkedFilters[1] = false;
                android.widget.ListView listview = ((AlertDialog)dialoginterface).getListView();
                listview.setItemChecked(1, false);
            } else
            if(!activity.checkedFilters[1])
            {
                activity.checkedFilters[1] = true;
                android.widget.ListView listview1 = ((AlertDialog)dialoginterface).getListView();
                listview1.setItemChecked(1, true);
            }
        }
        // Same rule as for item 0, with the two items' roles swapped.
        if(i == 1)
        {
            if(activity.checkedFilters[1])
            {
                activity.checkedFilters[0] = false;
                android.widget.ListView listview2 = ((AlertDialog)dialoginterface).getListView();
                listview2.setItemChecked(0, false);
            } else
            if(!activity.checkedFilters[0])
            {
                activity.checkedFilters[0] = true;
                android.widget.ListView listview3 = ((AlertDialog)dialoginterface).getListView();
                listview3.setItemChecked(0, true);
            }
        }
    }

    final SearchGMapAct activity;
}
