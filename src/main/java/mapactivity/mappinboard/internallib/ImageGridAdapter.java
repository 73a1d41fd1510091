/*
 * Builds album rows from ImageItem entries. Each row shows the item's name, a micro thumbnail
 * fetched from MediaStore by mediaId, and a marker when its path matches the activity's
 * currentAlbumId. Clicks on the name open that album through showAlbum, clicks on the photo go to
 * PhotoPreviewListener, and clicks elsewhere on the row are forwarded to the name.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends ArrayAdapter
{
	final ChooseMultiImagesAct activity;
    public ImageGridAdapter(final ChooseMultiImagesAct activity, Context c,ArrayList albums) 
	{
		super(c,0, albums);
		this.activity = activity;    		
    }  
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        final ImageItem item = (ImageItem) getItem(position);
        // The row-wide forwarder is attached only when a row is first inflated; recycled rows keep
        // the one they already have.
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.photoitem, parent, false);
            convertView.setOnClickListener(new AddresseClickForwarder(activity));
        }
        AddresseTextView fv = (AddresseTextView) convertView.findViewById(R.id.folderview2); 
        
        fv.fileType= item.displayName;
        fv.path = item.path;
        fv.setText(item.displayName); 
        fv.setOnClickListener(new AddresseClickListener(activity));
        ActPhotoView pv = (ActPhotoView) convertView.findViewById(R.id.file_photo); 
        
        pv.title= item.displayName;
        pv.path = item.path;
        pv.setOnClickListener(new PhotoPreviewListener(activity));

        long id = item.mediaId;
        
        // The thumbnail is read synchronously for every bound row; when none comes back, the
        // view's current image is left in place.
        Bitmap bb = MediaStore.Images.Thumbnails.getThumbnail(activity.getApplicationContext().getContentResolver(), id,MediaStore.Images.Thumbnails.MICRO_KIND, null);
        if (bb!=null) pv.setImageBitmap(bb);
	
        // Both branches set the marker's visibility because a recycled row may still carry another
        // item's state; the path match ignores case.
        if (item.path.equalsIgnoreCase(activity.currentAlbumId))
        {
        	ImageView iv = (ImageView) convertView.findViewById(R.id.file_marker);
        	iv.setVisibility(View.VISIBLE);
        }
        else
        {
        	ImageView iv = (ImageView) convertView.findViewById(R.id.file_marker);
        	iv.setVisibility(View.GONE);
        }
    	return convertView;  
	}
}
