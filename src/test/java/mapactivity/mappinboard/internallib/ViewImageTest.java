/*
 * Tests open ViewImage on a JPEG of chosen size that javax.imageio writes into a temporary folder,
 * passing dataUid 102. shown() reads the bitmap from the first child of the photo_view layout to
 * check scaling. Clicks on the left and right texts are checked through the started activities.
 */
package mapactivity.mappinboard.internallib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Full-screen view of a device photo (V1-V3), opened as the gallery's GalleryItemClickListener opens it. */
@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {
	/**
	 * A new folder is made for each test, so newFile("img.jpg") never clashes.
	 */
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	ViewImage open(int w, int h) throws Exception {
		File f = dir.newFile("img.jpg");
		// This writes an all-black w by h image, which is enough for the size checks.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
		return Robolectric.buildActivity(ViewImage.class,
				new Intent().putExtra("filename", f.getPath()).putExtra("dataUid", 102L)).setup().get();
	}

	static Bitmap shown(ViewImage a) {
		LinearLayout layer = (LinearLayout) a.findViewById(R.id.photo_view);
		return ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
	}

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Test
	public void showsALargePhotoAtTheScreenWidth() throws Exception {
		ViewImage a = open(1600, 1200);
		int width = a.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(width, shown(a).getWidth());
		// A 1600x1200 photo is 4:3, so a 480-wide screen expects 360 high; the delta of 1 allows
		// for rounding.
		assertEquals(width * 3 / 4, shown(a).getHeight(), 1);
	}

	@Test
	public void showsASmallPhotoAtHalfItsSize() throws Exception {
		ViewImage a = open(200, 100); // decoded at half size, narrower than the screen: kept
		// 200x100 decoded at half size gives 100x50.
		assertEquals(100, shown(a).getWidth());
		assertEquals(50, shown(a).getHeight());
	}

	@Test
	public void leftTextOpensThePlaceScreenForTheFile() throws Exception {
		ViewImage a = open(200, 100);
		a.findViewById(R.id.lefttext).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaceDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals(a.filename, i.getStringExtra("filename"));
		// The title and pointguid extras are empty strings, not absent.
		assertEquals("", i.getStringExtra("title"));
		assertEquals("", i.getStringExtra("pointguid"));
	}

	@Test
	public void rightTextGoesHome() throws Exception {
		ViewImage a = open(200, 100);
		a.findViewById(R.id.righttext).performClick();
		assertEquals(SampleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
