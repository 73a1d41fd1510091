/*
 * Opens an SQLite database, creates six tables, and reads and writes rows of tblLocalFaves, which
 * holds per-owner favourites and search history. Every write goes through insertRow, updateRow or
 * deleteRows. Each of these takes the shared lock, opens the writable database, waits out other
 * threads' locks, runs one statement and closes the database. Readers open the readable database
 * without the lock and close it under the lock, so every public call reopens the database.
 * saveFave and deleteFaveIfExists run an existence query first and then call a write helper;
 * exceptions are printed and swallowed.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public class FavesDatabaseHelper extends SQLiteOpenHelper{
	/**
	 * One shared lock serialises the writes, execSql and the readers' closing of the database
	 * across every instance of this helper.
	 */
	private static final byte[] lock = new byte[0];
	private Context context = null;
	private String locPhotoTableSql	=	" CREATE TABLE tblLocPhoto (LocGuid TEXT,  PhotoGuid TEXT , LastUpdateTime NUMERIC)";
	private String locationTableSql	=	"CREATE TABLE tblLocation (LocGuid TEXT PRIMARY KEY, Lat TEXT, Lng TEXT, tp TEXT, LastUpdateTime NUMERIC)";

	private	String photoTableSql			=	"CREATE TABLE tblPhoto_MBL (PhotoGuid TEXT PRIMARY KEY, LocalFileName TEXT, Url TEXT, PhotoDesc TEXT, isDownloaded NUMERIC, LastUpdateTime NUMERIC)";
	
	private	String attachTableSql	=	" CREATE TABLE tblAttachsInPoint (ItemId NUMERIC, PointGuid TEXT,  ItemGuid TEXT , ItemTitle TEXT, ItemDesc TEXT, ItemImage TEXT, ItemType TEXT, ContentType TEXT, ItemSubType TEXT, IsItemLink TEXT, ItemUrl TEXT, Seqno NUMERIC, LastUpdateTime NUMERIC)";

	private	String itemPointTableSql	=	" CREATE TABLE tblItemPoint (PointGuid TEXT,  ItemTitle TEXT ,  ItemGuid TEXT, ItemType TEXT, LastUpdateTime NUMERIC)";
	
	/**
	 * Search history and favourites share this table and are told apart by ObjectType; searchFaves
	 * reads the E6 and zoom columns as ints.
	 */
	private	String localFavesTableSql = "CREATE TABLE tblLocalFaves( OwnerGuid TEXT, ObjectGuid TEXT, ObjectType TEXT, Title TEXT, DateCreated NUMERIC, CoverImage TEXT, LatE6 NUMERIC, LngE6 NUMERIC, ZoomLevel NUMERIC, LeftTopLatE6 NUMERIC , LeftTopLngE6 NUMERIC, RightBottomLatE6 NUMERIC, RightBottomLngE6 NUMERIC, Address NTEXT)";	


	public FavesDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) 
	{
		super(context, name, factory, version);
		this.context = context;
	}
	
	/**
	 * Writes the row and closes the database; a failure is only printed, so the caller cannot tell
	 * whether the row was stored.
	 */
	private void insertRow(String tableName, ContentValues cv) {
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = this.getWritableDatabase();
				// Polls up to five times at one-second intervals, so the wait is at most about
				// five seconds, and the insert runs after that whether or not the other lock
				// cleared.
				if (db.isDbLockedByOtherThreads()) {
					for (int retry = 0; retry < 5; retry++) {
						if(db.isDbLockedByOtherThreads()){
							SystemClock.sleep(1000);
						}
					}
				}
				db.insert(tableName, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
	}
	
	/**
	 * Applies cv to every row matching where and args, using the same lock, wait and close steps
	 * as insertRow.
	 */
	private void updateRow(String tableName, ContentValues cv, String where, String[] args)
	{
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = this.getWritableDatabase();
				if (db.isDbLockedByOtherThreads()) {
					for (int retry = 0; retry < 5; retry++) {
						if(db.isDbLockedByOtherThreads()){
							SystemClock.sleep(1000);
						}
					}
				}
				db.update(tableName, cv, where, args);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
	}

	/**
	 * Deletes every row matching where and args; a null where clause makes SQLiteDatabase.delete
	 * remove all rows.
	 */
	private void deleteRows(String tableName, String where, String[] args)
	{
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = this.getWritableDatabase();
				if (db.isDbLockedByOtherThreads()) {
					for (int retry = 0; retry < 5; retry++) {
						if(db.isDbLockedByOtherThreads()){
							SystemClock.sleep(1000);
						}
					}
				}
				db.delete(tableName, where, args);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
	}

	// SQL logging hook; intentionally does nothing.
	private void logSql(String sql){
	}

	/**
	 * Returns up to ten search-history entries for the owner, newest DateCreated first, each as
	 * ContentValues with five columns; on error it returns the rows gathered so far.
	 */
	public ArrayList loadSearchHistory(String ownerGuid)
	{
		Cursor cursor = null;
		ArrayList arrayList = new ArrayList();
		SQLiteDatabase db = null;
		try
		{
			db = this.getReadableDatabase();

			String query = "select * from tblLocalFaves where OwnerGuid=? and ObjectType='searchhistory' order by DateCreated DESC";

			query +=" limit 10";
			logSql(query);
			// String.valueOf turns a null owner into the text "null", so the query then matches
			// only rows stored with that literal.
			cursor = db.rawQuery(query, new String[]{String.valueOf(ownerGuid)});

			while (cursor.moveToNext())
			{
				ContentValues item = new ContentValues();

				item.put("OwnerGuid", cursor.getString(cursor.getColumnIndex("OwnerGuid")));
				item.put("ObjectGuid", cursor.getString(cursor.getColumnIndex("ObjectGuid")));
				item.put("ObjectType", cursor.getString(cursor.getColumnIndex("ObjectType")));
				item.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				// DateCreated is read as text, so callers get a String even though the column is
				// numeric.
				item.put("DateCreated", cursor.getString(cursor.getColumnIndex("DateCreated")));

				arrayList.add(item); 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
				cursor = null;
			}

			synchronized (lock)
			{
				if(db != null && db.isOpen())
				{
					db.close();
					db = null;
				}
			}
		}

		return arrayList;
	}
	
	/**
	 * Returns up to 50 favourites of one owner and type whose Title contains searchKey, newest
	 * first, with ids, title, date, centre, zoom and bounding box.
	 */
	public ArrayList searchFaves(String ownerGuid, String objectType, String searchKey)
	{
		Cursor cursor = null;
		ArrayList arrayList = new ArrayList();
		SQLiteDatabase db = null;
		try
		{
			db = this.getReadableDatabase();

			String query = "select * from tblLocalFaves where OwnerGuid=? and ObjectType=? and Title like ? order by DateCreated DESC";

			query +=" limit 50";
			logSql(query);
			// The key is wrapped in percent signs for a substring match; any % or _ inside
			// searchKey also acts as a LIKE wildcard, and a null key searches for the text "null".
			cursor = db.rawQuery(query, new String[]{String.valueOf(ownerGuid), String.valueOf(objectType), "%" + searchKey + "%"});

			while (cursor.moveToNext())
			{
				ContentValues item = new ContentValues();

				item.put("OwnerGuid", cursor.getString(cursor.getColumnIndex("OwnerGuid")));
				item.put("ObjectGuid", cursor.getString(cursor.getColumnIndex("ObjectGuid")));
				item.put("ObjectType", cursor.getString(cursor.getColumnIndex("ObjectType")));
				item.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				item.put("DateCreated", cursor.getString(cursor.getColumnIndex("DateCreated")));

				item.put("LatE6", cursor.getInt(cursor.getColumnIndex("LatE6")));
				item.put("LngE6", cursor.getInt(cursor.getColumnIndex("LngE6")));
				
				item.put("ZoomLevel", cursor.getInt(cursor.getColumnIndex("ZoomLevel")));
				item.put("LeftTopLatE6", cursor.getInt(cursor.getColumnIndex("LeftTopLatE6")));
				item.put("LeftTopLngE6", cursor.getInt(cursor.getColumnIndex("LeftTopLngE6")));
				item.put("RightBottomLatE6", cursor.getInt(cursor.getColumnIndex("RightBottomLatE6")));
				item.put("RightBottomLngE6", cursor.getInt(cursor.getColumnIndex("RightBottomLngE6")));

				arrayList.add(item); 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
				cursor = null;
			}

			synchronized (lock)
			{
				if(db != null && db.isOpen())
				{
					db.close();
					db = null;
				}
			}
		}

		return arrayList;
	}
	
	/**
	 * Deletes every row with the item's ObjectGuid and ObjectType for all owners, since neither
	 * the lookup nor the delete filters on OwnerGuid.
	 */
	public void deleteFaveIfExists(ContentValues faveItem)
	{
		Cursor cursor = null;
		boolean exists = false;
		SQLiteDatabase db = null;
		try
		{
			db = this.getReadableDatabase();
			
			String query = "select 1 from tblLocalFaves"
							+" where ObjectGuid = ? and ObjectType = ?";;
			logSql(query);
			cursor = db.rawQuery(query, new String[]{String.valueOf(faveItem.getAsString("ObjectGuid")), String.valueOf(faveItem.getAsString("ObjectType"))});
			
			// Only the count matters, so the query selects the constant 1 instead of any column.
			if(cursor.getCount() > 0)
			{
				exists = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
				cursor = null;
			}

			synchronized (lock)
			{
				if(db != null && db.isOpen())
				{
					db.close();
					db = null;
				}
			}
		}
		
		// The delete runs after the read database has been closed, as its own locked write.
		if(exists)
		{
			deleteRows("tblLocalFaves", "ObjectGuid = ? and ObjectType = ?", new String[]{faveItem.getAsString("ObjectGuid"), faveItem.getAsString("ObjectType")});
		}
	}
	
	/**
	 * Inserts faveItem when no row has its owner, object and type. When such a row exists, every
	 * key in faveItem overwrites it only if replaceInfEexist is true; otherwise the row is left
	 * untouched.
	 */
	public void saveFave(ContentValues faveItem, boolean replaceInfEexist)
	{
		Cursor cursor = null;
		boolean exists = false;
		SQLiteDatabase db = null;
		try
		{
			db = this.getReadableDatabase();
			
			String query = "select 1 from tblLocalFaves"
							+" where OwnerGuid = ? and "
							+" ObjectGuid = ? and"
							+" ObjectType = ?";;
			logSql(query);
			cursor = db.rawQuery(query, new String[]{String.valueOf(faveItem.getAsString("OwnerGuid")), String.valueOf(faveItem.getAsString("ObjectGuid")), String.valueOf(faveItem.getAsString("ObjectType"))});
			
			if(cursor.getCount() > 0)
			{
				exists = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
				cursor = null;
			}

			synchronized (lock)
			{
				if(db != null && db.isOpen())
				{
					db.close();
					db = null;
				}
			}
		}
		
		// If the lookup itself threw, exists is still false, so the item is inserted.
		if(exists == false)
		{
			insertRow("tblLocalFaves", faveItem);
		}
		else
		{
			if(replaceInfEexist){
				updateRow("tblLocalFaves", faveItem, "ObjectGuid = ? and ObjectType = ? and OwnerGuid = ?", new String[]{faveItem.getAsString("ObjectGuid"), faveItem.getAsString("ObjectType"), faveItem.getAsString("OwnerGuid")});
			}
		}
		
	}
	
	/**
	 * Runs raw SQL on a database the caller already holds, under the shared lock; an SQLException
	 * is printed and not rethrown.
	 */
	public void execSql(SQLiteDatabase sqlLiteDB, String sql)
	{
		synchronized (lock)
		{
			try
			{
				logSql(sql);
				sqlLiteDB.execSQL(sql);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates all six tables in one try block, so a failing statement skips the ones after it and
	 * the error is only printed.
	 */
	public void onCreate(SQLiteDatabase sLiteDB)
	{
		try{
			sLiteDB.execSQL(this.locPhotoTableSql);
			sLiteDB.execSQL(this.locationTableSql);
			sLiteDB.execSQL(this.photoTableSql);
			sLiteDB.execSQL(this.attachTableSql);
			sLiteDB.execSQL(this.itemPointTableSql);
			
			sLiteDB.execSQL(this.localFavesTableSql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sLiteDB, int oldV, int newV)
	{
		Log.i("SQL", "database onUpgrade "+oldV+"->"+newV);

		// A database at version 1 or below gains tblLocalFaves when moving to any other version,
		// for example 1 to 2; upgrades from 2 onward only log.
		if(oldV <= 1 && newV != 1)
		{
			try
			{
				Log.i("SQL", "database onUpgrade to Version 2");

				this.execSql(sLiteDB, this.localFavesTableSql);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Log.i("SQL", "database onUpgrade Version to 2");
	}

}
