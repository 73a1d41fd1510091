/*
 * Copies the title field into placemarker.title each time the field loses focus, so code reading
 * that field, such as EditPinClickListener, sees the last typed text. Gaining focus changes
 * nothing.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.EditText;

class TitleFocusListener implements View.OnFocusChangeListener {
		final NewPlacemarker placemarker;

		TitleFocusListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (!hasFocus) {

				EditText eText = (EditText) placemarker
						.findViewById(R.id.txt_title);
				if (null != eText) {
					placemarker.title = eText.getText().toString();
				}

			}

		}
	}
