/*
 * Keeps a row's ActPhotoView and AddresseTextView so PointAdapter.getView can reach them through
 * the row's tag.
 */
package mapactivity.mappinboard.internallib;

class PointViewHolder {
    public ActPhotoView image;
    public AddresseTextView title;
}
