/*
 * Binds the menu maps built by MenuData to list rows, picking a layout and an icon for each row
 * from the map's tp, menuid and icon entries. Rows with menuid 10023 or 10025 get their normal
 * layout only when a user id is cached; otherwise a separate layout is returned. Icons for types
 * other than menu, ar and cat come from files in external storage. A missing file starts an
 * ImageLoadTask, which fills the row later if it still shows the same position.
 */
package app.mapmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.ImageStorage;

public class MenuAdapter extends BaseAdapter{

	/**
	 * This field is package-visible so ImageLoadTask can reach the application context for error
	 * reporting.
	 */
	Activity activity;
	private ArrayList menuItems;
	private static LayoutInflater inflater = null;
	
	/**
	 * userId and userToken are refreshed from GlobalCache only when position 0 is bound. Other
	 * rows use whatever values were set the last time the first row was drawn. userToken holds the
	 * nick name.
	 */
	String userId = "";
	String userToken  = "";
	
	public MenuAdapter(Activity activity, ArrayList menus) {
		this.activity = activity;
		menuItems = menus;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		int iconid = 0;
		int menuid = 0;
		String iconoGuid = "";
		HashMap item = new HashMap();
		// Each entry must be a HashMap with tp, icon, menuid and title keys. menuid must be
		// non-null, because it is unboxed into an int.
		item = (HashMap)menuItems.get(position);
		String t = (String)item.get("tp");
		iconoGuid = (String)item.get("icon");
		menuid = (Integer)item.get("menuid");
		
		// 第一行时刷新登录信息
		if(position == 0){
			GlobalCache globalCache = (GlobalCache) this.activity.getApplication();
			if(globalCache.isLoggedIn()){
				userId = globalCache.getUserId();
				userToken = globalCache.getNickName();
			}else{
				userId = "";
				userToken = "";
			}
				
		}

		if (t.equalsIgnoreCase("mnbar")) {
			
			vi = inflater.inflate(2130903073, null);
		} else if (t.equalsIgnoreCase("menu") && menuid == 10023 || t.equalsIgnoreCase("menu") && menuid == 10025) {// 需要登录的功能菜单
			
			// With no user id, a login-only row returns the other layout at once, without a
			// position tag or a title.
			if (userId != null && !userId.equalsIgnoreCase(""))
				vi = inflater.inflate(2130903071, null);
			else
				return inflater.inflate(2130903082, null);
		} else {
			vi = inflater.inflate(2130903071, null);
		}
		// The tag holds the position so ImageLoadTask can tell whether this view still shows the
		// same row when its download ends.
		vi.setTag(position);
		if (t.equalsIgnoreCase("menu")) {
			TextView photos_title = (TextView) vi.findViewById(2131099903);
			ImageView imgView = (ImageView) vi.findViewById(2131099902);
			photos_title.setText( (String) item.get("title") );
			
			// Each menuid picks a drawable; 10023 and 10025 get one only when a user id is set,
			// which matches the layout check above. Any other menuid leaves the image as inflated.
			if( menuid == 10020 ){
				iconid = 2130837634;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
			}else if( menuid == 10021 ){
				iconid = 2130837608;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
			}else if( menuid == 10022 ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
			}else if( menuid == 10023  && userId != null && !userId.equalsIgnoreCase("")){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
			}else if( menuid == 10024 ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
			}else if( menuid == 10025 && userId != null && !userId.equalsIgnoreCase("")){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
			}
		}else if(t.equalsIgnoreCase("ar")){//国家和区域
			
			TextView photos_title = (TextView) vi.findViewById(2131099903);
			ImageView imgView = (ImageView) vi.findViewById(2131099902);
			photos_title.setText( (String) item.get("title") );
			// 区域项不显示图标
			imgView.setVisibility(View.INVISIBLE);
			
		} else if ( t.equalsIgnoreCase("cat") ) {
			TextView photos_title = (TextView) vi.findViewById(2131099903);
			ImageView imgView = (ImageView) vi.findViewById(2131099902);
			String title = (String) item.get("title");
			// For cat rows the icon entry holds a GUID. Only the eight GUIDs listed here set an
			// image, make it visible and set the title; any other GUID leaves both as inflated.
			if( iconoGuid.equalsIgnoreCase("1EA8FCEA-8D74-4852-8450-BB429716A34B") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("CB60B4A4-22A2-4037-9358-4BE5315B7432") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("BD4B0ACA-DD4B-407A-992A-D2D92A767751") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("56543C48-CBE4-44B3-B5DA-E028F9D9BEE3") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("1EF03CBB-1090-4D2E-A200-CD0BBE79E4DD") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("C583D46B-FCA1-4EAC-9582-B431472FFFEF") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("1ECE8A27-F011-4150-B9C6-978802507A2C") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}else if( iconoGuid.equalsIgnoreCase("951B2CAF-043C-4542-84E5-FD8C70C9446E") ){
				iconid = 2130837535;
				imgView.setImageDrawable(parent.getResources().getDrawable(iconid));
				imgView.setVisibility(View.VISIBLE);
				photos_title.setText( title );
			}
		}else {
			TextView photos_title = (TextView) vi.findViewById(2131099903);
			ImageView imgView = (ImageView) vi.findViewById(2131099902);
			photos_title.setText( (String) item.get("title") );
			
			//加载图标
			String icon = (String) item.get("icon");
			// loadIcon returns null both when the file is missing and when decoding fails. Either
			// way the fallback drawable is shown now, and a download, if one was started, may
			// replace it later.
			Drawable bd = loadIcon( icon, position, vi);
			if(bd !=null){
				imgView.setImageDrawable(bd);
			}else{
				iconid = 2130837535;
				imgView.setImageResource(iconid);
			}
		}
		return vi;
	}
	
	/**
	 * 加载图标
	 * @param url 图标文件名
	 * @param position 行位置
	 * @param v 行视图
	 */
	private Drawable loadIcon(String url, int position, View v){
		
		Drawable ret = null;

		// 如果已存在,则直接显示
		String folder = activity.getApplicationContext().getResources().getString(2131165315);
		String baseUrl = activity.getApplicationContext().getResources().getString(2131165317);

		// The icon file lives at the external storage dir, then the folder from a string resource,
		// then the icon name. The same name is appended to the base URL from another string
		// resource to form the download address.
		File file = new File( ImageStorage.getExternalStorageDir() +"/" + folder, url);
		if( file.exists() ){
			ret = BitmapDrawable.createFromPath(file.getAbsolutePath());
		}else{
			//下载Icon

			ImageLoadTask task = new ImageLoadTask(this);
			// Arguments go in the order ImageLoadTask reads them: full URL, parent folder, file
			// name, position, row view. Meanwhile null is returned.
			task.execute( baseUrl + url, file.getParent(),file.getName(), position, v);
		}
		return ret;
	}
}
