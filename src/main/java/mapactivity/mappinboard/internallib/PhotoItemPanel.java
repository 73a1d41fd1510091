/*
 * A scrollable panel that shows one photo with a line of item info above it, and swaps places with
 * a photo list view. Callers set the context, list view, bitmap and url, then call display().
 * display() builds the child views once and reuses them on later calls. It shows the panel and
 * hides the list, while the image's click listener reverses that.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PhotoItemPanel extends ScrollView {
	Bitmap bitmap = null;
	boolean layoutAdded = false;
	ActPhotoView photoView = null;
	
	public String itemGuid;
	public int itemId;
	public String ownerGuid;
	public String ownerNickname;
	public String objectType;
	public String title;
	public String subtitle;
	
	/**
	 * Clicking the photo hides this panel and makes the photo list visible again.
	 */
	public View.OnClickListener clickListener = new ImageViewClickListener(this);
	String originalUrl = "";
	String url = "";
	TextView infoText = null;
	
	public int pageIndex = 0;
	public String text = "";	
	private int screenWidth = 0;
	
	ItemInfoView photoListView = null;
	/**
	 * display() builds its views with this field rather than the constructor's context, so
	 * setContext must be called before display().
	 */
	Context context = null;
	
	
	public PhotoItemPanel(Context context){
		super(context);
	}
	
	
	//得到上方显示的图片对象并显示
	public void display(){
		
		// The default picshow image is decoded on each call and shown whenever bitmap is null.
		Bitmap logo = BitmapFactory.decodeResource(getResources(),R.drawable.picshow);
		//如果还没有图片视图，就创建一个
		if(photoView==null){

			photoView = new ActPhotoView(context);
			
			//加载图片，没有图片时显示默认图
			if(bitmap!=null){
				photoView.setImageBitmap(bitmap);
			}else{
				photoView.setImageBitmap(logo);
			}
			
			//设置 go url
			photoView.setUrl(url);
			
			photoView.setPadding(2, 2, 2, 2);
			photoView.setBackgroundColor(android.graphics.Color.WHITE);
			
			//添加一个单击事件
			photoView.setOnClickListener(clickListener);
			photoView.invalidate();
			
		}else{
			if(bitmap!=null){
				this.photoView.setImageBitmap(bitmap);
			}else{
				photoView.setImageBitmap(logo);
			}
			this.photoView.invalidate();
			
		}
		
		// The info text and the photo are added to a vertical layout only on the first call. Later
		// calls just update the text, for example to "ItemGuid=abc|ItemId=7||".
		if (!this.layoutAdded){

			infoText = new TextView(context);
			
			String photoInfo =  "ItemGuid=" + this.itemGuid + "|ItemId=" + this.itemId + "||";
			String text = photoInfo ;
			
			infoText.setText(text);
			
			LinearLayout.LayoutParams lp =new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			lp.weight = 1.0f;
			LinearLayout v = new LinearLayout(context);
			v.setOrientation(LinearLayout.VERTICAL);
			v.setLayoutParams(lp);
			
			this.addView(v);
			
			v.addView(infoText);
			v.addView(photoView);

			this.layoutAdded = true;
			
		}else{
			String photoInfo =  "ItemGuid=" + this.itemGuid + "|ItemId=" + this.itemId + "||";
			String text = photoInfo ;
			infoText.setText(text);
		}
		
		
		this.setVisibility(View.VISIBLE);
		// photoListView must be set before display(), because it is used here without a null
		// check.
		photoListView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * photoView must already exist, so display() has to run first; a null bitmap is passed through
	 * as is.
	 */
	public void refreshImage(){
		this.photoView.setImageBitmap(this.bitmap);
		this.photoView.invalidate();
	}
	
	public String getUrl() {
		return url;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	public void setContext(Context context) {
		this.context = context;
	}


	public void setPhotoListView(ItemInfoView	photoListView2) {
		this.photoListView = photoListView2;
	}


	public void setScreenWidth(int Width) {
		this.screenWidth = Width;
	}


	/**
	 * Keeps the given url in originalUrl and stores a variant in url with each "!mp" replaced by
	 * "!250", so "a.jpg!mp" becomes "a.jpg!250". A null argument throws at replace.
	 */
	public void setUrl(String arrString) {
		this.url = arrString ;
		this.originalUrl = arrString;
		
		//try to get small image 
		this.url = this.url.replace("!mp", "!250");
	}
	

	

}
