/*
 * Runs on the thread that constructs it and takes replies from the activity's worker threads,
 * turning them into UI work or into further worker requests. A what of 0 announces a started
 * WorkerThread so that its handler can be stored. A 50420 carries place details and triggers a
 * photo download request (2222) to the single-photo loader. A 22222 carries the downloaded bitmap,
 * which is shown in a new photo view added to the footer. The activity's loader fields are filled
 * here as threads report in, and the single-photo loader must be stored before a 50420 arrives.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
    final CommentsByObjectAct activity;


    ActivityMessageHandler(CommentsByObjectAct activity) {
        super();
        this.activity = activity;
    }

    boolean localListReady = false;
    boolean singlePhotoReady = false;
    boolean photoDetailReady = false;
    boolean photoLoaded = false;
    boolean commentsLoaded = false;
    boolean placeLoaded = false;
    boolean photoListReady = false;
    boolean mapReady = false;
    boolean ready = false;

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:// a worker thread has started its looper
                // msg.obj holds the name that WorkerThread.run sends, and that name decides which
                // loader field of the activity takes the thread's handler.
                String thdName = (String) msg.obj;
                if (thdName == "LocalImgList_thread") {
                    if (this.activity.localImageLoader == null) {
                        // A worker sends this message only after its run has created its handler,
                        // so getHandler returns a handler at this point.
                        this.activity.localImageLoader = this.activity.localImageThread.getHandler();
                    }

                } else if (thdName == "singlephoto_thread") {
                    if (this.activity.singlePhotoLoader == null) {
                        this.activity.singlePhotoLoader = this.activity.singlePhotoThread
                                .getHandler();
                    }
                    // Setting cancelled here is what lets a later 50420 through, since that case
                    // forwards a request only while the flag is true.
                    if (this.activity.singlePhotoLoader != null) {
                        this.activity.singlePhotoLoader.cancelled = true;
                    }

                }
                break;
            case 50420:
                // The worker parcels the activity's place object under this key, so it is read
                // back as a PhotoItem, and its url names the photo to fetch.
                PhotoItem wpTemp = (PhotoItem) msg.getData().getParcelable("placedetail");

                if (wpTemp != null && this.activity.singlePhotoLoader.cancelled) {
                    Bundle bndl = new Bundle();
                    bndl.putString("photourl", wpTemp.url);
                    Message imgMsg = this.activity.singlePhotoLoader.obtainMessage();
                    imgMsg.setData(bndl);
                    imgMsg.what = 2222;
                    this.activity.singlePhotoLoader.sendMessage(imgMsg);
                }
                break;

            case 22222:
                PhotoItem pi = (PhotoItem) msg.getData().getParcelable("photo");

                Bitmap blackImage = null;
                if (pi != null)
                    blackImage = pi.bitmap;
                // A failed download arrives with a null bitmap, so nothing is added to the footer.
                if (blackImage != null) {
                    this.activity.bitmap = blackImage;
                    // Each successful reply adds another view to the footer, and earlier ones are
                    // not removed here.
                    this.activity.photoView = new ActPhotoView(this.activity.context);
                    this.activity.photoView.setImageBitmap(this.activity.bitmap);
                    this.activity.footerLayout.addView(this.activity.photoView);
                }
                break;
        }

    }
}
