/*
 * Tests the placemark location picker, launched with the extras the placemark editor sends:
 * placing and dragging the pin, its address from the geocoder over places seeded with
 * TestKit.place, the device location and "locate me", place search and its history in the local
 * database, saving to the backend, the display-filter and map-vendor dialogs, and going back
 * without saving. Asserts read the activity's fields (latitude, address, aMap and others) and
 * TestKit's backend. Asynchronous work is awaited with TestKit.until; until(() -> false, n) never
 * succeeds and only lets time pass.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.fix;
import static mapactivity.mappinboard.TestKit.place;
import static mapactivity.mappinboard.TestKit.point;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

import mapactivity.mappinboard.TestKit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The placemark location picker (N1-N8) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewPinAMapActTest {
	/**
	 * The createuser id, sent as the userguid extra and set by login() as the app's logged-in
	 * user.
	 */
	String user;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() {
		TestKit.freshBackend();
		user = TestKit.call("createuser", "email=pin@example.com&nickname=pin&pwd=pw");
	}

	/** The intent EditPinClickListener (NewPlacemarker's "set location") sends. */
	static Intent fromEditor(double lat, double lng, String pointGuid, String userGuid) {
		// lat and lng of 0.0 each mean the editor has no point, and the picker then waits for a
		// device location.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewPinAMapAct.class);
		i.putExtra("filename", "f1");
		i.putExtra("init_mode", "new");
		i.putExtra("title", "Tea house");
		i.putExtra("lat", lat);
		i.putExtra("lng", lng);
		i.putExtra("from", "newpoint");
		i.putExtra("optype", 60600);
		i.putExtra("address", "old address");
		i.putExtra("zoom", 12);
		i.putExtra("cover", "");
		i.putExtra("pointguid", pointGuid);
		i.putExtra("userguid", userGuid);
		return i;
	}

	static NewPinAMapAct open(Intent i) {
		NewPinAMapAct a = Robolectric.buildActivity(NewPinAMapAct.class, i).setup().get();
		// A short pause so work started during setup runs before the test reads state.
		TestKit.until(() -> false, 100);
		return a;
	}

	/**
	 * Sets the logged-in user in GlobalCache directly, without going through the login screen.
	 */
	void login() {
		((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(user);
	}

	static List<Marker> markers(NewPinAMapAct a) {
		// The tests expect this list to hold exactly one marker, the pin.
		return a.aMap.getMapScreenMarkers();
	}

	static String label(NewPinAMapAct a) {
		return ((TextView) a.findViewById(R.id.address_label)).getText().toString();
	}

	static String prefix(NewPinAMapAct a) {
		// The address label shows this prefix, three spaces, then the address.
		return a.getString(R.string.lbl_address) + "   ";
	}

	/** What the map does when the user drops the dragged pin at p. */
	static void drag(NewPinAMapAct a, LatLng p) {
		// Replays the map's drag callbacks in order, so onMarkerDragEnd reads the new position
		// from the marker.
		Marker m = markers(a).get(0);
		a.onMarkerDragStart(m);
		m.setPosition(p);
		a.onMarkerDragEnd(m);
	}

	// ---- N1 place/adjust the pin, N2 its address

	@Test
	public void pinStartsAtTheEditorsPointAndFollowsADrag() {
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", user));
		assertEquals(1, markers(a).size());
		assertEquals(24.45, markers(a).get(0).getPosition().latitude, 1e-6);
		// The camera is centred on the pin at the zoom extra, 12.
		assertEquals(24.45, a.aMap.getCameraPosition().target.latitude, 1e-5);
		assertEquals(12, (int) a.aMap.getCameraPosition().zoom);

		drag(a, new LatLng(24.47, 118.10));
		assertEquals(24.47, a.latitude, 1e-9);
		assertEquals(118.10, a.longitude, 1e-9);
		// A drag moves the existing pin and adds no second marker.
		assertEquals(1, markers(a).size());
	}

	@Test
	public void movingOrTouchingTheMapShowsTheVisibleRadius() {
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", user));
		TextView radius = (TextView) a.findViewById(R.id.geo_address_text_right);
		// The text is cleared first, so the wait proves the camera move wrote a new radius text;
		// the touch below is checked the same way.
		radius.setText("");
		a.aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(24.60, 118.20), 10));
		assertTrue(TestKit.until(() -> radius.getText().toString().startsWith(a.getString(R.string.select_distance)), 2000));
		assertTrue(radius.getText().toString().endsWith(a.getString(R.string.unit_km)));

		radius.setText("");
		long t = android.os.SystemClock.uptimeMillis();
		a.findViewById(R.id.map).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertTrue(TestKit.until(() -> radius.getText().toString().startsWith(a.getString(R.string.select_distance)), 2000));
	}

	@Test
	public void addressOfThePinComesFromTheGeocoder() {
		place("g1", "u1", 24.45, 118.08, "Temple", "1 South Road");
		place("g2", "u1", 24.47, 118.10, "Pier", "9 Harbour Street");
		// 24.451, 118.081 lies next to Temple at 24.45, 118.08 and not the Pier, so the geocoder
		// answers "1 South Road"; the drag below lands next to the Pier.
		NewPinAMapAct a = open(fromEditor(24.451, 118.081, "p1", user));
		assertTrue(TestKit.until(() -> label(a).equals(prefix(a) + "1 South Road"), 10000));
		assertEquals("1 South Road", a.address);

		drag(a, new LatLng(24.4705, 118.1005));
		assertTrue(TestKit.until(() -> "9 Harbour Street".equals(a.address), 10000));
		assertEquals(prefix(a) + "9 Harbour Street", label(a));

		// nowhere near a known place: the geocoder finds nothing and the last address stays
		drag(a, new LatLng(24.45, 118.11));
		TestKit.until(() -> false, 1500);
		assertEquals("9 Harbour Street", a.address);
		assertEquals(118.11, a.longitude, 1e-9);
	}

	// ---- N3 locate me

	@Test
	public void withoutAPointThePinGoesToTheDevicesFixAndLocateMeFetchesANewOne() {
		NewPinAMapAct a = open(fromEditor(0.0, 0.0, "p1", user));
		// With no point given, an unknown_address toast shows and no pin is placed until a device
		// location arrives.
		assertEquals(a.getString(R.string.unknown_address), ShadowToast.getTextOfLatestToast());

		fix(24.50, 118.10, 5f);
		assertTrue(TestKit.until(() -> markers(a).size() == 1, 5000));
		assertEquals(24.50, markers(a).get(0).getPosition().latitude, 1e-6);
		assertEquals(24.50, a.latitude, 1e-9);

		// after the first fix the picker stops listening: a later fix moves nothing ...
		fix(24.60, 118.20, 5f);
		TestKit.until(() -> false, 300);
		assertEquals(24.50, markers(a).get(0).getPosition().latitude, 1e-6);

		// ... until "locate me" asks again
		a.findViewById(R.id.location_icon).performClick();
		fix(24.70, 118.30, 5f);
		assertTrue(TestKit.until(() -> a.latitude == 24.70, 5000));
		assertEquals(1, markers(a).size());
		assertEquals(24.70, markers(a).get(0).getPosition().latitude, 1e-6);
	}

	// ---- N4 search a place

	@Test
	public void searchListsMatchingPlacesAndATapMovesThePin() {
		// Two places are titled "Lake" and one "Hill": the word "lake" lists two rows, each
		// showing title, a space and the address.
		place("s1", "u1", 24.40, 118.00, "Lake", "North Lake Park");
		place("s2", "u1", 24.30, 118.10, "Lake", "South Lake Park");
		place("s3", "u1", 24.20, 118.20, "Hill", "Hill Top");
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", user));
		a.findViewById(R.id.map_et_search).requestFocus();
		// Focusing the search box shows a "got the focus" toast.
		assertEquals("got the focus", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.map_et_search)).setText("lake");
		a.findViewById(R.id.searchViewFrom).performClick();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.publish_layout);
		assertTrue(TestKit.until(() -> rows.getChildCount() == 2, 10000));
		assertTrue(rows.isShown());
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < 2; i++) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
		assertTrue(texts.toString(), texts.contains("Lake North Lake Park") && texts.contains("Lake South Lake Park"));
		// The history is read under the key "-1" and holds one entry after one search.
		ArrayList history = new FavesDatabaseHelper(a, "MapDataDB", null, 2).loadSearchHistory("-1");
		assertEquals(1, history.size());

		View south = rows.getChildAt(texts.indexOf("Lake South Lake Park"));
		south.performClick();
		TestKit.until(() -> false, 100);
		// A tap clears the list and moves the pin, the marker and the camera to the place; the
		// address then comes from the geocoder.
		assertEquals(0, rows.getChildCount());
		assertEquals(24.30, a.latitude, 1e-9);
		assertEquals(24.30, markers(a).get(0).getPosition().latitude, 1e-6);
		assertEquals(24.30, a.aMap.getCameraPosition().target.latitude, 1e-5);
		assertTrue(TestKit.until(() -> "South Lake Park".equals(a.address), 10000));
		assertTrue(a.findViewById(R.id.map_et_search).isShown());
	}

	@Test
	public void anEmptySearchOnlyAsksForAWordAndAMissFindsNothing() {
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", user));
		a.findViewById(R.id.searchViewFrom).performClick();
		TestKit.until(() -> false, 300);
		// An empty word only shows the input_nonempty toast and adds nothing to the history.
		assertEquals(a.getString(R.string.input_nonempty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new FavesDatabaseHelper(a, "MapDataDB", null, 2).loadSearchHistory("-1").size());

		// a word that matches nothing is kept in the history, and no row is listed
		((EditText) a.findViewById(R.id.map_et_search)).setText("nowhere");
		a.findViewById(R.id.searchViewFrom).performClick();
		TestKit.until(() -> false, 1500);
		assertEquals(1, new FavesDatabaseHelper(a, "MapDataDB", null, 2).loadSearchHistory("-1").size());
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.publish_layout)).getChildCount());
	}

	// ---- N5 save the location

	@Test
	public void savingANewPointCreatesThePlaceAndReopensTheEditor() throws Exception {
		login();
		NewPinAMapAct a = open(fromEditor(0.0, 0.0, "n1", user));
		fix(24.50, 118.10, 5f);
		assertTrue(TestKit.until(() -> a.latitude == 24.50, 5000));
		// An ampersand and an accented letter check that address and title reach the intent and
		// the backend unaltered.
		a.address = "5 Bay Road & Co";
		a.title = "Café & tea";
		// For a new point the save creates it in the backend and opens NewPlacemarker; lat_last is
		// the incoming 0.0 and the picker stays open.
		a.findViewById(R.id.new_place_back_icon).performClick();
		assertTrue(TestKit.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPlacemarker.class.getName(), next.getComponent().getClassName());
		assertEquals("newpinamapact", next.getStringExtra("from"));
		assertEquals(24.50, next.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(0.0, next.getDoubleExtra("lat_last", -1), 1e-9);
		assertEquals("n1", next.getStringExtra("pointguid"));
		assertEquals("f1", next.getStringExtra("filename"));
		assertEquals("new", next.getStringExtra("init_mode"));
		assertEquals("5 Bay Road & Co", next.getStringExtra("address"));
		assertFalse(a.isFinishing());

		JSONObject p = point("n1");
		assertEquals(24.50, p.getDouble("Latitude"), 1e-9);
		assertEquals(118.10, p.getDouble("Longitude"), 1e-9);
		assertEquals("5 Bay Road & Co", p.getString("Address"));
		assertEquals("Café & tea", p.getString("Title"));
		assertEquals(user, p.getString("OwnerGuid"));
	}

	@Test
	public void savingAMovedPointUpdatesThePlaceAndClosesThePicker() throws Exception {
		login();
		place("e1", "u1", 24.45, 118.08, "Temple", "1 South Road");
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "e1", user));
		drag(a, new LatLng(24.46, 118.09));
		a.findViewById(R.id.new_place_back_icon).performClick();
		// An existing point is updated and the picker finishes; lat_last carries the original
		// 24.45 and lat the dragged 24.46.
		assertTrue(TestKit.until(a::isFinishing, 10000));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPlacemarker.class.getName(), next.getComponent().getClassName());
		assertEquals(24.46, next.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(24.45, next.getDoubleExtra("lat_last", 0), 1e-9);
		assertEquals(24.46, point("e1").getDouble("Latitude"), 1e-9);
		assertEquals(118.09, point("e1").getDouble("Longitude"), 1e-9);
	}

	@Test
	public void savingWhileLoggedOutAsksForALogin() throws Exception {
		// Empty userguid and no login: saving opens LoginActivity with from "NewPinMarBarAct",
		// shows the login prompt, and stores no point.
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "x1", ""));
		a.findViewById(R.id.new_place_back_icon).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("NewPinMarBarAct", next.getStringExtra("from"));
		assertEquals(a.getString(R.string.msg_prompt_login), ShadowToast.getTextOfLatestToast());
		TestKit.until(() -> false, 300);
		assertNull(point("x1"));
	}

	// ---- N6 display filter (dialog 1)

	@Test
	public void displayFilterKeepsOneChoiceAndAsksForALoginForMine() {
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", ""));
		// Dialog 1 is the display filter; item 1 needs a login, so tapping it while logged out
		// starts LoginActivity for a result and leaves it unchecked.
		a.showDialog(1);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(d).clickOnItem(1);
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(a.itemChecked[1]);

		login();
		shadowOf(d).clickOnItem(1);
		assertTrue(a.itemChecked[1]);
		assertFalse(a.itemChecked[0]);
		// Once logged in, item 1 checks, item 0 unchecks, and userGuid comes from the app.
		assertEquals(user, a.userGuid);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestKit.until(() -> !d.isShowing(), 1000);
		// The positive button confirms the choice: emptyText becomes "my" and itemCheckedDefault
		// records it.
		assertEquals("my", a.emptyText);
		assertTrue(a.itemCheckedDefault[1]);

		// a second visit: a change that is cancelled goes back to the confirmed choice
		a.showDialog(1);
		// showDialog shows the same dialog instance again, so d is still the live dialog.
		shadowOf(d).clickOnItem(0);
		assertTrue(a.itemChecked[0]);
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestKit.until(() -> !d.isShowing(), 1000);
		// The negative button restores itemChecked from the confirmed choice.
		assertFalse(a.itemChecked[0]);
		assertTrue(a.itemChecked[1]);
		assertEquals("my", a.emptyText);
	}

	// ---- N7 change the map vendor (dialog 2)

	@Test
	public void vendorChoiceIsSavedAndReopensTheMapAtThePin() {
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", user));
		// A click with a null view opens the vendor dialog; cancelling it starts nothing.
		a.optionListener.onClick(null);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(TestKit.until(() -> !d.isShowing(), 1000));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.optionListener.onClick(null);
		assertTrue(d.isShowing());
		shadowOf(d).clickOnItem(0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestKit.until(() -> !d.isShowing(), 1000);
		// Item 0 is saved as MAPVENDORID 0 and SearchGMapAct opens at the pin with from
		// "newpoint".
		assertEquals(0, a.getSharedPreferences("MAPVENDORSETTINGS", 0).getInt("MAPVENDORID", -1));
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchGMapAct.class.getName(), map.getComponent().getClassName());
		assertEquals(24.45, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(118.08, map.getDoubleExtra("lng", 0), 1e-9);
		assertEquals("newpoint", map.getStringExtra("from"));
	}

	// ---- N8 back to the editor without saving

	@Test
	public void backReturnsToTheEditorWithThePointItCameWith() throws Exception {
		NewPinAMapAct a = open(fromEditor(24.45, 118.08, "p1", user));
		drag(a, new LatLng(24.90, 118.90));
		// Back after a drag returns the editor's original lat, lng and address, not the dragged
		// position.
		a.onBackPressed();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPlacemarker.class.getName(), back.getComponent().getClassName());
		assertEquals(24.45, back.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(118.08, back.getDoubleExtra("lng", 0), 1e-9);
		assertEquals("old address", back.getStringExtra("address"));
		assertEquals("p1", back.getStringExtra("pointguid"));
		assertEquals("newpinamapact", back.getStringExtra("from"));

		// the search box's clear icon goes the same way
		a.findViewById(R.id.map_edit_clear).performClick();
		assertEquals(24.45, shadowOf(a).getNextStartedActivity().getDoubleExtra("lat", 0), 1e-9);
		TestKit.until(() -> false, 300);
		// Neither path saves, so the backend has no point p1.
		assertNull(point("p1"));
	}
}
