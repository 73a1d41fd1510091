package mapactivity.mappinboard.internallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Topic (folder) detail (jobs T1-T5), started as the item lists start it (title, itemguid, itemtype topic). */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActTest {
	String owner, viewer, folder, gull, piers;

	@Before
	public void seed() {
		TestKit.freshBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		owner = TestKit.call("createuser", "email=o@x.example&nickname=Owner&pwd=pw");
		viewer = TestKit.call("createuser", "email=v@x.example&nickname=Viewer&pwd=pw");
		folder = TestKit.call("seed_folder", "uid=" + owner + "&name=Harbour+finds&desc=Things+by+the+sea&img=");
		gull = TestKit.call("seed_folderitem", "folderguid=" + folder + "&itemtp=photo&name=Gull&desc=&img=&subtp=jpg&url=");
		piers = TestKit.call("seed_folderitem", "folderguid=" + folder + "&itemtp=topic&name=Piers&desc=&img=piers.jpg&subtp=&url=");
	}

	TopicDetailAct open(String user) {
		if (user != null) ((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(user);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailAct.class);
		i.putExtra("title", "Harbour finds");
		i.putExtra("itemguid", folder);
		i.putExtra("itemtype", "topic");
		i.putExtra("itemid", 0);
		TopicDetailAct a = Robolectric.buildActivity(TopicDetailAct.class, i).setup().get();
		assertTrue(TestKit.until(() -> a.detailsRow.getChildCount() > 0 && a.footerRow.getChildCount() > 0
				&& a.commentRow.getChildCount() > 0, 10000));
		return a;
	}

	static List<TextView> texts(View v, List<TextView> out) {
		if (v instanceof TextView) out.add((TextView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static TextView text(View root, String s) {
		for (TextView t : texts(root, new ArrayList<>())) if (t.getText().toString().equals(s)) return t;
		return null;
	}

	static String all(View root) {
		StringBuilder b = new StringBuilder();
		for (TextView t : texts(root, new ArrayList<>())) b.append(t.getText()).append('|');
		return b.toString();
	}

	static ListView rows(ListView lv) {
		shadowOf(lv).populateItems();
		return lv;
	}

	/** The cover image of the folder, uploaded as ImageUploadTask does (multipart). */
	static void uploadImage(String name, int w, int h) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", png);
		HttpURLConnection c = (HttpURLConnection) new URL("http://m.placemarks.example/upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=BND");
		try (OutputStream o = c.getOutputStream()) {
			o.write(("--BND\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			o.write(png.toByteArray());
			o.write("\r\n--BND--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void t1_showsTheTopicAndItsItems_openingEach_refreshingAndClosing() throws Exception {
		uploadImage("cover.png", 90, 60);
		TestKit.call("seed_folder", "folderguid=" + folder + "&uid=" + owner + "&name=Harbour+finds&desc=Things+by+the+sea&img=cover.png");
		TopicDetailAct a = open(null);
		assertEquals("Harbour finds", ((TextView) a.findViewById(R.id.bar_title)).getText().toString());
		assertNotNull(text(a.extraCell, "Things by the sea"));
		assertTrue(TestKit.until(() -> a.photoView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) a.photoView.getDrawable()).getBitmap().getWidth() == 70, 10000));
		assertTrue(TestKit.until(() -> a.topicAdapter.getCount() == 2, 10000));

		ListView lv = rows(a.getListView());
		lv.getChildAt(1).findViewById(R.id.imageview).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ObjectDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(gull.toUpperCase(), it.getStringExtra("itemguid"));
		assertEquals("photo", it.getStringExtra("itemtype"));
		lv.getChildAt(2).findViewById(R.id.imageview).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(piers.toUpperCase(), it.getStringExtra("itemguid"));
		assertEquals("Piers", it.getStringExtra("title"));

		TestKit.call("seed_folderitem", "folderguid=" + folder + "&itemtp=photo&name=Crab&desc=&img=&subtp=jpg&url=");
		a.findViewById(R.id.bar_right_btn).performClick();
		assertTrue(TestKit.until(() -> a.topicAdapter.getCount() != 2, 10000));
		assertEquals(3, a.topicAdapter.getCount());

		a.findViewById(R.id.bar_left_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void t2_showsTheTopicsComments() {
		for (String c : new String[] {"Nice+set", "More+gulls+please"})
			TestKit.call("CreateComment", "OwnerGuid=" + viewer + "&objecttype=topic&ObjectGuid=" + folder
					+ "&CommentGuid=00000000-0000-0000-0000-000000000000&Comment=" + c);
		TopicDetailAct a = open(null);
		assertNotNull(all(a.footerRow), text(a.footerRow, "Comments(2 total)"));
		assertNotNull(text(a.footerRow, "Nice set"));
		assertNotNull(text(a.footerRow, "More gulls please"));
		assertNotNull(text(a.footerRow, "Viewer:"));
	}

	String favesOf(String user) {
		return TestKit.call("getmobilefavesbyowner", "owid=" + user + "&n=1&ps=30");
	}

	@Test
	public void t3_likesAndUnlikesTheTopic() {
		TopicDetailAct a = open(viewer);
		TextView label = text(a.detailsRow, "Unlike");
		assertNotNull(all(a.detailsRow), label);
		View cell = (View) label.getParent();
		cell.performClick();
		assertTrue(TestKit.until(() -> "Like".equals(label.getText().toString()), 10000));
		assertTrue(favesOf(viewer).contains(folder));
		cell.performClick();
		assertTrue(TestKit.until(() -> "Unlike".equals(label.getText().toString()), 10000));
		assertFalse(favesOf(viewer).contains(folder));
	}

	@Test
	public void t3_likeWhileLoggedOut_asksForLogin() {
		TopicDetailAct a = open(null);
		((View) text(a.detailsRow, "Unlike").getParent()).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Please log in to like this", ShadowToast.getTextOfLatestToast());
		TestKit.until(() -> false, 300);
		assertFalse(favesOf(viewer).contains(folder));
	}

	@Test
	public void t4_ownerNameOpensTheOwnersPhotos() {
		TopicDetailAct a = open(null);
		text(a.commentRow, "By Owner").performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(10010, it.getIntExtra("menuitem", 0));
		assertEquals(owner, it.getStringExtra("ownerguid"));
		assertEquals("Owner", it.getStringExtra("nickname"));
	}

	// ---- rules the jobs rest on

	@Test
	public void topicWithoutCover_hidesThePhotoCell() {
		TopicDetailAct a = open(null);
		assertTrue(TestKit.until(() -> a.photoCell.getVisibility() == View.GONE, 10000));
	}

	@Test
	public void emptyTopic_keepsAnEmptyList() {
		folder = TestKit.call("seed_folder", "uid=" + owner + "&name=Empty&desc=&img=");
		TopicDetailAct a = open(null);
		TestKit.until(() -> a.topicAdapter.getCount() > 0, 1500);
		assertEquals(0, a.topicAdapter.getCount());
		assertNotNull(text(a.footerRow, "Comments(0 total)"));
	}
}
