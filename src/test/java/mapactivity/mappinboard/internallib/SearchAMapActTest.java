/*
 * Drives the AMap map screen under Robolectric. Each test builds the screen from an intent, waits
 * for its marker search to clear the static SEARCHING flag, and draws one frame. It then clicks
 * views by resource id and checks markers, list adapters, dialogs, toasts, started intents and
 * stored preferences. setUp seeds three places: two inside the opening view and one at Beijing
 * coordinates, so marker counts and titles follow from that seed. Helpers reduce markers and rows
 * to sorted title sets, so assertions do not depend on display order.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.login;
import static mapactivity.mappinboard.TestKit.place;
import static mapactivity.mappinboard.TestKit.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The AMap map screen (jobs M1-M11) and its side menu, opened with the intents its callers send. */
@RunWith(RobolectricTestRunner.class)
public class SearchAMapActTest {
	/**
	 * Set in setUp; used to build intents and to read the preferences and databases the screen
	 * writes.
	 */
	Application app;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() {
		TestKit.freshBackend();
		// The screen's search flag is static: a search left running by an earlier test must not block this one.
		SearchAMapAct.SEARCHING = 0;
		app = RuntimeEnvironment.getApplication();
		// Xiamen, the screen's default centre, and a place far away in Beijing.
		place("p1", "u1", 24.45, 118.08, "Temple", "Road 1");
		place("p2", "u2", 24.43, 118.06, "Park", "Road 2");
		place("p3", "u1", 39.90, 116.40, "Palace", "Road 3");
	}

	// ---- M1: points of the visible map

	@Test
	public void m1_showsThePlacesInViewAsMarkers() {
		// No extras besides those createMapIntent sets, so the screen opens on its own starting
		// view.
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// Marker titles are the place title and address joined by a newline.
		assertEquals(set("Park\nRoad 2", "Temple\nRoad 1"), titles(a));
		// Only requires a digit somewhere in the label, so the exact wording and units may change.
		assertTrue(((TextView) a.findViewById(2131099806)).getText().toString().matches(".*\\d.*"));
		// Nothing where the map moves to: the screen says so and keeps no marker.
		a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-40, -60), 12));
		frame(a);
		// The wait's result is ignored; if the toast never comes, the empty-markers assertion
		// below still catches markers that stayed.
		TestKit.until(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(set(), titles(a));
	}

	@Test
	public void m1_theMainScreensMapOpensWithTheSearchBoxFocused() {
		// Uses the intent the main screen's Map button really starts, so the test covers that
		// caller's extras.
		SearchAMapAct a = open(mainMap(Robolectric.buildActivity(SampleActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get()));
		assertTrue(a.editAddress.isFocused());
		assertEquals(set("Park\nRoad 2", "Temple\nRoad 1"), titles(a));
	}

	@Test
	public void m1_listOfTheViewIsLoadedOnceForTheSameView() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// The first click starts pointLoadTask for the current view; its two rows are p1 and p2.
		a.findViewById(2131099900).performClick();
		TestKit.until(() -> a.mHistoryviewAdapter.getCount() == 2, 10000);
		// The first load must be finished before the second click, so that click is a request for
		// the same view with nothing running.
		TestKit.until(() -> a.pointLoadTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		PointLoadTask first = a.pointLoadTask;
		a.findViewById(2131099900).performClick();
		ShadowLooper.idleMainLooper();
		// Reference equality: no new PointLoadTask was made, so the unchanged view is not
		// reloaded.
		assertTrue(first == a.pointLoadTask);
		assertEquals(2, a.mHistoryviewAdapter.getCount());
	}

	@Test
	public void m1_aViewAskedForWhileTheListLoadsIsLoadedWhenAskedAgain() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		View list = a.findViewById(2131099900);
		// With tasks held, Xiamen's load cannot finish, so the Beijing request arrives while it
		// still runs.
		TestKit.withTasksHeld(() -> {
			list.performClick();
			ShadowLooper.idleMainLooper();
			// the map moves to Beijing and its list is asked for while Xiamen's still loads
			a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90, 116.40), 12));
			list.performClick();
			ShadowLooper.idleMainLooper();
		});
		TestKit.until(() -> a.pointLoadTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		// settle waits for the marker search started by the camera move, so the next click is not
		// blocked by it.
		settle(a);
		list.performClick();
		// Palace can only reach the adapter through a new load for the Beijing view.
		assertTrue(TestKit.until(() -> listTitles(a).contains("Palace"), 10000));
	}

	@Test
	public void m1_theNextPageAskedForWhileAViewLoadsIsLoadedLater() {
		// Sixty extra places 0.0001 degree apart near the centre; with p1 and p2 the view holds 62
		// places.
		for (int i = 0; i < 60; i++) place("q" + i, "u1", 24.44 + i * 0.0001, 118.07, "Shop " + i, "Lane");
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		View list = a.findViewById(2131099900);
		list.performClick();
		// The first page holds 50 rows, so 12 of the 62 places are left for a later page.
		assertTrue(TestKit.until(() -> a.mHistoryviewAdapter.getCount() == 50, 10000));
		TestKit.until(() -> a.pointLoadTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		// the map moves a little and its list is asked for; meanwhile the end of the shown rows is reached
		a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.441, 118.071), 12));
		// Lets the marker search from the small move end before the held step.
		settle(a);
		TestKit.withTasksHeld(() -> {
			list.performClick();
			ShadowLooper.idleMainLooper();
			// Asking for row 49, the last of 50 shown, stands for scrolling to the end. It happens
			// while the new view's load is still held.
			a.mHistoryviewAdapter.getView(49, null, new ListView(a));
			ShadowLooper.idleMainLooper();
		});
		// After the tasks are released the adapter must reach 100 rows, a second block of 50.
		assertTrue(TestKit.until(() -> a.mHistoryviewAdapter.getCount() == 100, 10000));
		settle(a);
		// the end of the new rows: the second page of the 62 places follows
		a.mHistoryviewAdapter.getView(99, null, new ListView(a));
		assertTrue(TestKit.until(() -> a.mHistoryviewAdapter.getCount() == 112, 10000));
	}

	// ---- M2: one place, a trip, a footprint

	@Test
	public void m2_opensOnOnePlace() {
		// The extras a caller sends for one place: its position, title, address, caller name,
		// optype 60600 and guid.
		Intent i = MapVendor.createMapIntent(app);
		i.putExtra("lat", 24.45);
		i.putExtra("lng", 118.08);
		i.putExtra("title", "Temple");
		i.putExtra("address", "Road 1");
		i.putExtra("from", "SampleActivity");
		i.putExtra("optype", 60600);
		i.putExtra("placeguid", "p1");
		SearchAMapAct a = open(i);
		// mPlacesmarkerCache.markers is keyed by place guid; the entry is cast to the AMap Marker.
		Marker m = (Marker) a.mPlacesmarkerCache.markers.get("p1");
		assertEquals("Temple\nRoad 1", m.getTitle());
		assertEquals(24.45, a.mAMap.getCameraPosition().target.latitude, 1e-4);
		// A single place opens at zoom 12, centred on the place.
		assertEquals(12f, a.mAMap.getCameraPosition().zoom, 0.01f);
	}

	@Test
	public void m2_opensOnATripWithAllItsPoints() {
		// Trip t1 holds p1 near Xiamen and p3 near Beijing, far apart, so the view must widen to
		// show both.
		trip("t1", "p1", "p3");
		Intent i = tripIntent(60601, "t1");
		SearchAMapAct a = open(i);
		TestKit.until(() -> titles(a).size() == 2, 10000);
		assertEquals(set("Palace\nRoad 3", "Temple\nRoad 1"), titles(a));
		LatLngBounds view = a.mAMap.getProjection().getVisibleRegion().latLngBounds;
		// Both points inside the visible bounds proves the camera was fitted to the whole trip,
		// not to the zero position in the intent.
		assertTrue(view.contains(new LatLng(24.45, 118.08)) && view.contains(new LatLng(39.90, 116.40)));
		// With optype 60601 the screen keeps the command type "trip"; the next test shows 60602
		// giving "footprint".
		assertEquals("trip", a.mCurrentCmdType);
	}

	@Test
	public void m2_opensOnAFootprint() {
		trip("t2", "p2", "p1");
		SearchAMapAct a = open(tripIntent(60602, "t2"));
		TestKit.until(() -> titles(a).size() == 2, 10000);
		assertEquals(set("Park\nRoad 2", "Temple\nRoad 1"), titles(a));
		assertEquals("footprint", a.mCurrentCmdType);
	}

	// ---- M3: keyword search with history

	@Test
	public void m3_searchListsTheHitsAndGoesToOne() {
		// A second place whose title contains Temple, far from the view, so the search has two
		// hits: p1 and p4 (the only one with Lake in its address).
		place("p4", "u2", 30.25, 120.15, "Temple Hill", "Lake Road");
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		a.editAddress.setText("Temple");
		// This click runs the keyword search and stores the keyword in the search history.
		a.findViewById(2131099875).performClick();
		TestKit.until(() -> a.ll_search.getChildCount() == 2, 10000);
		assertEquals(View.VISIBLE, a.ll_search.getVisibility());
		assertEquals(set("Temple"), historyTitles());
		TextView hit = null;
		// Hit order is not fixed, so the hit is picked by its address text.
		for (int k = 0; k < 2; k++) {
			TextView t = (TextView) a.ll_search.getChildAt(k);
			if (t.getText().toString().contains("Lake")) hit = t;
		}
		hit.performClick();
		ShadowLooper.idleMainLooper();
		// Tapping a hit hides the hit list and moves the camera onto it.
		assertEquals(View.GONE, a.ll_search.getVisibility());
		assertEquals(30.25, a.mAMap.getCameraPosition().target.latitude, 1e-3);
		assertEquals(120.15, a.mAMap.getCameraPosition().target.longitude, 1e-3);
	}

	@Test
	public void m3_anEmptySearchBoxOnlyAsksForAKeyword() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// Clicked with the box empty: it must only show the toast, add no history entry and list
		// no hits.
		a.findViewById(2131099874).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Please enter a search keyword", ShadowToast.getTextOfLatestToast());
		assertEquals(set(), historyTitles());
		assertEquals(0, a.ll_search.getChildCount());
	}

	@Test
	public void m3_pastKeywordsAreListedAndSearchAgain() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		for (String k : new String[] {"Temple", "Park"}) {
			a.editAddress.setText(k);
			a.findViewById(2131099875).performClick();
			// Each search must finish before the next keyword is typed, so both keywords are
			// saved.
			TestKit.until(() -> a.mapSearchTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		}
		a.editAddress.setText("");
		// Clicking the empty box shows ll_suggest with the past keywords as rows in ll_result.
		a.editAddress.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, a.ll_suggest.getVisibility());
		List<String> rows = rowTitles(a.ll_result);
		assertEquals(set("Park", "Temple"), new TreeSet<>(rows));
		// Tapping a history row puts the keyword back in the box and searches again. Only p1
		// matches now, since p4 is not seeded in this test.
		rowTitle(a.ll_result, "Temple").performClick();
		TestKit.until(() -> a.ll_search.getChildCount() == 1, 10000);
		assertEquals("Temple", a.editAddress.getText().toString());
		assertTrue(((TextView) a.ll_search.getChildAt(0)).getText().toString().contains("Temple"));
	}

	// ---- M4: named map areas

	@Test
	public void m4_savedAreasAreFoundGoneToAndDeleted() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// saveArea stores each camera position as a named area, here at zooms 11 and 9.
		saveArea(a, 24.44, 118.07, 11, "Old town");
		saveArea(a, 30.25, 120.15, 9, "New port");
		// Moves away from both areas, so the later camera check proves the tap moved the map.
		a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 3));
		// Typing alone, with no search click, filters saved areas by the text: "town" matches only
		// "Old town".
		a.editAddress.setText("town");
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Old town"), rowTitles(a.ll_result));
		rowTitle(a.ll_result, "Old town").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(24.44, a.mAMap.getCameraPosition().target.latitude, 1e-3);
		assertEquals(11f, a.mAMap.getCameraPosition().zoom, 0.01f);
		// The row's delete icon removes the area and hides the row.
		View row = (View) rowTitle(a.ll_result, "Old town").getParent();
		// Deleting hides the row rather than removing it, which is why rowTitles skips rows that
		// are not VISIBLE.
		row.findViewById(2131099990).performClick();
		assertEquals(View.GONE, row.getVisibility());
		assertEquals(set("New port"), areaTitles(""));
	}

	@Test
	public void m4_areasPanelListsSavedAndScenicAreas() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		saveArea(a, 24.44, 118.07, 11, "Old town");
		saveArea(a, 30.25, 120.15, 9, "New port");
		// This click lists saved areas in ll_select and loads scenic areas into ll_exsit.
		a.editAddress_m.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(set("New port", "Old town"), new TreeSet<>(rowTitles(a.ll_select)));
		// Waits until the scenic list has more than two children; child 1 is used below.
		assertTrue(TestKit.until(() -> a.ll_exsit.getChildCount() > 2, 10000));
		// A scenic area row moves the camera to the middle of the area.
		TextView area = (TextView) ((ViewGroup) a.ll_exsit.getChildAt(1)).getChildAt(0);
		// Each scenic row's tag holds its ContentValues. The expected camera latitude is the mean
		// of Lat and r_lat, e.g. 30.0 and 31.0 give 30.5.
		ContentValues cv = (ContentValues) ((View) area.getParent()).getTag();
		area.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals((cv.getAsDouble("Lat") + cv.getAsDouble("r_lat")) / 2, a.mAMap.getCameraPosition().target.latitude, 1e-3);
		assertEquals(7f, a.mAMap.getCameraPosition().zoom, 0.01f);
	}

	// ---- M5: locate me

	@Test
	public void m5_locateMeMovesToTheFix() {
		// Granted before the screen opens so the locate button can ask for location updates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		a.findViewById(2131099879).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		// The shadow LocationManager delivers the fix to the screen's listener, which moves the
		// camera to it at zoom 12.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertEquals(31.23, a.mAMap.getCameraPosition().target.latitude, 1e-3);
		assertEquals(12f, a.mAMap.getCameraPosition().zoom, 0.01f);
		// After a fix the screen drops its LocationManager reference.
		assertEquals(null, a.mLocationManager);
		// The search the move started ends here, not in the next test.
		settle(a);
	}

	// ---- M6: what to show (dialog 1)

	@Test
	public void m6_choosingMyPlacesWhileLoggedOutAsksForLogin() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		AlertDialog d = dialogFrom(a.findViewById(2131099891));
		// Item 1 of the first dialog while logged out.
		clickItem(d, 1);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Instead of filtering, the screen starts LoginActivity and finishes itself.
		assertTrue(a.isFinishing());
		assertEquals(app.getString(2131165231), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void m6_choosingMyPlacesShowsOnlyMine() {
		// u1 owns p1 and p3, but only p1 is in view, so one marker is expected.
		login("u1");
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		AlertDialog d = dialogFrom(a.findViewById(2131099891));
		clickItem(d, 1);
		// The two options stay exclusive.
		assertFalse(a.mSelectCategoryD1Values[0]);
		// The choice takes effect only on the positive button.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		frame(a);
		TestKit.until(() -> set("Temple\nRoad 1").equals(titles(a)), 10000);
		assertEquals("my", a.mCurrentCmdType);
		assertEquals(set("Temple\nRoad 1"), titles(a));
	}

	// ---- M7: map vendor (dialog 2)

	@Test
	public void m7_choosingGoogleOpensTheGoogleMapNowAndFromTheMainScreen() {
		// The main screen is kept so its Map button can be pressed again after the vendor change.
		SampleActivity main = Robolectric.buildActivity(SampleActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		SearchAMapAct a = open(mainMap(main));
		AlertDialog d = dialogFrom(a.findViewById(2131099894));
		clickItem(d, 0);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The default of -1 tells a saved vendor 0 apart from no saved value.
		assertEquals(0, app.getSharedPreferences("MAPVENDORSETTINGS", 0).getInt("MAPVENDORID", -1));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchGMapAct.class.getName(), next.getComponent().getClassName());
		// The screen opened on its remembered (here: default) centre, and hands that on.
		assertEquals(a.mCurrentLat, next.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("SampleActivity", next.getStringExtra("from"));
		assertTrue(a.isFinishing());
		// Map on the main screen now opens the chosen vendor's map too.
		assertEquals(SearchGMapAct.class.getName(), mainMap(main).getComponent().getClassName());
	}

	// ---- M8: place detail from an info window

	@Test
	public void m8_infoWindowOpensThePlace() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		Marker m = (Marker) a.mPlacesmarkerCache.markers.get("p2");
		// Called directly with p2's marker; the detail intent carries the guid and the marker's
		// full title.
		a.onInfoWindowClick(m);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaceDetailAct.class.getName(), next.getComponent().getClassName());
		assertEquals("p2", next.getStringExtra("itemguid"));
		assertEquals("Park\nRoad 2", next.getStringExtra("title"));
	}

	// ---- M9: the visible area as a list

	@Test
	public void m9_listButtonOpensTheVisibleAreaAsAList() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		a.findViewById(2131099810).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10011, next.getIntExtra("menuitem", 0));
		LatLngBounds view = a.mAMap.getProjection().getVisibleRegion().latLngBounds;
		// Bounds travel as int microdegrees, truncated by the cast: e.g. a southwest latitude of
		// 24.4 becomes 24400000.
		assertEquals((int) (view.southwest.latitude * 1e6), next.getIntExtra("ltLatE6", 0));
		assertEquals((int) (view.northeast.longitude * 1e6), next.getIntExtra("rtLngE6", 0));
		// The camera latitude saved on leaving, in microdegrees, checked within 2 to absorb
		// rounding.
		assertEquals(24442832, mapState().getInt("lat_e6", 0), 2);
		assertTrue(a.isFinishing());
	}

	// ---- M10: side menu

	@Test
	public void m10_menuRowsSwitchWhatIsShown() {
		login("u1");
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// Opens the side menu; ListView 2131099700 holds its rows.
		a.findViewById(2131099873).performClick();
		assertTrue(a.menuOpen);
		ListView menu = (ListView) a.findViewById(2131099700);
		// "My places" (shown to a logged-in user): only the user's points.
		clickRow(menu, 1);
		// A row click also closes the menu.
		assertFalse(a.menuOpen);
		frame(a);
		TestKit.until(() -> set("Temple\nRoad 1").equals(titles(a)), 10000);
		assertEquals("My places", a.propertyTitleActionbar.getText().toString());
		// "All categories": every point again.
		clickRow(menu, 3);
		frame(a);
		TestKit.until(() -> titles(a).size() == 2, 10000);
		assertEquals("", a.mCurrentCmdType);
		// A region row moves the camera over the region.
		clickRow(menu, 4);
		LatLng c = a.mAMap.getCameraPosition().target;
		// A loose box around the region rather than an exact centre. The action bar title becomes
		// the row's title.
		assertTrue(c.latitude > 39 && c.latitude < 41 && c.longitude > 115 && c.longitude < 118);
		assertEquals("北京", a.propertyTitleActionbar.getText().toString());
	}

	@Test
	public void m10_aTripsMapOpensItsMenuAndARegionRowLeavesTheTrip() {
		trip("t1", "p1", "p3");
		SearchAMapAct a = open(tripIntent(60601, "t1"));
		a.findViewById(2131099873).performClick();
		assertTrue(a.menuOpen);
		// Region row 4 on a trip's map drops the "trip" command type and shows the region's title.
		clickRow((ListView) a.findViewById(2131099700), 4);
		assertFalse(a.menuOpen);
		assertEquals("", a.mCurrentCmdType);
		assertEquals("北京", a.propertyTitleActionbar.getText().toString());
	}

	// ---- M11: back remembers the camera; a pick hands it back

	@Test
	public void m11_backRemembersTheCameraForTheNextOpening() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// The moved camera is what back must store, not the opening one.
		a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.25, 120.15), 10));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// 30.25 is stored as 30250000 microdegrees (within 2 for rounding), and zoom 10 as the int
		// 10.
		assertEquals(30250000, mapState().getInt("lat_e6", 0), 2);
		assertEquals(10, mapState().getInt("zoomlevel", 0));
		// A second screen opened with no place extras starts from those stored values.
		SearchAMapAct b = open(MapVendor.createMapIntent(app));
		assertEquals(30.25, b.mAMap.getCameraPosition().target.latitude, 1e-3);
		assertEquals(10f, b.mAMap.getCameraPosition().zoom, 0.01f);
	}

	@Test
	public void m11_aPickHandsBackTheCentreAndRadius() {
		Intent i = MapVendor.createMapIntent(app);
		i.putExtra("lat", 24.45);
		i.putExtra("lng", 118.08);
		i.putExtra("dis", 300000);
		i.putExtra("from", "AlbumDetailAct");
		ActivityController<SearchAMapAct> c = Robolectric.buildActivity(SearchAMapAct.class, i);
		// Gives the screen a calling activity, so getCallingActivity() is not null when it
		// finishes with a result.
		shadowOf(c.get()).setCallingActivity(new ComponentName(app, SampleActivity.class));
		SearchAMapAct a = open(c);
		a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.23, 121.47), 11));
		// The frame lets the screen take in the camera move before back reads it.
		frame(a);
		a.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(31.23, r.getDoubleExtra("lat", 0), 1e-3);
		assertEquals(121.47, r.getDoubleExtra("lng", 0), 1e-3);
		// The returned radius matches the screen's mDis within 0.5 and is positive, so it is
		// worked out from the view.
		assertEquals(a.mDis, r.getDoubleExtra("dis", 0), 0.5);
		assertTrue(r.getDoubleExtra("dis", 0) > 0);
	}

	@Test
	public void m11_backFirstClosesTheSearchListsAndTheMenu() {
		SearchAMapAct a = open(MapVendor.createMapIntent(app));
		// One typed character is enough to show the suggestion panel.
		a.editAddress.setText("x");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, a.ll_suggest.getVisibility());
		// Back first closes the suggestions, then the menu, and only the third press finishes the
		// screen.
		a.onBackPressed();
		assertEquals(View.GONE, a.ll_suggest.getVisibility());
		assertFalse(a.isFinishing());
		// This click opens the side menu, which the next back press must close.
		a.findViewById(2131099808).performClick();
		a.onBackPressed();
		assertFalse(a.menuOpen);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	// ---- helpers

	SearchAMapAct open(Intent i) {
		return open(Robolectric.buildActivity(SearchAMapAct.class, i));
	}

	/** Starts the screen and lets its first load finish, then draws a frame, which makes the map report itself loaded. */
	SearchAMapAct open(ActivityController<SearchAMapAct> c) {
		// setup() runs create, start, resume and makes the window visible before the waits.
		SearchAMapAct a = c.setup().get();
		settle(a);
		frame(a);
		settle(a);
		return a;
	}

	/** Presses Map on the main screen; returns the intent it starts. */
	static Intent mainMap(SampleActivity main) {
		// The main screen's Map button starts the map intent; the shadow records it instead of
		// launching it.
		main.findViewById(R.id.map_button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static void settle(SearchAMapAct a) {
		// Checks only the static flag and ignores the boolean result, so a 10 s timeout does not
		// fail here.
		TestKit.until(() -> SearchAMapAct.SEARCHING == 0, 10000);
	}

	/** Draws the screen once, as the display does after a change. */
	static void frame(Activity a) {
		View d = a.getWindow().getDecorView();
		// The bitmap matches the decor view's size; idling afterwards runs callbacks the draw
		// posted.
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
		ShadowLooper.idleMainLooper();
	}

	static TreeSet<String> listTitles(SearchAMapAct a) {
		TreeSet<String> t = new TreeSet<>();
		// Reads the Title of each adapter row's ContentValues, so duplicates collapse in the set.
		for (int n = 0; n < a.mHistoryviewAdapter.getCount(); n++) t.add(((ContentValues) a.mHistoryviewAdapter.getItem(n)).getAsString("Title"));
		return t;
	}

	static TreeSet<String> titles(SearchAMapAct a) {
		TreeSet<String> t = new TreeSet<>();
		// Hidden markers are left out, so a marker the screen hides counts as gone.
		for (Marker m : a.mAMap.getMapScreenMarkers()) if (m.isVisible()) t.add(m.getTitle());
		return t;
	}

	static void trip(String tid, String... pids) {
		// Creates the trip for u1, then adds each point in the order given.
		TestKit.call("newtrip", "uid=u1&tid=" + tid + "&title=Trip&ispub=1");
		for (String p : pids) TestKit.call("add2trip_m", "owid=u1&ptid=" + p + "&tripid=" + tid);
	}

	Intent tripIntent(int optype, String guid) {
		Intent i = MapVendor.createMapIntent(app);
		// Zero position and empty title: the trip's points, not these extras, decide the view, as
		// the bounds assertion in m2 shows.
		i.putExtra("lat", 0.0);
		i.putExtra("lng", 0.0);
		i.putExtra("title", "");
		i.putExtra("address", "");
		i.putExtra("from", "SampleActivity");
		i.putExtra("optype", optype);
		i.putExtra("placeguid", guid);
		return i;
	}

	SharedPreferences mapState() {
		// The preferences file where the screen keeps its last camera (lat_e6, zoomlevel).
		return app.getSharedPreferences("mappinboard_loc_Status", 0);
	}

	TreeSet<String> historyTitles() {
		TreeSet<String> t = new TreeSet<>();
		// Opens the same database name and version the screen uses and collects each history row's
		// Title.
		for (Object o : new FavesDatabaseHelper(app, "MapDataDB", null, 2).loadSearchHistory("")) t.add(((ContentValues) o).getAsString("Title"));
		return t;
	}

	TreeSet<String> areaTitles(String key) {
		TreeSet<String> t = new TreeSet<>();
		for (Object o : new FavesDatabaseHelper(app, "MapDataDB", null, 2).searchFaves("", "MapArea", key)) t.add(((ContentValues) o).getAsString("Title"));
		return t;
	}

	/** Moves the map and saves the view through the add-area button and its dialog. */
	static void saveArea(SearchAMapAct a, double lat, double lng, int zoom, String name) {
		a.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
		// This click shows the name dialog whose positive button saves the current view as an
		// area.
		a.findViewById(2131099813).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.getTitle)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static List<String> rowTitles(ViewGroup list) {
		List<String> t = new ArrayList<>();
		for (int k = 0; k < list.getChildCount(); k++) {
			View row = list.getChildAt(k);
			// Counts only visible rows tagged with ContentValues, skipping headers and rows hidden
			// by a delete.
			if (row.getVisibility() == View.VISIBLE && row.getTag() instanceof ContentValues) t.add(((TextView) row.findViewById(2131099758)).getText().toString());
		}
		return t;
	}

	static TextView rowTitle(ViewGroup list, String title) {
		for (int k = 0; k < list.getChildCount(); k++) {
			TextView t = (TextView) list.getChildAt(k).findViewById(2131099758);
			// Rows without a title view are skipped; the first exact match wins, and no match
			// fails the test.
			if (t != null && t.getText().toString().equals(title)) return t;
		}
		throw new AssertionError("no row " + title);
	}

	static AlertDialog dialogFrom(View opener) {
		opener.performClick();
		ShadowLooper.idleMainLooper();
		// The latest dialog of any kind; the cast fails if the click opened something other than
		// an AlertDialog.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	static void clickItem(AlertDialog d, int pos) {
		ListView lv = d.getListView();
		// Makes a fresh row view from the adapter and passes the position as both position and id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	static void clickRow(ListView menu, int pos) {
		// ListView children cover only visible rows, so the adapter position is shifted by the
		// first visible position.
		View row = menu.getChildAt(pos - menu.getFirstVisiblePosition());
		menu.performItemClick(row, pos, pos);
		ShadowLooper.idleMainLooper();
	}
}
