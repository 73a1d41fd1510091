package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mapactivity.mappinboard.R;

/**
 * When logged in, this posts 50650 to loaderHandler with the place taken from the view's label and
 * hint. When logged out, it opens login and shows a toast. It does nothing if loaderHandler is
 * null.
 */
class AddPlaceClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	AddPlaceClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		DividerView dividerView;

		dividerView = (DividerView) v;
		if (activity.loaderHandler != null) {
			GlobalCache application = (GlobalCache) activity.getApplication();
			boolean k = application.isLoggedIn();
			if (k) {
				String placeGuid = dividerView.label;
				String placeName = dividerView.hint;
				String userGuid = application.getUserId();

				Bundle lbundle = new Bundle();
				lbundle.putString("placeguid", placeGuid);
				lbundle.putString("title", placeName);
				lbundle.putString("tp", "place");
				lbundle.putString("userguid", userGuid);

				Message message = activity.loaderHandler.obtainMessage();
				message.setData(lbundle);
				message.what = 50650;
				activity.loaderHandler.sendMessage(message);
			} else {
				// 未登录
				Log.v("debug", "Not Login.");

				intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from", "PlaceDetailAct");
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
