/*
 * A LinearLayout that only adds public title and subtitle strings for callers to fill; it has no
 * layout or drawing logic of its own.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Map point info bubble
 */
public class InfoLayout extends LinearLayout {
	
	public String title;
	public String subtitle;

	public InfoLayout(Context context) {
		super(context);
	}
}
