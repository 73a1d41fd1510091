/*
 * Logs the user out by clearing the application's GlobalCache, blanking the saved preferences and
 * the adapter's cached user fields, and then starting SampleActivity with a "from" extra. Nothing
 * happens if the application object is null.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;
import mapactivity.mappinboard.internallib.GlobalCache;

class LogoutClickListener implements View.OnClickListener {  
    final MenuAdapter adapter;

    LogoutClickListener(MenuAdapter menuadapter) {
        adapter = menuadapter; 
    }
	
	public void onClick(View v){
				
		GlobalCache cache=(GlobalCache)adapter.activity.getApplication();
		
		if(cache!=null){	
				cache.setNickName(null);		
				cache.setUserId("");		
				cache.setLoggedIn(false);
				
				// saveCredentials also blanks the stored UserId and NickName, whatever arguments
				// it gets.
				adapter.saveCredentials("", "");	            	                      
				
				// Rows built before the header is rebuilt read these fields, so they must be
				// cleared here too.
				adapter.userId="";
				adapter.nickName="";
				
				View parentView =(View)v.getParent();
				
           		Intent intent=new Intent(v.getContext(),SampleActivity.class);	
           		intent.putExtra("from", "LoginActivity"); 
           		v.getContext().startActivity(intent);
         
		}
	}
}
