/*
 * Static helpers for the slide-out map menu. loadMenuData reads the menu table and turns each
 * MapMenuItem into a HashMap keyed by column names, which is the shape MenuAdapter reads, and
 * keeps the result in the shared menuData field. slideOut and slideIn animate the menu's root
 * layout. slideOut hands the end-of-animation layout change to SlideAnimationListener, which also
 * stores the display in the static display field.
 */
package app.mapmenu;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuData {
	
	public static ArrayList menuData = new ArrayList();
	public static Display display;

	public static ArrayList loadMenuData(Context context){
		
		// Each call replaces the list with a new one, so a list handed out earlier is not updated.
		menuData = new ArrayList();
		MapMenuDatabase database = new MapMenuDatabase(context);
		List items = database.loadMenuItems();
		for (int i=0; i<items.size(); i++){
			// 构建菜单项
			HashMap item = new HashMap();
			item.put("id",((MapMenuItem)items.get(i)).getItemId());
			item.put("icon",((MapMenuItem)items.get(i)).getIcon());
			item.put("title",((MapMenuItem)items.get(i)).getTitle());
			item.put("tp",((MapMenuItem)items.get(i)).getTp());
			item.put("menuid",((MapMenuItem)items.get(i)).getMenuId());
			// Only id, icon, title, tp, menuid, iconid and the four coordinates go into the map;
			// objguid is not copied.
			item.put("iconid",((MapMenuItem)items.get(i)).getIconId());
			item.put("llat",((MapMenuItem)items.get(i)).getLeftLat());
			item.put("llng",((MapMenuItem)items.get(i)).getLeftLng());
			item.put("rlat",((MapMenuItem)items.get(i)).getRightLat());
			item.put("rlng",((MapMenuItem)items.get(i)).getRightLng());
			menuData.add(item);
		}
		return menuData;
	}
	
	
	
	
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null, so the keyboard is only hidden when a manager and a
		// focused view exist.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * 滑出
	 */
	public static void slideOut(Context context, RelativeLayout slideRoot, TextView hideView) {
		Animation animation = AnimationUtils.loadAnimation(context, 2130968591);
		slideRoot.startAnimation(animation);
		// The listener is attached after startAnimation; it moves the layout once the animation
		// ends.
		animation.setAnimationListener(new SlideAnimationListener(hideView,slideRoot,context));
	}

	/**
	 * 滑入
	 */
	public static void slideIn(Context context, RelativeLayout slideRoot, TextView hideView) {
		hideView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(context, 2130968586);
		slideRoot.startAnimation(animation);
		// Clearing every margin undoes the left margin that SlideAnimationListener sets after
		// slideOut. The params must be RelativeLayout.LayoutParams, or the cast throws.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideRoot.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		slideRoot.setLayoutParams(layoutParams);
	}
}
