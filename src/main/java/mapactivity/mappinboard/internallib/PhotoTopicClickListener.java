/*
 * Opens TopicDetailAct from a topic image; PointAdapter installs it through its photoClickListener
 * field. The extras come from the fields getView wrote onto the ActPhotoView, with itemId set to 0
 * there.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class PhotoTopicClickListener implements View.OnClickListener {
    final PointAdapter parent;

    PhotoTopicClickListener(PointAdapter parent) {
        this.parent = parent;
    }

    public void onClick(View s) {
        ActPhotoView view = (ActPhotoView) s;
        Intent intent = new Intent(parent.context, TopicDetailAct.class);
        intent.putExtra("title", view.title);
        intent.putExtra("itemguid", view.itemGuid);
        intent.putExtra("itemtype", view.itemType);
        intent.putExtra("itemid", view.itemId);
        parent.context.startActivity(intent);
    }
}
