/*
 * Handles a tap on the comment-post button built by PlaceDetailHandler. If the user is logged in,
 * non-blank text is sent to CommentCreateTask for the current place; a logged-out user is sent to
 * LoginActivity instead.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mapactivity.mappinboard.R;

class CommentSubmitListener implements View.OnClickListener {

    final PlaceDetailHandler owner;

    CommentSubmitListener(PlaceDetailHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(View v) {
        // The EditText is found through the button's parent, so both views must share one
        // container, as the footer built for message 101011 arranges.
        final View parent = (View)v.getParent();

		EditText edittextcontent = (EditText) parent.findViewById(123456);

		if (!edittextcontent.getText().toString().trim().equalsIgnoreCase("") && edittextcontent != null) {
	        	GlobalCache cache = (GlobalCache) owner.activity.getApplication();
				// Check if account is logged in
				if (cache.isLoggedIn()) {
					if (owner.activity.placeGuid != null) {
						// Arguments go in this order: user id, zero parent guid, place guid,
						// target type and the untrimmed text. Nothing is posted when placeGuid is
						// null.
						new CommentCreateTask(owner.activity).execute(new String[] { cache.getUserId(),
								"00000000-0000-0000-0000-000000000000", owner.activity.placeGuid, "place", edittextcontent.getText().toString() });
					}
				} else {
					Intent intent = new Intent(owner.activity, LoginActivity.class);
					intent.putExtra("from", "ObjectDetailAct");
					owner.activity.startActivityForResult(intent, 50010);
					Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getResources().getString(R.string.need_log), Toast.LENGTH_SHORT).show();
				}
		}
    }
}
