/*
 * Receives AMap reverse-geocoding results. On code 0 it shows the formatted address after the
 * lbl_address prefix and stores it on the activity. When that address is empty, it falls back to
 * ReverseGeocodeTask with geocodeLatitude and geocodeLongitude. Forward geocoding results are
 * ignored.
 */
package mapactivity.mappinboard.internallib;

import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;

class RegeocodeListener implements OnGeocodeSearchListener {
	final NewPinAMapAct activity;

	RegeocodeListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			String addrFound = result.getRegeocodeAddress().getFormatAddress();
			activity.addressLabel = (TextView) this.activity
					.findViewById(R.id.address_label);
			activity.initialAddress = this.activity.getResources().getString(
					R.string.lbl_address)
					+ "   " + addrFound;
			activity.addressLabel.setText(activity.initialAddress);
			activity.address = addrFound;
			// At this point the label already shows only the prefix; ReverseGeocodeTask replaces
			// it if its own lookup returns an address.
			if (addrFound.equalsIgnoreCase("")) {
				String lat = Double.valueOf(activity.geocodeLatitude)
						.toString();
				String lng = Double.valueOf(activity.geocodeLongitude)
						.toString();
				activity._getAddressTask = new ReverseGeocodeTask(activity);
				activity._getAddressTask.execute(new String[] { lat, lng });
			}
		}
	}

}
