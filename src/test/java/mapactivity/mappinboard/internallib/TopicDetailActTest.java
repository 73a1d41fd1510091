/*
 * Robolectric tests open TopicDetailAct with the extras the item lists use. seed() creates two
 * users, and a folder owned by the owner holding a photo item and a sub-topic item, through
 * TestKit.call. open() optionally sets the logged-in user. It then waits up to 10 s until the
 * details, footer and comment rows have children, so every test starts after the first load. Tests
 * click views and assert started intents, toasts and backend state such as favesOf.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.all;
import static mapactivity.mappinboard.TestKit.favesOf;
import static mapactivity.mappinboard.TestKit.rows;
import static mapactivity.mappinboard.TestKit.upload;
import static mapactivity.mappinboard.TestKit.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.After;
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
	/**
	 * Ids returned by the seed calls; the activity's intent extras carry them upper-cased, so
	 * assertions upper-case these.
	 */
	String owner, viewer, folder, gull, piers;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void seed() {
		TestKit.freshBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		owner = TestKit.call("createuser", "email=o@x.example&nickname=Owner&pwd=pw");
		viewer = TestKit.call("createuser", "email=v@x.example&nickname=Viewer&pwd=pw");
		// The empty img gives the folder no cover, which topicWithoutCover relies on; t1 re-seeds
		// the folder with one.
		folder = TestKit.call("seed_folder", "uid=" + owner + "&name=Harbour+finds&desc=Things+by+the+sea&img=");
		// Items are added photo first, then topic, so in the list they appear as children 1 and 2.
		gull = TestKit.call("seed_folderitem", "folderguid=" + folder + "&itemtp=photo&name=Gull&desc=&img=&subtp=jpg&url=");
		piers = TestKit.call("seed_folderitem", "folderguid=" + folder + "&itemtp=topic&name=Piers&desc=&img=piers.jpg&subtp=&url=");
	}

	TopicDetailAct open(String user) {
		// null leaves the user id unset, so like taps take the logged-out path.
		if (user != null) ((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(user);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailAct.class);
		i.putExtra("title", "Harbour finds");
		i.putExtra("itemguid", folder);
		i.putExtra("itemtype", "topic");
		i.putExtra("itemid", 0);
		TopicDetailAct a = Robolectric.buildActivity(TopicDetailAct.class, i).setup().get();
		// The three rows fill asynchronously; assertTrue fails the test if they are still empty
		// after 10 s.
		assertTrue(TestKit.until(() -> a.detailsRow.getChildCount() > 0 && a.footerRow.getChildCount() > 0
				&& a.commentRow.getChildCount() > 0, 10000));
		return a;
	}

	@Test
	public void t1_showsTheTopicAndItsItems_openingEach_refreshingAndClosing() throws Exception {
		upload("cover.png", "png", 90, 60);
		// The same folderguid is passed again, so this updates the seeded folder to use the
		// uploaded 90x60 cover.
		TestKit.call("seed_folder", "folderguid=" + folder + "&uid=" + owner + "&name=Harbour+finds&desc=Things+by+the+sea&img=cover.png");
		TopicDetailAct a = open(null);
		assertEquals("Harbour finds", ((TextView) a.findViewById(R.id.bar_title)).getText().toString());
		assertNotNull(withText(a.extraCell, "Things by the sea"));
		// The bitmap is shown rescaled, not at the uploaded width of 90.
		assertTrue(TestKit.until(() -> a.photoView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) a.photoView.getDrawable()).getBitmap().getWidth() == 70, 10000));
		assertTrue(TestKit.until(() -> a.topicAdapter.getCount() == 2, 10000));

		ListView lv = rows(a.getListView());
		// Child 1 is the photo item, so its image opens ObjectDetailAct with type "photo".
		lv.getChildAt(1).findViewById(R.id.imageview).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ObjectDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(gull.toUpperCase(), it.getStringExtra("itemguid"));
		assertEquals("photo", it.getStringExtra("itemtype"));
		// Child 2 is the sub-topic, so it opens another TopicDetailAct titled with its name.
		lv.getChildAt(2).findViewById(R.id.imageview).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(piers.toUpperCase(), it.getStringExtra("itemguid"));
		assertEquals("Piers", it.getStringExtra("title"));

		// The item is added after the first load, so only the refresh button can bring the count
		// from 2 to 3.
		TestKit.call("seed_folderitem", "folderguid=" + folder + "&itemtp=photo&name=Crab&desc=&img=&subtp=jpg&url=");
		a.findViewById(R.id.bar_right_btn).performClick();
		assertTrue(TestKit.until(() -> a.topicAdapter.getCount() != 2, 10000));
		assertEquals(3, a.topicAdapter.getCount());

		a.findViewById(R.id.bar_left_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void t2_showsTheTopicsComments() {
		// A '+' encodes a space in the query, so these comments read "Nice set" and "More gulls
		// please".
		for (String c : new String[] {"Nice+set", "More+gulls+please"})
			TestKit.call("CreateComment", "OwnerGuid=" + viewer + "&objecttype=topic&ObjectGuid=" + folder
					+ "&CommentGuid=00000000-0000-0000-0000-000000000000&Comment=" + c);
		TopicDetailAct a = open(null);
		// The first argument is the failure message: the footer row's texts, as gathered by all().
		assertNotNull(all(a.footerRow), withText(a.footerRow, "Comments(2 total)"));
		assertNotNull(withText(a.footerRow, "Nice set"));
		assertNotNull(withText(a.footerRow, "More gulls please"));
		assertNotNull(withText(a.footerRow, "Viewer:"));
	}

	@Test
	public void t2_commentsFooterOpensTheTopicsCommentList() {
		TopicDetailAct a = open(null);
		a.footerRow.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentsByObjectAct.class.getName(), it.getComponent().getClassName());
		// Both sides are upper-cased, so the comparison ignores case.
		assertEquals(folder.toUpperCase(), it.getStringExtra("itemguid").toUpperCase());
		// The title extra carries the folder's description, not its name.
		assertEquals("Things by the sea", it.getStringExtra("title"));
	}

	@Test
	public void t3_likesAndUnlikesTheTopic() {
		TopicDetailAct a = open(viewer);
		TextView label = withText(a.detailsRow, "Like");
		assertNotNull(all(a.detailsRow), label);
		// The label's parent is the clickable cell; the label flips only after the server answers,
		// hence the waits.
		View cell = (View) label.getParent();
		cell.performClick();
		assertTrue(TestKit.until(() -> "Unlike".equals(label.getText().toString()), 10000));
		assertTrue(favesOf(viewer).contains(folder));
		cell.performClick();
		assertTrue(TestKit.until(() -> "Like".equals(label.getText().toString()), 10000));
		assertFalse(favesOf(viewer).contains(folder));
	}

	@Test
	public void t3_aLikedTopicReopensLikedAndOneTapUnlikesIt() {
		// The favourite exists before opening, so the page must start on "Unlike".
		TestKit.call("newfav", "uid=" + viewer + "&favguid=&itemtype=topic&itemguid=" + folder);
		TopicDetailAct a = open(viewer);
		TextView label = withText(a.detailsRow, "Unlike");
		assertNotNull(all(a.detailsRow), label);
		((View) label.getParent()).performClick();
		assertTrue(TestKit.until(() -> "Like".equals(label.getText().toString()), 10000));
		assertFalse(favesOf(viewer).contains(folder));
	}

	@Test
	public void t3_likeWhileLoggedOut_asksForLogin() {
		TopicDetailAct a = open(null);
		((View) withText(a.detailsRow, "Like").getParent()).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Please log in to like this", ShadowToast.getTextOfLatestToast());
		// A condition that is never true makes this a plain 300 ms pause, giving a stray request
		// time to land before the check below.
		TestKit.until(() -> false, 300);
		assertFalse(favesOf(viewer).contains(folder));
	}

	@Test
	public void t4_ownerNameOpensTheOwnersPhotos() {
		TopicDetailAct a = open(null);
		// The "By Owner" text opens SampleActivity filtered to the owner's photos.
		withText(a.commentRow, "By Owner").performClick();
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
		// folder is replaced before open(), so open() shows this new empty folder.
		folder = TestKit.call("seed_folder", "uid=" + owner + "&name=Empty&desc=&img=");
		TopicDetailAct a = open(null);
		// This waits 1.5 s for items that should never arrive; the result is ignored and the count
		// is asserted instead.
		TestKit.until(() -> a.topicAdapter.getCount() > 0, 1500);
		assertEquals(0, a.topicAdapter.getCount());
		assertNotNull(withText(a.footerRow, "Comments(0 total)"));
	}
}
