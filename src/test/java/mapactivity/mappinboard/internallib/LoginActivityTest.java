/*
 * Tests the login screen against TestKit's backend: password login by email or nickname,
 * remembered credentials in the "SETTING_Infos" preferences that log in again at the next start,
 * Weibo login keyed by the device's ANDROID_ID, the register and back buttons, and logout from two
 * menus of SampleActivity. Each test starts from a fresh backend and checks results through the
 * GlobalCache application, the preferences and the intents the screens start. logIn drives the
 * widgets and waits for the progress dialog to close before it reads the next started screen.
 */
package mapactivity.mappinboard.internallib;

import static mapactivity.mappinboard.TestKit.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

/** Jobs L1-L5 of LoginActivity, and logging out from the main screen's side menu and session menu (S17), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The Robolectric application cast to GlobalCache; it holds the logged-in user id and nickname
	 * the asserts read.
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

	/**
	 * Returns createuser's answer, which the tests compare with app.getUserId() as the user's id.
	 */
	private static String newUser(String email, String nick, String pwd) {
		return TestKit.call("createuser", "email=" + email + "&nickname=" + nick + "&pwd=" + pwd);
	}

	private SharedPreferences settings() {
		return app.getSharedPreferences("SETTING_Infos", 0);
	}

	/**
	 * Every call builds a new activity, which acts as a fresh start that reads any remembered
	 * settings.
	 */
	private static LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", "SampleActivity")).setup().get();
	}

	/** Types name and password, clicks "log in", waits for the answer; returns the screen it opened (or null). */
	private static Intent logIn(LoginActivity a, String user, String pwd, boolean remember) {
		// Drops intents already queued, such as one from an automatic login, so the returned
		// intent comes from this click only.
		shadowOf(a).clearNextStartedActivities();
		// A null argument keeps the text already in the field, which is how a test sends
		// remembered values.
		if (user != null) ((EditText) a.findViewById(R.id.editTextUserName)).setText(user);
		if (pwd != null) ((EditText) a.findViewById(R.id.editTextPassword)).setText(pwd);
		((CheckBox) a.findViewById(R.id.checkRemember)).setChecked(remember);
		a.findViewById(R.id.buttonLogin).performClick();
		// The dialog must show at once on the click; its closing marks that the answer has
		// arrived.
		assertTrue(a.progressDialog.isShowing());
		assertTrue(TestKit.until(() -> !a.progressDialog.isShowing(), 10000));
		return shadowOf(a).getNextStartedActivity();
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert exists or the latest one is dismissed, so a dialog from an
		// earlier attempt is not read as current.
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void l1_logInWithNameOrEmailAndPassword() {
		String ann = newUser("ann@mail.example", "Ann", "secret1");
		String bob = newUser("bob@mail.example", "Bob", "pa55 word");
		LoginActivity a = start();
		Intent next = logIn(a, "ann@mail.example", "secret1", false);
		assertEquals(SampleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ann, app.getUserId());
		assertEquals("Ann", app.getNickName());
		assertEquals(ann, settings().getString("UserId", ""));
		// Without "remember", UserId is still stored but PwdHash is empty; the default "x" tells a
		// stored empty string apart from a missing key.
		assertEquals("", settings().getString("PwdHash", "x"));

		// Log in by nickname with a password containing a space; with "remember" the stored
		// PwdHash is the MD5 of that password.
		next = logIn(start(), "Bob", "pa55 word", true);
		assertEquals(SampleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bob, app.getUserId());
		assertEquals("Bob", settings().getString("NickName", ""));
		assertEquals(Md5Utils.hashString("pa55 word"), settings().getString("PwdHash", ""));
	}

	@Test
	public void l1_wrongPasswordAndUnknownUserAreRefused() {
		newUser("ann@mail.example", "Ann", "secret1");
		LoginActivity a = start();
		assertNull(logIn(a, "ann@mail.example", "secret2", true));
		// Wrong password and unknown user show two different string resources, compared through
		// getString rather than literal text.
		assertEquals(a.getString(2131165256), dialogMessage());
		assertFalse(app.isLoggedIn());
		// A refused login stores no user name even with "remember" checked.
		assertEquals("", settings().getString("UserName", ""));

		assertNull(logIn(a, "nobody@mail.example", "secret1", true));
		assertEquals(a.getString(2131165255), dialogMessage());
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void l2_rememberedCredentialsLogInAgainAtNextStart() {
		String ann = newUser("ann@mail.example", "Ann", "secret1");
		String bob = newUser("bob@mail.example", "Bob", "secret2");
		logIn(start(), "ann@mail.example", "secret1", true);
		// Clearing the id and nickname in memory acts as a restart, so the next start must restore
		// them from the preferences.
		app.setUserId("");
		app.setNickName("");
		LoginActivity a = start();
		assertEquals(SampleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ann, app.getUserId());
		assertEquals("Ann", app.getNickName());
		assertTrue(((CheckBox) a.findViewById(R.id.checkRemember)).isChecked());
		// the field holds the remembered hash: it is sent as it is, not hashed again
		assertEquals(Md5Utils.hashString("secret1"), ((EditText) a.findViewById(R.id.editTextPassword)).getText().toString());
		// Both fields are null, so the login sends the restored name and hash unchanged.
		assertEquals(SampleActivity.class.getName(), logIn(a, null, null, true).getComponent().getClassName());

		// Logging in as Bob replaces the remembered entry, so the next start logs Bob in and shows
		// the name as typed.
		logIn(a, "Bob", "secret2", true);
		app.setUserId("");
		a = start();
		assertEquals(SampleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(bob, app.getUserId());
		assertEquals("Bob", ((EditText) a.findViewById(R.id.editTextUserName)).getText().toString());
	}

	@Test
	public void l2_nothingRememberedStaysOnTheScreen() {
		LoginActivity a = start();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(((CheckBox) a.findViewById(R.id.checkRemember)).isChecked());
		assertFalse(app.isLoggedIn());

		// a log-in without "remember" is not repeated at the next start
		newUser("ann@mail.example", "Ann", "secret1");
		logIn(a, "ann@mail.example", "secret1", false);
		app.setUserId("");
		a = start();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(((CheckBox) a.findViewById(R.id.checkRemember)).isChecked());
	}

	private String weiboLogIn(String device) {
		// The device id is set before start; the same device id yields the same Weibo user, a
		// different one a different user.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
		LoginActivity a = start();
		a.findViewById(R.id.Button_Action).performClick();
		assertTrue(TestKit.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
		assertEquals(SampleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The auth_session preferences hold the same user id; a length of 36 matches the text form
		// of a UUID.
		assertEquals(app.getUserId(), app.getSharedPreferences("auth_session", 0).getString("user_id", ""));
		assertEquals(36, app.getUserId().length());
		assertEquals("weibo_" + a.cachedUid, app.getNickName());
		// The backend knows the user under that id, with the nickname built from the Weibo uid.
		assertTrue(TestKit.call("getuserinfo", "accesstoken=" + app.getUserId()).contains("weibo_" + a.cachedUid));
		return app.getUserId();
	}

	@Test
	public void l3_logInWithWeibo() {
		String first = weiboLogIn("device-a");
		String second = weiboLogIn("device-b");
		assertNotEquals(first, second);
		assertEquals(first, weiboLogIn("device-a"));
	}

	@Test
	public void l4_registerButtonOpensRegistration() {
		LoginActivity a = start();
		a.findViewById(R.id.buttonRegister).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void l5_backArrowClosesTheScreen() {
		LoginActivity a = start();
		a.findViewById(R.id.Image_Back).performClick();
		assertTrue(a.isFinishing());
	}

	/** Logs in (remembered) through this screen, then opens the main screen with the intent the login sent. */
	private SampleActivity loggedInMainScreen() {
		newUser("ann@mail.example", "Ann", "secret1");
		Intent next = logIn(start(), "ann@mail.example", "secret1", true);
		SampleActivity main = Robolectric.buildActivity(SampleActivity.class, next).setup().get();
		assertTrue(app.isLoggedIn());
		return main;
	}

	private void assertLoggedOut() {
		assertFalse(app.isLoggedIn());
		SharedPreferences s = settings();
		// The sum of the four values is "" only when each is empty or missing.
		assertEquals("", s.getString("UserName", "") + s.getString("PwdHash", "") + s.getString("UserId", "") + s.getString("NickName", ""));
		// nothing is remembered: the next start stays on the login screen
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void logoutFromTheSideMenu() {
		SampleActivity main = loggedInMainScreen();
		main.findViewById(mapactivity.mappinboard.R.id.Titlebar_Image).performClick();
		ListView menu = (ListView) main.findViewById(mapactivity.mappinboard.R.id.menu_list);
		String text = main.getString(mapactivity.mappinboard.R.string.logout_text);
		// Scanning starts at row 1 and stops at the first row whose view contains the logout text.
		int row = 1;
		while (withText(menu.getAdapter().getView(row, null, menu), text) == null) row++;
		View logout = menu.getAdapter().getView(row, null, menu);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), again.getComponent().getClassName());
		// Logging out restarts the main screen, marked as coming from "LoginActivity".
		assertEquals("LoginActivity", again.getStringExtra("from"));
		// A row rendered again after logout is GONE, so the logout entry is hidden once logged
		// out.
		assertEquals(View.GONE, menu.getAdapter().getView(row, null, menu).getVisibility());
		assertLoggedOut();
	}

	@Test
	public void logoutFromTheSessionMenu() {
		SampleActivity main = loggedInMainScreen();
		main.findViewById(mapactivity.mappinboard.R.id.more_button).performClick();
		// The session menu opens in its own window, so the logout text is searched in every window
		// view except the activity's decor view.
		ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
		View item = null;
		for (View w : windows.getViews()) if (item == null && w != main.getWindow().getDecorView()) item = withText(w, main.getString(mapactivity.mappinboard.R.string.logout_text));
		while (shadowOf(item).getOnClickListener() == null) item = (View) item.getParent();
		item.performClick();
		assertEquals(main.getString(mapactivity.mappinboard.R.string.havelogout), ShadowToast.getTextOfLatestToast());
		assertLoggedOut();
	}
}
