/*
 * Handles the confirm button of the new-trip dialog. It closes the dialog, reads the typed name,
 * echoes it in a toast, and starts CreateTripTask with a fresh random id and that name.
 */
package mapactivity.mappinboard.internallib;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

class ConfirmNewTripClickListener implements View.OnClickListener 
{
	final NewTripClickListener owner;
	private final Dialog dialog;

	ConfirmNewTripClickListener(NewTripClickListener newTripClickListener,
			Dialog dialog) {
		owner = newTripClickListener;
		this.dialog = dialog;
	}

	public void onClick(View v) 
	{
		dialog.dismiss();

		final EditText input = (EditText) this.dialog.findViewById(R.id.new_trip_ed);
		
		String input_text = input.getText().toString();

		Toast.makeText(owner.adapter.activity, input_text, Toast.LENGTH_SHORT).show();

		String tripId = UUID.randomUUID().toString();

		// Order matters here, because CreateTripTask reads index 0 as the trip id and index 1 as
		// the title. An empty name is not rejected.
		new CreateTripTask(owner.adapter).execute(new String[]{tripId, input_text});
	}
}
