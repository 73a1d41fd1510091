/*
 * A dialog button listener that hands every click, whatever button index it receives, to the
 * owning activity's pasteLinkUrl.
 */
package mapactivity.mappinboard;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
	final SampleActivity activity;
	DialogConfirmListener(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}

	public void onClick(DialogInterface dialog, int whichButton)
	{
		activity.pasteLinkUrl();
	}
}
