/*
 * Keeps one map marker per string key, so repeated requests for a key reuse the marker already
 * added to the GoogleMap. findKey scans the entries for a reverse lookup. clearMarkers removes
 * every marker from the map before emptying the cache.
 */
package mapactivity.mappinboard.internallib;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MarkerCache2 {

	Map markers = new HashMap();
	
	public Marker getOrAddMarker(GoogleMap theMap, MarkerOptions options, String key)
	{
		if(markers == null)
			markers = new HashMap();
		
		Marker m;
		
		// For a cached key the given options and map are ignored, so position or icon changes are
		// not applied.
		if(markers.containsKey(key))
		{
			m = (Marker) markers.get(key);
		}
		else{
			Marker newM = theMap.addMarker(options);
			markers.put(key, newM);
			m = newM;
		}
		
		return m;
	}
	
	public String findKey(Marker m)
	{
		String retval = "";
		
		Iterator it = markers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			retval = (String) pairs.getKey();
			Marker nextMarker = (Marker) pairs.getValue();
			
			if(nextMarker.equals(m))
			{
				return retval;
			}
		}
		
		// An empty string means the marker is not cached.
		return "";
		
	}
	
	public void clearMarkers()
	{
		if(markers != null)
		{
			Iterator it = markers.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				String key = (String) pairs.getKey();
				Marker nextMarker = (Marker) pairs.getValue();
				nextMarker.remove();
			}	
			markers.clear();
		}
	}
	
}
