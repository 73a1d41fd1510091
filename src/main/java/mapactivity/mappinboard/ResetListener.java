/*
 * Handles a three-item menu. Index 10 reloads the current query from page 1. Index 15 switches
 * back to command 10002 with the lat, lng and distance filter cleared before reloading. Index 20
 * only shows a coming-soon toast.
 */
package mapactivity.mappinboard;

import android.widget.Toast;

import mapactivity.mappinboard.internallib.OnPopupItemSelectedListener;
import mapactivity.mappinboard.internallib.MenuGroup;

class ResetListener implements OnPopupItemSelectedListener {
	final  SampleActivity  activity;

	ResetListener(SampleActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onItemSelected(MenuGroup parent, int position, int index) {
		if (index == 10) {
			activity.adapter.clear();
			activity.adapter.notifyDataSetChanged();
			activity.page = 1;
			activity.reloadList();
	    }
	    else if (index == 15) {
	    	activity.cmdType = 10002;
	    	// These three are zeroed because LoadMoreListener sends them with every request. The
	    	// llat, llng, rlat and rlng values keep whatever a route tab last set.
	    	activity.lat = 0.0d;
   		 	activity.lng = 0.0d;
	    	activity.distance = 0.0d;
	    	activity.adapter.clear();
			activity.adapter.notifyDataSetChanged();
			activity.page = 1;
			activity.reloadList();
	    }
	    else if (index == 20) {
	        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.comingsoon), Toast.LENGTH_SHORT).show();
	    }
	    		 
	}

}
