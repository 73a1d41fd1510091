/*
 * Loads one page of list items off the UI thread and adds them to the list in SampleActivity. The
 * Bundle and page number passed to execute choose one of many server query methods on
 * handler.ashx. The returned text goes through MapDataParser into ContentValues records, which are
 * turned into ListItem objects. On the UI thread, showResult appends them to activity.adapter,
 * advances activity.page and shows or hides the header and search bars. It then clears
 * SampleActivity.asyncRunning under SampleActivity.lock. The task reads and writes activity fields
 * (listType, catGuid, page) from both threads, and cmdType is set in the background step and read
 * back in showResult.
 */
package mapactivity.mappinboard;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lurencun.android.system.ActivityUtil;

import java.util.ArrayList;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.FavesDatabaseHelper;
import mapactivity.mappinboard.internallib.ListItem;
import mapactivity.mappinboard.internallib.MapDataParser;
import mapactivity.mappinboard.internallib.HttpUtil;

/**
 * The first execute argument must be a Bundle and the second an Integer page number; the task
 * produces the list handed to onPostExecute.
 */
public class PointsLoadTask extends AsyncTask<Object , Object, ArrayList<ListItem>> {
	/**
	 * Owning activity that supplies the context, login guid, adapter and views, and receives the
	 * loaded items.
	 */
	final SampleActivity activity;
	/**
	 * Set when loading starts; used only in the finish log message.
	 */
	long _startTime = 0;
	/**
	 * Set from the Bundle in loadPoints and read again in showResult; it stays -1 until loadPoints
	 * runs.
	 */
	int cmdType =-1;

	public PointsLoadTask(SampleActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Returns null on a network error or any exception during fetch or parse. Returns an empty
	 * list for an unhandled command type or a missing owner guid. Otherwise it returns one
	 * ListItem per parsed record.
	 */
	protected ArrayList<ListItem> loadPoints(Object ...v) {
		_startTime = System.currentTimeMillis();		
		ArrayList<ListItem> data = new ArrayList<ListItem>();

		Context c = activity;
		// v[0] and v[1] are cast without checks, so a wrong argument type throws
		// ClassCastException outside the try block.
		Bundle params = (Bundle) v[0];

		int page = ((Integer)v[1]).intValue();

		cmdType = 10002;
		
		final double lat = params.getDouble("lat");
		final double lng = params.getDouble("lng");
		final double distance = params.getDouble("distance");
		final double llat = params.getDouble("llat");
		final double llng = params.getDouble("llng");
		final double rlat = params.getDouble("rlat");
		final double rlng = params.getDouble("rlng");
		// Bundle.getInt returns 0 when "cmd_type" is absent, and no branch below handles 0, so
		// that case yields an empty list.
		cmdType = params.getInt("cmd_type");
		
		// These activity fields are written here on the worker thread and later read by showResult
		// and by the 10011 branches below.
		activity.listType = params.getString("cmdtype");
		activity.catGuid = params.getString("catguid");
		
		final String slat1 = Double.toString(llat);
		final String slng1 = Double.toString(llng);
		final String slat2 = Double.toString(rlat);
		final String slng2 = Double.toString(rlng);

		String guid = "00000000-0000-0000-0000-000000000000";

		// Only these command types, or a "my" list type, take the owner guid from the Bundle. If
		// "userguid" is missing, Bundle.getString yields null, which the owner branches further
		// down turn into an empty result.
		if (cmdType == 10010
			|| cmdType == 10015
			|| cmdType == 10016
			|| cmdType == 10017
			|| cmdType == 10005
			|| activity.listType.equals("my")
			|| cmdType == 10009
			|| cmdType == 10035
			|| cmdType == 10045
			) {
			guid = params.getString("userguid");
		}

		// Trip or category guid passed as "&t=" / "&cat=" for some commands
		String filterGuid;
		if (cmdType == 10060) {
			filterGuid = params.getString("tripguid");
		}
		else
		{
			if (cmdType == 10080
					|| cmdType == 10085
					|| cmdType == 10090)
			{
				filterGuid = params.getString("catguid");
			}
			else
			{
				filterGuid = "";
			}
		}

		// Every request goes to this base URL plus "handler.ashx", with the query string built per
		// command type.
		String server = c.getResources().getString(R.string.handler_server_url);

		String pn = Integer.toString(page);

		// The helper is passed into each MapDataParser call below.
		FavesDatabaseHelper dbhelper = new FavesDatabaseHelper(c, "MapDataDB", null, 2);
		ArrayList<ContentValues> photos = null;
		String xmlStr;

		try {

			// Each branch requests 30 items per page. Some methods name the paging fields
			// pagenum/pagesize and others n/ps.
			if (cmdType == 10002) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getwfobjects_m&pagenum=" + pn + "&pagesize=30");
			} else if (cmdType == 10072) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfeatplace_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10073) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfeatmap_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10095) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwphotos_m&owid=" + activity.loginUserGuid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10100) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwpoints_m&owid=" + activity.loginUserGuid + "&cat=" + filterGuid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10105) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwtrips_m&owid=" + activity.loginUserGuid + "&cat=" + filterGuid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10080) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getphotosbycat_m&owid=" + guid + "&cat=" + filterGuid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10085) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getpointsbycat_m&owid=" + guid + "&cat=" + filterGuid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10090) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripsbycat_m&owid=" + guid + "&cat=" + filterGuid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10060) {
				// Only page 1 makes a request for this command type. Later pages skip the network
				// call and hand the parser no content, so no further items are expected.
				if (page == 1) {
					if (activity.loginUserGuid != null
							&& !activity.loginUserGuid.equalsIgnoreCase(""))
						xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripbyid_m&owid=" + activity.loginUserGuid + "&t=" + filterGuid + "&n=" + pn + "&ps=30");
					else
						xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripbyid_m&owid=" + guid + "&t=" + filterGuid + "&n=" + pn + "&ps=30");
				} else {
					xmlStr = "";
				}
			} else if (cmdType == 10009) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getmobilefavesbyowner&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10030) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getallplace_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10035) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getmyplace_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10040) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getallmap_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10045) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getmymap_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10050) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getscnars_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10200) {
				// The area-based methods from here on send the bounding-box corners as
				// Double.toString text, such as "31.2345".
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getwfobjects_ar_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
						"&rlng=" + slng2 + "&pagenum=" + pn + "&pagesize=30"
				);
			} else if (cmdType == 10074) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfeatdest_m&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10205) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfeatplacebyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
						"&rlng=" + slng2 + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10210) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfeattripbyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
						"&rlng=" + slng2 + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10220) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwphotobyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
						"&rlng=" + slng2 + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10225) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwplbyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
						"&rlng=" + slng2 + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10230) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwtripbyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
						"&rlng=" + slng2 + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10011) {

				// For this command type the "my" and "cat" requests send the corners as integer
				// micro-degrees. For example, 31.2345678 * 1000000 truncates to 31234567, and
				// -121.5 becomes -121500000. The other list types reuse the decimal strings.
				int nlat1 = (int) (llat * 1000000);
				int nlng1 = (int) (llng * 1000000);
				int nlat2 = (int) (rlat * 1000000);
				int nlng2 = (int) (rlng * 1000000);
				String slat11 = Integer.toString(nlat1);
				String slng11 = Integer.toString(nlng1);
				String slat22 = Integer.toString(nlat2);
				String slng22 = Integer.toString(nlng2);

				if (activity.listType.equals("my")) {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getphotorangebyowner&owid=" + guid + "&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 + "&rlng=" + slng22 + "&n=" + pn + "&ps=30");
				} else {
					if (activity.listType.equalsIgnoreCase("cat")
							&& !activity.catGuid.equalsIgnoreCase("")) {
						xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getphotobyareabycat&cat=" + activity.catGuid + "&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 + "&rlng=" + slng22 + "&n=" + pn + "&ps=30");
					} else if (activity.listType.equalsIgnoreCase("feat")) {
						xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfeatplacebyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
								"&rlng=" + slng2 + "&n=" + pn + "&ps=30");

					} else if (activity.listType.equalsIgnoreCase("folwpl")) {
						xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getfolwplbyarea_m&owid=" + activity.loginUserGuid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 +
								"&rlng=" + slng2 + "&n=" + pn + "&ps=30");

					} else {
						xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacebyarea&owid=" + guid + "&llat=" + slat1 + "&llng=" + slng1 + "&rlat=" + slat2 + "&rlng=" + slng2 + "&n=" + pn + "&ps=30");
					}
				}

			} else if (cmdType == 10001) {
				// The centre point is scaled the same way, and the distance is truncated to a
				// whole number before sending.
				final String slat = Integer.toString((int) (lat * 1000000));
				final String slng = Integer.toString((int) (lng * 1000000));
				final String sdistance = Integer.toString((int) distance);

				if (activity.listType.equals("my")) {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getphotorangebyowner&owid=" + guid + "&lat=" + slat + "&lng=" + slng + "&n=" + pn + "&ps=30" + "&dis=" + sdistance + "&p=1");
				} else {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getphotorange&lat=" + slat + "&lng=" + slng + "&n=" + pn + "&ps=30" + "&dis=" + sdistance + "&p=1");
				}
			} else if (cmdType == 10008) {
				int nlat1 = (int) (llat * 1000000);
				int nlng1 = (int) (llng * 1000000);
				int nlat2 = (int) (rlat * 1000000);
				int nlng2 = (int) (rlng * 1000000);
				String slat11 = Integer.toString(nlat1);
				String slng11 = Integer.toString(nlng1);
				String slat22 = Integer.toString(nlat2);
				String slng22 = Integer.toString(nlng2);
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getphotobyarea&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 + "&rlng=" + slng22 + "&n=" + pn + "&ps=30" + "&p=1");
			} else if (cmdType == 10018) {
				// Sends activity.arValue as the "ar" parameter.
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getardest_m&owid=" + guid + "&ar=" + activity.arValue + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10015) {
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacesbyowner&owid=" + guid + "&n=" + pn + "&ps=30");
			} else if (cmdType == 10069) {
				String slat11 = String.valueOf(llat);
				String slng11 = String.valueOf(llng);
				String slat22 = String.valueOf(rlat);
				String slng22 = String.valueOf(rlng);

				if (activity.listType.equalsIgnoreCase("cat")
						&& !activity.catGuid.equalsIgnoreCase("")) {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacebyareabycat&owid=" + guid + "&cat=" + activity.catGuid + "&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 +
							"&rlng=" + slng22 + "&n=" + pn + "&ps=30");
				} else {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacebyarea&owid=" + guid + "&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 + "&rlng=" + slng22 + "&n=" + pn + "&ps=30");
				}

			} else if (cmdType == 10070) {
				String slat11 = String.valueOf(llat);
				String slng11 = String.valueOf(llng);
				String slat22 = String.valueOf(rlat);
				String slng22 = String.valueOf(rlng);

				if (activity.listType.equalsIgnoreCase("cat")
						&& !activity.catGuid.equalsIgnoreCase("")) {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripbyareabycat&cat=" + activity.catGuid + "&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 +
							"&rlng=" + slng22 + "&n=" + pn + "&ps=30");
				} else {
					xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripbyarea&llat=" + slat11 + "&llng=" + slng11 + "&rlat=" + slat22 +
							"&rlng=" + slng22 + "&n=" + pn + "&ps=30");
				}
			}

			else if (cmdType == 10005) {
				// A null guid means the Bundle had no "userguid"; the method returns an empty list
				// rather than querying with a null owner.
				if (guid == null) {
					return data;
				}
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacephotosbyowner&owid=" + guid + "&n=" + pn + "&ps=30");
			}

			else if (cmdType == 10010) {
				if (guid == null) {
					return data;
				}

				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacephotosbyowner&owid=" + guid + "&n=" + pn + "&ps=30" + "&p=1");
			}

			else if (cmdType == 10015) {
				if (guid == null) {
					return data;
				}
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=getplacesbyowner&owid=" + guid + "&n=" + pn + "&ps=30");
			}

			else if (cmdType == 10016) {
				if (guid == null) {
					return data;
				}
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripsbyowner&owid=" + guid + "&n=" + pn + "&ps=30");
			}

			else {
				// Any command type not matched above ends here and returns an empty list without a
				// request.
				if (cmdType != 10017) {
					return data;
				}
				if (guid == null) {
					return data;
				}
				xmlStr = HttpUtil.fetchText(server + "handler.ashx", "meth=gettripsbyowner&owid=" + guid + "&n=" + pn + "&ps=30");
			}

			// A null response or the "NETWORKERROR" marker returns null rather than an empty list,
			// so showResult leaves the adapter and page untouched.
			if (xmlStr == null || xmlStr.equalsIgnoreCase("NETWORKERROR"))
				return null;

			// The parser must match the response shape of the method requested above. Most methods
			// use parseFavoritePhotos, 10009 uses parseCoverPhotos, and 10005, 10010, 10008 and
			// 10001 use parsePhotoFiles.
			if (cmdType == 10002) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10060) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10074
					|| cmdType == 10018
			) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10030
					|| cmdType == 10040
					|| cmdType == 10072
					|| cmdType == 10073
					|| cmdType == 10080
					|| cmdType == 10085
					|| cmdType == 10090
					|| cmdType == 10095
					|| cmdType == 10100
					|| cmdType == 10105) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10050) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10009) {
				photos = MapDataParser.parseCoverPhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10005
					|| cmdType == 10010
			) {
				photos = MapDataParser.parsePhotoFiles(xmlStr, c, dbhelper);
			} else if (cmdType == 10008) {
				photos = MapDataParser.parsePhotoFiles(xmlStr, c, dbhelper);
			} else if (cmdType == 10069
					|| cmdType == 10070
					|| cmdType == 10015
					|| cmdType == 10016
					|| cmdType == 10017
					|| cmdType == 10035
					|| cmdType == 10045) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);

			} else if (cmdType == 10001) {
				if (activity.listType == "") {
					photos = MapDataParser.parsePhotoFiles(xmlStr, c, dbhelper);
				} else {
					photos = MapDataParser.parsePhotoFiles(xmlStr, c, dbhelper);
				}
			} else if (cmdType == 10200
					|| cmdType == 10205
					|| cmdType == 10210
					|| cmdType == 10220
					|| cmdType == 10225
					|| cmdType == 10230
			) {
				photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
			} else if (cmdType == 10011) {
				// For 10011 the parser must match the request chosen above. An empty list type,
				// "feat"/"folwpl" and the getplacebyarea fallback used favourite-style methods.
				// "my" and "cat" with a category guid used photo-file methods.
				if (activity.listType.equalsIgnoreCase("")) {
					photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
				} else {
					if (activity.listType.equals("my")
							|| (activity.listType.equalsIgnoreCase("cat") && !activity.catGuid.equalsIgnoreCase(""))
					) {
						photos = MapDataParser.parsePhotoFiles(xmlStr, c, dbhelper);
					} else {
						photos = MapDataParser.parseFavoritePhotos(xmlStr, c, dbhelper);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}

		// photos stays null when no parse branch matched, and the loop then adds nothing.
		int size = (photos != null) ? photos.size() : 0;
		for (int i = 0; i < size; i++) {
			ListItem li = new ListItem();
			// Each record must carry pw, ph, Url, tp, Lat and Lng, because they are unboxed or
			// dereferenced without null checks, and this loop runs outside the try block.
			int w = (photos.get(i)).getAsInteger("pw");
			int h = (photos.get(i)).getAsInteger("ph");
			float ratio = 1;
			if(h > 0) 
				ratio = (float) w / (float) h;
			// Width is fixed at 230, and height is 230 times pw/ph. For example, pw 300 and ph 600
			// give a ratio of 0.5 and a height of 115. A ph of 0 or less keeps the ratio at 1,
			// giving 230.
			li.photoWidth = 230;
			li.photoHeight = (int) (ratio * 230.0F);

			if((photos.get(i)).getAsString("OwnerGuid")!=null){
				li.ownerGuid = (photos.get(i)).getAsString("OwnerGuid");
			}

			li.pointGuid = (photos.get(i)).getAsString("PointGuid");
			// The case-insensitive check means a URL containing "Photos/" is left unchanged, while
			// any other URL gets "!mp2" appended.
			if(!(photos.get(i)).getAsString("Url").toLowerCase().contains("photos/"))
				li.url = (photos.get(i)).getAsString("Url") + "!mp2";
			else
				li.url = (photos.get(i)).getAsString("Url");
			li.objectGuid = (photos.get(i)).getAsString("PointGuid");
			li.itemType = (photos.get(i)).getAsString("tp");
			li.lat = (photos.get(i)).getAsDouble("Lat");
			li.lng = (photos.get(i)).getAsDouble("Lng");
			// Only "ar" items read the r_lat and r_lng offsets; other items keep whatever ListItem
			// defaults to.
			if(li.itemType.equalsIgnoreCase("ar")) {
				li.offsetLat = (photos.get(i)).getAsDouble("r_lat");
				li.offsetLng = (photos.get(i)).getAsDouble("r_lng");
			}

			// Items of type "place" use the point guid as their photo guid, and all other types
			// use the record's PhotoGuid.
			if(li.itemType.equalsIgnoreCase("place"))
			{
				li.photoGuid = (photos.get(i)).getAsString("PointGuid");
			}
			else {
				li.photoGuid = (photos.get(i)).getAsString("PhotoGuid");
			}
			li.fileType = (photos.get(i)).getAsString("FileType");
			li.description = (photos.get(i)).getAsString("PhotoDesc");
			li.address = (photos.get(i)).getAsString("Address");
			li.title = (photos.get(i)).getAsString("ptTitle");
			// A missing FavGuid becomes an empty string, so showResult can call equalsIgnoreCase
			// on it without a null check.
			if((photos.get(i)).getAsString("FavGuid")!=null)
				li.favGuid = (photos.get(i)).getAsString("FavGuid");
			else li.favGuid="";

			// For 10009 the photo guid is then overwritten with the point guid, whatever the item
			// type.
			if(cmdType == 10009)
				li.photoGuid = li.objectGuid; 
			data.add(li);
		}
		 
		return data;
	}
	
	/**
	 * Runs on the UI thread through onPostExecute. A null or empty result skips all view updates
	 * but still clears the running flag below.
	 */
	protected void showResult(ArrayList<ListItem> data) {
		if (data != null) {
		  if(data.size() > 0){
			 activity.adapter.add(data);
			 // The page counter moves on only after a non-empty result, so a failed or empty load
			 // asks for the same page next time.
			 activity.page++;
			 activity.adapter.notifyDataSetChanged();
			 
			 // For 10060 the trip favourite control is wired up from the first item's favGuid. It
			 // is wired only when that value is non-empty and differs from the placeholder guid,
			 // and only when the view exists in the current layout.
			 if(cmdType == 10060){
				 String guid = "";
				 ListItem li = data.get(0);
				 if(li != null)
					 guid = li.favGuid;
				 AddresseTextView favorite = (AddresseTextView)activity.findViewById(R.id.trip_fav);
				 if(favorite != null && !guid.equalsIgnoreCase("") && !guid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
					 favorite.extraGuid = guid;
				 	 favorite.setOnClickListener(activity.tripAddressClick);
				 	 favorite.setText(activity.context.getResources().getString(R.string.addtofaves));
				 }
			 }
			 // This check uses activity.cmdType, not this task's cmdType field. For the listed
			 // types the search controls are hidden, the h2 header is shown and the list is placed
			 // below it; other types hide the header.
			 if(activity.cmdType == 10010
					 || activity.cmdType == 10015
					 || activity.cmdType == 10016
					 || activity.cmdType == 10017
					 || activity.cmdType == 10008
					 || activity.cmdType == 10069
					 || activity.cmdType == 10070
					 || activity.cmdType == 10011
					 || activity.cmdType == 10002
					 || activity.cmdType == 10072
					 || activity.cmdType == 10073
					 || activity.cmdType == 10005
					 || activity.cmdType == 10035
					 || activity.cmdType == 10045
					 || activity.cmdType == 10009
					 || activity.cmdType == 10080
					 || activity.cmdType == 10085
					 || activity.cmdType == 10090
					 || activity.cmdType == 10095
					 || activity.cmdType == 10100
					 || activity.cmdType == 10105
					 || activity.cmdType == 10220
					 || activity.cmdType == 10225
					 || activity.cmdType == 10230
					 || activity.cmdType == 10200
					 || activity.cmdType == 10205
					 || activity.cmdType == 10210
					 || activity.cmdType == 10074
					 || activity.cmdType == 10018
					 )
			{
				 RelativeLayout searchBar = (RelativeLayout) activity.findViewById(R.id.relative_search_controls);
				 if (searchBar != null) {
					 searchBar.setVisibility(View.GONE);
				 }
				 RelativeLayout h2Bar = (RelativeLayout) activity.findViewById(R.id.h2_layout);
				 h2Bar.setVisibility(View.VISIBLE);
				 // The new layout params replace the list view's previous params wholesale,
				 // leaving only the BELOW rule on h2_layout.
				 RelativeLayout.LayoutParams lps1 = new RelativeLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
				 lps1.addRule(RelativeLayout.BELOW,R.id.h2_layout);
				 activity.columnListView.setLayoutParams(lps1);

			}
			else
			{
				RelativeLayout h2Bar = (RelativeLayout) activity.findViewById(R.id.h2_layout);
				h2Bar.setVisibility(View.GONE);
			 }

			 // Passes the loading-completed string to ActivityUtil.show.
			 ActivityUtil.show(activity, activity.getResources().getString(R.string.loading_completed));
			 // The Handler is created on the UI thread here, so the ActivityRefresher posted to it
			 // runs on that thread 50 ms later.
			 Handler handler = new Handler();
			 handler.postDelayed(new ActivityRefresher(PointsLoadTask.this), 50);
		  }
		}
		
		// The flag is reset in every case, including null and empty results, so another load can
		// begin after this one ends.
		synchronized (SampleActivity.lock) {
	        SampleActivity.asyncRunning = 0;
	        Log.v("async", "Instance " + MapDataParser.formatTimestamp(_startTime) + "Finished.");
	    }
		 
		super.onPostExecute(data);
	}

	@Override
	protected ArrayList<ListItem> doInBackground(Object ... params) {
		return loadPoints(params);
	}

	@Override
	protected void onPostExecute(ArrayList<ListItem> data) {
		showResult(data);
	}
}
