/*
 * Sends the text typed in edtBox to the placemarker's draftHandler as a note item, then clears the
 * box. The message code is chosen from the adapter's action state and from which guid the screen
 * holds. The Bundle carries the point, the selected item's guid and its position, counted by the
 * adapter as the topics before it. It also carries two item guids, which are stored back on the
 * placemarker.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import java.util.UUID;

class NoteSaveClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		NoteSaveClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			// Any empty string counts as empty, as in the other listeners.
			if ("".equals(placemarker.pointGuid) && "".equals(placemarker.draftPointGuid)) {
				return;
			}
			EditText textNote = ((EditText)placemarker.findViewById(R.id.edtBox));
			
			Message noteMsg = null;
			// Case order matters: a "new" action state wins even when a saved point exists, and it
			// is the only case that creates fresh random item guids. The draft case clears both
			// guids, and the saved-point case keeps whatever guids the placemarker already holds.
			if (placemarker.adapter.actionState.equalsIgnoreCase("new")) {
				noteMsg = placemarker.draftHandler
						.obtainMessage(10013);
				noteMsg.what = 10013;
				placemarker.itemGuidDt = UUID.randomUUID().toString();
				placemarker.itemGuidOp = UUID.randomUUID().toString();
			} else if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid)) {
				noteMsg = placemarker.draftHandler
						.obtainMessage(10019);
				noteMsg.what = 10019;
				placemarker.itemGuidDt = "";
				placemarker.itemGuidOp = "";
			} else if (!"".equals(placemarker.pointGuid)) {
				placemarker.draftHandler.obtainMessage();
				noteMsg = placemarker.draftHandler
						.obtainMessage(10015);
				noteMsg.what = 10015;
			}
			Bundle bdl = noteMsg.getData();
			bdl.putString("userguid", placemarker.userGuid);
			if ("".equals(placemarker.pointGuid)) {
				bdl.putString("tp", "point_draft");
				bdl.putString("pointguid", placemarker.draftPointGuid);
			} else {
				bdl.putString("tp", "point");
				bdl.putString("pointguid", placemarker.pointGuid);
			}
			
			int idx = placemarker.adapter.countTopicsBefore(placemarker.adapter.selectedGuid);
			bdl.putString("itemtp", "nt");

			bdl.putInt("idx", idx);
			bdl.putString("itemguid_clicked", placemarker.adapter.selectedGuid);
			bdl.putString("itemguid_dt", placemarker.itemGuidDt);
			bdl.putString("itemguid_op", placemarker.itemGuidOp);
			
			bdl.putString("note", textNote.getText().toString());
			textNote.setText("");
			noteMsg.setData(bdl);
			placemarker.draftHandler.sendMessage(noteMsg);
		}
	}
