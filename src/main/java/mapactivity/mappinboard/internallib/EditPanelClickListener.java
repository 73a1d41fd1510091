/*
 * Handles the edit action on the place detail screen. Logged-out users are sent to LoginActivity
 * for a result under request code 50010 and shown a login-first toast. Logged-in users get the
 * header retitled, the panel shown and the detail submenu hidden, and then message 80000 goes to
 * placeDetailHandler.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mapactivity.mappinboard.R;

class EditPanelClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	EditPanelClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		GlobalCache application = (GlobalCache) activity.getApplication();
		boolean k = application.isLoggedIn();

		Intent intent;
		
		if (!k)/* 未登录 */
		{
			Log.v("debug", "Not Login.");

			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("from", "PlaceDetailAct");
			// Request code 50010 is the same one PickLocationListener uses, so the activity's
			// result handling receives both under one code.
			activity.startActivityForResult(intent, 50010);

			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.toast_login_first),
					Toast.LENGTH_SHORT).show();
		} else {
			// 显示编辑面板
			TextView tv = (TextView) activity.findViewById(R.id.header);
			if (tv != null) {
				tv.setText(activity.getResources().getString(
						R.string.album_action_edit));
			}
			
			// 编辑面板
			LinearLayout mainMenu = (LinearLayout) activity.findViewById(R.id.panel);
			// Unlike the header and the submenu, mainMenu is not null-checked, so the layout must
			// contain R.id.panel.
			mainMenu.setVisibility(View.VISIBLE);
			
			 // 详细页面 
			LinearLayout editPanel = (LinearLayout) activity.findViewById(R.id.discover_platform_submenu_bar);
			if(editPanel != null ) {
				editPanel.setVisibility(View.GONE);
			}

			// Message 80000 asks placeDetailHandler to fill the panel; it is sent after the panel has
			// been made visible.
			Message hbookHandleMessage = activity.placeDetailHandler.obtainMessage(80000);
			activity.placeDetailHandler.sendMessage(hbookHandleMessage);
		}
		
	}
}
