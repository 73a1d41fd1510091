/*
 * Handles clicks on the route tab bar. It copies the clicked tab view's start and target
 * coordinates into the activity, then picks a query command from the tab number and from whether a
 * start point is set. It then moves the highlight to the clicked tab, clears the list and reloads
 * from page 1. The coordinates and cmdType written here are the activity state that
 * LoadMoreListener reads to build each page request, so they are all set before reloadList runs.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

class AddressTabListener implements View.OnClickListener {
	final  SampleActivity  activity;

	AddressTabListener(SampleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
		// The listener must be attached only to AddresseTextView tabs, because any other view type
		// makes this cast throw.
		AddresseTextView addressTextView = (AddresseTextView)v;
		if (addressTextView != null) {
			int tabIndex = addressTextView.tabIndex;
			// Tabs 1 to 3 each have a branch. Tab 4 passes this check but matches no branch, so it
			// reloads with the 10002 set just below and leaves the tab highlight unchanged.
			if (tabIndex > 0 && tabIndex <= 4) {
				// The coordinates are copied before the branches run, because each branch tests
				// llat and llng to choose its command.
				activity.llat = addressTextView.latitude;
				activity.llng = addressTextView.longitude;
				activity.rlat = addressTextView.targetLatitude;
				activity.rlng = addressTextView.targetLongitude;
				activity.cmdType = 10002;
				if (tabIndex == 1)
				{
					activity.pendingTab = 1;
					activity.cmdType = 10002;
					activity.cmdType = 10074;
					// A start latitude or longitude of exactly 0.0 counts as unset. Tab 1 ends on
					// 10074 whichever way this test goes.
					if(activity.llat != 0d && activity.llng != 0d)
						activity.cmdType = 10074;
					
					// The other two tabs lose their background and go back to the plain text
					// colour. The clicked tab then gets the selected background, and its padding
					// is set after that because a background drawable with its own padding
					// replaces the view's padding.
					AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
					tabTextView.setBackgroundDrawable(null);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
					tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
					tabTextView.setBackgroundDrawable(null);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
					tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
					tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
				    tabTextView.setPadding(0, 0, 6, 5);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
				}
				else if (tabIndex == 2)
				{
					activity.pendingTab = 2;
					activity.cmdType = 10072;	
					// For example, llat 31.2 and llng 121.5 give 10205, while llat 0.0 gives
					// 10072.
					if(activity.llat != 0d && activity.llng != 0d)
						activity.cmdType = 10205;
					else
						activity.cmdType = 10072;
					
					AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
					tabTextView.setBackgroundDrawable(null);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
					tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
					tabTextView.setBackgroundDrawable(null);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
					tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
					tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
					tabTextView.setPadding(0, 0, 6, 5);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
				}
				else if (tabIndex == 3)
				{
					activity.pendingTab = 3;
					activity.cmdType = 10073;
					if(activity.llat != 0d && activity.llng != 0d)
						activity.cmdType = 10210;
					else
						activity.cmdType = 10073;
					
					AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
					tabTextView.setBackgroundDrawable(null);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
					tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
					tabTextView.setBackgroundDrawable(null);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color)); 
					tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
					tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
					tabTextView.setPadding(0, 0, 6, 5);
					tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
				}
	           	// Clearing the adapter and resetting page to 1 means reloadList starts the new
	           	// command from an empty list on its first page.
	           	activity.adapter.clear();
				activity.adapter.notifyDataSetChanged();
				activity.page = 1;
				activity.reloadList();	
			}
		}
	}

}
