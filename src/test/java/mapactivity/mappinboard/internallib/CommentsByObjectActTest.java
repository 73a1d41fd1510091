/*
 * Tests the comment list of one object by resetting TestKit's backend, creating a user and a
 * random object id before each test, launching the activity with the extras its callers send, and
 * checking both the adapter count and the rendered rows. Comments are created through backend
 * calls before the screen opens, so any rows it shows come from its own asynchronous load.
 * Background work is finished after every test.
 */
package mapactivity.mappinboard.internallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.UUID;

import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comment list of one object (job CM1), started as the photo and album screens start it. */
@RunWith(RobolectricTestRunner.class)
public class CommentsByObjectActTest {
	/**
	 * user is the id that createuser returns and the comments' owner; photo is a fresh random
	 * UUID, so it has no comments until a test adds some.
	 */
	String user, photo;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void seed() {
		TestKit.freshBackend();
		user = TestKit.call("createuser", "email=c@x.example&nickname=Cora&pwd=pw");
		photo = UUID.randomUUID().toString();
	}

	/**
	 * setup() runs the activity through create, start and resume, so the comment load has already
	 * begun when the instance is returned.
	 */
	CommentsByObjectAct open(String guid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentsByObjectAct.class);
		i.putExtra("title", "Bridge");
		i.putExtra("itemguid", guid);
		i.putExtra("itemtype", "photo");
		return Robolectric.buildActivity(CommentsByObjectAct.class, i).setup().get();
	}

	@Test
	public void cm1_listsAllCommentsOfTheObject_newestFirst() {
		for (String c : new String[] {"First", "Second", "Third"})
			TestKit.call("CreateComment", "OwnerGuid=" + user + "&objecttype=photo&ObjectGuid=" + photo
					+ "&CommentGuid=00000000-0000-0000-0000-000000000000&Comment=" + c);
		// This comment belongs to a different random object; the count of 3, not 4, shows the list
		// keeps only the opened object's comments.
		TestKit.call("CreateComment", "OwnerGuid=" + user + "&objecttype=photo&ObjectGuid=" + UUID.randomUUID()
				+ "&CommentGuid=00000000-0000-0000-0000-000000000000&Comment=Elsewhere");
		CommentsByObjectAct a = open(photo);
		// The load is asynchronous, so the test waits until the adapter holds all three before
		// reading rows.
		assertTrue(TestKit.until(() -> a.commentAdapter.getCount() == 3, 10000));
		ListView lv = a.getListView();
		// populateItems lays out the ListView's children so getChildCount and getChildAt see the
		// rows.
		shadowOf(lv).populateItems();
		assertEquals(3, lv.getChildCount());
		assertEquals("Cora", ((TextView) lv.getChildAt(0).findViewById(R.id.CmmtUserNickName)).getText().toString());
		// Newest first: "Third", created last, is at row 0 and "First" at row 2.
		assertEquals("Third", ((TextView) lv.getChildAt(0).findViewById(R.id.CmmtMemo)).getText().toString());
		assertEquals("First", ((TextView) lv.getChildAt(2).findViewById(R.id.CmmtMemo)).getText().toString());
	}

	@Test
	public void cm1_objectWithoutComments_showsAnEmptyList() {
		CommentsByObjectAct a = open(photo);
		// The condition should never come true here, so the result is ignored; the wait only gives
		// the load time to add any rows before the count is checked.
		TestKit.until(() -> a.commentAdapter.getCount() > 0, 1500);
		assertEquals(0, a.commentAdapter.getCount());
		assertTrue(!a.isFinishing());
	}
}
