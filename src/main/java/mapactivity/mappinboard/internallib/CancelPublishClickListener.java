/*
 * Closes the share panel and puts the overlay panels back in their normal state. It hides
 * layout_share and panel_buttons2, and shows the panel_button row, the note view and
 * panel_buttons. PublishClickListener ends with the same view changes after it starts an upload.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class CancelPublishClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		CancelPublishClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			RelativeLayout rl = ((RelativeLayout)placemarker
					.findViewById(R.id.layout_share));
			rl.setVisibility(android.view.View.GONE);
			// The child lookups below call rlOverlayLayout.findViewById before the null test on
			// it, so overlay_layout must exist in the current layout for this click to work.
			RelativeLayout rlOverlayLayout = ((RelativeLayout)placemarker.findViewById(R.id.overlay_layout)); // 能够显示层
			LinearLayout layoutone = (LinearLayout) rlOverlayLayout.findViewById(R.id.panel_button);
			if(layoutone != null){
				layoutone.setVisibility(android.view.View.VISIBLE);
			}
			if(rlOverlayLayout != null){
				AddresseTextView ataPanelNote = (AddresseTextView) rlOverlayLayout.findViewById(R.id.pannel_note);
				if(ataPanelNote != null){
					ataPanelNote.setVisibility(android.view.View.VISIBLE);
				}
			}
			
			LinearLayout layoutBtns2 = (LinearLayout) rlOverlayLayout.findViewById(R.id.panel_buttons2);
			if(layoutBtns2 != null){
				layoutBtns2.setVisibility(android.view.View.GONE);
			}
			
			LinearLayout layoutButtons = (LinearLayout) rlOverlayLayout.findViewById(R.id.panel_buttons);
			if(layoutButtons != null){
				layoutButtons.setVisibility(android.view.View.VISIBLE);
			}
		}
	}
