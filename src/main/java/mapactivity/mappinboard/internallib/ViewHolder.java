/*
 * Holds one row's views; getView stores it as the row's tag.
 */
package mapactivity.mappinboard.internallib;

import android.widget.TextView;

class ViewHolder {
    public ActPhotoView photo;  
    public TextView title;
    public AddresseTextView address;
}
