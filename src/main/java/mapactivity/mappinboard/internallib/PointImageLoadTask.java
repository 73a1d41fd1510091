/*
 * Downloads an image off the UI thread for PointAdapter, scales it to the list's content width and
 * stores it in the thumbnail directory that getView checks. It then shows the image on the
 * ActPhotoView in onPostExecute. The parameters are URL, view, cache file name and type, and the
 * view and name are kept in fields between the two steps. Each stage has its own try: a failed
 * fetch yields null, a failed scale yields the unscaled bitmap without caching it, and a failed
 * save still shows the scaled bitmap.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

/*
 * ImageLoadTask
 */
class PointImageLoadTask extends AsyncTask {
    final PointAdapter parent;
    private ActPhotoView holder = null;
    private String imageCache = null;

    PointImageLoadTask(PointAdapter mapPinAdapter) {
        super();
        this.parent = mapPinAdapter;

    }

    protected Bitmap loadImage(Object... params) {
        // Fetch
        imageCache = (String) params[2];
        String urlStr = (String) params[0];
        holder = (ActPhotoView) params[1];
        String itemType = (String) params[3];
        Bitmap imageBitmap = null;
        Bitmap bm;
        try {
            // fetch the bmp from the internet
            bm = HttpUtil.fetchBitmap(urlStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("ItemInPointAdapter",e.toString());
            return imageBitmap;
        }
        try {
            //scale the bitmap for memory reason
            int pointThumbWidth = this.parent.width - this.parent.padding * 2;
            int thumbSize= pointThumbWidth;
            if(itemType.equalsIgnoreCase("topic"))
            {
                thumbSize = 45;
            }
            if(bm==null)
            {
                return  bm;
            }
            imageBitmap = PointAdapter.scaleBitmapToWidth(bm, thumbSize);
            // scaleBitmapToWidth returns null on failure; the full-size download is shown then,
            // but it is not cached.
            if (imageBitmap == null) {
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("ItemInPointAdapter",e.toString());
            return bm;
        }
        try {
            //将从网络上直接下载的数据存储到本地
            ImageStorage.saveBitmap(imageBitmap,ImageStorage.getExternalStorageDir()+"/"+parent.activity.getResources().getString(R.string.thumbnail_name),imageCache);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("ItemInPointAdapter",e.toString());

        }

        return imageBitmap;
    }

    // Set the BMP to the imageView.
    protected void showImage(Bitmap result) {
        // A null result leaves the placeholder set by getView in place.
        if (result != null ) {
            holder.setImageBitmap(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showImage((Bitmap) result);
    }
}
