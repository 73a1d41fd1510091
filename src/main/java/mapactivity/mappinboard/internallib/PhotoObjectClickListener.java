/*
 * Opens ObjectDetailAct from an ActPhotoView, passing its title, GUID, type and id as extras;
 * PointAdapter attaches it to photo and palbum images. The adapter's context field must be
 * assigned before a tap, since it starts as null.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/*
* parent 保存父adapter的引用
* */
class PhotoObjectClickListener implements View.OnClickListener {
    final PointAdapter parent;

    PhotoObjectClickListener(PointAdapter parent) {
        this.parent = parent;
    }

    public void onClick(View s) {
        ActPhotoView view = (ActPhotoView) s;
        Intent intent = new Intent(parent.context, ObjectDetailAct.class);
        intent.putExtra("title", view.title);
        intent.putExtra("itemguid", view.itemGuid);
        intent.putExtra("itemtype", view.itemType);
        intent.putExtra("itemid", view.itemId);
        parent.context.startActivity(intent);
    }
}
