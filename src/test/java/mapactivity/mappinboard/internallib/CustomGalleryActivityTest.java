/*
 * Tests the device gallery grid by registering a stub MediaStore provider that serves a chosen
 * number of image rows and stubbing every thumbnail with one shared bitmap. open sets the row
 * count before it registers the provider and builds the activity, because the activity's query
 * reads that count. The tests then check the grid adapter's size, the bitmap on a tile, and the
 * ViewImage intent that a tap starts, including a cap on how many photos are listed.
 */
package mapactivity.mappinboard.internallib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaStore;

/** Device gallery (C1), opened as PhotosByAlbumAct's gallery button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

	/** The device's MediaStore: image rows, newest first as the screen asks. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; open sets it before
		 * each launch.
		 */
		static int rows;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
			// Rows go from highest to lowest: with rows = 3 the cursor holds (103, img3), (102,
			// img2), (101, img1), so grid position 1 is id 102 and img2.
			for (int i = rows; i >= 1; i--) c.addRow(new Object[] {100 + i, Environment.getExternalStorageDirectory() + "/DCIM/img" + i + ".jpg"});
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * One bitmap is served for every thumbnail, so assertSame can prove a tile shows the stubbed
	 * thumbnail itself.
	 */
	static final Bitmap THUMB = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);

	static CustomGalleryActivity open(int photos) {
		return open(photos, new Intent());
	}

	static CustomGalleryActivity open(int photos, Intent i) {
		Media.rows = photos;
		ShadowMediaStore.setStubBitmapForThumbnails(THUMB);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return Robolectric.buildActivity(CustomGalleryActivity.class, i).setup().get();
	}

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Test
	public void showsTheDevicePhotosAndOpensOne() {
		CustomGalleryActivity a = open(3);
		GridView grid = (GridView) a.findViewById(R.id.PhoneImageGrid);
		assertEquals(3, grid.getAdapter().getCount());
		ImageView tile = (ImageView) grid.getAdapter().getView(2, null, grid);
		assertSame(THUMB, ((BitmapDrawable) tile.getDrawable()).getBitmap());
		// Position 1 is the second cursor row, which by the descending order above is img2 with id
		// 102.
		grid.performItemClick(null, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewImage.class.getName(), i.getComponent().getClassName());
		assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/img2.jpg", i.getStringExtra("filename"));
		assertEquals(102, i.getLongExtra("dataUid", 0));
	}

	@Test
	public void aDeviceWithoutPhotosShowsAnEmptyGrid() {
		CustomGalleryActivity a = open(0);
		GridView grid = (GridView) a.findViewById(R.id.PhoneImageGrid);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void showsAtMostTwoHundredPhotos() {
		// One row more than the limit: the adapter stops at 200.
		CustomGalleryActivity a = open(201);
		assertEquals(200, ((GridView) a.findViewById(R.id.PhoneImageGrid)).getAdapter().getCount());
	}
}
