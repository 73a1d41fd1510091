/*
 * Finishes the picker with RESULT_OK and returns activity.selectedPaths as a string list under the
 * extra key photolist, for the launching activity's onActivityResult.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	ConfirmClickListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v)
	{
		Intent intent = new Intent();
		intent.putStringArrayListExtra("photolist", activity.selectedPaths);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
