/*
 * Backs the trip list. Item 0 is a fixed create-trip entry, and each later ContentValues item
 * becomes a trip row with a title, an add label and a cover image. getView fills a ViewHolder,
 * stores ids on the child views, and wires shared click listeners that open dialogs or forward
 * taps to the handler supplied by the caller. Cover images come from local storage when cached;
 * otherwise LoadImageTask downloads them and saves them under the name getView looks for next
 * time. CreateTripTask and addItems modify items and then refresh the list.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TripListAdapter extends ArrayAdapter {
	
	public int position = 0;
	/**
	 * This is the same list passed to the ArrayAdapter super constructor, so additions made here
	 * or in CreateTripTask are what the adapter displays.
	 */
	List items;
	final Activity activity;
    private final int layoutResId;
    
    public Context context = null;
    public Handler handler = null;
    public String userId = "";
	
    public  TripListAdapter(Context context, int layoutResourceId, String userId, List object, Handler parentHandler) {
		super(context, layoutResourceId, object);
		
		this.userId = userId;
		// The context must be an Activity or this cast throws. The activity supplies the inflater,
		// the resources and the parent for dialogs.
		this.activity = (Activity)context;
		this.items = object;
		layoutResId = layoutResourceId;
		handler = parentHandler;
	}
	
	/** 
	 * 按比例缩放图片
	 * @param bm - 原始图片
	 * @param scaleWidth - 横向缩放比例
	 * @param scaleHeight - 纵向缩放比例
	 * @return - 如果创建失败，返回原始图片
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float scaleWidth, float scaleHeight) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, 
                          width, height, matrix, true);
        
        if(resizedBitmap != null)
        {
			return resizedBitmap;
        }
		return bm;
		
	}
	
	/**
	 * Uses one ratio for both axes to keep the aspect ratio; for example, a 300x200 image scaled
	 * to width 75 gets ratio 0.25 and becomes 75x50.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap bm, int newWidth)
	{
        int width = bm.getWidth();

        float ratio = newWidth/(float)width;
        
		return scaleBitmap(bm, ratio, ratio);
	}
    
	public void addItems(List itemsToAdd)
	{
		this.items.addAll(itemsToAdd);
		
		this.notifyDataSetChanged();
	}

    public View getView(int position, View convertView, ViewGroup parent) {
         View row = convertView;
         
         try{
             // A new row is inflated on every call and convertView is not reused, so each call
             // rebuilds all views and listeners.
             row = activity.getLayoutInflater().inflate(layoutResId, null, true);

             ViewHolder holder = new ViewHolder();
             holder.photo = (ActPhotoView)row.findViewById(R.id.trip_cover_spv);
             holder.title = (TextView)row.findViewById(R.id.trip_title_tv);
         	 holder.address = (AddresseTextView)row.findViewById(R.id.trip_addr_tv);
             LinearLayout infoLayout = (LinearLayout)row.findViewById(R.id.trip_info);

             row.setTag(holder);

             // Position 0 is always the create-trip entry, and its item must exist because its
             // PhotoGuid is read. Positions at or beyond items.size() get an inflated but unfilled
             // row.
             if(position == 0)
             {
           	  	ContentValues item1 = (ContentValues)items.get(position);
           	  	
           	  	holder.title.setText(activity.getResources().getString(R.string.tripitem_createtrip));
                holder.photo.itemType = "newtrip";
                holder.photo.title = activity.getResources().getString(R.string.tripitem_createtrip);
                holder.photo.itemGuid = item1.getAsString("PhotoGuid");
                holder.photo.itemId = 0;
                holder.photo.url = "";
                holder.photo.setImageResource(R.drawable.btn_addphotoed);
                holder.photo.setTag(R.id.web_cover_url, "");
                holder.photo.setOnClickListener(newTripImageListener);
                
             	row.setOnClickListener(createTripListener);
               }
               else if(items.size() > position)
               {
            	   String guid = ((ContentValues)items.get(position)).getAsString("PointGuid");
            	   String coverImageFile = ((ContentValues)items.get(position)).getAsString("CoverImage");
            	   
            	   // The cached copy uses a derived name with _300 inserted before each dot; for
            	   // example, abc.jpg becomes abc_300.jpg. The download URL still uses the
            	   // original name.
            	   String coverImage2 = coverImageFile == null ? null : coverImageFile.replace(".", "_300.");
            	   
            	   String coverImageUrl = "http://imgcdn.tripboard.example/covers/" + coverImageFile; 

            	   ContentValues item = (ContentValues)items.get(position);

           	   	   holder.title.setText(item.getAsString("Title"));
           	   	   // Fixed label text; the address view acts as the add-to-trip button for this
           	   	   // row.
           	   	   holder.address.setText("加入");
           	   	   holder.address.setVisibility(View.VISIBLE);
           	   	   // AddToTripClickListener reads these fields back: itemGuid holds the title and
           	   	   // objectId holds the photo guid.
           	   	   holder.address.itemGuid = item.getAsString("Title");
           	   	   holder.address.objectId = item.getAsString("PhotoGuid");
           	 	   holder.address.fileType = coverImageFile;
           	   	   
	               holder.photo.itemType = "trip";
	               holder.photo.title = item.getAsString("Title");
	               holder.photo.itemGuid = item.getAsString("PhotoGuid");
	               holder.photo.itemId = 0;
	               holder.photo.url = coverImageFile;
	               
	               // A placeholder is shown until a cached or downloaded cover replaces it.
	               holder.photo.setImageResource(R.drawable.icon_nopic_album);
	          	   
            	   Bitmap bitmap = null;
            	  
            	   // Null, empty and the listed placeholder names load nothing and keep the
            	   // placeholder icon; the comparisons ignore case.
            	   if(coverImageFile != null && !coverImageFile.equalsIgnoreCase("blank.jpg") && !coverImageFile.equalsIgnoreCase("") && !coverImageFile.equalsIgnoreCase("nopic.gif") && !coverImageFile.equalsIgnoreCase("nopic.jpg"))
            	   {
	            	   String coverImagePath = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(R.string.itemdir_id_coverimages) + "/" + coverImage2;
	            	  
	            	   // A cached file is decoded synchronously on the UI thread. Otherwise
	            	   // LoadImageTask downloads the image, scales it to 75 pixels and saves it as
	            	   // coverImage2, so the next getView finds it.
	            	   if(ImageStorage.fileExists(coverImagePath))
	            	   {
	            		   bitmap = BitmapFactory.decodeFile(coverImagePath,null);
	            		   holder.photo.setImageBitmap(bitmap);
	            	   }else{
	            		   // The argument order must match loadImage: URL, target view, then cache
	            		   // file name.
	            		   new LoadImageTask(this).execute(coverImageUrl, holder.photo, coverImage2);
	            	   }
            	   }
            	   // The full remote URL is kept on the view under the web_cover_url tag, while
            	   // row 0 stores an empty string there.
            	   holder.photo.setTag(R.id.web_cover_url, coverImageUrl);
            	  
	               holder.address.setOnClickListener(addToTripListener);
	               holder.photo.setOnClickListener(photoClickListener);
	               
	  	           row.setOnClickListener(rowClickListener);
               }
          }catch(Exception e)
          {
        	  // Any failure while binding is only logged, and the possibly partial row is still
        	  // returned.
        	  e.printStackTrace();
          }
          return row;
    }
    
    /**
     * Field initializers run right after the super constructor and before the constructor body, so
     * these listeners exist before any getView call. Each listener is shared by all rows and reads
     * per-row data from the clicked view.
     */
    public View.OnClickListener createTripListener = new CreateTripClickListener(this);
    
    public View.OnClickListener newTripImageListener = new NewTripClickListener(this);
    
    public View.OnClickListener rowClickListener = new PhotoInfoClickListener(this);
    
    public View.OnClickListener addToTripListener = new AddToTripClickListener(this);

    public View.OnClickListener photoClickListener = new ViewPhotoClickListener(this);
}
