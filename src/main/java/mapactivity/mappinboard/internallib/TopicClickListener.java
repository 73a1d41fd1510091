/*
 * Opens TopicDetailAct when a topic title is tapped. getView stores the title in the view's
 * itemGuid field and the GUID in objectId, so the title and itemguid extras come out right.
 * itemtype is fixed to topic, and itemid carries tabIndex.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class TopicClickListener implements View.OnClickListener {
    final PointAdapter parent;

    TopicClickListener(PointAdapter parent) {
        this.parent = parent;
    }

    public void onClick(View s) {
        AddresseTextView view = (AddresseTextView) s;
        Intent intent = new Intent(parent.context, TopicDetailAct.class);
        intent.putExtra("title", view.itemGuid);
        intent.putExtra("itemguid", view.objectId);
        intent.putExtra("itemtype", "topic");
        intent.putExtra("itemid", view.tabIndex);
        parent.context.startActivity(intent);
    }
}
