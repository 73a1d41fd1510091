/*
 * Performs place saves on the Looper it is given and posts each result back to the map screen.
 * Each message carries the place fields in its Bundle. handleMessage picks add or update by the
 * message code, builds a form string for the host's handler.ashx and sends it through
 * HttpUtil.fetchText. It then reports to NewPinAMapAct's mapHandler.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class PlaceSaveHandler extends Handler {
	/**
	 * Weak reference to the owning activity, so a collected activity makes later messages do
	 * nothing. handleMessage casts it to NewPinAMapAct, so only that activity type may be passed
	 * in.
	 */
	private final WeakReference activityRef;

	public PlaceSaveHandler(Activity activity, Looper looper) {
		super(looper);
		activityRef = new WeakReference(activity);
	}

	/**
	 * Returns false when the activity is already gone or the request failed.
	 */
	private boolean addPlace(String userGuid, String pointGuid, String address,
			String title, double lat, double lng, int zoom, short isPublic, String coverImage) {
		try {
			Activity a4 = (Activity) activityRef.get();
			if (a4 == null) {
				return false;
			}
			String rooturl = null;
			Resources res = a4.getResources();
			// The host root comes from the host_rooturl string resource; a fixed root is used only
			// when getResources returns null.
			if (res != null) {
				rooturl = res.getString(R.string.host_rooturl);
			} else {
				rooturl = "http://m.placeboard.example/";
			}
			String httpurl = rooturl + "handler.ashx";
			// Only the address and title are passed through URLEncoder. The user guid, point guid
			// and cover image are appended as given, so they must already be URL-safe. Numbers use
			// Double.toString, for example lat 0.5 becomes "&lat=0.5".
			String httparg = "meth=newplace_app&uid=" + userGuid + "&lat="
					+ Double.toString(lat) + "&lng=" + Double.toString(lng)
					+ "&addr=" + URLEncoder.encode(address) + "&pid="
					+ pointGuid + "&title=" + URLEncoder.encode(title)
					+ "&zm=" + Integer.toString(zoom) + "&ispub="
					+ Short.toString(isPublic) + "&img=" + coverImage;
			String result = HttpUtil.fetchText(httpurl, httparg);
			Log.v("PIN", result);
			// Any reply other than the NETWORKERROR marker counts as success. Exceptions thrown
			// while building or sending the request fall through to false.
			return !"NETWORKERROR".equals(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the same request as addPlace except for the meth value, so the two methods must
	 * change together whenever the parameters change.
	 */
	private boolean updatePlace(String userGuid, String pointGuid,
			String address, String title, double lat, double lng, int zoom, short isPublic, String coverImage) {
		try {
			Activity a4 = (Activity) activityRef.get();
			if (a4 == null) {
				return false;
			}
			String rooturl = null;
			Resources res = a4.getResources();
			if (res != null) {
				rooturl = res.getString(R.string.host_rooturl);
			} else {
				rooturl = "http://m.placeboard.example/";
			}
			String httpurl = rooturl+ "handler.ashx";
			String httparg = "meth=updateplace_app&uid=" + userGuid + "&lat="
					+ Double.toString(lat) + "&lng=" + Double.toString(lng)
					+ "&addr=" + URLEncoder.encode(address) + "&pid="
					+ pointGuid + "&title=" + URLEncoder.encode(title)
					+ "&zm=" + Integer.toString(zoom) + "&ispub="
					+ Short.toString(isPublic) + "&img=" + coverImage;
			String result = HttpUtil.fetchText(httpurl, httparg);
			Log.v("PIN", result);
			return !"NETWORKERROR".equals(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 10011 adds a place and 10013 updates one. Each replies to mapHandler with 10012 or 10014; when
	 * the request failed, isSaving is cleared first, so the reply only closes the progress dialog.
	 */
	@Override
	public void handleMessage(Message msg) {
		Log.v("prototype", Thread.currentThread().getName());
		Activity a4 = (Activity) activityRef.get();
		// Without the activity nothing is done and no reply is sent, so the map screen gets no
		// completion message.
		if (a4 != null) {
			NewPinAMapAct mpa4 = (NewPinAMapAct) a4;
			Bundle bdl = msg.getData();
			String userGuid = null;
			String pointGuid = null;
			String address = null;
			String title = null;
			double lat = 0;
			double lng = 0;
			int zoom = 0;
			short isPublic = 0;
			String cover = null;
			switch (msg.what) {
			case 10011:
				userGuid = bdl.getString("userguid");
				pointGuid = bdl.getString("pointguid");
				address = bdl.getString("addr");
				title = bdl.getString("title");
				lat = bdl.getDouble("lat");
				lng = bdl.getDouble("lng");
				zoom = bdl.getInt("zoom");
				isPublic = bdl.getShort("ispub");
				cover = bdl.getString("cover");
				// The 10012 reply is sent whether or not the save worked; only isSaving tells the
				// map screen which of the two happened.
				if (!addPlace(userGuid, pointGuid, address, title, lat, lng, zoom, isPublic, cover)) mpa4.isSaving = false;

				Message msgSaveComlete = mpa4.mapHandler
						.obtainMessage(10012);
				mpa4.mapHandler.sendMessage(msgSaveComlete);

				break;
			case 10013:
				userGuid = bdl.getString("userguid");
				pointGuid = bdl.getString("pointguid");
				address = bdl.getString("addr");
				title = bdl.getString("title");
				lat = bdl.getDouble("lat");
				lng = bdl.getDouble("lng");
				zoom = bdl.getInt("zoom");
				isPublic = bdl.getShort("ispub");
				cover = bdl.getString("cover");
				// Mirrors case 10011, using the update request and the 10014 reply.
				if (!updatePlace(userGuid, pointGuid, address, title, lat, lng, zoom,isPublic, cover)) mpa4.isSaving = false;

				Message msgUpdateComlete = mpa4.mapHandler
						.obtainMessage(10014);
				mpa4.mapHandler.sendMessage(msgUpdateComlete);

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
