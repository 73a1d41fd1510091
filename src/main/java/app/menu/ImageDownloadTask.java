/*
 * Downloads a menu icon into a cache file on a background thread, then shows it in the row view
 * that asked for it. The caller passes five values in order: url, directory, file name, row
 * position and row view. doInBackground saves the image and hands the same array on to
 * onPostExecute. That method decodes the file into the row's thumbnail only if the row is still
 * tagged with the same position. A failed download is printed and reported to analytics, and the
 * task still reaches onPostExecute.
 */
package app.menu;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import mapactivity.mappinboard.R;
import mapactivity.mappinboard.internallib.ImageStorage;

class ImageDownloadTask extends AsyncTask {
    final MenuAdapter adapter;
    
    ImageDownloadTask(MenuAdapter menuadapter) {         
    	adapter = menuadapter;         
    }
    
    protected Object doInBackground(Object... params) {
    	
        String url=(String)params[0];
        String directoryName=(String)params[1];
        String fileName=(String)params[2];
        
        try {
        	ImageStorage.saveDecodedImage(directoryName,url,fileName);
            
          } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(adapter.activity.getApplicationContext(), e);
          }
            
            // Returns the whole input array so onPostExecute can read position and view, which the
            // background step never touches.
            return params;
        }
    protected void onPostExecute(Object result) {
    
      Object[] params=(Object[])result;     
      View imgView=(View)(params[4]);
      String directoryName=(String)params[1];
      String fileName=(String)params[2];
      
      Integer position=(Integer)(params[3]);
      String url=(String)(params[0]);
      
      // getView tags each row with its position, so a row whose tag has changed is left alone. For
      // example, a task for position 5 whose view is now tagged 9 only logs.
      if(imgView!=null && (((Integer)imgView.getTag()).intValue() == position.intValue() )){
    	  File fileAsync=new File(directoryName,fileName);
          // A missing file means the download failed, and the row keeps the placeholder getView
          // gave it.
          if(fileAsync.exists()){
        	  ImageView img=(ImageView)imgView.findViewById(R.id.thumbnail);                	  
              Drawable cachedImage = BitmapDrawable.createFromPath(fileAsync.getAbsolutePath());
              img.setImageDrawable(cachedImage);				        
          }
      }else{
    	  
    	  Log.v("lazyLoadImg","url="+ url); 
    	  
    	  Log.v("lazyLoadImg","imgView.getTag()["+
    			  String.valueOf((Integer) imgView.getTag())+"]" +
    			  " == position["+
    			  String.valueOf(position.intValue())+ 
    			  "]->" +
    			  String.valueOf(((Integer)imgView.getTag()).intValue() == position.intValue()));
     }
      
        super.onPostExecute(result);
    }
}
