/*
 * Opens a dialog for saving the current map view as a named map area. The title field starts out
 * with the text in the search box. Save hands that field to SaveMapAreaListener, and Cancel goes
 * to CancelDialogListener.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import mapactivity.mappinboard.R;

class AddMapAreaClickListener implements View.OnClickListener {
	final SearchAMapAct activity;

	AddMapAreaClickListener(SearchAMapAct _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater factory = LayoutInflater.from(activity);
	    // 得到自定义对话框  
        final View DialogView = factory.inflate(R.layout.add_octask_panel, null); 
        // This same EditText instance is passed to SaveMapAreaListener, which reads the title only
        // when Save is pressed.
        EditText octask = (EditText) DialogView.findViewById(R.id.getTitle);
        octask.setText(activity.editAddress.getText());
	    AlertDialog dlg = new AlertDialog.Builder(activity)  
	         .setTitle(activity.getResources().getString(R.string.addMapArea))  
	         .setView(DialogView)  
	         .setPositiveButton(activity.getResources().getString(R.string.save), new SaveMapAreaListener(this, octask))  
	         .setNegativeButton(activity.getResources().getString(R.string.cancel), new CancelDialogListener(this))  
	         .create();
	    dlg.show();
	}
}
