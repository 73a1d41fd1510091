/*
 * Returns from the bottom editor to the list. It shows the list view and the overlay layout, hides
 * layout_bottom, and empties edtBox, so an unsent note is dropped.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

class ShowListClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		ShowListClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			placemarker.getListView().setVisibility(android.view.View.VISIBLE);
			((EditText)placemarker.findViewById(R.id.edtBox)).setText("");
			// layout_bottom must be in the current layout; overlay_layout may be absent, and is
			// then skipped.
			RelativeLayout rlBottomEditor = ((RelativeLayout)placemarker
					.findViewById(R.id.layout_bottom));
			rlBottomEditor.setVisibility(android.view.View.GONE);
			
			RelativeLayout rlOverlayLayout = ((RelativeLayout)placemarker
					.findViewById(R.id.overlay_layout));
			
			if(rlOverlayLayout != null){
				rlOverlayLayout.setVisibility(android.view.View.VISIBLE);
			}
			
		}
	}
