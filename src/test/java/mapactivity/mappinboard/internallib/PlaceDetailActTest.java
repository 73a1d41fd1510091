/*
 * Robolectric tests for PlaceDetailAct, the place detail screen, run against a TestKit backend
 * that seed rebuilds with two users and the place Old Mill owned by owner. open starts the screen
 * with the extras a list passes, optionally logged in, and waits until the place header and the
 * comment footer have been built. Each test clicks through one job (items, trips, favourites,
 * comments, adding to trips, editing, deleting, the map, sharing, the owner's places), then checks
 * the started intent, the widgets or the backend's records. click taps the parent of a labelled
 * text, because the buttons are the parents of their labels. WXAPIFactory is reset before every
 * test so the sharing test counts only its own requests.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.all;
import static mapactivity.mappinboard.TestKit.rows;
import static mapactivity.mappinboard.TestKit.text;
import static mapactivity.mappinboard.TestKit.texts;
import static mapactivity.mappinboard.TestKit.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Place detail (jobs D1-D10), started as the main list and the map's info window start it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActTest {
	String owner, viewer, place;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void seed() {
		TestKit.freshBackend();
		// Clears the share requests recorded by the previous test.
		WXAPIFactory.reset();
		owner = TestKit.call("createuser", "email=o@x.example&nickname=Owner&pwd=pw");
		viewer = TestKit.call("createuser", "email=v@x.example&nickname=Viewer&pwd=pw");
		place = UUID.randomUUID().toString();
		TestKit.call("newplace_app", "uid=" + owner + "&lat=39.9&lng=116.4&addr=River+Rd&pid=" + place
				+ "&title=Old+Mill&memo=Stone+mill&zm=12&ispub=1&img=");
	}

	PlaceDetailAct open(String user) {
		// A null user leaves GlobalCache untouched; the logged-out tests depend on this.
		if (user != null) ((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(user);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailAct.class);
		i.putExtra("title", "Old Mill");
		i.putExtra("itemguid", place);
		i.putExtra("itemtype", "place");
		i.putExtra("itemid", 0);
		PlaceDetailAct a = Robolectric.buildActivity(PlaceDetailAct.class, i).setup().get();
		// Both the place item view and the footer must have children within 10000 ms before any
		// test proceeds.
		assertTrue(TestKit.until(() -> a.placeItemView.getChildCount() > 0 && a.footerDivider.getChildCount() > 0, 10000));
		return a;
	}

	static void click(View root, String s) {
		TextView t = text(root, s);
		assertNotNull(s + " in " + all(root), t);
		((View) t.getParent()).performClick();
	}

	@Test
	public void d1_showsPlaceAndItsItems_openingTopicsAndPhotos() {
		String photo = UUID.randomUUID().toString(), topic = UUID.randomUUID().toString();
		// Three items in order: a note, the uploaded photo, then a topic, so pointAdapter must
		// reach a count of three.
		TestKit.call("newplaceitem", "uid=" + owner + "&pid=" + place + "&itemguid=" + UUID.randomUUID() + "&itemtp=nt&idx=-1&note=Built+1820");
		TestKit.call("uploadphoto_ex", "og=" + owner + "&pg=" + place + "&ig=" + photo + "&it=photo&idx=");
		TestKit.call("newplaceitem", "uid=" + owner + "&pid=" + place + "&itemguid=" + topic + "&itemtp=topic&idx=-1&note=Mills");
		PlaceDetailAct a = open(null);
		assertNotNull(text(a.placeItemView, "Old Mill  >>"));
		assertNotNull(text(a.actionLayout, "Stone mill"));
		assertNotNull(text(a.middleDivider, "By Owner"));
		assertTrue(TestKit.until(() -> a.pointAdapter.getCount() == 3, 10000));

		ListView lv = rows(a.getListView());
		// The photo is item 1 and the topic item 2, each found one child further along in the
		// list.
		View photoRow = lv.getChildAt(1 + 1), topicRow = lv.getChildAt(1 + 2);
		photoRow.findViewById(R.id.imageview).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ObjectDetailAct.class.getName(), it.getComponent().getClassName());
		// The photo's guid reaches ObjectDetailAct in upper case.
		assertEquals(photo.toUpperCase(), it.getStringExtra("itemguid"));
		topicRow.findViewById(R.id.textview).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals("Mills", it.getStringExtra("title"));
	}

	@Test
	public void d2_showsTripsWithThePlace_andOpensOne() throws Exception {
		// upload returns the stored name, which then becomes the place's cover.
		assertEquals("mill.png", upload("mill.png", "png", 80, 60));
		TestKit.call("updateplace_app", "uid=" + owner + "&pid=" + place + "&img=mill.png");
		String t1 = UUID.randomUUID().toString(), t2 = UUID.randomUUID().toString();
		for (String t : new String[] {t1, t2}) {
			// t == t1 compares references, and it holds only for the first pass because the loop
			// walks the same two string objects, so the titles come out as Trip A and Trip B.
			TestKit.call("newtrip", "uid=" + owner + "&tid=" + t + "&title=Trip+" + (t == t1 ? "A" : "B") + "&ispub=1");
			TestKit.call("add2trip_m", "owid=" + owner + "&ptid=" + place + "&tripid=" + t);
		}
		PlaceDetailAct a = open(null);
		// The trip area becomes visible only once the trip list has loaded.
		assertTrue(TestKit.until(() -> a.findViewById(R.id.llComment).getVisibility() == View.VISIBLE, 10000));
		assertEquals(2, a.photoRows.size());
		AddresseTextView title = (AddresseTextView) a.findViewById(R.id.tvCommentTitle);
		assertTrue(title.getText().toString().startsWith("Trip "));
		// two trips: the arrow to the others stays
		assertEquals(View.VISIBLE, a.findViewById(R.id.llRightArrow).getVisibility());
		title.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(10060, it.getIntExtra("menuitem", 0));
		assertEquals(title.itemGuid, it.getStringExtra("titleguid"));
		// The trip's cover opens the same menu item with the same titleguid, and adds the owner's
		// guid.
		a.findViewById(R.id.ivCommentP).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(title.itemGuid, it.getStringExtra("titleguid"));
		assertEquals(owner, it.getStringExtra("ownerguid"));
	}

	@Test
	public void d3_favouriteThenUnfavourite() {
		PlaceDetailAct a = open(viewer);
		click(a.topDivider, "Add to favourites");
		assertTrue(TestKit.until(() -> text(a.topDivider, "In favourites") != null, 10000));
		String fav = favOf(viewer);
		// Adding a favourite fills FavGuid with a generated guid that does not contain the
		// constant pattern.
		assertFalse(fav.contains("00000000-0000"));
		// the same button then removes it on this screen, and adds it once more
		click(a.topDivider, "In favourites");
		assertTrue(TestKit.until(() -> text(a.topDivider, "Add to favourites") != null, 10000));
		// The test tells the two states apart only by whether this slice contains the constant
		// guid.
		assertTrue(favOf(viewer).contains("00000000-0000-0000-0000-000000000000"));
		click(a.topDivider, "Add to favourites");
		assertTrue(TestKit.until(() -> text(a.topDivider, "In favourites") != null, 10000));

		// A second screen on the same place opens already favourited and must be able to remove
		// the favourite too.
		PlaceDetailAct b = open(viewer);
		click(b.topDivider, "In favourites");
		assertTrue(TestKit.until(() -> text(b.topDivider, "Add to favourites") != null, 10000));
		assertTrue(favOf(viewer).contains("00000000-0000-0000-0000-000000000000"));
	}

	String favOf(String user) {
		String r = TestKit.call("getpointdetailbypointguid", "pointguid=" + place + "&userguid=" + user);
		// Returns the 50 characters starting at the FavGuid key; if the key is missing, indexOf
		// gives -1 and substring throws, failing the test.
		return r.substring(r.indexOf("\"FavGuid\""), r.indexOf("\"FavGuid\"") + 50);
	}

	@Test
	public void d3_favouriteWhileLoggedOut_asksForLogin() {
		PlaceDetailAct a = open(null);
		click(a.topDivider, "Add to favourites");
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		// Waits 300 ms so any late server reply would have had time to change the label.
		TestKit.until(() -> false, 300);
		assertNotNull(text(a.topDivider, "Add to favourites"));
	}

	@Test
	public void d4_readsAndPostsComments_skippingAnEmptyOne() {
		for (String c : new String[] {"Lovely", "Cold+inside"})
			TestKit.call("CreateComment", "OwnerGuid=" + owner + "&objecttype=place&ObjectGuid=" + place
					+ "&CommentGuid=00000000-0000-0000-0000-000000000000&Comment=" + c);
		PlaceDetailAct a = open(viewer);
		assertTrue(TestKit.until(() -> text(a.footerDivider, "Cold inside") != null, 10000));
		assertNotNull(text(a.footerDivider, "Lovely"));
		assertNotNull(text(a.footerDivider, "Comments(2"));

		// 123456 is the id of the comment box; the post button is the first Button among the
		// footer's texts.
		EditText box = (EditText) a.footerDivider.findViewById(123456);
		Button post = (Button) texts(a.footerDivider, new ArrayList<>()).stream().filter(t -> t instanceof Button).findFirst().get();
		// A blank comment is posted first, and then a real one, through the same button.
		box.setText("   ");
		post.performClick();
		box.setText("Worth a visit");
		post.performClick();
		// The box is rebuilt once the list reloads, so the wait checks both that a new box exists
		// and that the new text is shown.
		assertTrue(TestKit.until(() -> box != a.footerDivider.findViewById(123456) && text(a.footerDivider, "Worth a visit") != null, 10000));
		String stored = TestKit.call("GetCmmtByObjectId", "objectid=" + place + "&objecttype=place&StartID=150000&Direction=1&nCount=10");
		// n occurrences of CommentGuid split the reply into n + 1 pieces, so the 3 here counts the
		// two seeded comments and the new one, with the blank post never stored.
		assertEquals(3, stored.split("CommentGuid").length - 1);
		assertTrue(stored.contains(viewer));
	}

	@Test
	public void d5_addsThePlaceToOneOfMyTrips_andCreatesATrip() {
		String t1 = UUID.randomUUID().toString(), t2 = UUID.randomUUID().toString();
		TestKit.call("newtrip", "uid=" + viewer + "&tid=" + t1 + "&title=Spring&ispub=0");
		TestKit.call("newtrip", "uid=" + viewer + "&tid=" + t2 + "&title=Autumn&ispub=0");
		PlaceDetailAct a = open(viewer);
		// The trip panel opens on the same screen.
		click(a.topDivider, "Add to my map");
		assertEquals(View.VISIBLE, a.findViewById(R.id.panel).getVisibility());
		// Two trips give three rows; child 0 is the row that creates a new trip, which is why the
		// search for Autumn starts at 1.
		assertTrue(TestKit.until(() -> a.tripAdapter.getCount() == 3, 10000));

		ListView trips = rows((ListView) a.findViewById(R.id.trip_list_layout_list));
		View autumn = null;
		for (int i = 1; i < trips.getChildCount(); i++) if (text(trips.getChildAt(i), "Autumn") != null) autumn = trips.getChildAt(i);
		autumn.findViewById(R.id.trip_addr_tv).performClick();
		// Joining a trip makes it the trip title shown, and only that trip holds the place on the
		// server.
		assertTrue(TestKit.until(() -> "Autumn".equals(((TextView) a.findViewById(R.id.tvCommentTitle)).getText().toString()), 10000));
		String withPlace = TestKit.call("gettripbyplaceid_m", "owid=" + viewer + "&p=" + place + "&pagenum=1&pagesize=20");
		assertTrue(withPlace.contains(t2));
		assertFalse(withPlace.contains(t1));

		// The cover of row 0 opens the new-trip dialog; confirming it adds a fourth row and a trip
		// named Winter on the server.
		trips.getChildAt(0).findViewById(R.id.trip_cover_spv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.new_trip_ed)).setText("Winter");
		d.findViewById(R.id.button1).performClick();
		assertTrue(TestKit.until(() -> a.tripAdapter.getCount() == 4, 10000));
		assertTrue(TestKit.call("getmymap_m", "owid=" + viewer + "&n=1&ps=50").contains("Winter"));

		// The header's return button hides the panel again.
		a.findViewById(R.id.header_returnbtn).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.panel).getVisibility());
	}

	// D5 when the network worker is not yet running as the screen builds its trip list: the list
	// gets the worker's handler once it reports ready, and joining a trip still works.
	@Test
	public void d5_joinsATrip_whenTheWorkerStartsAfterTheScreen() throws Exception {
		String t1 = UUID.randomUUID().toString();
		TestKit.call("newtrip", "uid=" + viewer + "&tid=" + t1 + "&title=Spring&ispub=0");
		((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(viewer);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailAct.class);
		i.putExtra("title", "Old Mill");
		i.putExtra("itemguid", place);
		i.putExtra("itemtype", "place");
		i.putExtra("itemid", 0);
		// a new looper thread registers its queue under this lock: holding it keeps the workers from starting
		java.lang.reflect.Field f = org.robolectric.shadows.ShadowPausedMessageQueue.class.getDeclaredField("nativeQueueRegistry");
		f.setAccessible(true);
		PlaceDetailAct a;
		synchronized (f.get(null)) {
			a = Robolectric.buildActivity(PlaceDetailAct.class, i).setup().get();
			assertNull(a.loaderHandler);
		}
		// Once the lock is released, the screen must still finish loading.
		assertTrue(TestKit.until(() -> a.placeItemView.getChildCount() > 0 && a.footerDivider.getChildCount() > 0, 10000));
		click(a.topDivider, "Add to my map");
		// One trip plus the new-trip row.
		assertTrue(TestKit.until(() -> a.tripAdapter.getCount() == 2, 10000));
		ListView trips = rows((ListView) a.findViewById(R.id.trip_list_layout_list));
		trips.getChildAt(1).findViewById(R.id.trip_addr_tv).performClick();
		// The join is confirmed only on the server, which the test polls until it lists the place
		// for t1.
		assertTrue(TestKit.until(() -> TestKit.call("gettripbyplaceid_m", "owid=" + viewer + "&p=" + place + "&pagenum=1&pagesize=20").contains(t1), 10000));
	}

	@Test
	public void d5_addToMyTripsWhileLoggedOut_asksForLogin() {
		PlaceDetailAct a = open(null);
		click(a.topDivider, "Add to my map");
		// Login is requested for a result with 50010, and the panel never opens.
		assertEquals(50010, shadowOf(a).getNextStartedActivityForResult().requestCode);
		assertEquals(View.GONE, a.findViewById(R.id.panel).getVisibility());
	}

	@Test
	public void d6_ownerEditsThePlace() {
		PlaceDetailAct a = open(owner);
		// Only the owner sees this row; it opens NewPlacemarker in edit mode with the place's guid
		// and coordinates.
		click(a.topDivider, "My place");
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPlacemarker.class.getName(), it.getComponent().getClassName());
		assertEquals(place, it.getStringExtra("pointguid"));
		assertEquals("edit", it.getStringExtra("init_mode"));
		assertEquals(39.9, it.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(116.4, it.getDoubleExtra("lng", 0), 1e-6);
		// saved in the editor, the place keeps its zoom
		NewPlacemarkerTest.open(it, 1).findViewById(R.id.txt_btn_edit).performClick();
		assertTrue(TestKit.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Seed created the place with zm=12, and that zoom must survive the save.
		assertEquals(12, TestKit.point(place).optInt("UserZoomLevel"));
	}

	@Test
	public void d7_ownerDeletesThePlace_afterConfirming() {
		PlaceDetailAct a = open(owner);
		click(a.topDivider, "Remove from my map");
		// Deletion waits for the positive button of the confirm dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestKit.until(a::isFinishing, 10000));
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(10065, it.getIntExtra("menuitem", 0));
		// After deletion the screen finishes, opens menu item 10065, and the backend no longer
		// knows the place.
		assertEquals("[ ]", TestKit.call("getpointdetailbypointguid", "pointguid=" + place).trim());
	}

	@Test
	public void d8_showsThePlaceOnTheMap_andPicksALocation() {
		PlaceDetailAct a = open(viewer);
		// The place row opens the map with optype 60600, the place's title and guid, and its
		// latitude.
		a.placeItemView.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchAMapAct.class.getName(), it.getComponent().getClassName());
		assertEquals(60600, it.getIntExtra("optype", 0));
		assertEquals("Old Mill", it.getStringExtra("title"));
		assertEquals(place, it.getStringExtra("placeguid"));
		assertEquals(39.9, it.getDoubleExtra("lat", 0), 1e-6);
		// the header's addressee button relays to the same row
		a.findViewById(R.id.header_addressee).performClick();
		assertEquals(60600, shadowOf(a).getNextStartedActivity().getIntExtra("optype", 0));

		// The photo pin starts the picker for result 50010 with a dis of 300000.
		click(a.topDivider, "Pin a photo");
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(50010, r.requestCode);
		assertEquals(300000, r.intent.getIntExtra("dis", 0));
	}

	@Test
	public void d9_sharesToWeChatSessionAndTimeline() {
		PlaceDetailAct a = open(null);
		// The two header buttons each send one request: first to the chat session, then to the
		// timeline.
		a.findViewById(R.id.header_checkbox).performClick();
		a.findViewById(R.id.header_folders).performClick();
		assertEquals(2, WXAPIFactory.getSentRequests().size());
		SendMessageToWX.Req s = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
		SendMessageToWX.Req t = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, s.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, t.scene);
		assertEquals("Old Mill", s.message.title);
		assertEquals("http://wap.viewhost.example/viewer.aspx?p=" + place, ((WXWebpageObject) s.message.mediaObject).webpageUrl);
		// A thumbnail is sent even though this test gives the place no cover.
		assertNotNull(s.message.thumbData);
	}

	@Test
	public void d10_opensTheOwnersPlaces() {
		PlaceDetailAct a = open(viewer);
		text(a.middleDivider, "By Owner").performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(10015, it.getIntExtra("menuitem", 0));
		assertEquals(owner, it.getStringExtra("ownerguid"));
		assertEquals("Owner", it.getStringExtra("nickname"));
	}

	@Test
	public void ownerAndViewerGetDifferentButtons() {
		// The owner gets the remove row; the viewer gets neither the remove row nor "My place".
		assertNotNull(text(open(owner).topDivider, "Remove from my map"));
		PlaceDetailAct v = open(viewer);
		assertNull(text(v.topDivider, "Remove from my map"));
		assertNull(text(v.topDivider, "My place"));
	}

	@Test
	public void backFromTheEditorGoesToTheMainList_otherwiseJustCloses() {
		PlaceDetailAct a = open(null);
		// Without from_editor, back only finishes the screen and starts nothing.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());

		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailAct.class);
		i.putExtra("itemguid", place);
		// With from_editor set to 1, back also opens menu item 10065, the same target as after a
		// deletion.
		i.putExtra("from_editor", 1);
		PlaceDetailAct b = Robolectric.buildActivity(PlaceDetailAct.class, i).setup().get();
		b.onBackPressed();
		assertTrue(b.isFinishing());
		assertEquals(10065, shadowOf(b).getNextStartedActivity().getIntExtra("menuitem", 0));
	}

	@Test
	public void coverAreaShowsTheCover_orHidesWithoutOne() throws Exception {
		PlaceDetailAct a = open(null);
		// A place with no cover hides photoLayout.
		assertTrue(TestKit.until(() -> a.photoLayout.getVisibility() == View.GONE, 10000));

		assertEquals("mill.png", upload("mill.png", "png", 80, 60));
		TestKit.call("updateplace_app", "uid=" + owner + "&pid=" + place + "&img=mill.png");
		PlaceDetailAct b = open(null);
		// the downloaded cover, scaled to 70 by 70, replaces the placeholder
		assertTrue(TestKit.until(() -> b.placeholderBitmap.getWidth() == 70 && b.coverView.getParent() == b.photoLayout, 10000));
		assertEquals(View.VISIBLE, b.photoLayout.getVisibility());
	}
}
