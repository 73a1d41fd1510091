/*
 * LinearLayout that holds a set of public fields for its owner to fill in. While showDivider is
 * true, it paints a light grey line, two pixels wide, along the bottom of its clip area.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

public class DividerView extends LinearLayout {

	public String label = "";
	public int selectedIndex = -1;
	
	public String hint = "";
	public String subtitle = "";
	public String detail = "";
	public String tag = "";
	
	public String value = "";
	
	public int commentCount = 0;
	
	public boolean showDivider = true;
	
	public DividerView(Context context) {
		super(context);
		// Layouts skip onDraw by default, so without clearing this flag the divider would never be
		// painted.
		this.setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (showDivider) {
			Paint p = new Paint();
			p.setARGB(255, 0xE0, 0xE0, 0xE0);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(2.0f);
			Rect dirty = c.getClipBounds();
			Rect r = new Rect();
			r.left = 1;
			r.top = 1;
			// The line runs from x 1 to one pixel short of the clip's right edge, one pixel above
			// its bottom; for example, a 200x50 clip gives a line from (1,49) to (199,49).
			r.right = dirty.right-1;
			r.bottom = dirty.bottom-1;
			// only the bottom edge is drawn
			c.drawLine(r.left, r.bottom, r.right, r.bottom, p);
		}
	}
	
	
}
