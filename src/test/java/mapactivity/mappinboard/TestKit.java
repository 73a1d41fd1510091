package mapactivity.mappinboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helpers: the backend replacement, waiting for the app's tasks and handlers (bounded), and reading views. */
public final class TestKit {
	private TestKit() {}

	/** Activity.getCurrentFocus as on a device: the window's focused view (robolectric.properties; Robolectric's own shadow knows only setCurrentFocus). */
	@Implements(Activity.class)
	public static class RealFocus extends ShadowActivity {
		@RealObject Activity real;

		@Implementation
		protected View getCurrentFocus() {
			return real.getWindow().getCurrentFocus();
		}
	}

	/** Starts the backend replacement (once per JVM) and empties its store. */
	public static void freshBackend() {
		backend.BackendServer.ensureStarted();
		call("seed_reset", "");
	}

	/** Sends meth with form parameters to the backend, as the app does; returns the answer text. */
	public static String call(String meth, String params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://m.placemarks.example/handler.ashx").openConnection();
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(("meth=" + meth + (params.isEmpty() ? "" : "&" + params)).getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				in.transferTo(b);
				return b.toString(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IllegalStateException(meth, e);
		}
	}

	/** Publishes a place of user uid through the backend, as the placemark editor's save does. */
	public static void place(String pid, String uid, double lat, double lng, String title, String addr) {
		call("newplace_app", "uid=" + uid + "&lat=" + lat + "&lng=" + lng + "&addr=" + addr.replace(' ', '+') + "&pid=" + pid
				+ "&title=" + title.replace(' ', '+') + "&zm=12&ispub=1&img=");
	}

	/** Uploads a generated w x h image (fmt: png, jpg) as file name, multipart as ImageUploadTask does; asserts 200, returns the answer. */
	public static String upload(String name, String fmt, int w, int h) throws Exception {
		ByteArrayOutputStream img = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), fmt, img);
		HttpURLConnection c = (HttpURLConnection) new URL("http://m.placemarks.example/upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=BND");
		try (OutputStream o = c.getOutputStream()) {
			o.write(("--BND\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			o.write(img.toByteArray());
			o.write("\r\n--BND--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The place's detail row from the backend (getpointdetailbypointguid), or null when there is none. */
	public static JSONObject point(String pid) {
		try {
			JSONArray rows = new JSONArray(call("getpointdetailbypointguid", "pointguid=" + pid));
			return rows.length() == 0 ? null : rows.getJSONObject(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The backend's answer listing the favourites of user uid (getmobilefavesbyowner, first page). */
	public static String favesOf(String uid) {
		return call("getmobilefavesbyowner", "owid=" + uid + "&n=1&ps=30");
	}

	/** Logs uid in as LoginActivity leaves it: UserId in the app's SETTING_Infos preferences. */
	public static void login(String uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit().putString("UserId", uid).commit();
	}

	/** Hands a GPS fix at lat, lng (with accuracy acc in metres unless null) to the app's LocationManager. */
	public static void fix(double lat, double lng, Float acc) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		if (acc != null) l.setAccuracy(acc);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Adds every TextView under v (v included, depth first) to out; returns out. */
	public static List<TextView> texts(View v, List<TextView> out) {
		if (v instanceof TextView) out.add((TextView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** The first TextView under root whose text contains s, or null. */
	public static TextView text(View root, String s) {
		for (TextView t : texts(root, new ArrayList<>())) if (t.getText().toString().contains(s)) return t;
		return null;
	}

	/** The first TextView under root whose text is exactly s, or null. */
	public static TextView withText(View root, String s) {
		for (TextView t : texts(root, new ArrayList<>())) if (t.getText().toString().equals(s)) return t;
		return null;
	}

	/** The texts of all TextViews under root, each followed by '|' (for assertion messages). */
	public static String all(View root) {
		StringBuilder b = new StringBuilder();
		for (TextView t : texts(root, new ArrayList<>())) b.append(t.getText()).append('|');
		return b.toString();
	}

	/** The text of the TextView with this id in activity a. */
	public static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Makes the list view build its rows from its adapter (Robolectric lays out none); returns lv. */
	public static ListView rows(ListView lv) {
		shadowOf(lv).populateItems();
		return lv;
	}

	/** The strings s as a sorted set. */
	public static TreeSet<String> set(String... s) {
		return new TreeSet<>(List.of(s));
	}

	/** Runs the main looper and lets background threads work until cond holds or ms pass; returns cond. */
	public static boolean until(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs steps with every AsyncTask they start held back, as on a slow network, so that later steps find them running; then runs them. */
	public static void withTasksHeld(Runnable steps) {
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		try {
			steps.run();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
			held.runAll();
			held.shutdown();
		}
	}

	/**
	 * Ends a test only once the work that its screens started in the background has finished (call in @After):
	 * runs the main looper until no AsyncTask is queued or running, every worker looper waits for its next
	 * message and no other thread runs the app's code, three checks in a row; fails after 30 s, naming what still runs.
	 */
	public static void finishBackgroundWork() {
		int[] quiet = {0};
		if (!until(() -> (quiet[0] = busyWork() == null ? quiet[0] + 1 : 0) == 3, 30000))
			throw new AssertionError("background work still running: " + busyWork());
	}

	/** What of the app still works in the background, or null when nothing does. */
	private static String busyWork() {
		if (!ShadowLooper.shadowMainLooper().isIdle()) return "main looper";
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) return "AsyncTask";
		for (Looper l : ShadowLooper.getAllLoopers())
			if (l != Looper.getMainLooper() && l.getThread().isAlive() && !shadowOf(l).isIdle()) return "looper " + l.getThread().getName();
		threads: for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) continue;
			String at = null;
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().equals("android.os.MessageQueue") && f.getMethodName().equals("next")) continue threads; // a looper waiting for its next message
				if (at == null && appClass(f.getClassName())) at = f.toString();
			}
			if (at != null) return "thread " + t.getKey().getName() + " at " + at;
		}
		return null;
	}

	private static final Map<String, Boolean> APP_CLASSES = new HashMap<>();

	/** Whether the class is the app's own (src/main/java or stubs/java, built into target/classes). */
	private static synchronized boolean appClass(String name) {
		return APP_CLASSES.computeIfAbsent(name, n -> {
			URL u = ClassLoader.getSystemResource(n.replaceAll("\\$.*", "").replace('.', '/') + ".class");
			return u != null && u.getPath().contains("/target/classes/");
		});
	}
}
