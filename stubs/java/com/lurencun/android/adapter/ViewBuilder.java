// Stand-in for the lurencun Android helper library (no jar here): makes and rebinds the row view for a list item.
package com.lurencun.android.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewBuilder<T> {
    public ViewBuilder() {
    }

    /** A new row view for item at position. */
    public abstract View createView(LayoutInflater inflater, int position, T item);

    /** Rebinds a recycled row view to item at position. */
    public abstract void updateView(View view, int position, T item);
}
