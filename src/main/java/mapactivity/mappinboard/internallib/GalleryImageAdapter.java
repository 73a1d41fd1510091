/*
 * Supplies square thumbnail tiles from the activity's thumbnails array, with thumbCount as the
 * item count; each item and id is simply its position.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter 
{
    private Context context;
    final CustomGalleryActivity activity;
 
    public GalleryImageAdapter(CustomGalleryActivity a, Context c) 
    {
    	activity = a;
        context = c;
    }
 
    public int getCount() 
    {
        return activity.thumbCount;
    }
 
    public Object getItem(int position) 
    {
        return position;
    }
 
    public long getItemId(int position) 
    {
        return position;
    }
 
    public View getView(int position,View convertView, ViewGroup parent) 
    {
    	// Screen width minus 40, split in three; for example, a 1080-pixel-wide screen gives
    	// (1080-40)/3 = 346.
    	int tileSize = ((activity.screenWidth-40)/3);
        ImageView imageView = (ImageView)convertView;
 
        // A recycled view only gets the new bitmap and keeps the tile size it was given when first
        // created.
        if (imageView != null) {
            imageView.setImageBitmap(activity.thumbnails[position]);
            } else {
                imageView = new ImageView(context.getApplicationContext());
 
                imageView.setImageBitmap(activity.thumbnails[position]);
                imageView.setLayoutParams(new AbsListView.LayoutParams(tileSize, tileSize));
            }
 
        return imageView;
        }

}
