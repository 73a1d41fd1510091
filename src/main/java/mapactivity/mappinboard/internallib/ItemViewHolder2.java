/*
 * Pairs a list row's photo view with its address view.
 */
package mapactivity.mappinboard.internallib;

class ItemViewHolder2 {
	public ActPhotoView photo;
	public AddresseTextView address;
}
