/*
 * Saves and restores the map's last position and zoom as three ints in one SharedPreferences file.
 * The keys are lat_e6, lng_e6 and zoomlevel, mapped to TripleInt's first, second and third values.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.content.SharedPreferences;

public class MapStatePrefs {

	public static TripleInt loadMapState(Context context)
	{
		TripleInt retval = new TripleInt();
		
		SharedPreferences pref = context.getSharedPreferences("mappinboard_loc_Status", Context.MODE_APPEND);
			
		// Each missing key reads back as -1.
		retval.setFirst(pref.getInt("lat_e6", -1));   
		retval.setSecond(pref.getInt("lng_e6", -1));
		retval.setThird(pref.getInt("zoomlevel", -1));		
		
		return retval;
	}
	
	
	
	public static void saveMapState(Context context, TripleInt triple)
	{
		SharedPreferences pref = context.getSharedPreferences("mappinboard_loc_Status", Context.MODE_APPEND);

		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("lat_e6", triple.getFirst());
		ed.putInt("lng_e6", triple.getSecond());
		ed.putInt("zoomlevel", triple.getThird());
		
		// commit writes synchronously and returns a success flag, which is not checked here.
		ed.commit();
	}
}
