/*
 * Leaves the placemarker screen for the map pin editor, NewPinAMapAct, carrying the current pin
 * state as Intent extras. It then finishes the placemarker activity, so only the editor remains.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class EditPinClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		EditPinClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			Intent startEditMapPin = new Intent(placemarker,
					NewPinAMapAct.class);
			startEditMapPin.putExtra("filename", placemarker.filename);
			startEditMapPin.putExtra("init_mode", placemarker.initMode);

			// Refreshes the stored title from the title field before it is sent. If the field is
			// missing or the read throws, the error is printed and the last stored title is used
			// instead.
			try {
				EditText eText = (EditText) placemarker
						.findViewById(R.id.txt_title);
				placemarker.title = eText.getText().toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
			startEditMapPin.putExtra("title", placemarker.title);
			startEditMapPin.putExtra("lat", placemarker.lat);
			startEditMapPin.putExtra("lng", placemarker.lng);
			startEditMapPin.putExtra("from", placemarker.from);
			startEditMapPin.putExtra("optype", 60600);
			startEditMapPin.putExtra("address", placemarker.address);
			startEditMapPin.putExtra("zoom", placemarker.zoom);
			startEditMapPin.putExtra("cover", placemarker.coverImage);

			// A saved point guid takes precedence; the draft guid is sent only when pointGuid is
			// null or empty.
			if (placemarker.pointGuid == null || placemarker.pointGuid.isEmpty()) {
				startEditMapPin.putExtra("pointguid", placemarker.draftPointGuid);
			} else {
				startEditMapPin.putExtra("pointguid", placemarker.pointGuid);
			}

			startEditMapPin.putExtra("userguid", placemarker.userGuid);
			placemarker.startActivity(startEditMapPin);
			placemarker.finish();
		}
	}
