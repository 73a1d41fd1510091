/*
 * Keeps one AMap marker per string key. getOrAddMarker adds a marker only for an unseen key,
 * findKeyByMarker maps a marker back to its key, and clearMarkers removes every cached marker from
 * the map and then empties the cache.
 */
package mapactivity.mappinboard.internallib;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MarkerCache {

	Map markers = new HashMap();

	public Marker getOrAddMarker(AMap baiduMap, MarkerOptions options,
			String key) {
		if (markers == null) {
			markers = new HashMap();
		}

		Marker marker = null;
		// For a known key the options are ignored and the cached marker is returned unchanged.
		if (markers.containsKey(key)) {
			marker = (Marker) markers.get(key);
		} else {
			marker = baiduMap.addMarker(options);
			markers.put(key, marker);
		}
		return marker;
	}
	
	public String findKeyByMarker(Marker marker) {
		for (Object entry: markers.entrySet()) {
			String key = (String) ((Map.Entry)entry).getKey();
			Marker m = (Marker) ((Map.Entry)entry).getValue();

			if (m.equals(marker)) {
				return key;
			}
			
		}
		
		// Returned when no cached marker equals the argument.
		return "";
	}

	@SuppressWarnings("rawtypes")
	public void clearMarkers() {
		if (markers != null) {
			Iterator it = markers.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				String key = (String) pairs.getKey();
				
				Marker marker = (Marker) pairs.getValue();
				
				marker.remove();
			}
			markers.clear();
		}
	}
}
