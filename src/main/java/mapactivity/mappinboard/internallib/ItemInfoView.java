package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * ScrollView that fills its viewport. The time and pointer fields start at -1 and the rest start
 * at zero.
 */
public class ItemInfoView extends ScrollView{
	
	public ItemInfoView(Context context) {
		super(context);
		scroller = new Scroller(this.getContext());
		this.setFillViewport(true);
	}
	
	long downTimeStamp = -1;
	long upTimeStamp = -1;
	long flingStartTime = -1;
	long flingEndTime = -1;
	long lastScrollTime = -1;
	
	long firstPointerId = -1;
	long secondPointerId = -1;
	long activePointerId = -1;
	
	long lastEventTime = -1;
	
	public int maxScroll = 0;
	/**
	 * Height of the part of the screen the view shows, set by the screen that lays it out.
	 */
	public int visibleHeight = 0;
	/**
	 * Top padding of the left and the right photo column, and the load state of the photo list.
	 */
	public int topOffset = 0;
	public int bottomOffset = 0;
	public boolean loading = false;
	public boolean restoring = false;
	Scroller scroller = null;
	
	int velocityX = 0;
	int velocityY = 0;
	int minVelocity = 0;
	int maxVelocity = 0;
	int lastY = 0;
	int lastX = 0;

	Handler handler = null;
	int scrollState = 0;
	
	public int scrollRange = 0;
	public int overScrollDistance = 0;
	
	boolean flingEnabled = true;
	public boolean isDragging = false;
	public boolean isAnimating = false;

	/**
	 * Stored for later use; this class does not send anything through it.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
