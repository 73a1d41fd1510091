/*
 * Drives the screen on which a map placemark, either a new draft or an existing point, is built
 * from a title, an address and a list of photo items. onCreate reads the launch intent and picks a
 * page mode from where the screen was opened and from the current and last coordinates. It then
 * wires the footer and button listeners, starts two daemon worker threads and hands a draft or
 * point GUID to LoadItemsTask, which fills the list shown through ItemListAdapter. Picked photos
 * come back through onActivityResult, where the first one is uploaded on a plain thread, while
 * edits, saves and deletes leave as numbered Messages to draftHandler. Screen state survives
 * recreation through matching keys in onSaveInstanceState and onRestoreInstanceState.
 */
package mapactivity.mappinboard.internallib;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NewPlacemarker extends ListActivity implements AbsListView.OnScrollListener {

    /**
     * Created in onCreate only if still null, then set up as a vertical, full-width layout on a
     * light background.
     */
    LinearLayout rootLayout;
    /**
     * Paths returned by the image picker; onActivityResult removes the first one, which it
     * uploads, so this list holds only the remaining picks, and it is saved under m_imagefiles.
     */
    ArrayList<String> photoPaths;
    
	LoadingDialog loadingDialog;
	/**
	 * Path of the photo shown as the preview and uploaded; set from the launch extras, from the
	 * first picked photo or from saved state.
	 */
	String filename; 
    /**
     * Static, so each new instance of the screen replaces the dialog created by the previous one
     * in onCreate.
     */
    static ProgressDialog progressDialog;

    /**
     * Adds 0.5 before the cast so the result rounds to the nearest pixel: 60 dp at density 1.33
     * gives 79.8 + 0.5 = 80.3, which becomes 80.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
	
    /**
     * Scales both sides to newWidth, so the result is square whatever the source shape: a 400 by
     * 200 bitmap with newWidth 100 gets factors 0.25 and 0.5 and comes out about 100 by 100, with
     * filtering on.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth)  {
    	
    	int width = bm.getWidth();
    	int height = bm.getHeight();
    	float scaleWidth = ((float) newWidth) / width;
    	float scaleHeight = ((float) newWidth) / height;

    	Matrix matrix = new Matrix();
    	matrix.postScale(scaleWidth, scaleHeight);
    	Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

    	return resizedBitmap;
    }
	
    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only reads the image size, and
     * the second decodes pixels with a sample size derived from the width. Any exception,
     * including division by zero when targetWidth is 0, is printed and yields null, and a file the
     * decoder cannot read also yields null.
     */
    public static Bitmap decodeSampledBitmap(String pathName,int targetWidth)
    {
    	Bitmap bitmapRet=null;
    	
    	try
    	{
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(pathName, options);

			// The sample size is the whole-number quotient of image width by target width: a
			// 1000-pixel-wide image with targetWidth 120 gives 8.
			int inSampleSize = (int)Math.ceil(options.outWidth/targetWidth);

			// Only a quotient above 1 sets inSampleSize; otherwise the image is decoded at full
			// size. With a quotient of 8 the second pass asks for one eighth of each side.
			if (inSampleSize > 1) {
				int calSize = inSampleSize >> 1;
				if (1 > calSize) {
					options.inSampleSize = 1;
				} else {
					options.inSampleSize = inSampleSize;
				}
	        }
	        // Must be reset before the second decode, or it would again return only bounds and no
	        // pixels.
	        options.inJustDecodeBounds = false;
	
	        bitmapRet = BitmapFactory.decodeFile(pathName, options);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return bitmapRet;
    }    

ActPhotoView photoView=null;
Bitmap previewBitmap=null;
/**
 * Set to this again in onActivityResult and onRestoreInstanceState, and handed to the adapter in
 * onCreate.
 */
Context context=this;

/**
 * Read from the default display in onCreate; screenWidth is also saved and restored, while
 * screenHeight is only recomputed.
 */
public int screenWidth=0;
public int screenHeight=0;
ItemListAdapter adapter=null;
/**
 * A new task is started only when none exists or the last one has finished.
 */
private LoadItemsTask loadTask=null;
/**
 * The same list object is given to ItemListAdapter in onCreate, so its contents are what the list
 * shows once the adapter is notified.
 */
private ArrayList items=new ArrayList();
ArrayList pendingItems=null; 
ArrayList pendingDrafts=null;

PlaceObject placeObject=null;

/**
 * Filled from GlobalCache only when a user is logged in; otherwise it stays empty.
 */
String userGuid="";

/**
 * The pointguid extra; it is copied into pointGuid only when non-empty.
 */
private String initialPointGuid="";

/**
 * Current and last coordinates from the intent; 0.0 is treated as unset when onCreate chooses the
 * page mode.
 */
double lat=0.0,lng=0.0,latLast=0.0,lngLast=0.0;

/**
 * An empty pointGuid marks the screen as editing a draft under draftPointGuid; from is replaced by
 * the intent extra whenever extras exist.
 */
String  address="",
		pointGuid="",
		title="",
		coverImage="",
		from="newpin",
		loadingType="",
		draftPointGuid="",
		itemGuidDt="",
		itemGuidOp="";
		
/**
 * Both cover fields are written to and read back from the saved state.
 */
boolean  fSetCoverImage=false;
String coverLocalFile="";

int zoom=9;
/**
 * Kept as a short and saved with putShort, so restoring reads it back with getShort.
 */
short isPublic=(short)0;
String initMode="";
/**
 * 0 for a new draft and 1, 2 or 3 for an existing point; what onCreate loads depends only on
 * whether it is 0.
 */
int pageMode=0;
int pendingRequest=-1;
/**
 * -1 until onActivityResult starts an upload, which sets it to 1.
 */
int uploadState=-1;
/**
 * The index last sent with an upload, taken from the idx extra or counted by the adapter.
 */
int photoIdx=0;

LinearLayout contentLayout=null;

/**
 * Both worker threads are started in onCreate; draftHandler is the target of every send method,
 * and onDestroy stops the loopers of draftHandler and pointHandler.
 */
PlacemarkWorkerThread localImageThread=null;
PlacemarkMessageHandler2 draftHandler=null;
PlacemarkWorkerThread  singlePhotoThread=null;
PlacemarkMessageHandler2 pointHandler=null;

private static Handler sharedHandler=null;

/**
 * stack[0] is this method, so stack[1] is the lifecycle callback that called it; its name is
 * logged with the instance hash and task id, and nothing is logged when the stack is too shallow.
 */
private void logLifecycle() {
  StackTraceElement[] stack = new Exception().getStackTrace();
  if (stack.length > 2) {
    Log.v("LifeCycle", getLocalClassName()+" "+stack[1].getMethodName()+" HashCode:"+hashCode()+" ->TaskId:"+getTaskId());
  }
}
		
final HandlerThread handlerThread = new HandlerThread("hander_thread");				
		
/**
 * Bound to this activity and given to ItemListAdapter in onCreate.
 */
public Handler uiHandler=new PlacemarkMessageHandler(this);

/**
 * Every listener receives this activity; several fields share one class, for example
 * itemClickListener, set on the add-photo button, and photoClickListener both use
 * PublishTaskClickListener.
 */
public View.OnClickListener itemClickListener = new PublishTaskClickListener(this);
public View.OnClickListener coverClickListener = new CoverSetClickListener(this);
public View.OnClickListener photoClickListener = new PublishTaskClickListener(this);
public View.OnClickListener titleClickListener = new DirectSaveClickListener(this);
View.OnClickListener locationClickListener = new EditPinClickListener(this);
View.OnClickListener addressClickListener = new EditPinClickListener(this);
View.OnClickListener addressEditClickListener = new EditPinClickListener(this);
View.OnClickListener addressDeleteClickListener = new CancelClickListener(this);
View.OnClickListener backClickListener = new ShowDetailClickListener(this);
View.OnClickListener publishClickListener = new PublishClickListener(this);
View.OnClickListener editClickListener = new DirectSaveClickListener(this);
View.OnClickListener deleteClickListener = new CancelClickListener(this);

/**
 * Both scroll callbacks have empty bodies.
 */
@Override
public void onScrollStateChanged(AbsListView view, int scrollState) 
{
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
{
}

/**
 * Both arguments are ignored; the picker starts with request code 1, its result arrives in
 * onActivityResult, and the returned empty string carries nothing.
 */
final String openImagePicker(String dataType,String text1)
{
	Intent intent = new Intent(this, ChooseMultiImagesAct.class);
	startActivityForResult(intent,1);	
	
	return "";
}


/**
 * Passed to each ImageUploadTask so the upload thread can report back to this activity.
 */
Handler resultHandler=new UploadResultHandler(this);

@Override
public void onActivityResult(
		int requestCode, 
		int resultCode,
	    Intent imageReturnedIntent) 
{
    context=this;
    
	// A cancelled pick with no data gives null, which falls through to the superclass.
	ArrayList<String> strList = imageReturnedIntent != null ? imageReturnedIntent.getStringArrayListExtra("photolist") : null;
	
	photoPaths=strList;
	
	// Neither requestCode nor resultCode is checked: any result carrying a non-empty photolist
	// starts an upload. Only the first path is uploaded here; removing it leaves the others in
	// photoPaths.
	if (photoPaths!=null && photoPaths.size()>0)
	{
		filename=photoPaths.get(0);
		
	    photoPaths.remove(0);

		// The dialog is created once and reused by later picks.
		if (loadingDialog == null )
		{
			loadingDialog=new LoadingDialog(this,this,R.drawable.loading);
		}
		
		loadingDialog.setTitle(R.string.txt_waitupload);
		loadingDialog.show();
		
		// upload photo
		GlobalCache glbCache=(GlobalCache)getApplication();
	    
		Map<String,String> pendingPhoto=new HashMap<String,String>();

		// An empty pointGuid means the screen edits a draft, so the photo is filed under
		// draftPointGuid with type pointguid_draft; otherwise it goes under the point's own GUID.
		if("".equals(pointGuid))
		{
			pendingPhoto.put("pointguid",draftPointGuid);
			pendingPhoto.put("pointtype","pointguid_draft");
		}
		else
		{
			pendingPhoto.put("pointguid",pointGuid);
			pendingPhoto.put("pointtype","pointguid");
		}

		// The upload index is the number of topics before the adapter's selected item, so the
		// photo lands at that position in the list; the next ones picked with it follow ("idx").
		String idx=Integer.toString(photoIdx=imageReturnedIntent.getIntExtra("idx",this.adapter.countTopicsBefore(this.adapter.selectedGuid)));
								
		pendingPhoto.put("desc","");
		pendingPhoto.put("idx",idx);
		pendingPhoto.put("ownerguid",glbCache.getUserId());						
								
		// The upload runs on a new thread of its own, not on the worker threads, and is given
		// resultHandler.
		ImageUploadTask imgTast = new ImageUploadTask(filename,pendingPhoto,this,resultHandler);
		(new Thread(imgTast)).start();
		
		uploadState=1;
	}
	else super.onActivityResult(requestCode,resultCode,imageReturnedIntent);
} 

 /**
  * super.onBackPressed is never called, so back acts only through the footer buttons: back-left is
  * clicked if visible, otherwise cancel if visible, and with neither visible the key does nothing.
  */
 @Override
 public void onBackPressed() 
 {
	RelativeLayout footerLayout=(RelativeLayout) findViewById(R.id.footer);
	
	if ( footerLayout != null )
	{
		AddresseTextView editPointDetailLeftMapBtn=(AddresseTextView) footerLayout.findViewById(R.id.addrTxv_back_left);
		if( editPointDetailLeftMapBtn!=null && editPointDetailLeftMapBtn.getVisibility()==View.VISIBLE ) 
		{
			editPointDetailLeftMapBtn.performClick();
		}
		else
		{
			AddresseTextView editPointDetailEditbtn=(AddresseTextView) footerLayout.findViewById(R.id.addrTxv_edit);
			// A visible edit button takes no action of its own; the cancel check below still runs.
			if( editPointDetailEditbtn!=null && editPointDetailEditbtn.getVisibility()==View.VISIBLE ) 
			{
				;
			}
			
			AddresseTextView editPointDetailCancelBtn=(AddresseTextView) footerLayout.findViewById(R.id.addrTxv_cancel);
			if( editPointDetailCancelBtn!=null && editPointDetailCancelBtn.getVisibility()==View.VISIBLE ) 
			{
				editPointDetailCancelBtn.performClick();
			}
			
		}
	}
} 
 
 @Override
 public void onCreate(Bundle savedInstanceState) 
 {
	    super.onCreate(savedInstanceState);
	    
    	// Restoring here sets the saved fields before the intent is read; the intent values below
    	// overwrite lat, lng, from, address, filename, title and more whenever extras exist, and
    	// the platform still calls onRestoreInstanceState itself after onStart.
    	if(savedInstanceState !=null) onRestoreInstanceState(savedInstanceState); 
    	
	    // get Screen width and Screen height, then set the view for activity by loading layout file
		try
		{ 
	    	// Pixel sizes of the default display, used later for the address and button widths.
	    	this.screenWidth=this.getWindowManager().getDefaultDisplay().getWidth();
	    	this.screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();
			
			GlobalCache glbCache=(GlobalCache)getApplication();
		    if(glbCache.isLoggedIn()) this.userGuid=glbCache.getUserId();

	    	logLifecycle();

			// remove the title bar 
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
	    	placeObject=new PlaceObject();
		    
		    //show the layout 
			setContentView(R.layout.map_newpin_list_layout);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	    
	    RelativeLayout layoutLeftMapAddr=null;
	    
	    try
	    {
	    		// The footer built by createFooterView goes into the footer container from the
	    		// layout; onCreate and onBackPressed later find its buttons through this view.
	    		layoutLeftMapAddr=(RelativeLayout) findViewById(R.id.footer);
	    		layoutLeftMapAddr.addView(createFooterView());	    		

	    		LinearLayout.LayoutParams paramsPv=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    		LinearLayout.LayoutParams contentLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

	    		if( rootLayout==null) rootLayout=new LinearLayout(this);
			    rootLayout.setOrientation(LinearLayout.VERTICAL);  
			    rootLayout.setBackgroundColor(Color.parseColor("#F9FAFC"));	    		
	    		rootLayout.setLayoutParams(paramsPv);
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }

	    // list header
	    RelativeLayout headerLayout;
	    try
	    {
	    	// The header is added before setListAdapter further down, the order ListView requires
	    	// for header views.
	    	headerLayout=(RelativeLayout) getLayoutInflater().inflate(2130903078,null);
	    }
	    catch(InflateException ex)
	    {
	    	ex.printStackTrace();
	    	headerLayout=null;
	    }
	    getListView().addHeaderView(headerLayout);
	    
	    progressDialog=new ProgressDialog(this);
	    
	    Intent intent = getIntent();
	    Bundle extras = intent.getExtras(); 
	            
	    // Without extras none of the mode logic runs, so pageMode stays 0 and draft items are
	    // loaded.
	    if (extras != null) 
	    {
			try
			{
				// Missing numeric extras fall back to 0.0 and zoom 9; string extras have no
				// default, and only address is turned from null into an empty string.
				lat      = intent.getDoubleExtra("lat",0.0);  
				lng      = intent.getDoubleExtra("lng",0.0);
				latLast  = intent.getDoubleExtra("lat_last",0.0);  
				lngLast  = intent.getDoubleExtra("lng_last",0.0); 
				zoom	 = intent.getIntExtra("zoom",9);
				from     = intent.getStringExtra("from");  
				address  = intent.getStringExtra("address");
				initMode = intent.getStringExtra("init_mode");  

				if ( address==null ) address="";
				  	
				filename = extras.getString("filename");  
				title    = extras.getString("title"); 
				initialPointGuid  	 = extras.getString("pointguid");  
				// An empty or missing pointguid leaves pointGuid as restored or empty, which marks
				// the screen as a draft later on.
				if( initialPointGuid != null && !initialPointGuid.equals("")) pointGuid=initialPointGuid;
			
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			   	
			try
			{  
				ImageView im_preview=(ImageView) findViewById(R.id.im_preview);	    	    
				Bitmap previewImage;
				
				if (filename!=null && !filename.equalsIgnoreCase(""))
				{
					// The preview is decoded against a 60 dp width, for example 120 pixels at
					// density 2.0; without a filename a placeholder drawable is shown.
					int iScaleSize=dpToPx(getApplicationContext(), 60);
	                previewImage=decodeSampledBitmap(filename,iScaleSize);
					
				} else previewImage=BitmapFactory.decodeResource(context.getResources(), R.drawable.def_photo_bg_light);
				
				im_preview.setImageBitmap(previewImage);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			EditText txt_title;
			
			try
			{
				txt_title=(EditText) findViewById(R.id.txt_title);
			} 
			catch(Exception ex)
			{
				ex.printStackTrace();
				txt_title=null;
			}
			
			if (title!=null && !title.equalsIgnoreCase("") )
			{
				txt_title.setText(title);	
			}

			txt_title.setOnFocusChangeListener(new TitleFocusListener(this));

		    try
			{
				// A fresh pin is one opened from newpoint or with an empty from and no
				// coordinates; it gets pageMode 0 and an empty draft GUID, filled in below.
				if( ( from.equalsIgnoreCase("newpoint") || from.equalsIgnoreCase("")) && lat==0.0 && lng==0.0 )
				{
						pageMode=0;
						draftPointGuid="";
						loadingType="newpin";
				}
				else if( from.equalsIgnoreCase("newpinamapact"))
				{
					// init_mode new shows the edit and cancel buttons and hides back-left; any
					// other mode shows only back-left.
					if( initMode.equalsIgnoreCase("new") )
					{
						AddresseTextView editPointBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_edit);
						if(editPointBtn!=null) editPointBtn.setVisibility(View.VISIBLE);
						AddresseTextView editCancelBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_cancel);
						if(editCancelBtn!=null) editCancelBtn.setVisibility(View.VISIBLE);
						
						if( layoutLeftMapAddr!=null )
						{
							AddresseTextView editBackLeftBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_back_left);
							if(editBackLeftBtn!=null) editBackLeftBtn.setVisibility(View.GONE);
						}
					}
					else 
					{
						AddresseTextView editPointBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_edit);
						if(editPointBtn!=null) editPointBtn.setVisibility(View.GONE);
						AddresseTextView editCancelBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_cancel);
						if(editCancelBtn!=null) editCancelBtn.setVisibility(View.GONE);
						
						if( layoutLeftMapAddr!=null )
						{
							AddresseTextView editBackLeftBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_back_left);
							if(editBackLeftBtn!=null) 
							{
								editBackLeftBtn.setVisibility(View.VISIBLE);
							}
						}
					}
					
					// Coordinates of 0.0 count as unset. Mode 1 has a position but no last
					// position, mode 2 has both with both coordinates changed, and mode 3 has both
					// with lat or lng unchanged: lat 30, lng 120, latLast 30, lngLast 121 gives 3
					// because the latitudes match.
					if( (lat!=0.0 && lng!=0.0) && latLast==0.0 && lngLast==0.0)
					{
						pageMode=1;
						loadingType="point";
					}
					else if( (lat!=0.0 && lng!=0.0) && (latLast!=0.0 && lngLast!=0.0) && 
							(lat!=latLast && lng!=lngLast))
					{
						pageMode=2;
						loadingType="point";
					}
					else if( (lat!=0.0 && lng!=0.0) && (latLast!=0.0 && lngLast!=0.0) )
					{
						pageMode=3;
						loadingType="point";
					}
					else if( (lat==0.0 && lng==0) && (lat!=latLast && lng!=lngLast))
					{
						;
					}
					else if( lat==0.0 && lng==0 && latLast==0.0 && lngLast==0.0 )
					{
						loadingType="newpin";
						draftPointGuid=pointGuid;
						pointGuid="";
					}
				}
				else if( from.equalsIgnoreCase("placedetailact"))
				{
					// Opened from the detail screen: mode 2, edit and cancel hidden, back-left
					// shown and the header switched to the preview text.
					pageMode=2;
					
					AddresseTextView leftEditBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_edit);
					if (leftEditBtn!=null) leftEditBtn.setVisibility(View.GONE);
					
					AddresseTextView leftCancelBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_cancel);
					if (leftCancelBtn!=null) leftCancelBtn.setVisibility(View.GONE);
					
					if (layoutLeftMapAddr!=null) 
					{
						AddresseTextView leftReturnDetailAddrBtn=(AddresseTextView) layoutLeftMapAddr.findViewById(R.id.addrTxv_back_left);
						if (leftReturnDetailAddrBtn!=null)
						{
							leftReturnDetailAddrBtn.setVisibility(View.VISIBLE);
							((TextView)layoutLeftMapAddr.findViewById(R.id.txt_header)).setText(R.string.newpin_preview_hdr_text);
						}
					}
				}
				
		    }
		    catch(Exception ex)
		    {
		    	ex.printStackTrace();
		    }
	    }

	    // A page without a point GUID keeps the draft GUID saved before recreation, or otherwise
	    // gets a fresh random one, replacing any value set above.
	    if( pointGuid==null || pointGuid.equals(""))
	    {
	    	String restoredDraft=savedInstanceState!=null ? savedInstanceState.getString("m_pointguid_draft") : null;
	    	draftPointGuid=(restoredDraft!=null && !restoredDraft.equals("")) ? restoredDraft : UUID.randomUUID().toString();
	    }
	    
	    try
	    {
			TextView editAddrText=(TextView) findViewById(R.id.txt_addr);
			// The address field gets the screen width less 180 pixels, for example 540 on a
			// 720-pixel screen.
			editAddrText.setWidth(screenWidth-180);

			if( editAddrText!=null &&  address!="")
			{	
				editAddrText.setText(address);	
			}	    		
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }

	    try
	    {
			RelativeLayout 	layoutLeftCommitAddress=(RelativeLayout) findViewById(R.id.lay_leftaddress);
			if( layoutLeftCommitAddress!=null )
			{
				layoutLeftCommitAddress.setOnClickListener(locationClickListener);
			}	    		
	    }
	    catch(Exception ex)
	    {
	    		ex.printStackTrace();
	    }
	    
	    
	    try
	    {
			TextView txt_btn_edit=(TextView) findViewById(R.id.txt_btn_edit);
			// Each of the four action buttons gets half the screen width, for example 360 pixels
			// on a 720-pixel screen.
			txt_btn_edit.setWidth(screenWidth/2); 
			txt_btn_edit.setOnClickListener(editClickListener);
			
			TextView txt_btn_cover=(TextView) findViewById(R.id.txt_btn_cover);
			txt_btn_cover.setWidth(screenWidth/2); 
			txt_btn_cover.setOnClickListener(coverClickListener);
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }

	    try
	    {
			TextView txt_btn_delete=(TextView) findViewById(R.id.txt_btn_delete);
			txt_btn_delete.setWidth(screenWidth/2); 
			txt_btn_delete.setOnClickListener(deleteClickListener);
			
			TextView txt_btn_addphoto=(TextView) findViewById(R.id.txt_btn_addphoto);
			txt_btn_addphoto.setWidth(screenWidth/2);
			txt_btn_addphoto.setOnClickListener(itemClickListener);
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }	    

	    // the editor panels over the list, the photo to publish and the reset button
	    try
	    {
			findViewById(R.id.btn_note_save).setOnClickListener(new NoteSaveClickListener(this));
			findViewById(R.id.btn_note_cancel).setOnClickListener(new ShowListClickListener(this));
			findViewById(R.id.edit_panel2).setOnClickListener(new PhotoNoteSaveListener(this));
			findViewById(R.id.edit_panel1).setOnClickListener(new ShowListHideDetailListener(this));
			findViewById(R.id.share_publish).setOnClickListener(publishClickListener);
			findViewById(R.id.share_cancel).setOnClickListener(new CancelPublishClickListener(this));
			// The publish panel is shown only when the screen was opened with a photo filename.
			if (filename!=null && !filename.equalsIgnoreCase("")) findViewById(R.id.layout_share).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setOnClickListener(new ResetClickListener(this));
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    
	    try
	    {
	    	// Daemon threads do not keep the process alive; both get this activity as context
	    	// before they start.
	    	localImageThread=new PlacemarkWorkerThread(this,"LocalImgList_thread");    
			localImageThread.setContext(this);
			localImageThread.setDaemon(true);
			localImageThread.start();
			
			singlePhotoThread=new PlacemarkWorkerThread(this,"singlephoto_thread");    
			singlePhotoThread.setContext(this);
			singlePhotoThread.setDaemon(true);
			singlePhotoThread.start();
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }

	    // get image list of the place draft or place created
	    String loadingGuid="";
	    
	    try
	    {
			// Only mode 0 loads the draft's items by draftPointGuid; every other mode loads the
			// point's items by pointGuid, and any loadingType set above is replaced here.
			if ( pageMode==0 )
			{
				loadingType="init_draft";
				loadingGuid=draftPointGuid;
			} 
			else
			{ 
				loadingType="pointitems";
				loadingGuid=pointGuid;
			}
			
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    
	    try
	    {
	    	// set List adapter
	    	adapter=new ItemListAdapter(this,R.layout.list_item_layout,items,this.uiHandler);
	    	// The adapter receives the screen width and, in its sortIndex field, the screen
	    	// height.
	    	adapter.screenWidth=screenWidth;
	    	adapter.sortIndex=screenHeight;
	    	adapter.context=context;
			setListAdapter(adapter);
				
			// loadTask starts out null in each new instance, so the task starts here; the status
			// check keeps a running task from being started twice.
			if (loadTask == null|| loadTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				loadTask = new LoadItemsTask(this);
					
				/* execute the async task */
				loadTask.execute(new String[] { loadingGuid, loadingType });
			}	    	
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }	    
 		
	 }
		
 @Override
 protected void onNewIntent(Intent intent) 
 {
	// Only logs; the new intent is not stored, so getIntent still returns the one that started the
	// screen.
	Log.v("PlaceDetailAct", "onNewIntent");
	super.onNewIntent(intent);
 }

 @Override
 protected void onPause() 
 {
	super.onPause();
	logLifecycle();
	// Paired with MobclickAgent.onResume in onResume for the analytics session.
	MobclickAgent.onPause(this);
 }

 
 @Override
 protected void onRestoreInstanceState(Bundle savedInstanceState) 
 {
	Log.v("PlaceDetailAct", "onRestoreInstanceState");
	super.onRestoreInstanceState(savedInstanceState);
	
	context=this;
 	// Keys must match those written in onSaveInstanceState; pageMode, latLast, lngLast,
 	// screenHeight and initialPointGuid are not saved and come back only through onCreate.
 	photoPaths = savedInstanceState.getStringArrayList("m_imagefiles");
 	screenWidth=savedInstanceState.getInt("m_iScreenWidth");
 	
 	lat=savedInstanceState.getDouble("m_lat");
 	lng=savedInstanceState.getDouble("m_lng");
 	filename=savedInstanceState.getString("filename");
 	
 	address=savedInstanceState.getString("m_address");
 	pointGuid=savedInstanceState.getString("m_pointguid");
 	draftPointGuid=savedInstanceState.getString("m_pointguid_draft");
 	userGuid=savedInstanceState.getString("m_UserGuid");
 	title=savedInstanceState.getString("m_title"); 
 	coverImage=savedInstanceState.getString("m_coverimage");
 	zoom=savedInstanceState.getInt("m_zoom");
 	isPublic=savedInstanceState.getShort("m_ispub");
 	itemGuidDt=savedInstanceState.getString("m_itemguid_dt");
 	itemGuidOp=savedInstanceState.getString("m_itemguid_op");
 	from=savedInstanceState.getString("m_from");
 	loadingType=savedInstanceState.getString("m_loading_type");
 	initMode=savedInstanceState.getString("m_init_mode");
 	coverLocalFile=savedInstanceState.getString("m_CoverLocalFile");
 	fSetCoverImage=savedInstanceState.getBoolean("m_fSetCoverimage");
 }

 @Override
 protected void onResume() 
 {

	// The stored title preference is read and logged before the superclass resume.
	String titlePref=PrefsUtil.getPref(this, "title");
	Log.v("title resume",titlePref);
	
    super.onResume();
	logLifecycle();
	MobclickAgent.onResume(this);
 }
 	
 @Override
 protected void onSaveInstanceState(Bundle outState) 
 {	
 	super.onSaveInstanceState(outState);
 	
 	// Every key here has a matching read in onRestoreInstanceState, so a new saved field needs
 	// both.
 	outState.putStringArrayList("m_imagefiles",photoPaths);
 	outState.putInt("m_iScreenWidth",screenWidth);
 	
 	outState.putDouble("m_lat",lat);
 	outState.putDouble("m_lng",lng);
 	outState.putString("filename",filename);
 	outState.putString("m_address",address);
 	
 	outState.putString("m_pointguid",pointGuid);
 	outState.putString("m_pointguid_draft",draftPointGuid);
 	outState.putString("m_UserGuid",userGuid);

 	outState.putString("m_coverimage",coverImage);
 	outState.putInt("m_zoom",zoom);
 	outState.putShort("m_ispub",isPublic);
	outState.putString("m_title",title); 

	outState.putString("m_itemguid_dt",itemGuidDt);
	outState.putString("m_itemguid_op",itemGuidOp);

	outState.putString("m_from",from);
	outState.putString("m_loading_type",loadingType);
	outState.putString("m_init_mode",initMode);
	
	outState.putString("m_CoverLocalFile",coverLocalFile);
	outState.putBoolean("m_fSetCoverimage",fSetCoverImage);
 }

 @Override 
 protected void onStop() 
 {
   super.onStop();
 }

 @Override
 protected void onDestroy()
 {
   // The two worker loopers end once the work already queued on them is done.
   Runnable quit = new Runnable() { public void run() { Looper.myLooper().quit(); } };
   // One runnable serves both handlers because Looper.myLooper inside run returns the looper of
   // whichever handler runs it; queued saves or deletes still run first.
   if (draftHandler != null) draftHandler.post(quit);
   if (pointHandler != null) pointHandler.post(quit);
   super.onDestroy();
 }

private View createFooterView() 
{
	
	RelativeLayout layoutFooterAddr;
	
	try
	{
			
		// layout_inflater is the platform name behind Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");		 
		
		layoutFooterAddr=(RelativeLayout)inflater.inflate(R.layout.placemark_mapleft_addr,null);
		
		// The three footer buttons get the address edit, delete and back listeners; onCreate and
		// onBackPressed find the same buttons by id to show, hide or click them.
		AddresseTextView addressBtn=(AddresseTextView)layoutFooterAddr.findViewById(R.id.addrTxv_edit);
		addressBtn.setOnClickListener(addressEditClickListener);
		
		AddresseTextView deleteBtn=(AddresseTextView)layoutFooterAddr.findViewById(R.id.addrTxv_cancel);
		deleteBtn.setOnClickListener(addressDeleteClickListener);
		
		AddresseTextView backLeftBtn=(AddresseTextView)layoutFooterAddr.findViewById(R.id.addrTxv_back_left);
		backLeftBtn.setOnClickListener(backClickListener);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// On failure null is returned to onCreate.
		layoutFooterAddr=null;
	}
	return layoutFooterAddr;
}    

/**
 * The send methods share one pattern: pack the GUID and arguments into a Bundle, send a message
 * with a fixed what code to draftHandler, and do nothing when it is null. They always return an
 * empty string; item update uses 80031, edit 80032 and delete 80033.
 */
final String sendItemUpdate(String itemGuid,String itemType)
{
	if( draftHandler !=null )
	{
		Bundle msgData=new Bundle();
		msgData.putString("itemguid",itemGuid);	
		msgData.putString("itemtype",itemType);	
	     
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		msg.what = 80031;            
		draftHandler.sendMessage(msg);
	}
	
	return "";
}

final String sendItemEdit(String itemGuid,String itemType)
{
	if( draftHandler !=null )
	{
		Bundle msgData=new Bundle();
		msgData.putString("itemguid",itemGuid);	
		msgData.putString("itemtype",itemType);	    	         
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		msg.what = 80032;    

		draftHandler.sendMessage(msg);
	}
	
	return "";
}

final String sendItemDelete(String itemGuid,String itemType)
{
	if( draftHandler !=null )
	{
		Bundle msgData=new Bundle();
		msgData.putString("itemguid",itemGuid);	
		msgData.putString("itemtype",itemType);	    	         
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		msg.what = 80033;    
		draftHandler.sendMessage(msg);
	}
	
	return "";
}

final String sendPlaceSave(String PointGuid)
{
	if( draftHandler !=null )
	{
		// The address and title fields are refreshed from the views first, so the message and
		// later saved state carry what is on screen.
		TextView txt_addr   = (TextView) findViewById(R.id.txt_addr);
		address=txt_addr.getText().toString();
		
		EditText txt_title = (EditText) findViewById(R.id.txt_title);
		title=txt_title.getText().toString();
				
		Bundle msgData=new Bundle();
		msgData.putString("pointguid",PointGuid);
		msgData.putString("address",address);
		msgData.putString("title",title);
	     
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		// Place save uses code 80044 and draft save 80042; both send pointguid, address and title.
		msg.what = 80044;            
		draftHandler.sendMessage(msg);
	}
	
	return "";
}

final String sendDraftSave(String draftPointGuid)
{
	if( draftHandler !=null )
	{
		TextView txt_addr   = (TextView) findViewById(R.id.txt_addr);
		address=txt_addr.getText().toString();
		
		EditText txt_title = (EditText) findViewById(R.id.txt_title);
		title=txt_title.getText().toString();
		
		// an empty title is replaced by the current month-date hour:minute
		if( title.equalsIgnoreCase("") )
		{
			// An empty title becomes month-date hour:minute without zero padding: March 5 at 9:07
			// gives 3-5 9:7, since getMonth counts from 0 and gets 1 added. The generated title is
			// written back into the field as well.
			Calendar c=Calendar.getInstance();
			
			if ( c != null)
			{
				int iMonth=c.getTime().getMonth();
				int iDate=c.getTime().getDate();
				int iHour=c.getTime().getHours();
				int iMin=c.getTime().getMinutes();
				
				String title1=Integer.toString(iMonth+1)+"-";
				String title2=title1+Integer.toString(iDate)+" ";
				String title3=title2+Integer.toString(iHour)+":";
				String title4=title3+Integer.toString(iMin);
				
				txt_title.setText(title4);
				
				title=title4; 
			}
			
		}
		
		Bundle msgData=new Bundle();
		msgData.putString("pointguid",draftPointGuid);
		msgData.putString("address",address);
		msgData.putString("title",title);
	     
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		msg.what = 80042;            
		draftHandler.sendMessage(msg);
	}
	
	return "";
}

/**
 * Empties the title and address the user has entered; the items stay with the draft or point.
 */
static void resetPlacemarker(NewPlacemarker placemarker)
{
	// Clearing the fields along with the views keeps onSaveInstanceState from storing the old
	// values.
	placemarker.title="";
	placemarker.address="";
	((EditText) placemarker.findViewById(R.id.txt_title)).setText("");
	((TextView) placemarker.findViewById(R.id.txt_addr)).setText("");
}

final String sendPointDelete(String guid)
{
	if( draftHandler !=null )
	{	
		Bundle msgData=new Bundle();	    		
		msgData.putString("pointguid",guid);
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		// Point and draft deletes share code 80040 and differ only in the bundle key, pointguid
		// versus pointguid_draft.
		msg.what =80040;            
		draftHandler.sendMessage(msg);
	}
	
	return "";
}

final String sendDraftDelete(String guid)
{
	if( draftHandler !=null )
	{	
		Bundle msgData=new Bundle();	    		
		msgData.putString("pointguid_draft",guid);
		Message msg=draftHandler.obtainMessage();
		msg.setData(msgData);	
		msg.what =80040;            
		draftHandler.sendMessage(msg);
	}
	
	return "";
}
		
}
