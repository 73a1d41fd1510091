/*
 * Builds the default menu rows that MapMenuDatabase writes when it creates its table: one top bar
 * row, several function rows and a set of area rows. Each item uses the ten-argument MapMenuItem
 * constructor, so every iconId starts at -1. The ids given here become the table's primary keys.
 */
package app.mapmenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mapactivity.mappinboard.R;

public class MenuItemFactory {

    public static List createDefaultMenuItems(Context context){
		List menuItems = new ArrayList();
		// 默认菜单项: 顶栏(mnbar)、功能菜单(menu)和区域(ar, 带经纬度范围)
		menuItems.add(new MapMenuItem(1,-1,"",context.getResources().getString(2131165408), "mnbar",0.0,0.0,0.0,0.0,""));//TOP BAR    
		// Function rows have an empty icon, so MapMenuDatabase.loadMenuItems chooses their icon id
		// from menuid. They use ids 2, 4 and 5 here and 26 and 27 at the end; no id 3 is created.
		menuItems.add(new MapMenuItem(2,10023,"",context.getResources().getString(2131165387),"menu",0.0,0.0,0.0,0.0,""));
		menuItems.add(new MapMenuItem(4,10024,"",context.getResources().getString(2131165313),"menu",0.0,0.0,0.0,0.0,""));
		menuItems.add(new MapMenuItem(5, 10022, "", context.getResources().getString(2131165409), "menu", 0.0,0.0,0.0,0.0,""));
		
		// Area rows store a short code as icon and the box corners in the order left lat, left
		// lng, right lat, right lng. Their titles are literal strings rather than resources.
		menuItems.add(new MapMenuItem(6,-1,"bj","北京","ar", 39.46061402538759, 115.31250305981087,40.721271952677576,117.48230286449837,""));
		// Here the left longitude 178.30 is greater than the right longitude -42.83, so anything
		// reading this box sees left > right, unlike the other area rows apart from this one.
		menuItems.add(new MapMenuItem(7,-1,"us","北美","ar",-13.586510595191177, 178.30273652537846, 67.2022028157345, -42.830075974621536, ""));
		menuItems.add(new MapMenuItem(8,-1,"sh","上海","ar", 30.72873673903306, 120.94972089304815, 31.434408222584203, 122.0346207953919,"")); 
		menuItems.add(new MapMenuItem(9,-1,"eu","欧洲","ar", 26.273891914202185, -30.387874291442813, 62.186106424086226, 39.04571945855719,"")); 
		menuItems.add(new MapMenuItem(10,-1,"fj","福建","ar", 24.956390668221026, 116.46715156072992, 27.90726369335312, 120.80675117010492,""));
		menuItems.add(new MapMenuItem(11,-1,"zj","浙江","ar", 27.69414817812513, 117.76119347379768, 30.572587768343165, 122.10079308317268,"")); 
		menuItems.add(new MapMenuItem(12,-1,"js","江苏","ar", 30.766304594224263, 117.46456261442268, 33.55596838209638, 121.80416222379768,""));
		menuItems.add(new MapMenuItem(13,-1,"ah_jx","安徽&江西","ar",30.24570202708922, 114.67952843473518, 33.05095651100231, 119.01912804411018,""));
		menuItems.add(new MapMenuItem(14,-1,"yn","云南","ar",22.33093063948072, 97.54909630582893, 28.286155054750306, 106.22829552457893,""));
		menuItems.add(new MapMenuItem(15,-1,"xj","新疆","ar",39.83101391642022, 78.15822716520393, 49.200829564464684, 95.51662560270393,""));
		menuItems.add(new MapMenuItem(16,-1,"nmg","内蒙古","ar", 40.22639841728017, 106.68972130582893, 49.53707227711506, 124.04811974332893, ""));
		menuItems.add(new MapMenuItem(17,-1,"xz","西藏","ar",24.698091565227465, 79.54250450895393, 36.04124591378777, 96.90090294645393,""));
		menuItems.add(new MapMenuItem(18,-1,"qh_gs","青海&甘肃","ar", 34.26258895931556, 95.56881066129768, 39.53024339596901, 104.24800988004768, ""));
		menuItems.add(new MapMenuItem(19,-1,"gz","贵州","ar",25.235910762026062, 105.19558068082893, 28.179682729318152, 109.53518029020393, ""));
		menuItems.add(new MapMenuItem(20,-1,"sc_cq","四川&重庆","ar",26.437048809177707, 97.13710900114143, 32.18111436426815, 105.81630821989143,""));


		menuItems.add(new MapMenuItem(21,-1,"jp_sk","日本&韩国","ar", 26.909705749567895, 122.56532074104013, 47.6412457197593, 157.28211761604013, ""));
		menuItems.add(new MapMenuItem(22,-1,"ltam","拉丁美洲","ar", -31.008331314779223, -116.07969879020987, 19.69160274000052, -46.646105040209875, ""));
		menuItems.add(new MapMenuItem(23,-1,"gx","广西","ar", 20.78273659261924, 104.66274376676643, 26.81026253793704, 113.34194298551643, ""));
		menuItems.add(new MapMenuItem(24,-1,"hb","河北","ar", 36.25394542497283, 111.23531456754768, 41.385807643742545, 119.91451378629768, ""));
		menuItems.add(new MapMenuItem(25,-1,"seas","东南亚","ar", 11.509500390918099, 93.36366058479013, 24.033800483234426, 110.72205902229013, ""));
		// These two rows use R.string constants instead of raw resource numbers, with menuids
		// 10020 and 10021.
		menuItems.add(new MapMenuItem(26,10020,"",context.getResources().getString(R.string.app_list_result),"menu",0.0,0.0,0.0,0.0,""));
		menuItems.add(new MapMenuItem(27,10021,"",context.getResources().getString(R.string.trip_nearby_logo),"menu",0.0,0.0,0.0,0.0,""));
		
		
		
    	return menuItems;
    }


}
