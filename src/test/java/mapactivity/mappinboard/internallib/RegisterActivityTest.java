/*
 * Robolectric tests drive RegisterActivity's form against the backend replacement that
 * TestKit.freshBackend() resets before each test. After each test, TestKit.finishBackgroundWork()
 * runs. register() fills the four fields and clicks the button. It then polls until the progress
 * dialog is hidden, so the toast, the started activity and the stored user are read only after the
 * request ends. Tests check the GlobalCache application, SharedPreferences "SETTING_Infos" and
 * direct backend calls.
 */
package mapactivity.mappinboard.internallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs R1-R2 of RegisterActivity (opened from LoginActivity without extras), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * The application cast to GlobalCache; tests read the logged-in user, the nickname and the
	 * preferences from it.
	 */
	private GlobalCache app;

	@After
	public void finishBackgroundWork() {
		TestKit.finishBackgroundWork();
	}

	@Before
	public void setUp() {
		TestKit.freshBackend();
		app = (GlobalCache) RuntimeEnvironment.getApplication();
	}

	private static RegisterActivity start() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** Fills the form, clicks "register"; waits for the server's answer when the form went out. */
	private static void register(RegisterActivity a, String nick, String pwd, String confirm, String email) {
		// Clearing started activities and toasts means the assertions see only this click's
		// result, which matters where one activity is reused across cases.
		shadowOf(a).clearNextStartedActivities();
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.usernameEdit)).setText(nick);
		((EditText) a.findViewById(R.id.passwordEdit)).setText(pwd);
		((EditText) a.findViewById(R.id.confirmEdit)).setText(confirm);
		((EditText) a.findViewById(R.id.emailEdit)).setText(email);
		a.findViewById(R.id.register_button).performClick();
		// When validation stops the form, the dialog is never shown, so this wait ends without a
		// request.
		TestKit.until(() -> !a.progressDialog.isShowing(), 10000);
	}

	@Test
	public void r1_createAccounts() {
		// Stale values are seeded so the check below proves registration blanked them.
		app.getSharedPreferences("SETTING_Infos", 0).edit().putString("UserName", "old").putString("UserId", "old").commit();
		// The second account has spaces in its nickname and password, so they must survive the
		// request's encoding.
		for (String[] u : new String[][] { { "Ann", "secret1", "ann@mail.example" }, { "Bob Li", "pa55 word", "bob@mail.example" } }) {
			RegisterActivity a = start();
			register(a, u[0], u[1], u[1], u[2]);
			assertEquals(SampleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertEquals(a.getString(2131165254), ShadowToast.getTextOfLatestToast());
			String guid = app.getUserId();
			// 36 is the length of a hyphenated GUID: 32 hex digits plus 4 hyphens.
			assertEquals(36, guid.length());
			assertEquals(u[0], app.getNickName());
			SharedPreferences s = app.getSharedPreferences("SETTING_Infos", 0);
			// The result is "" only if all three keys exist and hold empty strings; a missing key
			// contributes "x".
			assertEquals("", s.getString("UserName", "x") + s.getString("UserId", "x") + s.getString("NickName", "x"));
			// the new account logs in with its password
			assertEquals(guid + "," + u[0] + ",1.0", TestKit.call("mobilelogin", "username=" + u[2] + "&pwdhash=" + Md5Utils.hashString(u[1])));
		}
	}

	@Test
	public void r1_formMistakesStopBeforeTheServer() {
		RegisterActivity a = start();
		// Each case holds the nickname, password, confirmation, email and the expected toast's
		// string id written as text.
		String[][] cases = {
				{ "Ann", "secret1", "secret2", "ann@mail.example", "2131165271" },
				{ "Ann", "", "", "ann@mail.example", "2131165273" },
				{ "", "secret1", "secret1", "ann@mail.example", "2131165274" },
				{ "Ann", "secret1", "secret1", "", "2131165275" } };
		for (String[] c : cases) {
			register(a, c[0], c[1], c[2], c[3]);
			assertEquals(a.getString(Integer.parseInt(c[4])), ShadowToast.getTextOfLatestToast());
			assertFalse(a.progressDialog.isShowing());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		// The login still fails, which proves that no case created an account.
		assertEquals("USERNAME_NOT_EXIST", TestKit.call("mobilelogin", "username=Ann&pwdhash=" + Md5Utils.hashString("secret1")));
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void r1_serverRefusalsAreShown() {
		// An account with Ann's email is created first, so the first registration below collides
		// with it.
		TestKit.call("createuser", "email=ann@mail.example&nickname=Ann&pwd=secret1");
		RegisterActivity a = start();
		// email taken: the all-zero id
		register(a, "Annie", "secret2", "secret2", "ann@mail.example");
		assertEquals(a.getString(2131165272), ShadowToast.getTextOfLatestToast());
		// any other answer is shown as it is
		register(a, "Ann, Jr", "secret2", "secret2", "annjr@mail.example");
		// A comma in the nickname makes the server refuse, and its text reaches the toast
		// unchanged.
		assertEquals("The nickname must not contain a comma.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void r2_backArrowClosesTheScreen() {
		RegisterActivity a = start();
		a.findViewById(R.id.register_windowreturn).performClick();
		// The return arrow only finishes the activity; no screen is started.
		assertTrue(a.isFinishing());
	}
}
