/*
 * Downloads a menu icon off the UI thread and then shows it in the list row that asked for it, but
 * only if that row still shows the same position. MenuAdapter.loadIcon starts it with the
 * parameters url, folder, file name, position and row view, in that order. doInBackground returns
 * the same array, so onPostExecute reads them back by index.
 */
package app.mapmenu;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import mapactivity.mappinboard.internallib.ImageStorage;

class ImageLoadTask extends AsyncTask {
	ImageLoadTask(MenuAdapter aDAP) {
		dap = aDAP;
	}

	final MenuAdapter dap;

	@Override
	protected Object doInBackground(Object... params) {

		String url = (String) params[0];
		String path = (String) params[1];
		String file = (String) params[2];
		try {
			// A failed save is reported through MobclickAgent, using the adapter's activity
			// context, and is then swallowed, so onPostExecute still runs.
			ImageStorage.saveDecodedImage(path, url, file);
		}
		catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(this.dap.activity.getApplicationContext(), e);
		}
		return params;
	}

	@Override
	protected void onPostExecute(Object result) {

		// The indices match the execute order in MenuAdapter.loadIcon: 0 url, 1 folder, 2 file
		// name, 3 position, 4 row view.
		Object[] r = (Object[]) result;
		View imgLayout = (View) r[4];
		String path = (String) r[1];
		String file = (String) r[2];
		int position = (Integer) r[3];
		String url = (String) r[0];

		// if the view is still current, apply the icon
		if (imgLayout != null && (Integer) imgLayout.getTag() == position) {
			File imgFile = new File(path, file);
			// Checking that the file exists covers the failed-download case, in which nothing is
			// shown.
			if (imgFile.exists()) {
				ImageView imgView = (ImageView) imgLayout.findViewById(2131099902);
				// If decoding fails, createFromPath returns null, which clears the image.
				imgView.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getAbsolutePath()));
			}
		}
		else {
			Log.v("lazyLoadImg", "url=" + url);
			Log.v("lazyLoadImg", "imgView.getTag()[" + String.valueOf((Integer) imgLayout.getTag()) + "] == position[" + String.valueOf(position) + "]->" + String.valueOf(((Integer) imgLayout.getTag()).intValue() == position));
		}
		super.onPostExecute(result);
	}
}
