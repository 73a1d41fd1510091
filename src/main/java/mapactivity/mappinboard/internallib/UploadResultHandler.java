/*
 * Receives upload results for the placemarker screen on the thread that created this handler. Code
 * 60001 closes the open dialogs and forwards the new photo's guid and file name to uiHandler as a
 * 10021 refresh. Code 60002 closes the dialogs and shows a failure toast.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class UploadResultHandler extends Handler {
		final NewPlacemarker placemarker;

		UploadResultHandler(NewPlacemarker placemarker2) {
			super();
			placemarker = placemarker2;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 60001: {
				// The picker's uploads show loadingDialog, the publish buttons the static
				// progressDialog; either may be open, so both are closed, here and on failure.
				if (placemarker.loadingDialog != null) placemarker.loadingDialog.dismiss();
				// progressDialog is static and is dismissed without a null check, so it must be
				// created, as the publish listeners do, before any result arrives.
				NewPlacemarker.progressDialog.dismiss();
				Log.v("upload", "ok");

				Bundle bundle = msg.getData();
				String photoGuid = bundle.getString("photoguid");
				String filename = bundle.getString("photo_filename");
				Message refreshMsg = placemarker.uiHandler.obtainMessage();
				refreshMsg.what = 10021;
				bundle = refreshMsg.getData();
				bundle.putString("photoguid", photoGuid);
				bundle.putString("photo_filename", filename);
				refreshMsg.setData(bundle);
				placemarker.uiHandler.sendMessage(refreshMsg);
				break;

			}
			case 60002: {
				if (placemarker.loadingDialog != null) placemarker.loadingDialog.dismiss();
				NewPlacemarker.progressDialog.dismiss();
				Log.v("upload", "failed");
				Toast.makeText(placemarker.getApplicationContext(), "上传失败，请重新再试", Toast.LENGTH_LONG).show();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
