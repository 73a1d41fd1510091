/*
 * Drives the main screen with Robolectric against a test backend that is reset before every test.
 * The helpers create accounts, places with covers, trips and photos through TestKit calls, then
 * open SampleActivity with a chosen intent. rows() polls until the list shows the expected count
 * and asyncRunning reads zero, so every check runs against a finished load. The tests then tap
 * views, side-menu rows and popup items. They check cmdType, the list titles, the intents started,
 * the toasts shown and what the backend now holds.
 */
package mapactivity.mappinboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mapactivity.mappinboard.internallib.ActPhotoView;
import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.ListItem;
import mapactivity.mappinboard.internallib.LoginActivity;
import mapactivity.mappinboard.internallib.NewPlacemarker;
import mapactivity.mappinboard.internallib.ObjectDetailAct;
import mapactivity.mappinboard.internallib.PlaceDetailAct;
import mapactivity.mappinboard.internallib.SearchAMapAct;

/** The main screen (jobs S1-S18) and its side menu (app.menu), started as the launcher and its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {
	/**
	 * Runs after every test to wind down the background work that the test's loads started, before
	 * the next setUp resets the backend.
	 */
	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() {
		// Each test starts with an empty backend and a cleared share stub, so the guids, row
		// counts and the last share request all come from this test alone.
		TestKit.freshBackend();
		WXAPIFactory.reset();
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** A new account, signed in the way LoginTask leaves it: SETTING_Infos UserId and NickName, and the GlobalCache. */
	static String login(String nick) {
		String uid = account(nick);
		TestKit.login(uid);
		// commit() writes the preference synchronously, so an activity opened right after this
		// call already reads the nickname.
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit().putString("NickName", nick).commit();
		((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(uid);
		((GlobalCache) RuntimeEnvironment.getApplication()).setNickName(nick);
		return uid;
	}

	static String account(String nick) {
		// The email is built from the nickname, so two accounts with the same nickname in one test
		// would share an email. The call returns the new user's guid.
		return TestKit.call("createuser", "email=" + nick + "@x.example&nickname=" + nick + "&pwd=pw");
	}

	static void upload(String name) {
		// A failed upload fails the test at once as an unchecked exception, so the helpers that
		// call this need no throws clause.
		try {
			TestKit.upload(name, "png", 80, 60);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A published place of uid with a cover picture; returns its guid. */
	static String place(String uid, double lat, double lng, String title) {
		// The guid is chosen here, so the cover file name (the guid plus c.png) and the returned
		// guid are both known before the backend call.
		String pid = UUID.randomUUID().toString();
		upload(pid + "c.png");
		// Spaces become + for the query. The address is the title followed by Rd, and ispub=1
		// publishes the place.
		TestKit.call("newplace_app", "uid=" + uid + "&lat=" + lat + "&lng=" + lng + "&addr=" + title.replace(' ', '+') + "+Rd&pid=" + pid
				+ "&title=" + title.replace(' ', '+') + "&zm=12&ispub=1&img=" + pid + "c.png");
		return pid;
	}

	/** A trip of uid holding the places; returns its guid. */
	static String trip(String uid, String title, String... places) {
		// The trip guid is also chosen here. The places are then added one call each, in argument
		// order, which is the order the trip-view tests expect back, e.g. Old Mill;Tea House;.
		String tid = UUID.randomUUID().toString();
		TestKit.call("newtrip", "tid=" + tid + "&uid=" + uid + "&title=" + title.replace(' ', '+') + "&ispub=1");
		for (String p : places) TestKit.call("add2trip_m", "tripid=" + tid + "&ptid=" + p);
		return tid;
	}

	/** A photo of uid in the place; returns its guid. */
	static String photo(String uid, String place) {
		// The image is uploaded under the photo guid before the photo record is made for owner og
		// and place pg, with an empty idx.
		String ig = UUID.randomUUID().toString();
		upload(ig + ".png");
		TestKit.call("uploadphoto_ex", "og=" + uid + "&pg=" + place + "&ig=" + ig + "&it=photo&idx=");
		return ig;
	}

	static SampleActivity open(Intent i) {
		// A null intent stands for the plain MAIN launch, which opens the home list (command
		// 10002).
		if (i == null) i = new Intent(Intent.ACTION_MAIN);
		// setup() runs the activity through create, start, resume and visible, so the first list
		// load has already begun when this returns.
		return Robolectric.buildActivity(SampleActivity.class, i).setup().get();
	}

	static Intent menuItem(int item) {
		// The menuitem extra picks the list the activity opens on, for example 10060 for a trip
		// view or 10065 for the user's own entries.
		return new Intent(RuntimeEnvironment.getApplication(), SampleActivity.class).putExtra("menuitem", item);
	}

	/** Waits until the list shows n rows and no load runs; returns their titles, ";"-joined. */
	static String rows(SampleActivity a, int n) {
		// The row count alone could match an old list while a new load is still running, so
		// asyncRunning must also be zero. On failure, the message shows the count, the command and
		// the titles seen.
		assertTrue("rows " + a.adapter.getCount() + " of " + n + " (cmd " + a.cmdType + "): " + titles(a),
				TestKit.until(() -> a.adapter.getCount() == n && SampleActivity.asyncRunning == 0, 30000));
		return titles(a);
	}

	static String titles(SampleActivity a) {
		StringBuilder b = new StringBuilder();
		// Each title is followed by ';', so an empty list gives "" and a single row gives "Old
		// Mill;".
		for (int i = 0; i < a.adapter.getCount(); i++) b.append(((ListItem) a.adapter.getItem(i)).title).append(';');
		return b.toString();
	}

	/** Taps the item named s of the popup menu (MenuGroup) that the view opened. */
	public static void popup(View opener, String s) {
		// The click must open a popup, and the latest popup window the application recorded is
		// taken to be that one.
		opener.performClick();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		// The labels are matched by exact text, and the click goes to each label's parent row
		// rather than to the label itself.
		for (TextView t : TestKit.texts(w.getContentView(), new ArrayList<>())) {
			if (t.getText().toString().equals(s)) {
				((View) t.getParent()).performClick();
				return;
			}
		}
		// If no item carries that text, the test fails with the text as the message.
		throw new AssertionError(s);
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The next screen the activity started (Robolectric keeps each start in two queues: both are taken). */
	static Intent next(Activity a) {
		// A plain start is recorded in both queues, so the for-result queue is drained here to
		// keep a later forResult from returning this same start.
		shadowOf(a).getNextStartedActivityForResult();
		return shadowOf(a).getNextStartedActivity();
	}

	static IntentForResult forResult(Activity a) {
		// The reverse of next(): the plain queue is drained so that a later next() does not see
		// this start.
		shadowOf(a).getNextStartedActivity();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idling the main looper runs whatever the button posted, such as the handler messages a
		// confirm triggers, before the test looks at state.
		ShadowLooper.idleMainLooper();
	}

	static void clickMenuRow(SampleActivity a, int pos) {
		// getView builds a real row for pos, and performItemClick passes pos both as the position
		// and as the id.
		a.menuListView.performItemClick(a.menuAdapter.getView(pos, null, a.menuListView), pos, pos);
	}

	// ---- launcher --------------------------------------------------------------------------

	@Test
	public void launcherOpensOnTheHomeListWithoutLogin() {
		String ann = TestKit.call("createuser", "email=ann@x.example&nickname=Ann&pwd=pw");
		TestKit.place(UUID.randomUUID().toString(), ann, 39.9, 116.4, "Old Mill", "River Rd");
		TestKit.place(UUID.randomUUID().toString(), ann, 39.91, 116.41, "Stone Bridge", "Canal St");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving MAIN with the LAUNCHER category through the package manager checks that the
		// manifest makes SampleActivity the launcher.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(SampleActivity.class.getName(), launcher.activityInfo.name);

		SampleActivity a = Robolectric.buildActivity(SampleActivity.class, main).setup().get();
		// With nobody signed in, the launcher opens on the home list, command 10002.
		assertEquals(10002, a.cmdType);
		// This polls for up to 30 seconds until the two places created above have arrived.
		assertTrue(TestKit.until(() -> a.adapter.getCount() == 2, 30000));
		String titles = "";
		for (int i = 0; i < a.adapter.getCount(); i++) titles += ((ListItem) a.adapter.getItem(i)).title + ";";
		assertTrue(titles, titles.contains("Old Mill") && titles.contains("Stone Bridge"));
	}

	// ---- S1 browse, infinite scroll, reload, reset --------------------------------------------

	@Test
	public void s1_homeListLoadsPage2AtTheEndOfTheList() {
		String ann = account("Ann");
		// 33 places overflow one page. The first load shows 30 rows, newest first, so Place 33
		// leads and Place 3 is left for page 2.
		for (int i = 1; i <= 33; i++) TestKit.place(UUID.randomUUID().toString(), ann, 39.9, 116.4, "Place " + i, "Road " + i);
		SampleActivity a = open(null);
		String first = rows(a, 30);
		assertTrue(first, first.startsWith("Place 33;") && !first.contains("Place 3;"));
		// Selecting index 29, the last loaded row, reaches the end of the list and triggers the
		// page 2 load, which adds the remaining three rows.
		a.columnListView.setSelection(29);
		String all = rows(a, 33);
		assertTrue(all, all.endsWith("Place 3;Place 2;Place 1;"));
		// After two pages have loaded, the page counter stands at 3, one past the last page
		// fetched.
		assertEquals(3, a.page);
	}

	@Test
	public void s1_refreshReloadsAndHomeResetsTheList() {
		String ann = account("Ann");
		String mill = place(ann, 39.9, 116.4, "Old Mill");
		place(ann, 39.91, 116.41, "Stone Bridge");
		// Two places and one trip give the home list 3 rows, because the trip counts as a row of
		// its own.
		trip(ann, "Weekend", mill);
		SampleActivity a = open(null);
		rows(a, 3);
		place(ann, 39.92, 116.42, "Tea House");
		// Refresh fetches the list again, so Tea House, created after the first load, now leads
		// the 4 rows.
		a.findViewById(R.id.refresh_button).performClick();
		assertTrue(rows(a, 4).startsWith("Tea House;"));

		// Menu row 4 switches to command 10072, which shows 3 rows with this data.
		clickMenuRow(a, 4);
		assertEquals(10072, a.cmdType);
		rows(a, 3);
		// Home restores command 10002, its title and the full list of 4 rows.
		a.findViewById(R.id.home_button).performClick();
		assertEquals(10002, a.cmdType);
		assertEquals(str(R.string.trip_nearby_logo), a.titleView.getText().toString());
		rows(a, 4);

		View list = a.findViewById(R.id.list_button);
		// The coming-soon popup item only shows a toast and leaves the list unchanged.
		popup(list, str(R.string.comingsoon));
		assertEquals(str(R.string.comingsoon), ShadowToast.getTextOfLatestToast());
		clickMenuRow(a, 4);
		rows(a, 3);
		// The place is deleted on the backend only, so reloadlist has to fetch again for the
		// screen to drop to 2 rows.
		TestKit.call("delplace", "pid=" + mill);
		popup(list, str(R.string.reloadlist));
		assertEquals(10072, a.cmdType);
		rows(a, 2);
		// The nearby popup item returns to the home list, where the trip row is shown again.
		popup(list, str(R.string.trip_nearby_logo));
		assertEquals(10002, a.cmdType);
		assertTrue(rows(a, 3).contains("Weekend;"));
	}

	// ---- S2 side menu ------------------------------------------------------------------------

	static void swipe(View v, float dx) {
		// Sends a down, a halfway move and an up event to the view's own touch listener, all at y
		// 300. A positive dx drags right; for example, 300 moves the touch from x 200 to 500.
		View.OnTouchListener l = shadowOf(v).getOnTouchListener();
		l.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		l.onTouch(v, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300, 0));
		l.onTouch(v, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
	}

	@Test
	public void s2_sideMenuOpensAndItsRowsPickTheList() {
		String ann = account("Ann");
		place(ann, 39.9, 116.4, "Old Mill");
		String pier = place(ann, 31.2, 121.5, "Bund Pier");
		trip(ann, "Weekend", pier);
		SampleActivity a = open(null);
		rows(a, 3);
		// The title bar image opens the menu, and a tap on the title closes it again.
		a.findViewById(R.id.Titlebar_Image).performClick();
		assertTrue(a.menuOpen);
		a.titleView.performClick();
		assertFalse(a.menuOpen);
		// A rightward swipe on the menu layout opens the menu, and a leftward swipe closes it.
		swipe(a.menuLayout, 300);
		assertTrue(a.menuOpen);
		swipe(a.menuLayout, -300);
		assertFalse(a.menuOpen);

		a.titleView.performClick();
		clickMenuRow(a, 4);
		// Picking a menu row also closes the menu.
		assertFalse(a.menuOpen);
		assertEquals(10072, a.cmdType);
		assertEquals(str(2131165356), a.titleView.getText().toString());
		rows(a, 2);
		// Row 6 switches to command 10069 under the title 北京, and only Old Mill is listed.
		clickMenuRow(a, 6);
		assertEquals("北京", a.titleView.getText().toString());
		assertEquals(10069, a.cmdType);
		assertEquals("Old Mill;", rows(a, 1));
		clickMenuRow(a, 8);
		assertEquals("Bund Pier;", rows(a, 1));
		// The shop name view keeps the area picked last (上海), and tapping it from home reopens
		// that area's list.
		AddresseTextView shop = (AddresseTextView) a.findViewById(R.id.shop_name);
		assertEquals("上海", shop.getText().toString());
		a.findViewById(R.id.home_button).performClick();
		rows(a, 3);
		shop.performClick();
		assertEquals("上海", a.titleView.getText().toString());
		assertEquals("Bund Pier;", rows(a, 1));
	}

	// ---- S3 sub-tabs ---------------------------------------------------------------------------

	@Test
	public void s3_tabsSwitchFeaturedCategoryAndFollowedLists() {
		// Two places with one photo each and a trip holding both give the home list 5 rows. Bob
		// follows Ann, so the followed section has content.
		String ann = account("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		String pier = place(ann, 40.7, -74.0, "Bund Pier");
		photo(ann, mill);
		photo(ann, pier);
		trip(ann, "Weekend", mill, pier);
		String bob = login("Bob");
		TestKit.call("addfollowing", "owid=" + bob + "&userid=" + ann);
		SampleActivity a = open(null);
		rows(a, 5);

		clickMenuRow(a, 4);
		rows(a, 2);
		a.findViewById(R.id.tabbar_text1).performClick();
		// Tab 1 of this section lists one area row per region of the places, titled 北美 and 上海.
		assertEquals(10074, a.cmdType);
		assertEquals("北美;上海;", rows(a, 2));
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals(10073, a.cmdType);
		assertEquals("Weekend;", rows(a, 1));

		// Row 5 opens command 10085, and its tab 1 (10080) lists the photos titled by place,
		// newest first.
		clickMenuRow(a, 5);
		assertEquals(10085, a.cmdType);
		rows(a, 2);
		a.findViewById(R.id.tabbar_text1).performClick();
		assertEquals(10080, a.cmdType);
		assertEquals("Bund Pier;Old Mill;", rows(a, 2));
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals(10090, a.cmdType);
		rows(a, 1);

		// Row 3 opens the followed section (10100), which shows Ann's content because Bob follows
		// her.
		clickMenuRow(a, 3);
		assertEquals(10100, a.cmdType);
		rows(a, 2);
		a.findViewById(R.id.tv_mid_header).performClick();
		assertEquals(10095, a.cmdType);
		rows(a, 2);
		a.findViewById(R.id.tv_right_header).performClick();
		assertEquals(10105, a.cmdType);
		assertEquals("Weekend;", rows(a, 1));
		// Once the follow is removed on the backend, reloading through the left header gives no
		// rows.
		TestKit.call("delfollowing", "owid=" + bob + "&userid=" + ann);
		a.findViewById(R.id.tv_left_header).performClick();
		assertEquals(10100, a.cmdType);
		rows(a, 0);
	}

	// ---- S4 open an item -------------------------------------------------------------------------

	/** Scrolls to the row of the given type whose title starts with s; returns its picture once it came and can be tapped. */
	static ActPhotoView item(SampleActivity a, String type, String s) {
		int pos = -1;
		// The loop does not stop at its first match, so when several rows match, the last one is
		// used.
		for (int i = 0; i < a.adapter.getCount(); i++) {
			ListItem li = (ListItem) a.adapter.getItem(i);
			if (type.equals(li.itemType) && li.title != null && li.title.startsWith(s)) pos = i;
		}
		assertTrue(type + " " + s + " in " + titles(a), pos >= 0);
		int p = pos;
		// The row has to be scrolled into view before a child view exists for it.
		a.columnListView.setSelection(p);
		ActPhotoView[] found = new ActPhotoView[1];
		assertTrue(type + " " + s + " shown", TestKit.until(() -> {
			// Children are indexed from the first visible position, so row p is child p minus that
			// position.
			int c = p - a.columnListView.getFirstVisiblePosition();
			if (c < 0 || c >= a.columnListView.getChildCount()) return false;
			found[0] = (ActPhotoView) a.columnListView.getChildAt(c).findViewById(2131099835);
			// The title is checked as well as the listener, so a recycled child still bound to
			// another row is not taken.
			return shadowOf(found[0]).getOnClickListener() != null && found[0].title.startsWith(s);
		}, 30000));
		return found[0];
	}

	@Test
	public void s4_tappingPhotoPlaceTripAndAreaOpensThem() {
		String ann = account("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		String pier = place(ann, 40.7, -74.0, "Bund Pier");
		String ph = photo(ann, mill);
		String tid = trip(ann, "Weekend", mill, pier);
		SampleActivity a = open(null);
		rows(a, 4);

		// Tapping a photo opens ObjectDetailAct for the photo guid, and the row's place link opens
		// PlaceDetailAct for the photo's place.
		item(a, "photo", "Old Mill").performClick();
		Intent i = next(a);
		assertEquals(ObjectDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals(ph, i.getStringExtra("itemguid"));
		assertEquals("photo", i.getStringExtra("itemtype"));
		View photoRow = (View) item(a, "photo", "Old Mill").getParent();
		photoRow.findViewById(2131099839).performClick();
		i = next(a);
		assertEquals(PlaceDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals(mill, i.getStringExtra("itemguid"));
		assertEquals("place", i.getStringExtra("itemtype"));

		item(a, "place", "Bund Pier").performClick();
		i = next(a);
		assertEquals(PlaceDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals(pier, i.getStringExtra("itemguid"));
		View pierRow = (View) item(a, "place", "Bund Pier").getParent();
		// The place row's map link starts the map search in mode 60600, with the place guid and
		// its latitude.
		pierRow.findViewById(2131099843).performClick();
		i = next(a);
		assertEquals(SearchAMapAct.class.getName(), i.getComponent().getClassName());
		assertEquals(60600, i.getIntExtra("optype", 0));
		assertEquals(pier, i.getStringExtra("placeguid"));
		assertEquals(40.7, i.getDoubleExtra("lat", 0), 1e-9);

		// A trip row opens inside this activity: command 10060, the trip panel, and the places in
		// the order they were added.
		item(a, "trip", "Weekend").performClick();
		assertEquals(10060, a.cmdType);
		assertEquals(tid, a.tripGuid);
		assertEquals(View.VISIBLE, a.findViewById(R.id.editpanel).getVisibility());
		assertTrue(((TextView) a.findViewById(R.id.trip_title)).getText().toString().startsWith("Weekend"));
		assertEquals("Old Mill;Bund Pier;", rows(a, 2));
		// Back from the trip returns to the home list and its 4 rows.
		a.findViewById(R.id.trip_back).performClick();
		assertEquals(10002, a.cmdType);
		rows(a, 4);

		clickMenuRow(a, 4);
		a.findViewById(R.id.tabbar_text1).performClick();
		rows(a, 2);
		// The 北美 area holds only Pier, which has no photo, so its list is empty. The 上海 area lists
		// the photo taken at Old Mill.
		item(a, "ar", "北美").performClick();
		assertEquals(10008, a.cmdType);
		assertEquals("北美", a.titleView.getText().toString());
		assertEquals(0, rows(a, 0).length());
		clickMenuRow(a, 4);
		a.findViewById(R.id.tabbar_text1).performClick();
		rows(a, 2);
		item(a, "ar", "上海").performClick();
		assertEquals("Old Mill;", rows(a, 1));
		assertEquals("photo", ((ListItem) a.adapter.getItem(0)).itemType);
	}

	@Test
	public void s4_aPlaceWithoutPhotoOpensFromTheList() {
		// A place created without any photo still shows as a place row and opens by its guid.
		String pid = UUID.randomUUID().toString();
		TestKit.place(pid, account("Ann"), 39.9, 116.4, "Old Mill", "River Rd");
		SampleActivity a = open(null);
		rows(a, 1);
		item(a, "place", "Old Mill").performClick();
		Intent i = next(a);
		assertEquals(PlaceDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals(pid, i.getStringExtra("itemguid"));
	}

	@Test
	public void s13_namesStayAfterTheFavouritesTab() {
		String ann = login("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		// An empty favguid is passed, and the backend stores the favourite of the place.
		TestKit.call("newfav", "uid=" + ann + "&favguid=&itemtype=place&itemguid=" + mill);
		SampleActivity a = open(menuItem(10065));
		// On the share tab, the first row's view 2131099836 is hidden. The test then checks that
		// tab 2 shows it again for the same place.
		a.findViewById(R.id.tabbar_text_share).performClick();
		rows(a, 1);
		assertTrue(TestKit.until(() -> a.columnListView.getChildCount() > 0
				&& a.columnListView.getChildAt(0).findViewById(2131099836).getVisibility() == View.GONE, 10000));
		a.findViewById(R.id.tabbar_text2).performClick();
		rows(a, 1);
		View row = (View) item(a, "place", "Old Mill").getParent();
		assertEquals(View.VISIBLE, row.findViewById(2131099836).getVisibility());
	}

	// ---- S5-S10 the trip view ------------------------------------------------------------------

	/** The trip view as PlaceDetailAct's trip links open it. */
	static SampleActivity openTrip(String tid, String title, String owner, int places) {
		// These are the extras that PlaceDetailAct's trip links pass: the trip guid, the title,
		// the caller and the owner.
		Intent i = menuItem(10060).putExtra("titleguid", tid).putExtra("triptitle", title).putExtra("from", "PlaceDetailAct")
				.putExtra("ownerguid", owner);
		SampleActivity a = open(i);
		assertEquals(10060, a.cmdType);
		rows(a, places);
		return a;
	}

	@Test
	public void s5_tripMapOpensTheTripOnTheMap() {
		String ann = account("Ann");
		String tid = trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity a = openTrip(tid, "Weekend", ann, 2);
		// Both the trip image and the map image start the map search in mode 60601 with the trip
		// guid.
		a.findViewById(R.id.trip_image).performClick();
		Intent i = next(a);
		assertEquals(SearchAMapAct.class.getName(), i.getComponent().getClassName());
		assertEquals(60601, i.getIntExtra("optype", 0));
		assertEquals(tid, i.getStringExtra("placeguid"));
		a.findViewById(R.id.map_image).performClick();
		assertEquals(tid, next(a).getStringExtra("placeguid"));
	}

	@Test
	public void s6_shareSendsTheTripLinkToWeChat() {
		String ann = account("Ann");
		String tid = trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity a = openTrip(tid, "Weekend", ann, 2);
		// Share sends a web page request to the session scene, titled with the trip name and
		// carrying a non-empty thumbnail.
		a.findViewById(R.id.trip_share).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals("Weekend", req.message.title);
		assertEquals("http://wap.pinboard.example/viewer.aspx?t=" + tid, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void s7_favouriteAndUnfavouriteATripNeedLogin() {
		String ann = account("Ann");
		String tid = trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity out = openTrip(tid, "Weekend", ann, 2);
		// Without a login, the favourite button starts LoginActivity and shows the login alert.
		out.findViewById(R.id.trip_fav).performClick();
		assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
		assertEquals(str(R.string.login_alert), ShadowToast.getTextOfLatestToast());

		String bob = login("Bob");
		SampleActivity a = openTrip(tid, "Weekend", ann, 2);
		TextView fav = (TextView) a.findViewById(R.id.trip_fav);
		assertEquals(str(R.string.trip_favorite_logo), fav.getText().toString());
		fav.performClick();
		// The label only changes after the backend answers, so the test waits for it.
		assertTrue(TestKit.until(() -> fav.getText().toString().equals(str(R.string.myfavstring)), 30000));
		assertTrue(TestKit.favesOf(bob).contains(tid));
		// A fresh view of the favourited trip shows the remove label, and tapping it empties Bob's
		// favourites.
		SampleActivity again = openTrip(tid, "Weekend", ann, 2);
		TextView fav2 = (TextView) again.findViewById(R.id.trip_fav);
		assertEquals(str(R.string.addtofaves), fav2.getText().toString());
		fav2.performClick();
		assertTrue(TestKit.until(() -> fav2.getText().toString().equals(str(R.string.trip_favorite_logo)), 30000));
		assertEquals("[ ]", TestKit.favesOf(bob));
	}

	@Test
	public void s8_renameMyTrip() {
		String ann = login("Ann");
		String tid = trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity a = openTrip(tid, "Weekend", ann, 2);
		View rename = a.findViewById(R.id.trip_rename), panel = a.findViewById(R.id.filter_save_panel);
		EditText input = (EditText) a.findViewById(R.id.trip_title_input);
		assertEquals(View.VISIBLE, rename.getVisibility());
		// Rename hides the list and shows the title panel filled with the current title; cancel
		// closes the panel again.
		rename.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.main_list).getVisibility());
		assertEquals("Weekend", input.getText().toString());
		a.findViewById(R.id.trip_title_cancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		rename.performClick();
		// The title is saved exactly as typed, with its spaces and its case.
		input.setText(" weekend ");
		a.findViewById(R.id.trip_title_save).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_list).getVisibility());
		TextView title = (TextView) a.findViewById(R.id.trip_title);
		assertTrue(TestKit.until(() -> title.getText().toString().equals(" weekend "), 30000));

		rename.performClick();
		input.setText("Long Weekend");
		a.findViewById(R.id.trip_title_save).performClick();
		assertTrue(TestKit.until(() -> title.getText().toString().equals("Long Weekend"), 30000));
		assertEquals(View.GONE, panel.getVisibility());
		// The backend now holds the last saved title.
		assertTrue(TestKit.call("gettripsbyowner", "owid=" + ann + "&n=1&ps=30").contains("\"Title\":\"Long Weekend\""));

		String bob = account("Bob");
		String other = trip(bob, "Bob Trip", place(bob, 31.3, 121.9, "Pier"));
		// A trip of another user shows neither the rename button nor the delete button.
		SampleActivity b = openTrip(other, "Bob Trip", bob, 1);
		assertEquals(View.GONE, b.findViewById(R.id.trip_rename).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.trip_delete).getVisibility());
	}

	@Test
	public void s9_deleteMyTripAfterConfirming() {
		String ann = login("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		String tid = trip(ann, "Weekend", mill, place(ann, 31.31, 121.91, "Tea House"));
		// Three places and trips give 4 home rows, and 3 remain after Weekend is deleted, Autumn
		// among them.
		trip(ann, "Autumn", mill);
		SampleActivity a = open(null);
		rows(a, 4);
		item(a, "trip", "Weekend").performClick();
		assertEquals(tid, a.tripGuid);
		rows(a, 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.trip_delete).getVisibility());
		a.findViewById(R.id.trip_delete).performClick();
		// No leaves the trip on the backend and keeps the view in trip mode.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(TestKit.call("gettripsbyowner", "owid=" + ann + "&n=1&ps=30").contains(tid));
		assertEquals(10060, a.cmdType);

		a.findViewById(R.id.trip_delete).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Yes deletes the trip and, once the backend answers, returns to the home list with the
		// navigation panel shown.
		assertTrue(TestKit.until(() -> a.cmdType == 10002, 30000));
		assertEquals(View.GONE, a.findViewById(R.id.editpanel).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.navigationpanel).getVisibility());
		String left = rows(a, 3);
		assertTrue(left, left.contains("Autumn;") && !left.contains("Weekend;"));
		assertFalse(TestKit.call("gettripsbyowner", "owid=" + ann + "&n=1&ps=30").contains(tid));
	}

	@Test
	public void s10_removeAPlaceFromMyTrip() {
		String ann = login("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		String tid = trip(ann, "Weekend", mill, place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity a = openTrip(tid, "Weekend", ann, 2);
		// The owner sees a remove strip on each place row of the trip.
		View strip = ((View) item(a, "place", "Old Mill").getParent()).findViewById(2131099844);
		assertEquals(View.VISIBLE, strip.getVisibility());
		strip.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(2131165452), shadowOf(ask).getMessage().toString());
		// Declining keeps both rows.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, a.adapter.getCount());

		// The inner button of the strip asks as well. Yes removes the place from the trip, both on
		// screen and on the backend.
		strip.findViewById(2131099845).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestKit.until(() -> a.adapter.getCount() == 1, 30000));
		assertEquals("Tea House;", titles(a));
		String left = TestKit.call("gettripbyid_m", "owid=" + ann + "&t=" + tid + "&n=1&ps=30");
		assertFalse(left, left.contains(mill));

		String bob = login("Bob");
		SampleActivity b = openTrip(tid, "Weekend", ann, 1);
		// Another user sees the same trip without the remove strip.
		assertEquals(View.GONE, ((View) item(b, "place", "Tea House").getParent()).findViewById(2131099844).getVisibility());
	}

	// ---- S11-S13 profiles, following, my content ---------------------------------------------------

	static Intent profile(int item, String owner, String nick) {
		// A null owner leaves out ownerguid, which is how the empty-profile case is built.
		Intent i = menuItem(item).putExtra("nickname", nick).putExtra("from", "ObjectDetailAct");
		return owner == null ? i : i.putExtra("ownerguid", owner);
	}

	@Test
	public void s11_aUsersProfileListsHerPhotosPlacesAndTrips() {
		String ann = account("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill"), tea = place(ann, 31.31, 121.91, "Tea House");
		photo(ann, mill);
		photo(ann, tea);
		trip(ann, "Weekend", mill);
		trip(ann, "Autumn", tea);
		String bob = account("Bob");
		photo(bob, place(bob, 40.7, -74.0, "Pier"));
		// The profile opens on the photos, titled by place, newest first, and Bob's photo is not
		// among them.
		SampleActivity a = open(profile(10010, ann, "Ann"));
		assertEquals("Ann", a.titleView.getText().toString());
		assertEquals("Tea House;Old Mill;", rows(a, 2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.locationpanel).getVisibility());
		a.findViewById(R.id.tabbar_text2).performClick();
		assertEquals(10015, a.cmdType);
		assertEquals("Tea House;Old Mill;", rows(a, 2));
		assertEquals("place", ((ListItem) a.adapter.getItem(0)).itemType);
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals(10016, a.cmdType);
		assertEquals("Autumn;Weekend;", rows(a, 2));
		a.findViewById(R.id.tabbar_text_share).performClick();
		assertEquals(10017, a.cmdType);
		assertEquals("Autumn;Weekend;", rows(a, 2));

		// Opening with 10015 starts on the places list and records pendingTab 2.
		SampleActivity places = open(profile(10015, ann, "Ann"));
		assertEquals("Tea House;Old Mill;", rows(places, 2));
		assertEquals(2, places.pendingTab);

		// Without an owner, the profile lists nothing and its tabs leave the command at 10010.
		SampleActivity nobody = open(profile(10010, null, "Nobody"));
		rows(nobody, 0);
		nobody.findViewById(R.id.tabbar_text2).performClick();
		assertEquals(10010, nobody.cmdType);
	}

	@Test
	public void s12_followAndUnfollowAUser() {
		String ann = account("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		photo(ann, mill);
		SampleActivity out = open(profile(10010, ann, "Ann"));
		rows(out, 1);
		// Signed out, follow starts LoginActivity and shows the not-logged-in toast. Both arrive
		// later, so both are polled.
		out.findViewById(R.id.followview).performClick();
		assertTrue(TestKit.until(() -> {
			Intent i = next(out);
			return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
		}, 30000));
		assertTrue(TestKit.until(() -> str(R.string.notlogintext).equals(ShadowToast.getTextOfLatestToast()), 30000));

		String bob = login("Bob");
		TestKit.call("addfollowing", "owid=" + bob + "&userid=" + ann);
		SampleActivity a = open(profile(10010, ann, "Ann"));
		View follow = a.findViewById(R.id.followview), unfollow = a.findViewById(R.id.unfollowview);
		// Bob already follows Ann, so the unfollow button shows once the follow check returns.
		assertTrue(TestKit.until(() -> unfollow.getVisibility() == View.VISIBLE && follow.getVisibility() == View.GONE, 30000));
		unfollow.performClick();
		assertTrue(TestKit.until(() -> follow.getVisibility() == View.VISIBLE && unfollow.getVisibility() == View.GONE, 30000));
		// The backend check answers "0" after the unfollow and "-1" after following again.
		assertEquals("0", TestKit.call("chkisfollowing", "owid=" + bob + "&userid=" + ann));
		follow.performClick();
		assertTrue(TestKit.until(() -> unfollow.getVisibility() == View.VISIBLE, 30000));
		assertEquals("-1", TestKit.call("chkisfollowing", "owid=" + bob + "&userid=" + ann));

		// On a user's own profile, the follow button stays hidden.
		SampleActivity self = open(profile(10010, bob, "Bob"));
		assertEquals(View.GONE, self.findViewById(R.id.followview).getVisibility());
	}

	@Test
	public void s13_myEntriesFromTheMenuAndTheirTabs() {
		String bob = account("Bob");
		String pier = place(bob, 40.7, -74.0, "Pier");
		// Signed out, menu item 10065 falls back to the home list.
		SampleActivity out = open(menuItem(10065));
		assertEquals(10002, out.cmdType);

		String ann = login("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill");
		place(ann, 31.31, 121.91, "Tea House");
		photo(ann, mill);
		trip(ann, "Weekend", mill);
		TestKit.call("newfav", "uid=" + ann + "&favguid=&itemtype=place&itemguid=" + pier);
		SampleActivity a = open(null);
		rows(a, 5);
		// Menu row 2 opens the user's own section (state 20040, command 10035) on her places,
		// titled with her name.
		clickMenuRow(a, 2);
		assertEquals(20040, a.state);
		assertEquals(10035, a.cmdType);
		assertEquals("Ann", a.titleView.getText().toString());
		assertEquals("Tea House;Old Mill;", rows(a, 2));
		assertEquals(View.GONE, a.findViewById(R.id.followview).getVisibility());
		a.findViewById(R.id.tabbar_text1).performClick();
		assertEquals(10005, a.cmdType);
		rows(a, 1);
		assertEquals("photo", ((ListItem) a.adapter.getItem(0)).itemType);
		// The share tab lists favourites, and the favourite place's guid is carried in photoGuid.
		a.findViewById(R.id.tabbar_text_share).performClick();
		assertEquals(10009, a.cmdType);
		rows(a, 1);
		assertEquals(pier, ((ListItem) a.adapter.getItem(0)).photoGuid);
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals(10045, a.cmdType);
		rows(a, 1);
		item(a, "trip", "Weekend").performClick();
		rows(a, 1);
		// Back from a trip opened here returns to command 10035, not to home.
		a.findViewById(R.id.trip_back).performClick();
		assertEquals(10035, a.cmdType);
		assertEquals("Tea House;Old Mill;", rows(a, 2));

		// The profile item of the more popup shows command 10005 under the profile label.
		popup(a.findViewById(R.id.more_button), str(R.string.myprofile));
		assertEquals(10005, a.cmdType);
		assertEquals(str(R.string.myprofile), a.titleView.getText().toString());
		rows(a, 1);

		// Once signed in, 10065 opens the user's own section directly.
		SampleActivity mine = open(menuItem(10065));
		assertEquals(20040, mine.state);
		assertEquals("Tea House;Old Mill;", rows(mine, 2));
	}

	// ---- S14-S16 area lists, map, create ------------------------------------------------------------

	@Test
	public void s14_theMapAreaListAndItsTabs() {
		String ann = account("Ann");
		String mill = place(ann, 31.3, 121.9, "Old Mill"), tea = place(ann, 31.31, 121.91, "Tea House");
		String pier = place(ann, 40.7, -74.0, "Pier");
		photo(ann, mill);
		photo(ann, pier);
		trip(ann, "Weekend", mill, tea);
		trip(ann, "Far", pier);
		// The box is given in E6 integers: 31000000 is 31.0 degrees. So it spans 31.0 to 31.5
		// north and 121.5 to 122.0 east, which holds Old Mill and Tea House but not Pier at 40.7,
		// -74.0.
		Intent i = menuItem(10011).putExtra("ltLatE6", 31000000).putExtra("ltLngE6", 121500000).putExtra("rtLatE6", 31500000)
				.putExtra("rtLngE6", 122000000).putExtra("cpLatE6", 31250000).putExtra("cpLngE6", 121750000)
				.putExtra("Radius", 25.0).putExtra("cmdtype", "none").putExtra("catguid", "");
		SampleActivity a = open(i);
		assertEquals(10011, a.cmdType);
		assertEquals(str(R.string.app_list_result), a.titleView.getText().toString());
		assertEquals("Tea House;Old Mill;", rows(a, 2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.filter_mappers).getVisibility());
		// Each filter button switches the command: mappers lists the one photo, my lists the trip
		// whose places lie in the box, and stores lists the places.
		a.findViewById(R.id.filter_mappers).performClick();
		assertEquals(10008, a.cmdType);
		rows(a, 1);
		assertEquals("photo", ((ListItem) a.adapter.getItem(0)).itemType);
		a.findViewById(R.id.filter_my).performClick();
		assertEquals(10070, a.cmdType);
		assertEquals("Weekend;", rows(a, 1));
		a.findViewById(R.id.filter_stores).performClick();
		assertEquals(10069, a.cmdType);
		assertEquals("Tea House;Old Mill;", rows(a, 2));

		// A box between 1 and 2 degrees holds no place, so its list is empty.
		SampleActivity empty = open(menuItem(10011).putExtra("ltLatE6", 1000000).putExtra("ltLngE6", 1000000)
				.putExtra("rtLatE6", 2000000).putExtra("rtLngE6", 2000000).putExtra("cmdtype", "none"));
		rows(empty, 0);
	}

	@Test
	public void s15_mapButtonsOpenTheMap() {
		String ann = account("Ann");
		String tid = trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity a = open(null);
		rows(a, 3);
		// The map button starts the map for request 50010, passing the caller name, a position and
		// a distance. The search controls do the same.
		a.findViewById(R.id.map_button).performClick();
		IntentForResult r = forResult(a);
		assertEquals(50010, r.requestCode);
		assertEquals(SearchAMapAct.class.getName(), r.intent.getComponent().getClassName());
		assertEquals("SampleActivity", r.intent.getStringExtra("from"));
		assertTrue(r.intent.hasExtra("lat") && r.intent.hasExtra("dis"));
		a.findViewById(R.id.relative_search_controls).performClick();
		assertEquals(50010, forResult(a).requestCode);

		// Inside a trip, the address text opens the map in mode 60602 for that trip.
		item(a, "trip", "Weekend").performClick();
		a.findViewById(R.id.AddressText).performClick();
		Intent i = next(a);
		assertEquals(SearchAMapAct.class.getName(), i.getComponent().getClassName());
		assertEquals(60602, i.getIntExtra("optype", 0));
		assertEquals(tid, i.getStringExtra("placeguid"));
	}

	@Test
	public void s16_newPlacemarkAndPhotoActionsNeedLogin() throws Exception {
		SampleActivity out = open(null);
		// Signed out, new placemark starts LoginActivity for request 50010, and the select-picture
		// item asks for a login as well.
		out.findViewById(R.id.new_button).performClick();
		IntentForResult r = forResult(out);
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(50010, r.requestCode);
		assertEquals(str(R.string.login_alert), ShadowToast.getTextOfLatestToast());
		popup(out.findViewById(R.id.photo_button), str(R.string.selectpicture));
		assertEquals(LoginActivity.class.getName(), forResult(out).intent.getComponent().getClassName());

		login("Ann");
		SampleActivity a = open(null);
		a.findViewById(R.id.new_button).performClick();
		Intent i = next(a);
		assertEquals(NewPlacemarker.class.getName(), i.getComponent().getClassName());
		assertEquals("new", i.getStringExtra("init_mode"));
		assertEquals("newpoint", i.getStringExtra("from"));

		// With external storage removed, take-photo only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		popup(a.findViewById(R.id.photo_button), str(R.string.takephoto));
		assertEquals(str(R.string.notdetectingtfcard), ShadowToast.getTextOfLatestToast());
		assertNull(next(a));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		popup(a.findViewById(R.id.photo_button), str(R.string.takephoto));
		r = forResult(a);
		// With storage mounted, the camera starts with request 30 and an output file named
		// tmp.jpg. The test writes three bytes there so the file exists before RESULT_OK arrives.
		assertEquals(30, r.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		Uri out1 = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File shot = new File(out1.getPath());
		assertEquals("tmp.jpg", shot.getName());
		Files.write(shot.toPath(), new byte[]{1, 2, 3});
		// A camera result opens NewPlacemarker with the absolute path of that file.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		i = next(a);
		assertEquals(NewPlacemarker.class.getName(), i.getComponent().getClassName());
		assertEquals(shot.getAbsolutePath(), i.getStringExtra("filename"));

		// Select-picture starts a chooser for request 1, and the file URI it returns becomes the
		// filename extra.
		popup(a.findViewById(R.id.photo_button), str(R.string.selectpicture));
		r = forResult(a);
		assertEquals(1, r.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		assertEquals(shot.getAbsolutePath(), next(a).getStringExtra("filename"));

		popup(a.findViewById(R.id.photo_button), str(R.string.newplacemark));
		i = next(a);
		assertEquals(NewPlacemarker.class.getName(), i.getComponent().getClassName());
		assertEquals("new", i.getStringExtra("init_mode"));
	}

	// ---- S17 session menu, S18 paste a link ---------------------------------------------------------

	@Test
	public void s17_sessionMenuShowsTheUserAndLogsOut() {
		SampleActivity out = open(null);
		// Signed out, the user id item asks for a login.
		popup(out.findViewById(R.id.more_button), str(R.string.user_id));
		assertEquals(LoginActivity.class.getName(), forResult(out).intent.getComponent().getClassName());
		assertEquals(str(R.string.needlogin), ShadowToast.getTextOfLatestToast());

		String ann = login("Ann");
		SampleActivity a = open(null);
		View more = a.findViewById(R.id.more_button);
		popup(more, str(R.string.user_id));
		// Signed in, the user id item shows the user guid as a toast.
		assertEquals(ann, ShadowToast.getTextOfLatestToast());
		popup(more, str(R.string.changelang));
		assertEquals(str(R.string.changelang), ShadowToast.getTextOfLatestToast());
		// Logout ends the session and sets the stored UserId and the activity's loginUserGuid to
		// empty strings.
		popup(more, str(R.string.logout_text));
		assertEquals(str(R.string.havelogout), ShadowToast.getTextOfLatestToast());
		assertFalse(((GlobalCache) a.getApplication()).isLoggedIn());
		assertEquals("", a.getSharedPreferences("SETTING_Infos", 0).getString("UserId", null));
		assertEquals("", a.loginUserGuid);
	}

	@Test
	public void s18_aCopiedTripLinkIsOfferedAndOpened() {
		String ann = account("Ann");
		String tid = trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Clipboard text without a trip link raises no dialog at start.
		clip.setPrimaryClip(ClipData.newPlainText("", "just text"));
		ActivityController<SampleActivity> c =
				Robolectric.buildActivity(SampleActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		SampleActivity a = c.get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		rows(a, 3);

		clip.setPrimaryClip(ClipData.newPlainText("", "Look: http://wap.pinboard.example/viewer.aspx?t=" + tid));
		// A pause and resume reads the clipboard again, and a trip link raises the paste dialog.
		c.pause().resume();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.pastelink_title), shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(10002, a.cmdType);
		// After No, the same clip asks nothing more: the latest dialog is still the earlier one.
		c.pause().resume();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == ask);

		// A changed clip with the same trip guid asks again, and yes opens that trip in this
		// activity.
		clip.setPrimaryClip(ClipData.newPlainText("", "http://wap.pinboard.example/viewer.aspx?t=" + tid + "&from=app"));
		c.pause().resume();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(10060, a.cmdType);
		assertEquals(tid, a.tripGuid);
		assertEquals("Old Mill;Tea House;", rows(a, 2));
	}

	// ---- the side menu's rows (app.menu) ----------------------------------------------------------

	static String nick(View header) {
		return ((TextView) header.findViewById(R.id.item_nick_name)).getText().toString();
	}

	@Test
	public void menu_headerShowsTheUsersPhotoAndName() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SampleActivity out = open(null);
		// Signed out, the menu has 27 rows with an empty name in the header, and rows 2, 3 and 26
		// are hidden.
		assertEquals(27, out.menuAdapter.getCount());
		assertEquals("", nick(out.menuAdapter.getView(0, null, out.menuListView)));
		assertEquals(View.GONE, out.menuAdapter.getView(2, null, out.menuListView).getVisibility());
		assertEquals(View.GONE, out.menuAdapter.getView(3, null, out.menuListView).getVisibility());
		assertEquals(View.GONE, out.menuAdapter.getView(26, null, out.menuListView).getVisibility());

		upload("ann.png");
		// The account gets a photo. The header loads it and keeps a copy under the data
		// directory's u_t folder, named by the user guid.
		String ann = TestKit.call("createuser", "email=ann@x.example&nickname=Ann&pwd=pw&photo=ann.png");
		// Only the preferences carry the user here, yet the header still shows her name and the
		// rows 2, 3 and 26 appear.
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit()
				.putString("UserId", ann).putString("NickName", "Ann").commit();
		SampleActivity a = open(null);
		View header = a.menuAdapter.getView(0, null, a.menuListView);
		assertEquals("Ann", nick(header));
		ImageView photo = (ImageView) header.findViewById(R.id.user_photo);
		assertTrue(TestKit.until(() -> photo.getDrawable() instanceof BitmapDrawable, 30000));
		assertTrue(new File(Environment.getExternalStorageDirectory(), str(R.string.dataDirName) + "/u_t/" + ann).exists());
		assertEquals(View.VISIBLE, a.menuAdapter.getView(2, null, a.menuListView).getVisibility());
		assertEquals(View.VISIBLE, a.menuAdapter.getView(3, null, a.menuListView).getVisibility());
		assertEquals(View.VISIBLE, a.menuAdapter.getView(26, null, a.menuListView).getVisibility());
	}

	@Test
	public void menu_loginRowAsksForLoginAndComesBackSignedIn() {
		SampleActivity a = open(null);
		// Signed out, row 0 starts LoginActivity for request 50010 and shows a toast.
		clickMenuRow(a, 0);
		IntentForResult r = forResult(a);
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(50010, r.requestCode);
		assertEquals("SampleActivity", r.intent.getStringExtra("from"));
		assertEquals(str(2131165231), ShadowToast.getTextOfLatestToast());

		String ann = login("Ann");
		place(ann, 31.3, 121.9, "Old Mill");
		// RESULT_OK delivered after the login sets loginUserGuid and the header name, and row 0
		// then opens the user's own section.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(ann, a.loginUserGuid);
		assertEquals("Ann", nick(a.menuAdapter.getView(0, null, a.menuListView)));
		clickMenuRow(a, 0);
		assertEquals(20040, a.state);
		assertEquals(10035, a.cmdType);
		assertEquals("Old Mill;", rows(a, 1));
	}

	@Test
	public void menu_logoutRowSignsOutAndStartsAfresh() {
		String ann = login("Ann");
		SampleActivity a = open(null);
		// Row 26 is the logout row.
		View logout = a.menuAdapter.getView(26, null, a.menuListView);
		assertEquals(str(R.string.logout_text), ((TextView) logout.findViewById(R.id.item_title)).getText().toString());
		// Logout empties UserId and PwdHash and restarts SampleActivity marked as coming from
		// LoginActivity. The new instance is signed out and hides the logout row.
		logout.performClick();
		assertFalse(((GlobalCache) a.getApplication()).isLoggedIn());
		assertEquals("", a.getSharedPreferences("SETTING_Infos", 0).getString("UserId", null));
		assertEquals("", a.getSharedPreferences("SETTING_Infos", 0).getString("PwdHash", null));
		Intent i = next(a);
		assertEquals(SampleActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("LoginActivity", i.getStringExtra("from"));
		SampleActivity b = open(i);
		assertEquals("", b.loginUserGuid);
		assertEquals(View.GONE, b.menuAdapter.getView(26, null, b.menuListView).getVisibility());
	}

	// ---- rules the lists rest on ----------------------------------------------------------------------

	@Test
	public void rules_aTabTappedWhileALoadRunsReplacesThatLoad() {
		String ann = account("Ann");
		trip(ann, "Weekend", place(ann, 31.3, 121.9, "Old Mill"), place(ann, 31.31, 121.91, "Tea House"));
		SampleActivity a = open(null);
		rows(a, 3);
		clickMenuRow(a, 4);
		// One load is running right after the menu pick. The tab tap replaces it, so the rows come
		// from the tab, not from the earlier load.
		assertEquals(1, SampleActivity.asyncRunning);
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals("Weekend;", rows(a, 1));
		a.findViewById(R.id.tabbar_text2).performClick();
		// Tab 2 followed at once by refresh still ends on the places list, newest first.
		a.findViewById(R.id.refresh_button).performClick();
		assertEquals("Tea House;Old Mill;", rows(a, 2));
	}
}
