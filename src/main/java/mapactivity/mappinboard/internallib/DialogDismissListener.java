/*
 * Dialog button listener that closes the dialog it is attached to, whichever button was pressed;
 * the button index is ignored.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final LoginActivity activity;

    DialogDismissListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Cancelling first lets any cancel listener on the dialog run, and dismiss then makes sure
        // the dialog is closed.
        dialoginterface.cancel();
        dialoginterface.dismiss();
    }
}
