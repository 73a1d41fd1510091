/*
 * Login screen that restores the saved user name and password from the "SETTING_Infos" preferences
 * and checks "remember" when a saved password exists. If remember is checked and the stored
 * nickname, user name and user id are all non-empty, it pushes them into GlobalCache and starts
 * SampleActivity directly. Button and image clicks go to listener classes built with this
 * activity. Password login runs through LoginTask, and the Weibo path asks AccountAPI for the uid
 * using the static accessToken. saveCredentials writes to the same preference keys that onCreate
 * reads.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.AccountAPI;

import mapactivity.mappinboard.SampleActivity;

/**
 * 登录的Activity
 */

public class LoginActivity extends Activity {

	EditText userNameEdit,passwordEdit;  //用户名、密码控件
	ImageView actionImage;
	
	ProgressDialog progressDialog;

	private CheckBox rememberCheck;  //用户名和密码是否需要保存的控件
	private Button loginButton, registerButton;  //登录和注册按钮
	
	private String pendingUserName = "";  //待登录的时候使用
	private String pendingPassword = "";
	
	/**
	 * Static, so all instances share it. It must be set before requestUid runs.
	 */
	public static Oauth2AccessToken accessToken;
	
	/**
	 * -1 marks that no uid has been stored yet.
	 */
	public long cachedUid = -1;
	
	final void requestUid(){
		AccountAPI api = new AccountAPI(accessToken);
		// The uid arrives asynchronously in UidRequestListener, which holds a reference to this
		// activity.
		api.getUid(new UidRequestListener(this));
	}
		
	final void saveCredentials(String userName, String password){
		// With remember unchecked an empty password is stored, so the next onCreate leaves the box
		// unchecked.
		if (rememberCheck.isChecked ()== false)
			password = "";
		SharedPreferences preferences = getSharedPreferences ("SETTING_Infos",0);
		preferences.edit ().putString ("UserName", userName).putString("PwdHash",password).commit();
	}	
   
	final void loginAsync(String userName,String password){
		// A new LoginTask is made on each call, since an AsyncTask instance executes only once.
		new LoginTask(this).execute(new String[] {userName,password});
	}

	final void showMessage(String title, String message){
		new AlertDialog.Builder (this)
		.setTitle (title)
		.setMessage (message)
		.setPositiveButton (getResources().getString(R.string.ok), 
			new DialogDismissListener(this)).show ();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
		   Log.v ("LifeCycle","Login Activity OnCreate");
		   // Must come before setContentView, or Android throws an AndroidRuntimeException.
		   requestWindowFeature(Window.FEATURE_NO_TITLE);

		  
		   progressDialog = new ProgressDialog (this);
		   
		   setContentView(R.layout.activity_login);
           userNameEdit = (EditText) findViewById(R.id.editTextUserName);
           passwordEdit = (EditText) findViewById(R.id.editTextPassword);
           rememberCheck = (CheckBox) findViewById(R.id.checkRemember);
		   loginButton = (Button) findViewById(R.id.buttonLogin);
		   registerButton = (Button) findViewById(R.id.buttonRegister);
		   registerButton.setOnClickListener (new RegisterClickListener(this));
			
		   actionImage = (ImageView)this.findViewById(R.id.Button_Action);
		   actionImage.setOnClickListener(new WeiboLoginClickListener(this));

		   
		   ImageView ivBack = (ImageView) findViewById (R.id.Image_Back);
		   ivBack.setOnClickListener(new ActivityActionListener(this));
	       String version =null;
		   PackageManager pm = getPackageManager();
		   try 
		   {
		      PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
		      version = packageInfo.versionName;
	       }
		   catch (PackageManager.NameNotFoundException e) 
		   {
		      e.printStackTrace();
		   }
		
			SharedPreferences preferences = getSharedPreferences ("SETTING_Infos",0);
			String strUser = preferences.getString ("UserName", "");
			String password = preferences.getString("PwdHash", "");
			
			String androidVersion = preferences.getString("AndroidVersion", "");
			String userId = preferences.getString("UserId", "");
			
			String nickName = preferences.getString("NickName", "");
			//用户名在首次登录时设定,密码的保存方式在于是否选中记住密码	
			String applicationName = getResources().getString(R.string.app_name);
	
			userNameEdit.setText(strUser);
            passwordEdit.setText(password);
            // A non-empty saved password means remember was checked at the last save, so the box
            // is restored to checked.
            if ((password != null) && (password.equals("") == false))
			    rememberCheck.setChecked(true);
		   
		
		    loginButton.setOnClickListener(new LoginClickListener(this)); 
		
		    passwordEdit.setOnFocusChangeListener (new SelectAllOnFocusListener(this));
		
		    // Auto-login needs all four conditions. A saved password with an empty stored nickname
		    // still stops here and shows the form.
		    if ((rememberCheck.isChecked()) &&
		    	(nickName.length() > 0) && 
		        (strUser.length() > 0) && 
		        (userId.length() > 0))
		    {
    			((GlobalCache)this.getApplication()).setNickName (nickName);
	        	((GlobalCache)this.getApplication()).setUserId (userId);
	        	((GlobalCache)this.getApplication()).setLoggedIn(true);
		       
	 	        // No finish call follows, so this activity stays in the back stack beneath
	 	        // SampleActivity.
	 	        Intent intent = new Intent (this, SampleActivity.class);
	            startActivity (intent);
		    }
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		Log.v ("LifeCycle","Login Activity on Destroy");
		progressDialog = null;
		super.onDestroy();
	}


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // The back key finishes the activity and is still passed on to the superclass handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	this.finish();
        }
        
        return super.onKeyDown(keyCode, event);  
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

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus){
        try {
            // A NullPointerException thrown by the superclass here is caught and ignored, so focus
            // changes never crash the activity.
            super.onWindowFocusChanged(hasFocus);
        } catch (NullPointerException e){
            
        }
    }
 
    /**
     * Gives helper classes in this package a way to call the superclass back behavior, which they
     * cannot reach through super themselves.
     */
    void callSuperOnBackPressed() {
        super.onBackPressed();
    }
	
}
