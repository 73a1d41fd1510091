package mapactivity.mappinboard.internallib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

import mapactivity.mappinboard.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchGMapActTest {
	Application app;

	@Before
	public void setUp() {
		TestKit.freshBackend();
		SearchGMapAct.searchState = 0;
		app = RuntimeEnvironment.getApplication();
		place("p1", "u1", 24.45, 118.08, "Temple", "Road 1");
		place("p2", "u2", 24.43, 118.06, "Park", "Road 2");
		place("p3", "u1", 39.90, 116.40, "Palace", "Road 3");
	}

	@Test
	public void explore() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Intent i = new Intent(app, SearchGMapAct.class);
		i.putExtra("from", "SampleActivity");
		org.robolectric.android.controller.ActivityController<SearchGMapAct> c = Robolectric.buildActivity(SearchGMapAct.class, i);
		c.create();
		SearchGMapAct a = c.get(); new Throwable().printStackTrace(System.out);
		System.out.println("after create: dis " + a.distance + " state " + SearchGMapAct.searchState + " cam " + a.map.getCameraPosition().zoom);
		c.start().postCreate(null).resume().visible();
		System.out.println("after setup: dis " + a.distance + " state " + SearchGMapAct.searchState + " cam " + a.map.getCameraPosition().zoom);
		TestKit.until(() -> a.map.getMarkers().size() > 0, 5000);
		System.out.println("CAM " + a.map.getCameraPosition().target + " z" + a.map.getCameraPosition().zoom + " dis " + a.distance);
		for (Marker m : a.map.getMarkers()) System.out.println("MK " + m.getTitle() + " " + m.getPosition());
		System.out.println("LBL " + ((android.widget.TextView) a.findViewById(R.id.appMainLabelCurDis)).getText());
		System.out.println("menu " + a.findViewById(R.id.searchlist) + " " + ((android.widget.ListView) a.findViewById(R.id.searchlist)).getAdapter().getCount());
	}

	static void place(String pid, String uid, double lat, double lng, String title, String addr) {
		TestKit.call("newplace_app", "uid=" + uid + "&lat=" + lat + "&lng=" + lng + "&addr=" + addr.replace(' ', '+') + "&pid=" + pid
				+ "&title=" + title.replace(' ', '+') + "&zm=12&ispub=1&img=");
	}
}
