/*
 * Checks the album detail screen against a backend that setUp seeds with one user, two places, two
 * photos, one album holding both photos and attached to both places, and two comments on the
 * album. Each test opens the screen through open, which waits until background loading has filled
 * the photo list and the footer and detail rows. The tests then read text out of the view tree
 * with texts, or inject touches with tap and drag. Finally they check what the screen shows or
 * which intent it started, and after each test finishBackgroundWork drains the background work.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.upload;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Album screen (A1-A5), opened as ObjectDetailAct's AlbumClickListener opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActTest {
	/**
	 * The album lists its photos as G1 then G2, and the pager intent's photo list must keep that
	 * order; BrowsePhotoInAlbumTest imports both guids.
	 */
	static final String G1 = "a1111111-0000-0000-0000-000000000001";
	static final String G2 = "a1111111-0000-0000-0000-000000000002";
	String uid;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() throws Exception {
		TestKit.freshBackend();
		// The returned user id owns every place, album item and comment seeded below.
		uid = TestKit.call("createuser", "email=ann@x.example&nickname=Ann&pwd=pw");
		TestKit.call("newplace_app", "uid=" + uid + "&lat=24.44&lng=118.07&addr=Beach&pid=P1&title=Harbour&zm=12&ispub=1&img=");
		TestKit.call("newplace_app", "uid=" + uid + "&lat=24.45&lng=118.08&addr=Dock&pid=P2&title=Pier&zm=12&ispub=1&img=");
		// G1 is landscape (40x30) and G2 portrait (30x40), so the cover's aspect ratio shows which
		// photo was used as the cover.
		photo(uid, "P1", G1, 40, 30);
		photo(uid, "P1", G2, 30, 40);
		TestKit.call("seed_album", "albumguid=AL1&uid=" + uid + "&name=Trip&desc=Summer&img=&photos=" + G1 + "," + G2);
		// The same album is attached to both places, which is why locationRow ends up with two
		// rows.
		TestKit.call("newplaceitem", "uid=" + uid + "&pid=P1&itemguid=AL1&itemtp=palbum&idx=-1&note=x");
		TestKit.call("newplaceitem", "uid=" + uid + "&pid=P2&itemguid=AL1&itemtp=palbum&idx=-1&note=x");
		// The comment test expects the footer to show C2 before C1.
		TestKit.call("CreateComment", "OwnerGuid=" + uid + "&objecttype=album&ObjectGuid=AL1&CommentGuid=C1&Comment=Nice");
		TestKit.call("CreateComment", "OwnerGuid=" + uid + "&objecttype=album&ObjectGuid=AL1&CommentGuid=C2&Comment=Great");
	}

	/** Uploads a w x h JPEG as guid.jpg (the app's multipart upload) and attaches it to place pid. */
	static void photo(String uid, String pid, String guid, int w, int h) throws Exception {
		// The file is uploaded first; the uploadphoto_ex call then registers it with its owner and
		// place.
		upload(guid + ".jpg", "jpg", w, h);
		TestKit.call("uploadphoto_ex", "og=" + uid + "&pg=" + pid + "&ig=" + guid + "&it=photo&idx=");
	}

	/**
	 * Collects the text of every TextView in a depth-first pre-order walk, so the list follows the
	 * order of the view tree.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** A finger put down on view v at x (as a fraction of its width). */
	static void tap(View v, double x) {
		long t = SystemClock.uptimeMillis();
		// The touch lands at the vertical middle; for example, x = 0.95 on a view 480 px wide puts
		// it at 456 px. Only ACTION_DOWN is sent, with no ACTION_UP, so the view has to react to
		// the down event alone.
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) (v.getWidth() * x), v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		// Dispatch is synchronous, so the event can be returned to the pool right away.
		e.recycle();
	}

	static AlbumDetailAct open(String title, String guid) {
		AlbumDetailAct a = Robolectric.buildActivity(AlbumDetailAct.class,
				new Intent().putExtra("title", title).putExtra("itemguid", guid)).setup().get();
		// Loading happens in the background; the test fails if the photo list, the footer and the
		// detail rows are not all filled within 10 s.
		assertTrue(TestKit.until(() -> a.photoList != null && a.footerRow.getChildCount() > 0 && a.detailRow.getChildCount() > 0, 10000));
		return a;
	}

	@Test
	public void showsTheAlbumWithItsCoverAndPhotoCount() {
		AlbumDetailAct a = open("Trip", "AL1");
		List<String> t = texts(a.rootLayout);
		assertTrue(t.toString(), t.contains("Trip") && t.contains("Address: Summer"));
		assertEquals(2, a.photoList.size());
		assertEquals("2", a.photoView.countText);
		// the cover is the first photo (40x30), scaled to the screen width
		assertTrue(TestKit.until(() -> a.placeholderBitmap.getWidth() == a.screenWidth, 10000));
		assertEquals(a.screenWidth * 30 / 40, a.placeholderBitmap.getHeight(), 1);
	}

	@Test
	public void unknownAlbumKeepsTheTitleItWasOpenedWith() {
		AlbumDetailAct a = open("Lost", "NOSUCHALBUM");
		List<String> t = texts(a.rootLayout);
		// An album the backend doesn't know still shows its footer, with zero comments.
		assertTrue(t.toString(), t.contains("Lost") && t.contains("评论（0条）"));
		assertEquals("0", a.photoView.countText);
		// With no album data there are no places to list.
		assertEquals(0, a.locationRow.getChildCount());
	}

	@Test
	public void tappingThePhotoEdgesBrowsesTheAlbumsPhotos() {
		AlbumDetailAct a = open("Trip", "AL1");
		// Both the right edge and the left edge must open the pager at index 0, carrying the whole
		// photo list in album order.
		for (double x : new double[] {0.95, 0.05}) {
			tap(a.photoView, x);
			// The condition never holds, so this is simply a 100 ms wait for posted work to run.
			TestKit.until(() -> false, 100);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(BrowsePhotoInAlbum.class.getName(), i.getComponent().getClassName());
			assertEquals("AL1", i.getStringExtra("albumguid"));
			assertEquals(0, i.getIntExtra("current_id", -1));
			ArrayList<PhotoItem> l = i.getParcelableArrayListExtra("photolist");
			assertEquals(G1, l.get(0).photoGuid);
			assertEquals(G2, l.get(1).photoGuid);
		}
		tap(a.photoView, 0.5); // the middle of the photo is no tap
		TestKit.until(() -> false, 100);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void listsItsPlacesAndOpensOne() {
		AlbumDetailAct a = open("Trip", "AL1");
		// Places load separately from the album, so the test waits for both rows.
		assertTrue(TestKit.until(() -> a.locationRow.getChildCount() == 2, 10000));
		List<String> t = texts(a.locationRow);
		assertTrue(t.toString(), t.containsAll(List.of("Harbour", "Address: Beach", "Pier", "Address: Dock")));
		for (int r = 0; r < 2; r++) {
			PlaceItemView2 row = (PlaceItemView2) a.locationRow.getChildAt(r);
			row.performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(PlaceDetailAct.class.getName(), i.getComponent().getClassName());
			assertEquals(row.title, i.getStringExtra("title"));
			// The test doesn't fix the order of the rows, so the expected place guid is derived
			// from each row's title.
			assertEquals(row.title.equals("Pier") ? "P2" : "P1", i.getStringExtra("itemguid"));
		}
	}

	@Test
	public void placeRowOpensTheMapAtThePlace() {
		AlbumDetailAct a = open("Trip", "AL1");
		// The click listener is attached only after loading finishes, so the test waits for it.
		assertTrue(TestKit.until(() -> shadowOf(a.infoRow).getOnClickListener() != null, 10000));
		a.infoRow.performClick();
		// The map screen is built from the intent that was started, so its camera must sit on
		// Pier's coordinates.
		SearchAMapAct m = Robolectric.buildActivity(SearchAMapAct.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(24.45, m.mAMap.getCameraPosition().target.latitude, 1e-6); // its first place: Pier
		assertEquals(118.08, m.mAMap.getCameraPosition().target.longitude, 1e-6);
	}

	@Test
	public void showsItsCommentsAndOpensTheCommentList() {
		AlbumDetailAct a = open("Trip", "AL1");
		List<String> t = texts(a.footerRow);
		assertEquals(List.of("评论（2条）", "Ann:", "Great", "Ann:", "Nice"), t);
		a.footerRow.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentsByObjectAct.class.getName(), i.getComponent().getClassName());
		assertEquals("AL1", i.getStringExtra("itemguid"));
		assertEquals("Trip", i.getStringExtra("title"));
	}

	@Test
	public void menuButtonOpensTheMap() {
		AlbumDetailAct a = open("Trip", "AL1");
		// Child 1 of the header bar is the menu button.
		a.headerBar.getChildAt(1).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(50010, r.requestCode);
		assertEquals(SearchAMapAct.class.getName(), r.intent.getComponent().getClassName());
		assertEquals("AlbumDetailAct", r.intent.getStringExtra("from"));
		assertEquals(300000, r.intent.getIntExtra("dis", 0));
	}

	@Test
	public void draggingTheListHidesAndShowsTheHeaderFromTwentyPixels() {
		AlbumDetailAct a = open("Trip", "AL1");
		// The drag starts in the middle of detailRow so that no clickable child takes the touch.
		float y = a.detailRow.getTop() + a.detailRow.getHeight() / 2f; // a row that takes no clicks
		// Twenty pixels is the threshold: 19 px leaves the header alone, and 20 px in either
		// direction changes it.
		drag(a.scrollView, y, y - 19); // 19 px: nothing
		assertEquals(View.VISIBLE, a.headerBar.getVisibility());
		drag(a.scrollView, y, y - 20); // up 20 px: hide
		assertEquals(View.INVISIBLE, a.headerBar.getVisibility());
		drag(a.scrollView, y, y + 20); // down 20 px: show
		assertEquals(View.VISIBLE, a.headerBar.getVisibility());
	}

	static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		// Only a down and an up, 100 ms apart at x = 100, are sent with no moves in between, so
		// the whole displacement arrives with the up event.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y1, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		// The 50 ms wait gives any visibility change posted by the drag time to apply.
		TestKit.until(() -> false, 50);
	}
}
