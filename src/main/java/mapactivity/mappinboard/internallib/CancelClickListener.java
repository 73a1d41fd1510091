/*
 * Handles the cancel button of the NewPlacemarker screen by asking, in an AlertDialog, whether to
 * drop the current work. The dialog shown depends on whether the screen holds a saved point or
 * only a draft. The Yes buttons hand off to ConfirmClearListener or ConfirmDiscardListener, which
 * call back into the same placemarker. The No buttons do nothing, so the dialog just closes.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		CancelClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			// Draft branch: there is no saved point guid but the draft guid is not the empty
			// string. A null draftPointGuid also passes this test, since "".equals(null) is false.
			if ((placemarker.pointGuid == null
					|| "".equals(placemarker.pointGuid))
					&& !"".equals(placemarker.draftPointGuid)) {
				
				// Only a draft with no position yet, meaning lat and lng are both exactly zero,
				// gets the clear prompt. A draft at any other position leaves the click with no
				// visible effect.
				if(placemarker.lat == 0 && placemarker.lng == 0){
					// 是否丢弃当前内容？
					Resources myResources = placemarker.context.getResources();
					String confirm_dialog_title = myResources
							.getString(R.string.confirm_dialog_title);
					String confirm_dialog_msg = myResources
							.getString(R.string.confirm_clear_current_content);
					new AlertDialog.Builder(placemarker.context)
							.setTitle(confirm_dialog_title)
							.setMessage(confirm_dialog_msg)
							.setPositiveButton(android.R.string.yes,
									new ConfirmClearListener(this))
							.setNegativeButton(android.R.string.no,
									new NoOpDialogListener(this))
							.setOnCancelListener(null).show();
				}
			} else {
				// 是否放弃当前的地点？
				if (placemarker.pointGuid != null
						&& !"".equals(placemarker.pointGuid)) {
					// The title comes from resources, while the message text below is written
					// directly into the code.
					String confirm_dialog_title = placemarker.context
							.getResources().getString(
									R.string.confirm_dialog_title);
					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
							placemarker.context);
					builder.setTitle(confirm_dialog_title);
					builder.setMessage("是否要取消\"新建图文\"？");
					builder.setPositiveButton(android.R.string.yes,
							new ConfirmDiscardListener(this));
					builder.setNegativeButton(android.R.string.no,
							new NoOpDialogListener2(this));
					builder.setOnCancelListener(null);
					builder.show();
				}
			}
		}
	}
