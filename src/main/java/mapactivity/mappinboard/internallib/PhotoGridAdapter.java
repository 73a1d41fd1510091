/*
 * Supplies the cells of the chooser's photo grid from the activity's media cursor. A cell whose
 * recycled layout already has a thumbnail (view id 1) is reset to a placeholder with its check
 * flag (id 2) hidden, and a ThumbnailLoadTask refills it later. Otherwise a new layout is built on
 * the spot, reading the image id, micro thumbnail and file path from the cursor. Check flags show
 * the selected or unselected state from the activity's selectedIds and send clicks to its
 * photoSelectListener. The cell count comes from items, while the activity's imageTotal decides
 * which positions get a picture.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    final ChooseMultiImagesAct act;

    public ArrayList items = new ArrayList();
    private LayoutInflater inflater;

    private Context context;

    public PhotoGridAdapter(ChooseMultiImagesAct act, Context context) {
        this.act = act;
        this.context = context;
        this.inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RelativeLayout pictureImageLayout = null;
        if (i >= this.act.imageTotal) {
            // Positions past the image count get an empty layout
            pictureImageLayout = new RelativeLayout(act.context);

        } else {
            int imgSize = (act.screenWidth - 20) / 3;
            // Edge of a thumbnail cell: on a 720-pixel screen, (720 - 40) / 3 gives 226 by integer
            // division.
            int imgViewSize = (act.screenWidth - 40) / 3;

            PhotoViewHolder holder = null;
            pictureImageLayout = (RelativeLayout) view;
            // A recycled view counts as reusable only if it has a child with id 1, which the build
            // branch below sets on the thumbnail.
            if (pictureImageLayout != null && pictureImageLayout.findViewById(1) != null) {
                holder = new PhotoViewHolder(this.act);

                ActPhotoView thumbImage = (ActPhotoView) pictureImageLayout.findViewById(1);
                ActPhotoView checkFlag = (ActPhotoView) pictureImageLayout.findViewById(2);
                // The flag stays hidden until ThumbnailLoadTask shows it again with the new
                // photo's state.
                if (checkFlag != null)
                    checkFlag.setVisibility(View.GONE);
                try {
                    thumbImage
                            .setImageResource(R.drawable.mapyixia_main_frame_default_background);
                    // The current album id goes along as the task's tag, so a load that finishes
                    // after the album has changed is dropped by the task.
                    new ThumbnailLoadTask(act).execute(i, thumbImage, pictureImageLayout,
                            holder, this.act.currentAlbumId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                holder = new PhotoViewHolder(this.act);
                try {
                    pictureImageLayout = new RelativeLayout(act.context);
                    ActPhotoView thumbImage = new ActPhotoView(
                            context.getApplicationContext());
                    // ThumbnailLoadTask moves the same cursor from a worker thread, so both hold
                    // the cursor's lock while they move and read it.
                    int id;
                    Bitmap bitmap;
                    String path;
                    synchronized (act.cursor) {
                        act.cursor.moveToPosition(i);
                        int image_ID = act.cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                        id = act.cursor.getInt(image_ID);
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                act.getApplicationContext().getContentResolver(), id,
                                MediaStore.Images.Thumbnails.MICRO_KIND, null);

                        int image_path = act.cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        path = act.cursor.getString(image_path);
                    }

                    // With no thumbnail, the new layout is returned empty, with no image and no
                    // flag.
                    if (bitmap != null) {
                        thumbImage.setImageBitmap(bitmap);
                        thumbImage
                                .setLayoutParams(new AbsListView.LayoutParams(
                                        imgViewSize, imgViewSize));
                        thumbImage.setId(1);
                        pictureImageLayout.addView(thumbImage);

                        ActPhotoView checkFlag = new ActPhotoView(
                                context.getApplicationContext());
                        // The checked drawable goes with fakeImage true, and the unchecked
                        // drawable with fakeImage false.
                        if (this.act.selectedIds.indexOf(id) == -1) {
                            checkFlag.fakeImage = false;
                            checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_uncheck);
                        } else {
                            checkFlag.fakeImage = true;
                            checkFlag.setImageResource(R.drawable.mapyixia_selectphoto_checked);
                        }
                        checkFlag.setOnClickListener(this.act.photoSelectListener);
                        checkFlag.itemId = id;
                        checkFlag.title = path;
                        // Id 2 is how this adapter and ThumbnailLoadTask find the flag again in a
                        // reused layout.
                        checkFlag.setId(2);

                        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                                this.act.iconWidth, this.act.iconHeight);
                        // The flag sits at the layout's top right, offset by the activity's
                        // marginTop from the top and by 10 pixels from the right.
                        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        checkParams.setMargins(0, this.act.marginTop, 10, 0);

                        checkFlag.setLayoutParams(checkParams);

                        holder.thumbView = thumbImage;
                        holder.checkView = checkFlag;

                        // The holder becomes the tag only when a recycled view that lacked child 1
                        // was passed in; a cell built from nothing gets no tag.
                        if (view != null)
                            pictureImageLayout.setTag(holder);
                        pictureImageLayout.addView(checkFlag);
                    }
                } catch (Exception ex) {
                    // A failure is printed, and the partly built layout is still returned.
                    ex.printStackTrace();
                }
            }
        }
        return pictureImageLayout;
    }
}
