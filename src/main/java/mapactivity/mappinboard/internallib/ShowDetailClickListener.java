/*
 * Save-as-draft button. With a saved point, it calls sendDraftSave with that guid. With only a
 * draft, it turns instruction_text red and shows a notice that no place has been chosen.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lurencun.android.system.ActivityUtil;

class ShowDetailClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		ShowDetailClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			if ((placemarker.pointGuid == null
					|| placemarker.pointGuid.isEmpty())
					&& !"".equals(placemarker.draftPointGuid)) {
				// 没有选择地点时提示用户
				TextView instructionText = (TextView) placemarker.findViewById(R.id.instruction_text);
				// Both the red text and the notice appear only when instruction_text exists in the
				// layout.
				if (instructionText != null) {
					instructionText.setText("您尚未选择地点");
					instructionText.setTextColor(Color.RED);
					ActivityUtil.show(placemarker,
							"您尚未选择地点，请选择图文（标记点）地点");
				}
			} else {
				if (placemarker.pointGuid != null
						&& !placemarker.pointGuid.isEmpty()) {
					placemarker.sendDraftSave(placemarker.pointGuid);
				}
			}
		}
	}
