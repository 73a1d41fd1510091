/*
 * Keeps the chosen map provider id in a static field backed by the MAPVENDORSETTINGS preferences,
 * and builds the Intent for the matching search screen. An id of 1 opens SearchAMapAct, and any
 * other id opens SearchGMapAct.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

public final class MapVendor {
	public static final int mapVendorId_AMap = 1;
	
	private static int mapVendorId = MapVendor.mapVendorId_AMap;

	public static final int getVendorId() {
		return mapVendorId;
	}
	
	public static final Intent createMapIntent(Context context) {
		Intent result = null;
		// Resetting first makes AMap the default when nothing is saved, because loadVendorId falls
		// back to the current field value.
		mapVendorId = MapVendor.mapVendorId_AMap;
		MapVendor.loadVendorId(context);
		try {
			if (MapVendor.getVendorId()==MapVendor.mapVendorId_AMap) {
				result = new Intent(context, SearchAMapAct.class);
			} else {
				result = new Intent(context, SearchGMapAct.class);
			}
		} catch (Exception ex) {
			MobclickAgent.reportError(context, ex);
			result = new Intent(context, SearchAMapAct.class);
		}
		return result;
	}
	
	public static final void setVendorId(Context context, int id) {
		mapVendorId = id;
		MapVendor.saveVendorId(context, id);
	}
	
	public static final void loadVendorId(Context context) {
		mapVendorId = context.getSharedPreferences("MAPVENDORSETTINGS", 0).getInt("MAPVENDORID", mapVendorId);
	}
	
	public static final void saveVendorId(Context ctx, int id) {
		ctx.getSharedPreferences("MAPVENDORSETTINGS", 0).edit().putInt("MAPVENDORID", id).commit();
	}
}
