/*
 * A LinearLayout that carries a place's fields as public values, for code that reads them back
 * from the view.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.widget.LinearLayout;

public class PlaceItemView2 extends LinearLayout {
	public PlaceObject place = null;
	public String guid= "";
	public int index = -1;
	public String title= "";
	public String memo = "";
	public String coverImage= "";
	public String address= "";
		
	public PlaceItemView2(Context context) {
		super(context);
		// View groups skip onDraw by default; this turns drawing on.
		this.setWillNotDraw(false);
	}
	
	
}
