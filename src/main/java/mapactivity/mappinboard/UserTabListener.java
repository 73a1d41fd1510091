/*
 * Handles clicks on a four-tab bar listing items of the user named by the tab's objectId. An
 * accepted tab 1 to 4 sets command 10010, 10015, 10016 or 10017, moves the orange highlight to
 * that tab and stores the objectId as ownerGuid before the list restarts at page 1. Only these
 * four commands make LoadMoreListener send ownerGuid rather than the signed-in userGuid. Every tab
 * click here therefore loads the owner's data.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

class UserTabListener implements View.OnClickListener {
	final  SampleActivity  activity;

	UserTabListener(SampleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
			// The listener must be attached only to AddresseTextView tabs; any other view makes
			// this cast throw.
			AddresseTextView addressTextView = (AddresseTextView)v;
			if (addressTextView != null) {
				// With a null or empty objectId there is no owner to load, so the click changes
				// nothing and no reload happens.
				if(addressTextView.objectId != null
						&& !addressTextView.objectId.equals("")) {
					int tabIndex = addressTextView.tabIndex;
					// Every index from 1 to 4 has a branch, so an accepted click always sets one
					// of the four owner commands.
					if (tabIndex > 0 && tabIndex <= 4) {
						
						
						// This default is always replaced by one of the branches below, because
						// only tabs 1 to 4 reach this point.
						activity.cmdType = 10010;
						if (tabIndex == 1)
						{
							activity.cmdType = 10010;
							
							// Each branch clears three of the four tab views (tabbar_text1 to
							// tabbar_text3 and tabbar_text_share) and highlights the remaining
							// one. All four must exist in the layout, or findViewById returns null
							// and the next call throws.
							AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text_share);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
							tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
						    tabTextView.setPadding(0, 0, 6, 5);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
						}
						else if (tabIndex == 2)
						{
							activity.cmdType = 10015;	
							
							// Tab 2 clears tabs 1, 3 and the share view before highlighting
							// tabbar_text2.
							AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text_share);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
							tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
							tabTextView.setPadding(0, 0, 6, 5);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
						}
						else if (tabIndex == 3)
						{
							activity.cmdType = 10016;
							
							// Tab 3 clears tabs 1, 2 and the share view before highlighting
							// tabbar_text3.
							AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text_share);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
							tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
							tabTextView.setPadding(0, 0, 6, 5);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
						}
						else if (tabIndex == 4)
						{
							// Tab 4 highlights the share view, tabbar_text_share, and clears the
							// three numbered tab views.
							activity.cmdType = 10017;
							
							AddresseTextView tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text1);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text2);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text3);
							tabTextView.setBackgroundDrawable(null);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.my_text_color));
							tabTextView = (AddresseTextView)activity.findViewById(R.id.tabbar_text_share);
							tabTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.slected_background));
							tabTextView.setPadding(0, 0, 6, 5);
							tabTextView.setTextColor(activity.getResources().getColor(R.color.orange));
						}
						
		                // ownerGuid is set after the branches but before the reload, so the first
		                // load and later load-more calls use this owner: the load request sends it
		                // as userguid for these four commands.
		                activity.ownerGuid = addressTextView.objectId;
		                
			           	// Resetting the adapter and page to 1 means the owner's list starts from
			           	// an empty view on its first page.
			           	activity.adapter.clear();
						activity.adapter.notifyDataSetChanged();
						activity.page = 1;
						activity.reloadList();
											
					}
				}
			}
		}

}
