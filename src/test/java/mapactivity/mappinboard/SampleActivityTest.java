package mapactivity.mappinboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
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
	@Before
	public void setUp() {
		TestKit.freshBackend();
		WXAPIFactory.reset();
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** A new account, signed in the way LoginTask leaves it: SETTING_Infos UserId and NickName. */
	static String login(String nick) {
		String uid = account(nick);
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit()
				.putString("UserId", uid).putString("NickName", nick).commit();
		return uid;
	}

	static String account(String nick) {
		return TestKit.call("createuser", "email=" + nick + "@x.example&nickname=" + nick + "&pwd=pw");
	}

	/** Stores a small PNG on the backend's image server under name, as the app's photo upload does. */
	static void upload(String name) {
		try {
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://m.placemarks.example/upload.ashx").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=BB");
			try (java.io.OutputStream o = c.getOutputStream()) {
				o.write(("--BB\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + name + "\"\r\n\r\n").getBytes());
				o.write(png.toByteArray());
				o.write("\r\n--BB--\r\n".getBytes());
			}
			assertEquals(name, new String(c.getInputStream().readAllBytes()));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A published place of uid with a cover picture; returns its guid. */
	static String place(String uid, double lat, double lng, String title) {
		String pid = UUID.randomUUID().toString();
		upload(pid + "c.png");
		TestKit.call("newplace_app", "uid=" + uid + "&lat=" + lat + "&lng=" + lng + "&addr=" + title.replace(' ', '+') + "+Rd&pid=" + pid
				+ "&title=" + title.replace(' ', '+') + "&zm=12&ispub=1&img=" + pid + "c.png");
		return pid;
	}

	/** A trip of uid holding the places; returns its guid. */
	static String trip(String uid, String title, String... places) {
		String tid = UUID.randomUUID().toString();
		TestKit.call("newtrip", "tid=" + tid + "&uid=" + uid + "&title=" + title.replace(' ', '+') + "&ispub=1");
		for (String p : places) TestKit.call("add2trip_m", "tripid=" + tid + "&ptid=" + p);
		return tid;
	}

	/** A photo of uid in the place; returns its guid. */
	static String photo(String uid, String place) {
		String ig = UUID.randomUUID().toString();
		upload(ig + ".png");
		TestKit.call("uploadphoto_ex", "og=" + uid + "&pg=" + place + "&ig=" + ig + "&it=photo&idx=");
		return ig;
	}

	static SampleActivity open(Intent i) {
		if (i == null) i = new Intent(Intent.ACTION_MAIN);
		return Robolectric.buildActivity(SampleActivity.class, i).setup().get();
	}

	static Intent menuItem(int item) {
		return new Intent(RuntimeEnvironment.getApplication(), SampleActivity.class).putExtra("menuitem", item);
	}

	/** Waits until the list shows n rows and no load runs; returns their titles, ";"-joined. */
	static String rows(SampleActivity a, int n) {
		assertTrue("rows " + a.adapter.getCount() + " of " + n + ": " + titles(a),
				TestKit.until(() -> a.adapter.getCount() == n && SampleActivity.asyncRunning == 0, 10000));
		return titles(a);
	}

	static String titles(SampleActivity a) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.adapter.getCount(); i++) b.append(((ListItem) a.adapter.getItem(i)).title).append(';');
		return b.toString();
	}

	/** The list's row on screen whose title contains s, once its picture came and it can be tapped. */
	static View row(SampleActivity a, String s) {
		View[] found = new View[1];
		assertTrue("row " + s, TestKit.until(() -> {
			for (int i = 0; i < a.columnListView.getChildCount(); i++) {
				View r = a.columnListView.getChildAt(i);
				TextView t = (TextView) r.findViewById(2131099836);
				if (t != null && t.getText().toString().contains(s) && shadowOf(r.findViewById(2131099835)).getOnClickListener() != null) found[0] = r;
			}
			return found[0] != null;
		}, 10000));
		return found[0];
	}

	static List<TextView> texts(View v, List<TextView> out) {
		if (v instanceof TextView) out.add((TextView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** Taps the item named s of the popup menu (MenuGroup) that the view opened. */
	static void popup(View opener, String s) {
		opener.performClick();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		for (TextView t : texts(w.getContentView(), new ArrayList<>())) {
			if (t.getText().toString().equals(s)) {
				((View) t.getParent()).performClick();
				return;
			}
		}
		throw new AssertionError(s);
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void clickMenuRow(SampleActivity a, int pos) {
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
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(SampleActivity.class.getName(), launcher.activityInfo.name);

		SampleActivity a = Robolectric.buildActivity(SampleActivity.class, main).setup().get();
		assertEquals(10002, a.cmdType);
		assertTrue(TestKit.until(() -> a.adapter.getCount() == 2, 10000));
		String titles = "";
		for (int i = 0; i < a.adapter.getCount(); i++) titles += ((ListItem) a.adapter.getItem(i)).title + ";";
		assertTrue(titles, titles.contains("Old Mill") && titles.contains("Stone Bridge"));
	}

	// ---- S1 browse, infinite scroll, reload, reset --------------------------------------------

	@Test
	public void s1_homeListLoadsPage2AtTheEndOfTheList() {
		String ann = account("Ann");
		for (int i = 1; i <= 33; i++) TestKit.place(UUID.randomUUID().toString(), ann, 39.9, 116.4, "Place " + i, "Road " + i);
		SampleActivity a = open(null);
		String first = rows(a, 30);
		assertTrue(first, first.startsWith("Place 33;") && !first.contains("Place 3;"));
		a.columnListView.setSelection(29);
		String all = rows(a, 33);
		assertTrue(all, all.endsWith("Place 3;Place 2;Place 1;"));
		assertEquals(3, a.page);
	}

	@Test
	public void s1_refreshReloadsAndHomeResetsTheList() {
		String ann = account("Ann");
		String mill = place(ann, 39.9, 116.4, "Old Mill");
		place(ann, 39.91, 116.41, "Stone Bridge");
		trip(ann, "Weekend", mill);
		SampleActivity a = open(null);
		rows(a, 3);
		place(ann, 39.92, 116.42, "Tea House");
		a.findViewById(R.id.refresh_button).performClick();
		assertTrue(rows(a, 4).startsWith("Tea House;"));

		clickMenuRow(a, 4);
		assertEquals(10072, a.cmdType);
		rows(a, 3);
		a.findViewById(R.id.home_button).performClick();
		assertEquals(10002, a.cmdType);
		assertEquals(str(R.string.trip_nearby_logo), a.titleView.getText().toString());
		rows(a, 4);

		View list = a.findViewById(R.id.list_button);
		popup(list, str(R.string.comingsoon));
		assertEquals(str(R.string.comingsoon), ShadowToast.getTextOfLatestToast());
		clickMenuRow(a, 4);
		rows(a, 3);
		TestKit.call("delplace", "pid=" + mill);
		popup(list, str(R.string.reloadlist));
		assertEquals(10072, a.cmdType);
		rows(a, 2);
		popup(list, str(R.string.trip_nearby_logo));
		assertEquals(10002, a.cmdType);
		assertTrue(rows(a, 3).contains("Weekend;"));
	}

	// ---- S2 side menu ------------------------------------------------------------------------

	static void swipe(View v, float dx) {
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
		a.findViewById(R.id.Titlebar_Image).performClick();
		assertTrue(a.menuOpen);
		a.titleView.performClick();
		assertFalse(a.menuOpen);
		swipe(a.menuLayout, 300);
		assertTrue(a.menuOpen);
		swipe(a.menuLayout, -300);
		assertFalse(a.menuOpen);

		a.titleView.performClick();
		clickMenuRow(a, 4);
		assertFalse(a.menuOpen);
		assertEquals(10072, a.cmdType);
		assertEquals(str(2131165356), a.titleView.getText().toString());
		rows(a, 2);
		clickMenuRow(a, 6);
		assertEquals("北京", a.titleView.getText().toString());
		assertEquals(10069, a.cmdType);
		assertEquals("Old Mill;", rows(a, 1));
		clickMenuRow(a, 8);
		assertEquals("Bund Pier;", rows(a, 1));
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
		String ann = account("Ann");
		String mill = place(ann, 39.9, 116.4, "Old Mill");
		String pier = place(ann, 31.2, 121.5, "Bund Pier");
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
		System.out.println("DBG " + TestKit.call("getfeatdest_m", "owid=00000000-0000-0000-0000-000000000000&n=1&ps=30"));
		assertEquals(10074, a.cmdType);
		assertEquals("北京;上海;", rows(a, 2));
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals(10073, a.cmdType);
		assertEquals("Weekend;", rows(a, 1));

		clickMenuRow(a, 5);
		assertEquals(10085, a.cmdType);
		rows(a, 2);
		a.findViewById(R.id.tabbar_text1).performClick();
		assertEquals(10080, a.cmdType);
		assertEquals("Bund Pier;Old Mill;", rows(a, 2));
		a.findViewById(R.id.tabbar_text3).performClick();
		assertEquals(10090, a.cmdType);
		rows(a, 1);

		clickMenuRow(a, 3);
		assertEquals(10100, a.cmdType);
		rows(a, 2);
		a.findViewById(R.id.tv_mid_header).performClick();
		assertEquals(10095, a.cmdType);
		rows(a, 2);
		a.findViewById(R.id.tv_right_header).performClick();
		assertEquals(10105, a.cmdType);
		assertEquals("Weekend;", rows(a, 1));
		TestKit.call("delfollowing", "owid=" + bob + "&userid=" + ann);
		a.findViewById(R.id.tv_left_header).performClick();
		assertEquals(10100, a.cmdType);
		rows(a, 0);
	}

	// ---- S4 open an item -------------------------------------------------------------------------

	/** The row on screen of the given type whose title starts with s, once its picture came and it can be tapped. */
	static ActPhotoView item(SampleActivity a, String type, String s) {
		ActPhotoView[] found = new ActPhotoView[1];
		assertTrue(type + " " + s, TestKit.until(() -> {
			for (int i = 0; i < a.columnListView.getChildCount(); i++) {
				ActPhotoView v = (ActPhotoView) a.columnListView.getChildAt(i).findViewById(2131099835);
				if (v != null && type.equals(v.itemType) && v.title != null && v.title.startsWith(s)) found[0] = v;
			}
			return found[0] != null;
		}, 10000));
		return found[0];
	}

	@Test
	public void s4_tappingPhotoPlaceTripAndAreaOpensThem() {
		String ann = account("Ann");
		String mill = place(ann, 39.9, 116.4, "Old Mill");
		String pier = place(ann, 31.2, 121.5, "Bund Pier");
		String ph = photo(ann, mill);
		String tid = trip(ann, "Weekend", mill, pier);
		SampleActivity a = open(null);
		rows(a, 4);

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
		pierRow.findViewById(2131099843).performClick();
		i = next(a);
		assertEquals(SearchAMapAct.class.getName(), i.getComponent().getClassName());
		assertEquals(60600, i.getIntExtra("optype", 0));
		assertEquals(pier, i.getStringExtra("placeguid"));
		assertEquals(31.2, i.getDoubleExtra("lat", 0), 1e-9);

		item(a, "trip", "Weekend").performClick();
		assertEquals(10060, a.cmdType);
		assertEquals(tid, a.tripGuid);
		assertEquals(View.VISIBLE, a.findViewById(R.id.editpanel).getVisibility());
		assertEquals("Weekend", ((TextView) a.findViewById(R.id.trip_title)).getText().toString());
		assertEquals("Old Mill;Bund Pier;", rows(a, 2));
		a.findViewById(R.id.trip_back).performClick();
		assertEquals(10002, a.cmdType);
		rows(a, 4);

		clickMenuRow(a, 4);
		a.findViewById(R.id.tabbar_text1).performClick();
		rows(a, 2);
		item(a, "ar", "上海").performClick();
		assertEquals(10008, a.cmdType);
		assertEquals("上海", a.titleView.getText().toString());
		assertEquals(0, rows(a, 0).length());
		clickMenuRow(a, 4);
		a.findViewById(R.id.tabbar_text1).performClick();
		rows(a, 2);
		item(a, "ar", "北京").performClick();
		assertEquals("Old Mill;", rows(a, 1));
	}
}
