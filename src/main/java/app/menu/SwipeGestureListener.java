/*
 * Turns a fling into one of four swipe callbacks on a KeyboardStateListener, choosing the axis by
 * the larger displacement. onDown returns true so the detector keeps tracking the gesture and can
 * report the fling.
 */
package app.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
   final KeyboardStateListener swipeListener;
   
    SwipeGestureListener(KeyboardStateListener keyboardstatelistener)
    {
	        super();
	        swipeListener = keyboardstatelistener;
    }

    @Override
    public boolean onDown(MotionEvent event) {
		return true;
	}
    
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {    
        try {    
        	float verX = 0;
            float verY = 0;		
        	
            verY = e2.getY() - e1.getY();
            verX = e2.getX() - e1.getX();
            
            // Horizontal wins only when strictly larger, so equal movement is treated as vertical.
            if(Math.abs(verX) > Math.abs(verY))   
            {   
                // Both the distance and the speed must exceed 100 (px and px/s). For example,
                // dx=-150, dy=40 and vx=-800 give onSwipeLeft, while dx=-90 gives nothing.
                if(Math.abs(verX) > 100 && Math.abs(velocityX) > 100)   
                { 
                    if(verX > 0)
                    {
                    	swipeListener.onSwipeRight();
                    }   
                    else
                    {
                    	swipeListener.onSwipeLeft();
                    }
                } 

            }   
            else  
            {   
                if(Math.abs(verY) > 100 && Math.abs(velocityY) > 100)   
                { 
                    if(verY > 0)   
                    {
                    	swipeListener.onSwipeDown();
                    }   
                    else 
                    {
                    	swipeListener.onSwipeUp();
                    }
                } 
            }

        } catch (Exception e) {    
          // Any exception, including one thrown by a callback, is only printed.
          e.printStackTrace();    
        }    
        // Returns false even after a swipe callback, so the fling is reported as not consumed.
        return false;    
      }
}
