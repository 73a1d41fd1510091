/*
 * Application-wide store for the logged-in user's id, nickname and login flags. When the in-memory
 * id or nickname is empty, the getters fall back to the "SETTING_Infos" preferences and cache what
 * they read. preferences is assigned in onCreate, so the getters depend on the application having
 * been created.
 */
package mapactivity.mappinboard.internallib;

import android.app.Application;
import android.content.SharedPreferences;

public class GlobalCache extends Application 
{
	private String userId = null;
	private String nickName = "";
	private boolean loggedIn = false;
	private boolean loggedOut = false;
	private String tempText = "";
	/**
	 * 用于存储配置文件的类
	 */
	private SharedPreferences preferences = null; 
	
	
	
	/**
	 * 设置登录用户的ID
	 * 
	 * @param id
	 * 登录用户的ID
	 */
	public void setUserId(String id)
	{
		this.userId = id;
	}
	//设置是否已经登录系统，登录成功时为true

	public void setLoggedIn(boolean result){
		loggedIn = result;
		// loggedOut always holds the inverse of the last value set. isLoggedIn checks loggedOut
		// and the user id, not loggedIn.
		loggedOut = !result;
	}

	
	public boolean isLoggedIn(){
		String str = getUserId ();
		// For example, after setLoggedIn(true) with no id in memory and an empty stored "UserId",
		// the result is false.
		if (loggedOut || (str == null) || (str.length() <= 0)){
			return false;
		}
		return true;
	}
	
	public String getUserId(){
		if ( (userId == null) || (userId == "") )
			userId = preferences.getString("UserId", "");
		return this.userId;
	}

    public void setNickName (String nick) {
		this.nickName = nick;
	}
    

    public String getNickName (){
    	if ((nickName == null) || (nickName == "")){
    		nickName = preferences.getString("NickName", "");
    	}
    	return this.nickName;
    }
	
	@Override
	public void onCreate()
	{
		// Mode 0 is private. This runs before super.onCreate so preferences is ready for any
		// getter.
		preferences = getSharedPreferences("SETTING_Infos", 0);
		super.onCreate();
		
	}


}
