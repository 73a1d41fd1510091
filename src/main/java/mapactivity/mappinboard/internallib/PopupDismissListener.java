/*
 * Closes the popup's window when a touch lands outside it and consumes that event; any other touch
 * returns false, so normal handling goes on.
 */
package mapactivity.mappinboard.internallib;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener{
	final BasePopup popup;
	PopupDismissListener(BasePopup popupHolder){
		popup = popupHolder;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
			popup.popupWindow.dismiss();
			return true;
		} else return false;
	}
}
