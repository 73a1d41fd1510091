/*
 * A started Android service whose only behaviour is to announce its lifecycle. Creation, each
 * start request and destruction each show a long toast and write a debug log entry. onBind returns
 * null, so clients cannot bind to it.
 */
package mapactivity.mappinboard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class LocationTracking extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Toast.makeText(this, "LocationTracking Service Created", Toast.LENGTH_LONG).show();
		Log.d("LocationTracking","onCreate");
	}

	@Override
	public void onDestroy() {
		Toast.makeText(this, "LocationTracking Service Stopped", Toast.LENGTH_LONG).show();
		Log.d("LocationTracking","onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Toast.makeText(this, "LocationTracking Service Started", Toast.LENGTH_LONG).show();
		Log.d("LocationTracking","onStart");
	}
}
