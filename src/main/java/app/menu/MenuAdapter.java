/*
 * Builds the rows of a side menu list, where each item is a string map with the keys "tp" (type),
 * "title" and "icon". Position 0 is always a header showing the logged-in user's nickname and
 * photo, taken from the application's GlobalCache. Other rows pick a layout and a bundled drawable
 * by type and title, and types with no fixed mapping load a remote icon. Icons and user photos are
 * cached as files on external storage, and a missing file starts ImageDownloadTask or
 * UserPhotoTask, which fill the view later. The userId and nickName fields, refreshed while the
 * header is built, decide which later rows are shown; the login and logout listeners share this
 * adapter's activity and fields.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mapactivity.mappinboard.R;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.ImageStorage;

/**
 * 
 *	视图组装辅助类，负责将采集到的数据注入到视图模板中
 */

public class MenuAdapter extends BaseAdapter {
	/**
	 * getView casts each element to HashMap<String,String>; getCount returns its size.
	 */
	private ArrayList items;
	/**
	 * Supplies resources, preferences, the display and the GlobalCache application; the listeners
	 * and tasks reach it through this package-private field.
	 */
	Activity activity;
	/**
	 * The constructor overwrites this with the screen width in pixels, and the header padding is
	 * based on it.
	 */
	public int displayWidth=230;
	/**
	 * Static, so every adapter shares one inflater, and each new adapter replaces it with one from
	 * its own activity.
	 */
	private static LayoutInflater inflater=null;
	
	Context context=null;
	/**
	 * Refreshed from GlobalCache only when the header row (position 0) is built, and empty when
	 * logged out. Rows built before that see the value left by the last header build or logout.
	 */
	String userId="";
	String nickName="";
	
	/**
	 * One listener instance of each kind is shared by every row that needs it.
	 */
	View.OnClickListener loginClickListener = new LoginClickListener(this);
	
	View.OnClickListener logoutClickListener = new LogoutClickListener(this);
	
	/**
	 * The screen width is read only once, here.
	 */
	public MenuAdapter(Activity a, ArrayList data) {
        activity = a;
        items=data;
        inflater = ( LayoutInflater )activity.
        		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        Display d=activity.getWindowManager().getDefaultDisplay();
        displayWidth=d.getWidth();
    } 
	
	/**
	 * The URL is the imageUrlFormat string with the icon name appended by plain concatenation.
	 * Returns null when the icon is not cached yet.
	 */
	private Drawable loadIcon(String currentIcon,int position,View currentView){
		Resources res = activity.getApplicationContext().getResources();
		String imageUrlFormat=res.getString(R.string.imageUrlFormat);
		
		String url=imageUrlFormat+currentIcon; 
		return loadCachedIcon(currentIcon,url,position,currentView);		 
	}
	
	/**
	 * Cached files live under ImageStorage.getExternalStorageDir()/dataDirName/<icon>. The task
	 * parameters must stay in the order url, dir, name, position, view, because ImageDownloadTask
	 * reads them by index.
	 */
	private Drawable loadCachedIcon(String currentIcon,String url,int position,View currentView){
		
		// Cache path is <external storage>/<dataDirName>/<icon>, and the icon value is used as the
		// file name unchanged.
		Resources res = activity.getApplicationContext().getResources();		 
		
		String dataDirName=res.getString(R.string.dataDirName);
		
		String path=ImageStorage.getExternalStorageDir()+"/"+dataDirName;
		
		String fileName=currentIcon;
		File fileAsync=new File(path,fileName);
			
		Drawable cachedImage=null;
			
		// A cache hit is decoded synchronously on the calling (UI) thread.
		if(fileAsync.exists()){
			  
	         cachedImage = Drawable.createFromPath(fileAsync.getAbsolutePath());  
	                  
	    }else{
				  
		    // On a miss this returns null at once; the task fills the row's thumbnail later if the
		    // row's tag still equals position.
		    new ImageDownloadTask(this).execute(url,fileAsync.getParent(),fileAsync.getName(),position,currentView);
	    } 
			
	    return cachedImage;
	}

	/**
	 * Each item is one row, and the header is item 0.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position as an Integer, not the item map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Item ids are simply positions, so they shift if items are inserted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the private "SETTING_Infos" preferences (mode 0). Each of the three edits commits on
	 * its own, so each write finishes before the next; UserId and NickName are always blanked.
	 */
	void saveCredentials(String userName,String pwdHash){
		SharedPreferences settings = activity.getSharedPreferences("SETTING_Infos", 0);  
		
		settings.edit().putString("UserName", userName).putString("PwdHash", pwdHash).commit();  
		
		settings.edit().putString("UserId", "").commit();  
	   	
		settings.edit().putString("NickName", "").commit();  
	}	
	
	/**
	 * The photo is cached as <external storage>/<dataDirName>/u_t/<userId>; java.io.File joins the
	 * leading-slash child under path. A hit sets the image at once; a miss starts UserPhotoTask
	 * with userId, the u_t directory, the file name and the image view.
	 */
	private void loadThumbnail(String currentIcon,ImageView imgView){
		String filePath="/u_t/"+currentIcon; 
		
		Resources res = activity.getApplicationContext().getResources();
		
		String dataDirName=res.getString(R.string.dataDirName);
		
		String path=ImageStorage.getExternalStorageDir()+"/"+dataDirName;
		
		String fileName=filePath;
		File fileAsync=new File(path,fileName);
			
		Drawable cachedImage=null;
			
		if(fileAsync.exists()){
			  
	         cachedImage = Drawable.createFromPath(fileAsync.getAbsolutePath());
	         imgView.setImageDrawable(cachedImage);
	         					         
	    }else{
		    new UserPhotoTask(this).execute(currentIcon,fileAsync.getParent(),fileAsync.getName(),imgView);
	    } 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a fresh row.
		View vi=null;	
		HashMap<String, String> book =new HashMap<String, String> ();
		// Every item must be a String map; another type throws ClassCastException.
		book = (HashMap<String, String>) items.get(position);
		
		String type=book.get(("tp"));		
		String icon=book.get(("icon"));	
		
		// The header row rereads login state on every build and stores it in userId and nickName
		// for later rows.
		if(position==0){
			
			GlobalCache cache=(GlobalCache)activity.getApplication();			
			if(cache.isLoggedIn()){
				
				userId=cache.getUserId();
				nickName=cache.getNickName();
				
			}else{			
				userId="";
				nickName="";
			}
			
			vi=inflater.inflate(R.xml.menu_header, null);
			LinearLayout headerContainer=(LinearLayout)vi.findViewById(R.id.bar_module);
			
			// Right padding is 20% of the display width plus 10 px; with a 1080 px screen,
			// 1080*20/100 = 216, giving 226.
			int padding=displayWidth*20/100;
			headerContainer.setPadding(0, 0, padding+10, 0);		
			
			ImageView imgView=(ImageView)vi.findViewById(R.id.user_photo);
			
			ViewGroup.LayoutParams params=imgView.getLayoutParams();			
			// LayoutParams sizes are in pixels, so the photo is 75x75 px whatever the density.
			params.height=75;
			params.width=75;
			
			TextView tv_nickName=(TextView)vi.findViewById(R.id.item_nick_name); 			
			
			// In the logged-in branch the photo loads and the nickname shows. In both branches the
			// login and logout labels are hidden but keep their listeners.
			if(tv_nickName!=null && userId!=null && userId!=""){
				
				loadThumbnail(userId,imgView);
			
				tv_nickName.setText(nickName);				
				 
				TextView logout=(TextView)vi.findViewById(R.id.item_logout);
				logout.setText(R.string.logout_text);
				logout.setVisibility(View.GONE);
				logout.setOnClickListener(logoutClickListener);
				
				TextView login=(TextView)vi.findViewById(R.id.item_login); 			
				login.setOnClickListener(loginClickListener);
				login.setVisibility(View.GONE);
	
	         }else{
	        	 
				TextView login=(TextView)vi.findViewById(R.id.item_login);			
				login.setText(R.string.sample_menu_text);
				login.setVisibility(View.GONE);
				login.setOnClickListener(loginClickListener);
				
				TextView logout=(TextView)vi.findViewById(R.id.item_logout);
				logout.setOnClickListener(logoutClickListener);
				logout.setVisibility(View.GONE);	
	        	 
	         }
			
			// ImageDownloadTask compares this tag with the position it was started for.
			vi.setTag(position);
			
		}else{	
			String filterTitle=(String)book.get(("title"));
			
			// For non-header rows, type and title must be present, or equalsIgnoreCase throws. The
			// rows logout, alltrip and snars share the menu_logout layout.
			if(type.equalsIgnoreCase("menu")){
					
					if(filterTitle.equalsIgnoreCase("logout")){
						
						vi=inflater.inflate(R.xml.menu_logout, null); 
						
					}else if(filterTitle.equalsIgnoreCase("alltrip") || filterTitle.equalsIgnoreCase("snars")){
						
						vi=inflater.inflate(R.xml.menu_logout, null);
					
					}
					else if((filterTitle.equalsIgnoreCase("my") && (userId==null || userId.equalsIgnoreCase("")))){
						
						vi=inflater.inflate(R.xml.menu_top_title, null); 
					}
					else if((filterTitle.equalsIgnoreCase("folwpl") && (userId==null || userId.equalsIgnoreCase("")))){
						
						vi=inflater.inflate(R.xml.menu_top_title, null); 
					}else{
						vi=inflater.inflate(R.xml.menu_n, null);
					}
				
				}else if(type.equalsIgnoreCase("mnbar")){
					
					// Type mnbar uses its own layout, and every other non-menu type uses menu_n.
					vi=inflater.inflate(R.xml.menu_title_top_n, null);
					
				}
				else{
					
					vi=inflater.inflate(R.xml.menu_n, null);
					
				}
						 
			vi.setTag(position);
		}
			
		// Row content is filled by type; the layout chosen above must contain item_title and
		// thumbnail.
		if(type.equalsIgnoreCase("menu")){
			TextView tv_title=(TextView)vi.findViewById(R.id.item_title); 
			ImageView imgView=(ImageView)vi.findViewById(R.id.thumbnail);
			 
			String title=(String)book.get(("title"));
			
			if(position==0){
			
				
			}else{
											
				// "my" and "folwpl" appear only when userId is non-empty.
				if(title.equalsIgnoreCase("my")){
					
					if(userId!=null && !userId.equalsIgnoreCase("")){
					
						imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
						tv_title.setText(R.string.my_text);	
						
					}else{
						vi.setVisibility(View.GONE);
					}
				}
				else if(title.equalsIgnoreCase("myfav")){
					
					// The rows myfav, mfoto, mplace and mtrip are filled in but always hidden.
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.soft_open));				
					tv_title.setText(R.string.favourite_text);
					
					vi.setVisibility(View.GONE);
				}
				else if(title.equalsIgnoreCase("folwpl")){
					
					if(userId!=null && !userId.equalsIgnoreCase("")){
					
						imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
						tv_title.setText(R.string.following_place_text);
						
					}else{
						vi.setVisibility(View.GONE);
					}
					
				}
				else if(title.equalsIgnoreCase("feat")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
					tv_title.setText(R.string.featured_text);	
					
				}
				else if(title.equalsIgnoreCase("allcat")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
					tv_title.setText(R.string.all_categories_text);
					
				}
				else if(title.equalsIgnoreCase("mfoto")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.pics3));				
					tv_title.setText(R.string.photo_text);
					
					vi.setVisibility(View.GONE);
				}
				else if(title.equalsIgnoreCase("mplace")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.home));				
					tv_title.setText(R.string.place_text);
					
					vi.setVisibility(View.GONE);
				}
				else if(title.equalsIgnoreCase("mtrip")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.notify_new));				
					tv_title.setText(R.string.trip_text);
					
					vi.setVisibility(View.GONE);
				}
				else if(title.equalsIgnoreCase("places")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.page_white_zip));				
					tv_title.setText(R.string.place_text);
				}
				else if(title.equalsIgnoreCase("trips")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.feed));				
					tv_title.setText(R.string.trip_text);
				}				
				else if(title.equalsIgnoreCase("snars")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.bullet_white));				
					
					// INVISIBLE keeps the icon's space so the titles stay aligned; the logout row
					// uses GONE, which removes it.
					imgView.setVisibility(View.INVISIBLE);
					
					tv_title.setText(R.string.event_list_text);
				}
				else if(title.equalsIgnoreCase("alltrip")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.bullet_white));				
					
					imgView.setVisibility(View.INVISIBLE);
					
					tv_title.setText(R.string.all_trip_text);
				}
				else if(title.equalsIgnoreCase("logout")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.bullet_white));				
					
					imgView.setVisibility(View.GONE);
					
					tv_title.setText(R.string.logout_text);		
					
					// The logout listener is set on both the title and the whole row, so a tap on
					// either logs out.
					tv_title.setOnClickListener(logoutClickListener);	
			        vi.setOnClickListener(logoutClickListener);
					
			        TextView tv_nickName=(TextView)vi.findViewById(R.id.item_nick_name); 			
					
					// The logout row shows only when a nickname and user id are present.
					if(nickName==null || userId==null || userId==""){
						vi.setVisibility(View.GONE);					
					}else{
						vi.setVisibility(View.VISIBLE);
					}
					
				}else if(title.equalsIgnoreCase("trip")){
					
					String tripTitle=(String)book.get(("title"));	
					
					// Only these three icon ids map to a drawable; any other id leaves the
					// layout's default image and title.
					if(icon.equalsIgnoreCase("4276AB66-9C75-03BF-144B-C3F88B04FF0B")){
						
						imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.doc_lock));				
			
						imgView.setVisibility(View.VISIBLE);
						
						tv_title.setText(tripTitle);		
				 
					}else if(icon.equalsIgnoreCase("839ab226-273e-4b99-9579-37528ddf408b")){
						
						imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.transport));				
						
						imgView.setVisibility(View.VISIBLE);
						
						tv_title.setText(tripTitle);
		
					
					}else if(icon.equalsIgnoreCase("4B658C18-F1CF-C506-A4AD-E17BB6D99D8A")){
						
						imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.movie));				
						
						imgView.setVisibility(View.VISIBLE);
						
						tv_title.setText(tripTitle);
								
					}		
					
				}			
			}
		 }else if(type.equalsIgnoreCase("trip")){
			 
			TextView tv_title=(TextView)vi.findViewById(R.id.item_title); 
			ImageView imgView=(ImageView)vi.findViewById(R.id.thumbnail);
			 
			String title=(String)book.get(("title"));
			
			if(icon.equalsIgnoreCase("4276AB66-9C75-03BF-144B-C3F88B04FF0B")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.doc_lock));				
					
					imgView.setVisibility(View.VISIBLE);
										
					tv_title.setText(title);		
					
					
			}else if(icon.equalsIgnoreCase("839ab226-273e-4b99-9579-37528ddf408b")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.transport));				
					
					imgView.setVisibility(View.VISIBLE);
					
					tv_title.setText(title);
					
					
			}else if(icon.equalsIgnoreCase("4B658C18-F1CF-C506-A4AD-E17BB6D99D8A")){
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.movie));				
									
					imgView.setVisibility(View.VISIBLE);
					
					tv_title.setText(title);	
					
					
			}
		}else if(type.equalsIgnoreCase("ar")){
			 
			 
			TextView tv_title=(TextView)vi.findViewById(R.id.item_title); 
			ImageView imgView=(ImageView)vi.findViewById(R.id.thumbnail);
			 
			String title=(String)book.get(("title"));
			
			// Only these three icon codes have a drawable; any other code hides the image but
			// keeps its space and still sets the title.
			if(icon.equalsIgnoreCase("xm")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.tag));				
					
					imgView.setVisibility(View.VISIBLE);
										
					tv_title.setText(title);						
					
			}
			else if(icon.equalsIgnoreCase("fz")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.doc_small));				
					
					imgView.setVisibility(View.VISIBLE);
					
					tv_title.setText(title);	
					
			}
			else if(icon.equalsIgnoreCase("sz")){
							imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.star));				
											
							imgView.setVisibility(View.VISIBLE);
							
							tv_title.setText(title);	
			}
			else{
					imgView.setVisibility(View.INVISIBLE);
										
					tv_title.setText(title);
			}
		}else if(type.equalsIgnoreCase("cat")){
			 
			 
			TextView tv_title=(TextView)vi.findViewById(R.id.item_title); 
			ImageView imgView=(ImageView)vi.findViewById(R.id.thumbnail);
			 
			String title=(String)book.get(("title"));
			
			// Every listed id uses the same drawable, and an id that is not listed leaves both
			// image and title at the layout defaults.
			if(icon.equalsIgnoreCase("1EA8FCEA-8D74-4852-8450-BB429716A34B")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
					
					imgView.setVisibility(View.VISIBLE);
										
					tv_title.setText(title);						
					
			}
			else if(icon.equalsIgnoreCase("CB60B4A4-22A2-4037-9358-4BE5315B7432")){
					
					imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
					
					imgView.setVisibility(View.VISIBLE);
					
					tv_title.setText(title);	
					
			}
			else if(icon.equalsIgnoreCase("BD4B0ACA-DD4B-407A-992A-D2D92A767751")){
							imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
											
							imgView.setVisibility(View.VISIBLE);
							
							tv_title.setText(title);	
			}
			else if(icon.equalsIgnoreCase("56543C48-CBE4-44B3-B5DA-E028F9D9BEE3")){
				
				imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
								
				imgView.setVisibility(View.VISIBLE);
				
				tv_title.setText(title);
				
			}
			else if(icon.equalsIgnoreCase("1EF03CBB-1090-4D2E-A200-CD0BBE79E4DD")){
				
				imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
								
				imgView.setVisibility(View.VISIBLE);
				
				tv_title.setText(title);
				
			}
			else if(icon.equalsIgnoreCase("C583D46B-FCA1-4EAC-9582-B431472FFFEF")){
				
				imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
								
				imgView.setVisibility(View.VISIBLE);
				
				tv_title.setText(title);
				
			}
			else if(icon.equalsIgnoreCase("1ECE8A27-F011-4150-B9C6-978802507A2C")){
								
				imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
								
				imgView.setVisibility(View.VISIBLE);
				
				tv_title.setText(title);
				
			}
			else if(icon.equalsIgnoreCase("951B2CAF-043C-4542-84E5-FD8C70C9446E")){
				
				imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
								
				imgView.setVisibility(View.VISIBLE);
				
				tv_title.setText(title);
				
			}
			else if(icon.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
				
				imgView.setImageDrawable(parent.getResources().getDrawable(R.raw.icon));				
								
				imgView.setVisibility(View.VISIBLE);
				
				tv_title.setText(title);
				
			}
		}else{
			 
			TextView tv_title=(TextView)vi.findViewById(R.id.item_title); 
			ImageView imgView=(ImageView)vi.findViewById(R.id.thumbnail);
			
			String title=(String)book.get(("title"));
			
			tv_title.setText(title);	
			
			// Remote icon: null means not cached yet, so the default icon is shown until
			// ImageDownloadTask replaces it. vi is passed so the task can find its thumbnail and
			// check its tag.
			Drawable imgUrl=loadIcon((String)book.get(("icon")),position,vi); 
			
			 if(imgUrl!=null){			
				imgView.setImageDrawable(imgUrl); 
			 }else{
				imgView.setImageResource(R.raw.icon);
	         }	
						
		}
		
		return vi;
	}
}
