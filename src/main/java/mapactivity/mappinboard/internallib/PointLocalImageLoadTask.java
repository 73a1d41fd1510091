/*
 * Decodes an already cached thumbnail file off the UI thread and then sets it on the ActPhotoView;
 * PointAdapter starts it for photo rows whose cache file exists. Parameters follow
 * PointImageLoadTask's order, but the first is a full file path, and the file is decoded as
 * stored, with no scaling.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

/*
 * Loads a cached thumbnail from local storage
 */
class PointLocalImageLoadTask extends AsyncTask {
    final PointAdapter parent;
    private ActPhotoView holder = null;
    private String imageCache = null;


    PointLocalImageLoadTask(PointAdapter mapPinAdapter) {
        super();
        this.parent = mapPinAdapter;

    }

    protected Bitmap decodeImage(Object... params) {
        // decode
        imageCache = (String) params[2];
        String fileName = (String) params[0];
        holder = (ActPhotoView) params[1];
        String itemType = (String) params[3];
        Bitmap imageBitmap = null;
        try {

            int pointThumbWidth = this.parent.width;
            int thumbSize= this.parent.width - this.parent.padding * 2;
            //首先尝试从本地获取数据
            imageBitmap= BitmapFactory.decodeFile(fileName,null);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.v("ItemInPointAdapter",ex.toString());
        }
        // decodeFile returns null for a file it cannot read or decode, and showImage then leaves
        // the view as it was.
        return imageBitmap;
    }

    // Set the BMP to the imageView.
    protected void showImage(Bitmap result) {
        if (result != null ) {
            holder.setImageBitmap(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showImage((Bitmap) result);
    }
}
