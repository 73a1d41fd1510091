/*
 * Reads, writes and clears string preferences in a private store named after the context's runtime
 * class, so each activity class gets its own separate store. getPref yields an empty string for
 * missing keys, and writes commit synchronously.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	public static String getPref(Context context, String prefName)
	{
		return context.getSharedPreferences(context.getClass().getName(), 0).getString(prefName, "");
	}
	
	public static void clearPrefs(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(context.getClass().getName(), 0);
		SharedPreferences.Editor edt = prefs.edit();
		
		edt.clear();
		edt.commit();
	}
	
	public static void putPref(Context context, String key, String value)
	{
		SharedPreferences prefs = context.getSharedPreferences(context.getClass().getName(), 0);
		SharedPreferences.Editor edt = prefs.edit();
		
		edt.putString(key, value);
		edt.commit();
	}
}
