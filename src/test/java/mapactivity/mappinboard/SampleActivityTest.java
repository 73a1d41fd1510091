package mapactivity.mappinboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mapactivity.mappinboard.internallib.ListItem;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {
	@Before
	public void setUp() {
		TestKit.freshBackend();
	}

	@Test
	public void launcherOpensOnTheHomeListWithoutLogin() {
		String ann = TestKit.call("createuser", "email=ann@x.example&nickname=Ann&pwd=pw");
		TestKit.place(UUID.randomUUID().toString(), ann, 39.9, 116.4, "Old Mill", "River Rd");
		TestKit.place(UUID.randomUUID().toString(), ann, 39.91, 116.41, "Stone Bridge", "Canal St");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(SampleActivity.class.getName(), launcher.activityInfo.name);

		SampleActivity a = Robolectric.buildActivity(SampleActivity.class, main).setup().get();
		assertEquals(10002, a.cmdType);
		assertTrue(TestKit.until(() -> a.adapter.getCount() == 2, 10000));
		String titles = "";
		for (int i = 0; i < a.adapter.getCount(); i++) titles += ((ListItem) a.adapter.getItem(i)).title + ";";
		assertTrue(titles, titles.contains("Old Mill") && titles.contains("Stone Bridge"));
	}
}
