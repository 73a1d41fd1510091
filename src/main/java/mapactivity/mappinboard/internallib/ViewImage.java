package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * Full-screen viewer for the image file named by the "filename" extra.
 */
public class ViewImage extends Activity  
{
	String filename;
	View.OnClickListener leftClickListener = new LeftTextListener(this);

	View.OnClickListener rightClickListener = new RightTextListener(this);

	
	/**
	 * Creates a scaled bitmap from the original one.
	 * @param bitmap the original bitmap
	 * @param wantedWidth horizontal scale factor
	 * @param wantedHeight vertical scale factor
	 * @return the scaled bitmap, or the original one if scaling failed
	 */
	public static Bitmap scaleBitmap(
	        final Bitmap bitmap, final float wantedWidth, 
	        final float wantedHeight) 
	{
	    // Get the source bitmap size
	    final int width = bitmap.getWidth();
	    final int height = bitmap.getHeight();
	    // create a matrix for the scaling and add the scaling data
	    Matrix matrix = new Matrix();
	    matrix.postScale(wantedWidth, wantedHeight);
	    // create a new bitmap
	    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, 
	            width, height, matrix, true);
	    return scaledBitmap != null ? scaledBitmap : bitmap;
	}
	
	/**
	 * scales a bitmap to a certain width, keeping its aspect ratio
	 * @param bitmap original bitmap
	 * @param wantedWidth new bitmap width
	 * @return the scaled bitmap
	 */
	public static Bitmap scaleBitmapToWidth(
	        final Bitmap bitmap, final int wantedWidth) 
	{
	    // The same ratio on both axes keeps the shape. For example, 960x720 to width 480 gives 0.5
	    // and 480x360.
	    float ratio = (float)wantedWidth / (float)bitmap.getWidth();
	    // so we use the width as a correctional ratio
	    return scaleBitmap(bitmap, ratio, ratio);
	}	

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);	
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        System.gc();
        Bundle extras = getIntent().getExtras();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels; 2000x1500 becomes
        // 1000x750.
        options.inSampleSize=2;    	
        
        filename = extras.getString("filename");

        ImageView v = new ImageView(getApplicationContext());
        Bitmap bmBitmap;

        int width = getWindowManager().getDefaultDisplay().getWidth();
        
        bmBitmap = BitmapFactory.decodeFile(filename, options);		  
	  
	    // Only shrinks; images narrower than the screen keep their size.
	    if (bmBitmap.getWidth() > width) {
	    	bmBitmap = scaleBitmapToWidth(bmBitmap, width);
	    }
	    
	    v.setImageBitmap(bmBitmap);
	    
    	setContentView(R.layout.photo_view);
        LinearLayout infoLayer = (LinearLayout) findViewById(R.id.photo_view);
        
        infoLayer.addView(v);    
        
        // The labels share one params object, each half the screen wide.
        int divider = width /2;
        
        TextView leftView = (TextView) findViewById(R.id.lefttext);
        LinearLayout.LayoutParams vwt = new LinearLayout.LayoutParams(
                divider, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftView.setLayoutParams(vwt);
		
        TextView rightView = (TextView) findViewById(R.id.righttext);
		rightView.setLayoutParams(vwt);   
		
		leftView.setOnClickListener(leftClickListener);
		rightView.setOnClickListener(rightClickListener);
		
    }    
    
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);    	
	}
	
	@Override
	protected void onResume() {
		super.onResume();    	
	    MobclickAgent.onResume(this);    	

	}
}
