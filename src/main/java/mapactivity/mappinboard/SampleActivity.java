package mapactivity.mappinboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.menu.MenuAdapter;
import app.menu.MenuHelper;
import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.DrawableItem;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.ListItem;
import mapactivity.mappinboard.internallib.MenuGroup;
import mapactivity.mappinboard.internallib.NewPlacemarker;
import mapactivity.mappinboard.internallib.PlaceItemViewBuilder;

/**
 * Main screen: a waterfall list of photos, places and trips chosen by cmdType (PointsLoadTask
 * has the catalogue), a side menu (app.menu) behind the sliding content, sub-tabs per list, a
 * trip view and the owner header. It starts on the home list, 10002, and needs no login.
 */
public class SampleActivity extends Activity {

	/**
	 * Stands for "no favourite": onItemSelected treats it like null or "", and callers without a
	 * favourite pass it.
	 */
	static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";

	/**
	 * One list load at a time for every instance: PointsLoadTask clears asyncRunning under lock
	 * when it ends.
	 */
	static Object lock = new Object();
	/**
	 * 1 while a PointsLoadTask runs, 0 otherwise; read and written only under lock. It and
	 * loadTask are static, so they are shared by every instance.
	 */
	static int asyncRunning = 0;
	static PointsLoadTask loadTask = null;

	Context context;

	// The list query. LoadMoreListener puts these into the bundle that startLoad hands to
	// PointsLoadTask; the tab listeners and the menu set them before reloadList.
	int cmdType = 10002;
	String cmdTypeName = "";
	String listType = "";
	String catGuid = "";
	String tripGuid = "";
	String arValue = "";
	/**
	 * distance comes from the "Radius" extra of a map search.
	 */
	double lat = 0, lng = 0, distance = 0;
	double llat = 0, llng = 0, rlat = 0, rlng = 0;
	double areaLat = 0, areaLng = 0, areaRLat = 0, areaRLng = 0;
	int page = 1;
	int pendingTab = 0;

	// The signed-in user (userGuid may be set again by the menu) and the owner whose lists show.
	String userGuid = "";
	String loginUserGuid = "";
	String userNickName = "";
	String ownerGuid = "";
	String ownerNickName = "";

	/**
	 * The list refreshState returns to: 20040 is the user's own entries, other values are a
	 * cmdType; 0 means none.
	 */
	int state = 0;
	String stateTitle = "";

	WaterfallAdapter adapter;
	MultiColumnListView columnListView;
	LoadMoreListener loadMoreListener;

	boolean menuOpen = false;
	RelativeLayout menuLayout;
	TextView titleView;
	MenuAdapter menuAdapter;
	ListView menuListView;

	MenuGroup topGroup;
	MenuGroup bottomGroup;
	MenuGroup listGroup;

	AsyncTask profileTask, stepTask, extraTask, syncTask, feedTask, tripTask;

	/** Favourite toggle of the trip view: tripAddressClick removes it, tripTitleClick adds it. */
	View.OnClickListener tripAddressClick = new DeleteFavoriteClickListener(this);
	View.OnClickListener tripTitleClick = new FavoriteClickListener(this);

	IWXAPI wxApi;
	String lastPastedLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;

		// Assumes the application class is GlobalCache; any other class makes this cast throw.
		GlobalCache cache = (GlobalCache)getApplication();
		if (cache.isLoggedIn()) {
			loginUserGuid = cache.getUserId();
			userGuid = loginUserGuid;
			userNickName = cache.getNickName();
		}

		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		menuLayout = (RelativeLayout)findViewById(R.id.list);
		// The touch listener sits on the sliding content layout.
		menuLayout.setOnTouchListener(new KeyboardStateCallback(this));
		titleView = (TextView)findViewById(R.id.header_title);
		titleView.setOnClickListener(new MenuButtonClickListener(this));
		findViewById(R.id.Titlebar_Image).setOnClickListener(new MenuToggleClickListener(this));
		findViewById(R.id.home_button).setOnClickListener(new ResetClickListener(this));
		findViewById(R.id.map_button).setOnClickListener(new MapIntentClickListener(this));
		findViewById(R.id.new_button).setOnClickListener(new NewPlacemarkClickListener(this));
		findViewById(R.id.photo_button).setOnClickListener(new ICommandClickListener(this));
		findViewById(R.id.refresh_button).setOnClickListener(new ClearListClickListener(this));
		findViewById(R.id.list_button).setOnClickListener(new ListGroupClickListener());
		findViewById(R.id.more_button).setOnClickListener(new GCommandClickListener(this));
		findViewById(R.id.relative_search_controls).setOnClickListener(new MapPickClickListener(this));
		findViewById(R.id.trip_back).setOnClickListener(new ActivityActionClickListener(this));
		findViewById(R.id.trip_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.trip_image).setOnClickListener(new PinEditClickListener(this));
		findViewById(R.id.map_image).setOnClickListener(new ImageClickProxyListener(this));
		findViewById(R.id.AddressText).setOnClickListener(new PlaceDetailClickListener(this));
		findViewById(R.id.trip_rename).setOnClickListener(new EditPlaceClickListener(this));
		findViewById(R.id.trip_delete).setOnClickListener(new ConfirmDeleteClickListener(this));
		findViewById(R.id.trip_title_save).setOnClickListener(new SaveTitleClickListener(this));
		findViewById(R.id.trip_title_cancel).setOnClickListener(new ShowListPanelClickListener(this));
		findViewById(R.id.followview).setOnClickListener(new PlaceLoadClickListener(this));
		findViewById(R.id.unfollowview).setOnClickListener(new PlaceSearchClickListener(this));
		findViewById(R.id.shop_name).setOnClickListener(new SampleActivityAddressClickListener(this));

		// side menu
		menuListView = (ListView)findViewById(R.id.menu_list);
		menuAdapter = new MenuAdapter(this, MenuHelper.getMenuMaps(this));
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new MenuItemClickListener(this));

		// popup menus: photo actions, session actions, list actions
		topGroup = new MenuGroup(this, 0);
		topGroup.addItem(new DrawableItem(30, getResources().getString(R.string.takephoto), null));
		topGroup.addItem(new DrawableItem(25, getResources().getString(R.string.selectpicture), null));
		topGroup.addItem(new DrawableItem(35, getResources().getString(R.string.newplacemark), null));
		topGroup.addItem(new DrawableItem(40, getResources().getString(R.string.nearbyphotos), null));
		topGroup.setItemSelectedListener(new PhotoActionListener(this));
		bottomGroup = new MenuGroup(this, 0);
		bottomGroup.addItem(new DrawableItem(2, getResources().getString(R.string.myprofile), null));
		bottomGroup.addItem(new DrawableItem(3, getResources().getString(R.string.user_id), null));
		bottomGroup.addItem(new DrawableItem(4, getResources().getString(R.string.changelang), null));
		bottomGroup.addItem(new DrawableItem(5, getResources().getString(R.string.changeskin), null));
		bottomGroup.addItem(new DrawableItem(6, getResources().getString(R.string.versioncheck), null));
		bottomGroup.addItem(new DrawableItem(7, getResources().getString(R.string.logout_text), null));
		bottomGroup.setItemSelectedListener(new SessionActionListener(this));
		listGroup = new MenuGroup(this, 0);
		listGroup.addItem(new DrawableItem(10, getResources().getString(R.string.reloadlist), null));
		listGroup.addItem(new DrawableItem(15, getResources().getString(R.string.trip_nearby_logo), null));
		listGroup.addItem(new DrawableItem(20, getResources().getString(R.string.comingsoon), null));
		listGroup.setItemSelectedListener(new ResetListener(this));

		// the waterfall list
		columnListView = (MultiColumnListView)findViewById(R.id.column_list);
		loadMoreListener = new LoadMoreListener(this);
		columnListView.setOnLoadMoreListener(loadMoreListener);
		// Must come after loadMoreListener is set and before openMenuItem, because reloadList goes
		// through the listener and fills this adapter.
		resetAdapter("");

		setTitleText(getResources().getString(R.string.trip_nearby_logo));
		clearTabs();
		// Runs last, since its branches overwrite the default title and tabs set just above.
		openMenuItem(getIntent());
	}

	/**
	 * Applies the "menuitem" extra (a cmdType) and its companions, then loads the list; no extra
	 * means the home list.
	 */
	void openMenuItem(Intent intent) {
		int menuItem = intent.getIntExtra("menuitem", 0);
		if (menuItem == 10060) {
			// onItemSelected loads the trip itself.
			onItemSelected(10060, intent.getStringExtra("titleguid"), intent.getStringExtra("triptitle"),
					intent.getStringExtra("ownerguid"), "", ZERO_GUID);
			return;
		} else if (menuItem == 10010 || menuItem == 10015) {
			ownerGuid = nonNull(intent.getStringExtra("ownerguid"));
			ownerNickName = nonNull(intent.getStringExtra("nickname"));
			cmdType = menuItem;
			setTitleText(ownerNickName);
			showOwnerHeader(ownerNickName, ownerGuid);
		} else if (menuItem == 10065) {
			// Without a login this list is skipped and the home list (cmdType 10002) loads
			// instead.
			if (!loginUserGuid.equals("")) {
				state = 20040;
				cmdType = 10035;
				ownerGuid = loginUserGuid;
				ownerNickName = userNickName;
				setTitleText(ownerNickName);
				showOwnerHeader(ownerNickName, ownerGuid);
			}
		} else if (menuItem == 10011) {
			// The extras are degrees times a million, e.g. 39904200 becomes 39.9042.
			llat = intent.getIntExtra("ltLatE6", 0) / 1000000.0;
			llng = intent.getIntExtra("ltLngE6", 0) / 1000000.0;
			rlat = intent.getIntExtra("rtLatE6", 0) / 1000000.0;
			rlng = intent.getIntExtra("rtLngE6", 0) / 1000000.0;
			lat = intent.getIntExtra("cpLatE6", 0) / 1000000.0;
			lng = intent.getIntExtra("cpLngE6", 0) / 1000000.0;
			distance = intent.getDoubleExtra("Radius", 0);
			// The map screens send "none" for no list type; the list knows it as "".
			cmdTypeName = nonNull(intent.getStringExtra("cmdtype"));
			if (cmdTypeName.equalsIgnoreCase("none")) cmdTypeName = "";
			catGuid = nonNull(intent.getStringExtra("catguid"));
			cmdType = 10011;
			// The area box keeps this first box; resetState clears llat..rlng but leaves these
			// set.
			areaLat = llat;
			areaLng = llng;
			areaRLat = rlat;
			areaRLng = rlng;
			setTitleText(getResources().getString(R.string.app_list_result));
			showItemTabs(1, "", "", llat, llng, rlat, rlng);
		}
		// Reached for every value but 10060, including unknown ones, which load whatever cmdType
		// already holds.
		reloadList();
	}

	static String nonNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A trip link copied from a share (viewer.aspx?t=<guid>) is offered once.
		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = clipboard != null ? clipboard.getText() : null;
		// Comparing with lastPastedLink offers the same clipboard text only once, however often
		// the screen resumes; different text is offered again.
		if (text != null && text.toString().contains("viewer.aspx?t=") && !text.toString().equals(lastPastedLink)) {
			lastPastedLink = text.toString();
			new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.pastelink_title))
				.setMessage(lastPastedLink)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogConfirmListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogCancelListener(this))
				.show();
		}
	}

	/**
	 * Opens the trip of the link offered in onResume.
	 */
	void pasteLinkUrl() {
		// Takes what follows the marker up to the first '&', e.g. "…viewer.aspx?t=ab12&x=1" gives
		// "ab12". A link with nothing after the marker opens nothing.
		int at = lastPastedLink.indexOf("viewer.aspx?t=");
		if (at < 0) return;
		String guid = lastPastedLink.substring(at + "viewer.aspx?t=".length()).trim();
		int end = guid.indexOf('&');
		if (end >= 0) guid = guid.substring(0, end);
		if (guid.equals("")) return;
		// No owner is passed, so rename and delete stay hidden; ZERO_GUID shows the trip as not a
		// favourite.
		onItemSelected(10060, guid, "", "", "", ZERO_GUID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50010) {
			// Back from the login screen or the map: a login made meanwhile shows in the menu.
			GlobalCache cache = (GlobalCache)getApplication();
			// Only a different logged-in user is picked up here; a logout made elsewhere leaves
			// the stored fields as they are.
			if (cache.isLoggedIn() && !cache.getUserId().equals(loginUserGuid)) {
				loginUserGuid = cache.getUserId();
				userGuid = loginUserGuid;
				userNickName = cache.getNickName();
				menuAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 30 && resultCode == RESULT_OK) {
			// PhotoActionListener had the camera write this file.
			File capture = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.appname_local), "tmp.jpg");
			if (capture.exists()) openNewPlacemarker(capture.getAbsolutePath());
		} else if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			String path = null;
			// Asks the media store for the file path; the cursor can be null or empty for
			// providers without that column.
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) path = cursor.getString(0);
				cursor.close();
			}
			// Falls back to the URI's own path, which is a file path only for file: URIs.
			if (path == null) path = uri.getPath();
			openNewPlacemarker(path);
		}
	}

	void openNewPlacemarker(String fileName) {
		Intent intent = new Intent(this, NewPlacemarker.class);
		intent.putExtra("init_mode", "new");
		intent.putExtra("from", "newpoint");
		intent.putExtra("filename", fileName);
		startActivity(intent);
	}

	/**
	 * Loads page `page` of the current list.
	 */
	public void reloadList() {
		loadMoreListener.a();
	}

	/**
	 * Runs PointsLoadTask for one page. Page 1 starts a new list and replaces a load still running;
	 * a later page waits its turn (the list asks again once the running load has added rows).
	 */
	public void startLoad(Bundle params, int pageNo) {
		// PointsLoadTask copies these two from the bundle onto the activity.
		if (params.getString("catguid") == null) params.putString("catguid", catGuid);
		if (params.getString("cmdtype") == null) params.putString("cmdtype", "");
		synchronized (lock) {
			if (asyncRunning == 1) {
				// A later page is dropped while a load runs; page 1 with no task to cancel is
				// dropped too.
				if (pageNo != 1 || loadTask == null) return;
				// The running task is cancelled with interruption; asyncRunning stays 1 for the
				// new task.
				loadTask.cancel(true);
			}
			asyncRunning = 1;
		}
		// loadTask is assigned outside the lock, after asyncRunning is set.
		loadTask = new PointsLoadTask(this);
		loadTask.execute(params, Integer.valueOf(pageNo));
	}

	/**
	 * A new row adapter; tripGuid is given only for the user's own trip, whose rows offer
	 * "remove from trip".
	 */
	void resetAdapter(String trip) {
		// Screen width in pixels, handed to the row builder.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// userGuid is read once here, so rows show a later login only after a new adapter is made.
		PlaceItemViewBuilder builder = new PlaceItemViewBuilder(this, this, width, -1, trip, userGuid);
		adapter = new WaterfallAdapter(getLayoutInflater(), builder);
		columnListView.setAdapter(adapter);
	}

	public void removeListItem(String guid) {
		// Walks backwards so a removal does not skip the next row; every row with the guid goes,
		// letter case ignored.
		for (int i = adapter.items.size() - 1; i >= 0; i--) {
			if (guid.equalsIgnoreCase(adapter.items.get(i).photoGuid)) adapter.items.remove(i);
		}
		adapter.notifyDataSetChanged();
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void openCloseMenu(View v) {
		if (!menuOpen) {
			menuOpen = true;
			MenuHelper.slideOut(context, menuLayout, titleView);
		} else {
			menuOpen = false;
			MenuHelper.slideIn(context, menuLayout, titleView);
		}
		// The keyboard is hidden whether the menu opened or closed.
		MenuHelper.hideKeyboard(context, v);
	}

	/**
	 * Runs the side-menu row at index as if it was tapped.
	 */
	public void onMenuItemSelected(int index) {
		// Indexes outside the menu rows are ignored.
		if (index < 0 || index >= menuAdapter.getCount()) return;
		// Position and id are both the index, as for a real tap on that row.
		new MenuItemClickListener(this).onItemClick(menuListView, menuListView, index, index);
	}

	/**
	 * Empties the query state before a side-menu row sets its own.
	 */
	public void resetState() {
		// cmdType, page and the area box are left as they are; the menu row sets cmdType itself.
		state = 0;
		stateTitle = "";
		pendingTab = 0;
		cmdTypeName = "";
		catGuid = "";
		arValue = "";
		tripGuid = "";
		ownerGuid = "";
		ownerNickName = "";
		lat = lng = distance = 0;
		llat = llng = rlat = rlng = 0;
		clearTabs();
		showListPanels();
		resetAdapter("");
	}

	public void setState(int state, String title) {
		this.state = state;
		stateTitle = nonNull(title);
	}

	/**
	 * Leaves a trip for the list of state (home when there is none) and loads it again.
	 */
	public void refreshState() {
		tripGuid = "";
		clearTabs();
		showListPanels();
		resetAdapter("");
		// Relies on ownerGuid and ownerNickName still holding the owner, since this method does
		// not clear them.
		if (state == 20040) {
			cmdType = 10035;
			setTitleText(ownerNickName);
			showOwnerHeader(ownerNickName, ownerGuid);
		} else if (state != 0) {
			cmdType = state;
			if (!stateTitle.equals("")) setTitleText(stateTitle);
		} else {
			cmdType = 10002;
			setTitleText(getResources().getString(R.string.trip_nearby_logo));
		}
		// Back to page 1 on the new, empty adapter.
		page = 1;
		reloadList();
	}

	void showListPanels() {
		findViewById(R.id.editpanel).setVisibility(View.GONE);
		findViewById(R.id.navigationpanel).setVisibility(View.VISIBLE);
		findViewById(R.id.locationpanel).setVisibility(View.GONE);
		findViewById(R.id.filter_save_panel).setVisibility(View.GONE);
		findViewById(R.id.main_list).setVisibility(View.VISIBLE);
	}

	/**
	 * Opens a trip in place: the trip header (favourite, share, map, rename and delete for the
	 * owner) above its places. favGuid is the viewer's favourite of the trip, or the zero guid.
	 */
	public void onItemSelected(int cmd, String guid, String title, String owner, String data, String favGuid) {
		// The list to come back to, kept when going from trip to trip and for the own entries.
		if (cmdType != 10060 && state != 20040) setState(cmdType, titleView.getText().toString());
		title = nonNull(title);
		owner = nonNull(owner);
		cmdType = cmd;
		tripGuid = nonNull(guid);
		clearTabs();
		showListPanels();
		findViewById(R.id.editpanel).setVisibility(View.VISIBLE);
		findViewById(R.id.navigationpanel).setVisibility(View.GONE);
		setTitleText(getResources().getString(2131165400));
		((TextView)findViewById(R.id.trip_title)).setText(title);
		((TextView)findViewById(R.id.Titlebar_Text)).setText(title);

		AddresseTextView favView = (AddresseTextView)findViewById(R.id.trip_fav);
		// A favourite counts only when favGuid is neither null, "" nor ZERO_GUID.
		boolean faved = favGuid != null && !favGuid.equals("") && !favGuid.equals(ZERO_GUID);
		favView.itemGuid = tripGuid;
		favView.title = title;
		favView.extraGuid = faved ? favGuid : "";
		// The tap removes a favourite when one exists and adds one otherwise.
		favView.setOnClickListener(faved ? tripAddressClick : tripTitleClick);
		favView.setText(getResources().getString(faved ? R.string.myfavstring : R.string.trip_favorite_logo));
		((AddresseTextView)findViewById(R.id.AddressText)).itemGuid = tripGuid;

		// The owner test ignores case, and an empty owner never matches, even when nobody is
		// logged in and loginUserGuid is also "".
		boolean mine = !owner.equals("") && owner.equalsIgnoreCase(loginUserGuid);
		AddresseTextView renameView = (AddresseTextView)findViewById(R.id.trip_rename);
		renameView.title = title;
		renameView.setVisibility(mine ? View.VISIBLE : View.GONE);
		AddresseTextView deleteView = (AddresseTextView)findViewById(R.id.trip_delete);
		deleteView.itemGuid = tripGuid;
		deleteView.setVisibility(mine ? View.VISIBLE : View.GONE);
		AddresseTextView saveView = (AddresseTextView)findViewById(R.id.trip_title_save);
		saveView.extraGuid = tripGuid;
		saveView.title = title;

		// data is the trip's map picture, when the item has one.
		if (data != null && data.startsWith("http")) new BitmapLoadTask(this).execute(new String[]{data});

		// Only the owner's rows get the trip guid, and with it the "remove from trip" action.
		resetAdapter(mine ? tripGuid : "");
		page = 1;
		reloadList();
	}

	/**
	 * Lists what is in an area item's box (cmd 10008), with the area tabs; guid is the area's id.
	 */
	public void onPlaceSelected(int cmd, String guid, String title, double lat1, double lng1, double lat2, double lng2) {
		llat = lat1;
		llng = lng1;
		rlat = lat2;
		rlng = lng2;
		areaLat = llat;
		areaLng = llng;
		areaRLat = rlat;
		areaRLng = rlng;
		arValue = nonNull(guid);
		cmdType = cmd;
		setTitleText(nonNull(title));
		clearTabs();
		showItemTabs(1, title, arValue, llat, llng, rlat, rlng);
		// Keeps the current adapter and empties it, unlike onItemSelected, which makes a new one.
		adapter.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		reloadList();
	}

	/**
	 * The owner header: follow or unfollow (not for oneself), and the owner's tabs, which are the
	 * "my" tabs for the signed-in user.
	 */
	public void showOwnerHeader(String nickName, String guid) {
		guid = nonNull(guid);
		RelativeLayout locationPanel = (RelativeLayout)findViewById(R.id.locationpanel);
		locationPanel.setVisibility(View.VISIBLE);
		AddresseTextView followView = (AddresseTextView)locationPanel.findViewById(R.id.followview);
		AddresseTextView unfollowView = (AddresseTextView)locationPanel.findViewById(R.id.unfollowview);
		followView.itemGuid = guid;
		unfollowView.itemGuid = guid;
		// Also true when guid is "" and nobody is logged in, since both are then "".
		boolean mine = guid.equalsIgnoreCase(loginUserGuid);
		followView.setVisibility(mine ? View.GONE : View.VISIBLE);
		// Unfollow always starts hidden here.
		unfollowView.setVisibility(View.GONE);
		// The follow check runs only for a logged-in viewer looking at someone else.
		if (!mine && !loginUserGuid.equals("")) new CheckFollowingTask(this).execute(new String[]{guid});

		// The same tab ids get a different listener and a different fourth label for one's own
		// lists.
		View.OnClickListener listener = mine ? new GuidTabListener(this) : new UserTabListener(this);
		int[] ids = {R.id.tabbar_text1, R.id.tabbar_text2, R.id.tabbar_text3, R.id.tabbar_text_share};
		int[] texts = {R.string.photo_text, R.string.place_text, R.string.trip_text, mine ? R.string.favourite_text : R.string.share};
		for (int i = 0; i < ids.length; i++) {
			AddresseTextView tab = showTab(ids[i], i + 1, texts[i], listener);
			tab.objectId = guid;
		}
		// Maps the list to its tab: 10015 or 10035 marks tab 2 and 10016 or 10045 tab 3; any value
		// not listed marks tab 1.
		int selected = 1;
		if (cmdType == 10015 || cmdType == 10035) selected = 2;
		else if (cmdType == 10016 || cmdType == 10045) selected = 3;
		else if (cmdType == 10017 || cmdType == 10009) selected = 4;
		selectTab(ids, selected, R.drawable.slected_background, R.color.orange, R.color.my_text_color);
	}

	AddresseTextView showTab(int id, int index, int textId, View.OnClickListener listener) {
		AddresseTextView tab = (AddresseTextView)findViewById(id);
		tab.tabIndex = index;
		tab.setText(textId);
		tab.setOnClickListener(listener);
		tab.setVisibility(View.VISIBLE);
		return tab;
	}

	/** Shows the tabs ids with texts, each carrying the box lat1,lng1 - lat2,lng2. */
	AddresseTextView[] showBoxTabs(int[] ids, int[] texts, View.OnClickListener listener, double lat1, double lng1, double lat2, double lng2) {
		AddresseTextView[] tabs = new AddresseTextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tabs[i] = showTab(ids[i], i + 1, texts[i], listener);
			tabs[i].latitude = lat1;
			tabs[i].longitude = lng1;
			tabs[i].targetLatitude = lat2;
			tabs[i].targetLongitude = lng2;
		}
		return tabs;
	}

	void selectTab(int[] ids, int selected, int drawableId, int onColor, int offColor) {
		// pendingTab records the marked tab, counted from 1.
		pendingTab = selected;
		for (int i = 0; i < ids.length; i++) {
			AddresseTextView tab = (AddresseTextView)findViewById(ids[i]);
			if (i + 1 == selected) {
				tab.setBackgroundDrawable(getResources().getDrawable(drawableId));
				// Only the marked tab gets this padding.
				tab.setPadding(0, 0, 6, 5);
				tab.setTextColor(getResources().getColor(onColor));
			} else {
				tab.setBackgroundDrawable(null);
				tab.setTextColor(getResources().getColor(offColor));
			}
		}
	}

	/**
	 * Hides every tab of the header bar, the owner header and the list name.
	 */
	public void clearTabs() {
		// Covers every tab set the show*Tabs methods use, so one call leaves none from an earlier
		// list.
		int[] ids = {R.id.tabbar_text1, R.id.tabbar_text2, R.id.tabbar_text3, R.id.tabbar_text_share,
				R.id.filter_mappers, R.id.filter_stores, R.id.filter_my,
				R.id.tv_left_header, R.id.tv_mid_header, R.id.tv_right_header};
		for (int i = 0; i < ids.length; i++) {
			View tab = findViewById(ids[i]);
			// Listeners are removed too, so a hidden tab keeps no action from the list it belonged
			// to.
			tab.setOnClickListener(null);
			tab.setVisibility(View.GONE);
		}
		findViewById(R.id.locationpanel).setVisibility(View.GONE);
		AddresseTextView shopName = (AddresseTextView)findViewById(R.id.shop_name);
		shopName.setText("");
		// -1 means the list name has no side-menu row.
		shopName.tabIndex = -1;
	}

	/**
	 * Followed photos, places and trips (PinTypeClickListener), within the box when one is given.
	 */
	public void showFeatTabs(double lat1, double lng1, double lat2, double lng2) {
		PinTypeClickListener listener = new PinTypeClickListener(this);
		int[] ids = {R.id.tv_mid_header, R.id.tv_left_header, R.id.tv_right_header};
		int[] texts = {R.string.photo_text, R.string.place_text, R.string.trip_text};
		showBoxTabs(ids, texts, listener, lat1, lng1, lat2, lng2);
		// With no match the middle tab, places, is marked; 10095 or 10220 mark photos and 10105 or
		// 10230 trips.
		int selected = 2;
		if (cmdType == 10095 || cmdType == 10220) selected = 1;
		else if (cmdType == 10105 || cmdType == 10230) selected = 3;
		selectTab(ids, selected, R.drawable.edittext_border, R.color.COLOR_INPUT_TEXT_SELECTED, R.color.COLOR_BUTTON_HEADER_NORMAL);
	}

	/**
	 * Featured destinations, places and maps (AddressTabListener).
	 */
	public void showAllTabs(double lat1, double lng1, double lat2, double lng2) {
		AddressTabListener listener = new AddressTabListener(this);
		int[] ids = {R.id.tabbar_text1, R.id.tabbar_text2, R.id.tabbar_text3};
		int[] texts = {R.string.featured_text, R.string.place_text, R.string.trip_text};
		showBoxTabs(ids, texts, listener, lat1, lng1, lat2, lng2);
		int selected = 2;
		if (cmdType == 10074) selected = 1;
		else if (cmdType == 10073 || cmdType == 10210) selected = 3;
		selectTab(ids, selected, R.drawable.slected_background, R.color.orange, R.color.my_text_color);
	}

	/**
	 * Photos, places and trips of the category catGuid (CategoryTabListener).
	 */
	public void showMyTabs(double lat1, double lng1, double lat2, double lng2) {
		CategoryTabListener listener = new CategoryTabListener(this);
		int[] ids = {R.id.tabbar_text1, R.id.tabbar_text2, R.id.tabbar_text3};
		int[] texts = {R.string.photo_text, R.string.place_text, R.string.trip_text};
		showBoxTabs(ids, texts, listener, lat1, lng1, lat2, lng2);
		int selected = 2;
		if (cmdType == 10080) selected = 1;
		else if (cmdType == 10090) selected = 3;
		selectTab(ids, selected, R.drawable.slected_background, R.color.orange, R.color.my_text_color);
	}

	/**
	 * Photos, places and trips in a box (CategoryFilterClickListener); guid is the area id, "" for
	 * none. tab is the tab to mark, or -1 to mark the one of cmdType.
	 */
	public void showItemTabs(int tab, String title, String guid, double lat1, double lng1, double lat2, double lng2) {
		CategoryFilterClickListener listener = new CategoryFilterClickListener(this);
		int[] ids = {R.id.filter_mappers, R.id.filter_stores, R.id.filter_my};
		int[] texts = {R.string.photo_text, R.string.place_text, R.string.trip_text};
		for (AddresseTextView view : showBoxTabs(ids, texts, listener, lat1, lng1, lat2, lng2)) view.itemGuid = nonNull(guid);
		int selected = tab;
		// A tab of 0 or less marks the tab of cmdType: 10069 is places, 10070 trips, anything else
		// photos.
		if (selected <= 0) {
			selected = 1;
			if (cmdType == 10069) selected = 2;
			else if (cmdType == 10070) selected = 3;
		}
		selectTab(ids, selected, R.drawable.tabbar_selected, R.color.white_theme_color, R.color.black);
	}

	/**
	 * Names the list in the header bar; tapping the name runs its side-menu row again.
	 */
	public void updateTabs(String tp, String title, String icon, String address, double lat1, double lng1, double lat2, double lng2) {
		AddresseTextView shopName = (AddresseTextView)findViewById(R.id.shop_name);
		shopName.setText(address);
		shopName.tabIndex = -1;
		// tabIndex is a position in the side-menu rows that onMenuItemSelected takes back.
		ArrayList rows = MenuHelper.getMenuMaps(context);
		for (int i = 0; i < rows.size(); i++) {
			HashMap row = (HashMap)rows.get(i);
			// Both title and tp must match; when several rows match, the last one wins.
			if (title.equals(row.get("title")) && tp.equals(row.get("tp"))) shopName.tabIndex = i;
		}
	}

	/**
	 * Only caller: logout, so the stored user is forgotten with the password.
	 */
	void saveCredentials(String userName, String pwdHash) {
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
		// commit writes synchronously, so the emptied user is stored before the fields below are
		// cleared.
		settings.edit().putString("UserName", userName).putString("PwdHash", pwdHash)
				.putString("UserId", "").putString("NickName", "").commit();
		loginUserGuid = "";
		userGuid = "";
		userNickName = "";
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * A flag of 0 sends to a single chat, any other value to the timeline.
	 */
	public void shareToWeixin(int flag, String title, String url, Bitmap bitmap) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = "";
		msg.setThumbImage(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tells requests apart.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 picks a single chat; any other flag, negative ones included, goes to the
		// timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	class ListGroupClickListener implements View.OnClickListener {
		public void onClick(View v) {
			listGroup.showAt(v);
		}
	}

	/**
	 * Rows of the waterfall list, made by PlaceItemViewBuilder. PointsLoadTask adds a page with
	 * add(); the tab listeners empty it with clear().
	 */
	static class WaterfallAdapter extends BaseAdapter {
		final ArrayList<ListItem> items = new ArrayList<ListItem>();
		final LayoutInflater inflater;
		final PlaceItemViewBuilder builder;

		WaterfallAdapter(LayoutInflater inflater, PlaceItemViewBuilder builder) {
			this.inflater = inflater;
			this.builder = builder;
		}

		public void add(ArrayList<ListItem> more) {
			// Appends only; the caller must call notifyDataSetChanged for the rows to show.
			items.addAll(more);
		}

		public void clear() {
			items.clear();
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			// Ids are positions, so they change when a row is removed.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built fully; a recycled one is refilled with this position's item.
			if (convertView == null) return builder.createView(inflater, position, items.get(position));
			builder.updateView(convertView, position, items.get(position));
			return convertView;
		}
	}
}
