/*
 * Decodes a photo file off the UI thread, turns it upright from its EXIF orientation, scales it
 * against the chooser's screen width and then shows it in the given ImageView. The target view is
 * kept in a field because the decode runs in doInBackground while the view is set in
 * onPostExecute.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

class RotatedBitmapTask extends AsyncTask {
    final ChooseMultiImagesAct act;
    private ImageView imageView = null;
    private String tag = null;

    RotatedBitmapTask(ChooseMultiImagesAct actSelectPhotos) {
        this.act = actSelectPhotos;
    }

    /**
     * Params are positional: file path, target ImageView, tag string and type string. Any
     * exception, including one from a file that cannot be decoded, makes the result null.
     */
    protected Bitmap loadRotatedBitmap(Object... params) {
        Bitmap bitmap = null;
        tag = (String) params[2];
        String path = (String) params[0];
        imageView = (ImageView) params[1];
        String type = (String) params[3];

        try {
            int width = this.act.screenWidth;

            File imageFile = new File(path);
            if (imageFile == null)
                return null;

            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;

            // Only the three plain rotations are mapped. Every other orientation value, mirrored
            // ones included, leaves the angle at 0.
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
                rotationAngle = 90;
            if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
                rotationAngle = 180;
            if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
                rotationAngle = 270;

            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);

            BitmapFactory.Options bfo = new BitmapFactory.Options();
            // A sample size of 2 halves each side while decoding, so a 4000 x 3000 photo decodes
            // to 2000 x 1500 before rotation and scaling.
            bfo.inSampleSize = 2;

            FileInputStream fis = new FileInputStream(imageFile);
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, bfo);
            } finally {
                fis.close();
            }
            // If decodeStream returned null, reading its width throws here, and the catch below
            // returns null.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            if (bitmap != null)
                bitmap = ChooseMultiImagesAct.scaleBitmapToWidth(bitmap, width);

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("ItemInPointAdapter", e.toString());
            return null;
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        // A null result leaves the view showing whatever it had.
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
    }

    // automatically done on worker thread (separate from UI thread)
    protected Object doInBackground(Object[] params) {
        return loadRotatedBitmap(params);
    }

    // can use UI thread here
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
