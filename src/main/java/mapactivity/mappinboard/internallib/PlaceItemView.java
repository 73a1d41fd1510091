package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Defines a class that represents the widget that displays a place item
 * It inherits from {@link LinearLayout}.
 */
public class PlaceItemView extends LinearLayout {

    /**
     * The place object.
     */
    public PlaceObject place = null;

    /**
     * Place latitude value.
     */
    public double latitude = 0;

    /**
     * Place longitude value.
     */
    public double longitude = 0;

    /**
     * Place name.
     */
    public String name = null;

    /**
     * Place address.
     */
    public String address = null;

    /**
     * Place telephone
     */
    public String phone = null;

    /**
     * Creates a new instance.
     *
     * @param context The application context.
     */
    public PlaceItemView(Context context) {
        super(context);
        // Clears the skip-draw flag that LinearLayout sets by default, so onDraw is called for
        // this view and any subclass that draws.
        this.setWillNotDraw(false);
    }

}
