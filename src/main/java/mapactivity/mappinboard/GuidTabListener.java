/*
 * Handles clicks on a four-tab bar whose fourth tab is the share view. A click counts only when
 * the tab view carries a non-empty objectId. Its tab number then picks command 10005, 10035, 10045
 * or 10009, and the highlight moves across all four tab views. The objectId is then stored as
 * ownerGuid before the list is cleared and reloaded from page 1, so the first load and later pages
 * see the same state.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

class GuidTabListener implements View.OnClickListener {
	final  SampleActivity  activity;

	GuidTabListener(SampleActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onClick(View v) {
		
			// The listener must be attached only to AddresseTextView tabs; any other view makes
			// this cast throw.
			AddresseTextView addressTextView = (AddresseTextView)v;
			if (addressTextView != null) {
				// A null or empty objectId makes the click do nothing. The command, the highlight,
				// ownerGuid and the list all stay as they were.
				if(addressTextView.objectId != null
						&& !addressTextView.objectId.equals("")) {
					int tabIndex = addressTextView.tabIndex;
					// Every index from 1 to 4 has its own branch here, so an accepted click always
					// moves the highlight.
					if (tabIndex > 0 && tabIndex <= 4) {
						
						
						// This default is overwritten by every branch below, because the range
						// check lets only 1 to 4 through.
						activity.cmdType = 10005;
						if (tabIndex == 1)
						{
							activity.cmdType = 10005;
							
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
							activity.cmdType = 10035;	
							
							// Tab 2 clears tabs 1, 3 and the share view, then highlights
							// tabbar_text2, using the same padding and colours as the other
							// branches.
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
							activity.cmdType = 10045;
							
							// Tab 3 clears tabs 1, 2 and the share view, then highlights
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
							// Tab 4 highlights the share view, tabbar_text_share, and clears all
							// three numbered tab views.
							activity.cmdType = 10009;
							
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
						
		                // ownerGuid is stored here, but the load-more request sends it only for
		                // commands 10010 to 10017, which none of these tabs set, so those loads send
		                // userGuid.
		                activity.ownerGuid = addressTextView.objectId;
		                
			           	// The adapter is emptied and page reset to 1 only after ownerGuid is
			           	// stored, so reloadList sees the new state.
			           	activity.adapter.clear();
						activity.adapter.notifyDataSetChanged();
						activity.page = 1;
						activity.reloadList();
											
					}
				}
			}
		}

}
