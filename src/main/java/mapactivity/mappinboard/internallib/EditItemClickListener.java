/*
 * Puts a list item into edit mode when its photo view is clicked. It records "edit" and the item's
 * guid on the adapter and looks the item up by guid. An "nt" item hides the list and fills the
 * bottom edit box with the title. A "photo" item opens the detail panel, sizes its fields and
 * copies the row's thumbnail into it. Both paths post message 80055 to the adapter's handler with
 * an "editmode" extra.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EditItemClickListener implements View.OnClickListener {
	final ItemListAdapter adapter;

	EditItemClickListener(ItemListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ContentValues itemInfo = null;
		this.adapter.actionState = "edit";
		ActPhotoView photoView = ((ActPhotoView) v);
		String itemGuid = photoView.itemGuid;
		String itemType = photoView.itemType;
		this.adapter.selectedGuid = photoView.itemGuid;
		int itemIndex = this.adapter.indexOfGuid(itemGuid);
		// The result of indexOfGuid is used directly as a list index; any exception from get
		// leaves itemInfo null, and the click does nothing more.
		try {
			itemInfo = ((ContentValues) this.adapter.items.get(itemIndex));
		} catch (Exception e) {
			itemInfo = null;
			e.printStackTrace();
		}
		if (itemInfo == null) {
		} else if (itemInfo.getAsString("ItemType").equalsIgnoreCase("nt")) {
			try {
				String itemTitle = itemInfo.getAsString("ItemTitle");
				((ListView) ((View) ((View) v.getParent().getParent())
						.getParent()).getParent())
						.setVisibility(View.GONE);
				// The list and the layout holding the edit widgets are reached by walking a fixed
				// number of parents up from the clicked view. Any other nesting throws a cast or
				// null error, which the catch below only logs.
				RelativeLayout parentLayout = (RelativeLayout) ((View) v
						.getParent().getParent().getParent().getParent()
						.getParent()).getParent();
				((RelativeLayout) parentLayout.findViewById(R.id.layout_bottom))
						.setVisibility(View.VISIBLE);
				((EditText) parentLayout.findViewById(R.id.edtBox))
						.setText(itemTitle);
				Message msg = adapter.handler.obtainMessage(80055);
				msg.getData().putString("editmode", "");
				adapter.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (itemInfo.getAsString("ItemType").equalsIgnoreCase("photo")) {
			try {
				String itemTitle = itemInfo.getAsString("ItemTitle");
				((ListView) ((View) ((View) v.getParent().getParent())
						.getParent()).getParent())
						.setVisibility(View.GONE);
				RelativeLayout parentLayout2 = (RelativeLayout) ((View) v
						.getParent().getParent().getParent().getParent()
						.getParent()).getParent();
				((RelativeLayout) parentLayout2.findViewById(R.id.layout_detail))
						.setVisibility(View.VISIBLE);
				Message msg = adapter.handler.obtainMessage(80055);
				msg.getData().putString("editmode", "");
				adapter.handler.sendMessage(msg);
				EditText editTitle = (EditText) parentLayout2
						.findViewById(R.id.edittext_note);
				editTitle.setText(itemTitle);
				// The note field spans the full width, and its height is a quarter of
				// adapter.sortIndex: 800 gives 200.
				editTitle.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, adapter.sortIndex * 1 / 4));
				TextView testPanel1 = (TextView) parentLayout2.findViewById(R.id.edit_panel1);
				if (testPanel1 != null) {
					testPanel1.setWidth(adapter.screenWidth / 2);
				}
				TextView testPanel2 = (TextView) parentLayout2.findViewById(R.id.edit_panel2);
				if (testPanel2 != null) {
					testPanel2.setWidth(adapter.screenWidth / 2);
				}

				// The bitmap already drawn in the row's pin_photo view is reused, so nothing is
				// decoded again; if either view is missing or has no drawable, the detail image
				// stays as it was.
				ActPhotoView thumbnail1 = (ActPhotoView) ((View) (((View) v
						.getParent()).getParent()))
						.findViewById(R.id.pin_photo);
				if (thumbnail1 != null) {
					ActPhotoView thumbnail = (ActPhotoView) parentLayout2
							.findViewById(R.id.ActPhotoViewer1);
					BitmapDrawable thumbnailBmpDraw = null;
					if (thumbnail != null) {
						thumbnailBmpDraw = (BitmapDrawable) thumbnail1
								.getDrawable();
					}
					if (thumbnailBmpDraw != null) {
						thumbnail.setImageBitmap(thumbnailBmpDraw.getBitmap());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
