/*
 * Keeps the map menu in a SQLite table named mapmenu, at helper version 31, and reads its rows
 * back as MapMenuItem objects. On creation the table is seeded with MenuItemFactory's defaults.
 * Any version change drops the table and rebuilds it through onCreate, so rows saved earlier are
 * replaced by those defaults. saveMenuItems writes through a database handle given by its caller,
 * while loadMenuItems opens a readable database itself and closes it before returning.
 */
package app.mapmenu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MapMenuDatabase extends SQLiteOpenHelper{
    private Context context = null;

    /**
     * The context is kept for onCreate, which needs it to read the default titles from resources.
     */
    public MapMenuDatabase(Context context) {
        super(context, "mapstuff", null, 31);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database){  
    	// Dropping first lets onCreate also serve as the rebuild step of onUpgrade, where the
    	// table may already exist.
    	database.execSQL("DROP TABLE IF EXISTS mapmenu");
    	
            String sql="CREATE TABLE mapmenu " +   
                    "(id INTEGER PRIMARY KEY, " +   
                    "menuid INTEGER, " +   
                    "icon TEXT, " +   
                    "title TEXT, " + 
                    "tp TEXT ," +
                    "llat NUMBER, " +
                    "llng NUMBER, " +
                    "rlat NUMBER, " +
                    "rlng NUMBER, " +
                    "objguid NUMBER )";   
    	        
            database.execSQL(sql);
            // The defaults are written through the handle passed to onCreate, because calling
            // getWritableDatabase from inside onCreate is not allowed.
            List menuItems = MenuItemFactory.createDefaultMenuItems(context);
            saveMenuItems(menuItems,database);
    }    
    
    
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
    	database.execSQL("DROP TABLE IF EXISTS mapmenu");
    	onCreate(database);
    }
    
    /*
     * 保存菜单项
     */
    public void saveMenuItems(List menuItems, SQLiteDatabase database){
        // Insert the menu items into the database
        int menuId = -1;
        String tp = "";
        // Each item's getItemId becomes the primary key. If two items in one list share an id,
        // insert returns -1 for the second one and the loop goes on.
        for (int i=0;i<menuItems.size();i++) {
        	menuId = ((MapMenuItem)menuItems.get(i)).getMenuId();
        	tp = ((MapMenuItem)menuItems.get(i)).getTp();
            ContentValues contentValue = new ContentValues();
            contentValue.put("id", ((MapMenuItem)menuItems.get(i)).getItemId());
            contentValue.put("menuid", menuId);
            contentValue.put("icon", ((MapMenuItem)menuItems.get(i)).getIcon());

            contentValue.put("title", ((MapMenuItem)menuItems.get(i)).getTitle());
            contentValue.put("tp", tp);
            contentValue.put("llat", ((MapMenuItem)menuItems.get(i)).getLeftLat());
            contentValue.put("llng", ((MapMenuItem)menuItems.get(i)).getLeftLng());
            contentValue.put("rlat", ((MapMenuItem)menuItems.get(i)).getRightLat());
            contentValue.put("rlng", ((MapMenuItem)menuItems.get(i)).getRightLng());
            contentValue.put("objguid", ((MapMenuItem)menuItems.get(i)).getObjGuid());
        	database.insert("mapmenu", null, contentValue); 
        }
    }
    
    /*
     * 从DB读取菜单项
     */
    public List loadMenuItems(){
    	List menuItems = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();

        // Columns are read by position in this select order: 0 id, 1 menuid, 2 icon, 3 title, 4
        // tp, 5 to 8 the corner coordinates, 9 objguid.
        Cursor cursor = db.rawQuery("SELECT id, menuid, icon,title,tp,llat,llng, rlat,rlng, ObjGuid FROM mapmenu", null);
        // moveToFirst is false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
            	MapMenuItem item = new MapMenuItem();
            	int itemId = cursor.getInt(0);
            	int menuid = cursor.getInt(1);
            	String icon = cursor.getString(2);
            	String title = cursor.getString(3);
            	String tp = cursor.getString(4);
            	String objGuid = cursor.getString(9);
            	
            	// A non-empty icon name means the icon is found by name, and iconId is -1.
            	// Otherwise iconId comes from menuid: for example, menuid 10021, 10022 or 10023
            	// gives 2130837606, and any other value, such as -1 on area rows, keeps -1 with an
            	// empty name.
            	if( icon != null && !icon.equalsIgnoreCase("") ){
            		item.setIcon(icon);
            		item.setIconId(-1);
            	}else{
            		// 没有图标名时使用默认菜单图标
            		int iconId = -1;
            		if( menuid == 10020 ){
            			iconId = 2130837720;
            		}else if( menuid == 10021 ){
            			iconId = 2130837606;
            		}else if( menuid == 10022 ){
            			iconId = 2130837606;
            		}else if( menuid == 10023 ){
            			iconId = 2130837606;
            		}
            		
            		item.setIconId(iconId);
            		item.setIcon("");
            	}
            	
            	item.setItemId(itemId);
            	item.setTitle(title);
            	item.setTp(tp);
            	item.setMenuId(menuid);
                item.setLeftLat( cursor.getDouble(5) );  
                item.setLeftLng( cursor.getDouble(6) );
                item.setRightLat( cursor.getDouble(7) );
                item.setRightLng( cursor.getDouble(8) );
                item.setObjGuid( objGuid );
                
                menuItems.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor and the database are both closed, so the returned list does not depend on
        // either.
        cursor.close();
        db.close();
    	return menuItems;
    }
}
