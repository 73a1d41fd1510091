/*
 * Opens the login screen from the clicked view's context with a "from" extra, then shows a short
 * please-login toast through the adapter's activity.
 */
package app.menu;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mapactivity.mappinboard.R;
import mapactivity.mappinboard.internallib.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MenuAdapter adapter;

    LoginClickListener(MenuAdapter menuadapter) {
        adapter = menuadapter; 
    }
	public void onClick(View v){
			            
           Intent intent=new Intent(v.getContext(),LoginActivity.class);	
           intent.putExtra("from", "SampleActivity");
			
           v.getContext().startActivity(intent);
           
           Toast.makeText(adapter.activity.getApplicationContext()
					, adapter.activity.getResources().getString(R.string.please_login), 
						   Toast.LENGTH_SHORT).show();  
	}
}
