/*
 * Loads a micro thumbnail for one grid cell off the UI thread and then fills or builds that cell's
 * thumbnail and check flag. doInBackground reads the media id at the given cursor position under
 * the cursor's lock and fetches the thumbnail from MediaStore. It drops the thumbnail if the
 * activity's current album no longer matches the tag the task started with. onPostExecute then
 * takes one of three routes: update the thumbnail and the existing flag (view id 2), add a new
 * flag, or, with no image view given, build both views and record them in the holder. The fields
 * written in doInBackground are what onPostExecute reads, and AsyncTask makes those writes visible
 * to the UI step.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class ThumbnailLoadTask extends AsyncTask {
    final ChooseMultiImagesAct act;

    private ActPhotoView imageView;
    private String pendingPath = null;
    PhotoViewHolder holder;
    RelativeLayout layout;
    int imageId;
    int position = 0;
    String tag = "";

    ThumbnailLoadTask(ChooseMultiImagesAct actSelectPhotos) {
        this.act = actSelectPhotos;
    }

    /**
     * Params are positional: grid position as Integer, target ActPhotoView, cell RelativeLayout,
     * PhotoViewHolder and album id string.
     */
    protected Bitmap loadThumbnail(Object... params) {
        Bitmap bitmap = null;
        tag = (String) params[4];
        layout = (RelativeLayout) params[2];
        position = (Integer) params[0];
        imageView = (ActPhotoView) params[1];
        holder = (PhotoViewHolder) params[3];

        try {
            // Shares the activity's cursor with the UI thread, which holds the same lock while it
            // moves and reads it.
            synchronized (act.cursor) {
                act.cursor.moveToPosition(position);
                int imageId_ = act.cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                imageId = act.cursor.getInt(imageId_);
            }

            // The thumbnail query runs outside the lock, so only the cursor move and the id read
            // are serialized with the UI thread.
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    act.getApplicationContext().getContentResolver(), imageId,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("ItemInPointAdapter", e.toString());
            // Any failure in the lookup yields null, and the cell keeps its placeholder.
            return null;
        }
        // Example: a task started for album A that finishes after the user switched to album B
        // returns null, so a stale photo never lands in a reused cell.
        if (!tag.equalsIgnoreCase(act.currentAlbumId))
            bitmap = null;
        return bitmap;
    }

    protected void showThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            // Edge of a thumbnail built from scratch: on a 1080-pixel screen, (1080 - 40) / 3
            // gives 346.
            int iconWidth = (act.screenWidth - 40) / 3;
            // The path comes from the grid adapter's items at this position, so items must hold at
            // least position + 1 entries, or this throws on the UI thread.
            String path = (String) act.gridAdapter.items.get(position);
            if (bitmap != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    ActPhotoView checkFlag = (ActPhotoView) layout.findViewById(2);
                    if (checkFlag != null) {
                        // Shows again the flag that PhotoGridAdapter hid while the cell was
                        // reused. The flag keeps whatever click listener it already had.
                        checkFlag.setVisibility(View.VISIBLE);
                        checkFlag.itemId = imageId;
                        checkFlag.title = path;

                        // Selected ids get the checked drawable and fakeImage true; all other ids
                        // get the unchecked drawable and fakeImage false.
                        if (this.act.selectedIds.indexOf(imageId) == -1) {
                            checkFlag.fakeImage = false;
                            checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_uncheck);
                        } else {
                            checkFlag.fakeImage = true;
                            checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_checked);
                        }

                        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                                this.act.iconWidth, this.act.iconHeight);
                        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        checkParams.setMargins(0, this.act.marginTop, 10, 0);

                        checkFlag.setLayoutParams(checkParams);
                    } else {
                        // Without an existing flag a new one is built and wired to the activity's
                        // photo selection listener.
                        checkFlag = new ActPhotoView(
                                act.context.getApplicationContext());
                        checkFlag.itemId = imageId;
                        checkFlag.title = path;

                        if (this.act.selectedIds.indexOf(imageId) == -1) {
                            checkFlag.fakeImage = false;
                            checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_uncheck);
                        } else {
                            checkFlag.fakeImage = true;
                            checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_checked);
                        }
                        checkFlag.setOnClickListener(this.act.photoSelectListener);

                        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                                this.act.iconWidth, this.act.iconHeight);
                        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        checkParams.setMargins(0, this.act.marginTop, 10, 0);

                        checkFlag.setLayoutParams(checkParams);

                        layout.addView(checkFlag);
                    }

                } else {
                    // With no image view given, the thumbnail is built here with id 1, so a later
                    // reuse of this layout finds it.
                    imageView = new ActPhotoView(act.context.getApplicationContext());
                    imageView.setImageBitmap(bitmap);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconWidth));
                    imageView.setId(1);
                    layout.addView(imageView);

                    ActPhotoView checkFlag = new ActPhotoView(
                            act.context.getApplicationContext());
                    checkFlag.itemId = imageId;
                    checkFlag.title = path;

                    if (this.act.selectedIds.indexOf(imageId) == -1) {
                        checkFlag.fakeImage = false;
                        checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_uncheck);
                    } else {
                        checkFlag.fakeImage = true;
                        checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_checked);
                    }
                    checkFlag.setOnClickListener(this.act.photoSelectListener);

                    RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                            this.act.iconWidth, this.act.iconHeight);
                    checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    checkParams.setMargins(0, this.act.marginTop, 10, 0);

                    checkFlag.setLayoutParams(checkParams);

                    // Only this route writes the holder and sets it as the layout's tag.
                    holder.thumbView = imageView;
                    holder.checkView = checkFlag;

                    layout.setTag(holder);
                    layout.addView(checkFlag);
                }
            }
        }
    }

    // automatically done on worker thread (separate from UI thread)
    protected Object doInBackground(Object[] params) {
        return loadThumbnail(params);
    }

    // can use UI thread here
    protected void onPostExecute(Object result) {
        showThumbnail((Bitmap) result);
    }
}
