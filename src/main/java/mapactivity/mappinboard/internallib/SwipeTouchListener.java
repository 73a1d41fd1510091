/*
 * Tracks a finger's raw screen position and, through the album handler, shows the header bar when
 * the finger moves down at least 20 px and hides it when it moves up as far. The start point is
 * kept in album.spacing and album.gap, where 0 means unset, and the vertical start is cleared on
 * release.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {

	final BrowsePhotoInAlbum album;
	SwipeTouchListener(BrowsePhotoInAlbum pin) {
		this.album=pin;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Raw coordinates are relative to the screen, so they do not shift when the view itself
		// moves.
		int Y = (int) event.getRawY();
		int X = (int) event.getRawX();
		
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			album.spacing=Y;
			album.gap=X;
			break;
		case MotionEvent.ACTION_MOVE:
			// A spacing of 0 means no start was recorded, so the current position becomes the
			// start.
			if(album.spacing==0) {
				album.spacing=Y;
			}
			// With the finger down at Y 300 and now at 325, the difference of 25 is at least 20,
			// so 40002 is sent. Every further move past the threshold sends another message.
			if(Y-album.spacing>=20) {
				Message swipeup=album.handler.obtainMessage(40002);
				album.handler.sendMessage(swipeup);
			}else if(album.spacing-Y>=20) {
				Message swipedown=album.handler.obtainMessage(40003);
				album.handler.sendMessage(swipedown);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(Y-album.spacing>=20) {
				Message swipeup=album.handler.obtainMessage(40002);
				album.handler.sendMessage(swipeup);
			}else if(album.spacing-Y>=20) {
				Message swipedown=album.handler.obtainMessage(40003);
				album.handler.sendMessage(swipedown);
			}
			album.spacing=0;
			//swipe left or right
			album.photoList.size();
			// A horizontal drift under 200 px either way clears the stored start X; a longer drift
			// leaves it set.
			if((X-album.gap)<200&&(album.gap-X)<200) {
				album.gap=0;
			}
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
