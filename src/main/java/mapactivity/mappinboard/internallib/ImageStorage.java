/*
 * Writes bitmaps as JPEG files at quality 75 into a given directory, either from a Bitmap already
 * in hand or from one downloaded with HttpUtil.fetchBitmap. It also has helpers for the external
 * storage root, directory creation and file existence. Both save methods call ensureDir first and
 * build the target as path + "/" + fileName. Null arguments become empty strings instead of
 * failing.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageStorage
{
	public static Boolean saveBitmap(Bitmap image, String path, String fileName)
	{
		if(path == null) path = "";
		if(fileName == null) fileName = "";
		
		ensureDir(path);
		
		if(image != null)
		{
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(path + "/" + fileName);
				image.compress(Bitmap.CompressFormat.JPEG, 75, fos); 
			}
			catch(FileNotFoundException ex)
			{
				ex.printStackTrace();
				return false;
			} finally { 
				// The stream is closed in finally whether or not compress succeeded, and close
				// errors are only printed.
				if(fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			
			// Returns true whenever the image is non-null and the file could be opened.
			// It returns false for a null image or a file that could not be opened.
			return true;
		}
		
		return false;
	}
	
	public static Boolean saveDecodedImage(String path, String url, String fileName)
	{
		FileOutputStream fos = null;
				
		if(path == null) path = "";
		if(url == null) url = "";
		if(fileName == null) fileName = "";
		
		ensureDir(path);
		
		Bitmap image = null;
		try
		{
			 // A failed download leaves image null, so the method returns false instead of
			 // throwing.
			 image = HttpUtil.fetchBitmap(url);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if(image != null)
		{
			try
			{
				fos = new FileOutputStream(path + "/" + fileName);
				image.compress(Bitmap.CompressFormat.JPEG, 75, fos); 
			}
			catch(FileNotFoundException ex)
			{
				ex.printStackTrace();
				return false;
			} finally { 
				if(fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			
			return true;
		}
		
		return false;
	}
	
	public static String getExternalStorageDir()
	{
		// Returns null when storage is not mounted, so callers must check before building paths
		// from it.
		if (isExternalStorageMounted())
		{
			return Environment.getExternalStorageDirectory().toString();
		}
		
		return null;
	}
	
	public static boolean ensureDir(String path)
	{
		// Directories are created only while external storage is mounted, and otherwise nothing on
		// disk is touched.
		if (isExternalStorageMounted()) 
		{  
			try
			{
				File dir = new File(path);
				if (!dir.exists()) dir.mkdirs();
				
				if(!dir.isDirectory()) 
					return dir.mkdirs();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return false;
	}
	
	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static boolean fileExists(String filePath)
	{
		File f = new File(filePath);
		return f.exists();
		
	}
}
