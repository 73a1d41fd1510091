/*
 * Shows the registration form. onCreate inflates it, binds the four text fields, attaches a
 * RegisterValidateClickListener to the register button and a RegisterActionClickListener to the
 * return icon. showToast and backPressed are package-visible entry points for code outside the
 * class.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity {
	EditText usernameEdit = null;
	EditText passwordEdit = null;
	EditText confirmEdit = null;
	EditText emailEdit = null;
 	ProgressDialog progressDialog = null;
	private void bindViews(){
		usernameEdit = (EditText)findViewById(R.id.usernameEdit);
		passwordEdit = (EditText)findViewById(R.id.passwordEdit);
		confirmEdit = (EditText)findViewById(R.id.confirmEdit);		
		emailEdit = (EditText)findViewById(R.id.emailEdit);
		Button buttonReg = (Button)findViewById(R.id.register_button);
        progressDialog = new ProgressDialog(RegisterActivity.this);
		buttonReg.setOnClickListener(new RegisterValidateClickListener(this, confirmEdit));
	}

    /**
     * Shows ret when it is not null, otherwise the string resource messageID, always with the
     * short duration.
     */
    final void showToast(int messageID, int length,String ret){
    	if ( ret==null)
    		Toast.makeText(this,messageID, Toast.LENGTH_SHORT).show();
    	else
    		Toast.makeText(this, ret, Toast.LENGTH_SHORT).show();
   	}

    // lets listeners outside this class run the default back handling
    static void backPressed(RegisterActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView; super.onCreate runs only
        // after the views are bound.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fl_register);
        // Any exception while binding views is only printed, so the screen still opens.
        try {
			bindViews();
			ImageView imgv = (ImageView)findViewById(R.id.register_windowreturn);
			imgv.setOnClickListener(new RegisterActionClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		} 
           super.onCreate(savedInstanceState);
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

	/**
	 * Calls Activity's default onBackPressed, since this class does not override it; backPressed
	 * reaches this from outside.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}

}
