/*
 * Checks the photo pager when it is opened the way the album screen opens it. fromAlbum builds the
 * album screen, taps its right edge and captures the intent, and open builds the pager from that
 * intent and waits for its photo. The backend holds one place, two photos (G1 carries a "Sunset"
 * note), album AL1 with both photos, and one comment on G1. Each edge tap is expected to finish
 * the current pager and start a new activity. swipesForwardAndBackPastBothEnds chains those
 * intents to move forward, wrap around past the last photo and go back to the album before the
 * first.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.internallib.AlbumDetailActTest.G1;
import static mapactivity.mappinboard.internallib.AlbumDetailActTest.G2;
import static mapactivity.mappinboard.internallib.AlbumDetailActTest.tap;
import static mapactivity.mappinboard.internallib.AlbumDetailActTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.List;

import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Photo pager (B1-B5), opened from the album screen as AlbumDetailHandler opens it. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePhotoInAlbumTest {
	/**
	 * G3 is used only by the missing-image test, where it is registered without any file ever
	 * being uploaded.
	 */
	static final String G3 = "a1111111-0000-0000-0000-000000000003";

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() throws Exception {
		TestKit.freshBackend();
		String uid = TestKit.call("createuser", "email=ann@x.example&nickname=Ann&pwd=pw");
		TestKit.call("newplace_app", "uid=" + uid + "&lat=24.44&lng=118.07&addr=Beach&pid=P1&title=Harbour&zm=12&ispub=1&img=");
		AlbumDetailActTest.photo(uid, "P1", G1, 40, 30);
		AlbumDetailActTest.photo(uid, "P1", G2, 30, 40);
		// The note on G1 becomes both the pager's title and its description.
		TestKit.call("updateplaceitem", "uid=" + uid + "&pid=P1&itemguid=" + G1 + "&itemtp=photo&note=Sunset");
		TestKit.call("seed_album", "albumguid=AL1&uid=" + uid + "&name=Trip&desc=Summer&img=&photos=" + G1 + "," + G2);
		TestKit.call("CreateComment", "OwnerGuid=" + uid + "&objecttype=photo&ObjectGuid=" + G1 + "&CommentGuid=C1&Comment=Nice");
	}

	/** The intent the album screen sends when its photo is tapped. */
	static Intent fromAlbum(String album) {
		AlbumDetailAct a = Robolectric.buildActivity(AlbumDetailAct.class,
				new Intent().putExtra("title", "Trip").putExtra("itemguid", album)).setup().get();
		// Only a non-empty photo list is needed here, because the tap reads that list.
		assertTrue(TestKit.until(() -> a.photoList != null && a.photoList.size() > 0, 10000));
		// The right edge opens the pager at current_id 0.
		tap(a.photoView, 0.95);
		TestKit.until(() -> false, 100);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the pager with the intent and waits for its full-size photo. */
	static BrowsePhotoInAlbum open(Intent i) {
		BrowsePhotoInAlbum b = Robolectric.buildActivity(BrowsePhotoInAlbum.class, i).setup().get();
		// A non-null photoView means the full-size photo has loaded. The missing-image test can't
		// use this helper because its photoView stays null.
		assertTrue(TestKit.until(() -> b.photoView != null && b.footerRow.getChildCount() > 0, 10000));
		return b;
	}

	/** Taps an edge of the shown photo and returns what the pager starts. */
	static Intent swipe(BrowsePhotoInAlbum b, double x) {
		tap(b.photoView, x);
		TestKit.until(() -> false, 100);
		// An edge tap finishes the pager instead of paging in place, so every step yields a fresh
		// intent.
		assertTrue(b.isFinishing());
		return shadowOf(b).getNextStartedActivity();
	}

	@Test
	public void swipesForwardAndBackPastBothEnds() {
		BrowsePhotoInAlbum first = open(fromAlbum("AL1"));
		assertEquals(G1, first.photoUrl);
		Intent next = swipe(first, 0.95);
		assertEquals(1, next.getIntExtra("current_id", -1));
		BrowsePhotoInAlbum second = open(next);
		assertEquals(G2, second.photoUrl);
		// With two photos, going forward from index 1 wraps around to 0.
		assertEquals(0, swipe(second, 0.95).getIntExtra("current_id", -1)); // past the last: the first
		// The intent is reopened because `second` is already finishing; going back from index 1
		// gives index 0.
		assertEquals(0, swipe(open(next), 0.05).getIntExtra("current_id", -1));
		Intent back = swipe(open(fromAlbum("AL1")), 0.05); // before the first: the album
		assertEquals(AlbumDetailAct.class.getName(), back.getComponent().getClassName());
		assertEquals("AL1", back.getStringExtra("itemguid"));
	}

	@Test
	public void showsThePhotosTitlePlaceAlbumAndComments() {
		BrowsePhotoInAlbum b = open(fromAlbum("AL1"));
		// The place row and the album row load separately, so the test waits for both.
		assertTrue(TestKit.until(() -> b.locationRow.getChildCount() == 1 && b.spacerRow.getChildCount() == 1, 10000));
		List<String> t = texts(b.rootLayout);
		assertTrue(t.toString(), t.containsAll(List.of("Sunset", "Description: Sunset", "Harbour", "Trip", "Comments(1 total)", "Ann:", "Nice")));
		// The album row's description holds its photo count, which is 2 here.
		assertEquals(List.of("Trip", "Description: 2"), texts(b.spacerRow)); // the album and its photo count
		// The pager scales G1 (40x30) to the screen width, the same way the album cover is scaled.
		assertEquals(b.screenWidth, b.placeholderBitmap.getWidth());
		assertEquals(b.screenWidth * 30 / 40, b.placeholderBitmap.getHeight(), 1);
	}

	@Test
	public void opensThePlaceTheAlbumAndTheComments() {
		BrowsePhotoInAlbum b = open(fromAlbum("AL1"));
		assertTrue(TestKit.until(() -> b.locationRow.getChildCount() == 1 && b.spacerRow.getChildCount() == 1, 10000));
		// The first click opens the place, the second the album and the third the comment list.
		b.locationRow.getChildAt(0).performClick();
		Intent place = shadowOf(b).getNextStartedActivity();
		assertEquals(PlaceDetailAct.class.getName(), place.getComponent().getClassName());
		assertEquals("P1", place.getStringExtra("itemguid"));
		b.spacerRow.getChildAt(0).performClick();
		Intent album = shadowOf(b).getNextStartedActivity();
		assertEquals(AlbumDetailAct.class.getName(), album.getComponent().getClassName());
		assertEquals("AL1", album.getStringExtra("itemguid"));
		b.footerRow.performClick();
		Intent comments = shadowOf(b).getNextStartedActivity();
		assertEquals(CommentsByObjectAct.class.getName(), comments.getComponent().getClassName());
		assertEquals(G1, comments.getStringExtra("itemguid"));
		// The comment list takes the photo's note as its title.
		assertEquals("Sunset", comments.getStringExtra("title"));
	}

	@Test
	public void placeRowOpensTheMapAtThePlace() {
		BrowsePhotoInAlbum b = open(fromAlbum("AL1"));
		assertTrue(TestKit.until(() -> shadowOf(b.infoRow).getOnClickListener() != null, 10000));
		b.infoRow.performClick();
		SearchAMapAct m = Robolectric.buildActivity(SearchAMapAct.class, shadowOf(b).getNextStartedActivity()).setup().get();
		// The map opens at P1 because both photos belong to that place.
		assertEquals(24.44, m.mAMap.getCameraPosition().target.latitude, 1e-6);
		assertEquals(118.07, m.mAMap.getCameraPosition().target.longitude, 1e-6);
	}

	@Test
	public void menuButtonOpensTheMap() {
		BrowsePhotoInAlbum b = open(fromAlbum("AL1"));
		// As on the album screen, child 1 of the header bar is the menu button.
		b.headerBar.getChildAt(1).performClick();
		ShadowActivity.IntentForResult r = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(50010, r.requestCode);
		assertEquals(SearchAMapAct.class.getName(), r.intent.getComponent().getClassName());
		assertEquals("BrowsePhotoInAlbum", r.intent.getStringExtra("from"));
	}

	@Test
	public void saveButtonSavesTheShownPhoto() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BrowsePhotoInAlbum b = open(fromAlbum("AL1"));
		// Child 0 of the header bar is the save button.
		b.headerBar.getChildAt(0).performClick();
		// The photo is saved under a mappinboard folder in external storage, named after its guid.
		File saved = new File(Environment.getExternalStorageDirectory(), "mappinboard/" + G1 + ".jpg");
		assertTrue(saved.getPath(), saved.length() > 0);
	}

	@Test
	public void saveDoesNothingWhenThePhotosImageIsMissing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a photo whose file never reached the server
		TestKit.call("uploadphoto_ex", "og=&pg=P1&ig=" + G3 + "&it=photo&idx=");
		TestKit.call("seed_album", "albumguid=AL2&uid=&name=Lost&desc=&img=&photos=" + G3);
		// The pager is built directly, because open would wait for a photoView that never appears.
		BrowsePhotoInAlbum b = Robolectric.buildActivity(BrowsePhotoInAlbum.class, fromAlbum("AL2")).setup().get();
		assertTrue(TestKit.until(() -> b.footerRow.getChildCount() > 0 && b.locationRow.getChildCount() == 1, 10000));
		b.headerBar.getChildAt(0).performClick();
		// With no loaded photo, save writes nothing.
		assertNull(b.photoView);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "mappinboard/" + G3 + ".jpg").exists());
	}
}
