/*
 * Runs map-screen work on the main thread, chosen by msg.what. Case 10001 centres the map on an E6
 * coordinate from the message, replaces the overlays with one draggable marker and shows the
 * reverse-geocoded address. Cases 10012 and 10014 close the progress dialog and, while a save is
 * in progress, open NewPlacemarker with the pin state; 10014 also finishes this screen. Case 10005
 * saves the search text as history and starts a place search. Other codes are ignored.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lurencun.android.system.ActivityUtil;

class MapMessageHandler extends Handler {
	final NewPinAMapAct activity;

	MapMessageHandler(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int the_msg = msg.what;
		switch (the_msg) {
		case 10001: {
			int latitude = 0;
			int longtitude = 0;
			// Stops without moving the map when emptyText holds the "none" string that
			// ChoiceConfirmListener assigns.
			if (this.activity.emptyText == "none") {
				break;
			}
			InputMethodManager mgr = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
			// Coordinates arrive as integer millionths of a degree: a LatE6 of 39904200 becomes
			// 39.9042. A missing key reads as 0.
			latitude = bundle.getInt("LatE6");
			longtitude = bundle.getInt("LngE6");
			double lat = Double.valueOf(latitude / 1e6);
			double lng = Double.valueOf(longtitude / 1e6);
			LatLng point = new LatLng(lat, lng);
			CameraPosition cameraPosition = this.activity.aMap
					.getCameraPosition();
			float currentZoom = cameraPosition.zoom;
			// The zoom is truncated to a whole level, so 15.7 becomes 15. While a marker is
			// placed, the stored zoomLevel is used instead; otherwise the current level is stored
			// for later moves and for the NewPlacemarker extras.
			int zoomLevel = (int) currentZoom;
			if (activity.isMarkerPlaced == true) {
				zoomLevel = activity.zoomLevel;
				activity.isMarkerPlaced = true;
			} else {
				activity.zoomLevel = zoomLevel;
			}
			this.activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					point, zoomLevel));
			// clear removes every marker and overlay, so only the new marker remains.
			this.activity.aMap.clear();
			final MarkerOptions marker = new MarkerOptions()
					.position(point)
					.title("")
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.marker));
			marker.draggable(true);
			this.activity.aMap.addMarker(marker);
			activity.mapView.invalidate();
			activity.addressLabel = (TextView) this.activity
					.findViewById(R.id.address_label);
			String addrFound = "";
			// reverseGeocode takes an E6 GeoPoint, so the degrees are multiplied back by 1E6 and
			// cast, which truncates toward zero.
			GeoPoint geoPointE6 = new GeoPoint((int) (lat * 1E6),
					(int) (lng * 1E6));
			Address street = activity.reverseGeocode(this.activity.contextRef,
					geoPointE6);
			// When the result is null, the label and the stored address keep their earlier values.
			if (street != null) {
				addrFound = street.getAddressLine(0);
				activity.address = addrFound;
				activity.initialAddress = this.activity.getResources()
						.getString(R.string.lbl_address)
						+ "   "
						+ street.getAddressLine(0);
				addrFound = activity.initialAddress;
				if (this.activity.addressLabel != null) {
					this.activity.addressLabel.setText(addrFound);
				}
			}
		}
			break;
		case 10014: {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			// The extras pass the current and last coordinates, zoom, address, guid, title, file
			// name and init mode. This case then finishes the activity, while 10012 leaves it on
			// the back stack.
			if (activity.isSaving == true) {
				Intent intent = new Intent(activity, NewPlacemarker.class);
				intent.putExtra("lat", activity.latitude);
				intent.putExtra("lng", activity.longitude);
				intent.putExtra("lat_last", activity.lastLatitude);
				intent.putExtra("lng_last", activity.lastLongitude);
				intent.putExtra("zoom", activity.zoomLevel);
				intent.putExtra("address", activity.address);
				intent.putExtra("pointguid", activity.pointGuid);
				intent.putExtra("from", "newpinamapact");
				intent.putExtra("title", activity.title);
				intent.putExtra("filename", activity.fileNameExtra);
				intent.putExtra("init_mode", activity.initMode);
				activity.startActivity(intent);
				activity.finish();
			}
		}
			break;
		case 10012: {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			if (activity.isSaving == true) {
				Intent intent = new Intent(activity, NewPlacemarker.class);
				intent.putExtra("lat", activity.latitude);
				intent.putExtra("lng", activity.longitude);
				intent.putExtra("lat_last", activity.lastLatitude);
				intent.putExtra("lng_last", activity.lastLongitude);
				intent.putExtra("zoom", activity.zoomLevel);
				intent.putExtra("address", activity.address);
				intent.putExtra("pointguid", activity.pointGuid);
				intent.putExtra("from", "newpinamapact");
				intent.putExtra("title", activity.title);
				intent.putExtra("filename", activity.fileNameExtra);
				intent.putExtra("init_mode", activity.initMode);
				activity.startActivity(intent);
			}
		}
			break;
		case 10005: {
			ContentValues searchHistory = null;
			FavesDatabaseHelper helper = null;
			try {
				String lblSearchInput = this.activity.searchInput.getText()
						.toString();
				// Empty input shows a prompt and leaves without saving history or searching.
				if (lblSearchInput.equalsIgnoreCase("")) {
					ActivityUtil.show(this.activity, this.activity
							.getResources().getString(R.string.input_nonempty));
					break;
				}
				// Each search is recorded in the version 2 "MapDataDB" database with
				// NewPinAMapAct.md5Of of the text as ObjectGuid; any failure here also aborts the
				// search.
				helper = new FavesDatabaseHelper(this.activity, "MapDataDB",
						null, 2);
				searchHistory = new ContentValues(5);
				searchHistory.put("OwnerGuid", activity.selectedId);
				searchHistory.put("ObjectGuid",
						NewPinAMapAct.md5Of(lblSearchInput));
				searchHistory.put("ObjectType", "searchhistory");
				searchHistory.put("Title",
						this.activity.searchInput.getText().toString());
				searchHistory.put("DateCreated", new java.util.Date().getTime());
				helper.saveFave(searchHistory, false);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			this.activity.publishLayout.removeAllViews();
			this.activity.searchLayout.setVisibility(View.VISIBLE);

			// A new PlaceSearchTask starts only when there is none yet or the last one has
			// finished; taps during a running search still save history but start nothing.
			if (this.activity._searchTask == null
					|| this.activity._searchTask.getStatus() == AsyncTask.Status.FINISHED) {

				this.activity._searchTask = new PlaceSearchTask(this.activity);
				this.activity._searchTask.execute(new String[] { this.activity.searchInput
						.getText().toString() });
			}
		}
			break;
		default:
			break;
		}
		return;
	}

}
