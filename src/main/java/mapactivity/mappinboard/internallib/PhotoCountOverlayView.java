/*
 * Draws navigation arrows and an optional count over the photo view, and turns taps near the edges
 * into handler messages. The right arrow is always drawn, and count text set through setImageCount
 * replaces the left arrow. A tap in the left fifth sends message 40100 and one in the right fifth
 * sends 40101, so setHandler must be called before the first touch.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

public class PhotoCountOverlayView extends ActPhotoView {
	private Paint textPaint;
	private Bitmap leftArrow;
	private Bitmap rightArrow;
	String countText = "";
	private Handler handler;
	
	public PhotoCountOverlayView(Context context) {
		super(context);
		initPaint();
	}
	
	private int measureTextWidth(String message) {
		return (int)textPaint.measureText(message);
	}
	
	private void initPaint() {
		// Create a new paint with default settings.
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		// Stroke style draws the count as outlined glyphs; the same paint is also passed when
		// drawing the arrows.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.argb(250, 255, 255, 255)); 
		textPaint.setTextSize(80);
	    Typeface tf = Typeface.create("Arial", Typeface.NORMAL);
	    textPaint.setTypeface(tf);
	    leftArrow = BitmapFactory.decodeResource(getResources(),
		        R.drawable.leftarrow);
	    rightArrow = BitmapFactory.decodeResource(getResources(),
		        R.drawable.rightarrow);
	}
	
	private int getFontHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so the absolute value of the sum is used; for example, ascent -74
		// and descent 20 give 54.
		return (int) Math.abs(fm.ascent + fm.descent);
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw directional arrows over the photo.
		canvas.drawBitmap(rightArrow, super.getWidth()-rightArrow.getWidth(), (super.getHeight() - leftArrow.getHeight()) / 2, textPaint);
		
		if(!this.countText.equals("")){
			// Centres the text by subtracting half its measured width, and puts the baseline half
			// the font height below the middle.
			canvas.drawText(this.countText,
	 				   super.getWidth()/2-(measureTextWidth(this.countText)/2), 
			 		   super.getHeight()/2+getFontHeight()/2, textPaint);
		}else{
			canvas.drawBitmap(leftArrow, 0, (super.getHeight() - leftArrow.getHeight()) / 2, textPaint);
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent eventt) {

		int action = eventt.getActionMasked();

		Message msg ;
		
		// check motion event type:
		switch (action) {
		    case MotionEvent.ACTION_DOWN:
			    Log.v("DEBUG","rect.width(). " + super.getWidth());
			    
			    // On a 1000-pixel-wide view, x below 200 is a left tap and x above 800 a right
			    // tap; taps in between send nothing.
			    if (eventt.getX() < super.getWidth()*.2){
                    Log.v("DEBUG","Action Left Down. " + eventt.getX());
			    	// left-side tap message
			    	msg = this.handler.obtainMessage(40100);
				    this.handler.sendMessage(msg);
			    }
			    
			    if (eventt.getX() > super.getWidth()*.8){
                    Log.v("DEBUG","Action Right Down" + eventt.getX());
			    	// right-side tap message
			    	msg = this.handler.obtainMessage(40101);
				    this.handler.sendMessage(msg);
			    }
			    break;
		}
		// Every event is passed on to the parent view, and its result is returned.
		return super.onTouchEvent(eventt);
	}
	
	/**
	 * The text shows on the next redraw; this method does not request one.
	 */
	public void setImageCount(int cnt){
		this.countText = String.valueOf(cnt);
	}

}
