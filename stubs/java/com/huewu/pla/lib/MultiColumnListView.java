// Stand-in for the huewu PLA (pinterest-like waterfall list) library (no jar here): the list view; a single-column ListView that asks for more at its end.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Calls the load-more listener's a() when the last item becomes visible (count > 0), once per
 * item count, so it asks again only after a page has arrived (or the list has shrunk).
 */
public class MultiColumnListView extends ListView {
    private d loadMoreListener;
    private int askedAtCount = -1;

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int count) {
                if (count < askedAtCount) {
                    askedAtCount = -1;
                }
                if (loadMoreListener != null && count > 0 && visible > 0
                        && first + visible - 1 == count - 1 && count != askedAtCount) {
                    askedAtCount = count;
                    loadMoreListener.a();
                }
            }
        });
    }

    public void setOnLoadMoreListener(d listener) {
        loadMoreListener = listener;
    }

    /** Re-reads the adapter's data and redraws every row. */
    public void refresh() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        invalidateViews();
    }
}
