/*
 * Opens another CommentsByObjectAct for the clicked photo view, passing that view's title, item
 * guid, item type and item id as extras.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class OpenCommentsListener implements View.OnClickListener {
    final CommentsByObjectAct activity;

    OpenCommentsListener(CommentsByObjectAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This listener must only be attached to ActPhotoView instances; any other view fails this
        // cast.
        ActPhotoView cmtListIV_click = (ActPhotoView) v;
        Intent intent = new Intent(activity, CommentsByObjectAct.class);

        // Pass parameter to the opened activity

        intent.putExtra("title", cmtListIV_click.title);
        intent.putExtra("itemguid", cmtListIV_click.itemGuid);
        intent.putExtra("itemtype", cmtListIV_click.itemType);
        intent.putExtra("itemid", cmtListIV_click.itemId);

        activity.startActivity(intent);
    }

}
