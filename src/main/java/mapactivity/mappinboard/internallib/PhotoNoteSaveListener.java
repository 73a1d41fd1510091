/*
 * Sends the caption typed in edittext_note for a photo item to the placemarker's draftHandler,
 * then clears the field. It follows the same pattern as the note save: a draft point uses one
 * message code and a saved point another. The Bundle names the point, the selected adapter item
 * and its position, and leaves both item guids empty.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

class PhotoNoteSaveListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		PhotoNoteSaveListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			// Any empty string counts as empty here, as in the other listeners.
			if ("".equals(placemarker.pointGuid) && "".equals(placemarker.draftPointGuid)) {
				// Nothing is sent when both guids are empty strings, so a press before any point
				// or draft exists is ignored.
				return;
			}
			EditText textNote = ((EditText)placemarker.findViewById(R.id.edittext_note));
			
			Message noteMsg = null;
			if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid)) {
				noteMsg = placemarker.draftHandler
						.obtainMessage(80052);
				noteMsg.what = 80052;
			} else if (!"".equals(placemarker.pointGuid)) {
				placemarker.draftHandler.obtainMessage();
				noteMsg = placemarker.draftHandler
						.obtainMessage(80051);
				noteMsg.what = 80051;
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
			bdl.putString("itemtp", "photo");
			bdl.putInt("idx", idx);
			bdl.putString("itemguid_clicked", placemarker.adapter.selectedGuid);
			bdl.putString("itemguid_dt", "");
			bdl.putString("itemguid_op", "");
			bdl.putString("title", textNote.getText().toString());
			textNote.setText("");
			noteMsg.setData(bdl);
			placemarker.draftHandler.sendMessage(noteMsg);
		}
	}
