/*
 * A dialog button listener that keeps the activity it was built with but does nothing when
 * clicked.
 */
package mapactivity.mappinboard;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final SampleActivity activity;
	DialogCancelListener(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}

	public void onClick(DialogInterface dialog, int whichButton)
	{
		return;
	}
}
