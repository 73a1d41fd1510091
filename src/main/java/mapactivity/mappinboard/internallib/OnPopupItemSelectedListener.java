/*
 * A callback that receives a MenuGroup row's position and its item id when the row is clicked.
 */
package mapactivity.mappinboard.internallib;

public abstract interface OnPopupItemSelectedListener
{
	public abstract void onItemSelected(MenuGroup source, int position, int actionId);
}
