/*
 * Does the slow work for PhotosByAlbumAct on the looper thread that PhotoLoadThread runs, and
 * reports each result to the activity's uiHandler. Message 1 reads the current location and
 * answers with 11; 111 fetches one page of photo records near a point from the server and answers
 * with 1111; 2 downloads, squares and saves the photos of a list and answers with 22 per photo;
 * 2222 downloads one screen-wide photo and answers with 22222. Cases 2 and 111 drop work whose
 * positive batchid no longer equals activity.requestKey, checking again inside their loops.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mapactivity.mappinboard.R;

class PhotoLoadHandler2 extends Handler {
	final PhotosByAlbumAct activity;

	public boolean running;
	public boolean paused;

	public PhotoLoadHandler2(PhotosByAlbumAct mainAct) {
		super();
		activity = mainAct;
		running = false;
		paused = false;
	}

	/**
	 * Rows parsed from the server reply in case 111, each a ContentValues read by keys such as
	 * PointGuid, PhotoGuid, Url and tSize.
	 */
	private ArrayList photoRecords = null;// 数据表行集合

	@Override
	public void handleMessage(Message contextMsg) {
		// Context of the local image loader, used for the location tracker, resources and the
		// database helper.
		Context cxt = activity.localImgLoader.getContext();

		switch (contextMsg.what) {

		case 1:// 获取当前位置坐标
		{
			LocationManager locationManager;
			locationManager = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);

			LocationTracker locationTrack = new LocationTracker(locationManager, cxt);

			Location loc = locationTrack.getLocation2();

			Message f = activity.uiHandler.obtainMessage();
			Bundle localb3 = null;
			if (localb3 == null)
				localb3 = new Bundle();

			// Reply 11 carries this position plus the activity's maxDistance as dis.
			localb3.putDouble("lat", loc.getLatitude());
			localb3.putDouble("lng", loc.getLongitude());
			localb3.putDouble("dis", activity.maxDistance);
			f.setData(localb3);
			f.what = 11;
			activity.uiHandler.sendMessage(f);
		}
			break;
		case 2: {
			Bundle photoBundle = contextMsg.getData();

			// Bundle.getInt gives 0 when batchid is absent, and any batchid of 0 or less skips the
			// staleness check.
			int batchid = photoBundle.getInt("batchid");

			if (batchid > 0 && batchid != activity.requestKey) {
				break;
			}

			ArrayList<Parcelable> urlItems = photoBundle
					.getParcelableArrayList("photo urls");

			// The check is repeated per item so a long run of downloads stops once a newer request
			// changes requestKey; that path returns without calling loadBatch.
			for (int i = 0; i < urlItems.size(); ++i) {

				// 批次已过期，放弃本批
				if (batchid > 0 && batchid != activity.requestKey) {
					return;
				}

				// Only items whose index is above activity.currentBatch are loaded; e.g. with
				// currentBatch 19, indexes 20 onward are fetched and 0 to 19 are skipped.
				if (activity.currentBatch < ((PhotoItem) urlItems.get(i)).index) {// 新数据大于旧数据时，才加载到数据集中
					Bitmap bitmap1 = null;
					Bitmap bitmap2 = null;
					String fileUrl = ((PhotoItem) urlItems.get(i)).url;

					try {
						// The download is scaled to a square of columnWidth; if it throws, bitmap2
						// stays null and the item is still reported, just without a bitmap.
						bitmap1 = HttpUtil.fetchBitmap(fileUrl);
						if(bitmap1!=null)
						{
							bitmap2=PhotosByAlbumAct.scaleBitmapToSquare(bitmap1,activity.columnWidth);
						}
					} catch (IOException e) {

						Log.e("Error", String.valueOf(e.getMessage()));
						e.printStackTrace();
					}

					String fname = (new StringBuilder(
							String.valueOf(((PhotoItem) urlItems.get(i)).photoGuid)))
							.append(".jpg").toString();

					// The scaled bitmap is saved as the photo guid plus .jpg in the
					// place_locatione_folder folder under external storage; nothing is saved when
					// the download failed.
					if (bitmap2 != null) {
						ImageStorage
								.saveBitmap(
										bitmap2,
										(new StringBuilder())
												.append(ImageStorage
														.getExternalStorageDir())
												.append("/")
												.append(activity.getResources().getString(
														R.string.place_locatione_folder))
												.toString(), fname);
					}

					Bundle b = new Bundle();
					PhotoItem item = new PhotoItem();
					item.url = ((PhotoItem) urlItems.get(i)).url;
					item.photoGuid = ((PhotoItem) urlItems.get(i)).photoGuid;
					item.pointGuid = ((PhotoItem) urlItems.get(i)).pointGuid;
					item.index = ((PhotoItem) urlItems.get(i)).index;
					if (activity.currentBatch < item.index) {
						item.placeGuid = ((PhotoItem) urlItems.get(i)).placeGuid;
						item.itemType = ((PhotoItem) urlItems.get(i)).itemType;
						item.description = ((PhotoItem) urlItems.get(i)).description;
						item.bitmap = bitmap2;
						item.status = 0;
						item.fileName = fname;
						item.batchId = ((PhotoItem) urlItems.get(i)).batchId;

						b.putParcelable("photo", item);
						Message imgMessage = activity.uiHandler
								.obtainMessage();
						imgMessage.setData(b);
						imgMessage.what = 22;// 刷新图片
						activity.uiHandler.sendMessage(imgMessage);
					}
				}
			}
			// loadBatch gets the batch id once the whole list has been handled.
			activity.loadBatch(batchid);

			break;
		}

		case 111:// 按距离获取周边图片列表
		{

			Bundle photoBundle = contextMsg.getData();
			int batchid = photoBundle.getInt("batchid");
			if (batchid > 0 && batchid != activity.requestKey) {
				break;
			}

			int LastUrlInUrlList = photoBundle.getInt("LastUrlInUrlList");

			// A position is fetched only once: if any recorded value in activity.photos is at
			// least LastUrlInUrlList the request is dropped, e.g. with 39 recorded, 19 or 39 is
			// skipped but 59 goes ahead. A negative value skips the check.
			boolean f = false;
			if (LastUrlInUrlList >= 0) {
				for (int count = 0; count < activity.photos.size(); count++) {
					if (LastUrlInUrlList <= (Integer) activity.photos.get(count)) {
						f = true;
						break;
					}
				}
			}

			if (f) {// 已请求过
				break;
			}

			// The position is recorded before the fetch, so a fetch that throws is not requested
			// again for the same position.
			activity.photos.add(LastUrlInUrlList);

			double lat = (double) photoBundle.getDouble("lat");
			double lng = (double) photoBundle.getDouble("lng");
			double dis = (double) photoBundle.getDouble("dis");

			// Coordinates go to the server as integer millionths of a degree, e.g. lat 12.5
			// becomes 12500000; the casts truncate toward zero, as for dis.
			String slat = Integer.toString((int) (1E6 * lat));
			String slng = Integer.toString((int) (1E6 * lng));
			String sdis = Integer.toString((int) (dis));
			String ipage;
			int iPage = photoBundle.getInt("ipage");
			int i_count_per_page = photoBundle.getInt("count_per_page");
			ipage = Integer.toString(iPage);
			String sCount = Integer.toString(i_count_per_page);

			int returnCount = -1;

			String response = null;

			String url_photo = "";
			Resources res = cxt.getResources();
			// The base address comes from the host_address resource; the built-in address is used
			// only when getResources returns null.
			if (res != null)
				url_photo = res.getString(R.string.host_address);
			else
				url_photo = "http://m.maphost.example/";
			String appUrl = (new StringBuilder(String.valueOf(url_photo)))
					.append("handler.ashx").toString();

			// p is always 1, while n and ps come from ipage and count_per_page.
			String params = "meth=getphotorange&lat=" + slat + "&lng=" + slng
					+ "&n=" + ipage + "&ps=" + sCount + "&dis=" + sdis + "&p="
					+ 1;
			try {

				response = HttpUtil.fetchText(appUrl, params);
				// Parsing gets a new FavesDatabaseHelper on MapDataDB version 2; any exception in
				// fetch or parse ends the case with no reply to uiHandler.
				photoRecords = MapDataParser.parsePhotoFiles(response, cxt,
						new FavesDatabaseHelper(cxt, "MapDataDB", null, 2));

			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}

			List<PhotoItem> photo_list = new ArrayList<PhotoItem>();
			if (photoRecords != null) {
				int count = photoRecords.size();

				for (int i = 0; i < count; i++) {

					PhotoItem item;

					// 批次已过期，放弃本批
					if (batchid > 0 && batchid != activity.requestKey) {
						return;
					}

					item = new PhotoItem();

					// Indexes continue after LastUrlInUrlList, e.g. with 19 the rows get 20, 21,
					// 22 and so on, which case 2 later compares with currentBatch.
					item.index = (LastUrlInUrlList + 1 + i);
					item.pointGuid = ((ContentValues) photoRecords.get(i))
							.getAsString("PointGuid");
					item.itemType = ((ContentValues) photoRecords.get(i))
							.getAsString("tp");
					item.photoGuid = ((ContentValues) photoRecords.get(i))
							.getAsString("PhotoGuid");
					item.description = ((ContentValues) photoRecords.get(i))
							.getAsString("PhotoDesc");
					item.url = (new StringBuilder(
							String.valueOf(((ContentValues) photoRecords.get(i))
									.getAsString("Url")))).append("!mp")
							.toString();

					item.placeGuid = ((ContentValues) photoRecords.get(i))
							.getAsString("PointGuid");

					// Each item gets the query point, not a position of its own.
					item.latitude = lat;
					item.longitude = lng;

					item.bitmap = null;
					item.batchId = batchid;
					// return_count is the tSize of the first row, or -1 when no rows came back.
					if (returnCount == -1)
						returnCount = ((ContentValues) photoRecords.get(i))
								.getAsInteger("tSize");

					photo_list.add(item);
				}
			}
			
			// Reply 1111 is sent even for an empty list, so the activity hears back unless the
			// fetch failed or the batch went stale.
			Bundle d = new Bundle();
			d.putInt("batchid", batchid);
			d.putInt("return_count", returnCount);
			d.putParcelableArrayList("photolist",(ArrayList<PhotoItem>)photo_list); 
			Message c = activity.uiHandler.obtainMessage();
			c.setData(d);
			c.what = 1111;
			activity.uiHandler.sendMessage(c);
			
		}
			break;
		case 2222: {
				PhotoItem item;
				String photoUrl = contextMsg.getData().getString("photourl");

				Bitmap bitmap2=null;

				// 加载图片
				try {
					
					// A null download ends the case with no reply, while a thrown IOException
					// still replies with a null bitmap.
					bitmap2=HttpUtil.fetchBitmap(photoUrl);

					if (bitmap2==null)
						break;
					
					if(bitmap2!=null)
					{
						// Scaled to screenWidth, where case 2 uses columnWidth.
						bitmap2=PhotosByAlbumAct.scaleBitmapToSquare(bitmap2,activity.screenWidth);
					}
				} catch (IOException e) {
					Log.e("Error", String.valueOf(e.getMessage()));
					e.printStackTrace();
				} 

				Bundle d;
				d = new Bundle();

				item = new PhotoItem();

				item.url = photoUrl;
				item.photoGuid = null;
				item.pointGuid = null;
				// The reply carries only the url and bitmap; index is -1 and the guids are null.
				item.index = -1;
				item.placeGuid = null;
				item.itemType = "";
				item.description = "";
				item.bitmap = bitmap2;
				item.status = 0;

				d.putParcelable("photo", item);
				Message imgMessage = activity.uiHandler.obtainMessage();
				imgMessage.setData(d);
				imgMessage.what = 22222;// 刷新图片
				activity.uiHandler.sendMessage(imgMessage);
			}
			break;

		}
	}
}
