/*
 * Turns JSON text from the server into Android ContentValues rows, with one parse method for each
 * kind of record, such as comments, points, photos, items, folders, albums and users. Most methods
 * parse the whole response as a JSON array and walk its elements in order. For each element they
 * copy chosen fields under column names that sometimes differ from the JSON keys, and they add the
 * row to an ArrayList. A JSONException inside one element drops only that element, while a
 * response that cannot be parsed at all makes the method return early. Date fields pass through
 * parseJsonDate and then formatTimestamp. Photo rows get an image URL and a local file name built
 * from the GUID, the file type and the "tp" value.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so each call depends on its arguments alone and calls
 * can come in any order. The Context and database parameters that several methods take are passed
 * in by callers, but every row is built from the response text.
 */
public class MapDataParser {

	/**
	 * Picks the URL stored for a photo. When isLink is 1, PhotoURL is returned unchanged. For any
	 * other value, the URL is built on the image host from a folder named by the first GUID
	 * character upper-cased, then the whole GUID upper-cased, a dot and fileType. For example,
	 * GUID "ab12" with "jpg" gives a URL ending in "/A/AB12.jpg".
	 */
	private static String buildImageUrl(int isLink, String PhotoGuid, String fileType, String PhotoURL){
		String rawUrl = "";
		// Only the exact value 1 counts as a link. Values such as 0, 2 or -1 all take the
		// built-path branch and ignore PhotoURL.
		if (isLink == 1) {
			rawUrl = PhotoURL;
		}
		else{
			// PhotoGuid must be non-empty here, or substring(0, 1) throws
			// StringIndexOutOfBoundsException. That is a runtime exception, not a JSONException,
			// so the per-record catch blocks in the callers do not absorb it.
			String p1 = PhotoGuid.substring(0, 1).toUpperCase();
			String p2 = PhotoGuid.toUpperCase();
			// Only the GUID is upper-cased. fileType is appended as given, so "JPG" and "jpg"
			// produce different URLs.
			rawUrl = "http://imgcdn.photohost.example/"+p1+"/"+p2+"."+fileType;
		}
		return rawUrl;
	}
	
	/**
	 * Formats milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss", a 19-character string with a
	 * 24-hour clock, in the device's default time zone. A new SimpleDateFormat is made on each
	 * call because that class keeps mutable state, so no formatter is shared between callers.
	 */
	public static String formatTimestamp(long timestamp){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		date.setTime(timestamp);
		return dateFormat.format(date);		
	}
	
	// Turns a "/Date(ms+zone)/" value into a formatted timestamp
	public static String parseJsonDate(String jsonDateString){
		// Captures the millisecond count as group 2 and drops any "+zone" or "-zone" suffix. For example,
		// "/Date(1700000000000+0100)/" becomes "1700000000000", and the offset plays no part in
		// the result.
		Pattern p = Pattern.compile("\\/(Date\\((.+?)([+-].*)?\\))\\/");
		// replaceAll rewrites every match. If the input holds no "/Date(...)/" wrapper at all, the
		// string passes through unchanged, so plain digits such as "1700000000000" still parse.
		Matcher m = p.matcher(jsonDateString);
		jsonDateString = m.replaceAll("$2");
		// new Long parses decimal text and throws NumberFormatException on anything else, for
		// example the text "null" or a string with leftover characters. That exception is not a
		// JSONException, so it escapes the per-record catch in every calling parse method and
		// leaves that method entirely.
		long timestamp = new Long(jsonDateString);
		return formatTimestamp(timestamp);
	}
	
	
	/**
	 * Joins the first two arguments with a dot. For example, "ab12" and "jpg" give "ab12.jpg".
	 * parsePhotoFiles uses the result as the local file name, and the GUID keeps its original case
	 * here.
	 */
	private static String joinWithDot(String s1, String s2, String s3) {
		return s1+"."+s2;
	}
	
	/**
	 * Returns null for a null, "" or "[]" response and for text that is not a JSON array.
	 * Otherwise it returns a list, which may be empty, of rows with the ten keys set below, in the
	 * order of the array.
	 */
	public static ArrayList parseComments(String response, Context context){
		
		ArrayList jsonListData = null;
		// The comparison is on exact text, so " [ ] " or "[]\n" gets past this check. It then
		// parses to an empty array and yields an empty list instead of null.
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		// Catching Exception covers both malformed text and valid JSON that is not an array, such
		// as "{}". Both return null.
		try {			
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                // The cast assumes every element is an object. A number or string element throws
                // ClassCastException, which the JSONException handler below does not catch.
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                // getString throws when the key is absent, so a record with no CommentGuid key is
                // dropped through the catch below. This check only skips records whose CommentGuid
                // is present but empty.
                if (jsonData.getString("CommentGuid") == null || jsonData.getString("CommentGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(10);
            	
            	// getInt throws JSONException for a missing or non-numeric CommentID. The partly
            	// filled row is then discarded, because the add at the end of the block is never
            	// reached.
            	int CommentID = jsonData.getInt("CommentID");
            	postRecord.put("CommentID", CommentID);
            	
            	String NickName = jsonData.getString("NickName");
            	postRecord.put("NickName", NickName);
            	
            	String Photo = jsonData.getString("Photo");
            	postRecord.put("Photo", Photo);
            	
            	String CommentGuid = jsonData.getString("CommentGuid");
            	postRecord.put("CommentGuid", CommentGuid);
            	
            	String OwnerGuid = jsonData.getString("OwnerGuid");
            	postRecord.put("OwnerGuid", OwnerGuid);
            	
            	String ObjectId = jsonData.getString("ObjectId");
            	postRecord.put("ObjectId", ObjectId);
            	
            	String ObjectType = jsonData.getString("ObjectType");
            	postRecord.put("ObjectType", ObjectType);
            	
            	String Comment = jsonData.getString("Comment");
            	postRecord.put("Comment", Comment);
            	
            	String DateCreated = jsonData.getString("DateCreated");
            	// The stored value is the formatted text, not the raw "/Date(...)/" string. A
            	// value whose digits give one epoch instant becomes one "yyyy-MM-dd HH:mm:ss"
            	// string in the device time zone.
            	DateCreated = parseJsonDate(DateCreated);
            	postRecord.put("DateCreated", DateCreated);
            	
            	String DateModified = jsonData.getString("DateModified");
            	DateModified = parseJsonDate(DateModified);
            	postRecord.put("DateModified", DateModified);
            	
            	// A row is added only after every field above has been read. One bad field
            	// therefore drops the whole record, never just that column.
            	jsonListData.add(postRecord);
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 
		return jsonListData;
	}
	
	/**
	 * Unlike the other list parsers, this method never returns null. Empty or unparseable input
	 * gives an empty list. The cmdtype argument is copied unchanged into every row under
	 * "cmdtype".
	 */
	public static ArrayList parsePoints(String response, Context context, String cmdtype){
		
		// The list is created before any check, so every return path below hands back the same
		// non-null list object.
		ArrayList jsonListData = new ArrayList();
		
		if (response == null || response.equals("") || response.equals("[]")) {

			return jsonListData;
		}
		
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 

        for(int i = 0; i<jsonArray.length(); i++){ 
        	
            try { 
            	
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                // A missing PointGuid key throws and drops the record. A present but empty
                // PointGuid is skipped here without a stack trace.
                if (jsonData.getString("PointGuid") == null || jsonData.getString("PointGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(18);
            	
            	// RowNumber is required. Any record without an integer RowNumber is dropped.
            	int recordNumber = jsonData.getInt("RowNumber");
            	postRecord.put("RowNumber", recordNumber);
            	
            	String placeGuid = jsonData.getString("PointGuid");            	
            	postRecord.put("PointGuid", placeGuid);
            	
            	String title = jsonData.getString("Title");
            	postRecord.put("Title", title);
            	
            	String memo = jsonData.getString("Memo");
            	postRecord.put("Memo", memo);
            	
            	String coverImage = jsonData.getString("CoverImage");
            	postRecord.put("CoverImage", coverImage);
            	
            	String address = jsonData.getString("Address");
            	postRecord.put("Address", address);
            	
            	// Only an absent ItemCount key falls back to 0. A key that is present must hold an
            	// integer, or getInt throws and the record is dropped. This parser always writes
            	// ItemCount, whereas parsePlaces leaves it out when null.
            	if (jsonData.has("ItemCount")) {
            		int ItemCount = jsonData.getInt("ItemCount");
            		postRecord.put("ItemCount", ItemCount);
				}else{
					postRecord.put("ItemCount", 0);
				}
            	
            	int pointId = jsonData.getInt("PointId");
            	postRecord.put("PointId", pointId);
            	
            	String OwnerGuid = jsonData.getString("OwnerGuid");
            	postRecord.put("OwnerGuid", OwnerGuid);
            	
            	// The JSON keys Latitude and Longitude are stored as doubles under the shorter
            	// column names Lat and Lng, as in the other point and photo parsers.
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");
            	postRecord.put("Lng", lng);
            	
            	int pointType = jsonData.getInt("PointType");
            	postRecord.put("PointType", pointType);
            	
            	int isPublic = jsonData.getInt("IsPublic");
            	postRecord.put("IsPublic", isPublic);
            	
            	// The creation date is stored as formatted text. A malformed value raises
            	// NumberFormatException from parseJsonDate, which is not caught in this loop.
            	String dateCreated = jsonData.getString("DateCreated");  
            	dateCreated = parseJsonDate(dateCreated);
            	postRecord.put("DateCreated", dateCreated);
            	
            	int userZoomLevel = jsonData.getInt("UserZoomLevel");  
            	postRecord.put("UserZoomLevel", userZoomLevel);
            	
            	int commentCount = jsonData.getInt("NoOfCmmt");  
            	postRecord.put("NoOfCmmt", commentCount);
            	
            	// tp and tSize are copied as raw values. In the photo parsers the same tp value
            	// picks how the image URL and local file name are built.
            	String tp = jsonData.getString("tp"); 
            	postRecord.put("tp", tp);
            	
            	int tSize = jsonData.getInt("tSize"); 
            	postRecord.put("tSize", tSize);
            	
            	// Each row carries the caller's cmdtype. A null cmdtype is stored as a null value
            	// under that key.
            	postRecord.put("cmdtype", cmdtype);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	/**
	 * Returns null for empty or unparseable input. Otherwise each photo row holds the JSON fields
	 * plus a PhotoURL resolved through buildImageUrl.
	 */
	public static ArrayList parsePhotos(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                // Records with an empty PhotoGuid are skipped before buildImageUrl runs. This
                // matters because the built-path branch needs at least one GUID character.
                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(18);
            	
            	String PhotoGuid = jsonData.getString("PhotoGuid");            	
            	postRecord.put("PhotoGuid", PhotoGuid);
            	
            	int recordNumber = jsonData.getInt("PhotoID");
            	postRecord.put("PhotoID", recordNumber);
            	
            	String OwnerGuid = jsonData.getString("OwnerGuid");
            	postRecord.put("OwnerGuid", OwnerGuid);
            	
            	String NickName = jsonData.getString("NickName");
            	postRecord.put("NickName", NickName);
            	
            	String Photo = "";
            	// isNull is true for both a missing key and a JSON null. In either case the row
            	// has no Photo key at all, so readers must check containsKey instead of expecting
            	// an empty string.
            	if (!jsonData.isNull("Photo")){
            		Photo = jsonData.getString("Photo");                	
            		postRecord.put("Photo", Photo);
            	}
            	
            	String FileType = jsonData.getString("FileType");
            	postRecord.put("FileType", FileType);
            	
            	String PhotoName = jsonData.getString("PhotoName");
            	postRecord.put("PhotoName", PhotoName);
            	
            	String PhotoDesc = jsonData.getString("PhotoDesc");
            	postRecord.put("PhotoDesc", PhotoDesc);
            	
            	String Tags = jsonData.getString("Tags");
            	postRecord.put("Tags", Tags);
            	
            	// A missing PhotoURL key throws and drops the record. When the value is read,
            	// IsLink decides what is stored. With IsLink 1 the JSON URL is kept. With any
            	// other value it is replaced by the built path, for example ".../A/AB12.jpg" for
            	// GUID "ab12" and "jpg".
            	String PhotoURL = "";
            	if (jsonData.getString("PhotoURL") != null && jsonData.getString("PhotoURL") != "") {
                	PhotoURL = jsonData.getString("PhotoURL");
                	int isLink = jsonData.getInt("IsLink");
                	PhotoURL = buildImageUrl(isLink, PhotoGuid, FileType, PhotoURL);
				}
            	postRecord.put("PhotoURL", PhotoURL);
            	
            	String OriginalSource = jsonData.getString("OriginalSource");
            	postRecord.put("OriginalSource", OriginalSource);
            	
            	// IsLink is read a second time and also stored as its own column. Rows therefore
            	// keep both the resolved URL and the flag that chose it.
            	int IsLink = jsonData.getInt("IsLink");
            	postRecord.put("IsLink", IsLink);
            	
            	int IsPublic = jsonData.getInt("IsPublic");
            	postRecord.put("IsPublic", IsPublic);
            	
            	int SeqNo = jsonData.getInt("SeqNo");            	
            	postRecord.put("SeqNo", SeqNo);
            	
            	// Only DateCreated is formatted in this parser. The row has no DateModified key,
            	// unlike the rows from parsePhotoDetails.
            	String DateCreated = jsonData.getString("DateCreated");  
            	DateCreated = parseJsonDate(DateCreated);
            	postRecord.put("DateCreated", DateCreated);
            	            	
            	int NoOfCmmt = jsonData.getInt("NoOfCmmt");  
            	postRecord.put("NoOfCmmt", NoOfCmmt);
            	
            	jsonListData.add(postRecord);
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	
	/**
	 * Returns null for empty or unparseable input. Otherwise it returns item rows that copy the
	 * JSON fields under the same names. Each row also gets an objectguid copy of ItemGuid and a
	 * constant nodetype.
	 */
	public static ArrayList parseItems(String response){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                // As in the other parsers, a missing ItemGuid key is handled by the catch and an
                // empty one by this skip. Either way the record does not appear in the list.
                if (jsonData.getString("ItemGuid") == null || jsonData.getString("ItemGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(14);
            	
            	int recordNumber = jsonData.getInt("ItemId");
            	postRecord.put("ItemId", recordNumber);
            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	
            	String ItemGuid = jsonData.getString("ItemGuid");
            	postRecord.put("ItemGuid", ItemGuid);
            	
            	String ItemTitle = jsonData.getString("ItemTitle");
            	postRecord.put("ItemTitle", ItemTitle);
            	
            	String ItemDesc = jsonData.getString("ItemDesc");
            	postRecord.put("ItemDesc", ItemDesc);
            	
            	String ItemImage = jsonData.getString("ItemImage");
            	postRecord.put("ItemImage", ItemImage);
            	
            	String ItemType = jsonData.getString("ItemType");
            	postRecord.put("ItemType", ItemType);
            	
            	String contentType = jsonData.getString("ContentType");
            	postRecord.put("ContentType", contentType);
            	
            	String ItemSubType = jsonData.getString("ItemSubType");
            	postRecord.put("ItemSubType", ItemSubType);
            	
            	int IsItemLink = jsonData.getInt("IsItemLink");
            	postRecord.put("IsItemLink", IsItemLink);
            	
            	// ItemUrl is stored as received. No URL is built for items, whatever IsItemLink
            	// holds.
            	String itemUrl = jsonData.getString("ItemUrl");
            	
            	postRecord.put("ItemUrl", itemUrl);
            	
            	// The JSON key here is "Seqno" with a lower-case n. The photo parsers read
            	// "SeqNo", and the lookup is case-sensitive.
            	int seqno = jsonData.getInt("Seqno");
            	postRecord.put("Seqno", seqno);
            	
            	// objectguid repeats ItemGuid under a lower-case key, and nodetype is the same
            	// literal on every row this method returns.
            	postRecord.put("objectguid", ItemGuid);
            	
            	String nodetype = "dt";
            	postRecord.put("nodetype", nodetype);
            	
            	jsonListData.add(postRecord);
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	/**
	 * Expects an envelope object, not an array. It checks StatusCode, then reads ResultList as
	 * text and parses that text again as an array. It returns null for empty input, a non-200
	 * status, an empty list or any parse error. No GUID check is made, so every well-formed
	 * element becomes a row.
	 */
	public static ArrayList parseLocations(String response, Context context){
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		String listResult = "";
		try {
			jsonObject = new JSONObject(response); 			
			// Any status other than 200 returns null, so callers see a failed request the same way
			// as an empty one. A missing StatusCode key throws, is caught below, and also returns
			// null.
			if (jsonObject.getInt("StatusCode") != 200) {
				return jsonListData;
			}
			listResult = jsonObject.getString("ResultList");
			// A ResultList of "[]" returns null here, not an empty list.
			if (listResult == null || listResult.equals("") || listResult.equals("[]")) {
				return jsonListData;
			}
			jsonArray = new JSONArray(listResult); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

            	ContentValues postRecord = new ContentValues(3);
            	
            	// Lat, Address and Lng are read with getString, so coordinates are stored as text
            	// such as "25.03", not as doubles. Readers must convert them.
            	String lat = jsonData.getString("Lat");            	
            	postRecord.put("Lat", lat);
            	
            	String address = jsonData.getString("Address");            	
            	postRecord.put("Address", address);
            	
            	String lng = jsonData.getString("Lng");            	
            	postRecord.put("Lng", lng);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	/**
	 * Returns null for empty or unparseable input. Otherwise each photo-location row holds
	 * coordinates, sizes, titles, the caller's cmdtype, and a Url and LocalFileName chosen by the
	 * record's tp.
	 */
	public static ArrayList parsePhotoLocations(String response, Context context, String cmdtype){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return null;
		}
		
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	String PhotoGuid = jsonData.getString("PhotoGuid");            	
            	
            	String imageUrl = "";
            	String localFileName = "";
            	// tp, CoverImage and FileType are all read before the branch. A record missing any
            	// of the three is dropped even when the chosen branch would not use that value.
            	String tp = jsonData.getString("tp");
            	String coverImage = jsonData.getString("CoverImage");            	
            	String fileType = jsonData.getString("FileType");
            	
            	// equalsIgnoreCase makes "AR", "Trip" and "PLACE" match as well. For ar, trip and
            	// place the local file name is CoverImage as given. Every other tp uses the
            	// upper-cased GUID plus a dot and FileType. For example, tp "x" with GUID "ab12"
            	// and "jpg" gives "AB12.jpg".
            	if (tp.equalsIgnoreCase("ar")) {
                	// The ar branch appends CoverImage straight to the host root. The trip and
                	// place branches put it under the covers folder. CoverImage is not upper-cased
                	// in any of these.
                	imageUrl = "http://photohost.example/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("trip")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("place")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else{
	            	// The empty-GUID skip above guarantees at least one character, so substring(0,
	            	// 1) always has a character to take in this branch.
	            	String p1 = PhotoGuid.substring(0, 1).toUpperCase();
	            	String p2 = PhotoGuid.toUpperCase();
	            	imageUrl = "http://imgcdn.photohost.example/"+p1+"/"+p2+"."+fileType;
	            	localFileName = PhotoGuid.toUpperCase() + "." + fileType;
				}

            	ContentValues postRecord = new ContentValues(10);
            	
            	// LocGuid and PointGuid both receive the JSON PointGuid, so the two columns hold
            	// the same value in every row.
            	String locGuid = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid);
            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	
            	String photoGuid = jsonData.getString("PhotoGuid");
            	postRecord.put("PhotoGuid", photoGuid);          	
            	
            	String fileType1 = jsonData.getString("FileType");
            	postRecord.put("FileType", fileType1);

            	String locGuid1 = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid1);            	
            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");
            	postRecord.put("Lng", lng);
            	
            	// r_lat and r_lng are required doubles. A record missing either is dropped, even
            	// though Latitude and Longitude are present.
            	double r_lat = jsonData.getDouble("r_lat");
            	postRecord.put("r_lat", r_lat);
            	
            	double r_lng = jsonData.getDouble("r_lng");
            	postRecord.put("r_lng", r_lng);
            	
            	String tp1 = jsonData.getString("tp"); 
            	postRecord.put("tp", tp1);
            	
            	int tSize = jsonData.getInt("tSize"); 
            	postRecord.put("tSize", tSize);
            	
            	postRecord.put("Url", imageUrl);
            	
            	// The column names cross over here. PhotoDesc takes the JSON Title, while the
            	// Title column below takes ptTitle.
            	postRecord.put("PhotoDesc", jsonData.getString("Title"));	            	

            	postRecord.put("LocalFileName", localFileName);

            	// ptTitle is stored twice, under ptTitle and under Title, so both columns hold the
            	// same text.
            	String title = jsonData.getString("ptTitle");
            	postRecord.put("ptTitle", title);

            	String title1 = jsonData.getString("ptTitle");
            	postRecord.put("Title", title1);
            	
            	String coverImage1 = jsonData.getString("CoverImage");
            	postRecord.put("CoverImage", coverImage1);
            	
            	// Address is optional. For a missing key or a JSON null the row gets no Address
            	// key, rather than an empty string.
            	if (!jsonData.isNull("Address")){
                	String address = jsonData.getString("Address");            	
                	postRecord.put("Address", address);
            	}
            	
            	if (!jsonData.isNull("PointGuid")){
            		String pointguid2 = jsonData.getString("PointGuid"); 
            		postRecord.put("PointGuid", pointguid2);
            	}
            	
            	// pw and ph are required integers. A record without them is dropped after all the
            	// fields above were already read.
            	int pw = jsonData.getInt("pw"); 
            	postRecord.put("pw", pw);            	
            	
            	int ph = jsonData.getInt("ph"); 
            	postRecord.put("ph", ph);

            	postRecord.put("cmdtype", cmdtype);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	/**
	 * Builds the same photo-location rows as parsePhotoLocations, without cmdtype. It adds
	 * OwnerGuid and FavGuid, and fills Title from the JSON Title instead of ptTitle. It returns
	 * null for empty or unparseable input.
	 */
	public static ArrayList parseFavoritePhotos(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return null;
		}
		
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	String PhotoGuid = jsonData.getString("PhotoGuid");            	
            	
            	String imageUrl = "";
            	String localFileName = "";
            	String tp = jsonData.getString("tp");
            	String coverImage = jsonData.getString("CoverImage");            	
            	String fileType = jsonData.getString("FileType");
            	
            	// The URL and LocalFileName rules match parsePhotoLocations. An ar record uses
            	// CoverImage at the host root, trip and place use the covers folder, and any other
            	// tp uses the upper-cased GUID path.
            	if (tp.equalsIgnoreCase("ar")) {
                	imageUrl = "http://photohost.example/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("trip")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("place")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else{
	            	String p1 = PhotoGuid.substring(0, 1).toUpperCase();
	            	String p2 = PhotoGuid.toUpperCase();
	            	imageUrl = "http://imgcdn.photohost.example/"+p1+"/"+p2+"."+fileType;
	            	localFileName = PhotoGuid.toUpperCase() + "." + fileType;
				}

            	ContentValues postRecord = new ContentValues(14);
            	
            	if (jsonData.getString("OwnerGuid") != null) {
                	String OwnerGuid = jsonData.getString("OwnerGuid");            	
                	postRecord.put("OwnerGuid", OwnerGuid);
				}else
				{
					postRecord.put("OwnerGuid", "");
				}
            	
            	// LocGuid, PointGuid and the later conditional PointGuid all hold the same JSON
            	// PointGuid value.
            	String locGuid = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid);
            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	
            	String photoGuid = jsonData.getString("PhotoGuid");
            	postRecord.put("PhotoGuid", photoGuid);          	
            	
            	String fileType1 = jsonData.getString("FileType");
            	postRecord.put("FileType", fileType1);

            	String locGuid1 = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid1);            	
            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");
            	postRecord.put("Lng", lng);
            	
            	double r_lat = jsonData.getDouble("r_lat");
            	postRecord.put("r_lat", r_lat);
            	
            	double r_lng = jsonData.getDouble("r_lng");
            	postRecord.put("r_lng", r_lng);
            	
            	String tp1 = jsonData.getString("tp"); 
            	postRecord.put("tp", tp1);
            	
            	int tSize = jsonData.getInt("tSize"); 
            	postRecord.put("tSize", tSize);
            	
            	postRecord.put("Url", imageUrl);
            	
            	// PhotoDesc and the Title column below both come from the JSON Title. ptTitle
            	// keeps the separate point title.
            	postRecord.put("PhotoDesc", jsonData.getString("Title"));	            	

            	postRecord.put("LocalFileName", localFileName);

            	String title = jsonData.getString("ptTitle");
            	postRecord.put("ptTitle", title);

            	// isNull covers both a missing FavGuid and a JSON null. In either case the fixed
            	// GUID constant below is written, so every row from this method carries a FavGuid
            	// key.
            	if (jsonData.isNull("FavGuid")) {
					String FavoriteGuid = "00000000-0000-0000-0000-000000000000";
					postRecord.put("FavGuid", FavoriteGuid);
				}else{
					String FavoriteGuid = jsonData.getString("FavGuid");
					postRecord.put("FavGuid", FavoriteGuid);
				}
            	if (jsonData.getString("CoverImage") == null) {
	            	String coverImage1 = "";
	            	postRecord.put("CoverImage", coverImage1);
				}else
				{
	            	String coverImage1 = jsonData.getString("CoverImage");
	            	postRecord.put("CoverImage", coverImage1);
				}
            	
            	// Title comes from the JSON Title here, whereas parsePhotoLocations fills Title
            	// from ptTitle. Callers that mix rows from both should not assume the column means
            	// the same thing.
            	String title1 = jsonData.getString("Title");
            	postRecord.put("Title", title1);            	
            	
            	// Address is optional here as well. A null or missing address leaves the key out
            	// of the row.
            	if (!jsonData.isNull("Address")){
                	String address = jsonData.getString("Address");            	
                	postRecord.put("Address", address);
            	}
            	
            	if (!jsonData.isNull("PointGuid")){
            		String pointguid2 = jsonData.getString("PointGuid"); 
            		postRecord.put("PointGuid", pointguid2);
            	}
            	
            	int pw = jsonData.getInt("pw"); 
            	postRecord.put("pw", pw);            	
            	
            	int ph = jsonData.getInt("ph"); 
            	postRecord.put("ph", ph);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	/**
	 * Maps folder-item JSON onto the item column names used by parseItems. ItemName goes to
	 * ItemTitle, ObjectImg to ItemImage, and IsLink to IsItemLink. The URL stays under "URL"
	 * rather than "ItemUrl". It returns null for empty or unparseable input.
	 */
	public static ArrayList parseFolderItems(String response){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("ItemGuid") == null || jsonData.getString("ItemGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(12);
            	
            	int recordNumber = jsonData.getInt("ItemId");
            	postRecord.put("ItemId", recordNumber);
            	
            	String folderGuid = jsonData.getString("FolderGuid");
            	postRecord.put("FolderGuid", folderGuid);
            	
            	String ItemGuid = jsonData.getString("ItemGuid");
            	postRecord.put("ItemGuid", ItemGuid);
            	
            	// The JSON key is ItemName, but the column is ItemTitle, so rows line up with
            	// those from parseItems.
            	String ItemTitle = jsonData.getString("ItemName");
            	postRecord.put("ItemTitle", ItemTitle);
            	
            	String ItemDesc = jsonData.getString("ItemDesc");
            	postRecord.put("ItemDesc", ItemDesc);
            	
            	String ItemImage = jsonData.getString("ObjectImg");
            	postRecord.put("ItemImage", ItemImage);
            	
            	String ItemType = jsonData.getString("ItemType");
            	postRecord.put("ItemType", ItemType);
            	
            	// ContentType is filled from the JSON ItemType, so in these rows ContentType and
            	// ItemType always hold the same text.
            	String contentType = jsonData.getString("ItemType");
            	postRecord.put("ContentType", contentType);
            	
            	String ItemSubType = jsonData.getString("ItemSubType");
            	postRecord.put("ItemSubType", ItemSubType);
            	
            	// The JSON IsLink flag is stored under IsItemLink, matching the column name
            	// parseItems uses.
            	int IsItemLink = jsonData.getInt("IsLink");            	
            	postRecord.put("IsItemLink", IsItemLink);
            	
            	// The URL is stored under "URL", unlike parseItems, which uses "ItemUrl". Readers
            	// must pick the key by which parser built the row.
            	String itemUrl = jsonData.getString("URL");
            	
            	postRecord.put("URL", itemUrl);
            	
            	int seqno = jsonData.getInt("Seqno");
            	postRecord.put("Seqno", seqno);
            	
            	jsonListData.add(postRecord);
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 
        
        return jsonListData;
	}

	/**
	 * Parses one user object into NickName and Photo values. It returns null for null, "", "[]" or
	 * text that is not a JSON object. An empty object "{}" yields an empty ContentValues, not
	 * null.
	 */
	public static ContentValues parseUser(String response, Context context){
		
		ContentValues jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		// The response must be a single JSON object. An array such as "[{...}]" fails here and
		// returns null.
		JSONObject jsonObject = null;		
		try {
			jsonObject = new JSONObject(response); 			
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ContentValues(2); 
        for(int i = 0; i<jsonObject.length(); i++){ 
            try { 
            	 
            	String nickName = jsonObject.getString("NickName");            	
            	jsonListData.put("NickName", nickName);
            	
            	String photo = jsonObject.getString("Photo");            	
            	jsonListData.put("Photo", photo);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds photo rows for a trip. For cmdtype "newtrip" the placeholder row always comes first.
	 * cmdtype must be non-null, because equalsIgnoreCase is called on it before any other check.
	 */
	public static ArrayList parseTripPhotos(String response, Context context, String cmdtype){
		
		ArrayList jsonListData = null;
		// An empty response is accepted only for "newtrip". For example, cmdtype "newtrip" with
		// response null continues, while cmdtype "view" with response "[]" returns null.
		if (cmdtype.equalsIgnoreCase("newtrip") || (response != null && !response.equals("") && !response.equals("[]"))) {

		} else {
			return null;
		}

		JSONArray jsonArray = null;
		try {
            // For "newtrip" with a null or empty response, an empty array is used so that the
            // placeholder row is still added.
            jsonArray = new JSONArray(response == null || response.equals("") ? "[]" : response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        
        // A new trip starts with an empty placeholder record
        if (cmdtype.equalsIgnoreCase("newtrip")) {
        	// The numeric placeholders are put as int 0, so Lat, Lng, r_lat and r_lng are stored
        	// as Integer here. Parsed rows store them as Double.
        	ContentValues postRecord = new ContentValues(10);
        	
        	String locGuid = "00000000-0000-0000-0000-000000000000";
        	postRecord.put("LocGuid", locGuid);

        	String PointGuid = "00000000-0000-0000-0000-000000000000";
        	postRecord.put("PointGuid", PointGuid);
        	
        	String photoGuid = "00000000-0000-0000-0000-000000000000";
        	postRecord.put("PhotoGuid", photoGuid);          	
        	
        	String fileType1 = "";
        	postRecord.put("FileType", fileType1);

        	String locGuid1 = "00000000-0000-0000-0000-000000000000";
        	postRecord.put("LocGuid", locGuid1);            	
        	
        	postRecord.put("CoverImage", "");
        	
        	int lat = 0;
        	postRecord.put("Lat", lat);
        	
        	int lng = 0;
        	postRecord.put("Lng", lng);
        	
        	int r_lat = 0;
        	postRecord.put("r_lat", r_lat);
        	
        	int r_lng = 0;
        	postRecord.put("r_lng", r_lng);
        	
        	// In this row tp is the literal "newtrip", while parsed rows carry the tp value from
        	// the JSON.
        	String tp1 = "newtrip"; 
        	postRecord.put("tp", tp1);
        	
        	int tSize = 0; 
        	postRecord.put("tSize", tSize);
        	
        	postRecord.put("Url", "");
        	
        	postRecord.put("PhotoDesc", "");

        	postRecord.put("LocalFileName", "");
        	
        	String title1 = "";
        	postRecord.put("Title", title1);
        	
        	String address = "";            	
        	postRecord.put("Address", address);    

        	String pointguid2 = "00000000-0000-0000-0000-000000000000"; 
        	postRecord.put("PointGuid", pointguid2);
        	
        	int pw = 0; 
        	postRecord.put("pw", pw);            	

        	int ph = 0; 
        	postRecord.put("ph", ph);

        	jsonListData.add(postRecord);
		}
        
        // Parsed photos are appended after the placeholder. For "newtrip" the placeholder is
        // therefore at index 0, and a response of "[]" yields a one-row list.
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	String PhotoGuid = jsonData.getString("PhotoGuid");            	
            	
            	String imageUrl = "";
            	String localFileName = "";
            	String tp = jsonData.getString("tp");
            	String coverImage = jsonData.getString("CoverImage");            	
            	String fileType = jsonData.getString("FileType");
            	
            	// The URL and file-name rules are the same as in parsePhotoLocations. A
            	// case-insensitive tp of ar, trip or place uses CoverImage, and any other tp uses
            	// the upper-cased GUID and FileType.
            	if (tp.equalsIgnoreCase("ar")) {
                	imageUrl = "http://photohost.example/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("trip")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("place")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else{
	            	String p1 = PhotoGuid.substring(0, 1).toUpperCase();
	            	String p2 = PhotoGuid.toUpperCase();
	            	imageUrl = "http://imgcdn.photohost.example/"+p1+"/"+p2+"."+fileType;
	            	localFileName = PhotoGuid.toUpperCase() + "." + fileType;
				}

            	ContentValues postRecord = new ContentValues(10);
            	
            	String locGuid = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid);
            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	
            	String photoGuid = jsonData.getString("PhotoGuid");
            	postRecord.put("PhotoGuid", photoGuid);          	
            	
            	String fileType1 = jsonData.getString("FileType");
            	postRecord.put("FileType", fileType1);

            	String locGuid1 = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid1);            	
            	
            	// CoverImage is read again and stored raw, alongside the Url built from it above.
            	postRecord.put("CoverImage", jsonData.getString("CoverImage"));
            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");
            	postRecord.put("Lng", lng);
            	
            	double r_lat = jsonData.getDouble("r_lat");
            	postRecord.put("r_lat", r_lat);
            	
            	double r_lng = jsonData.getDouble("r_lng");
            	postRecord.put("r_lng", r_lng);
            	
            	String tp1 = jsonData.getString("tp"); 
            	postRecord.put("tp", tp1);
            	
            	int tSize = jsonData.getInt("tSize"); 
            	postRecord.put("tSize", tSize);
            	
            	postRecord.put("Url", imageUrl);
            	
            	// Both PhotoDesc and the Title column take the JSON Title. This parser does not
            	// read ptTitle.
            	postRecord.put("PhotoDesc", jsonData.getString("Title"));	            	

            	postRecord.put("LocalFileName", localFileName);

            	String title1 = jsonData.getString("Title");
            	postRecord.put("Title", title1);            	
            	
            	if (!jsonData.isNull("Address")){
                	String address = jsonData.getString("Address");            	
                	postRecord.put("Address", address);
            	}
            	
            	if (!jsonData.isNull("PointGuid")){
            		String pointguid2 = jsonData.getString("PointGuid"); 
            		postRecord.put("PointGuid", pointguid2);
            	}
            	
            	int pw = jsonData.getInt("pw"); 
            	postRecord.put("pw", pw);            	
            	
            	int ph = jsonData.getInt("ph"); 
            	postRecord.put("ph", ph);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds cover-photo rows. It differs from the other photo parsers in the ar branch, which
	 * places CoverImage under a folder named by its own first character. It copies PointGuid into
	 * ItemGuid and takes PhotoDesc from PhotoName. It returns null for empty or unparseable input.
	 */
	public static ArrayList parseCoverPhotos(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return null;
		}
		
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	String PhotoGuid = jsonData.getString("PhotoGuid");            	
            	
            	String imageUrl = "";
            	String localFileName = "";
            	String tp = jsonData.getString("tp");
            	String coverImage = jsonData.getString("CoverImage");            	
            	String fileType = jsonData.getString("FileType");
            	
            	if (tp.equalsIgnoreCase("ar")) {
            		// A record with an empty CoverImage has no first character for the folder, so it
            		// is skipped.
            		if (coverImage.equals("")) {
            			continue;
            		}
            		// Only the folder letter is upper-cased, and the file name keeps its case. For
            		// example, CoverImage "xy.jpg" gives a URL ending "/X/xy.jpg" and the
            		// LocalFileName "xy.jpg".
            		String p1 = coverImage.substring(0, 1).toUpperCase(); 
                	imageUrl = "http://imgcdn.photohost.example/"+p1+"/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("trip")) {
                	// trip and place behave exactly as in the other photo parsers, using the
                	// covers folder and the raw CoverImage as the file name.
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else if (tp.equalsIgnoreCase("place")) {
                	imageUrl = "http://imgcdn.photohost.example/covers/"+coverImage;
                	localFileName = coverImage;
				}else{
	            	String p1 = PhotoGuid.substring(0, 1).toUpperCase();
	            	String p2 = PhotoGuid.toUpperCase();
	            	imageUrl = "http://imgcdn.photohost.example/"+p1+"/"+p2+"."+fileType;
	            	localFileName = PhotoGuid.toUpperCase() + "." + fileType;
				}

            	ContentValues postRecord = new ContentValues(11);
            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	
            	String photoGuid = jsonData.getString("PhotoGuid");
            	postRecord.put("PhotoGuid", photoGuid);          	
            	
            	String fileType1 = jsonData.getString("FileType");
            	postRecord.put("FileType", fileType1);

            	// LocGuid and PointGuid both hold the JSON PointGuid. This parser reads no r_lat
            	// or r_lng.
            	String locGuid1 = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid1);            	
            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");
            	postRecord.put("Lng", lng);
            	
            	String tp1 = jsonData.getString("tp"); 
            	postRecord.put("tp", tp1);
            	
            	int tSize = jsonData.getInt("tSize"); 
            	postRecord.put("tSize", tSize);
            	
            	postRecord.put("Url", imageUrl);
            	
            	// PhotoDesc comes from the JSON PhotoName here, whereas the location-based parsers
            	// use Title.
            	postRecord.put("PhotoDesc", jsonData.getString("PhotoName"));	            	

            	postRecord.put("LocalFileName", localFileName);

            	// The ItemGuid column is filled with the point's GUID, not an item GUID. Rows from
            	// this method therefore share ItemGuid with their PointGuid.
            	String title = jsonData.getString("PointGuid");
            	postRecord.put("ItemGuid", title);
            	
            	if (!jsonData.isNull("Address")){
                	String address = jsonData.getString("Address");            	
                	postRecord.put("Address", address);
            	}
            	
            	int pw = jsonData.getInt("pw"); 
            	postRecord.put("pw", pw);            	
            	
            	int ph = jsonData.getInt("ph"); 
            	postRecord.put("ph", ph);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	/**
	 * Builds photo-file rows whose Url comes from buildImageUrl and whose LocalFileName comes from
	 * joinWithDot. Each record must carry IsLink, PhotoURL and PhotoName besides the location
	 * fields, or it is dropped. It returns null for empty or unparseable input.
	 */
	public static ArrayList parsePhotoFiles(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return null;
		}
		
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(10);
            	
            	ContentValues locGuidRecord = new ContentValues(3);
            	// Every getString and getDouble on this record throws for a missing key. Any
            	// missing field used here drops the whole record, including its main row.
            	locGuidRecord.put("LocGuid", jsonData.getString("PointGuid"));
            	locGuidRecord.put("PhotoGuid", jsonData.getString("PhotoGuid"));
            	locGuidRecord.put("LastUpdateTime", new Date().getTime());
            	
            	String locGuid = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid);
            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	
            	String photoGuid = jsonData.getString("PhotoGuid");
            	postRecord.put("PhotoGuid", photoGuid);          	
            	
            	String fileType1 = jsonData.getString("FileType");
            	postRecord.put("FileType", fileType1);
            	
            	ContentValues locPhotoRecord = new ContentValues(6);
            	locPhotoRecord.put("LastUpdateTime", new Date().getTime());
            	locPhotoRecord.put("LocGuid", jsonData.getString("PointGuid"));
            	locPhotoRecord.put("Lat", jsonData.getDouble("Latitude"));
            	locPhotoRecord.put("Lng", jsonData.getDouble("Longitude"));
            	locPhotoRecord.put("tp", jsonData.getString("tp"));
            	locPhotoRecord.put("tSize", jsonData.getInt("tSize"));
            	
            	String locGuid1 = jsonData.getString("PointGuid");
            	postRecord.put("LocGuid", locGuid1);            	
            	
            	String pointGuid1 = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", pointGuid1);
            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");
            	postRecord.put("Lng", lng);
            	
            	String tp1 = jsonData.getString("tp"); 
            	postRecord.put("tp", tp1);
            	
            	int tSize = jsonData.getInt("tSize"); 
            	postRecord.put("tSize", tSize);
            	
            	// photoRecord gathers the resolved Url, PhotoDesc and LocalFileName, and the three
            	// getAsString calls below copy those values into the row that is returned.
            	ContentValues photoRecord = new ContentValues(5);
            	photoRecord.put("isDownloaded", 0);
            	photoRecord.put("LastUpdateTime", new Date().getTime());
            	photoRecord.put("PhotoGuid", jsonData.getString("PhotoGuid"));
            	// With IsLink 0, GUID "ab12" and FileType "jpg", the Url ends "/A/AB12.jpg" while
            	// LocalFileName is "ab12.jpg". Unlike parsePhotoLocations, the local name keeps
            	// the GUID's original case. With IsLink 1 the Url is PhotoURL unchanged.
            	photoRecord.put("Url", buildImageUrl(jsonData.getInt("IsLink"), jsonData.getString("PhotoGuid"), jsonData.getString("FileType"), jsonData.getString("PhotoURL")));
            	photoRecord.put("PhotoDesc", jsonData.getString("PhotoName"));
            	photoRecord.put("LocalFileName", joinWithDot(jsonData.getString("PhotoGuid"), jsonData.getString("FileType"), jsonData.getString("PhotoURL")));
            	
            	postRecord.put("Url", photoRecord.getAsString("Url"));            	
            	postRecord.put("PhotoDesc", photoRecord.getAsString("PhotoDesc"));	            	
            	postRecord.put("LocalFileName", photoRecord.getAsString("LocalFileName"));
            	
            	int pw = jsonData.getInt("pw"); 
            	postRecord.put("pw", pw);            	
            	
            	int ph = jsonData.getInt("ph"); 
            	postRecord.put("ph", ph);
            	
            	// ptTitle is required, and the record is dropped if it is missing. Address below
            	// stays optional.
            	String ptTitle = jsonData.getString("ptTitle"); 
            	postRecord.put("ptTitle", ptTitle);
            	
            	if (!jsonData.isNull("Address")){
                	String address = jsonData.getString("Address");            	
                	postRecord.put("Address", address);
            	}

            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}
	
	
	/**
	 * Builds full photo-detail rows with both dates formatted. PhotoURL is stored raw rather than
	 * passed through buildImageUrl, and FavGuid is required. It returns null for empty or
	 * unparseable input.
	 */
	public static ArrayList parsePhotoDetails(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PhotoGuid") == null || jsonData.getString("PhotoGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(18);
            	
            	String OwnerGuid = jsonData.getString("OwnerGuid");
            	postRecord.put("OwnerGuid", OwnerGuid);
            	
            	String NickName = jsonData.getString("NickName");
            	postRecord.put("NickName", NickName);
            	
            	// Photo is read with getString here, so unlike parsePhotos a record without a
            	// Photo key is dropped instead of stored without it.
            	String Photo = jsonData.getString("Photo");
            	postRecord.put("Photo", Photo);
            	
            	String PhotoGuid = jsonData.getString("PhotoGuid");            	
            	postRecord.put("PhotoGuid", PhotoGuid);
            	
            	int recordNumber = jsonData.getInt("PhotoID");
            	postRecord.put("PhotoID", recordNumber);
            	
            	String FileType = jsonData.getString("FileType");
            	postRecord.put("FileType", FileType);
            	
            	String PhotoName = jsonData.getString("PhotoName");
            	postRecord.put("PhotoName", PhotoName);
            	
            	String PhotoDesc = jsonData.getString("PhotoDesc");
            	postRecord.put("PhotoDesc", PhotoDesc);
            	
            	String contentType = jsonData.getString("ContentType");
            	postRecord.put("ContentType", contentType);
            	
            	String Tags = jsonData.getString("Tags");
            	postRecord.put("Tags", Tags);
            	
            	// The URL is kept as received, whatever IsLink holds, unlike parsePhotos, which
            	// resolves it through buildImageUrl.
            	String PhotoURL = jsonData.getString("PhotoURL");
            	postRecord.put("PhotoURL", PhotoURL);
            	
            	String OriginalSource = jsonData.getString("OriginalSource");
            	postRecord.put("OriginalSource", OriginalSource);
            	
            	int IsLink = jsonData.getInt("IsLink");
            	postRecord.put("IsLink", IsLink);
            	
            	int SeqNo = jsonData.getInt("SeqNo");            	
            	postRecord.put("SeqNo", SeqNo);
            	
            	String FileLocGuid = jsonData.getString("FileLocGuid");
            	postRecord.put("FileLocGuid", FileLocGuid);

            	String DateCreated = jsonData.getString("DateCreated");  
            	DateCreated = parseJsonDate(DateCreated);
            	postRecord.put("DateCreated", DateCreated);
            	            	
            	String DateModified = jsonData.getString("DateModified");
            	DateModified = parseJsonDate(DateModified);
            	postRecord.put("DateModified", DateModified);
            	            		
                int NoOfCmmt = jsonData.getInt("NoOfCmmt");  
            	postRecord.put("NoOfCmmt", NoOfCmmt);

            	// FavGuid has no default in this parser. A missing key throws and drops the
            	// record, unlike parseFavoritePhotos, which writes a fixed GUID instead.
            	String favoriteGuid = jsonData.getString("FavGuid");
            	postRecord.put("FavGuid", favoriteGuid);

            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds place rows from point JSON. PointGuid becomes PlaceGuid and PointId becomes PlaceId.
	 * Several fields are optional, while IsPublic, NoOfCmmt and FavGuid are required. It returns
	 * null for empty or unparseable input.
	 */
	public static ArrayList parsePlaces(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PointGuid") == null || jsonData.getString("PointGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(18);
            	
            	String PlaceGuid = jsonData.getString("PointGuid");            	
            	postRecord.put("PlaceGuid", PlaceGuid);
            	
            	String title = jsonData.getString("Title");
            	postRecord.put("Title", title);
            	
            	String address = jsonData.getString("Address");
            	postRecord.put("Address", address);
            	
            	// PlaceId is written only when PointId is present and not null. Rows may lack it,
            	// which parseMapPoints never allows.
            	if (!jsonData.isNull("PointId")){
            		int pointId = jsonData.getInt("PointId");
            		postRecord.put("PlaceId", pointId);
            	}
            	
            	String memo = jsonData.getString("Memo");
            	postRecord.put("Memo", memo);
            	
            	String coverImage = jsonData.getString("CoverImage");
            	postRecord.put("CoverImage", coverImage);
            	
            	String ownerGuid = jsonData.getString("OwnerGuid");
            	postRecord.put("OwnerGuid", ownerGuid);
            	
            	int userZoomLevel = jsonData.getInt("UserZoomLevel");
            	postRecord.put("UserZoomLevel", userZoomLevel);
            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");            	
            	postRecord.put("Lng", lng);
            	
            	String dateCreated = jsonData.getString("DateCreated");
            	dateCreated = parseJsonDate(dateCreated);
            	postRecord.put("DateCreated", dateCreated);
            	            	
            	if (!jsonData.isNull("NickName")){
                	String nickName = jsonData.getString("NickName");            	
                	postRecord.put("NickName", nickName);	
            	}
            	
            	if (!jsonData.isNull("Photo")){
                	String photo = jsonData.getString("Photo");            	
                	postRecord.put("Photo", photo);	
            	}
            		
            	// A null or missing ItemCount leaves the key out, whereas parsePoints writes 0 in
            	// the same case.
            	if (!jsonData.isNull("ItemCount")){
            		int recordNumber = jsonData.getInt("ItemCount");
            		postRecord.put("ItemCount", recordNumber);
            	}

            	if (!jsonData.isNull("PointType")){
            		int pointType = jsonData.getInt("PointType");
            		postRecord.put("PointType", pointType);
            	}
            	
            	int isPublic = jsonData.getInt("IsPublic");
            	postRecord.put("IsPublic", isPublic);

            	int noOfCmmt = jsonData.getInt("NoOfCmmt");
            	postRecord.put("NoOfCmmt", noOfCmmt);

            	// FavGuid is required here. A place record without it is dropped.
            	String favoriteGuid = jsonData.getString("FavGuid");
            	postRecord.put("FavGuid", favoriteGuid);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds folder rows. CustomFolderName goes to Title, CustomFolderDesc to Memo, and OwnerId to
	 * OwnerGuid, so folder rows share column names with place rows. It returns null for empty or
	 * unparseable input.
	 */
	public static ArrayList parseFolders(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("FolderGuid") == null || jsonData.getString("FolderGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(18);
            	
            	String PlaceGuid = jsonData.getString("FolderGuid");            	
            	postRecord.put("FolderGuid", PlaceGuid);
            	
            	String title = jsonData.getString("CustomFolderName");
            	postRecord.put("Title", title);
            	
            	String memo = jsonData.getString("CustomFolderDesc");
            	postRecord.put("Memo", memo);
            	
            	if (!jsonData.isNull("Photo")){
            		String photoUrl = jsonData.getString("Photo");
            		postRecord.put("Photo", photoUrl);
            	}
            	
            	String coverImage = jsonData.getString("CoverImage");
            	postRecord.put("CoverImage", coverImage);
            		            	
            	// The JSON key is OwnerId, but the value is stored under OwnerGuid.
            	String ownerGuid = jsonData.getString("OwnerId");
            	postRecord.put("OwnerGuid", ownerGuid);

            	String dateCreated = jsonData.getString("DateCreated");
            	dateCreated = parseJsonDate(dateCreated);
            	postRecord.put("DateCreated", dateCreated);
            	            	
            	if (!jsonData.isNull("NickName")){
                	String nickName = jsonData.getString("NickName");            	
                	postRecord.put("NickName", nickName);	
            	}

            	// NoOfCmmt is optional for folders but required in parsePlaces and parseMapPoints.
            	if (!jsonData.isNull("NoOfCmmt")){
                	int noOfCmmt = jsonData.getInt("NoOfCmmt");
                	postRecord.put("NoOfCmmt", noOfCmmt);
				}

            	String favoriteGuid = jsonData.getString("FavGuid");
            	postRecord.put("FavGuid", favoriteGuid);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds album rows. Owner, nickname, visibility, image, photo and count fields are optional.
	 * AlbumGuid, AlbumId, AlbumName, AlbumDesc and both dates are required. It returns null for
	 * empty or unparseable input.
	 */
	public static ArrayList parseAlbums(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("AlbumGuid") == null || jsonData.getString("AlbumGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(12);
            	
            	// Each isNull check below leaves its key out of the row when the JSON value is
            	// missing or null, rather than storing an empty string or 0.
            	if (!jsonData.isNull("OwnerGuid")){
                	String OwnerGuid = jsonData.getString("OwnerGuid");            	
                	postRecord.put("OwnerGuid", OwnerGuid);
            	}

            	if (!jsonData.isNull("NickName")){
                	String nickname = jsonData.getString("NickName");            	
                	postRecord.put("NickName", nickname);
            	}

            	String AlbumGuid = jsonData.getString("AlbumGuid");            	
                postRecord.put("AlbumGuid", AlbumGuid);

                int AlbumId = jsonData.getInt("AlbumId");            	
                postRecord.put("AlbumId", AlbumId);

                if (!jsonData.isNull("IsPublic")){
                	int IsPublic = jsonData.getInt("IsPublic");            	
                    postRecord.put("IsPublic", IsPublic);
            	}
                
                String AlbumName = jsonData.getString("AlbumName");            	
                postRecord.put("AlbumName", AlbumName);

                String AlbumDesc = jsonData.getString("AlbumDesc");            	
                postRecord.put("AlbumDesc", AlbumDesc);
                
                if (!jsonData.isNull("AlbumImageFile")){
                	String AlbumImageFile = jsonData.getString("AlbumImageFile");            	
                	postRecord.put("AlbumImageFile", AlbumImageFile);
            	}

                if (!jsonData.isNull("Photo")){
                	String Photo = jsonData.getString("Photo");            	
                	postRecord.put("Photo", Photo);
            	}
            	
                if (!jsonData.isNull("NoOfCmmt")){
                	int NoOfCmmt = jsonData.getInt("NoOfCmmt");      
                	postRecord.put("NoOfCmmt", NoOfCmmt);
            	}

                if (!jsonData.isNull("NoOfPhotos")){
                	int NoOfPhotos = jsonData.getInt("NoOfPhotos");            	            			
                	postRecord.put("NoOfPhotos", NoOfPhotos);
            	}
            	
                // Both dates are required and formatted. A malformed value throws
                // NumberFormatException from parseJsonDate, which this loop does not catch.
                String DateCreated = jsonData.getString("DateCreated");  
            	DateCreated = parseJsonDate(DateCreated);
            	postRecord.put("DateCreated", DateCreated);
            	
            	String DateModified = jsonData.getString("DateModified");   
            	DateModified = parseJsonDate(DateModified);
            	postRecord.put("DateModified", DateModified);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds comment rows without the empty-GUID skip that parseComments applies. ObjectId is
	 * renamed to ObjectGuid and Comment to Memo. It returns null for empty or unparseable input.
	 */
	public static ArrayList parseObjectComments(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

            	// A record with an empty CommentGuid is kept here. Only a missing or mistyped
            	// field drops a record.
            	ContentValues postRecord = new ContentValues(16);
            	            	
            	String CommentGuid = jsonData.getString("CommentGuid");            	
                postRecord.put("CommentGuid", CommentGuid);

                String ObjectGuid = jsonData.getString("ObjectId");            	
                postRecord.put("ObjectGuid", ObjectGuid);            	

                String ObjectType = jsonData.getString("ObjectType");            	
                postRecord.put("ObjectType", ObjectType);            	

                String Memo = jsonData.getString("Comment");            	
                postRecord.put("Memo", Memo);

                String OwnerGuid = jsonData.getString("OwnerGuid");            	
                postRecord.put("OwnerGuid", OwnerGuid);

                String NickName = jsonData.getString("NickName");            	
                postRecord.put("NickName", NickName);

                String DateCreated = jsonData.getString("DateCreated");  
            	DateCreated = parseJsonDate(DateCreated);
            	postRecord.put("DateCreated", DateCreated);
            	
            	jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

	/**
	 * Builds map-point rows in which every field is required. PointId is stored under both PlaceId
	 * and PointId, and the lower-case JSON key "nickname" becomes the NickName column. It returns
	 * null for empty or unparseable input.
	 */
	public static ArrayList parseMapPoints(String response, Context context, FavesDatabaseHelper favesDatabase){
		
		ArrayList jsonListData = null;
		if (response == null || response.equals("") || response.equals("[]")) {
			return jsonListData;
		}
		JSONArray jsonArray = null;
		try {
            jsonArray = new JSONArray(response); 
        } catch (Exception e) { 
            e.printStackTrace();
            return jsonListData;
        } 
        
        jsonListData = new ArrayList(); 
        for(int i = 0; i<jsonArray.length(); i++){ 
            try { 
                JSONObject jsonData = (JSONObject)jsonArray.get(i);

                if (jsonData.getString("PointGuid") == null || jsonData.getString("PointGuid").equals("")) {
                	continue;
				}
                
            	ContentValues postRecord = new ContentValues(16);
            	
            	int pointId = jsonData.getInt("PointId");            	
            	postRecord.put("PlaceId", pointId);
            	            	
            	String PointGuid = jsonData.getString("PointGuid");
            	postRecord.put("PointGuid", PointGuid);
            	            	
            	String title = jsonData.getString("Title");
            	postRecord.put("Title", title);
            	
            	String memo = jsonData.getString("Memo");
            	postRecord.put("Memo", memo);
            	
            	String address = jsonData.getString("Address");
            	postRecord.put("Address", address);          	
            	
            	// ItemCount is required here. A point without it is dropped, while parsePoints
            	// would store 0.
            	int itemCount = jsonData.getInt("ItemCount");
            	postRecord.put("ItemCount", itemCount);
            	            	
            	int pointId1 = jsonData.getInt("PointId");
            	postRecord.put("PointId", pointId1);
            	
            	String ownerGuid = jsonData.getString("OwnerGuid");
            	postRecord.put("OwnerGuid", ownerGuid);
            	            	
            	double lat = jsonData.getDouble("Latitude");
            	postRecord.put("Lat", lat);
            	
            	double lng = jsonData.getDouble("Longitude");            	
            	postRecord.put("Lng", lng);
            	            	            	
            	int pointType = jsonData.getInt("PointType");
            	postRecord.put("PointType", pointType);
            	        	
            	int isPublic = jsonData.getInt("IsPublic");
            	postRecord.put("IsPublic", isPublic);
            	            	
            	String dateCreated = jsonData.getString("DateCreated");
            	dateCreated = parseJsonDate(dateCreated);
            	postRecord.put("DateCreated", dateCreated);
            	            	
            	int userZoomLevel = jsonData.getInt("UserZoomLevel");
            	postRecord.put("UserZoomLevel", userZoomLevel);
            	
                int noOfCmmt = jsonData.getInt("NoOfCmmt");
            	postRecord.put("NoOfCmmt", noOfCmmt);

            	// Key lookup is case-sensitive. A record that has "NickName" but no "nickname"
            	// throws here, and the whole point is dropped.
            	String nickName = jsonData.getString("nickname");
            	postRecord.put("NickName", nickName);
            	
        		jsonListData.add(postRecord);
            	
            } catch (JSONException e) { 
                e.printStackTrace();
            } 
        } 

        return jsonListData;
	}

}
