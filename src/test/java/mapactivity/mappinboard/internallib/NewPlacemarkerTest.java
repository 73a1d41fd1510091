/*
 * Tests the placemark editor activity (NewPlacemarker) under Robolectric against the backend
 * replacement that TestKit starts. Each test begins with an emptied backend and a new user set in
 * GlobalCache. It opens the editor through an intent shaped like one of its callers, presses
 * buttons in the laid-out list rows or the screen, and checks the result twice: on the backend
 * through getitemsinpoint and getpointdetailbypointguid, and in the adapter's rows. Every test
 * ends only once the background work it started has finished.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.point;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import mapactivity.mappinboard.TestKit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The placemark editor (P1-P11) against the backend replacement, drafts and saved placemarks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPlacemarkerTest {
	/**
	 * Guid returned by createuser in setUp; used as uid/og/owner in every backend call the helpers
	 * make.
	 */
	String user;

	/**
	 * Runs after every test so that no editor task is still writing to the backend when the next
	 * test's setUp empties it.
	 */
	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() {
		// Must come before createuser, because seed_reset empties the store and would remove a
		// user created earlier.
		TestKit.freshBackend();
		ChooseMultiImagesActTest.installMediaStore();
		// The createuser answer text is the new user's guid as is; putting it into GlobalCache
		// makes the editor act as this user, which opensANewDraft checks through the draft's
		// OwnerGuid.
		user = TestKit.call("createuser", "email=ed@example.com&nickname=ed&pwd=pw");
		((GlobalCache) RuntimeEnvironment.getApplication()).setUserId(user);
	}

	// ---- the editor as its callers open it

	/** SampleActivity's "new placemark". */
	static Intent newDraft() {
		// Carries no pointguid extra, so the editor starts with an empty pointGuid and creates a
		// draft on the backend, as opensANewDraft asserts.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewPlacemarker.class);
		i.putExtra("init_mode", "new");
		i.putExtra("from", "newpoint");
		return i;
	}

	/** PlaceDetailAct's "edit" (EditPlacemarkClickListener). */
	static Intent edit(String pid, String title, String filename) {
		// The coordinates and address match what place() writes to the backend; filename is null
		// for no photo, or a device photo path for publishesThePhotoItWasOpenedWith.
		Intent e = new Intent(RuntimeEnvironment.getApplication(), NewPlacemarker.class);
		e.putExtra("pointguid", pid);
		e.putExtra("lat", 24.45);
		e.putExtra("lng", 118.08);
		e.putExtra("lat_last", 24.45);
		e.putExtra("lng_last", 118.08);
		e.putExtra("zoom", 12);
		e.putExtra("address", "Harbour Road 1");
		e.putExtra("title", title);
		e.putExtra("filename", filename);
		e.putExtra("nickname", "ed");
		e.putExtra("from", "placedetailact");
		e.putExtra("init_mode", "edit");
		return e;
	}

	static NewPlacemarker open(Intent i, int rows) {
		// setup() takes the activity through create, start and resume before the rows are awaited.
		NewPlacemarker a = Robolectric.buildActivity(NewPlacemarker.class, i).setup().get();
		// Rows alternate: insertion rows at even positions and one item row per item at odd
		// positions, so n items give 2n+1 rows. For example, two notes give 5 rows, with the notes
		// at positions 1 and 3. Waits up to 10 s for the draft handler and that count.
		assertTrue("rows: " + a.adapter.getCount(), TestKit.until(() -> a.draftHandler != null && a.adapter.getCount() == rows, 10000));
		return a;
	}

	/** The picker the editor has asked for. */
	static ShadowActivity.IntentForResult picker(NewPlacemarker a) {
		// peek leaves the request queued, so the get on the next line returns this same request.
		assertTrue(TestKit.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 5000));
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The list row at adapter position, laid out in the list as the user sees it. */
	static View row(NewPlacemarker a, int position) {
		ListView list = a.getListView();
		// Robolectric lays out no rows by itself, so the list is laid out before its children are
		// read; the adapter position is shifted by the header count to find the child.
		ChooseMultiImagesActTest.layout(list);
		return list.getChildAt(position + list.getHeaderViewsCount());
	}

	static String rowText(NewPlacemarker a, int position) {
		// pin_address is the row text that shows a note, a caption or a folder title.
		return ((TextView) row(a, position).findViewById(R.id.pin_address)).getText().toString();
	}

	static void click(NewPlacemarker a, int position, int id) {
		// Insertion rows carry drawer_edit_object, drawer_edit_photo and drawer_act_photo; item
		// rows carry act_photo (open), appendphoto (delete), undophoto (down), redophoto (up),
		// pin_download and pin_address, as the tests below use them.
		row(a, position).findViewById(id).performClick();
	}

	static void waitRows(NewPlacemarker a, int rows) {
		assertTrue(TestKit.until(() -> a.adapter.getCount() == rows, 10000));
	}

	// ---- the backend

	static String enc(String s) {
		// The one-argument encode uses the platform charset and turns spaces into '+', e.g.
		// "Harbour Road 1" becomes "Harbour+Road+1".
		return URLEncoder.encode(s);
	}

	String place(String title, String... notes) {
		// Random pid per call, so places never collide; ispub=0 makes them private, unlike
		// TestKit.place.
		String pid = UUID.randomUUID().toString();
		TestKit.call("newplace_app", "uid=" + user + "&lat=24.45&lng=118.08&addr=" + enc("Harbour Road 1") + "&pid=" + pid + "&title=" + enc(title) + "&zm=12&ispub=0&img=");
		// Each note becomes an "nt" item with idx=-1; the tests expect the notes in argument
		// order, e.g. A, B, C for place("Harbour", "A", "B", "C").
		for (String n : notes) TestKit.call("newplaceitem", "uid=" + user + "&pid=" + pid + "&itemguid=" + UUID.randomUUID() + "&itemtp=nt&idx=-1&note=" + enc(n));
		return pid;
	}

	String photoItem(String pid) {
		String guid = UUID.randomUUID().toString();
		// Adds an uncaptioned photo item with an empty idx; the returned guid plus ".jpg" is what
		// the cover tests expect as CoverImage.
		TestKit.call("uploadphoto_ex", "og=" + user + "&pg=" + pid + "&ig=" + guid + "&it=photo&idx=");
		return guid;
	}

	static List<String> titles(String pid) {
		try {
			JSONArray rows = new JSONArray(TestKit.call("getitemsinpoint", "pointguid=" + pid));
			List<String> l = new ArrayList<>();
			// Each item becomes "ItemType:ItemTitle" in backend order, e.g. "nt:Ferry at nine", or
			// "photo:" for a photo without caption.
			for (int i = 0; i < rows.length(); i++) l.add(rows.getJSONObject(i).getString("ItemType") + ":" + rows.getJSONObject(i).getString("ItemTitle"));
			return l;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the note editor at the insertion row, types the note and saves it. */
	static void addNote(NewPlacemarker a, int opPosition, int button, String note) {
		// The count is read before the click so that the wait at the end can expect exactly two
		// more rows.
		int rows = a.adapter.getCount();
		click(a, opPosition, button);
		// With 0 ms, until idles the main looper, sleeps about 20 ms, idles it once more and
		// returns false, which lets the note editor appear before edtBox is looked up.
		TestKit.until(() -> false, 0);
		((EditText) a.findViewById(R.id.edtBox)).setText(note);
		a.findViewById(R.id.btn_note_save).performClick();
		// A new note adds one item row and one insertion row, e.g. 1 row becomes 3.
		waitRows(a, rows + 2);
	}

	/** "red" or "blue": the image of the item at position, as the backend serves it. */
	static String served(NewPlacemarker a, int position) throws Exception {
		// The guid is uppercased because the image path is built from its first character and the
		// full guid.
		String g = ((ContentValues) a.adapter.getItem(position)).getAsString("ItemGuid").toUpperCase();
		// Only pixel (0,0) is read; the generated test photos are single-colour, so one pixel
		// stands for the whole image.
		int rgb = javax.imageio.ImageIO.read(new URL("http://images.pinmap.example/" + g.charAt(0) + "/" + g + ".jpg!400")).getRGB(0, 0);
		// A red photo has its red channel above its blue one, so "red" comes out; any other colour
		// counts as "blue".
		return Color.red(rgb) > Color.blue(rgb) ? "red" : "blue";
	}

	/**
	 * Confirms the latest dialog, as the cover, download, discard and delete prompts need.
	 */
	static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	// P1: a new draft is opened on the server, empty, with "set location" and "cancel"
	@Test
	public void opensANewDraft() throws Exception {
		// A new draft shows only the single insertion row.
		NewPlacemarker a = open(newDraft(), 1);
		assertEquals("", a.pointGuid);
		assertTrue(TestKit.until(() -> point(a.draftPointGuid) != null, 10000));
		// The draft is created with no location yet, so its latitude is 0.
		assertEquals(0.0, point(a.draftPointGuid).getDouble("Latitude"), 0);
		assertEquals(user, point(a.draftPointGuid).getString("OwnerGuid"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.addrTxv_edit).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.addrTxv_back_left).getVisibility());
	}

	// P1: a saved placemark opens with its title, address and items
	@Test
	public void opensASavedPlacemarkWithItsItems() {
		String pid = place("Harbour", "Ferry at nine", "Fish market");
		// The intent's title is empty; the wait below shows the editor fills the title from the
		// backend.
		NewPlacemarker a = open(edit(pid, "", null), 5);
		assertTrue(TestKit.until(() -> ((EditText) a.findViewById(R.id.txt_title)).getText().toString().equals("Harbour"), 10000));
		assertEquals("Harbour Road 1", ((TextView) a.findViewById(R.id.txt_addr)).getText().toString());
		assertEquals("Ferry at nine", rowText(a, 1));
		assertEquals("Fish market", rowText(a, 3));
		assertEquals(pid, a.pointGuid);
		assertEquals(View.VISIBLE, a.findViewById(R.id.addrTxv_back_left).getVisibility());
	}

	// P2: notes added at the insertion rows of a draft, then one edited
	@Test
	public void addsAndEditsNotesOfADraft() throws Exception {
		NewPlacemarker a = open(newDraft(), 1);
		// Row 0 is the only insertion row of an empty draft; the first note makes 3 rows.
		addNote(a, 0, R.id.drawer_edit_object, "Arrived by ferry");
		assertEquals(View.VISIBLE, a.getListView().getVisibility());
		// Insertion row 2 follows the first note, so the second note lands after it at row 3, with
		// 5 rows in all.
		addNote(a, 2, R.id.drawer_edit_photo, "Lunch at the market");
		assertEquals(Arrays.asList("nt:Arrived by ferry", "nt:Lunch at the market"), titles(a.draftPointGuid));
		assertEquals("Lunch at the market", rowText(a, 3));

		// act_photo on a note row reopens the note editor prefilled with that note.
		click(a, 1, R.id.act_photo);
		EditText box = (EditText) a.findViewById(R.id.edtBox);
		assertEquals("Arrived by ferry", box.getText().toString());
		box.setText("Arrived by the early ferry");
		a.findViewById(R.id.btn_note_save).performClick();
		assertTrue(TestKit.until(() -> titles(a.draftPointGuid).get(0).equals("nt:Arrived by the early ferry"), 10000));
		assertTrue(TestKit.until(() -> rowText(a, 1).equals("Arrived by the early ferry"), 10000));
		assertEquals(View.GONE, a.findViewById(R.id.layout_bottom).getVisibility());
		// Editing notes must not give the draft a location, so its latitude is still 0.
		assertTrue(point(a.draftPointGuid).getDouble("Latitude") == 0);
	}

	// P2 on a saved placemark: the note is changed with updateplaceitem
	@Test
	public void editsANoteOfASavedPlacemark() {
		String pid = place("Harbour", "Ferry at nine");
		// One note gives 3 rows; saving the edited note must replace it, leaving one item, not add
		// a second.
		NewPlacemarker a = open(edit(pid, "Harbour", null), 3);
		click(a, 1, R.id.act_photo);
		((EditText) a.findViewById(R.id.edtBox)).setText("Ferry at ten");
		a.findViewById(R.id.btn_note_save).performClick();
		assertTrue(TestKit.until(() -> titles(pid).equals(Arrays.asList("nt:Ferry at ten")), 10000));
	}

	// P2: a note added at the insertion row between two items lands between them
	@Test
	public void addsANoteBetweenTwoItems() {
		String pid = place("Harbour", "Ferry at nine", "Fish market");
		NewPlacemarker a = open(edit(pid, "Harbour", null), 5);
		// With notes at rows 1 and 3, insertion row 2 lies between them; afterwards there are 7
		// rows with the notes at 1, 3 and 5.
		addNote(a, 2, R.id.drawer_edit_object, "Coffee on the pier");
		assertTrue(TestKit.until(() -> titles(pid).equals(Arrays.asList("nt:Ferry at nine", "nt:Coffee on the pier", "nt:Fish market")), 10000));
		assertTrue(TestKit.until(() -> rowText(a, 3).equals("Coffee on the pier"), 10000));
		assertEquals("Ferry at nine", rowText(a, 1));
		assertEquals("Fish market", rowText(a, 5));
	}

	// P3: photos picked from the device go up as multipart and show from the backend
	@Test
	public void addsPhotosPickedFromTheDevice() throws Exception {
		String red = ChooseMultiImagesActTest.addPhoto("red", "11", "Camera", Color.RED);
		String blue = ChooseMultiImagesActTest.addPhoto("blue", "11", "Camera", Color.BLUE);
		NewPlacemarker a = open(newDraft(), 1);
		click(a, 0, R.id.drawer_act_photo);
		ShadowActivity.IntentForResult pick = picker(a);
		assertEquals(ChooseMultiImagesAct.class.getName(), pick.intent.getComponent().getClassName());

		ChooseMultiImagesAct chooser = Robolectric.buildActivity(ChooseMultiImagesAct.class, pick.intent).setup().get();
		// Both photos are flagged; the chooser reports them blue first, then red, and that list is
		// handed to the editor unchanged.
		ChooseMultiImagesActTest.flag(chooser, 0).performClick();
		ChooseMultiImagesActTest.flag(chooser, 1).performClick();
		chooser.findViewById(R.id.Button_Upload).performClick();
		assertEquals(Arrays.asList(blue, red), shadowOf(chooser).getResultIntent().getStringArrayListExtra("photolist"));
		shadowOf(a).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

		// Two uploaded photos give 5 rows; the checks below expect them in the picked order, blue
		// at 1 and red at 3.
		waitRows(a, 5);
		assertEquals(Arrays.asList("photo:", "photo:"), titles(a.draftPointGuid));
		assertFalse(a.loadingDialog.isShowing());
		assertEquals(Arrays.asList("blue", "red"), Arrays.asList(served(a, 1), served(a, 3)));
		// A fresh row view is built from the adapter so that the image it loads can be awaited.
		ImageView photo = (ImageView) a.adapter.getView(1, null, a.getListView()).findViewById(R.id.pin_photo);
		assertTrue(TestKit.until(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null, 10000));
	}

	// P3: after the picked photos are up, the editor back from the location picker offers none again
	@Test
	public void offersNoPickedPhotoAgainAfterTheLocation() throws Exception {
		String red = ChooseMultiImagesActTest.addPhoto("red", "11", "Camera", Color.RED);
		NewPlacemarker a = open(newDraft(), 1);
		click(a, 0, R.id.drawer_act_photo);
		// The picker's answer is faked directly with one photo; 3 rows mean it was uploaded.
		shadowOf(a).receiveResult(picker(a).intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photolist", new ArrayList<>(Arrays.asList(red))));
		waitRows(a, 3);
		a.findViewById(R.id.lay_leftaddress).performClick();
		NewPinAMapAct map = NewPinAMapActTest.open(shadowOf(a).getNextStartedActivity());
		TestKit.fix(24.50, 118.10, 5f);
		// The map screen takes the simulated fix as its position before going back.
		assertTrue(TestKit.until(() -> map.latitude == 24.50, 5000));
		// Clears earlier started activities so that the next one seen is the editor started by the
		// back icon.
		shadowOf(map).clearNextStartedActivities();
		map.findViewById(R.id.new_place_back_icon).performClick();
		assertTrue(TestKit.until(() -> shadowOf(map).peekNextStartedActivity() != null, 10000));
		NewPlacemarker b = Robolectric.buildActivity(NewPlacemarker.class, shadowOf(map).getNextStartedActivity()).setup().get();
		// The new editor, built from the map's intent, must not offer the already uploaded photo
		// to share again.
		assertEquals(View.GONE, b.findViewById(R.id.layout_share).getVisibility());
	}

	// P3, a mistake the editor checks: nothing picked, nothing uploaded
	@Test
	public void uploadsNothingWhenNoPhotoIsPicked() {
		NewPlacemarker a = open(newDraft(), 1);
		click(a, 0, R.id.drawer_act_photo);
		ShadowActivity.IntentForResult pick = picker(a);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photolist", new ArrayList<String>()));
		// No loading dialog was ever created, so no upload started.
		assertNull(a.loadingDialog);
		assertEquals(1, a.adapter.getCount());
	}

	// P4: a photo's caption, on a saved placemark
	@Test
	public void captionsAPhoto() {
		String pid = place("Harbour");
		photoItem(pid);
		NewPlacemarker a = open(edit(pid, "Harbour", null), 3);
		click(a, 1, R.id.act_photo);
		// Opening a photo row shows the detail panel, where the caption is typed and edit_panel2
		// saves it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_detail).getVisibility());
		((EditText) a.findViewById(R.id.edittext_note)).setText("Sunset over the pier");
		a.findViewById(R.id.edit_panel2).performClick();
		assertTrue(TestKit.until(() -> titles(pid).equals(Arrays.asList("photo:Sunset over the pier")), 10000));
		assertTrue(TestKit.until(() -> rowText(a, 1).equals("Sunset over the pier"), 10000));
		assertEquals(View.GONE, a.findViewById(R.id.layout_detail).getVisibility());
	}

	// P5: an item of a draft is deleted
	@Test
	public void deletesAnItemOfADraft() {
		NewPlacemarker a = open(newDraft(), 1);
		addNote(a, 0, R.id.drawer_edit_object, "keep");
		addNote(a, 2, R.id.drawer_edit_object, "drop");
		// appendphoto on row 3 deletes the second note ("drop"), bringing the rows back from 5 to
		// 3.
		click(a, 3, R.id.appendphoto);
		assertTrue(TestKit.until(() -> titles(a.draftPointGuid).equals(Arrays.asList("nt:keep")), 10000));
		waitRows(a, 3);
		assertEquals("keep", rowText(a, 1));
	}

	// P6: items moved down and up; the first cannot go up, the last not down
	@Test
	public void reordersItemsOfASavedPlacemark() {
		String pid = place("Harbour", "A", "B", "C");
		// Three notes give 7 rows: A at 1, B at 3, C at 5.
		NewPlacemarker a = open(edit(pid, "Harbour", null), 7);
		// undophoto moves A down one place: B, A, C.
		click(a, 1, R.id.undophoto);
		assertTrue(TestKit.until(() -> titles(pid).equals(Arrays.asList("nt:B", "nt:A", "nt:C")), 10000));
		assertTrue(TestKit.until(() -> rowText(a, 1).equals("B") && rowText(a, 3).equals("A"), 10000));
		// Row 5 now holds C; redophoto moves it up one place: B, C, A.
		click(a, 5, R.id.redophoto);
		assertTrue(TestKit.until(() -> titles(pid).equals(Arrays.asList("nt:B", "nt:C", "nt:A")), 10000));
		assertTrue(TestKit.until(() -> rowText(a, 3).equals("C"), 10000));

		// B is first and A is last, so neither press may change the order.
		click(a, 1, R.id.redophoto);
		click(a, 5, R.id.undophoto);
		// Waits 500 ms so that any wrongly sent move would reach the backend before the order is
		// checked.
		TestKit.until(() -> false, 500);
		assertEquals(Arrays.asList("nt:B", "nt:C", "nt:A"), titles(pid));
	}

	// P7: the opened photo becomes the cover; without one, the editor asks for a photo first
	@Test
	public void setsTheCoverImage() throws Exception {
		String pid = place("Harbour");
		String photo = photoItem(pid);
		// Gives the place an existing cover so that the checks can tell an untouched cover from a
		// changed one.
		TestKit.call("updateplace_app", "uid=" + user + "&lat=24.45&lng=118.08&addr=x&pid=" + pid + "&title=Harbour&zm=12&ispub=0&img=old.jpg");
		NewPlacemarker a = open(edit(pid, "Harbour", null), 3);
		// No photo is open yet, so the editor only shows a toast and the backend cover stays
		// "old.jpg".
		a.findViewById(R.id.txt_btn_cover).performClick();
		assertEquals("请先选择一张照片", ShadowToast.getTextOfLatestToast());
		assertEquals("old.jpg", point(pid).getString("CoverImage"));

		click(a, 1, R.id.act_photo);
		a.findViewById(R.id.txt_btn_cover).performClick();
		yes();
		assertTrue(TestKit.until(() -> point(pid).optString("CoverImage").equalsIgnoreCase(photo + ".jpg"), 10000));
		assertTrue(TestKit.until(() -> "成功设置封面图!".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	// P7: an item's Download asks first; yes adds its image to the placemark
	@Test
	public void downloadAsksThenAddsTheImage() {
		String pid = place("Harbour");
		photoItem(pid);
		String photo = photoItem(pid);
		// Two photos give 5 rows; row 3 is the second photo, whose guid the cover must become.
		NewPlacemarker a = open(edit(pid, "Harbour", null), 5);
		click(a, 3, R.id.pin_download);
		assertTrue(TestKit.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		// Before the dialog is answered the cover must still differ from this photo.
		assertFalse(point(pid).optString("CoverImage").equalsIgnoreCase(photo + ".jpg"));
		yes();
		assertTrue(TestKit.until(() -> point(pid).optString("CoverImage").equalsIgnoreCase(photo + ".jpg"), 10000));
	}

	// P8: the address row opens the location picker with the draft, and the editor closes
	@Test
	public void opensTheLocationPicker() {
		NewPlacemarker a = open(newDraft(), 1);
		((EditText) a.findViewById(R.id.txt_title)).setText("Old harbour");
		a.findViewById(R.id.lay_leftaddress).performClick();
		// The editor hands the draft's guid, the typed title and the "new" mode to the map screen,
		// then closes.
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPinAMapAct.class.getName(), map.getComponent().getClassName());
		assertEquals(a.draftPointGuid, map.getStringExtra("pointguid"));
		assertEquals("Old harbour", map.getStringExtra("title"));
		assertEquals("new", map.getStringExtra("init_mode"));
		assertTrue(a.isFinishing());
	}

	// P9: the save button keeps the typed title of a saved placemark
	@Test
	public void savesTheTitleOfASavedPlacemark() throws Exception {
		String pid = place("Harbour");
		// No items, so the editor shows a single row.
		NewPlacemarker a = open(edit(pid, "Harbour", null), 1);
		((EditText) a.findViewById(R.id.txt_title)).setText("Old harbour");
		a.findViewById(R.id.txt_btn_edit).performClick();
		assertTrue(TestKit.until(() -> point(pid).optString("Title").equals("Old harbour"), 10000));
		assertTrue(TestKit.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Saving the title must leave the stored location as it was.
		assertEquals(24.45, point(pid).getDouble("Latitude"), 1e-6);
	}

	// P9: back saves a placemark whose title was left empty under the date, then shows it
	@Test
	public void backSavesUnderADateTitleAndShowsThePlace() throws Exception {
		// An empty title makes back store a generated title.
		String pid = place("");
		NewPlacemarker a = open(edit(pid, "", null), 1);
		a.onBackPressed();
		assertTrue(TestKit.until(() -> a.isFinishing(), 10000));
		// The generated title is month-day hour:minute, each part one or two digits.
		assertTrue(point(pid).getString("Title").matches("\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}"));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaceDetailAct.class.getName(), detail.getComponent().getClassName());
		// The detail screen is opened on the saved place, with from_editor set to 1.
		assertEquals(pid, detail.getStringExtra("itemguid"));
		assertEquals(1, detail.getIntExtra("from_editor", 0));
	}

	// P9, a mistake the editor checks: a draft without a location is not shown as a place
	@Test
	public void warnsThatADraftHasNoLocation() {
		// An editor coming back from the map with no pointguid has a draft but no location.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewPlacemarker.class);
		i.putExtra("from", "newpinamapact");
		i.putExtra("init_mode", "edit");
		NewPlacemarker a = open(i, 1);
		a.findViewById(R.id.addrTxv_back_left).performClick();
		// Pressing back-left shows a message in instruction_text instead of closing.
		assertEquals("您尚未选择地点", ((TextView) a.findViewById(R.id.instruction_text)).getText().toString());
		assertFalse(a.isFinishing());
	}

	// P9: the photo the editor was opened with is published into the placemark
	@Test
	public void publishesThePhotoItWasOpenedWith() throws Exception {
		String file = ChooseMultiImagesActTest.addPhoto("pier", "11", "Camera", Color.YELLOW);
		String pid = place("Harbour", "Ferry");
		NewPlacemarker a = open(edit(pid, "Harbour", file), 3);
		// A stored title is set here so that the checks below can see that publishing empties it.
		PrefsUtil.putPref(a, "title", "Harbour");
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_share).getVisibility());
		a.findViewById(R.id.share_publish).performClick();
		// Publishing adds the opened photo as a second item next to the note, giving 5 rows.
		assertTrue(TestKit.until(() -> titles(pid).size() == 2, 10000));
		assertTrue(titles(pid).contains("photo:"));
		waitRows(a, 5);
		assertEquals(View.GONE, a.findViewById(R.id.layout_share).getVisibility());
		assertEquals("", PrefsUtil.getPref(a, "title"));
		// progressDialog is static, so it is read from the class, not from the activity.
		assertFalse(NewPlacemarker.progressDialog.isShowing());
	}

	// P9, a mistake the editor checks: "upload" without a photo fails and says so
	@Test
	public void uploadWithoutAPhotoFails() {
		NewPlacemarker a = open(newDraft(), 1);
		a.findViewById(R.id.txt_btn_addphoto).performClick();
		// With no photo chosen, the upload fails and shows the failure toast text.
		assertTrue(TestKit.until(() -> "上传失败，请重新再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(NewPlacemarker.progressDialog.isShowing());
		assertEquals(1, a.adapter.getCount());
	}

	// P10: a draft is discarded only after "yes"
	@Test
	public void discardsADraftAfterConfirming() {
		NewPlacemarker a = open(newDraft(), 1);
		addNote(a, 0, R.id.drawer_edit_object, "scratch");
		String draft = a.draftPointGuid;
		a.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Waits 300 ms so that any wrongly sent deletion would reach the backend before the draft
		// is checked.
		TestKit.until(() -> false, 300);
		assertNotNull(point(draft));
		a.onBackPressed();
		yes();
		assertTrue(TestKit.until(() -> a.isFinishing(), 10000));
		assertNull(point(draft));
	}

	// P10: closing the editor ends its two worker threads
	@Test
	public void closingEndsTheWorkerThreads() {
		ActivityController<NewPlacemarker> c = Robolectric.buildActivity(NewPlacemarker.class, newDraft()).setup();
		NewPlacemarker a = c.get();
		assertTrue(TestKit.until(() -> a.draftHandler != null && a.pointHandler != null, 10000));
		// Taking the activity through pause, stop and destroy must end both worker threads within
		// 10 s.
		c.pause().stop().destroy();
		assertTrue(TestKit.until(() -> !a.localImageThread.isAlive() && !a.singlePhotoThread.isAlive(), 10000));
	}

	// P10: a saved placemark is deleted
	@Test
	public void deletesASavedPlacemark() {
		String pid = place("Harbour", "Ferry");
		NewPlacemarker a = open(edit(pid, "Harbour", null), 3);
		// Deleting needs the confirmation given by yes().
		a.findViewById(R.id.txt_btn_delete).performClick();
		yes();
		assertTrue(TestKit.until(() -> a.isFinishing(), 10000));
		assertNull(point(pid));
	}

	// P11: reset empties the form and the stored preferences
	@Test
	public void resetEmptiesTheForm() {
		NewPlacemarker a = open(newDraft(), 1);
		((EditText) a.findViewById(R.id.txt_title)).setText("Old harbour");
		((TextView) a.findViewById(R.id.txt_addr)).setText("Harbour Road 1");
		PrefsUtil.putPref(a, "title", "Old harbour");
		// Reset must empty the title, the address and the stored "title" preference.
		a.findViewById(R.id.btn_reset).performClick();
		assertEquals("", ((EditText) a.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("", ((TextView) a.findViewById(R.id.txt_addr)).getText().toString());
		assertEquals("", PrefsUtil.getPref(a, "title"));
	}

	// P11: a folder linked in the placemark opens in the folder screen
	@Test
	public void opensALinkedFolder() {
		String pid = place("Harbour");
		String folder = UUID.randomUUID().toString();
		// A "topic" item links a folder; its note becomes the folder title shown in the row.
		TestKit.call("newplaceitem", "uid=" + user + "&pid=" + pid + "&itemguid=" + folder + "&itemtp=topic&idx=-1&note=" + enc("Fish markets"));
		NewPlacemarker a = open(edit(pid, "Harbour", null), 3);
		click(a, 1, R.id.pin_address);
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicDetailAct.class.getName(), topic.getComponent().getClassName());
		// The editor passes the folder guid uppercased, with the row title, to the folder screen.
		assertEquals(folder.toUpperCase(), topic.getStringExtra("itemguid"));
		assertEquals("Fish markets", topic.getStringExtra("title"));
	}

	// a failed upload (no storage) closes the wait dialog and tells the user
	@Test
	public void failedUploadClosesTheWaitDialog() throws Exception {
		String red = ChooseMultiImagesActTest.addPhoto("red", "11", "Camera", Color.RED);
		// Unmounting external storage before the editor opens makes the photo upload fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		NewPlacemarker a = open(newDraft(), 1);
		click(a, 0, R.id.drawer_act_photo);
		ShadowActivity.IntentForResult pick = picker(a);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photolist", new ArrayList<>(Arrays.asList(red))));
		// The wait dialog is shown as soon as the picked photo arrives and must close once the
		// upload has failed.
		assertTrue(a.loadingDialog.isShowing());
		assertTrue(TestKit.until(() -> !a.loadingDialog.isShowing(), 10000));
		assertEquals("上传失败，请重新再试", ShadowToast.getTextOfLatestToast());
		// The failed upload must leave the draft with no items.
		assertEquals(Arrays.asList(), titles(a.draftPointGuid));
	}
}
