/*
 * Holds a row's image and title views so getView can reach them through the row's tag.
 */
package mapactivity.mappinboard.internallib;

import android.widget.TextView;

class ItemViewHolder
{
    public ActPhotoView image;
    public TextView title;
}
