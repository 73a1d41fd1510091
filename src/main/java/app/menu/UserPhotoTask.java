/*
 * Looks up a user's profile to find the photo name, downloads that photo into the header's cache
 * file, then shows it in the header image view. The caller passes, in order, the user id, the
 * cache directory, the file name and the ImageView, as MenuAdapter.loadThumbnail does. The
 * background step makes a user-info request, parses it with MapDataParser and saves the image. It
 * returns the inputs so onPostExecute can decode the file. Errors are printed and reported to
 * analytics, and the view is then left unchanged.
 */
package app.menu;

import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import mapactivity.mappinboard.R;
import mapactivity.mappinboard.internallib.HttpUtil;
import mapactivity.mappinboard.internallib.ImageStorage;
import mapactivity.mappinboard.internallib.MapDataParser;

class UserPhotoTask extends AsyncTask {
    final MenuAdapter adapter;
    
    UserPhotoTask(MenuAdapter menuAdapter) {         
    	adapter = menuAdapter;         
    }
    
    protected Object doInBackground(Object... params) {
    	
        String userId=(String)params[0];
        String directoryName=(String)params[1];
        String fileName=(String)params[2];
        
        try {
        	
    		Resources res = adapter.activity.getResources();		
    		
    		String urlTemp=res.getString(R.string.sendRequestUrl);
    		String requestParams="";
    		// The user id is sent as the access token; for userId "42" the parameters are
    		// "meth=getuserinfo&accesstoken=42".
    		requestParams="meth=getuserinfo"; 
    		requestParams=requestParams+"&accesstoken="+userId;
    		
    		// The endpoint is the sendRequestUrl resource with "handler.ashx" appended directly,
    		// so that resource must end with a separator.
    		String response=HttpUtil.fetchText(urlTemp+"handler.ashx", requestParams);	
    		
    		ContentValues userPhoto = MapDataParser.parseUser(response,adapter.activity);
    		
    		if(userPhoto!=null){
				String currentIcon=userPhoto.getAsString("Photo");
				// An empty Photo value means there is nothing to download, so no file is written.
				if(!"".equals(currentIcon)){

					String dataPageUrl=res.getString(R.string.dataPageUrl);
					String server=dataPageUrl;
					
					// The photo URL is the dataPageUrl resource followed by "/photos_usr/" and the
					// photo name from the profile.
					String imgUrl=server+"/photos_usr/"+currentIcon;
					
        	  			ImageStorage.saveDecodedImage(directoryName,imgUrl,fileName);
        	  
				}
    		}        	  
        	  
          } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(adapter.activity.getApplicationContext(), e);
          }
            
            return params;
        }
    protected void onPostExecute(Object result) {
    
      Object[] params=(Object[])result;     
      
      ImageView imgView=(ImageView)(params[3]);
      String directoryName=(String)params[1];
      String fileName=(String)params[2];
      
      // Unlike ImageDownloadTask, there is no position check here; any existing file is shown in
      // the view.
      if(imgView!=null){
    	  File fileAsync=new File(directoryName,fileName);
          if(fileAsync.exists()){
              Drawable cachedImage = BitmapDrawable.createFromPath(fileAsync.getAbsolutePath());
              imgView.setImageDrawable(cachedImage);				        
          }
      } 
      
        super.onPostExecute(result);
    }
}
