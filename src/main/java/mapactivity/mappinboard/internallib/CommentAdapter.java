/*
 * Adapts a list of ContentValues comment rows to list rows that show their NickName and Comment
 * values, reusing recycled rows through a CommentViewHolder kept as each row's tag. New comments
 * are appended to the same list that was passed to the ArrayAdapter constructor, and the list view
 * is then refreshed.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CommentAdapter extends ArrayAdapter {
    private final Activity activity;
    private List comments;
    private final int layoutRes;

    public CommentAdapter(Context context, int layoutRes, List comments) {
        super(context, layoutRes, comments);
        // The context must be an Activity, because its layout inflater builds new rows; any other
        // context fails this cast.
        this.activity = ((Activity) context);
        this.comments = comments;
        this.layoutRes = layoutRes;
    }

    public void addComments(List comments) {
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = (View) null;
        CommentViewHolder holder = null;
        try {
            if (convertView != null) {
                rowView = convertView;
                // Recycled rows carry a holder because every row inflated below gets one as its
                // tag.
                holder = (CommentViewHolder) rowView.getTag();

            } else {
                LayoutInflater inflater = activity.getLayoutInflater();
                rowView = inflater.inflate(this.layoutRes, null, true);

                holder = new CommentViewHolder();
                holder.nameText = (TextView) rowView.findViewById(R.id.CmmtUserNickName);
                holder.commentText = (TextView) rowView.findViewById(R.id.CmmtMemo);
                rowView.setTag(holder);
            }

            // A position past the end of the list leaves the row showing whatever it showed
            // before.
            if (comments.size() > position) {
                ContentValues row = (ContentValues) comments.get(position);
                holder.nameText.setText(row.getAsString("NickName"));
                holder.commentText.setText(row.getAsString("Comment"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowView;
    }
}
