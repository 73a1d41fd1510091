/*
 * Dialog button listener that does nothing, so only the dialog's own button handling, such as
 * dismissal, applies.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
    final SearchAMapAct activity;
    NoopDialogClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
