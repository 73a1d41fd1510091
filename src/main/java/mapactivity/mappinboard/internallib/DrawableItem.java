/*
 * Holds a list entry's id, title and icon, set once through a constructor and read through
 * getters. The no-argument form gives id -1 with no title and no icon. checked has no setter here,
 * so it stays false.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.drawable.Drawable;

public class DrawableItem {
    private String title;
    private Drawable icon;
    private int itemId = -1;
    private boolean checked;

    public DrawableItem() {
        this(-1, null, null);
    }

    public DrawableItem(int iid, String text, Drawable icon) {
        this.title = text;
        this.icon = icon;
        this.itemId = iid;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isChecked() {
        return checked;
    }
}
