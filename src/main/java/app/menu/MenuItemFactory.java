/*
 * Builds the fixed menu catalogue as MenuItem objects with ids 1 to 31 in a set order. The fourth
 * argument is a type tag: "menu" for plain entries, "mnbar" for two entries titled from string
 * resources, "cat" for one more resource-titled entry, and "ar" for entries that carry two corner
 * coordinates. The Context is used only to read those resource strings, and MenuHelper.getMenuMaps
 * filters the returned list.
 */
package app.menu;

import android.content.Context;

import app.menu.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemFactory {
	public static List createMenuItems(Context c) {

		List ml = new ArrayList();

		// Arguments follow the constructor order: id, icon, title, type, then the four coordinates
		// and objGuid; non-"ar" entries pass zeros, and every entry passes an empty objGuid.
		ml.add(new MenuItem(1, "/mt/xmgly.jpg", "login", "menu", 0, 0, 0, 0,
				""));
		// getMenuMaps removes id 2 whatever its title.
		ml.add(new MenuItem(2, "", c.getResources()
				.getString(R.string.colltitle), "mnbar", 0, 0, 0, 0, ""));
		// getMenuMaps removes ids 3 to 5 by their titles, so they never reach the menu maps.
		ml.add(new MenuItem(3, "/mt/xmgly.jpg", "mfoto", "menu", 0, 0, 0, 0, ""));
		ml.add(new MenuItem(4, "/mt/xmgly.jpg", "mplace", "menu", 0, 0, 0, 0,
				""));
		ml.add(new MenuItem(5, "/mt/xmgly.jpg", "mtrip", "menu", 0, 0, 0, 0, ""));
		ml.add(new MenuItem(6, "", c.getResources()
				.getString(R.string.moretitle), "mnbar", 0, 0, 0, 0, ""));
		// Ids 7 to 9 use the same string for icon and title.
		ml.add(new MenuItem(7, "my", "my", "menu", 0, 0, 0, 0, ""));
		ml.add(new MenuItem(8, "folwpl", "folwpl", "menu", 0, 0, 0, 0, ""));
		ml.add(new MenuItem(9, "feat", "feat", "menu", 0, 0, 0, 0, ""));
		ml.add(new MenuItem(10, "00000000-0000-0000-0000-000000000000", c.getResources()
				.getString(R.string.wkbtn), "cat", 0, 0, 0, 0, ""));
		// Each "ar" entry passes leftLat, leftLng, rightLat, rightLng; for id 11 that spans
		// latitude 39.46 to 40.72 and longitude 115.31 to 117.48.
		ml.add(new MenuItem(11, "bj", "北京", "ar", 39.46061402538759,
				115.31250305981087, 40.721271952677576, 117.48230286449837, ""));
		// Longitudes are not ordered here: leftLng 178.30 is greater than rightLng -42.83, so code
		// reading these boxes cannot assume left is less than right.
		ml.add(new MenuItem(12, "us", "北美", "ar", -13.586510595191177,
				178.30273652537846, 67.2022028157345, -42.830075974621536, ""));
		ml.add(new MenuItem(13, "sh", "上海", "ar", 30.72873673903306,
				120.94972089304815, 31.434408222584203, 122.0346207953919, ""));
		ml.add(new MenuItem(14, "eu", "欧洲", "ar", 26.273891914202185,
				-30.387874291442813, 62.186106424086226, 39.04571945855719, ""));
		ml.add(new MenuItem(15, "fj", "福建", "ar", 24.956390668221026,
				116.46715156072992, 27.90726369335312, 120.80675117010492, ""));
		ml.add(new MenuItem(16, "zj", "浙江", "ar", 27.69414817812513,
				117.76119347379768, 30.572587768343165, 122.10079308317268, ""));
		ml.add(new MenuItem(17, "js", "江苏", "ar", 30.766304594224263,
				117.46456261442268, 33.55596838209638, 121.80416222379768, ""));
		ml.add(new MenuItem(18, "ah_jx", "安徽&江西", "ar", 30.24570202708922,
				114.67952843473518, 33.05095651100231, 119.01912804411018, ""));
		ml.add(new MenuItem(19, "yn", "云南", "ar", 22.33093063948072,
				97.54909630582893, 28.286155054750306, 106.22829552457893, ""));
		ml.add(new MenuItem(20, "xj", "新疆", "ar", 39.83101391642022,
				78.15822716520393, 49.200829564464684, 95.51662560270393, ""));
		ml.add(new MenuItem(21, "nmg", "内蒙古", "ar", 40.22639841728017,
				106.68972130582893, 49.53707227711506, 124.04811974332893, ""));
		ml.add(new MenuItem(22, "xz", "西藏", "ar", 24.698091565227465,
				79.54250450895393, 36.04124591378777, 96.90090294645393, ""));
		ml.add(new MenuItem(23, "qh_gs", "青海&甘肃", "ar", 34.26258895931556,
				95.56881066129768, 39.53024339596901, 104.24800988004768, ""));
		ml.add(new MenuItem(24, "gz", "贵州", "ar", 25.235910762026062,
				105.19558068082893, 28.179682729318152, 109.53518029020393, ""));
		ml.add(new MenuItem(25, "sc_cq", "四川&重庆", "ar", 26.437048809177707,
				97.13710900114143, 32.18111436426815, 105.81630821989143, ""));
		ml.add(new MenuItem(26, "jp_sk", "日本&韩国", "ar", 26.909705749567895,
				122.56532074104013, 47.6412457197593, 157.28211761604013, ""));
		ml.add(new MenuItem(27, "ltam", "拉丁美洲", "ar", -31.008331314779223,
				-116.07969879020987, 19.69160274000052, -46.646105040209875, ""));
		ml.add(new MenuItem(28, "gx", "广西", "ar", 20.78273659261924,
				104.66274376676643, 26.81026253793704, 113.34194298551643, ""));
		ml.add(new MenuItem(29, "hb", "河北", "ar", 36.25394542497283,
				111.23531456754768, 41.385807643742545, 119.91451378629768, ""));
		ml.add(new MenuItem(30, "seas", "东南亚", "ar", 11.509500390918099,
				93.36366058479013, 24.033800483234426, 110.72205902229013, ""));
		// Id 31 passes getMenuMaps's filter and becomes the last map in its list.
		ml.add(new MenuItem(31, "logout", "logout", "menu", 0, 0, 0, 0, ""));

		return ml;
	}
}
