/*
 * Backs a list of places stored as ContentValues rows. getView builds each row's title, address
 * and thumbnail, and attaches click listeners that send 50755 to the caller's handler. Thumbnails
 * come from the on-disk image folder when cached, or else from an ImageLoadTask that downloads and
 * saves them. Showing the last row sends 50765 so the caller can fetch more, and addItems appends
 * the result.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoListAdapter  extends ArrayAdapter {
	private List items;
	public int selectedIndex = 0;
	private final int resourceId;		
	final Activity activity;
	public Context context = null;
	public Handler handler = null;
	/**
	 * Both listeners hold this adapter and send through its handler field.
	 */
	public View.OnClickListener itemClickListener =  new PhotoItemClickListener(this);	
	public View.OnClickListener photoClickListener = new PhotoViewClickListener2(this); 
		
	public PhotoListAdapter(Context context, int textViewResourceId, List objects, Handler handler) {
		
		super(context, textViewResourceId, objects);		
		activity = (Activity)context;
		items = objects;		
		resourceId = textViewResourceId;
		this.handler = handler;
		
	}
	
	public void addItems(List objects) {
		// Appends to the same list given to the constructor, which the base ArrayAdapter also
		// reads, then redraws.
		items.addAll(objects);		
		this.notifyDataSetChanged(); 
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		  
		ViewHolder2 holder;
		View v = convertView; 
		try {
			// A fresh row is inflated on each call; convertView is not reused.
			v = activity.getLayoutInflater().inflate(resourceId, null, true);
			holder = new ViewHolder2();
			
			holder.photoView = (ActPhotoView) v.findViewById(R.id.photo_thumb);
			holder.titleView = (TextView) v.findViewById(R.id.placetitle);
			holder.addressView = (TextView) v.findViewById(R.id.address);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.itemlayout);
		   
		   v.setTag(holder);
		 		   
		   
		   
			// A position past the end of the list returns the bare inflated row.
			if(items.size() <= position){
				return v;
			}
		   
		   
	       String imgGuid = ((ContentValues)items.get(position)).getAsString("PointGuid");    
	       String fileName = ((ContentValues)items.get(position)).getAsString("CoverImage");
	       // The cached file name gets "_300" before the first dot, e.g. "a.jpg" becomes
	       // "a_300.jpg"; a null CoverImage leaves it null and the image is not loaded.
	       String file = fileName != null ? fileName.replace(".", "_300.") : null;
	       String filepath = "http://imgcdn.placeserver.example/covers/" + fileName;
	       int size = items.size();
	       // near the end of the list: ask for more places
	       if(size - position < 2){
				// Only the last row triggers this: with 20 items, position 19 gives 1 and sends,
				// while position 18 gives 2 and does not.
				Message msg = handler.obtainMessage(50765);
				Bundle data = msg.getData();
				data.putInt("position", position);
				data.putInt("imax", size);
				handler.sendMessage(msg);
			}
	       
			ContentValues row = (ContentValues)items.get(position);
			
			holder.titleView.setText( row.getAsString("Title"));
			holder.addressView.setText( row.getAsString("Address"));
					
			holder.photoView.itemType = "photo";
			holder.photoView.title = row.getAsString("Title");
			holder.photoView.itemGuid = imgGuid;
			holder.photoView.itemId = 0;
			// The placeholder stays until a cached or downloaded thumbnail replaces it.
			holder.photoView.setImageResource(R.drawable.default_marker_icon_small);
			holder.photoView.lat = row.getAsDouble("Lat");
			holder.photoView.lng = row.getAsDouble("Lng");
			
	       // Empty names and the two placeholder names skip loading and keep the default icon.
	       if(fileName != null && (!fileName.equalsIgnoreCase("") && !fileName.equalsIgnoreCase("nopic.gif") && !fileName.equalsIgnoreCase("nopic.jpg"))){	    	 
	    	String imageDir = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(R.string.image_folder);
	    	String storagePath = imageDir + "/" + file;
	    	// The cache name must resolve to a path below the image folder; otherwise nothing is
	    	// loaded for this row.
	    	if(isWithinFolder(imageDir, file)){
				if(ImageStorage.fileExists(storagePath)){
					Bitmap bitmap = BitmapFactory.decodeFile(storagePath, null);
					holder.photoView.setImageBitmap(bitmap);
				} else {	            
		            // Arguments are URL, target view and cache file name, in the order
		            // ImageLoadTask.loadImage reads them.
		            new ImageLoadTask(this).execute(filepath, holder.photoView, file);
				}
	    	}
		   }
		
	 
		
		holder.photoView.setTag(2131099846, filepath);	   // real size photo 
		
		holder.photoView.setOnClickListener(photoClickListener);   // click listener for image
		
		v.setOnClickListener(itemClickListener);                    // click listener for other elements
		  
		  		 	        
		 } catch(Exception ex){
		   // Any failure while building is printed, and the row is still returned as built so far.
		   ex.printStackTrace();
		 }
		 return v;
	}

	
	
	/**
	 * newWidth and newHeight are scale factors passed to postScale, not pixel sizes; if
	 * createBitmap returns null the original bitmap is returned.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapOrg, float newWidth, float newHeight){
		
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();	
		
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();

		// resize the bitmap
		matrix.postScale(newWidth, newHeight);

		Bitmap scaled = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height,matrix, true);
		return scaled != null ? scaled : bitmapOrg;
		
	}
	
    /**
     * Uses one factor for both axes to keep the aspect ratio: a 300 by 200 bitmap with width 75
     * gives factor 0.25 and a 75 by 50 result.
     */
    public static Bitmap resizeBitmap(Bitmap bitmapOrg, int newWidth){		
		float width = (float)newWidth / bitmapOrg.getWidth();
		return scaleBitmap(bitmapOrg, width, width);
		
	}

	/**
	 * Compares canonical paths, so ".." parts and links are resolved first; the target must lie
	 * strictly inside the folder, and an IOException counts as outside.
	 */
	private static boolean isWithinFolder(String folder, String name) {
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
}
