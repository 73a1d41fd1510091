/*
 * Binds a list of ContentValues rows to list-item views and offers helpers that edit that list in
 * place. getView inflates a drawer row for nodetype "op" entries and an item row for the rest. It
 * tags each control with the item's guid and type and attaches one of the shared click listener
 * fields. Those listeners read the tags, update selectedGuid and actionState on this adapter and
 * post messages to its handler. Thumbnails come from a local cache file when one exists; otherwise
 * a background task fetches them.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class ItemListAdapter extends ArrayAdapter {
	List items; //列表中显示的数据列表
	private final int itemLayout;
	/**
	 * Set by the owner. At 0, getView uses padding 40 and the 400-size thumbnail; from 600 upward
	 * it asks for the 600 size.
	 */
	public int screenWidth = 0;
	public int sortIndex = 0;
	public int thumbSize = 300;
	/**
	 * Guid of the row that a drawer or edit click last targeted, written by the click listeners.
	 */
	public String selectedGuid = "";
	public String lastGuid = "";
	//当前执行的动作，如 new
	public String actionState = "";
	public Handler handler = null;
	final Activity activity;
	public Context context = null;
	/**
	 * Horizontal inset for titles, recomputed from screenWidth at the start of each getView call.
	 */
	public int padding = 40;
	/**
	 * The context must be an Activity, since it is cast here and later used for the inflater, view
	 * lookups and resources.
	 */
	public ItemListAdapter (Context context, int itemLayout, List data, Handler handler) {
		super(context,itemLayout,data);
		activity = (Activity)context;
		items=data;
		this.itemLayout=itemLayout;
		this.handler = handler;
	}

	/**
	 * 图片缩放
	 * 
	 * @param btm
	 * @param sx
	 * @param sy
	 */
	public static Bitmap scaleBitmap(Bitmap btm, float sx, float sy) {
		// A null bitmap returns null at once. If reading its size fails, width and height stay 0
		// and the copy below is still attempted with them.
		int width=0;
		int height=0;

		if (btm != null) {
			try {
				width = btm.getWidth();
				height = btm.getHeight();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			return null;
		}

		Matrix matrix = new Matrix();
		Bitmap bitmap;
		try {
			matrix.postScale(sx, sy); //长和宽放大缩小的比例
			// Both axes are scaled; for example, 600x400 with sx = sy = 0.5 becomes 300x200. If
			// creation throws, bitmap is null and the original is returned unchanged.
			bitmap = Bitmap.createBitmap(btm, 0, 0, width, height, matrix,true);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

		if (bitmap != null)
			return bitmap;
		else
			return btm;
	}
	
	
	/**
	 * Scales uniformly so the width matches: a 1200-pixel bitmap with width 300 gets factor 0.25,
	 * applied to the height too. btm is read before scaleBitmap's null check, so it must not be
	 * null.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap btm, int width){
		float scale = 1.0f;
			
		float pw = width;
		float bw = btm.getWidth();
		scale = pw/bw;
		return scaleBitmap(btm, scale, scale);		
	}	
     
    /**
     * Returns the index it removed, or -1 when index is at or past the end. It only edits the list
     * and does not call notifyDataSetChanged.
     */
    public int removeItem(int index){
    	int result = index;
    	
    	if (index < this.items.size()){
    		this.items.remove(index);
    	}else{
    		result = -1;
    	}
    	return result;
    }
    
    /**
     * Exchanges two rows in place and returns 0, or returns -1 without changes when either
     * position is past the end.
     */
    public int swapItems(int item1, int item2){
    	int result = 0;
    	int count = items.size();	    
    	
    	if ((item1 < count) && (item2 < count)){
    		ContentValues cv1 = (ContentValues)items.get(item1);
    		
    		ContentValues cv2 = (ContentValues)items.get(item2);
    		
    		items.set(item1, cv2);
    		items.set(item2, cv1);
    	}else{
    		result = -1;
    	}
    	
    	return result;
    }
    
    /**
     * Returns the first row whose objectguid equals itemguid, ignoring case, or -1 if no row
     * matches.
     */
    public int indexOfGuid(String itemguid){
    	int result = -1;    
    	int count = items.size();		
		for (int i = 0; i < count ; i ++){
			ContentValues cv = (ContentValues)items.get(i);
			String guid = cv.getAsString("objectguid");
			if (guid.equalsIgnoreCase(itemguid)){
				result = i;
				break;
			}
		}
		return result;
    }

    /**
     * Writes ItemTitle into the first row whose objectguid matches, ignoring case, and returns 0;
     * returns -1 when no row matches.
     */
    public int setItemTitle(String itemguid, String title){
    	int result = -1;    
    	int count = items.size();		
		for (int i = 0; i < count ; i ++){
			ContentValues cv = (ContentValues)items.get(i);
			String guid = cv.getAsString("objectguid");
			if (guid.equalsIgnoreCase(itemguid)){
				cv.put("ItemTitle", title);
				items.set(i, cv);
				result = 0;
				break;
			}
		}
		return result;
    }
    
    public void appendItems(List listoitems){
    	items.addAll(listoitems);
    	this.notifyDataSetChanged();
    }

    /**
     * Counts rows with nodetype "dt" up to and including the row with the given objectguid, then
     * adds one; returns 0 if the guid is absent. Example: rows dt, photo, dt, with the guid on the
     * third row, give 2 + 1 = 3.
     */
    public int countTopicsBefore(String guid){
    	int result = 0;
    	int index = 0;
    	int count = items.size();
		for (int i = 0; i < count ; i ++){
			ContentValues cv = (ContentValues)items.get(i);
			
			String nodetype = cv.getAsString("nodetype");
			if (nodetype.equalsIgnoreCase("dt")){
				index = index + 1;
			}
			String pguid = cv.getAsString("objectguid");
			if (pguid.equalsIgnoreCase(guid)){
				result =  index + 1;
				break;
			}
		}
		return result;
    }
    
    /**
     * One instance of each listener serves every row, and each knows which item was clicked only
     * through the guid and type fields that getView sets on the clicked view.
     */
    public View.OnClickListener topicClickListener = new TopicClickListener2(this);
    
    public View.OnClickListener topicPhotoClickListener = new TopicPhotoClickListener(this);
    
    public View.OnClickListener expandClickListener = new ExpandClickListener(this);
    
    public View.OnClickListener collapseClickListener = new CollapseClickListener(this);
    
    public View.OnClickListener photoTitleClickListener = new PhotoTitleClickListener(this);
    
    public View.OnClickListener photoClickListener = new PhotoClickListener(this);
    
    public View.OnClickListener editPhotoClickListener = new EditPhotoClickListener(this);
    
    public View.OnClickListener editTitleClickListener = new EditTitleClickListener(this);
    
    public View.OnClickListener photoOpenClickListener = new EditItemClickListener(this);
    
    public View.OnClickListener photoSendClickListener = new PhotoSendClickListener(this);
    
    public View.OnClickListener moveUpClickListener = new MoveUpClickListener(this);
    
    public View.OnClickListener moveDownClickListener = new MoveDownClickListener(this);
    
    public View.OnClickListener downloadClickListener = new DownloadClickListener(this);
    
    public View.OnClickListener objectDetailClickListener = new ObjectDetailClickListener(this);
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {				
		// Both branches below inflate a fresh row, so rowView keeps convertView only if an
		// exception fires before inflation.
		View rowView = convertView;
		
		int sw = screenWidth;
		if (sw >= 500){
			// Integer division makes padding step in units of 40: width 1080 gives 1080 / 500 = 2,
			// so 80; width 720 gives 40; below 500 it stays 40.
			padding = sw / 500 * 40;
		}else{
			padding = 40;
		}
				
		ContentValues cv = (ContentValues)items.get(position);				
		String itemType = cv.getAsString("ItemType");
		
		try {
				LayoutInflater inflater = activity.getLayoutInflater();
				String nodetype = cv.getAsString("nodetype");
				ItemViewHolder2 viewHolder;
				
				// Drawer rows start collapsed, with only the expand strip visible, and return here
				// without a view holder or thumbnail.
				if(nodetype.equalsIgnoreCase("op")){
					String opguid; 		
					opguid = cv.getAsString("ItemGuid");				
					rowView=inflater.inflate(R.layout.stream_item_row_open_drawer_edit, null,true);
					
					RelativeLayout edititems = (RelativeLayout)rowView.findViewById(R.id.editdrawer);
					LinearLayout panelitems = (LinearLayout)rowView.findViewById(R.id.panel_items);
					edititems.setVisibility(View.GONE);
					panelitems.setVisibility(View.GONE);
					
					LinearLayout panelexpand = (LinearLayout)rowView.findViewById(R.id.panel_expand);
					panelexpand.setOnClickListener(expandClickListener);
					ImageView openimage = (ImageView)rowView.findViewById(R.id.image_open);
					openimage.setOnClickListener(collapseClickListener);
					
					// The open pair and the edit pair both carry the row's ItemGuid, which the
					// photo, title and edit listeners read.
					ActPhotoView selectphoto = (ActPhotoView)rowView.findViewById(R.id.drawer_act_photo);
					AddresseTextView gototext = (AddresseTextView)rowView.findViewById(R.id.drawer_goto_object);
					selectphoto.itemGuid = opguid;
					gototext.objectId = opguid;
					selectphoto.setOnClickListener(photoClickListener);
					gototext.setOnClickListener(photoTitleClickListener);
					
					ActPhotoView editphoto = (ActPhotoView)rowView.findViewById(R.id.drawer_edit_photo);
					AddresseTextView edittext = (AddresseTextView)rowView.findViewById(R.id.drawer_edit_object);
					editphoto.itemGuid = opguid;
					edittext.objectId = opguid;
					editphoto.setOnClickListener(editPhotoClickListener);
					edittext.setOnClickListener(editTitleClickListener);					
					
					return rowView;
				}else {
					rowView=inflater.inflate(R.layout.stream_item_row_open_drawer_edit, null,true);
					viewHolder=new ItemViewHolder2();
					
					RelativeLayout edititems = (RelativeLayout)rowView.findViewById(R.id.editdrawer);
					LinearLayout panelitems = (LinearLayout)rowView.findViewById(R.id.panel_items);
					LinearLayout panelexpand = (LinearLayout)rowView.findViewById(R.id.panel_expand);
					edititems.setVisibility(View.GONE);
					panelexpand.setVisibility(View.GONE);
					panelitems.setVisibility(View.VISIBLE);
														
					// The open, send, move-up and move-down controls each get the item's guid and
					// type for their listeners.
					ActPhotoView editphoto = (ActPhotoView)rowView.findViewById(R.id.act_photo);
					editphoto.itemGuid = cv.getAsString("ItemGuid");
					editphoto.itemType = cv.getAsString("ItemType");
					
					ActPhotoView sendphoto = (ActPhotoView)rowView.findViewById(R.id.appendphoto);
					sendphoto.itemGuid = cv.getAsString("ItemGuid");
					sendphoto.itemType = cv.getAsString("ItemType");
					
					ActPhotoView redophoto = (ActPhotoView)rowView.findViewById(R.id.redophoto);
					redophoto.itemGuid = cv.getAsString("ItemGuid");
					redophoto.itemType = cv.getAsString("ItemType");
					
					ActPhotoView undophoto = (ActPhotoView)rowView.findViewById(R.id.undophoto);
					undophoto.itemGuid = cv.getAsString("ItemGuid");
					undophoto.itemType = cv.getAsString("ItemType");
					
					editphoto.setOnClickListener(photoOpenClickListener);
					sendphoto.setOnClickListener(photoSendClickListener);
					redophoto.setOnClickListener(moveUpClickListener);
					undophoto.setOnClickListener(moveDownClickListener);
					
					viewHolder.photo=(ActPhotoView) rowView.findViewById(R.id.pin_photo);
					viewHolder.address=(AddresseTextView) rowView.findViewById(R.id.pin_address);
					//设置缩进
					viewHolder.address.setPadding(padding, 5, padding, 10);
					//设置行间距
					viewHolder.address.setLineSpacing(0, 1.3f);
					//设置标题文字大小
					viewHolder.address.setTextSize(16);
					if(itemType.equalsIgnoreCase("nt")){
						viewHolder.photo.setVisibility(View.GONE);
					}
					// getView does not read this holder back.
					rowView.setTag(viewHolder);
				}
				
				if(items.size()>position){
					if(nodetype.equalsIgnoreCase("op")){
						viewHolder.address.setText("");
					}else{
						viewHolder.address.setText(cv.getAsString("ItemTitle"));
					}
					
					// Thumbnail address: the upper-cased guid, its first character as a folder,
					// ItemSubType as the extension and a size suffix. Guid ab12 with subtype jpg
					// gives .../A/AB12.jpg!400, or !600 when screenWidth is at least 600.
					String objectguid = ((ContentValues)items.get(position)).getAsString("ItemGuid").toUpperCase();					
					String thumbnailurl = "http://images.pinmap.example/" + 
								objectguid.substring(0,1) +
								"/"+objectguid+"."+
					((ContentValues)items.get(position)).getAsString("ItemSubType") + "!400";
					
					if (screenWidth >= 600){
						thumbnailurl = "http://images.pinmap.example/" +
						objectguid.substring(0,1) +
						"/"+objectguid+"."+
						((ContentValues)items.get(position)).getAsString("ItemSubType") + "!600";
					}
					
					// cachefilename names the local thumbnail file, AB12_300.jpg in that example;
					// cachefilename1 is the plain AB12.jpg given to the download control.
					String cachefilename = objectguid + "_300" + "." + ((ContentValues)items.get(position)).getAsString("ItemSubType");
					String cachefilename1 = objectguid  + "." + ((ContentValues)items.get(position)).getAsString("ItemSubType");
					
					// Topics replace both values. The cover address comes from ItemImage, and the
					// cache name takes the first extension found in the order .jpg, .gif, .jpeg,
					// .png, .bmp, defaulting to .jpg; a cover named x.png is cached as AB12.png.
					if(cv.getAsString("ItemType").equalsIgnoreCase("topic")){
						String coverFileExt = ".jpg";
						String itemimage = cv.getAsString("ItemImage");
						String coverurl = "http://images.pinmap.example/covers/" + itemimage;
						
						if(itemimage.contains(".jpg")){
							coverFileExt = ".jpg";
						}else if(itemimage.contains(".gif")){
							coverFileExt = ".gif";
						}else if(itemimage.contains(".jpeg")){
							coverFileExt = ".jpeg";
						}else if(itemimage.contains(".png")){
							coverFileExt = ".png";
						}else if(itemimage.contains(".bmp")){
							coverFileExt = ".bmp";
						}
						thumbnailurl = coverurl;
						cachefilename = objectguid + coverFileExt;
					}
					
					viewHolder.address.setText(cv.getAsString("ItemTitle"));
					if(cv.getAsString("ItemType").equals("photo")){				
						
						int mwidth = screenWidth;
							
						viewHolder.photo.itemType = "photo";
						viewHolder.photo.title = cv.getAsString("ItemTitle");
						viewHolder.photo.itemGuid = objectguid;
						viewHolder.photo.itemId = 0;																				

						// The cache path joins the external storage dir, the objects_cache_dir
						// string resource and the file name; it decides below whether a download
						// is needed.
						String cachepath = ImageStorage.getExternalStorageDir() + "/" + this.activity.getResources().getString(R.string.objects_cache_dir) + "/" + cachefilename;
						
						AddresseTextView dtext = (AddresseTextView)rowView.findViewById(R.id.pin_download);
						if (dtext!=null){
							dtext.setVisibility(View.VISIBLE);
							// DownloadClickListener posts fileType as its url value and itemGuid
							// as localcache_filename.
							dtext.fileType = cachefilename1;
							dtext.itemGuid = cachepath;
							dtext.setOnClickListener(downloadClickListener);
						}
						
						BitmapDecodeTask bdt = null;
						//先从本地cache文件读取
						if (ImageStorage.fileExists(cachepath)){
							int mwidth200 = screenWidth - padding * 2;
							
							// A cached file goes to BitmapDecodeTask along with the target view.
							// Without one, a placeholder is shown and ThumbnailSaveTask fetches
							// thumbnailurl into cachefilename.
							bdt = new BitmapDecodeTask(this);
							bdt.execute(cachepath, viewHolder.photo, cachefilename, "photo");
							
						}else{
							viewHolder.photo.setImageResource(R.drawable.ic_resource_none);
							(new ThumbnailSaveTask(this)).execute(thumbnailurl, viewHolder.photo, cachefilename, "photo");
						}			
						
						// Photos with an empty title hide the text view so only the image shows.
						if(cv.getAsString("ItemTitle").equalsIgnoreCase("")){
							viewHolder.address.setVisibility(View.GONE);
						}else{
							viewHolder.address.setVisibility(View.VISIBLE);	
						}			
						viewHolder.photo.setTag(R.id.item_image_uri,thumbnailurl);
						
					}else if(cv.getAsString("ItemType").equals("link")){
						// The url and title are HTML-escaped before being wrapped in an anchor,
						// and String.valueOf turns a missing value into the text null.
						// LinkMovementMethod lets the anchor be tapped.
						String link = "<a href=\"" + TextUtils.htmlEncode(String.valueOf(cv.getAsString("ItemUrl"))) + "\">" + TextUtils.htmlEncode(String.valueOf(cv.getAsString("ItemTitle"))) + "</a>";
						viewHolder.address.setMovementMethod(LinkMovementMethod.getInstance());
						viewHolder.address.setText(Html.fromHtml(link));
						
						viewHolder.photo.setImageBitmap(null);				
						
					}else if(cv.getAsString("ItemType").equals("palbum")){
						viewHolder.photo.setImageBitmap(null);				
						viewHolder.photo.setTag(R.id.item_image_uri,thumbnailurl);	
						viewHolder.photo.setOnClickListener(objectDetailClickListener);
					}else if(cv.getAsString("ItemType").equals("topic")){
						viewHolder.photo.itemType = "topic";
						viewHolder.photo.title = cv.getAsString("ItemTitle");
						viewHolder.photo.itemGuid = objectguid;
						viewHolder.photo.itemId = 0;																					
						String cachepath  = ImageStorage.getExternalStorageDir() + "/" + this.activity.getResources().getString(R.string.objects_cache_dir) + "/" + cachefilename;
						if (ImageStorage.fileExists(cachepath)){
							// A cached topic cover is decoded here directly with BitmapFactory,
							// unlike photos.
							viewHolder.photo.setImageBitmap(BitmapFactory.decodeFile(cachepath, null));
						}else{

							viewHolder.photo.setImageResource(R.drawable.ic_topic_none);
							ThumbnailSaveTask thumbnailSaveTask = new ThumbnailSaveTask(this);												
							thumbnailSaveTask.execute(thumbnailurl, viewHolder.photo,cachefilename,"topic");
						}						
						
						viewHolder.address.setText(cv.getAsString("ItemTitle"));
						// The title view holds the guid in objectId and the title in itemGuid,
						// which TopicClickListener2 sends as itemguid and title.
						viewHolder.address.objectId = objectguid;
						viewHolder.address.itemGuid = cv.getAsString("ItemTitle");
						viewHolder.address.tabIndex = 0;
						
						viewHolder.address.setOnClickListener(topicClickListener);
						viewHolder.photo.setTag(R.id.item_image_uri,thumbnailurl);	
						viewHolder.photo.setOnClickListener(topicPhotoClickListener);
						
					}else{				
						viewHolder.photo.setImageBitmap(null);				
					}
				}			
				
			} catch (Exception e) {
				// Any failure while binding is printed, and the partly bound row is still
				// returned.
				e.printStackTrace();
			}
			
		return rowView;
	}
}
