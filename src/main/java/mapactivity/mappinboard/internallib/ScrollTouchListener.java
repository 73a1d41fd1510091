/*
 * Tracks the raw Y of the current touch gesture in the activity's lastY field, storing it on press
 * and clearing it to 0 on release.
 */
package mapactivity.mappinboard.internallib;

import android.view.MotionEvent;
import android.view.View;

/** 
 * Inner class for local detecting each time touched screen.
 */
class ScrollTouchListener implements View.OnTouchListener{
	
	final ObjectDetailAct activity;
	
	ScrollTouchListener(ObjectDetailAct activity) {
		this.activity = activity;
	}

	/**
	 * A lastY of 0 means no start point is recorded, so a move arriving with lastY at 0 records
	 * its own Y as the start. Returning false leaves the event for the view's own handling.
	 */
	public boolean onTouch(View v, MotionEvent event){
		//记录触摸开始时的纵坐标，抬起时清零
        int currentY = (int)event.getRawY(); 
        
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
        {
        	activity.lastY = currentY;
        	break;
        }
        case MotionEvent.ACTION_UP:
        {
        	activity.lastY = 0;
        	break;
        }
        case MotionEvent.ACTION_MOVE:
        {
        	if(activity.lastY == 0){
        		activity.lastY = currentY;
        	}
        	break;
        }
        }
                
			return false;
		
	}
}
