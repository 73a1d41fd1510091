/*
 * Uploads one photo from a file path in a worker Runnable and reports to a caller's Handler. run
 * first calls compressAndUpload, which reads the EXIF rotation, decodes the image at half size,
 * rotates it, caps the longer side at 1024 pixels, encodes JPEG at quality 75 and posts it with
 * the params map as a multipart form. Only if that succeeds does updatePhotoInfo register the
 * photo with the service. Both steps use the same random photoGuid, which also names the uploaded
 * file. The handler receives 60000 with a text message for visible errors, then 60001 on success
 * or 60002 on failure.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ImageUploadTask implements Runnable {
	private Context context = null;
	/**
	 * Used as the request's Content-Type and as the content type given to each FileUpload.
	 */
	private String contentType = "multipart/form-data";
	private String filePath = null;
	private Handler handler = null;
	private String uploadUrl = null;
	private String infoUrl = null;
	private UUID photoGuid = null;
	private String photoFileName = null;
	/**
	 * Sent as text fields in the multipart body, and read by updatePhotoInfo for ownerguid,
	 * pointguid, pointtype and idx.
	 */
	private Map params = null;
	
	public ImageUploadTask(String filePath, Map qParams, Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.filePath = filePath;
		
		// Both addresses are the upload base resource plus a script resource, so the constructor
		// needs a non-null context.
		this.infoUrl = this.context.getResources().getString(R.string.mapservice_upload_baseurl)
			+ this.context.getResources().getString(R.string.mapservice_photoinfoupdate_script);
		this.uploadUrl = this.context.getResources().getString(R.string.mapservice_upload_baseurl)
			+ this.context.getResources().getString(R.string.mapservice_photoupload_script);
		
		// One random guid per task: the upload file is named guid + ".jpg", and updatePhotoInfo
		// sends the same guid as ig.
		this.photoGuid = UUID.randomUUID();
		this.photoFileName = this.photoGuid.toString() + ".jpg";
		params = qParams;
	}
	
	/**
	 * Scales by the two given factors with filtering; if createBitmap returns null, the original
	 * bitmap is returned.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapOrg, float scaleWidth, float scaleHeight) {
		Bitmap bitmap = null;
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		return (bitmap != null)?bitmap:bitmapOrg;
	}
	
	/**
	 * Keeps the aspect ratio by using the given height over the current height on both axes, so a
	 * 2048-high image and 1024 give a factor of 0.5.
	 */
	public static Bitmap scaleBitmapToHeight(Bitmap bitmapOrg, int originalHeight) {
		float scale = (float)originalHeight / (float)bitmapOrg.getHeight();
		return scaleBitmap(bitmapOrg, scale, scale);
	}
	
	/**
	 * Same as the height version, but the factor is the given width over the current width, for
	 * example 1024 / 3000 ≈ 0.341.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap bitmapOrg, int originalWidth) {
		float scale = (float)originalWidth / (float)bitmapOrg.getWidth();		
		return scaleBitmap(bitmapOrg, scale, scale);
	}
	
	private boolean updatePhotoInfo() {
		try {
			String userGuid = "";
			String poiGuid = "";
			String poiType = "";
			String photoGuid = this.photoGuid.toString();

			String output = "";
			String params = "";
			String url = this.infoUrl;
			int index = 0;
			String idx = "";
			
    		// Missing keys leave the empty defaults in place.
    		if(this.params.containsKey("ownerguid")) {
    			userGuid = (String)this.params.get("ownerguid");
    		}
    		
    		if(this.params.containsKey("pointguid")) {
    			poiGuid = (String)this.params.get("pointguid");
    		}
    		
    		if(this.params.containsKey("pointtype")) {
    			poiType = (String)this.params.get("pointtype");
    		}
    		
    		if(this.params.containsKey("idx")) {
    			idx = (String)this.params.get("idx");
    			// A non-numeric idx throws NumberFormatException, which is caught below and makes
    			// the method return false.
    			index = Integer.parseInt(idx);
    		}
			
			// The info request is sent only when pointguid has 36 characters, the length of a
			// hyphenated UUID string; otherwise nothing is sent and the method still returns true.
			if(poiGuid.length() == 36) {
				// A pointtype of "pointguid", in any case, picks uploadphoto_ex; any other value,
				// including empty, picks uploadphoto_ex_draft.
				if(poiType.equalsIgnoreCase("pointguid")) {
					params = "meth=uploadphoto_ex&og=" + userGuid + "&pg=" + poiGuid + "&ig=" + photoGuid + "&it=photo&idx=" + idx;
				} else {
					params = "meth=uploadphoto_ex_draft&og=" + userGuid + "&pg=" + poiGuid + "&ig=" + photoGuid + "&it=photo&idx=" + idx;
				}
				// The output is not read afterwards; success depends only on no exception being
				// thrown.
				output = HttpUtil.fetchText(url, params);
			}

			return true;
		} catch(Exception e) {
			// Errors are reported through MobclickAgent before returning false.
			MobclickAgent.reportError(this.context, e);
		}
    	return false;
	}
	
	private boolean compressAndUpload(String filePath, String fileName) {
		try {
			// Without mounted external storage the user gets a 60000 message, and run then sends
			// 60002 as well.
			if(!ImageStorage.isExternalStorageMounted()) {
				Message msg = this.handler.obtainMessage();
				msg.what = 60000;
				Bundle b = new Bundle();
				b.putString("msg", context.getResources().getString(R.string.media_unmounted_tip));
				msg.setData(b);
				handler.sendMessage(msg);
				return false;
			}
			// A missing file produces no message of its own, only the 60002 from run.
			if(!ImageStorage.fileExists(filePath)) {
				return false;
			}
			File photoFile = new File(filePath);
			if(photoFile == null) {
				return false;
			}

			FileInputStream fis = null;
			
			ExifInterface exif = new ExifInterface(photoFile.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);         
			int degree = 0;
			// Only the three rotation tags are handled; any other orientation, including flips,
			// leaves degree at 0.
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
               degree = 90;
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
               degree = 180;
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
               degree = 270;
            }    
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and half height, so a 4000 x 3000 photo becomes
			// 2000 x 1500 before rotation.
			opt.inSampleSize = 2;
			fis = new FileInputStream(photoFile);
			Bitmap src = BitmapFactory.decodeStream(fis, null, opt);
			// Applies the EXIF rotation, so for a 90- or 270-degree photo width and height swap
			// here.
			Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Caps the longer side at 1024: in the example, 2000 x 1500 is wider than tall, so it
			// is scaled by 1024 / 2000 = 0.512 to 1024 x 768; images within 1024 on both sides
			// stay as decoded.
			if(width > 1024 || height > 1024) {
				if(width > height) {
					bitmap = scaleBitmapToWidth(bitmap, 1024);
				} else {
					bitmap = scaleBitmapToHeight(bitmap, 1024);
				}
			}
			
			byte[] data = null;
			data = toJpegBytes(bitmap);
			
			// The FileUpload carries the guid-based name, the JPEG bytes, the literal
			// "uploadedFile" and the multipart content type.
			FileUpload fileUpload = new FileUpload(fileName, data, "uploadedFile", this.contentType);
			return postMultipart(uploadUrl, this.params, new FileUpload[]{ fileUpload });
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private byte[] toJpegBytes(Bitmap bitmap)  {
		byte[] bytes = null;
		if(bitmap != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
			bytes = outputStream.toByteArray();
		}
		return bytes;
	}
	
	
	/**
	 * Writes a hand-built multipart/form-data body: one text part per params entry, one part per
	 * file, then the closing boundary. Returns true only for HTTP 200; any other code or an
	 * exception sends a 60000 message to the handler and returns false.
	 */
	public boolean postMultipart(String urlString, Map params, FileUpload[] files){
		try {
			final String boundary = "---------7d4a6d158c9";
			HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();

			// 表示设置本次http请求可以进行读写
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			// 请求的方式
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");

			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					contentType + "; boundary=" + boundary);

			// 首先组拼文本类型的参数
			StringBuilder sb = new StringBuilder();
			// Each entry's key and value are cast to String, so a non-String value throws and ends
			// in the catch below.
			for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				sb.append("--");
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ (String) entry.getKey() + "\"\r\n\r\n");
				sb.append((String) entry.getValue());
				sb.append("\r\n");
			}

			DataOutputStream outStream = new DataOutputStream(conn
					.getOutputStream());
			// All text parts are written in one write, before any file bytes.
			outStream.write(sb.toString().getBytes());

			// 发送文件参数

			for (FileUpload file : files) {
				StringBuilder split = new StringBuilder();
				split.append("Content-Disposition: form-data;");
				// The part's name comes from getFileName and its filename from getName on
				// FileUpload.
				split.append("name=\"" + file.getFileName() + "\";");
				split.append("filename=\"" + file.getName() + "\"");
				split.append("\r\n");
				split.append("\r\n");
				String sendSplit = "--" + boundary + "\r\n"
						+ split.toString();
				outStream.write(sendSplit.getBytes());
				outStream.write(file.getData(), 0, file.getData().length);
				// Each file's bytes end with CRLF so that the next boundary starts on its own
				// line.
				outStream.write("\r\n".getBytes());
			}
			// 请求结束标志
			String endTarget = "--" + boundary + "--\r\n";
			// The boundary followed by two dashes marks the end of the multipart body.
			outStream.write(endTarget.getBytes());
			outStream.flush();
			
			// 得到响应码
			int res = conn.getResponseCode();
			// Any status other than 200 counts as failure, and the message text ends with the
			// code, for example the photo_upload_has_error string followed by "HTTP code:500".
			if (res != 200) {
				Log.e("POST FILE","ResponseCode:"+res);	
				Message msg = handler.obtainMessage();
				msg.what = 60000;
				Bundle b = new Bundle();
				String msgstr = context.getResources().getString(R.string.photo_upload_has_error) + "HTTP code:" + res;
				b.putString("msg", msgstr);
				msg.setData(b);
				handler.sendMessage(msg);
				return false;
			}
			// The response body is read to the end and then discarded.
			InputStream conIn = conn.getInputStream();
			StringBuilder sb2 = new StringBuilder();
			int ch;
			while ((ch = conIn.read()) != -1)
				sb2.append((char) ch);
			outStream.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from connecting, writing or reading send the error_but_continue message
			// instead, and false is returned either way.
			if(handler != null) {
				Message msg = handler.obtainMessage();
				if(msg != null) {
					msg.what = 60000;
					Bundle b = new Bundle();
					if(b != null) {
						// Send to the dispatcher. 
						b.putString("msg", context.getResources().getString(R.string.error_but_continue));
						msg.setData(b);
						handler.sendMessage(msg);
					}
				}
			}
			return false;
		}
		return true;
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Ends with one final code: 60001 with photoguid and photo_filename (the local path) after
	 * both steps succeed, otherwise 60002; a 60000 message may come first.
	 */
	public void run() {
		Log.d("Async Send MSG", "Begin Post File");
		if(this.compressAndUpload(this.filePath, this.photoFileName)) {
			// The info request is sent only after the upload got a 200 response.
			if(this.updatePhotoInfo()) {
				Message msg = this.handler.obtainMessage();
				Bundle b = msg.getData();
				b.putString("photoguid", this.photoGuid.toString());
				b.putString("photo_filename", this.filePath);
				msg.what = 60001;
				handler.sendMessage(msg);
			} else {
				Message msg = this.handler.obtainMessage();
				msg.what = 60002;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = this.handler.obtainMessage();
			msg.what = 60002;
			handler.sendMessage(msg);
		}
	}
}
