/*
 * Binds ContentValues rows to list rows as ItemAdapter does, with these differences: side padding
 * grows in steps of 40 with width, and URL suffixes are !400 and !600. Cached photo thumbnails are
 * decoded by a PointLocalImageLoadTask, downloads go through PointImageLoadTask, and topic rows
 * get a second tap target on the title. The width and padding fields are shared with the tasks,
 * which read them to size thumbnails, so they see the padding from the latest getView call.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The Context passed in must be an Activity because the constructor casts it. The public context
 * field that the listeners use is separate and starts as null.
 */
public class PointAdapter extends ArrayAdapter {

    //Activity
    final Activity activity;
    //User data
    private List items;
    //Layout resourse number
    private final int itemLayoutId;
    //ListView width
    public int width = 0;
    public int thumbSize = 400;
    //图片的预览效果
    public int padding = 40;
    //父Context
    public Context context = null;

    //标签的click事件 begin
    public View.OnClickListener topicClickListener = new TopicClickListener(this);
    //依据Photo 数据的object click事件
    public View.OnClickListener photoClickListener = new PhotoTopicClickListener(this);
    /**
     * photoClickListener, despite its name, opens TopicDetailAct and is set on topic images; this
     * one opens ObjectDetailAct for photo and palbum images. topicClickListener handles taps on a
     * topic title.
     */
    public View.OnClickListener objectClickListener = new PhotoObjectClickListener(this);
    //标签的click事件 end
    /*
     * Constructor
     */
    public PointAdapter(Context context, int layoutId, List items) {
        // ArrayAdapter holds the same list reference as items, so addItems changes the count it
        // reports.
        super(context, layoutId, items);
        //context for layoutinflater
        this.activity = (Activity) context;
        //User data
        this.items = items;
        this.itemLayoutId = layoutId;
    }

    /*
     * Utility static method
     */
    public static Bitmap scaleBitmap(Bitmap btm, float widthRatio, float heightRatio) {
        // Scales with filtering; a null result from createBitmap falls back to btm. Any exception,
        // including one from a null btm, is logged and null is returned, so callers have to check
        // for null.
        Bitmap newBtm = null;
        try {
            int height = btm.getHeight();
            int width = btm.getWidth();

			/*
             * now scale
			 */
            Matrix matrix = new Matrix();
            matrix.postScale(widthRatio, heightRatio);

			/*
             * scale btm
			 */
            newBtm = Bitmap.createBitmap(btm, 0, 0, width, height, matrix, true);
            if (newBtm == null) {
                newBtm = btm;
            }
        }catch(Exception ex){
            Log.v("ItemInPointAdapter",ex.toString());
            ex.printStackTrace();
        }
        return newBtm;
    }

    /**
     * One ratio is used for both axes to keep the shape: 1600 wide scaled to 920 gives 0.575, so
     * 1600x1200 becomes about 920x690. Any failure returns null.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap btm, int width) {
        Bitmap newBtm = null;
        try {
            //calculate the scale
            float widthRatio = (float) width / (float) btm.getWidth();
            newBtm = scaleBitmap(btm, widthRatio, widthRatio);
        }catch(Exception ex){
            Log.v("ItemInPointAdapter",ex.toString());
            ex.printStackTrace();
        }
        return newBtm;
    }

    /**
     * Appends to the shared list and tells the list to redraw.
     */
    public void addItems(List addon) {
        this.items.addAll(addon);
        this.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding is 40 per whole 500 of width because of integer division: 1080 / 500 = 2 gives
        // 80, 999 gives 40, and anything under 500 also gives 40. It is kept on the adapter
        // because PointImageLoadTask reads it later to size thumbnails.
        if(this.width>=500){
            this.padding=this.width/500*40;
        }else{
            this.padding=40;
        }

        // This runs before the try, so a position outside the list throws out of getView instead
        // of being logged.
        ContentValues item = (ContentValues) items.get(position);
        String viewType=item.getAsString("ItemType");
        View retval = convertView;
        try {
            // Inflate view
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Topic rows use item_of_point with 5-pixel padding, and other types use the
            // constructor's layout with the computed side padding. A fresh row is inflated on
            // every call, so convertView is not reused.
            if(item.getAsString("ItemType").equalsIgnoreCase("topic"))
            {
                retval = layoutInflater.inflate(R.layout.item_of_point, null, true);
                // 'wrap up' views into the holder
                PointViewHolder holder = new PointViewHolder();
                holder.image = (ActPhotoView) retval.findViewById(R.id.imageview);
                // The cast means both layouts have to give the textview id an AddresseTextView;
                // otherwise it throws and is logged below.
                holder.title = (AddresseTextView) retval.findViewById(R.id.textview);
                holder.title.setPadding(5, 5, 5, 5);
                holder.title.setLineSpacing(0f, 1.3f);
                //添加修改大小
                holder.title.setTextSize(16);
                retval.setTag(holder);
            }else {
                retval = layoutInflater.inflate(itemLayoutId, null, true);
                // 'wrap up' views into the holder
                PointViewHolder holder = new PointViewHolder();
                holder.image = (ActPhotoView) retval.findViewById(R.id.imageview);
                holder.title = (AddresseTextView) retval.findViewById(R.id.textview);
                //添加上下左右缩放
                holder.title.setPadding(padding, 5,padding, 10);
                holder.title.setLineSpacing(0f, 1.3f);
                //添加修改大小
                holder.title.setTextSize(16);
                retval.setTag(holder);
            }
            //items 可能已被清空，需要检查
            if (items.size() > position) {

            // The upper-cased GUID's first character serves as a folder in the URL. A width of 600
            // or more switches the suffix from !400 to !600, while the cache name keeps _300.
            String itemGuid = ((ContentValues) items.get(position)).getAsString("ItemGuid");
            itemGuid = itemGuid.toUpperCase();
            String imageUrl = "http://imgcdn.photoboard.example/" + itemGuid.substring(0, 1) + "/" + itemGuid + "." + ((ContentValues) items.get(position)).getAsString("ItemSubType") + "!400";
            if (this.width>=600){
                imageUrl = "http://imgcdn.photoboard.example/" + itemGuid.substring(0, 1) + "/" + itemGuid + "." + ((ContentValues) items.get(position)).getAsString("ItemSubType") + "!600";
            }
            String fileName=itemGuid + "_300." + ((ContentValues) items.get(position)).getAsString("ItemSubType");
            // Topic covers come from the ItemImage name under the covers path. They are cached as
            // the GUID plus the first of .jpg, .gif, .jpeg, .png and .bmp found in that name, with
            // .jpg as the default, so cover.gif gives GUID.gif.
            if (item.getAsString("ItemType").equalsIgnoreCase("topic")) {

                String topicExt = ".jpg";
                String itemImageFileNmae=item.getAsString("ItemImage");
                imageUrl = "http://imgcdn.photoboard.example/covers/" + itemImageFileNmae;
                if (itemImageFileNmae.contains(".jpg"))
                {
                    topicExt=".jpg";
                }else if (itemImageFileNmae.contains(".gif"))
                {
                    topicExt=".gif";
                }else if (itemImageFileNmae.contains(".jpeg"))
                {
                    topicExt=".jpeg";
                }else if (itemImageFileNmae.contains(".png"))
                {
                    topicExt=".png";
                }else if (itemImageFileNmae.contains(".bmp"))
                {
                    topicExt=".bmp";
                }
                fileName=itemGuid+topicExt;
            }
            ((PointViewHolder) retval.getTag()).title.setText(item.getAsString("ItemTitle"));
            // The type matching below is case-sensitive, unlike the layout choice above.
            if (item.getAsString("ItemType").equals("photo"))
            {
                int thumbWidth = this.width;
                ((PointViewHolder) retval.getTag()).image.itemType = "photo";
                ((PointViewHolder) retval.getTag()).image.title = item.getAsString("ItemTitle");
                ((PointViewHolder) retval.getTag()).image.itemGuid = itemGuid;
                ((PointViewHolder) retval.getTag()).image.itemId = 0;
                String fileNameFull = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(R.string.thumbnail_name) + "/" + fileName;
                // A cached file is decoded by PointLocalImageLoadTask off the UI thread, and no
                // placeholder is set first. A missing file shows ic_refresh while a
                // PointImageLoadTask downloads, scales and saves it under fileName in this same
                // directory.
                if (ImageStorage.fileExists(fileNameFull)) {

                    //从本地存储获取缓存，进行显示
                      thumbWidth =this.width-this.padding*2;

                    new PointLocalImageLoadTask(this).execute(fileNameFull, ((PointViewHolder) retval.getTag()).image, fileName, "photo");

                } else {
                    //显示pre 图标
                    ((PointViewHolder) retval.getTag()).image.setImageResource(R.drawable.ic_refresh);
                    //显示预览图
                    new PointImageLoadTask(this).execute(imageUrl, ((PointViewHolder) retval.getTag()).image, fileName, "photo");
                }
                //如果没有标题，则取消标题
                if (item.getAsString("ItemTitle").equalsIgnoreCase("")) {
                    ((PointViewHolder) retval.getTag()).title.setVisibility(View.GONE);
                }
                ((PointViewHolder) retval.getTag()).image.setTag(R.id.itemid, imageUrl);
                ((PointViewHolder) retval.getTag()).image.setOnClickListener(objectClickListener);
            } else if (item.getAsString("ItemType").equals("nt"))
            {
                ((PointViewHolder) retval.getTag()).image.setImageBitmap(null);
            } else if (item.getAsString("ItemType").equals("link"))
            {
                // Link rows read the ItemUrl key. The anchor becomes a clickable span, and
                // LinkMovementMethod lets taps on it open the link.
                String link="<a href=\""+item.getAsString("ItemUrl")+"\">"+item.getAsString("ItemTitle")+"</a>";
                ((PointViewHolder) retval.getTag()).title.setMovementMethod(LinkMovementMethod.getInstance());
                ((PointViewHolder) retval.getTag()).title.setText(Html.fromHtml(link));
                ((PointViewHolder) retval.getTag()).image.setImageBitmap(null);
            } else if (item.getAsString("ItemType").equals("palbum"))
            {
                ((PointViewHolder) retval.getTag()).image.setImageBitmap(null);
                ((PointViewHolder) retval.getTag()).image.setTag(R.id.itemid, imageUrl);
                ((PointViewHolder) retval.getTag()).image.setOnClickListener(objectClickListener);
            } else if (item.getAsString("ItemType").equals("topic"))
            {
                ((PointViewHolder) retval.getTag()).image.itemType = "topic";
                ((PointViewHolder) retval.getTag()).image.title = item.getAsString("ItemTitle");
                ((PointViewHolder) retval.getTag()).image.itemGuid = itemGuid;
                ((PointViewHolder) retval.getTag()).image.itemId = 0;
                // The title here becomes a second tap target through topicClickListener. Its
                // objectId gets the GUID and its itemGuid field gets the title text, which is the
                // order TopicClickListener reads them back in; tabIndex 0 goes out as itemid.
                String fileNameFull = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(R.string.thumbnail_name)+"/" + fileName;
                // Unlike cached photos, a cached cover is decoded right here inside getView. A
                // missing cover shows ic_point while a topic task fetches it and scales it to 45
                // wide.
                if (ImageStorage.fileExists(fileNameFull)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileNameFull, null);
                    ((PointViewHolder) retval.getTag()).image.setImageBitmap(bitmap);
                } else {
                    //显示pre 图标
                    ((PointViewHolder) retval.getTag()).image.setImageResource(R.drawable.ic_point);
                    //显示预览图
                     new PointImageLoadTask(this).execute(imageUrl, ((PointViewHolder) retval.getTag()).image, fileName, "topic");
                }
                ((PointViewHolder) retval.getTag()).title.setText(item.getAsString("ItemTitle"));
                ((PointViewHolder) retval.getTag()).title.objectId = itemGuid;
                ((PointViewHolder) retval.getTag()).title.itemGuid = item.getAsString("ItemTitle");
                ((PointViewHolder) retval.getTag()).title.tabIndex = 0;
                ((PointViewHolder) retval.getTag()).title.setOnClickListener(this.topicClickListener);
                ((PointViewHolder) retval.getTag()).image.setTag(R.id.itemid, imageUrl);
                ((PointViewHolder) retval.getTag()).image.setOnClickListener(photoClickListener);
            } else{
                ((PointViewHolder) retval.getTag()).image.setImageBitmap(null);
            }
            }
        } catch (Exception ex) {
            // Failures are logged, and the row built so far is returned.
            Log.v("ItemInPointAdapter",ex.toString());
            ex.printStackTrace();
        }
        return retval;
    }
}
