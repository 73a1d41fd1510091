/*
 * Builds the menu's list data and slides the menu panel open and shut. getMenuMaps filters
 * MenuItemFactory's items into HashMaps held in the static menuItems. slideOut plays a slide
 * animation whose listener, MenuSlideListener, then shifts the panel by layout margins and fills
 * display; slideIn shows the mask, plays the reverse animation and clears those margins.
 */
package app.menu;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuHelper {
	public static Display display;
	/**
	 * getMenuMaps assigns a new list on each call, so a list it returned earlier keeps its old
	 * contents.
	 */
	public static ArrayList menuItems = new ArrayList();

	public static ArrayList getMenuMaps(Context c) {
		menuItems = new ArrayList();
		List ml = MenuItemFactory.createMenuItems(c);
		for (int i = 0; i < ml.size(); i++) {
			// With the factory's 31 items, ids 2 to 5 are dropped, leaving at most 27 maps; a null
			// title would throw in the check below.
			if (((MenuItem) ml.get(i)).getId() != 2) {
				// 去除自定义
				String title = ((MenuItem) ml.get(i)).getTitle();
				if (!(title.equalsIgnoreCase("myfav")
						|| title.equalsIgnoreCase("mfoto")
						|| title.equalsIgnoreCase("mplace") || title
							.equalsIgnoreCase("mtrip"))) {
					HashMap m = new HashMap();
					m.put("id", ((MenuItem) ml.get(i)).getId());
					m.put("icon", ((MenuItem) ml.get(i)).getIcon());
					m.put("title", ((MenuItem) ml.get(i)).getTitle());
					m.put("tp", ((MenuItem) ml.get(i)).getType());
					m.put("llat", ((MenuItem) ml.get(i)).getLeftLat());
					m.put("llng", ((MenuItem) ml.get(i)).getLeftLng());
					m.put("rlat", ((MenuItem) ml.get(i)).getRightLat());
					m.put("rlng", ((MenuItem) ml.get(i)).getRightLng());
					m.put("objguid", ((MenuItem) ml.get(i)).getObjGuid());
					menuItems.add(m);
				}
			}
		}
		return menuItems;
	}
	
	/**
	 * Assumes the view is attached to a window, since the token comes from it; a null view (nothing
	 * has focus) is skipped.
	 */
	public static void hideKeyboard(Context c, View vi){
		if (vi != null) ((InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(vi.getWindowToken(), 0);
    }
	
	public static void slideOut(Context c, RelativeLayout curl, TextView smask) {

		final Animation animation = AnimationUtils
				.loadAnimation(c, R.anim.slide);
		curl.startAnimation(animation);

		animation.setAnimationListener(new MenuSlideListener(smask, curl, c));

	}

	public static void slideIn(Context c, RelativeLayout curl, TextView smask) {

		smask.setVisibility(View.VISIBLE);
		curl.startAnimation(AnimationUtils.loadAnimation(c,
				R.anim.slide_reverse));

		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) curl
				.getLayoutParams();
		// Zeroing the margins undoes the 80% left margin MenuSlideListener set; the cast needs the
		// panel's parent to be a RelativeLayout.
		relativeParams.setMargins(0, 0, 0, 0);
		curl.setLayoutParams(relativeParams);
	}

}
