/*
 * A click handler for one popup row. It reports the row's position and item id to the menu's
 * selection listener, then dismisses the menu unless that item is checked.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class PopupItemClickListener
  implements View.OnClickListener
{
  private final int itemIndex;
  private final int itemValue;
  final MenuGroup popup;

  PopupItemClickListener(MenuGroup popup, int index, int value)
  {
    this.popup = popup;
    this.itemIndex = index;
    this.itemValue = value;
  }

  public void onClick(View view)
  {
    if (this.popup.itemSelectedListener != null)
      this.popup.itemSelectedListener.onItemSelected(this.popup, this.itemIndex, this.itemValue);
    if (!this.popup.getItem(this.itemIndex).isChecked())
    {
      // Set before dismiss so that onDismiss skips the dismiss listener, while checked items keep
      // the menu open.
      this.popup.clickedItem = true;
      this.popup.dismiss();
    }
  }
}
