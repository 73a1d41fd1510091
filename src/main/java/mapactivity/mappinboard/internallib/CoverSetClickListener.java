/*
 * Offers the photo row last selected in the editor's list as the placemark's cover. It finds that
 * row through adapter.selectedGuid and shows a toast instead unless the row is a photo. It then
 * builds the two places the image can come from: the server image path and the local cache file.
 * On yes, CacheImageClickListener receives both of them.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;

import com.lurencun.android.system.ActivityUtil;

/**
 * Offers the photo item last opened in the list as the placemark's cover; the answer goes to
 * CacheImageClickListener (80050 addptimg) or EmptyClickListener.
 */
class CoverSetClickListener implements View.OnClickListener {
	final NewPlacemarker placemarker;

	CoverSetClickListener(NewPlacemarker placemarker) {
		this.placemarker = placemarker;
	}

	@Override
	public void onClick(View view) {
		ItemListAdapter adapter = placemarker.adapter;
		// A negative index, as when the selected guid is no longer in the list, is treated the
		// same as having no selection.
		int index = adapter.indexOfGuid(adapter.selectedGuid);
		ContentValues item = index < 0 ? null : (ContentValues) adapter.items.get(index);
		// Only photo rows qualify, and ItemType is compared without case, so note rows and "op"
		// insertion rows get the toast.
		if (item == null || !item.getAsString("ItemType").equalsIgnoreCase("photo")) {
			ActivityUtil.show(placemarker, "\u8bf7\u5148\u9009\u62e9\u4e00\u5f20\u7167\u7247");
			return;
		}
		String guid = item.getAsString("ItemGuid").toUpperCase();
		String fileType = item.getAsString("ItemSubType");
		// The guid is upper-cased first, so the folder is its first character in upper case. For
		// example, guid ab12 with ItemSubType jpg gives folder A and file AB12.jpg.
		String imageUrl = "http://images.pinmap.example/" + guid.substring(0, 1) + "/" + guid + "." + fileType;
		// The cached copy takes the same upper-cased guid with _300 added before the extension,
		// inside the images folder named by the resource.
		String cacheFile = ImageStorage.getExternalStorageDir() + "/" + placemarker.getResources().getString(R.string.folder_images)
				+ "/" + guid + "_300." + fileType;
		// Both dialog listeners report through the editor's UI handler, so uiHandler must be a
		// PlacemarkMessageHandler at this point.
		PlacemarkMessageHandler holder = (PlacemarkMessageHandler) placemarker.uiHandler;
		new AlertDialog.Builder(placemarker)
				.setTitle(placemarker.getResources().getString(R.string.confirm_dialog_title))
				.setMessage("\u8bbe\u4e3a\u5c01\u9762\u56fe\uff1f")
				.setPositiveButton(android.R.string.yes, new CacheImageClickListener(holder, cacheFile, imageUrl))
				.setNegativeButton(android.R.string.no, new EmptyClickListener(holder))
				.show();
	}
}
