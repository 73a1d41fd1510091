/*
 * Caches the nickname and comment TextViews of one row; CommentAdapter stores it as the row's tag
 * and reuses it.
 */
package mapactivity.mappinboard.internallib;

import android.widget.TextView;

class CommentViewHolder {
    public TextView nameText;
    public TextView commentText;
}
