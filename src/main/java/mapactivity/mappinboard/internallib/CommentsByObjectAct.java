/*
 * Shows the comments for one item named in the launching Intent, in the activity's ListView.
 * onCreate copies the Intent's title, guid, id and type extras into a PlaceObject and into fields,
 * and starts two daemon worker threads. It then reads the display size, binds a CommentAdapter to
 * the comments list, and starts a CommentsFetchTask with the item guid and type. The two static
 * helpers scale a Bitmap, either by separate x and y factors or to a target width. A handler built
 * from this activity is kept in a public field for message passing.
 */
package mapactivity.mappinboard.internallib;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 查看评论的类
 */
public class CommentsByObjectAct extends ListActivity implements AbsListView.OnScrollListener {
	
	CommentAdapter commentAdapter = null;
	private CommentsFetchTask loadTask = null;
	ArrayList commentList = null;
	/**
	 * Backing list given to the adapter in onCreate, so the rows the adapter shows come from this
	 * list.
	 */
	private ArrayList comments = new ArrayList();
	Context context = this;     //当前上下文
	String  objectTitle = "";  //评论对象的标题
	String objectName = "";   //评论对象的名称
	String itemGuid = null; //事件定位的键值
	String itemType = null;   //事件的类型,从地图、图片、用户
	PlaceObject place = null; //地图上展示数据的实体对象
	public String objectGuid = null;  //当前评论对象的ID，图片评论或地图上事件评论
 	Bitmap bitmap = null; //当前页面上显示的图片对象
	ActPhotoView photoView = null;  //当前显示图片的ImageView的控件
	
	public int itemId = -1;  //每条事件的ID
	
	public int photoMarginLeft = 0;  //图片离左边的边距
	public int photoMarginRight = 0; //图片离右边的边距
	public int screenWidth = 0;
	
	public int contentWidth = 0;
	private int screenHeight = 0;
	
	FrameLayout photoFrame = null;
	LinearLayout headerLayout = null;  
	LinearLayout footerLayout = null;
	LinearLayout emptyLayout = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	public boolean hasMore = true;
	
	WorkerThread localImageThread = null; //读取相册内容的线程
	BackgroundWorkHandler localImageLoader = null;  //读取相册内容的处理类
	//读取单张图片的线程
	
	WorkerThread singlePhotoThread = null;
	BackgroundWorkHandler singlePhotoLoader = null;
	
	
	/** 
	 *按比例缩放图片 
	 *  
	 *@param origin 原图 
	 *@param sx 横向比例 
	 *@param sy 纵向比例 
	 *@return 新的bitmap  
	 */ 
	
	public static Bitmap scaleBitmap(Bitmap origin, float sx, float sy) {

		 int width = origin.getWidth();
		 int height = origin.getHeight();
		 Matrix matrix = new Matrix();
		 matrix.postScale(sx, sy); 
		 // The source rectangle is the whole bitmap, so the result measures about width*sx by
		 // height*sy, smoothed because the filter flag is true. If creation yields null, the
		 // unscaled original is returned.
		 Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		 if (newBM == null) {
			 return origin;
		 }
		 return newBM;
	 }
	
	/**  
	 *按指定的宽度缩放图片 
	 *  
	 *@param origin 原图 
	 *@param width 缩放的目标宽度   
	 *@return 缩放后的Bitmap   
	 */ 
	
	public static Bitmap scaleBitmapToWidth(Bitmap origin, int width) {
		// The float cast keeps the ratio from being truncated to 0 by integer division. The same
		// ratio is used on both axes, so a 400x300 image scaled to width 200 gets ratio 0.5 and
		// becomes 200x150, keeping its aspect.
		float ratio = ((float)width) / origin.getWidth();
		return scaleBitmap(origin, ratio, ratio);
	 }	
	
	
	@Override
	public ListView getListView() {
        return super.getListView();
    }
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v ("comment","CommentsByObjectAct Activity");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        place = new PlaceObject ();  //地图上展示数据的实体对象
		Intent intent = this.getIntent();
		if (intent != null){
			place.title = intent.getStringExtra("title");
			place.itemGuid = intent.getStringExtra ("itemguid");
			place.itemId = intent.getIntExtra ("itemid", -1);
			objectGuid = place.itemGuid;
			itemGuid = intent.getStringExtra("itemguid");
			itemType = intent.getStringExtra ("itemtype");
		}
		else{
			finish ();
		} 
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    
	    localImageThread = new WorkerThread(this,"LocalImgList_thread");  //读取相册内容的线程
	    localImageThread.setContext (this);
	    // setDaemon must come before start, or Thread throws IllegalThreadStateException. As a
	    // daemon, the thread does not keep the process's VM alive on its own.
	    localImageThread.setDaemon (true);
	    localImageThread.start ();
	    
	    singlePhotoThread = new WorkerThread(this,"singlephoto_thread");
	    singlePhotoThread.setContext (this);
	    singlePhotoThread.setDaemon (true);
	    singlePhotoThread.start ();
	    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	   
	    // Five pixels are taken off each side, so a 480-pixel-wide display gives a contentWidth of
	    // 470.
	    contentWidth = getWindowManager().getDefaultDisplay().getWidth() - 5 - 5;
	    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    
		// The layout is set before getListView, so the scroll listener and the adapter attach to
		// the ListView in this layout.
		setContentView(R.layout.activity_locationinfos);
        getListView().setOnScrollListener(this);

		commentAdapter = new CommentAdapter(this, R.layout.location_detail,comments);
		this.setListAdapter(commentAdapter);
		//启动异步任务获取评论内容
		if (loadTask == null || loadTask.getStatus () == AsyncTask.Status.FINISHED){
		    loadTask = new CommentsFetchTask (CommentsByObjectAct.this);
		    // The task gets the item guid and type followed by three numeric arguments, all passed
		    // unchanged.
		    loadTask.execute (this.itemGuid,this.itemType,150000, 1,10);
		
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}


    
 //地图单击按钮事件
	public View.OnClickListener itemClickListener = new View.OnClickListener(){
	   
		@Override
		public void onClick(View v) {
		}
		
	};

	/**
	 * Created during field initialization with this activity as its argument, before onCreate
	 * runs.
	 */
	public Handler handler = new ActivityMessageHandler(this);

}
