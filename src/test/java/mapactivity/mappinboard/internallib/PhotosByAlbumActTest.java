/*
 * Robolectric tests for PhotosByAlbumAct, the nearby-photos screen laid out in two columns. setUp
 * seeds one user with three photos at a harbour place and two at a place more than 300 km away,
 * then feeds the location manager a GPS fix at the harbour. open reaches the screen the way a user
 * does, through the launcher's Photo popup, and polls until the expected number of thumbnails
 * shows; shown collects their guids from both columns. The tests cover the column layout,
 * re-searching an area picked on the map, the gallery button, enlarging a thumbnail, and dropping
 * a result page tagged with a stale batch id.
 */
package mapactivity.mappinboard.internallib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.SampleActivityTest;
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

/** Nearby photos in two columns (Q1-Q4), opened from the launcher's Photo menu. */
@RunWith(RobolectricTestRunner.class)
public class PhotosByAlbumActTest {
	/**
	 * Guid prefixes; appending one digit completes the last group, giving NEAR1 to NEAR3 and FAR1
	 * to FAR2.
	 */
	static final String NEAR = "b2222222-0000-0000-0000-00000000000";
	static final String FAR = "c3333333-0000-0000-0000-00000000000";

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() throws Exception {
		TestKit.freshBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String uid = TestKit.call("createuser", "email=ann@x.example&nickname=Ann&pwd=pw");
		// three photos at Xiamen, two at Shanghai (more than the 300 km search radius away)
		TestKit.call("newplace_app", "uid=" + uid + "&lat=24.44&lng=118.07&addr=Beach&pid=P1&title=Harbour&zm=12&ispub=1&img=");
		TestKit.call("newplace_app", "uid=" + uid + "&lat=31.23&lng=121.47&addr=Bund&pid=P2&title=River&zm=12&ispub=1&img=");
		for (int i = 1; i <= 3; i++) AlbumDetailActTest.photo(uid, "P1", NEAR + i, 40, 20 + 10 * i);
		for (int i = 1; i <= 2; i++) AlbumDetailActTest.photo(uid, "P2", FAR + i, 40, 40);
		// the device's position: a GPS fix at the harbour
		Context ctx = RuntimeEnvironment.getApplication();
		// The provider list is allowed and GPS is enabled before the fix is simulated, so the
		// screen can read a position equal to the harbour place's coordinates.
		Settings.Secure.putString(ctx.getContentResolver(), "location_providers_allowed", "gps,network");
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.44);
		fix.setLongitude(118.07);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/** The nearby photos as the launcher's Photo menu opens them. */
	static PhotosByAlbumAct open(int thumbs) {
		// The launcher is built first, and the popup entry makes it start the nearby-photos
		// intent, which then builds PhotosByAlbumAct.
		SampleActivity main = Robolectric.buildActivity(SampleActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		SampleActivityTest.popup(main.findViewById(R.id.photo_button), main.getString(R.string.nearbyphotos));
		PhotosByAlbumAct a = Robolectric.buildActivity(PhotosByAlbumAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Polls for up to 10000 ms until the set of guids shown has exactly thumbs members.
		assertTrue(TestKit.until(() -> shown(a).size() == thumbs, 10000));
		return a;
	}

	/** Guids of the thumbnails in both columns. */
	static Set<String> shown(PhotosByAlbumAct a) {
		// A set, so neither column order nor position inside a column affects the comparison.
		Set<String> s = new HashSet<>();
		for (android.widget.LinearLayout col : List.of(a.leftColumn, a.rightColumn))
			for (int i = 0; i < col.getChildCount(); i++) s.add(((ActPhotoView) col.getChildAt(i)).itemGuid);
		return s;
	}

	@Test
	public void showsThePhotosNearTheDeviceInTwoColumns() {
		PhotosByAlbumAct a = open(3);
		assertEquals(Set.of(NEAR + 1, NEAR + 2, NEAR + 3), shown(a));
		// each photo goes under the shorter column
		assertEquals(1, a.leftColumn.getChildCount());
		assertEquals(2, a.rightColumn.getChildCount());
		assertEquals(3, a.photoCount);
		// Each shown photo was saved under places/ on external storage, named by its guid.
		for (int i = 1; i <= 3; i++)
			assertTrue(new File(Environment.getExternalStorageDirectory(), "places/" + NEAR + i + ".jpg").exists());
		// thumbnails are scaled to the column width
		assertEquals(a.columnWidth, a.photoRows.get(0).width);
	}

	@Test
	public void choosingAnotherAreaOnTheMapShowsItsPhotos() {
		PhotosByAlbumAct a = open(3);
		// The first bottom button opens the map picker for result 50001, with a 300000 radius sent
		// as a double.
		a.bottomImgLayout.getChildAt(0).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(50001, r.requestCode);
		assertEquals(SearchAMapAct.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(300000, r.intent.getDoubleExtra("dis", 0), 0);
		// Feeds back the far place's coordinates with a distance of 5000, as the picker would
		// return them.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
				new Intent().putExtra("lat", 31.23).putExtra("lng", 121.47).putExtra("distance", 5000d));
		// The far photos replace the near ones completely, so photoRows shrinks to two.
		assertTrue(TestKit.until(() -> shown(a).equals(Set.of(FAR + 1, FAR + 2)), 10000));
		assertEquals(2, a.photoRows.size());
	}

	@Test
	public void galleryButtonOpensTheDeviceGalleryAndItsViewer() throws Exception {
		PhotosByAlbumAct a = open(3);
		// The second bottom button starts the device gallery, which CustomGalleryActivityTest.open
		// builds from that intent.
		a.bottomImgLayout.getChildAt(1).performClick();
		CustomGalleryActivity g = CustomGalleryActivityTest.open(1, shadowOf(a).getNextStartedActivity());
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/img1.jpg");
		f.getParentFile().mkdirs();
		// A 200 by 100 JPEG is written under DCIM, and tapping grid item 0 must open ViewImage
		// showing it 100 pixels wide.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
		((GridView) g.findViewById(R.id.PhoneImageGrid)).performItemClick(null, 0, 0);
		ViewImage v = Robolectric.buildActivity(ViewImage.class, shadowOf(g).getNextStartedActivity()).setup().get();
		assertEquals(100, ViewImageTest.shown(v).getWidth());
	}

	@Test
	public void tappingAThumbnailEnlargesThePhoto() {
		PhotosByAlbumAct a = open(3);
		ActPhotoView v = (ActPhotoView) a.leftColumn.getChildAt(0);
		v.performClick();
		// The tap shows the overlay and hides the photo list.
		assertEquals(View.VISIBLE, a.overlayView.getVisibility());
		assertEquals(View.INVISIBLE, a.photoListView.getVisibility());
		// the full-size photo replaces the thumbnail, scaled to the screen width
		assertTrue(TestKit.until(() -> a.overlayView.bitmap != null && a.overlayView.bitmap.getWidth() == a.screenWidth, 10000));
	}

	@Test
	public void aPageFromAnEarlierSearchIsDropped() {
		PhotosByAlbumAct a = open(3);
		PhotoItem late = new PhotoItem();
		late.photoGuid = FAR + 1;
		Bundle b = new Bundle();
		// The batch id is 7 or 8, whichever differs from requestKey, so the page counts as left
		// over from an earlier search.
		b.putInt("batchid", a.requestKey == 7 ? 8 : 7);
		b.putInt("return_count", 1);
		b.putParcelableArrayList("photolist", new ArrayList<>(List.of(late)));
		Message m = a.uiHandler.obtainMessage(1111);
		m.setData(b);
		a.uiHandler.sendMessage(m);
		// After 300 ms the stale page must not have changed either the rows or the guids shown.
		TestKit.until(() -> false, 300);
		assertEquals(3, a.photoRows.size());
		assertEquals(Set.of(NEAR + 1, NEAR + 2, NEAR + 3), shown(a));
	}
}
