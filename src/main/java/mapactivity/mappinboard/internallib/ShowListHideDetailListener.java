/*
 * Returns from the detail panel to the list. It shows the list and the overlay layout, hides
 * layout_detail and empties edtBox. It differs from ShowListClickListener only in the panel it
 * hides.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

class ShowListHideDetailListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		ShowListHideDetailListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			placemarker.getListView().setVisibility(android.view.View.VISIBLE);
			((EditText)placemarker.findViewById(R.id.edtBox)).setText("");
			// layout_detail must be in the current layout; overlay_layout may be absent, and is
			// then skipped.
			RelativeLayout rlBottomEditor = ((RelativeLayout)placemarker
					.findViewById(R.id.layout_detail));
			rlBottomEditor.setVisibility(android.view.View.GONE);

			RelativeLayout rlOverlayLayout = ((RelativeLayout)placemarker
					.findViewById(R.id.overlay_layout));
			
			if(rlOverlayLayout != null){
				rlOverlayLayout.setVisibility(android.view.View.VISIBLE);
			}
		}
	}
