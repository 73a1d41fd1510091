/*
 * A callback run when a MenuGroup closes without an item being clicked.
 */
package mapactivity.mappinboard.internallib;

public abstract interface OnPopupDismissListener
{
	public abstract void onDismissed();
}
