/*
 * Drives the Google map screen under Robolectric. It opens the screen with the intents its callers
 * send and waits until the static searchState is 0 and searchTask has finished. It then clicks
 * views by R.id and checks markers, list adapters, panels, dialogs, toasts, started intents and
 * stored preferences. setUp seeds three places, stores a last camera at 24.44, 118.07, zoom 12 and
 * saves vendor 0. Because mapIntent carries a zero position, most tests open on that stored
 * camera. Helpers turn markers and adapter rows into sorted title sets and run the search, area,
 * filter, menu and swipe steps.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.fix;
import static mapactivity.mappinboard.TestKit.label;
import static mapactivity.mappinboard.TestKit.login;
import static mapactivity.mappinboard.TestKit.place;
import static mapactivity.mappinboard.TestKit.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.mapmenu.MenuData;
import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Google map screen (jobs G1-G10), started by the intent its callers send. */
@RunWith(RobolectricTestRunner.class)
public class SearchGMapActTest {
	/**
	 * Set in setUp; used for intents, preferences and the location service.
	 */
	Application app;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() {
		TestKit.freshBackend();
		// The screen's search flag is static: a search left busy by an earlier test must not block this one.
		SearchGMapAct.searchState = 0;
		app = RuntimeEnvironment.getApplication();
		// Two places around Xiamen (u1, u2) and one of u1 far away in Beijing.
		place("p1", "u1", 24.45, 118.08, "Temple", "Road 1");
		place("p2", "u2", 24.43, 118.06, "Park", "Road 2");
		place("p3", "u1", 39.90, 116.40, "Palace", "Road 3");
		// The camera left over Xiamen at zoom 12 by an earlier visit, and Google chosen in a vendor dialog.
		lastCamera(24.44, 118.07, 12);
		// Vendor 0 saved up front, so the vendor dialog opens with row 0 checked and g7's cancel
		// can check it is unchanged.
		MapVendor.saveVendorId(app, 0);
	}

	// ---- G1: points around the camera, and the list of the visible area

	@Test
	public void g1_showsThePlacesAroundTheCameraAndFollowsIt() {
		SearchGMapAct a = open(mapIntent());
		// containsAll allows further markers around the camera besides the two seeded ones.
		assertTrue(titles(a).containsAll(set("Park", "Temple")));
		// The radius label must read "Radius: " then digits with optional commas or dots, then "
		// m".
		assertTrue(label(a, R.id.appMainLabelCurDis).matches("Radius: [\\d,.]+ m"));
		a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90, 116.40), 12));
		// Moving the camera alone starts a new search; the markers become exactly Palace.
		assertTrue(TestKit.until(() -> titles(a).equals(set("Palace")), 10000));
	}

	@Test
	public void g1_listsTheVisibleAreaOnceAndGoesBackToTheMap() {
		SearchGMapAct a = open(mapIntent());
		// changemode2 shows the list of the view and reveals changemode, the way back to the map.
		a.findViewById(R.id.changemode2).performClick();
		assertTrue(TestKit.until(() -> rows(a).equals(set("Park", "Temple")), 10000));
		assertEquals(View.VISIBLE, a.historyList.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.changemode).getVisibility());
		// The same view again: the list is shown again, not reloaded.
		AsyncTask first = a.pendingSearch;
		a.findViewById(R.id.changemode2).performClick();
		assertTrue(first == a.pendingSearch);
		a.findViewById(R.id.changemode).performClick();
		// Going back to the map makes the list INVISIBLE, not GONE, and swaps the two buttons'
		// visibility.
		assertEquals(View.INVISIBLE, a.historyList.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.changemode2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.changemode).getVisibility());
	}

	@Test
	public void g1_anAreaAskedForWhileTheListLoadsIsListedWhenAskedAgain() {
		SearchGMapAct a = open(mapIntent());
		View list = a.findViewById(R.id.changemode2);
		// With tasks held, the Xiamen load is still running when the Beijing list is asked for.
		TestKit.withTasksHeld(() -> {
			list.performClick();
			ShadowLooper.idleMainLooper();
			// the map moves to Beijing and its list is asked for while Xiamen's still loads
			a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90, 116.40), 12));
			list.performClick();
			ShadowLooper.idleMainLooper();
		});
		// Waits for whichever load is last pending, so the third click starts from an idle state.
		TestKit.until(() -> a.pendingSearch.getStatus() == AsyncTask.Status.FINISHED, 10000);
		list.performClick();
		assertTrue(TestKit.until(() -> rows(a).equals(set("Palace")), 10000));
	}

	@Test
	public void g1_withoutAFixOrALastCameraItOpensOnTheDefaultPlace() {
		// Clearing the stored camera leaves the fix as the only other source of a start position.
		app.getSharedPreferences("mappinboard_loc_Status", 0).edit().clear().commit();
		// A fix at 0,0 counts as none.
		fix(0, 0, null);
		SearchGMapAct a = open(mapIntent());
		// With neither, the screen warns and centres on MapConstants.defaultLatitude.
		assertEquals("Position unknown, showing the default place", ShadowToast.getTextOfLatestToast());
		assertEquals(MapConstants.defaultLatitude, a.map.getCameraPosition().target.latitude, 1e-6);
		assertTrue(TestKit.until(() -> titles(a).containsAll(set("Park", "Temple")), 10000));
	}

	// ---- G2: one place

	@Test
	public void g2_opensOnOnePlaceWithItsMarker() {
		SearchGMapAct a = open(placeIntent("Temple", "Road 1"));
		Marker m = (Marker) a.placeMarkers.markers.get("p1");
		assertEquals("Temple", m.getTitle());
		// A single place opens centred on the intent's position at zoom 12, not on the stored
		// camera.
		assertEquals(24.45, a.map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(12f, a.map.getCameraPosition().zoom, 0.01f);
		// Without a title the marker shows the address.
		SearchGMapAct b = open(placeIntent("", "Road 1"));
		// With an empty title the marker falls back to the address.
		assertEquals("Road 1", ((Marker) b.placeMarkers.markers.get("p1")).getTitle());
	}

	// ---- G3: search with history

	@Test
	public void g3_searchListsTheHitsAndGoesToOne() {
		SearchGMapAct a = open(mapIntent());
		search(a, "Palace");
		assertTrue(TestKit.until(() -> a.filterPanel.getChildCount() == 1, 10000));
		TextView hit = (TextView) a.filterPanel.getChildAt(0);
		// A hit row shows title and address joined by a space.
		assertEquals("Palace Road 3", hit.getText().toString());
		hit.performClick();
		ShadowLooper.idleMainLooper();
		// Tapping a hit empties filterPanel and moves the camera onto the place; the search there
		// then shows Palace.
		assertEquals(0, a.filterPanel.getChildCount());
		assertEquals(39.90, a.map.getCameraPosition().target.latitude, 1e-4);
		assertTrue(TestKit.until(() -> titles(a).contains("Palace"), 10000));
	}

	@Test
	public void g3_aPastSearchIsKeptOnceAndRunsAgainFromTheHistory() {
		SearchGMapAct a = open(mapIntent());
		search(a, "Palace");
		// The same keyword twice still leaves one history row.
		search(a, "Palace");
		a.searchEdit.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, a.menuPanel.getVisibility());
		assertEquals(1, a.categoryPanel.getChildCount());
		a.searchEdit.setText("");
		// Kept so the wait below can tell a new search task from the old one by reference.
		AsyncTask before = a.locationTask;
		// Tapping the history row's title restores the keyword and reruns the search, giving one
		// hit.
		a.categoryPanel.getChildAt(0).findViewById(R.id.list_item_title).performClick();
		assertEquals("Palace", a.searchEdit.getText().toString());
		assertTrue(TestKit.until(() -> a.locationTask != before && a.locationTask.getStatus() == AsyncTask.Status.FINISHED, 10000));
		assertEquals(1, a.filterPanel.getChildCount());
		// The filter icon closes the history.
		a.searchEdit.performClick();
		// With the history open, the filter icon hides menuPanel and empties categoryPanel.
		a.findViewById(R.id.filter).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, a.menuPanel.getVisibility());
		assertEquals(0, a.categoryPanel.getChildCount());
	}

	@Test
	public void g3_aSearchWithoutHitsListsNothing() {
		SearchGMapAct a = open(mapIntent());
		search(a, "Nowhere");
		TestKit.until(() -> a.locationTask.getStatus() == AsyncTask.Status.FINISHED, 10000);
		assertEquals(0, a.filterPanel.getChildCount());
	}

	// ---- G4: save the visible area

	@Test
	public void g4_savesTheVisibleAreaAndFindsItByName() {
		SearchGMapAct a = open(mapIntent());
		// Read before saving, so the stored bounds can be compared with what was on screen.
		LatLngBounds seen = a.map.getProjection().getVisibleRegion().latLngBounds;
		saveArea(a, "Xiamen view");
		a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90, 116.40), 10));
		saveArea(a, "Beijing view");
		ContentValues row = areas(a, "Xiamen").get(0);
		// The stored LeftTopLatE6 equals the southwest latitude in truncated microdegrees, and
		// RightBottomLngE6 the northeast longitude.
		assertEquals((int) (seen.southwest.latitude * 1e6), (int) row.getAsInteger("LeftTopLatE6"));
		assertEquals((int) (seen.northeast.longitude * 1e6), (int) row.getAsInteger("RightBottomLngE6"));
		// Typing lists the saved areas holding the text; a tap goes back there.
		a.searchEdit.setText("Xia");
		ShadowLooper.idleMainLooper();
		assertEquals(1, a.categoryPanel.getChildCount());
		View area = a.categoryPanel.getChildAt(0);
		assertEquals("Xiamen view", ((TextView) area.findViewById(R.id.list_item_title)).getText().toString());
		area.performClick();
		ShadowLooper.idleMainLooper();
		// The tap restores the Xiamen camera and zoom 12, though the map was last at Beijing, zoom
		// 10.
		assertEquals(24.44, a.map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(12f, a.map.getCameraPosition().zoom, 0.01f);
	}

	@Test
	public void g4_typingAFoundAreaOrPlaceAndTheFilterIconLeaveHeaderAndMenuUsable() {
		SearchGMapAct a = open(mapIntent());
		saveArea(a, "Xiamen view");
		a.searchEdit.setText("Xia");
		ShadowLooper.idleMainLooper();
		// After each step the header (search box, list button) must stay shown and the menu must
		// still open with its list visible.
		assertTrue(a.searchEdit.isShown());
		a.categoryPanel.getChildAt(0).performClick();
		search(a, "Palace");
		assertTrue(TestKit.until(() -> a.filterPanel.getChildCount() == 1, 10000));
		a.filterPanel.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.searchEdit.isShown() && a.findViewById(R.id.changemode2).isShown());
		a.findViewById(R.id.filter).performClick();
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.mainmenu).performClick();
		assertTrue(a.menuOpen && a.findViewById(R.id.searchlist).isShown());
	}

	// ---- G5: locate me

	@Test
	public void g5_locateMeCentresOnTheFixAndSearchesThere() {
		SearchGMapAct a = open(mapIntent());
		// Sets the fix the screen will read; the third argument is left null.
		fix(39.90, 116.40, null);
		a.findViewById(R.id.appMainOptionCurAddr).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(39.90, a.map.getCameraPosition().target.latitude, 1e-6);
		assertTrue(TestKit.until(() -> titles(a).contains("Palace"), 10000));
		// The fix is also written as text under GPSDATA/data.
		assertTrue(app.getSharedPreferences("GPSDATA", 0).getString("data", "").contains("39.9"));
	}

	@Test
	public void g5_locateMeStopsListeningToTheNetworkAfterAMinute() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is on, so locate-me registers a network listener.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		SearchGMapAct a = open(mapIntent());
		int before = shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size();
		a.findViewById(R.id.appMainOptionCurAddr).performClick();
		assertEquals(before + 1, shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		// Advancing the main looper 61 seconds runs the timed removal of that listener.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals(before, shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
	}

	@Test
	public void g5_aFixOnZeroIsRefusedWithAWarning() {
		SearchGMapAct a = open(mapIntent());
		// A fix with latitude 0 is refused, so the camera stays on the stored 24.44.
		fix(0, 116.40, null);
		a.findViewById(R.id.appMainOptionCurAddr).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Location is not available", ShadowToast.getTextOfLatestToast());
		assertEquals(24.44, a.map.getCameraPosition().target.latitude, 1e-4);
	}

	// ---- G6: all places or mine

	@Test
	public void g6_mineNeedsALogin() {
		SearchGMapAct a = open(mapIntent());
		AlertDialog d = filterDialog(a);
		// Item 1 while logged out starts LoginActivity for a result and leaves userId empty.
		shadowOf(d).clickOnItem(1);
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("Please log in to see your own places", ShadowToast.getTextOfLatestToast());
		assertEquals("", a.userId);
		// The menu's "my places" asks for the login too.
		clickMenu(a, 10023);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void g6_mineShowsOnlyOwnPlacesAndAllBringsThemBack() {
		login("u1");
		SearchGMapAct a = open(mapIntent());
		AlertDialog d = filterDialog(a);
		shadowOf(d).clickOnItem(1);
		// The filter applies only on the positive button; then only u1's Temple is around the
		// camera.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(TestKit.until(() -> titles(a).equals(set("Temple")), 10000));
		assertEquals("my", a.cmdType);
		// settle between filter changes keeps the static searchState from blocking the next
		// search.
		settle(a);
		// Menu id 10022 restores all places and resets cmdType to the empty string.
		clickMenu(a, 10022);
		assertTrue(TestKit.until(() -> titles(a).equals(set("Park", "Temple")), 10000));
		assertEquals("", a.cmdType);
		settle(a);
		// The menu's "my places" for a logged-in user.
		clickMenu(a, 10023);
		assertTrue(TestKit.until(() -> titles(a).equals(set("Temple")), 10000));
	}

	@Test
	public void g6_theFilterReloadsTheListOfTheSameView() {
		login("u1");
		SearchGMapAct a = open(mapIntent());
		// The list is loaded once first; after the filter change the same view must load again,
		// unlike the unchanged case in g1.
		a.findViewById(R.id.changemode2).performClick();
		assertTrue(TestKit.until(() -> rows(a).equals(set("Park", "Temple")), 10000));
		AlertDialog d = filterDialog(a);
		shadowOf(d).clickOnItem(1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.changemode2).performClick();
		assertTrue(TestKit.until(() -> rows(a).equals(set("Temple")), 10000));
	}

	@Test
	public void g6_cancelKeepsTheFilterAndOneChoiceStaysChecked() {
		login("u1");
		SearchGMapAct a = open(mapIntent());
		AlertDialog d = filterDialog(a);
		// Unchecking the only checked choice checks the other one.
		shadowOf(d).clickOnItem(0);
		assertTrue(!a.checkedFilters[0] && a.checkedFilters[1]);
		// Cancel puts back the choices from before the dialog and leaves cmdType unchanged.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.checkedFilters[0] && !a.checkedFilters[1]);
		assertEquals("", a.cmdType);
	}

	// ---- G7: map vendor

	@Test
	public void g7_choosingAVendorSavesItAndOpensTheMap() {
		SearchGMapAct a = open(mapIntent());
		// myLoc opens the vendor dialog; the checked row equals the vendor saved in setUp.
		a.findViewById(R.id.myLoc).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, d.getListView().getCheckedItemPosition());
		shadowOf(d).clickOnItem(MapVendor.mapVendorId_AMap);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MapVendor.mapVendorId_AMap, app.getSharedPreferences("MAPVENDORSETTINGS", 0).getInt("MAPVENDORID", -1));
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchAMapAct.class.getName(), map.getComponent().getClassName());
		// The AMap intent carries the stored camera latitude and passes on the caller name.
		assertEquals(24.44, map.getDoubleExtra("lat", 0), 1e-4);
		assertEquals("SampleActivity", map.getStringExtra("from"));
	}

	@Test
	public void g7_cancelChangesNothing() {
		SearchGMapAct a = open(mapIntent());
		a.findViewById(R.id.myLoc).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(MapVendor.mapVendorId_AMap);
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancel closes the dialog, restores the checked row, saves nothing and starts no screen.
		assertFalse(d.isShowing());
		assertEquals(0, d.getListView().getCheckedItemPosition());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(0, app.getSharedPreferences("MAPVENDORSETTINGS", 0).getInt("MAPVENDORID", -1));
	}

	// ---- G8: place detail from the info window

	@Test
	public void g8_infoWindowOpensThePlaceDetail() {
		SearchGMapAct a = open(mapIntent());
		Marker m = marker(a, "Temple");
		// A marker click shows the info window first; clicking the window opens the detail.
		a.map.performMarkerClick(m);
		assertTrue(m.isInfoWindowShown());
		a.map.performInfoWindowClick(m);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaceDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("p1", detail.getStringExtra("itemguid"));
		assertEquals("Temple", detail.getStringExtra("title"));
	}

	@Test
	public void g8_theMarkerOfTheOnePlaceOpensNothing() {
		SearchGMapAct a = open(placeIntent("Temple", "Road 1"));
		Marker m = (Marker) a.placeMarkers.markers.get("p1");
		a.map.performMarkerClick(m);
		// On a single-place screen both clicks on the place's own marker start no activity.
		a.map.performInfoWindowClick(m);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---- G9: the visible area as a list in the main screen

	@Test
	public void g9_listsTheVisibleAreaInTheMainScreen() {
		SearchGMapAct a = open(mapIntent());
		// Moved to 30.25 at zoom 11 so the list intent and stored zoom can be checked against
		// known values.
		a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.25, 120.15), 11));
		LatLngBounds seen = a.map.getProjection().getVisibleRegion().latLngBounds;
		clickMenu(a, 10020);
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(10011, list.getIntExtra("menuitem", 0));
		assertEquals((int) (seen.southwest.latitude * 1e6), list.getIntExtra("ltLatE6", 0));
		assertEquals((int) (seen.northeast.longitude * 1e6), list.getIntExtra("rtLngE6", 0));
		// 30.25 × 1e6 = 30250000, allowed within 1; the stored zoomlevel becomes 11.
		assertEquals(30250000, list.getIntExtra("cpLatE6", 0), 1);
		assertTrue(a.isFinishing());
		assertEquals(11, app.getSharedPreferences("mappinboard_loc_Status", 0).getInt("zoomlevel", 0));
	}

	// ---- G10: side menu

	@Test
	public void g10_menuSlidesOutAndBackByTapAndSwipe() {
		SearchGMapAct a = open(mapIntent());
		// The swipe hides the keyboard of the focused view: the search box holds the focus from the start.
		assertTrue(a.searchEdit.isFocused());
		a.findViewById(R.id.mainmenu).performClick();
		assertTrue(a.menuOpen);
		a.findViewById(R.id.mainmenu).performClick();
		assertFalse(a.menuOpen);
		// A 300 px swipe to the right opens the menu, and the same to the left closes it.
		swipe(a.resultPanel, 300);
		assertTrue(a.menuOpen);
		swipe(a.resultPanel, -300);
		assertFalse(a.menuOpen);
	}

	@Test
	public void g10_aRegionRowMovesTheCameraThereAndSearches() {
		// A place inside the region box checked below, so the search at the region's camera has a
		// hit.
		place("p4", "u2", 40.0906, 116.3974, "Great Wall", "Road 4");
		SearchGMapAct a = open(mapIntent());
		clickMenu(a, "北京");
		LatLng c = a.map.getCameraPosition().target;
		assertTrue(c.latitude > 39.4 && c.latitude < 40.8 && c.longitude > 115.3 && c.longitude < 117.5);
		// The address label shows the region row's title.
		assertEquals("北京", label(a, R.id.appMainLabelCurAddress));
		assertTrue(TestKit.until(() -> titles(a).equals(set("Great Wall")), 10000));
	}

	@Test
	public void g10_historyRowAndLoginOnlyRows() {
		SearchGMapAct a = open(mapIntent());
		search(a, "Palace");
		TestKit.until(() -> a.filterPanel.getChildCount() == 1, 10000);
		a.findViewById(R.id.mainmenu).performClick();
		// Menu id 10021 closes the menu and lists the one past search in categoryPanel.
		clickMenu(a, 10021);
		ShadowLooper.idleMainLooper();
		assertFalse(a.menuOpen);
		assertEquals(1, a.categoryPanel.getChildCount());
		// Another menu command needs a login.
		clickMenu(a, 10024);
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		// The login intent names this screen as its caller.
		assertEquals("SearchGMapAct", login.getStringExtra("from"));
		login("u2");
		clickMenu(a, 10024);
		// The user id is read again on the click, so logging in between two clicks takes effect.
		assertEquals("u2", a.userId);
	}

	// ---- helpers

	Intent mapIntent() {
		// As MapIntentClickListener sends it.
		Intent i = MapVendor.createMapIntent(app);
		// A zero position, so the screen falls back to the stored camera.
		i.putExtra("lat", 0.0);
		i.putExtra("lng", 0.0);
		i.putExtra("dis", 300000);
		i.putExtra("from", "SampleActivity");
		return i;
	}

	Intent placeIntent(String title, String address) {
		Intent i = MapVendor.createMapIntent(app);
		i.putExtra("lat", 24.45);
		i.putExtra("lng", 118.08);
		i.putExtra("title", title);
		i.putExtra("address", address);
		i.putExtra("from", "SampleActivity");
		i.putExtra("optype", 60600);
		i.putExtra("placeguid", "p1");
		return i;
	}

	static SearchGMapAct open(Intent i) {
		// Unlike the AMap test, no frame is drawn; only the search is awaited.
		SearchGMapAct a = Robolectric.buildActivity(SearchGMapAct.class, i).setup().get();
		settle(a);
		return a;
	}

	/** Waits until no marker search runs. */
	static void settle(SearchGMapAct a) {
		// A null searchTask counts as done; the boolean result is ignored, so a 10 s timeout does
		// not fail here.
		TestKit.until(() -> SearchGMapAct.searchState == 0
				&& (a.searchTask == null || a.searchTask.getStatus() == AsyncTask.Status.FINISHED), 10000);
	}

	static void search(SearchGMapAct a, String text) {
		a.searchEdit.setText(text);
		// Clicking this button runs the keyword search. The wait ends once locationTask exists and
		// has finished.
		a.findViewById(R.id.editSearchImgClear).performClick();
		TestKit.until(() -> a.locationTask != null && a.locationTask.getStatus() == AsyncTask.Status.FINISHED, 10000);
	}

	static void saveArea(SearchGMapAct a, String name) {
		// This click shows the name dialog that saves the visible area.
		a.findViewById(R.id.zoomIn).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.namtxt)).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static List<ContentValues> areas(SearchGMapAct a, String key) {
		// Reads saved areas matching the key, with "-1" as the first argument.
		return new FavesDatabaseHelper(a, "MapDataDB", null, 2).searchFaves("-1", "MapArea", key);
	}

	static AlertDialog filterDialog(SearchGMapAct a) {
		// This click shows the all-or-mine filter dialog.
		a.findViewById(R.id.zoomOut).performClick();
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the side menu row with this menu id (or title). */
	static void clickMenu(SearchGMapAct a, Object key) {
		// The row index n in MenuData is the adapter position passed to the click.
		ArrayList rows = MenuData.loadMenuData(a);
		for (int n = 0; n < rows.size(); n++) {
			java.util.Map row = (java.util.Map) rows.get(n);
			if (key.equals(row.get("menuid")) || key.equals(row.get("title"))) {
				ListView menu = (ListView) a.findViewById(R.id.searchlist);
				// The row is chosen by position n; the view passed is always the first child.
				menu.performItemClick(menu.getChildAt(0), n, n);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu row " + key);
	}

	static void swipe(View v, float dx) {
		View.OnTouchListener l = shadowOf(v).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		// The view's own touch listener gets DOWN at x 200, then MOVE halfway and UP at 200 + dx,
		// 20 ms apart.
		l.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		l.onTouch(v, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 100, 0));
		l.onTouch(v, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
		ShadowLooper.idleMainLooper();
	}

	void lastCamera(double lat, double lng, int zoom) {
		// The cast truncates: 24.44 × 1e6 gives about 24440000.
		app.getSharedPreferences("mappinboard_loc_Status", 0).edit().putInt("lat_e6", (int) (lat * 1e6))
				.putInt("lng_e6", (int) (lng * 1e6)).putInt("zoomlevel", zoom).commit();
	}

	static Marker marker(SearchGMapAct a, String title) {
		// Returns the first marker with that exact title, or fails the test if none has it.
		for (Marker m : a.map.getMarkers()) if (title.equals(m.getTitle())) return m;
		throw new AssertionError("no marker " + title);
	}

	static TreeSet<String> titles(SearchGMapAct a) {
		TreeSet<String> t = new TreeSet<>();
		// All markers are counted here, visible or not, unlike the AMap helper.
		for (Marker m : a.map.getMarkers()) t.add(m.getTitle());
		return t;
	}

	static TreeSet<String> rows(SearchGMapAct a) {
		TreeSet<String> t = new TreeSet<>();
		// Collects the Title of each list adapter row; equal titles collapse in the set.
		for (int n = 0; n < a.historyAdapter.getCount(); n++) t.add(((ContentValues) a.historyAdapter.getItem(n)).getAsString("Title"));
		return t;
	}
}
