/*
 * Robolectric tests drive ObjectDetailAct, the photo detail screen, against a TestKit backend that
 * seed rebuilds before every test with two users, the place Old Mill and one photo pinned there
 * with a note. Each test opens the screen through open, which can log a user in through
 * GlobalCache and then waits until the banner, detail, place and album parts have filled in. The
 * test then clicks views and reads the intent the activity started from its Robolectric shadow, or
 * queries the backend through TestKit.call to see what was stored. TestKit.finishBackgroundWork
 * runs after every test.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.all;
import static mapactivity.mappinboard.TestKit.favesOf;
import static mapactivity.mappinboard.TestKit.text;
import static mapactivity.mappinboard.TestKit.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Photo detail (jobs O1-O8), started as the lists start it (title, itemguid, itemtype, itemid). */
@RunWith(RobolectricTestRunner.class)
public class ObjectDetailActTest {
	/**
	 * Passed as the CommentGuid of every comment that comment() seeds.
	 */
	static final String G0 = "00000000-0000-0000-0000-000000000000";
	/**
	 * Set by seed before each test; photoUnknownToTheServer replaces photo with a fresh guid
	 * before it calls open.
	 */
	String owner, viewer, mill, pier, photo;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void seed() {
		// The backend is reset first, so every guid and count the assertions expect comes from
		// this test's own calls.
		TestKit.freshBackend();
		// The external storage state is set to mounted before any activity starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		owner = TestKit.call("createuser", "email=o@x.example&nickname=Owner&pwd=pw");
		viewer = TestKit.call("createuser", "email=v@x.example&nickname=Viewer&pwd=pw");
		// Fresh random guids each run, so no record can match one left from an earlier test.
		mill = UUID.randomUUID().toString();
		pier = UUID.randomUUID().toString();
		photo = UUID.randomUUID().toString();
		TestKit.call("newplace_app", "uid=" + owner + "&lat=39.9&lng=116.4&addr=River+Rd&pid=" + mill
				+ "&title=Old+Mill&memo=Stone+mill&zm=12&ispub=1&img=");
		// The photo is uploaded into Old Mill, and then its item note is set; that note is the
		// text O1 expects to find in infoRow.
		TestKit.call("uploadphoto_ex", "og=" + owner + "&pg=" + mill + "&ig=" + photo + "&it=photo&idx=");
		TestKit.call("updateplaceitem", "pid=" + mill + "&itemguid=" + photo + "&note=Sunset+on+the+pier");
	}

	/** The photo also stands in a second, newer place (listed first). */
	void alsoInPier() {
		// Pier 7 is created after Old Mill, and newplaceitem adds the existing photo to it, so the
		// photo now stands in two places; O2 expects Pier 7 listed first, and O7 expects the map
		// banner to use its memo and coordinates.
		TestKit.call("newplace_app", "uid=" + owner + "&lat=31.2&lng=121.5&addr=Bund&pid=" + pier
				+ "&title=Pier+7&memo=Wooden+pier&zm=12&ispub=1&img=");
		TestKit.call("newplaceitem", "uid=" + owner + "&pid=" + pier + "&itemguid=" + photo + "&itemtp=photo&idx=-1&note=x");
	}

	void comment(String text) {
		// Every seeded comment is posted by viewer, which is why O4 looks for "Viewer:" as the
		// author label.
		TestKit.call("CreateComment", "OwnerGuid=" + viewer + "&objecttype=photo&ObjectGuid=" + photo
				+ "&CommentGuid=" + G0 + "&Comment=" + text);
	}

	ObjectDetailAct open(String user) {
		// With a null user, GlobalCache is not touched; the logged-out tests open the screen this
		// way and expect the login prompts.
		if (user != null) ((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(user);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ObjectDetailAct.class);
		i.putExtra("title", "Sunset");
		// The screen gets the guid in upper case, the form PlaceDetailActTest d1 sees a list pass
		// on, while the intents it later starts are expected to carry the lower-case guid the
		// backend stores.
		i.putExtra("itemguid", photo.toUpperCase());
		i.putExtra("itemtype", "photo");
		i.putExtra("itemid", 0);
		// These coordinates are what O7 expects the location picker to receive as lat.
		i.putExtra("cur_lat", 30.5);
		i.putExtra("cur_lng", 114.3);
		ObjectDetailAct a = Robolectric.buildActivity(ObjectDetailAct.class, i).setup().get();
		// All four conditions must hold within 10000 ms, or the test fails here before any job is
		// checked.
		assertTrue(TestKit.until(() -> a.placeBannerRow.getChildCount() > 0 && a.detailRow.getChildCount() > 1
				&& a.placeCount >= 0 && a.albumCount >= 0, 10000));
		return a;
	}

	/** The view of class c under root that holds the text s. */
	static View holder(View root, String s, Class<?> c) {
		// Finds the TextView that shows s and fails with a dump of every text under root if there
		// is none.
		TextView t = text(root, s);
		assertNotNull(s + " in " + all(root), t);
		View v = t;
		while (!c.isInstance(v)) v = (View) v.getParent();
		return v;
	}

	static Intent next(ObjectDetailAct a) {
		// Each call removes the next queued intent from the shadow, so successive calls return the
		// activity's launches in the order they happened.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void o1_showsThePhotoWithItsTextAndOwner() throws Exception {
		// The stored image is 64 pixels wide, the width that shownWidth must report once the
		// download has been drawn.
		upload(photo + ".jpg", "png", 64, 48);
		ObjectDetailAct a = open(null);
		assertNotNull(all(a.infoRow), text(a.infoRow, "Sunset on the pier"));
		assertNotNull(text(a.placeBannerRow, "Shared by Owner"));
		assertTrue(TestKit.until(() -> shownWidth(a) == 64, 10000));
		assertEquals(1, a.imageRow.getChildCount());
	}

	static int shownWidth(ObjectDetailAct a) {
		ActPhotoView v = (ActPhotoView) a.imageRow.getChildAt(0);
		// Returns -1 until a BitmapDrawable is set, so the polling in O1 keeps waiting until the
		// real bitmap is in place.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void o2_listsEveryPlaceOfThePhoto_andOpensOne() {
		alsoInPier();
		ObjectDetailAct a = open(null);
		assertTrue(TestKit.until(() -> a.placeListView.getChildCount() == 2, 10000));
		assertNotNull(text(a.placeListView.getChildAt(0), "Pier 7"));
		assertNotNull(text(a.placeListView.getChildAt(1), "Old Mill"));
		assertNotNull(text(a.placeListView.getChildAt(1), "Stone mill"));
		// Child 1 is Old Mill, the older place, and its click must open PlaceDetailAct with that
		// place's guid and title.
		a.placeListView.getChildAt(1).performClick();
		Intent it = next(a);
		assertEquals(PlaceDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(mill, it.getStringExtra("itemguid"));
		assertEquals("Old Mill", it.getStringExtra("title"));
	}

	@Test
	public void o3_listsEveryAlbumHoldingThePhoto_andOpensOne() {
		// seed_album returns the new album's guid, which the click on Harbour walk must pass on as
		// itemguid.
		String walk = TestKit.call("seed_album", "uid=" + owner + "&name=Harbour+walk&desc=&img=&photos=" + photo);
		TestKit.call("seed_album", "uid=" + owner + "&name=Best+of+2013&desc=&img=&photos=" + photo);
		// This album holds a different random photo, so it must not be listed (checked at the
		// end).
		TestKit.call("seed_album", "uid=" + owner + "&name=Elsewhere&desc=&img=&photos=" + UUID.randomUUID());
		ObjectDetailAct a = open(null);
		assertTrue(TestKit.until(() -> a.detailContainer.getChildCount() == 2, 10000));
		assertEquals(2, a.albumCount);
		// holder climbs from the album title to its InfoLayout row, the view that takes the click.
		holder(a.detailContainer, "Harbour walk", InfoLayout.class).performClick();
		Intent it = next(a);
		assertEquals(AlbumDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(walk, it.getStringExtra("itemguid"));
		assertEquals("Harbour walk", it.getStringExtra("title"));
		assertNull(text(a.detailContainer, "Elsewhere"));
	}

	@Test
	public void o4_readsThePhotosComments_postsOne_andOpensTheList() {
		comment("Nice+light");
		comment("Where+is+this");
		ObjectDetailAct a = open(viewer);
		assertNotNull(text(a.detailRow, "Comments(2 total)"));
		assertNotNull(text(a.detailRow, "Nice light"));
		assertNotNull(text(a.detailRow, "Viewer:"));
		// 123456 is the id the comment box carries in the detail row.
		EditText box = (EditText) a.detailRow.findViewById(123456);
		box.setText("Lovely evening");
		// The post button is the second child of the box's parent, and its label depends on
		// whether a user is logged in.
		Button post = (Button) ((ViewGroup) box.getParent()).getChildAt(1);
		assertEquals("Comment", post.getText().toString());
		post.performClick();
		// the comment section is built anew (with an empty box) once the list is fetched again
		assertTrue(TestKit.until(() -> a.detailRow.findViewById(123456) != box, 10000));
		assertNotNull(text(a.detailRow, "Lovely evening"));
		assertTrue(TestKit.call("GetCmmtByObjectId", "objectid=" + photo + "&objecttype=photo&StartID=15000000&Direction=1&nCount=9")
				.contains("Lovely evening"));

		// A click on the whole detail row opens the full comment list for this photo.
		a.detailRow.performClick();
		Intent it = next(a);
		assertEquals(CommentsByObjectAct.class.getName(), it.getComponent().getClassName());
		assertEquals(photo, it.getStringExtra("itemguid"));
	}

	@Test
	public void o4_commentWhileLoggedOut_asksForLoginAndPostsNothing() {
		ObjectDetailAct a = open(null);
		EditText box = (EditText) a.detailRow.findViewById(123456);
		box.setText("Anonymous words");
		Button post = (Button) ((ViewGroup) box.getParent()).getChildAt(1);
		assertEquals("Log in to comment", post.getText().toString());
		post.performClick();
		// Login is started for a result with request code 50010, the same code O7's picker uses.
		ShadowActivity.IntentForResult it = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), it.intent.getComponent().getClassName());
		assertEquals(50010, it.requestCode);
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		// A condition that never holds just lets 300 ms of background work run before the backend
		// is checked for a stray comment.
		TestKit.until(() -> false, 300);
		assertEquals("[ ]", TestKit.call("GetCmmtByObjectId", "objectid=" + photo + "&objecttype=photo&StartID=15000000&Direction=1&nCount=9"));
	}

	@Test
	public void o5_favouritesAndUnfavouritesThePhoto() {
		ObjectDetailAct a = open(viewer);
		DividerView row = a.topDividerRow;
		assertNotNull(all(row), text(row, "Add to favourites"));
		row.performClick();
		// The label flips only after the server answers, so the test polls for it and then checks
		// the stored favourites and the toast.
		assertTrue(TestKit.until(() -> text(row, "In favourites") != null, 10000));
		assertTrue(favesOf(viewer).contains(photo));
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		// A second tap on the same row removes the favourite again.
		row.performClick();
		assertTrue(TestKit.until(() -> text(row, "Add to favourites") != null, 10000));
		assertFalse(favesOf(viewer).contains(photo));
	}

	@Test
	public void o5_favouriteWhileLoggedOut_asksForLogin() {
		ObjectDetailAct a = open(null);
		a.topDividerRow.performClick();
		Intent it = next(a);
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		// The login intent names this screen in its from extra.
		assertEquals("ObjectDetailAct", it.getStringExtra("from"));
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		// The logged-out tap leaves the row unchanged.
		assertNotNull(text(a.topDividerRow, "Add to favourites"));
	}

	@Test
	public void o6_ownerNameOpensTheOwnersPhotos() {
		ObjectDetailAct a = open(null);
		text(a.placeBannerRow, "Shared by Owner").performClick();
		Intent it = next(a);
		assertEquals(SampleActivity.class.getName(), it.getComponent().getClassName());
		// The owner's nickname and guid go with the intent, so SampleActivity can show that user's
		// photos.
		assertEquals(10010, it.getIntExtra("menuitem", 0));
		assertEquals(owner, it.getStringExtra("ownerguid"));
		assertEquals("Owner", it.getStringExtra("nickname"));
	}

	@Test
	public void o7_mapShowsThePhotosPlace_andThePickerOpensAroundTheUser() {
		alsoInPier();
		ObjectDetailAct a = open(null);
		// Pier 7's memo with "  >>" appended, since Pier 7 is the place listed first.
		assertNotNull(text(a.botBannerRow, "Wooden pier  >>"));
		a.botBannerRow.performClick();
		Intent it = next(a);
		assertEquals(SearchAMapAct.class.getName(), it.getComponent().getClassName());
		assertEquals(60600, it.getIntExtra("optype", 0));
		assertEquals(31.2, it.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.5, it.getDoubleExtra("lng", 0), 1e-9);
		assertEquals(pier, it.getStringExtra("placeguid"));
		assertEquals("Wooden pier", it.getStringExtra("title"));

		// The more button starts the picker for a result, centred on the cur_lat given in open,
		// with a dis of 300000.
		a.findViewById(R.id.app_more_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(50010, pick.requestCode);
		assertEquals(30.5, pick.intent.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(300000, pick.intent.getIntExtra("dis", 0));
	}

	@Test
	public void o8_backButtonLeavesTheScreen() {
		ObjectDetailAct a = open(null);
		a.findViewById(R.id.app_back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- rules the jobs rest on

	@Test
	public void photoAlreadyInFavourites_opensAsSuch_andOneTapRemovesIt() {
		// The favourite exists before the screen opens, so the row must start as "In favourites".
		TestKit.call("newfav", "uid=" + viewer + "&favguid=" + UUID.randomUUID() + "&itemtype=photo&itemguid=" + photo);
		ObjectDetailAct a = open(viewer);
		assertNotNull(all(a.topDividerRow), text(a.topDividerRow, "In favourites"));
		a.topDividerRow.performClick();
		assertTrue(TestKit.until(() -> text(a.topDividerRow, "Add to favourites") != null, 10000));
		assertFalse(favesOf(viewer).contains(photo));
	}

	@Test
	public void onlyTheThreeNewestCommentsShow_underTheFullCount() {
		// Posted oldest first, from "one" to "four".
		for (String c : new String[] {"one", "two", "three", "four"}) comment(c);
		ObjectDetailAct a = open(null);
		assertNotNull(text(a.detailRow, "Comments(4 total)"));
		String shown = all(a.detailRow);
		// The three newest must come newest first, and the oldest must be missing, while the title
		// still counts all four.
		assertTrue(shown, shown.indexOf("four") < shown.indexOf("three") && shown.indexOf("three") < shown.indexOf("two"));
		assertFalse(shown, shown.contains("|one|"));
	}

	@Test
	public void photoUnknownToTheServer_showsNoPlaceNorFavouriteRow() {
		// A guid the backend has never seen: both counts are zero, the banner, favourite and place
		// rows stay empty, and the comment title reads zero.
		photo = UUID.randomUUID().toString();
		ObjectDetailAct a = open(null);
		assertEquals(0, a.placeCount);
		assertEquals(0, a.albumCount);
		assertEquals(0, a.botBannerRow.getChildCount());
		assertEquals(0, a.topDividerRow.getChildCount());
		assertEquals(0, a.placeListView.getChildCount());
		assertNotNull(text(a.detailRow, "Comments(0 total)"));
	}
}
