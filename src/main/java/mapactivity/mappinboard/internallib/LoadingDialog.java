package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while a photo uploads; the activity's result handler dismisses it.
 */
class LoadingDialog extends ProgressDialog
{
	LoadingDialog(Context context, Activity owner, int iconId)
	{
		super(context);
		setIcon(iconId);
		// The dialog cannot be cancelled. It stays until the result handler dismisses it.
		setCancelable(false);
	}
}
