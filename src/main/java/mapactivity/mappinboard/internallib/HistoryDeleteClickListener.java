/*
 * Deletes a saved entry when its delete image is tapped: the entry's ContentValues come from the
 * parent row's tag and go to the database helper, and then the row is hidden, not removed.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class HistoryDeleteClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    HistoryDeleteClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // Exact class match; the parent must be a LinearLayout row whose tag holds the entry.
        if (v.getClass() == ImageView.class ){
            FavesDatabaseHelper dh = new FavesDatabaseHelper(activity, "MapDataDB", null, 2);
            ContentValues cv = (ContentValues) ((View)v.getParent()).getTag();
            dh.deleteFaveIfExists(cv);
            LinearLayout entry = (LinearLayout) v.getParent();
            entry.setVisibility(View.GONE);
        }
    }
}
