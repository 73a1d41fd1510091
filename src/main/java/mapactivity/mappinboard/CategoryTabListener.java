/*
 * Handles clicks on the category tab bar. Tab 1, 2 or 3 maps to command 10080, 10085 or 10090, the
 * highlight moves to the clicked tab, and the list restarts at page 1. LoadMoreListener adds
 * catGuid for exactly these three commands. This listener never sets catGuid, so it must already
 * hold the category before any tab is clicked.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

class CategoryTabListener implements View.OnClickListener {
	final  SampleActivity  activity;

	CategoryTabListener(SampleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
			// The listener must be attached only to AddresseTextView tabs; any other view makes
			// this cast throw.
			AddresseTextView addressTextView = (AddresseTextView)v;
			if (addressTextView != null) {
				int tabIndex = addressTextView.tabIndex;
				// Tab 4 passes this range check but has no branch, so it reloads under 10080 and
				// leaves the highlight where it was.
				if (tabIndex > 0 && tabIndex <= 4) {
					
					
					// This default means every accepted tab leaves one of the category commands
					// set, even when no branch below matches.
					activity.cmdType = 10080;
					if (tabIndex == 1)
					{
						activity.cmdType = 10080;
						
						// The two other tab views are cleared back to the plain colour before the
						// clicked one gets the selected background, padding and orange text. The
						// layout must contain tabbar_text1 to tabbar_text3, or findViewById
						// returns null and the next call throws.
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
						activity.cmdType = 10085;	
						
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
						activity.cmdType = 10090;
						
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
	                
		           	// Resetting the adapter and page before reloadList lets the new category start
		           	// from page 1 on an empty list.
		           	activity.adapter.clear();
					activity.adapter.notifyDataSetChanged();
					activity.page = 1;
					activity.reloadList();
										
				}
			}
		}

}
