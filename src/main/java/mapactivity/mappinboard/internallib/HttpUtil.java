/*
 * Provides static HTTP helpers: fetchBitmap downloads and decodes an image, and fetchText issues a
 * GET request and returns the body as a single string. Both rewrite the default server prefix to
 * host on port 8123 when the shared useFallbackHost flag is on. fetchText turns that flag on after
 * an unknown-host or not-found error, so later calls through either method pick up the rewrite.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class HttpUtil {
	private static String host = null;
	
	private static boolean useFallbackHost = false;
	private static long lastFailTime = 0;
	
	public synchronized static Bitmap fetchBitmap(String urlString) throws FileNotFoundException { 
		
		// The rewrite needs the flag set and host non-null with at least 7 characters; otherwise
		// the URL is used unchanged.
		if(urlString.contains("http://m.tripboard.example/") && useFallbackHost && host != null && host.length() >= 7)
		{
			urlString = urlString.replace("http://m.tripboard.example/", "http://" + host + ":8123/");
		}
		
		URL url; 
		HttpURLConnection conn = null;
		InputStream is = null;
		
		try { 
			url = new URL(urlString); 
			
		} catch (MalformedURLException e) { 
			return null; 
		}
		
		try { 
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.connect(); 
			
			is = conn.getInputStream(); 
			
			// getContentLength returns -1 when the server sends no Content-Length. A value of 0
			// skips decoding, and the method returns null.
			int length = conn.getContentLength(); 
			
			if(length != 0) { 
				ByteArrayOutputStream imgOut = new ByteArrayOutputStream(); 
				byte[] temp = new byte[512];
				
				int readLen = 0; 
				int destPos = 0; 
				
				// With a known length, each read is capped so no more than length bytes are taken;
				// for example, 1200 bytes arrive as 512, 512 and 176. With -1, it reads 512-byte
				// chunks until the end of the stream.
				while ((length < 0 || destPos < length) && (readLen = is.read(temp, 0, length < 0 ? temp.length : Math.min(temp.length, length - destPos))) > 0) 
				{ 
					imgOut.write(temp, 0, readLen); 
					destPos += readLen; 
				}
				
				byte[] imgData = imgOut.toByteArray();
				
				// decodeByteArray yields null when the bytes are not a decodable image, and that
				// null is returned as is.
				Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
				return imgBitmap;
				
			}
			
		} catch (FileNotFoundException e) { 
			// A missing image (HTTP 404) is reported to the caller.
			throw e;
		} catch (IOException e) { 
			// Other I/O failures fall through to the null return after the finally block closes
			// the stream and disconnects.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return null; 
	}
	
	public static String fetchText(String urlString, String parms) {

		String strResult = "NETWORKERROR" ;
		
		if (urlString.startsWith("http://")) {
			try {
				
				if(urlString.contains("http://m.tripboard.example/") && useFallbackHost && host != null && host.length() >= 7)
				{
					urlString = urlString.replace("http://m.tripboard.example/", "http://" + host + ":8123/");
				}
				
				// The parameters go into the query string, so the request is a plain GET.
				if (parms != null && parms.length() > 0)
					urlString = urlString + "?" + parms;
	
				/* 构造URL对象 */
				URL url = new URL(urlString);
				
				URLConnection connection = url.openConnection();
				connection.setConnectTimeout(30 * 1000);
				connection.setReadTimeout(30 * 1000);

				/* 获取服务器响应内容 */
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()), 8192);

				StringBuilder sb = new StringBuilder();

				String line = null;
				
				// readLine drops line terminators, so a multi-line body comes back joined with no
				// separators.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

				reader.close();
				strResult = sb.toString();
				
			} catch (UnknownHostException e){
				e.printStackTrace();
				Log.i("DNS", "error");
				// Only this failure and the not-found case below switch later calls to the
				// fallback host, and nothing here resets the flag.
				useFallbackHost = true;
			}catch(FileNotFoundException e)
			{
				e.printStackTrace();
				useFallbackHost = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

}
