package mapactivity.mappinboard;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the backend replacement, and waiting for the app's tasks and handlers (bounded). */
public final class TestKit {
	private TestKit() {}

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
}
