package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Holds the PopupWindow behind a popup menu. A touch outside the window closes it
 * (PopupDismissListener); preShow must run before each show.
 */
public class BasePopup
{
	protected Context context;

	protected PopupWindow popupWindow;

	protected WindowManager windowManager;

	private View rootView;

	public BasePopup(Context context)
	{
		this.context = context;
		this.popupWindow = new PopupWindow(context);
		// Outside touches go through PopupDismissListener, which closes the popup.
		this.popupWindow.setTouchInterceptor(new PopupDismissListener(this));
		this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Sizes the window to its content and lets it take focus and outside touches. Throws if no
	 * content view has been set.
	 */
	protected void preShow()
	{
		if (this.rootView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");

		// PopupWindow needs a background drawable before it reacts to outside touches and the back
		// key, so this empty one is set.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		// Set again so the window shows the latest view given to setContentView.
		this.popupWindow.setContentView(this.rootView);
	}

	public void setContentView(View root)
	{
		// Kept so preShow can tell whether content was ever set.
		this.rootView = root;
		this.popupWindow.setContentView(root);
	}

	public void dismiss()
	{
		this.popupWindow.dismiss();
	}
}
