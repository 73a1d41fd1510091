package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lurencun.android.system.ActivityUtil;

import java.util.ArrayList;

/**
 * The editor's UI-thread handler: it takes the workers' answers (PlacemarkMessageHandler2) and the
 * requests of the list rows (ItemListAdapter listeners), and updates the screen.
 */
class PlacemarkMessageHandler extends Handler
{
	final NewPlacemarker placemarker;

	PlacemarkMessageHandler(NewPlacemarker placemarker)
	{
		this.placemarker = placemarker;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// getData never returns null; a message sent without data gets an empty bundle. The
		// lookups below then give null.
		Bundle b = msg.getData();
		ItemListAdapter adapter = placemarker.adapter;
		switch (msg.what)
		{
		// a worker's looper is ready; the first one opens the draft or the saved placemark
		case 0:
			// msg.obj must be the worker thread's name. Only "LocalImgList_thread" (case ignored)
			// is checked; any other name is taken to be the single-photo thread.
			if (((String) msg.obj).equalsIgnoreCase("LocalImgList_thread"))
			{
				placemarker.draftHandler = placemarker.localImageThread.getHandler();
				Message placeMsg = placemarker.draftHandler.obtainMessage(50120);
				// An empty pointGuid means nothing is saved yet, so the draft's guid is used
				// instead. A null pointGuid is not "" and is sent as it is. The reload below picks
				// its guid by the same rule.
				placeMsg.getData().putString("placeguid", "".equals(placemarker.pointGuid) ? placemarker.draftPointGuid : placemarker.pointGuid);
				placemarker.draftHandler.sendMessage(placeMsg);
			}
			else
			{
				placemarker.pointHandler = placemarker.singlePhotoThread.getHandler();
			}
			break;
		// the place has loaded: fill the fields still empty and fetch the cover
		case 50420:
			PlaceObject place = (PlaceObject) b.getParcelable("placedetail");
			// A message without the place is ignored.
			if (place == null) break;
			EditText txtTitle = (EditText) placemarker.findViewById(R.id.txt_title);
			// Only empty fields are filled, so text the user typed before the place loaded is
			// kept.
			if (txtTitle.getText().length() == 0 && place.title != null) txtTitle.setText(place.title);
			TextView txtAddr = (TextView) placemarker.findViewById(R.id.txt_addr);
			if (txtAddr.getText().length() == 0 && place.address != null) txtAddr.setText(place.address);
			// An imageUrl of 3 characters or fewer counts as none. The cover is requested only if
			// the single-photo worker's handler already exists.
			if (place.imageUrl != null && place.imageUrl.length() > 3 && placemarker.pointHandler != null)
			{
				Message coverMsg = placemarker.pointHandler.obtainMessage(2252);
				coverMsg.getData().putString("coverimageurl", "http://imgcdn.pinmap.example/covers/" + place.imageUrl);
				placemarker.pointHandler.sendMessage(coverMsg);
			}
			break;
		case 22252:
			PhotoItem cover = (PhotoItem) b.getParcelable("photo");
			// The cover never replaces a photo the user picked. It is shown only while filename is
			// null or empty.
			if (cover != null && cover.bitmap != null && (placemarker.filename == null || placemarker.filename.equals("")))
			{
				((ImageView) placemarker.findViewById(R.id.im_preview)).setImageBitmap(cover.bitmap);
			}
			break;
		// a note was added or a photo uploaded: reload the items; the uploaded photo is no longer one
		// to publish, and the next picked photo goes up after it
		case 10014:
		case 10021:
			if (msg.what == 10021) placemarker.filename = null;
			new LoadItemsTask(placemarker).execute("".equals(placemarker.pointGuid) ? placemarker.draftPointGuid : placemarker.pointGuid, "pointitems");
			if (msg.what == 10021 && placemarker.photoPaths != null && placemarker.photoPaths.size() > 0)
			{
				Intent next = new Intent();
				next.putStringArrayListExtra("photolist", new ArrayList<String>(placemarker.photoPaths));
				// A photoIdx of 0 or less sends 0; any higher value sends the next index, so 2
				// gives 3.
				next.putExtra("idx", placemarker.photoIdx > 0 ? placemarker.photoIdx + 1 : 0);
				// The result is fed back as if the picker (request 1) had returned, so the next
				// photo goes through the same upload path.
				placemarker.onActivityResult(1, android.app.Activity.RESULT_OK, next);
			}
			if (msg.what == 10014) new ShowListClickListener(placemarker).onClick(null);
			break;
		// a note or a photo caption was changed
		case 10016:
		case 80053:
			adapter.setItemTitle(b.getString("itemguid_clicked"), b.getString("note"));
			adapter.notifyDataSetChanged();
			// A changed note goes back to the list; a changed caption also hides the detail panel.
			if (msg.what == 10016) new ShowListClickListener(placemarker).onClick(null);
			else new ShowListHideDetailListener(placemarker).onClick(null);
			break;
		// row requests: delete, move up, move down
		case 80031:
			placemarker.sendItemUpdate(b.getString("itemguid"), b.getString("itemtype"));
			break;
		case 80032:
			placemarker.sendItemEdit(b.getString("itemguid"), b.getString("itemtype"));
			break;
		case 80033:
			placemarker.sendItemDelete(b.getString("itemguid"), b.getString("itemtype"));
			break;
		// the server has done it: each item row is followed by its insertion row
		case 80034:
		case 80035:
		case 80036:
			// Only the item row's guid is looked up. The row right after it is that item's
			// insertion row.
			int index = adapter.indexOfGuid(b.getString("itemguid"));
			if (index < 0) break;
			if (msg.what == 80034)
			{
				// The second removal at the same index drops the insertion row, which has shifted
				// into that place. The list keeps alternating item and insertion rows.
				adapter.removeItem(index);
				adapter.removeItem(index);
			}
			else
			{
				// Moving by two keeps the alternation. In [op, A, op, B, op], moving A (index 1)
				// down swaps it with B at index 3.
				adapter.swapItems(index, msg.what == 80035 ? index - 2 : index + 2);
			}
			adapter.notifyDataSetChanged();
			break;
		// add photos at the clicked insertion row
		case 80037:
			placemarker.openImagePicker(b.getString("itemtype"), b.getString("itemguid"));
			break;
		// an editor panel is open over the list
		case 80055:
			placemarker.findViewById(R.id.overlay_layout).setVisibility(View.GONE);
			break;
		// the placemark was deleted
		case 80041:
			placemarker.finish();
			break;
		// saved: show the place
		case 80043:
			Intent detail = new Intent(placemarker, PlaceDetailAct.class);
			detail.putExtra("title", placemarker.title);
			detail.putExtra("itemguid", placemarker.pointGuid);
			detail.putExtra("from_editor", 1);
			placemarker.startActivity(detail);
			// The editor finishes after starting the detail screen, so back does not return to it.
			placemarker.finish();
			break;
		case 80045:
			ActivityUtil.show(placemarker, "\u4fdd\u5b58\u6210\u529f");
			break;
		// an item's Download link: asked first, yes shows the image and adds it to the placemark
		case 80048:
			new AlertDialog.Builder(placemarker).setTitle(R.string.confirm_dialog_title).setMessage("\u4e0b\u8f7d\u8fd9\u5f20\u56fe\u7247\uff1f")
					.setPositiveButton(android.R.string.yes, new CacheImageClickListener(this, b.getString("localcache_filename"), b.getString("url")))
					.setNegativeButton(android.R.string.no, new EmptyClickListener(this)).show();
			break;
		default:
			break;
		}
	}
}
