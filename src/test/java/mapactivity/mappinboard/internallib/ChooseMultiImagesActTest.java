/*
 * Checks the multi-photo picker against an in-memory SQLite content provider registered under the
 * MediaStore authority. setUp installs that provider and adds three JPEGs: two in bucket 11
 * ("Camera") and a newer one in bucket 22 ("Screenshots"). Because date_added increases with each
 * photo, the newest-first order is known. Tests open the picker, lay out its grid, list or pager
 * by hand so that child views exist, and mark cells through flag. They then check the upload
 * label, the selected paths, the preview pager, the full-screen intent, and the result sent back
 * on confirm or on back.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

/** The multi-photo picker (K1-K3) over photos the test puts into the device's MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseMultiImagesActTest {

	/** The device's media store: one table of images, their files on disk. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * An in-memory database that lives only as long as this provider instance.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Holds the columns the picker reads: the file path, the bucket id and name, and
			// date_added for sorting.
			db.execSQL("create table images (_id integer primary key autoincrement, _data text, bucket_id text, bucket_display_name text, date_added integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The URI is ignored, so every query goes to the images table, with the picker's own
			// selection and sort order passed through.
			return db.query("images", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given URI with the new row id appended.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Updates and deletes change nothing and report zero rows.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The counter is static and only ever increases, so each added photo is newer than every photo
	 * added before it, even across tests.
	 */
	static long added = 1000;

	/**
	 * Installs the media store (call in @Before), its thumbnails (Robolectric's stand-in bitmap) and
	 * lets the app see the storage as mounted.
	 */
	static void installMediaStore() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Every thumbnail request gets this plain light-gray 96x96 bitmap.
		Bitmap thumb = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		thumb.eraseColor(Color.LTGRAY);
		ShadowMediaStore.setStubBitmapForThumbnails(thumb);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Writes a JPEG file and adds it to the media store as the newest photo; returns its path. */
	static String addPhoto(String name, String bucketId, String bucketName, int color) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
		// mkdirs also succeeds quietly when the folder already exists from an earlier test.
		dir.mkdirs();
		File f = new File(dir, name + ".jpg");
		// Each photo is a solid 120x80 bitmap saved as a JPEG at quality 90.
		Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		v.put("bucket_id", bucketId);
		v.put("bucket_display_name", bucketName);
		// Post-increment gives the first photo 1000, the next 1001, and so on.
		v.put("date_added", added++);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	static void layout(View v) {
		// Adapter views create their children only after measure and layout; 3000 px of height
		// leaves room for every cell, including the ten in refusesATenthPhoto.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 3000);
	}

	/** The selection mark of the grid cell at position. */
	static View flag(ChooseMultiImagesAct chooser, int position) {
		GridView grid = (GridView) chooser.findViewById(R.id.PhoneImageGrid);
		// The grid is laid out first because getChildAt returns nothing before layout.
		layout(grid);
		return ((ViewGroup) grid.getChildAt(position)).findViewById(2);
	}

	static ChooseMultiImagesAct open() {
		return Robolectric.buildActivity(ChooseMultiImagesAct.class, new Intent(RuntimeEnvironment.getApplication(), ChooseMultiImagesAct.class)).setup().get();
	}

	String older, old, newest;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() throws Exception {
		installMediaStore();
		older = addPhoto("harbour1", "11", "Camera", Color.RED);
		old = addPhoto("harbour2", "11", "Camera", Color.GREEN);
		newest = addPhoto("shot", "22", "Screenshots", Color.BLUE);
	}

	// K1: all photos newest first, the albums, and one album's photos
	@Test
	public void browsesAllPhotosAndOneAlbum() {
		ChooseMultiImagesAct chooser = open();
		// Newest first: the screenshot, then the two camera photos in reverse order of adding.
		assertEquals(Arrays.asList(newest, old, older), chooser.gridAdapter.items);
		ListView albums = (ListView) chooser.findViewById(R.id.AlbumList);
		// The list has an all-photos entry at index 0 plus one entry per bucket.
		assertEquals(3, albums.getAdapter().getCount());

		chooser.findViewById(R.id.Button_ShowAlbum).performClick();
		assertEquals(View.VISIBLE, albums.getVisibility());
		// The list has only just become visible, so it needs a layout before its rows exist.
		layout(albums);
		albums.getChildAt(2).performClick(); // "Camera"
		assertEquals(Arrays.asList(old, older), chooser.gridAdapter.items);
		assertEquals("Camera", label(chooser, R.id.Button_ShowAlbum));
		assertEquals(View.GONE, albums.getVisibility());

		layout(albums);
		albums.getChildAt(0).performClick(); // all photos again
		assertEquals(3, chooser.gridAdapter.getCount());
	}

	// K2: marking, unmarking, the preview pager and a photo opened full screen
	@Test
	public void selectsAndPreviewsPhotos() {
		ChooseMultiImagesAct chooser = open();
		// Positions 0 and 2 are newest and older; unmarking 0 then leaves only older.
		flag(chooser, 0).performClick();
		flag(chooser, 2).performClick();
		assertEquals("上传(2/9)", label(chooser, R.id.Button_Upload));
		flag(chooser, 0).performClick();
		assertEquals("上传(1/9)", label(chooser, R.id.Button_Upload));
		assertEquals(Arrays.asList(older), chooser.selectedPaths);
		// Marking old adds a second photo, which is why the preview has two pages.
		flag(chooser, 1).performClick();

		chooser.findViewById(R.id.Button_Preview).performClick();
		View preview = chooser.findViewById(R.id.Layout_MultiPhotoView);
		assertEquals(View.VISIBLE, preview.getVisibility());
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		layout(pager);
		// The close button on a preview page hides the whole preview.
		pager.getChildAt(0).findViewById(R.id.btnClose).performClick();
		assertEquals(View.GONE, preview.getVisibility());

		GridView grid = (GridView) chooser.findViewById(R.id.PhoneImageGrid);
		// Clicking a cell itself, rather than its mark, opens that position full screen over all
		// three photos.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent full = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("current", -1));
		ImagePagerActivity pages = Robolectric.buildActivity(ImagePagerActivity.class, full).setup().get();
		ViewPager shown = (ViewPager) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, shown.getAdapter().getCount());
		assertEquals(1, shown.getCurrentItem());
		layout(shown);
		// The page holds a decoded BitmapDrawable of the photo.
		assertTrue(((ImageView) shown.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
	}

	// K2, a mistake the picker checks: a tenth photo is refused
	@Test
	public void refusesATenthPhoto() throws Exception {
		// Seven more photos make ten in total, so ten cells exist to click.
		for (int i = 0; i < 7; i++) addPhoto("more" + i, "11", "Camera", Color.GRAY);
		ChooseMultiImagesAct chooser = open();
		// The tenth click is refused, leaving the limit of nine.
		for (int i = 0; i < 10; i++) flag(chooser, i).performClick();
		assertEquals(9, chooser.selectedPaths.size());
		assertEquals("上传(9/9)", label(chooser, R.id.Button_Upload));
		assertEquals("你一次最多只能选择9张照片", ShadowToast.getTextOfLatestToast());
	}

	// K3: confirm hands back the marked paths, even none; back cancels
	@Test
	public void confirmReturnsThePickedPathsAndBackCancels() {
		ChooseMultiImagesAct chooser = open();
		// Position 2 (older) is marked before position 0 (newest), and the result lists the paths
		// in that order of marking.
		flag(chooser, 2).performClick();
		flag(chooser, 0).performClick();
		chooser.findViewById(R.id.Button_Upload).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(new ArrayList<>(Arrays.asList(older, newest)), shadowOf(chooser).getResultIntent().getStringArrayListExtra("photolist"));

		ChooseMultiImagesAct none = open();
		none.findViewById(R.id.Button_Upload).performClick();
		// Confirming with nothing marked still sends back an empty list.
		assertTrue(shadowOf(none).getResultIntent().getStringArrayListExtra("photolist").isEmpty());

		ChooseMultiImagesAct back = open();
		// The back image cancels the picker without sending any paths.
		back.findViewById(R.id.Image_Back).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}
}
