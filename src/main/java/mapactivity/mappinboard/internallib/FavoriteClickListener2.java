/*
 * Sends message 50700 to loaderHandler for a clicked DividerView when the user is logged in, with
 * the view's value as favguid and the user id; when logged out it opens LoginActivity and shows a
 * login-first toast.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mapactivity.mappinboard.R;

class FavoriteClickListener2 implements View.OnClickListener {
	final PlaceDetailAct activity;

	FavoriteClickListener2(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		DividerView dividerView;

		dividerView = (DividerView) v;
		// With no loaderHandler the click does nothing at all, not even the login prompt.
		if (activity.loaderHandler != null) {
			GlobalCache application = (GlobalCache) activity.getApplication();
			boolean k = application.isLoggedIn();
			if (k) {
				// The guid comes from the view's value field, where AddPlaceClickListener reads
				// label and hint.
				String placeGuid = dividerView.value;
				String userGuid = application.getUserId();

				Bundle lbundle = new Bundle();
				lbundle.putString("favguid", placeGuid);
				lbundle.putString("userguid", userGuid);

				Message message = activity.loaderHandler.obtainMessage();
				message.setData(lbundle);
				message.what = 50700;
				activity.loaderHandler.sendMessage(message);
			} else {
				// 未登录
				Log.v("debug", "Not Login.");

				intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from", "PlaceDetailAct");
				// Started with startActivity rather than for a result, so no result comes back
				// here after login.
				activity.startActivity(intent);
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getResources().getString(
								R.string.toast_login_first), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
