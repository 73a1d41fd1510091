/*
 * Holds one row's views so the row click listener can reach them through the row's tag.
 */
package mapactivity.mappinboard.internallib;

import android.widget.TextView;

class ViewHolder2{ 
    public ActPhotoView photoView;
	public TextView titleView;
	public TextView addressView;	
}
