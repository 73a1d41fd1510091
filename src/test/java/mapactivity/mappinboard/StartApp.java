/*
 * Launches the app under Robolectric as a device launcher would and reports what its first screen
 * shows. The test resets the backend store, finds the launcher activity through the package
 * manager and drives it through setup. It then waits a fixed time for the first load, prints
 * visible texts via printTexts, and renders the decor view into a PNG.
 */
package mapactivity.mappinboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the backend replacement, then the launcher activity named by the manifest.
 * Lets the first load finish, prints the texts on the screen, writes target/start.png.
 * Run with: mvn -B test -Dtest=StartApp (left out of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestKit.freshBackend();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws if the package declares no launcher activity; with several, the first
		// match is used.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		// The condition never holds, so this always runs the main looper and sleeps for the full
		// 3000 ms; its false result is ignored.
		TestKit.until(() -> false, 3000);
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + type.getName() + "; texts on the screen:");
		printTexts(root);
		// Measuring and laying out at exactly 480 by 800 makes the view tree match the bitmap
		// size; without layout the views would draw with zero size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// Creates the directory if it is absent, since FileOutputStream cannot open a path whose
		// parent does not exist.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void printTexts(View v) {
		// Returning here also skips every child, so texts inside a hidden or gone container are
		// not printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
	}
}
