/*
 * Handles taps on the comment button. It finds the text box with id 123456 next to the button. If
 * the user is logged in and an item is loaded, it starts a CommentTask with the user id, the item
 * guid, the item type and the typed text. If the user is not logged in, it opens the login screen
 * for a result and shows a hint.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CommentButtonListener implements android.view.View.OnClickListener {
	final ObjectDetailHandler handler;
	
	CommentButtonListener(ObjectDetailHandler ownerHandler) {		
		handler = ownerHandler;
	}

	@Override
	public void onClick(View v) {
		android.view.ViewParent parent = v.getParent();
		View parentv = (View) parent;
		// The id matches the EditText built in ObjectDetailHandler's comment row, which shares
		// this button's parent; if it is absent the tap does nothing.
		EditText inputOption = (EditText)parentv.findViewById (123456);
		if (inputOption != null)
		{
			String userId = "00000000-0000-0000-0000-000000000000";
			GlobalCache app = (GlobalCache) handler.activity.getApplication();
			// When logged in but no item is loaded, neither branch runs and the tap is ignored.
			if (app.isLoggedIn()) {
			if (handler.activity.item != null) {
				userId = app.getUserId();
			new CommentTask(handler.activity).execute(
					userId,
					"00000000-0000-0000-0000-000000000000",
					handler.activity.item.photoGuid,
					handler.activity.item.itemType,
					inputOption.getText().toString());
		}
			} else {
	    	Intent myIntent = new Intent(handler.activity, LoginActivity.class);
	    	// prepare to receive result
	    	myIntent.putExtra("from", "ObjectDetailAct");
	    	// 50010 is the request code the activity's onActivityResult receives when login
	    	// returns.
	    	handler.activity.startActivityForResult(myIntent, 50010);
	    	Toast toast = Toast.makeText(handler.activity.getApplicationContext(),
	       	 handler.activity.getResources().getString(R.string.hint_login), Toast.LENGTH_SHORT);
	       	toast.show();
		    	}
		}	
	}
}
