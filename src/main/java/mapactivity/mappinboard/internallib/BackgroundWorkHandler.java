/*
 * Runs on a WorkerThread's looper, does the network work for the comments screen and replies to
 * the activity's handler. A 50100 request fetches detail text for a photo guid, parses it, copies
 * the first row into the activity's shared place object and sends that object back as 50420. A
 * 2222 request downloads the image at a URL, scales it against the screen width and sends it back
 * inside a PhotoItem as 22222. The cancelled flag is set and read on the UI side, and this class
 * only clears it in its constructor.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

class BackgroundWorkHandler extends Handler {
    final CommentsByObjectAct activity;

    public BackgroundWorkHandler(CommentsByObjectAct activity) {
        super();
        this.activity = activity;
        this.cancelled = false;
    }

    public boolean busy = false;
    public boolean cancelled = false;
    /**
     * Holds the last parse result and is reused across 50100 requests.
     */
    private ArrayList placeDetails = null;
    private ArrayList extraResults = null;

    // sub-class of Handler (part of worker thread)
    public void handleMessage(Message msg) {
        // The context always comes from the activity's local-image thread, whichever worker this
        // handler runs on. It is read before the switch, so it is fetched for every message.
        Context context = this.activity.localImageThread.getContext();
        Bitmap bitmap = null;
        switch (msg.what) {

            case 50100: // load the photo detail for the given guid
                String photoGuid = msg.getData().getString("photoguid");
                if (photoGuid == "")
                    return;
                try {

                    Resources res = context.getResources();
                    String baseUrl = "http://m.photomap.example/";
                    // Without resources the built-in default base stays; otherwise the
                    // media_webdomain string resource replaces it.
                    if (res != null)
                        baseUrl = res.getString(R.string.media_webdomain);
                    String url = baseUrl + "handler.ashx";
                    String pams = "meth=getphotodetail&PhotoGuid=" + photoGuid;

                    String urlTxt = HttpUtil.fetchText(url, pams);
                    // A new helper over the MapDataDB database at version 2 is made for each
                    // request and passed to the parser together with the fetched text.
                    FavesDatabaseHelper dbHelper = new FavesDatabaseHelper(context,
                            "MapDataDB", null, 2);
                    this.placeDetails = MapDataParser.parsePhotoDetails(urlTxt, context, dbHelper);

                } catch (Exception ex) {
                    // On any failure the handler returns without replying, so the UI gets no 50420
                    // for this guid.
                    ex.printStackTrace();
                    return;
                }

                // Only the first parsed row is used. With no rows the place keeps its earlier
                // values but is still sent below. For a loaded row, itemId is forced to -1 and
                // notes are cleared.
                if (this.placeDetails.size() > 0) {
                    this.activity.place.itemId = -1;
                    this.activity.place.itemGuid = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("PlaceGuid");

                    this.activity.place.title = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("Title");

                    this.activity.place.ownerGuid = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("OwnerGuid");

                    this.activity.place.ownerName = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("nickname");

                    this.activity.place.description = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("Memo");

                    this.activity.place.address = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("Address");

                    this.activity.place.zoom = ((ContentValues) this.placeDetails.get(0))
                            .getAsInteger("UserZoomLevel");

                    this.activity.place.createTime = ((ContentValues) this.placeDetails.get(0))
                            .getAsString("DateCreated");

                    this.activity.place.commentCount = ((ContentValues) this.placeDetails.get(0))
                            .getAsInteger("NoOfCmmt");

                    this.activity.place.latitude = ((ContentValues) this.placeDetails.get(0))
                            .getAsDouble("lat");

                    this.activity.place.longitude = ((ContentValues) this.placeDetails.get(0))
                            .getAsDouble("lng");

                    this.activity.place.notes = null;
                }
                // The activity's own place object is what gets parcelled, so the reply carries the
                // fields just written above.
                Bundle bndl = new Bundle();
                bndl.putParcelable("placedetail", this.activity.place);
                Message placeMsg = this.activity.handler.obtainMessage();
                placeMsg.setData(bndl);
                placeMsg.what = 50420;
                this.activity.handler.sendMessage(placeMsg);

                break;

            case 2222: // download and scale the photo

                String photoUrl = msg.getData().getString("photourl");

                try {
                    bitmap = HttpUtil.fetchBitmap(photoUrl);
                    // A null download ends the request with no reply at all. An IOException
                    // instead falls through and replies with a null bitmap, which the UI then
                    // skips.
                    if (bitmap == null)
                        return;
                    if (bitmap != null)
                        bitmap = CommentsByObjectAct.scaleBitmapToWidth(bitmap,
                                this.activity.screenWidth);
                } catch (IOException e) {
                    bitmap = null;
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                Bundle bndl2 = new Bundle();

                // Only url and bitmap carry data. The other fields are blanked and index is set to
                // -1, so the receiver must not rely on them.
                PhotoItem pi = new PhotoItem();
                pi.url = photoUrl;
                pi.photoGuid = null;
                pi.pointGuid = null;
                pi.index = -1;
                pi.nickName = null;
                pi.dateCreated = "";
                pi.ownerGuid = "";
                pi.bitmap = bitmap;
                pi.status = 0;
                bndl2.putParcelable("photo", pi);

                Message photoMsg = this.activity.handler.obtainMessage();
                photoMsg.setData(bndl2);
                photoMsg.what = 22222;
                this.activity.handler.sendMessage(photoMsg);

                break;
            default:
                break;
        }
    }
}
