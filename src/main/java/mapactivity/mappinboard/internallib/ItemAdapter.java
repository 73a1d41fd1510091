/*
 * Binds a list of ContentValues rows to list rows. Each getView call inflates a row, picks its
 * layout by the ItemType value, fills the title and then sets up the image according to the type.
 * For photo and topic rows, a thumbnail in a cache directory on external storage is used when it
 * is present. Otherwise a placeholder is shown and an ItemImageLoadTask downloads, scales and
 * saves the image under the same file name, so later calls find it in the cache. Image taps go to
 * the two listener fields, which read the fields getView writes onto the ActPhotoView.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends ArrayAdapter
{

	 /**
	  * The constructor casts the given Context to Activity, so building the adapter from any other
	  * kind of context throws ClassCastException. It supplies the layout inflater and resources.
	  */
	 final Activity activity;
	 /**
	  * ArrayAdapter was given this same list reference, so addItems and setItems change the row
	  * count it reports.
	  */
	 private List items;
	 private final int itemLayoutId;
	 /**
	  * Starts at 0. getView reads it on every call for the title padding and the URL size suffix,
	  * and ItemImageLoadTask reads it, capped at 400, as the thumbnail width.
	  */
	 public int width = 0;
	public int size = 300;
    /**
     * Both click listeners start activities through this field; it starts as null and the
     * constructor does not set it.
     */
    public Context context = null;

	//topic的click事件 begin
    public  View.OnClickListener topicClickListener=new ItemTopicClickListener(this);
	/**
	 * topicClickListener is set on topic images and opens TopicDetailAct; this one is set on photo
	 * and palbum images and opens ObjectDetailAct.
	 */
	public View.OnClickListener objectClickListener = new ItemObjectClickListener(this);

	//topic的click事件 end
	public ItemAdapter(Context context, int layoutId, List items)
	{

		super(context, layoutId, items);
		this.activity = (Activity)context;
		this.items = items;
		this.itemLayoutId = layoutId;
	}


	/**
	 * Returns a filtered copy of btm scaled by the two ratios, so 800x600 with 0.5 and 0.5 gives
	 * 400x300. If createBitmap returns null, the input bitmap comes back unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap btm, float widthRatio, float heightRatio)
	{
		int height = btm.getHeight();
		int width = btm.getWidth();

		Matrix matrix = new Matrix();
		matrix.postScale(widthRatio, heightRatio);

		Bitmap newBtm = Bitmap.createBitmap(btm, 0, 0, width, height, matrix, true);
		if (newBtm != null)
		{
			btm = newBtm;
		}
		return btm;
	}

	/**
	 * One ratio is used for both axes, which keeps the aspect ratio: 1200x900 at width 400 gives
	 * 0.333 and about 400x300. The float cast avoids integer division, which would give 0 for any
	 * width smaller than the bitmap's.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap btm, int width)
	{
		float widthRatio = width / (float)btm.getWidth();
		return scaleBitmap(btm, widthRatio, widthRatio);
	}
	
	/**
	 * Appends to the shared backing list and then tells the list to redraw.
	 */
	public void addItems(List addon) {
	   this.items.addAll(addon);
	   this.notifyDataSetChanged();
	}

	// replaces the list with a new load
	public void setItems(List newItems) {
	   // Clearing first and then going through addItems gives a single notifyDataSetChanged call
	   // after the new rows are in.
	   this.items.clear();
	   addItems(newItems);
	}

	/**
	 * A new row is inflated on every call, so convertView is not reused, and the holder is rebuilt
	 * and tagged onto the new row each time. An exception inside the try is only printed, and the
	 * row built so far, or convertView if inflating failed, is returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Side padding for non-topic titles is half of width minus 400: a width of 600 gives 200 /
		// 2 = 100 on each side.
		int height= this.width-400;
		int infoHeight=0;
		int padding=(height+infoHeight)/2;
		ContentValues item = (ContentValues)items.get(position);
		String viewType=item.getAsString("ItemType");
		View retval = convertView;

		try
		{
		
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			// Topic rows use the fixed item_of_point layout with small even padding. Every other
			// type uses the constructor's layout id with the width-based side padding.
			if(item.getAsString("ItemType").equalsIgnoreCase("topic"))
			{
				retval = layoutInflater.inflate(R.layout.item_of_point, null, true);
				// 'wrap up' views into the holder
				ItemViewHolder holder = new ItemViewHolder();
				holder.image = (ActPhotoView)retval.findViewById(R.id.imageview);
				holder.title = (TextView)retval.findViewById(R.id.textview);
                holder.title.setPadding(5, 5, 5, 5);
				holder.title.setLineSpacing(0f, 1.3f);
				//添加修改大小
				holder.title.setTextSize(16);
				retval.setTag(holder);
			}else {
				retval = layoutInflater.inflate(itemLayoutId, null, true);
				// 'wrap up' views into the holder
				ItemViewHolder holder = new ItemViewHolder();
				holder.image = (ActPhotoView)retval.findViewById(R.id.imageview);
				holder.title = (TextView)retval.findViewById(R.id.textview);
				//添加上下左右缩放
				holder.title.setPadding(padding, 5,padding, 10);
				holder.title.setLineSpacing(0f, 1.3f);
				//添加修改大小
				holder.title.setTextSize(16);
				retval.setTag(holder);

			}
			//items 可能已被清空，需要检查
			if (items.size() > position)
			{
			// The upper-cased GUID's first character becomes a folder in the image URL, followed
			// by the GUID and the ItemSubType extension. An empty GUID makes substring throw, and
			// the catch below handles it.
			String itemGuid = ((ContentValues)items.get(position)).getAsString("ItemGuid");
			itemGuid=itemGuid.toUpperCase();
			String imageUrl = "http://imgcdn.photoboard.example/" + itemGuid.substring(0, 1) + "/" + itemGuid + "." +  ((ContentValues)items.get(position)).getAsString("ItemSubType")+"!300";
			// A width of 400 or more switches the URL suffix from !300 to !400, while the cache
			// file name keeps _300 either way.
			if (this.width>=400){
				imageUrl = "http://imgcdn.photoboard.example/" + itemGuid.substring(0, 1) + "/" + itemGuid + "." +  ((ContentValues)items.get(position)).getAsString("ItemSubType")+"!400";
			}
			String fileName=itemGuid + "_300." + ((ContentValues)items.get(position)).getAsString("ItemSubType");
			// Topic rows take their image from the ItemImage name under the covers path instead.
			// They are cached as the GUID plus an extension found in that name.
			if (item.getAsString("ItemType").equalsIgnoreCase("topic") )
			{

				// The checks run in order and the first match wins, with .jpg as the default.
				// cover.png gives .png, cover.jpeg gives .jpeg because .jpg is not a substring of
				// it, and a name with none of these still gets .jpg.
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
			((ItemViewHolder)retval.getTag()).title.setText(item.getAsString("ItemTitle"));
			// The type checks from here on are case-sensitive, while the layout choice above
			// ignores case. A row typed TOPIC therefore gets the topic layout but falls through to
			// the last branch.
			if (item.getAsString("ItemType").equals("photo"))
			{
				((ItemViewHolder)retval.getTag()).image.itemType="photo";
				((ItemViewHolder)retval.getTag()).image.title=item.getAsString("ItemTitle");
				((ItemViewHolder)retval.getTag()).image.itemGuid=itemGuid;
				((ItemViewHolder)retval.getTag()).image.itemId=0;
				// This is the directory and file name that ItemImageLoadTask saves into, so a
				// thumbnail fetched once is read from here on later calls.
				String fileNameFull = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(R.string.thumbnail_name) + "/" + fileName;
				// A cached file is decoded right here inside getView. A missing one shows
				// ic_refresh and starts a task with URL, view, cache name and type, the order in
				// which the task reads them.
				if(ImageStorage.fileExists(fileNameFull))
				{
					if (this.width>400)
					{
					}
					Bitmap bitmap = BitmapFactory.decodeFile(fileNameFull,null);
					((ItemViewHolder)retval.getTag()).image.setImageBitmap(bitmap);
				}
				else
				{
					//显示pre 图标
					((ItemViewHolder)retval.getTag()).image.setImageResource(R.drawable.ic_refresh);
					//显示预览图
					new ItemImageLoadTask(this).execute(imageUrl, ((ItemViewHolder)retval.getTag()).image,fileName,"photo");
				}
				//如果没有标题，则取消标题
				if (item.getAsString("ItemTitle").equalsIgnoreCase(""))
				{
					((ItemViewHolder)retval.getTag()).title.setVisibility(View.GONE);
				}
				((ItemViewHolder)retval.getTag()).image.setTag(R.id.itemid,imageUrl);
				((ItemViewHolder)retval.getTag()).image.setOnClickListener(objectClickListener);

			}else if (item.getAsString("ItemType").equals("link"))
			{

				// Link rows read the URL key. Html.fromHtml turns the anchor into a clickable span
				// and LinkMovementMethod lets taps on it open the link, replacing the title text
				// set above.
				String link="<a href=\""+item.getAsString("URL")+"\">"+item.getAsString("ItemTitle")+"</a>";
				((ItemViewHolder)retval.getTag()).title.setMovementMethod(LinkMovementMethod.getInstance());
				((ItemViewHolder)retval.getTag()).title.setText(Html.fromHtml(link));
				((ItemViewHolder)retval.getTag()).image.setImageBitmap(null);
			} else if (item.getAsString("ItemType").equals("palbum"))
			{
				((ItemViewHolder)retval.getTag()).image.setImageBitmap(null);
				((ItemViewHolder)retval.getTag()).image.setTag(R.id.itemid,imageUrl);
				((ItemViewHolder)retval.getTag()).image.setOnClickListener(objectClickListener);
			} else if (item.getAsString("ItemType").equals("topic"))
			{
				((ItemViewHolder)retval.getTag()).image.itemType="topic";
				((ItemViewHolder)retval.getTag()).image.title=item.getAsString("ItemTitle");
				((ItemViewHolder)retval.getTag()).image.itemGuid=itemGuid;
				((ItemViewHolder)retval.getTag()).image.itemId=0;
				// Topic rows follow the photo path, but with the ic_point placeholder and a topic
				// task that scales to 45 wide; taps go to topicClickListener.
				String fileNameFull = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(R.string.thumbnail_name)+"/" + fileName;
				if(ImageStorage.fileExists(fileNameFull))
				{
					Bitmap bitmap = BitmapFactory.decodeFile(fileNameFull,null);
					((ItemViewHolder)retval.getTag()).image.setImageBitmap(bitmap);
				}else{
					//显示pre 图标
					((ItemViewHolder)retval.getTag()).image.setImageResource(R.drawable.ic_point);
					//显示预览图
					new ItemImageLoadTask(this).execute(imageUrl, ((ItemViewHolder)retval.getTag()).image,fileName,"topic");
				}
				((ItemViewHolder)retval.getTag()).title.setText(item.getAsString("ItemTitle"));
				((ItemViewHolder)retval.getTag()).image.setTag(R.id.itemid,imageUrl);
				((ItemViewHolder)retval.getTag()).image.setOnClickListener(topicClickListener);
			} else{
				((ItemViewHolder)retval.getTag()).image.setImageBitmap(null);
			}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return retval;
	}
}
