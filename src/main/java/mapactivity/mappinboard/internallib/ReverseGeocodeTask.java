/*
 * Looks up an address in the background with LocationTracker.reverseGeocode, passing latitude and
 * longitude strings and "zh-cn". On the main thread it then writes the address into the activity's
 * address label with the lbl_address prefix.
 */
package mapactivity.mappinboard.internallib;

import android.os.AsyncTask;
import android.widget.TextView;

class ReverseGeocodeTask extends AsyncTask {
	final NewPinAMapAct activity;

	ReverseGeocodeTask(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	protected Object translateAddress(String... address) {
		String latitudeText = address[0];
		String longtitudeText = address[1];
		String geocoderResult = null;
		// A failed lookup is logged and returns null, which onPostExecute skips, so the label
		// keeps its text.
		try {
			geocoderResult = LocationTracker.reverseGeocode(latitudeText,
					longtitudeText, "zh-cn");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return geocoderResult;
	}

	@Override
	protected Object doInBackground(Object... address) {
		return this.translateAddress((String[]) address);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			try {
				String newAddress = result.toString();
				if (newAddress == null) {
				} else {
					activity.addressLabel = (TextView) this.activity
							.findViewById(R.id.address_label);
					// Without an address_label view nothing is stored, not even activity.address.
					if (activity.addressLabel != null) {
						activity.initialAddress = this.activity.getResources()
								.getString(R.string.lbl_address)
								+ "   "
								+ newAddress;
						if (activity.initialAddress != null) {
							activity.addressLabel
									.setText(activity.initialAddress);
							// the address saved with the pin is the one the label shows
							activity.address = newAddress;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
