/*
 * Handles a click on a filter tab: the tab's tabIndex picks the list command, the tab's
 * coordinates and guid are copied into the activity, the chosen tab is highlighted and the other
 * two reset, and the list is cleared and reloaded from page one. reloadList reads the activity
 * fields set here, so they must be written before that call.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

	class CategoryFilterClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		CategoryFilterClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView clickedTabView = (AddresseTextView) v;
			if (clickedTabView != null) {
				int clickedPos = clickedTabView.tabIndex;
				// Indexes outside 1 to 4 are ignored; index 4 passes this check but matches no
				// branch below, so it keeps the default command, changes no tab styling and still
				// reloads.
				if (clickedPos <= 0 || clickedPos > 4) return;

				// Both coordinate pairs and the item guid come from the clicked tab and overwrite
				// what the activity held.
				activity.llat = clickedTabView.latitude;
		    	activity.llng = clickedTabView.longitude;
		    	activity.rlat = clickedTabView.targetLatitude;
		    	activity.rlng = clickedTabView.targetLongitude;
				activity.arValue = clickedTabView.itemGuid;	
	
				activity.cmdType = 10008;
				// Each branch highlights one tab: 1 the mappers tab, 2 the stores tab, 3 the my
				// tab.
				if (clickedPos == 1) {
					activity.pendingTab = 1;
					// Tab 1 picks one of three commands: a 'cat' command type in any case with a
					// non-empty catGuid wins. Otherwise an empty arValue keeps the default, and a
					// non-empty one selects the third.
					if (activity.cmdTypeName.equalsIgnoreCase("cat") && !activity.catGuid.equalsIgnoreCase("")) {
			    		activity.cmdType = 10011;
			    	} else {
			    		if (activity.arValue.equalsIgnoreCase("")) {
			    			activity.cmdType = 10008;
			    		} else{
			    			activity.cmdType = 10018;
			    		}
		    		}
					AddresseTextView storeTabView = (AddresseTextView) activity.findViewById(R.id.filter_stores);
					storeTabView.setBackgroundDrawable(null);
					storeTabView.setTextColor(activity.getResources().getColor(R.color.black));
	
					AddresseTextView myTabView = (AddresseTextView) activity.findViewById(R.id.filter_my);
					myTabView.setBackgroundDrawable(null);
					myTabView.setTextColor(activity.getResources().getColor(R.color.black));
					
					AddresseTextView mapperTabView = (AddresseTextView) activity.findViewById(R.id.filter_mappers);
					// The selected tab gets the highlight drawable, right and bottom padding of 6
					// and 5 pixels and the theme text colour; the other two lose their background
					// and turn black.
					mapperTabView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tabbar_selected));
					mapperTabView.setPadding(0,0,6,5);
					mapperTabView.setTextColor(activity.getResources().getColor(R.color.white_theme_color));
				} else if (clickedPos == 2) {
					activity.pendingTab = 2;
					activity.cmdType = 10069;
					
					AddresseTextView mapperTabView = (AddresseTextView) activity.findViewById(R.id.filter_mappers);
					mapperTabView.setBackgroundDrawable(null);
					mapperTabView.setTextColor(activity.getResources().getColor(R.color.black));
					
					AddresseTextView myTabView = (AddresseTextView) activity.findViewById(R.id.filter_my);
					myTabView.setBackgroundDrawable(null);
					myTabView.setTextColor(activity.getResources().getColor(R.color.black));
					
					AddresseTextView storeTabView = (AddresseTextView) activity.findViewById(R.id.filter_stores);
					storeTabView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tabbar_selected));
					storeTabView.setPadding(0,0,6,5);
					storeTabView.setTextColor(activity.getResources().getColor(R.color.white_theme_color));
				} else if (clickedPos == 3) {
					activity.pendingTab = 3;
					activity.cmdType = 10070;
					
					AddresseTextView mapperTabView = (AddresseTextView) activity.findViewById(R.id.filter_mappers);
					mapperTabView.setBackgroundDrawable(null);
					mapperTabView.setTextColor(activity.getResources().getColor(R.color.black));
					
					AddresseTextView storeTabView = (AddresseTextView) activity.findViewById(R.id.filter_stores);
					storeTabView.setBackgroundDrawable(null);
					storeTabView.setTextColor(activity.getResources().getColor(R.color.black));
					
					AddresseTextView myTabView = (AddresseTextView) activity.findViewById(R.id.filter_my);
					myTabView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tabbar_selected));
					myTabView.setPadding(0,0,6,5);
					myTabView.setTextColor(activity.getResources().getColor(R.color.white_theme_color));
				}
				
				// Clearing and notifying the adapter empties the visible list before reloadList
				// fetches page 1 with the new command.
				activity.adapter.clear();
				activity.adapter.notifyDataSetChanged();
				activity.page = 1;
				activity.reloadList();
			} 
		}
	}
