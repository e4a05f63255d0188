/*
 * Shows apps that have newer versions on two ViewPager pages, one for updates and one for updates
 * the user chose to ignore, and manages each row's download, install and ignore state. onCreate
 * builds the lists, binds to NetworkService through Messengers and shows loading pages. dataHandle
 * takes the replies sent to clientHandler, keeps the JSON array in jsArray and starts a loader
 * thread; getUpdateAppMaps then splits that array into rows to update and rows that are ignored.
 * Ignored packages are stored as keys in spUpdateIgnoreRecord, and each page keeps its sort order
 * in its own settings store, which AppOrder applies again whenever a list changes. Download and
 * install events reach the update list as appUpdateAdapter.update codes, and row selection drives
 * the hidden title.
 */
package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.MainFrame.MainFunction;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.Service.NetworkService;
import com.galrevan.ui.market.utils.AppUtil;
import com.galrevan.ui.market.view.AppDetailActivity;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.ManagerMainActivity;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateActivity extends MediaBaseActivity implements AppUpdateAdapter.DownloadListener {
	/**
	 * These values also serve as list view ids: onItemClick and onItemLongClick match
	 * parent.getId() against the constants that MediaFunction.initListView receives, and APPORDER
	 * is used the same way for the sort menu list.
	 */
	public final static int APP_UPDATE_LISTVIEW = 0;
	public final static int APP_UPDATE_IGNORE_LISTVIEW = 1;
	public final int APP_UPDATE = 0;
	public final int APP_UPDATE_IGNORE = 1;
	public final int APPORDER = 2;
	/**
	 * OLD_DATA and NEW_DATA choose which loader thread dataHandle starts and which retry request
	 * id getRequestId returns, 129 or 130.
	 */
	public final int OLD_DATA = 0;
	public final int NEW_DATA = 1;
	public final static String APP_DOWNLOAD_CANCEL = "APP_DOWNLOAD_CANCEL";
	/**
	 * 记录下载应用的包名
	 * */
	public final static String APP_DOWNLOAD_PACKAGE_NAME = "APP_DOWNLOAD_PACKAGE_NAME";

	/**
	 * Title bar that also holds the hidden selection title. While that title is visible, list taps
	 * select rows instead of expanding them.
	 */
	private FrameLayout title;
	
//  控件
	ViewPager viewPager;
	private TextView updateTab;
	private TextView updateIgnoreTab;
	private ImageView cursor;
	private SelfPagerAdapter pagerAdapter;
	
	/**
	 * Half the screen width. It is both the cursor's width and the distance onPage slides the
	 * cursor between the two tabs.
	 */
	private int cursorWidth;
	private ListView appUpdateListviews;
	private ListView appUpdateIgnoreListviews;
	private TextView oneKeyUpdate;
	LinearLayout loadingUpdate;
	LinearLayout loadingIgnore;
	LinearLayout netFailureUpdate;
	LinearLayout netFailureIgnore;
	private ImageView updateIcon;
	private ImageView loadingUpdateRound;
	private ImageView loadingIgnoreRound;
	
//	适配器
	AppUpdateAdapter appUpdateAdapter;
	AppUpdateAdapter appUpdateIgnoreAdapter;
	private AppOrderAdapter appOrderAdapter;
	private ListView appOrderListView;
	
	private PopupWindow popupWindow;
	private PopupWindow appOrderWindow;
	
//	本地存储
	AppSettings spUpdateOrder;
	AppSettings spUpdateIgnoreOrder;
	/**
	 * Ignore record. It holds one key per ignored package name, written with the value 0, so its
	 * key count is the ignore count.
	 */
	private AppSettings spUpdateIgnoreRecord;
	
//	排序实例
	private OrderSoft orderSoft;
	
//	标记当前页
	int currIndex;       
	private String appUpdateSelect;
	private String SELF_APP_PACKAGE_NAME;
	
	/**
	 * Starts empty, so dataHandle's length check and getUpdateAppMaps work before any reply
	 * arrives. A failed parse leaves the previous array in place.
	 */
	private JSONArray jsArray = new JSONArray();
	
//	全局变量标志
	private int lastPosition = -1;
	/**
	 * Checked before each DownloadProgressThread is started, so no new thread is started while it
	 * is true. initAppInterface resets it to false.
	 */
	boolean isRefreshDownProRun;
	
//	应用排序
	public final String AppUpdateOrder = "AppUpdateOrder";
	public final String AppUpdateIgnoreOrder = "AppUpdateIgnoreOrder";
    /**
     * Snapshot of the ignore count taken in initAppInterface. onDestroy compares it with the
     * current count to decide whether to broadcast.
     */
    private int theIgnoreCount = 0;
    
	private ServiceConnection serConn = new AppUpdateServiceConnection(this);
	/**
	 * clientMessenger is set as replyTo on every message sent to the service. sendMessage needs
	 * serviceMessenger to be non-null; sendUnbindMessage checks for null first.
	 */
	Messenger clientMessenger;
	Messenger serviceMessenger;
	Handler clientHandler = new UpdateMessageHandler(this);
	BroadcastReceiver appReceiver = new UpdatePackageReceiver(this);
	
	/**
	 * Applies the stored sort order of one list again and writes the result to the adapter named
	 * by order. If CurrentOrderIs reads -1, the store is seeded with name order 0, all three
	 * direction flags are cleared, and the rows are sorted by name with false. Otherwise the
	 * stored value 0, 1 or 2 selects name, size or last-update-time sorting with true, and any
	 * other value leaves the list as it is. Example: a store holding 1 sorts by size.
	 */
	final void AppOrder(AppSettings setting, List<AppInfo> appInfos, String order){
		int currOrder = -1;
		if ( currOrder == setting.getIntPref("CurrentOrderIs") ){
			// 默认排序规则-按姓名排序
			setting.putIntPref("CurrentOrderIs", 0);
			setting.putIntPref( "orderByName"	, 0	);
			setting.putIntPref( "orderBySize"	, 0	);
			setting.putIntPref( "orderByTime", 0);

			// 默认名称sort升序排列
			List<AppInfo> value = orderSoft.orderByName(setting, appInfos, false);
			adapterAddData(order, value);
		}else {
			switch (setting.getIntPref("CurrentOrderIs")) {
				case 0:
					List<AppInfo> value = orderSoft.orderByName(setting, appInfos, true);
					adapterAddData(order, value);
					break;
				case 1:
					List<AppInfo> value1 = orderSoft.orderBySize(setting, appInfos, true,true);
					adapterAddData(order, value1);
					break;
				case 2:
					List<AppInfo> value2 = orderSoft.orderByLastUpdateTime (setting, appInfos, true);
					adapterAddData(order, value2);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 创建ViewPager
	 * */
	private void InitViewPager() {
		// Both list views and the tab views must exist first. Page 0 is the update list, page 1 is
		// the ignore list, and textSelect(0) marks the update tab as selected.
		viewPager = (ViewPager) findViewById(R.id.updateList);
		viewPager.setOnPageChangeListener(this);
		List<View> views = new ArrayList<View>();
		views.add(appUpdateListviews);
		views.add(appUpdateIgnoreListviews);
		pagerAdapter = new SelfPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
        textSelect(0);
		currIndex = 0;
	}
	
	/**
	 * 为应用更新列表添加数据
	 * */
	private void adapterAddData(String order, List<AppInfo> value) {
		// A null or empty result is dropped, so the adapter keeps its old rows. An order string
		// other than the two constants is ignored.
		if ( value != null && value.size() != 0){
			if (AppUpdateOrder.equals(order)){
				if ( null != appUpdateAdapter ){
					appUpdateAdapter.addData(value);
				}
			}else if (AppUpdateIgnoreOrder.equals(order)){
				if ( null != appUpdateIgnoreAdapter ){
					appUpdateIgnoreAdapter.addData(value);
				}
			}
		}
	}

	/**
	 * Updates all rows through the adapter and then unchecks them, but only while a network is
	 * connected. With no connection it only shows the install_failure message.
	 */
	final void appOneKeyUpdateStatus() {
		if( isNetworkInGoodCondition() ){
			appUpdateAdapter.oneKeyUpdate();
			appUpdateAdapter.setAllNoChecked();
		}else{
			MainFunction.showVersionInfo(AppUpdateActivity.this, getString(R.string.install_failure));
		}
	}
	
	/**
	 * 排序
	 * */
	private void appUpdateOrder(AppSettings setting, AppOrderInfo appInfo, AppUpdateAdapter appUpdateAdapter, String whichAdapter, int position) {
		// Each branch sorts the adapter's current rows with false and writes them back. It then
		// sets the arrow image of the tapped menu position from the flag OrderSoft left under that
		// branch's key.
		if (null == appUpdateAdapter){
			return;
		}
		// The choice matches on localized labels, so the labels in app_update_order must equal
		// these strings.
		if (getString(R.string.order_by_name).equals( appInfo.getOrderName() )) {
			List<AppInfo> appInfos1 = orderSoft.orderByName(setting, appUpdateAdapter.getData(),  false);
			adapterAddData(whichAdapter, appInfos1);
			updateOrderImgStatus(setting, "orderByName", position);
		} else if (getString(R.string.order_by_size).equals( appInfo.getOrderName() ) ) {
			List<AppInfo> appInfos1 = orderSoft.orderBySize(setting, appUpdateAdapter.getData(), false,true);
			adapterAddData(whichAdapter, appInfos1);
			updateOrderImgStatus(setting, "orderBySize", position);
		} else if (getString(R.string.order_by_firstTime).equals( appInfo.getOrderName() )) {
			List<AppInfo> appInfo2 = orderSoft.orderByLastUpdateTime(setting, appUpdateAdapter.getData(), false);
			adapterAddData(whichAdapter, appInfo2);
			updateOrderImgStatus(setting, "orderByTime", position);
		}
	}
	
	/**
	 * Cancel and failure both send adapter code 2. The other codes here are 3 from
	 * downloadSuccess, 5 from downloadingApps and 6 from updateNotify, all with position -1.
	 */
	private void cancelDownload(AppInfo appinfo){
		appUpdateAdapter.update(-1, 2, appinfo);
	}
	
	/**
	 * Turns a service reply into page state. For arg1 112, obj is a JSON array string: an empty
	 * array shows the no_update page, and otherwise service chooses the loader thread. For 114 and
	 * 113, a null obj replaces both pages with a failure page that offers a retry, while a
	 * non-null obj only shows a toast and leaves the pages unchanged.
	 */
	final void dataHandle(Message msg, int service){
		if ( msg.arg1 == 112 ){
			try {
				// If the string fails to parse, jsArray keeps its previous contents, and that
				// older array decides the branch below.
				jsArray = new JSONArray( (String)msg.obj );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsArray.length() == 0){
				// The retry target is 129 for OLD_DATA and 130 otherwise. It is handed to
				// UpdateRetryClickListener.
				updateNetFailureState(getString(R.string.no_update), getRequestId(service));
			}else{
				switch (service) {
				case OLD_DATA:
					new UpdateDataLoadAltThread(this).start();
					break;
				case NEW_DATA:
					new UpdateDataLoadThread(this).start();
					break;
				default:
					break;
				}
			}
		}else if( msg.arg1 == 114 ){
			if ( msg.obj == null ){
				updateNetFailureState(getString(R.string.net_failure), getRequestId(service));
			}else{
				Toast.makeText(this, R.string.install_failure, Toast.LENGTH_SHORT).show();
			}
		}else if ( msg.arg1 == 113 ){
			if ( msg.obj == null ){
				updateNetFailureState(getString(R.string.serve_failure), getRequestId(service));
			}else {
				Toast.makeText(this, R.string.fast_data_load_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 绑定NetworkService服务
	 * */
	private void doBindService() {
		// startService keeps the service running apart from this binding. Binding through the
		// application context means onDestroy must unbind through that same context, which it
		// does.
		Intent intent = new Intent(this, NetworkService.class);
		startService(intent);
		Log.i("msg", "bindService is ==" + getApplicationContext().bindService(intent, serConn, Context.BIND_AUTO_CREATE));
	}
	
	/**
	 * 下载app
	 * */
	private long downloadApp(AppInfo appInfo) {
		// Queues the download through ApkDataUtil with the installed app's icon and name, the
		// download URL and the new version's size. It returns the id that startDownload stores on
		// the AppInfo.
		long dataSize = appInfo.getNewAppSize();
		long downloadNum = 
				ApkDataUtil.startDownloadApk(this, 
				AppUtil.getDrawable(this, appInfo.getPackageName()), 
				appInfo.getAppName().toString(),
				appInfo.getDownloadURL(),
				dataSize, 
				null, 
				null, 
				null,
				208);
		return downloadNum;
	}

	final void downloadFailure(AppInfo appInfo){
		cancelDownload(appInfo);
	}
	
	/**
	 * 下载完成
	 * */
	private void downloadSuccess(AppInfo appInfo){
		appUpdateAdapter.update(-1, 3, appInfo);
	}
	
	/**
	 * 下载中
	 * */
	private void downloading(AppInfo appinfo){
		// Attaches an existing download to a row. The download id is looked up by URL, and -1
		// means none is known, so the row is left alone. Otherwise message 262 hands the row to
		// clientHandler, and the progress thread is started if it is not running.
		String url = appinfo.getDownloadURL();
		long appDownloadId = DownloadManagerClient.getInstance(this).getAppDownloadId(url);
		if ( appDownloadId != -1) {
			appinfo.setAppDownloadId( appDownloadId );
			Message msg = clientHandler.obtainMessage(262);
			msg.obj = appinfo;
			msg.sendToTarget();
			if(!isRefreshDownProRun){
				new DownloadProgressThread(this).start();
			}
		}
	}
	
	final void downloadingApps(AppInfo appinfo){
		appUpdateAdapter.update(-1, 5, appinfo);
	}
	
	/**
	 * Linear search by download id that stops at the first match. With no match it returns the
	 * last row, and with an empty adapter it returns the fresh AppInfo. Example: three rows with
	 * no match return the row at index 2.
	 */
	final AppInfo getAppInfoDownloadIdMatch(Long l){
		AppInfo appinfo = new AppInfo();
		int count = appUpdateAdapter.getCount();
		for (int i = 0; i < count; i ++){
			appinfo = appUpdateAdapter.getItem(i);
			if(appinfo.getAppDownloadId().equals(l)){
				break;
			}
		}
		return appinfo;
	}
	
	/**
	 * 获取排序列表
	 * */
	private List<AppOrderInfo> getAppOrderInfos(){
		// Builds the three sort menu entries by pairing labels and icons at the same index, so
		// both arrays need at least three items. The TypedArray is recycled once its drawables
		// have been read.
		List<AppOrderInfo> appOrderInfos = new ArrayList<AppOrderInfo>();
		String[] strings = getResources().getStringArray(R.array.app_update_order);
		TypedArray array = getResources().obtainTypedArray(R.array.app_update_img);
		for (int i = 0; i < 3; i++) {
			appOrderInfos.add(new AppOrderInfo(strings[i], array.getDrawable(i)));
		}
		array.recycle();
		return appOrderInfos;
	}

	private void getAppState(AppInfo appinfo){
		handleAppState(appinfo);
	}

	private CheckBox getCheckBoxInstance(View layout){
		return (CheckBox)layout.findViewById(R.id.checkedTextView);
	}
	
	/**
	 * Collects the download ids of rows that have one. -1 means no download and is skipped, and
	 * the set drops duplicate ids.
	 */
	final Set<Long> getDownloadIdSets() {
		Set<Long> downIds = new HashSet<Long>();
		int count = appUpdateAdapter.getCount();
		for (int i = 0; i < count; i ++){
			AppInfo info = appUpdateAdapter.getItem(i);
			Long downId = info.getAppDownloadId();
			if ( -1 != downId) {
				downIds.add(downId);
			}
		}
		return downIds;
	}
	
	/**
	 * 129 and 130 are the request ids that a retry sends back for old and new data.
	 */
	final int getRequestId(int i){
		if ( i == OLD_DATA ){
			return 129;
		}else {
			return 130;
		}
	}
	
	/**
	 * Builds a row from one server entry and returns null for this app's own package, so the app
	 * never lists itself. If the package is not installed, the caught exception leaves the blank
	 * AppInfo, which still receives the server fields. size fills both size fields, and size and
	 * versioncode are parsed from strings, so a non-numeric value throws NumberFormatException
	 * from this method.
	 */
	private AppInfo getUpdateAppInfo(JSONObject object){
		AppInfo appInfo = new AppInfo();
		String packageName = (String) UIDataUnpack.getData(object, "package");
		if( packageName.equals(SELF_APP_PACKAGE_NAME) ){
			appInfo = null;
		}else {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(packageName, 0);
				appInfo = appInfo.getInfo(this, pi);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			appInfo.setPackageName(packageName);
			appInfo.setNewestVersionName((String)UIDataUnpack.getData(object, "versionname"));
			appInfo.setDownloadURL((String)UIDataUnpack.getData(object, "download_url"));
			String size = (String)UIDataUnpack.getData(object, "size");
			appInfo.setNewAppSize(Long.valueOf(size));
			appInfo.setNewSize(Long.valueOf(size));
			appInfo.setVersionCode( Integer.valueOf((String)UIDataUnpack.getData(object, "versioncode")) );
		}
		return appInfo;
	}
	
	/**
	 * Splits jsArray into key 0 for rows to update and key 1 for ignored rows, skipping the null
	 * returned for this app. Both keys are always present, possibly with empty lists. Example:
	 * three entries, one of them in the ignore record, give lists of 2 and 1.
	 */
	final Map<Integer, List<AppInfo>> getUpdateAppMaps(){
		Map<Integer, List<AppInfo>> map = new HashMap<Integer, List<AppInfo>>();
		List<AppInfo> list_a = new ArrayList<AppInfo>();
		List<AppInfo> list_b = new ArrayList<AppInfo>();
		if ( jsArray != null ){
			int length = jsArray.length();
			JSONObject object = new JSONObject();
			for (int i = 0; i < length; i++){
				try {
					object = jsArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppInfo app = getUpdateAppInfo(object);
				if ( app != null){
					if ( isAppUpdateIgnoreItem( app.getPackageName() ) ){
						list_b.add(app);
					}else {
						list_a.add(app);
					}
				}
			}
		}
		map.put(0, list_a);
		map.put(1, list_b);
		return map;
	}
	
	private void handleAppState(AppInfo appInfo){
		int appSate = UIDataUnpack.getAppState(
    			this, 
    			appInfo.getPackageName(), 
    			String.valueOf(appInfo.getVersionCode()));
		/*	状态管理		*/
		switch (appSate) {
			// Only APP_STATUS_INSTALL changes the row. Every other state leaves it as it is.
			case UIDataUnpack.APP_STATUS_INSTALL:
				onToBeInstall(appInfo);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Setup order matters. The list views must exist before InitViewPager wraps them, the tabs
	 * must be found before textSelect runs, and spUpdateIgnoreRecord must be created before
	 * getAppIgnoreCount reads it.
	 */
	private void initAppInterface() {
		SELF_APP_PACKAGE_NAME = this.getPackageName();
		title = (FrameLayout) findViewById(R.id.update_title);
		MediaFunction.initTitle(title, AppUpdateActivity.this, getString(R.string.app_manager));
		oneKeyUpdate = (TextView)findViewById(R.id.update_appupdate);
		oneKeyUpdate.setOnClickListener(new UpdateToolbarClickListener(this));
		updateIcon = (ImageView) findViewById(R.id.hidden_title_delete);
		updateIcon.setImageDrawable( this.getResources().getDrawable(R.drawable.appupdate) );
		ImageView appUpdateAdd = (ImageView)findViewById(R.id.app_manager_sort);
		ImageView appFunctionAdd = (ImageView)findViewById(R.id.app_manager_download_hop);
		appUpdateAdd.setVisibility( View.VISIBLE );
		appFunctionAdd.setVisibility( View.VISIBLE );
		
		/* 初始化ListView        */
		appUpdateListviews = MediaFunction.initListView(AppUpdateActivity.this, this, AppUpdateActivity.this, APP_UPDATE_LISTVIEW);
		appUpdateIgnoreListviews = MediaFunction.initListView(AppUpdateActivity.this, this, AppUpdateActivity.this, APP_UPDATE_IGNORE_LISTVIEW);
		appOrderListView = MediaFunction.initListView(AppUpdateActivity.this, this, AppUpdateActivity.this, APPORDER);
		appOrderAdapter = new AppOrderAdapter(AppUpdateActivity.this,getAppOrderInfos());
		appOrderListView.setAdapter(appOrderAdapter);
		
		// 头标签
		updateTab = (TextView) findViewById(R.id.updates);
		updateIgnoreTab = (TextView) findViewById(R.id.updatesignore);
		updateTab.setOnClickListener(new TabClickListener(this, 0));
		updateIgnoreTab.setOnClickListener(new TabClickListener(this, 1));
		// 游标初始化
		initCursor();
		// 创建ViewPage
		InitViewPager();
		appUpdateSelect = getString(R.string.app_update_selected);
		spUpdateOrder = new AppSettings(AppUpdateActivity.this, "spOfAppUpdateOrder");
		spUpdateIgnoreOrder = new AppSettings(AppUpdateActivity.this, "spOfppUpdateIgnoreOrder");
		spUpdateIgnoreRecord = new AppSettings(AppUpdateActivity.this, "spUpdateIgnoreRecord");
		theIgnoreCount = getAppIgnoreCount();
		orderSoft = new OrderSoft();
		isRefreshDownProRun = false;
		// Both adapters start empty, so later calls find non-null adapters before any service data
		// arrives.
		initUpdateApps( new ArrayList<AppInfo>() );
		initUpdateIgnoreApps( new ArrayList<AppInfo>() );
	}

	/**
	 * 初始化游标
	 * */
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Example: a 1080 px wide screen gives a 540 px cursor, which is one tab's width.
		cursorWidth = new GetScreenInfo().getWidth(AppUpdateActivity.this) / 2;
		LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		cursor.setLayoutParams(pars);
	}
	
	/**
	 * 初始化PopWindow
	 * 
	 * */
	private void initPopWindow(View v) {
		// The popup's all-checked state comes from the adapter of the page currently shown.
		if (currIndex == 0){
			popupWindow = MediaFunction.showPopupWindow(this, v, 
					appUpdateAdapter.isAllChecked(), this);
		}else {
			popupWindow = MediaFunction.showPopupWindow(this, v, 
					appUpdateIgnoreAdapter.isAllChecked(), this);
		}
	}
	
	/**
	 * 初始化TitleState
	 * 
	 * */
	private void initTitleState(MediaBaseAdapter appUpdateAdapter2) {
		// One checked row is passed on as Integer.MAX_VALUE instead of 1, and any other count is
		// passed unchanged. The all-checked box is then synced with the current page.
		int checkedCount = appUpdateAdapter2.getCheckedCount();
		MediaFunction.setTitleState(title, checkedCount == 1 ? Integer.MAX_VALUE : checkedCount);
		titleAllChecked();
	}
	
	/**
	 * 更新应用初始化
	 * */
	private void initUpdateApps( List<AppInfo> updateApps){
		// Only the update list gets the download listener. The last constructor argument is 3 here
		// and -1 for the ignore list.
		appUpdateAdapter = new AppUpdateAdapter(updateApps, 
	  			AppUpdateActivity.this, 
	  			AppUpdateActivity.this,
				3);
		appUpdateAdapter.setDownloadListener(this);
		appUpdateListviews.setAdapter(appUpdateAdapter);
	  	appUpdateListviews.setVisibility( View.VISIBLE );
	}
	
	/**
	 * 忽略应用初始化
	 * */
	private void initUpdateIgnoreApps( List<AppInfo> updateApps){
		appUpdateIgnoreAdapter = new AppUpdateAdapter(updateApps, 
	  			AppUpdateActivity.this, 
	  			AppUpdateActivity.this,
	  			-1);
	  	appUpdateIgnoreListviews.setAdapter(appUpdateIgnoreAdapter);
	  	appUpdateIgnoreListviews.setVisibility( View.VISIBLE );
	}
	
	/**
	 * 更新应用头标签
	 * */
	private void initUpdateTab(int updateNum) {
		// A count of 0 shows the bare label. Otherwise the count is appended, so 4 gives the label
		// followed by (4).
		if (updateNum == 0) {
			updateTab.setText(getString(R.string.app_update));
		} else {
			updateTab.setText(getString(R.string.app_update) + "(" + updateNum + ")");
		}
	}
	
	/**
	 * 应用忽略头标签
	 * */
	private void inituUpdateIgnoreTab(int updateIgnoreNum) {
		// Uses the same labelling as the update tab, but with the ignore count.
		if (updateIgnoreNum == 0) {
			updateIgnoreTab.setText(getString(R.string.app_update_ignore));
		} else {
			updateIgnoreTab.setText(getString(R.string.app_update_ignore) 
					+ "(" + updateIgnoreNum + ")");
		}
	}
	
	/**
	 * Install completion goes through the same adapter code 3 as downloadSuccess.
	 */
	final void installApps(AppInfo appInfo){
		downloadSuccess(appInfo);
	}
	
	/**
	 * Only the given view's visibility changes, but both page spinners are started or stopped
	 * together.
	 */
	final void isLoadingLayoutShow(View view,boolean flag){
		if( flag ){
			if ( view.getVisibility() != View.VISIBLE ){
				view.setVisibility( View.VISIBLE );
			}
			startLoadingAnimation(loadingUpdateRound);
			startLoadingAnimation(loadingIgnoreRound);
		}else {
			if ( view.getVisibility() != View.GONE ){
				view.setVisibility( View.GONE );
			}
			stopLoadingAnimation(loadingUpdateRound);
			stopLoadingAnimation(loadingIgnoreRound);
		}
	}

	/**
	 * Acts on the current page. Page 0 updates the checked rows; page 1 moves the checked ignored
	 * rows back to the update list. Tabs and pages are refreshed afterwards in both cases.
	 */
	private void onAppUpdate(){
		if ( currIndex == 0) {
			onUpdate(appUpdateAdapter);
		} else {
			onUpdateIgnore(appUpdateIgnoreAdapter, appUpdateAdapter);
		}
	  	updateTabText();
		updateListViewState();
	}
	
	/**
	 * 界面初始化
	 * */
	final void onDataRequestState(){
		// Drops both current page views and installs loading views inflated from the same layout.
		// id2 -1 skips setting text. The spinners are kept in fields so isLoadingLayoutShow can
		// stop them later.
		pagerAdapter.destroyItem(viewPager, 0, null);
		pagerAdapter.destroyItem(viewPager, 1, null);
		View loadingUpdateView = getLayoutView(AppUpdateActivity.this, R.layout.tatal_check);
		View loadingIgonreView = getLayoutView(AppUpdateActivity.this, R.layout.tatal_check);
		loadingUpdate = (LinearLayout)updateViewContent(loadingUpdateView, 
			R.id.prompt_network_net, -1, "");
		loadingIgnore = (LinearLayout)updateViewContent(loadingIgonreView, 
			R.id.prompt_network_net, -1, "");
		loadingUpdateRound = (ImageView)loadingUpdateView.findViewById(R.id.network_search);
		loadingIgnoreRound = (ImageView)loadingIgonreView.findViewById(R.id.network_search);
		startLoadingAnimation(loadingUpdateRound);
		startLoadingAnimation(loadingIgnoreRound);
		pagerAdapter.updateItemView(0, loadingUpdateView);
		pagerAdapter.updateItemView(1, loadingIgonreView);
		pagerAdapter.notifyDataSetChanged();
	}
	
	private void onIgnoreCountChanged(){
		// Broadcasts only when the ignore count differs from the startup snapshot, for example 2
		// at start and 3 now.
		if ( theIgnoreCount != getAppIgnoreCount() ){
			Intent intent = new Intent();
			intent.setAction( "on_ignore_count_change" );
			sendBroadcast( intent );
		}
	}
	
	private void onToBeInstall(AppInfo appInfo) {
		// Marks a row as ready to install. It hides progress, clears the download id to -1 and
		// sets the to_be_update text, which endDownload later compares against.
		appInfo.setProVisiable(false);
		appInfo.setAppDownloadId( -1L );
		appInfo.setUpdateText(getString(R.string.to_be_update));
	}
	
	private void popWindowText(MediaBaseAdapter baseAdapter, String appSelected){
		// Toggles select-all. If every row is checked, all are cleared; otherwise all are checked
		// and the hidden title shows the new count.
		if( baseAdapter.isAllChecked() ){
			baseAdapter.setAllNoChecked();
		}else{
			baseAdapter.setAllChecked();
			MediaFunction.updateHiddenTitleText(AppUpdateActivity.this, 
					this.title, baseAdapter.getCheckedCount(), appSelected);
		}
		MediaFunction.setTitleState(this.title, baseAdapter.getCheckedCount());
		MediaFunction.closePopupWindow(popupWindow);
	}
	
	private PopupWindow popupWindowForAppOrder(ListView listView, View view){
		// The popup width is 11/23 of the screen, multiplied first and then integer-divided: 1080
		// px gives 11880 / 23 = 516 px. Being focusable and outside-touchable, with a background
		// drawable, lets a tap outside the popup close it.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		PopupWindow popupWindow = new PopupWindow(listView,
				width * 11/23,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view);
		return popupWindow;
	}
	
	/**
	 * The scan runs only once the update adapter exists.
	 */
	final void reloadDownlaodState(){
		if ( appUpdateAdapter != null){
			new UpdateScanThread(this).start();
		}
	}
	
	final void scanAppsState(int firstStart){
		// Refreshes install state for each row from firstStart in the update list, then posts
		// message 260 to clientHandler. It then does the same for the ignore list, using the same
		// start index, unless that list is empty.
		int countUpdate = appUpdateAdapter.getCount();
		for (int i = firstStart; i < countUpdate; i++){
			AppInfo app = appUpdateAdapter.getItem(i);
			getAppState(app);
		}
		clientHandler.obtainMessage(260).sendToTarget();
		int countUpdateIgnore = appUpdateIgnoreAdapter.getCount();
		if ( 0 == countUpdateIgnore ){
			return ;
		}else {
			for (int i = firstStart; i < countUpdateIgnore; i++){
				AppInfo app = appUpdateIgnoreAdapter.getItem(i);
				getAppState(app);
			}	
		}
	}

	final void scanDownloadingApps(AppUpdateAdapter updateAdapter, int start){
		// getCount is read on every pass, so rows added during the scan are visited too.
		for(int i = start; i < updateAdapter.getCount(); i ++){
			AppInfo appinfo = updateAdapter.getItem(i);
			downloading(appinfo);
		}
	}
	
	final void sendMessage(int what){
    	// Every request carries arg1 145 and arg2 161, with replyTo set to clientMessenger so the
    	// service answers this activity's handler. A RemoteException is only logged.
    	Message msg = Message.obtain(null, what, 145, 161, null);
    	msg.replyTo = clientMessenger;
        try {
        	serviceMessenger.send(msg);
        } catch (RemoteException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * 应用更新服务终止向服务器发送的消息
	 * */
    private void sendUnbindMessage(int what){
    	// Unlike sendMessage, this tolerates a null serviceMessenger, since onDestroy may run
    	// before the service has connected.
    	Message msg = Message.obtain(null, what, 145, 161, null);
    	msg.replyTo = clientMessenger;
        try {
        	if ( null != serviceMessenger ){
        		serviceMessenger.send(msg);
        	}
        } catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	private void setArrowSrates(boolean flag){
		if (null != appUpdateAdapter){
			// Resets the expand arrows of all rows with flag and redraws the list. It does nothing
			// while the adapter is null.
			appUpdateAdapter.initArrowSrates(flag);
			appUpdateAdapter.notifyDataSetChanged();
		}
	}
	
	private void setOneKeyViewStatus(int countApp, int updateIgnCount){
		// The button is hidden first and shown again only when the current page has rows. Page 0
		// offers one-key update and page 1 offers one-key recovery.
		oneKeyUpdate.setVisibility( View.GONE );
		if ( currIndex == 0){
			if ( countApp > 0 ){
				oneKeyUpdate.setText(getString(R.string.app_update_one_key));
				oneKeyUpdate.setVisibility( View.VISIBLE );
			}
		}else {
			if ( updateIgnCount > 0 ){
				oneKeyUpdate.setText(getString(R.string.one_key_recovery));
				oneKeyUpdate.setVisibility( View.VISIBLE );
			}
		}
	}
	
	private void setUpdateIcon(){
		// Page 0 shows the update icon and page 1 the ignore icon. Any other index leaves the icon
		// as it is.
		if ( currIndex == 0 ){
			updateIcon.setImageDrawable(AppUpdateActivity.this.
					getResources().getDrawable(R.drawable.appupdate));
		}else if( currIndex == 1 ){
			updateIcon.setImageDrawable(AppUpdateActivity.this.
					getResources().getDrawable(R.drawable.appupdate_ignore));
		}
	}
	/**
	 * Copies the update count into the parent activity's label, so this activity must be embedded
	 * in an AppMainActivity. If it is not, getParent returns null and the call below fails.
	 */
	private void setUpdateTabText(int num){
		String text = "";
		if (0 == num){
			text = getString(R.string.app_update);
		}else{
			text = getString(R.string.app_update)+"("+num+")";
		}
		((AppMainActivity)this.getParent())
			.setUpdateViewText(text);
	}
	
	/**
	 * The dialog text is formatted with the update list's row count.
	 */
	final void showDialogOnOneKeyUpdate(){
		this.getAlertDialog(AppUpdateActivity.this, appUpdateAdapter.getCount ()
				, getString(R.string.app_update_one_key), getString(R.string.one_key_string));
	}

	private void textSelect(int i) {
		if (i == 0) {
			updateTab.setSelected(true);
			updateIgnoreTab.setSelected(false);
		} else if (i == 1) {
			updateTab.setSelected(false);
			updateIgnoreTab.setSelected(true);
		}
	}
	
	private void titleAllChecked(){
		if( currIndex == 0 ){
			updateTitleAllChecked(appUpdateAdapter);
		}else{
			updateTitleAllChecked(appUpdateIgnoreAdapter);
		}
	}
	
	private void titleClear(MediaBaseAdapter baseAdapter){
		// Clears checks only while the hidden title is visible, so leaving a page with nothing
		// selected does nothing.
		if ( MediaFunction.isHiddenTitleVisiable(title) ){
			baseAdapter.initCheckBox(false);
			baseAdapter.notifyDataSetChanged();
			MediaFunction.setTitleState(title, baseAdapter.getCheckedCount());	
		}
	}
	private void titleDelete(MediaBaseAdapter baseAdapter){
		baseAdapter.setAllNoChecked();
		MediaFunction.setTitleState(title, baseAdapter.getCheckedCount());
	}
	
	final void updateListViewState(){
		// Does nothing until both adapters exist.
		if ( appUpdateAdapter == null || appUpdateIgnoreAdapter == null){
			return ;
		}
		pagerAdapter.destroyItem(viewPager, 0, null);
		pagerAdapter.destroyItem(viewPager, 1, null);
		View notifyUpdate = getLayoutView(AppUpdateActivity.this, R.layout.update_view_anim);
		View notifyIgnore = getLayoutView(AppUpdateActivity.this, R.layout.update_view_anim);
		LinearLayout layoutUpdate = (LinearLayout) updateViewContent(notifyUpdate, 
				R.id.no_update_layout, R.id.update_icon, R.drawable.default_ui);
		LinearLayout layoutIgnore = (LinearLayout) updateViewContent(notifyIgnore, 
				R.id.no_update_layout, R.id.update_icon, R.drawable.default_ui);
		// Both placeholders start hidden, and the count checks below reveal only the one for each
		// empty page.
		layoutUpdate.setVisibility(View.GONE);
		layoutIgnore.setVisibility(View.GONE);
		int countUpdate = appUpdateAdapter.getCount();
		int countUpdateIgnore = appUpdateIgnoreAdapter.getCount();
		// A page with rows shows its list, and an empty page shows the placeholder. Example: 2
		// updates and 0 ignored put the list on page 0 and the placeholder on page 1.
		if (( 0 != countUpdate ) && ( 0 != countUpdateIgnore ) ){
			pagerAdapter.updateItemView(0, appUpdateListviews);
			pagerAdapter.updateItemView(1, appUpdateIgnoreListviews);
		}else if ( ( 0 == countUpdate ) && ( 0 != countUpdateIgnore ) ){
			pagerAdapter.updateItemView(0, notifyUpdate);
			layoutUpdate.setVisibility(View.VISIBLE);
			pagerAdapter.updateItemView(1, appUpdateIgnoreListviews);
		}else if (( 0 != countUpdate ) && ( 0 == countUpdateIgnore ) ){
			pagerAdapter.updateItemView(0, appUpdateListviews);
			pagerAdapter.updateItemView(1, notifyIgnore);
			layoutIgnore.setVisibility(View.VISIBLE);
		}else {
			pagerAdapter.updateItemView(0, notifyUpdate);
			pagerAdapter.updateItemView(1, notifyIgnore);
			layoutUpdate.setVisibility(View.VISIBLE);
			layoutIgnore.setVisibility(View.VISIBLE);
		}
		pagerAdapter.notifyDataSetChanged();
	}

	final void updateNetFailureState(String string, int state){
		// Stops the spinners and replaces both pages with failure views that show string. Tapping
		// either view retries with state, which is the request id from getRequestId.
		isLoadingLayoutShow(loadingUpdate, false);
		isLoadingLayoutShow(loadingIgnore, false);
		pagerAdapter.destroyItem(viewPager, 0, null);
		pagerAdapter.destroyItem(viewPager, 1, null);
		View netloadingUpdateView = getLayoutView(AppUpdateActivity.this, R.layout.tatal_check_failure);
		View netloadingIgonreView = getLayoutView(AppUpdateActivity.this, R.layout.tatal_check_failure);
		netFailureUpdate = (LinearLayout) updateViewContent(netloadingUpdateView, 
			R.id.prompt_network_net_failure, R.id.failure_image_network, string);
		netFailureIgnore = (LinearLayout) updateViewContent(netloadingIgonreView, 
			R.id.prompt_network_net_failure, R.id.failure_image_network, string);
		pagerAdapter.updateItemView(0, netloadingUpdateView);
		pagerAdapter.updateItemView(1, netloadingIgonreView);
		pagerAdapter.notifyDataSetChanged();
		netFailureUpdate.setOnClickListener(new UpdateRetryClickListener(this, state));
		netFailureIgnore.setOnClickListener(new UpdateRetryClickListener(this, state));
	}
	
	/**
	 * 升级及下载通知
	 * */
	final void updateNotify(){
		appUpdateAdapter.update(-1, 6, null);
	}
	
	private void updateOnCheckClick(int position, View view){
		if ( currIndex == 0){
			updateOnCheckClick(position, appUpdateAdapter, view, appUpdateSelect);
			initTitleState(appUpdateAdapter);
		}else{
			updateOnCheckClick(position, appUpdateIgnoreAdapter, view, appUpdateSelect);
			initTitleState(appUpdateIgnoreAdapter);
		}	
	}
	
	private void updateOnCheckClick(int position, MediaBaseAdapter baseAdapter, View view, String source){
		// The check box has already flipped from the tap, so its current state is stored as it is.
		baseAdapter.updateCheckBox(position, getCheckBoxInstance(view).isChecked());
		MediaFunction.updateHiddenTitleText(AppUpdateActivity.this, title, baseAdapter.getCheckedCount(), source); 
	}
	private void updateOnItemClick(int position, MediaBaseAdapter baseAdapter, View view, String source){
		// A row tap does not change the box, so the opposite of its current state is stored.
		baseAdapter.updateCheckBox(position, !getCheckBoxInstance(view).isChecked());
		MediaFunction.updateHiddenTitleText(AppUpdateActivity.this, title, baseAdapter.getCheckedCount(), source); 
	}
	private void updateOnItemLongClick(int position, MediaBaseAdapter baseAdapter, String source){
		// A long press always checks the row and never clears it.
		baseAdapter.updateCheckBox(position, true);
		MediaFunction.updateHiddenTitleText(AppUpdateActivity.this, title, baseAdapter.getCheckedCount(), source); 
	}
	
	/**
	 * Makes container id1 inside view visible and, when id2 is not -1, sets that child's image to
	 * the drawable value. The String overload below does the same with text.
	 */
	public View updateViewContent(View view, int id1, int id2, int value){
		LinearLayout netFailureUpdate = (LinearLayout) view.findViewById(id1);
		netFailureUpdate.setVisibility(View.VISIBLE);
		if ( -1 != id2)
			((ImageView)netFailureUpdate.findViewById(id2)).
				setImageDrawable(this.getResources().getDrawable(value));
		return netFailureUpdate;
	}
	
	public View updateViewContent(View view, int id, int id2, String value){
		LinearLayout netFailureUpdate = (LinearLayout) view.findViewById(id);
		netFailureUpdate.setVisibility(View.VISIBLE);
		if ( -1 != id2)
			((TextView)netFailureUpdate.findViewById(id2)).setText(value);
		return netFailureUpdate;
	}
	
	private void updateOrderImgStatus(AppSettings setting, String order ,int position){
		// Reads the direction flag OrderSoft stored under order. 1 shows the changed image for the
		// menu row, 0 shows the normal one, and any other value leaves the image as it is.
		int num = setting.getIntPref(order);
		if ( num == 1){
			appOrderAdapter.updateImgChangeStatus(position, true);
		}else{
			if ( setting.getIntPref(order) == 0)
				appOrderAdapter.updateImgChangeStatus(position, false);
		}
	}

	private void updatePopWindowText(){
		if( currIndex == 0 ){
			popWindowText(appUpdateAdapter,appUpdateSelect);
		}else{
			popWindowText(appUpdateIgnoreAdapter, appUpdateSelect);
		}
	}
	
	/**
	 * Refreshes the selection title only for a position above 0. Position 0 or below leaves the
	 * title unchanged.
	 */
	final void updateStateOnAppUinstalled(AppUpdateAdapter appUpdateAdapter, int position) {
		// 更新完后，处理title消息
		if (position > 0) {
			int checkedCount = appUpdateAdapter.getCheckedCount();
			MediaFunction.updateHiddenTitleText(AppUpdateActivity.this, title,
					checkedCount, appUpdateSelect);
			MediaFunction.setTitleState(title, checkedCount);
		}
	}
	
	final void updateTabText(){
		if ( appUpdateAdapter == null || appUpdateIgnoreAdapter == null ){
			return ;
		}
		// The same two counts drive both tabs, the parent's label and the one-key button, so all
		// of them stay in step.
		int countApp = appUpdateAdapter.getCount();
	  	int countIgonre = appUpdateIgnoreAdapter.getCount();
	  	initUpdateTab(countApp);
	  	inituUpdateIgnoreTab(countIgonre);
	  	setUpdateTabText(countApp);
	  	setOneKeyViewStatus(countApp, countIgonre); 
	}
	
	private void updateTitleAllChecked(MediaBaseAdapter baseAdapter){
		((CheckBox)findViewById(R.id.hidden_title_allChecked)).setChecked(baseAdapter.isAllChecked());
	}
	
	private void updateTitleClear(){
		// Clears the selection on the page that is not shown. onPage has already changed
		// currIndex, so arriving on page 0 clears the ignore list.
		if( currIndex == 0 ){
			titleClear(appUpdateIgnoreAdapter);
		}else{
			titleClear(appUpdateAdapter);
		}
	}
	
	@Override
	public void endDownload(AppInfo appInfo) {
		// Download records are deleted only for a real id, not -1. Success or failure is then
		// decided by comparing the row's update text with to_be_update, the text that
		// onToBeInstall sets.
		long id = appInfo.getAppDownloadId();
		if ( id != -1L ) {
			DownloadManagerClient.getInstance(this).deleteApkFromProvider(String.valueOf(id));
			DownloadManagerClient.getInstance(this).deleteApkImageData(this, String.valueOf(id));
		}
		if ( appInfo.getUpdateText().equals(getString(R.string.to_be_update)) ){
			downloadSuccess(appInfo);
		}else {
			downloadFailure(appInfo);
		}
	}
	
	public void clearAppUpdateIgnoreItem(){
		// Removes every ignore record, so getAppIgnoreCount then returns 0.
		spUpdateIgnoreRecord.clearAll();
	}
	
	public int getAppIgnoreCount(){
		return spUpdateIgnoreRecord.getAllPrefs().keySet().size();
	}
	
	public AlertDialog getAlertDialog(Context context, int num, String title, String customizeString){
		// The dialog is shown before its texts are set. Both buttons get listeners that hold the
		// dialog, so either one can act on it.
		AlertDialog AD = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.UidialogTheme)).
				setInverseBackgroundForced(true).create();
		View view = LayoutInflater.from(context).inflate(R.layout.custom_message_installed, null);
		AD.setView(view, 0, 0, 0, 0);
		AD.show();
		TextView title_ = (TextView) view.findViewById(R.id.media_dialog_title);
		title_.setText(title);
		TextView dialogText = (TextView) view.findViewById(R.id.custom_text);
		// customizeString needs a format specifier for the int: "%d apps" with num 3 gives "3
		// apps".
		dialogText.setText(String.format(customizeString, num));
		TextView btnOk = (TextView) view.findViewById(R.id.custom_ok);
		btnOk.setText(R.string.install_ok);
		TextView btnCancel = (TextView) view.findViewById(R.id.custom_cancel);
		btnOk.setOnClickListener(new ConfirmUpdateClickListener(this, AD));
		btnCancel.setOnClickListener(new DialogDismissClickListener(this, AD));
		return AD;
	}
	
	public void getAppDetails(int position) {
		Intent intent = new Intent(AppUpdateActivity.this, AppDetailActivity.class);
		// The extras always come from the update list, so position must index appUpdateAdapter.
		intent.putExtra("package", appUpdateAdapter.getItem(position).getPackageName());
		intent.putExtra("versioncode", String.valueOf(appUpdateAdapter.getItem(position).getVersionCode()));
		intent.putExtra("sname", appUpdateAdapter.getAppName (position));	
		intent.putExtra("IS_NEWEST_PACKAGE", "UPDATE");
		startActivity(intent);
	}
	
	public View getLayoutView(Context context, int value){
		return LayoutInflater.from(context).inflate(value, null);
	}

	@Override
	public void install(AppInfo appInfo) {
		// The install path is derived from the app name, so it finds the file only if the download
		// was stored under that name.
		String path = UIDataUnpack.getAppStoragePath(this, appInfo.getAppName().toString());
		FunctionFinish function = new FunctionFinish(AppUpdateActivity.this);
		function.installApk(path);
	}

	public boolean isAppUpdateIgnoreItem(String key){
		// An entry holding 0 means ignored, which is the value writeAppUpdateIgnoreItem stores.
		// Recovery removes the key rather than changing its value.
		if( 0 == spUpdateIgnoreRecord.getIntPref( key ) ){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isNetworkInGoodCondition(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and is connected.
		return nfo != null && nfo.isConnected();
	}
	
	/**
	 * 全部恢复
	 * */
	public void onAllUpdateRecover(AppUpdateAdapter updateFrom, AppUpdateAdapter updateAt){
		// Iterates a copy, so changes that uninstallEachItem makes to updateFrom do not disturb
		// the loop. Rows are appended to updateAt's data and sorted again with the update list's
		// order. AppOrder writes into appUpdateAdapter whichever adapter updateAt is.
		List<AppInfo> appInfos = new ArrayList<AppInfo>( updateFrom.getData() );
		List<AppInfo> appUpdateIgnoreTo = updateAt.getData();
		appUpdateIgnoreTo.addAll(appInfos);
		for( AppInfo appInfo : appInfos ){
			recoverAppUpdateIgnoreItem(appInfo.getPackageName());
			updateFrom.uninstallEachItem(appInfo);
		}
		titleDelete(updateFrom);
		titleDelete(updateAt);
		AppOrder(spUpdateOrder, updateAt.getData(), AppUpdateOrder);
	}
	
	/**
	 * onAppUpdateignore
	 * */
    public void onAppUpdateIgnore(int position){
    	// Moves one row to the ignore list. It records the package, unchecks the row, removes it
    	// from the update adapter and adds it to the ignore adapter. It then refreshes the title,
    	// tabs, pages and arrows and sorts the ignore list by its stored order.
    	AppInfo appInfo = appUpdateAdapter.getItem(position);
    	writeAppUpdateIgnoreItem(appInfo.getPackageName());
    	appInfo.setCheckBoxState(false);
    	appUpdateAdapter.uninstallEachItem(appInfo);
    	appUpdateIgnoreAdapter.addItem(appInfo);
 		MediaFunction.updateHiddenTitleText(AppUpdateActivity.this, 
				title, appUpdateAdapter.getCheckedCount(), appUpdateSelect); 
 		initTitleState(appUpdateAdapter);
		updateTabText();
		updateListViewState();
		setArrowSrates(true);
		AppOrder(spUpdateIgnoreOrder, appUpdateIgnoreAdapter.getData(), AppUpdateIgnoreOrder);
    }
    
    public void onAppUpdateRecover(int position){
    	// Reverse of onAppUpdateIgnore for one row. It removes the ignore record, moves the row
    	// back and sorts the update list by its stored order.
    	AppInfo appInfo = appUpdateIgnoreAdapter.getItem(position);
    	recoverAppUpdateIgnoreItem(appInfo.getPackageName());
    	appUpdateIgnoreAdapter.uninstallEachItem(appInfo);
    	appUpdateAdapter.addItem(appInfo);
		updateTabText();
		updateListViewState();
		AppOrder(spUpdateOrder, appUpdateAdapter.getData(), AppUpdateOrder);
    }

	@Override
	public void onCheckBoxClick(int position, View view) {
		updateOnCheckClick(position, view);
		setUpdateIcon();
	}

	@Override
	public void onClick(View view) {
		// Dispatches clicks from the title bar and popup. The select-all box and the popup text
		// both toggle the current page's selection.
		switch (view.getId()) {
		case R.id.back_layout: {
				finish();
			}break;
		case R.id.hidden_title_allChecked: {
				updatePopWindowText();
			}break;
		case R.id.hidden_title_selected_items: {
				initPopWindow(view);
			}break;
		case R.id.hidden_title_delete: {
				onAppUpdate();
			}break;
		case R.id.popwindow_text: {
				updatePopWindowText();
			}break;
		case R.id.app_manager_sort: {
				appOrderWindow = popupWindowForAppOrder(appOrderListView, view);
			}break;
		case R.id.app_manager_download_hop: {
			Intent intent = new Intent(this, ManagerMainActivity.class);
			startActivity(intent);
			}break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.setContentView(R.layout.appupdate);
    	initAppInterface();
    	doBindService();
		// Package broadcasts carry package: URIs, so the filter needs the package data scheme to
		// match them.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addDataScheme("package");
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		registerReceiver(appReceiver, intentFilter);	
		// UpdateNetFailureCheckRunnable runs after 5000 ms. onDestroy removes it if it is still
		// pending.
		clientHandler.postDelayed(new UpdateNetFailureCheckRunnable(this), 5000);
    	// The loading pages are installed last, once the pager exists.
    	onDataRequestState();
	}

    @Override
	public void onDelete() {
	}

	@Override
	public void onDelete(int position) {
		// Asks to uninstall the package of the update list row at position.
		AppInfo appInfo = appUpdateAdapter.getItem(position);
  		FunctionFinish fc = new FunctionFinish(this);
  		fc.showUninstallApp(appInfo.getPackageName());
	}

    @Override
	protected void onDestroy() {
    	unregisterReceiver(appReceiver);
    	// Removing all callbacks and messages drops the delayed failure check and any pending
    	// messages, so none of them touch the destroyed views.
    	clientHandler.removeCallbacksAndMessages(null);
    	// Message 136 is sent before unbinding, while the connection is still held.
    	sendUnbindMessage(136);
    	if (null != serConn)
    		getApplicationContext().unbindService(serConn);
    	onIgnoreCountChanged();
    	super.onDestroy();
	}

	@Override
	public void onDetail(int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		// parent.getId() is matched against the same constants that were given to initListView.
		switch ( parent.getId() ) {
		
		case APP_UPDATE_LISTVIEW: {
				// While the hidden title is visible, taps toggle selection; otherwise they expand
				// the row's arrow.
				if( MediaFunction.isHiddenTitleVisiable(title) ){
					updateOnItemClick(position, appUpdateAdapter, view, appUpdateSelect);
	  				initTitleState(appUpdateAdapter);
				}else {
					// A tap on a different row first resets all arrows, so only one row is
					// expanded at a time. lastPosition starts at -1, so the first tap counts as a
					// new row.
					if ( lastPosition != position){
						lastPosition = position;
						setArrowSrates(true);
					} 
					MediaFunction.updateAdapterArrow(view, position, appUpdateAdapter);
				}
			}break;
		
		case APP_UPDATE_IGNORE_LISTVIEW: {
				if( MediaFunction.isHiddenTitleVisiable(title)){
					updateOnItemClick(position, appUpdateIgnoreAdapter, view, appUpdateSelect);
	  				initTitleState(appUpdateIgnoreAdapter);
				}
			}break;
			
		case APPORDER: {
				// The sort popup closes first. The current page then decides which adapter and
				// which settings store are sorted.
				MediaFunction.closePopupWindow(appOrderWindow);
				AppOrderInfo appInfo = (AppOrderInfo)(parent.getAdapter()).getItem(position);
				if ( currIndex == 0 ){
					appUpdateOrder(spUpdateOrder, appInfo, appUpdateAdapter, AppUpdateOrder, position);
				}else if ( currIndex == 1 ){
					appUpdateOrder(spUpdateIgnoreOrder, appInfo, appUpdateIgnoreAdapter, AppUpdateIgnoreOrder, position);
				}
			}break;
		}
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position) {
			// A long press checks the row on either list, and setUpdateIcon then matches the icon
			// to the current page.
			switch ( parent.getId() ) {
			case APP_UPDATE_LISTVIEW: {
					updateOnItemLongClick(position, appUpdateAdapter, appUpdateSelect);
					initTitleState(appUpdateAdapter);
					break;
				}
			case APP_UPDATE_IGNORE_LISTVIEW: {
					updateOnItemLongClick(position, appUpdateIgnoreAdapter, appUpdateSelect);
		  			initTitleState(appUpdateIgnoreAdapter);
					} break;
			}
	  	setUpdateIcon();
	}

	@Override
	public void onPage(int position) {
		TranslateAnimation animation = null;
		// Animates only on a real page change: page 0 reached from 1, or page 1 reached from 0.
		// Reselecting the current page leaves animation null, so nothing below runs; unknown
		// positions return at once.
		switch (position) {
		case 0:
			if (currIndex == 1){
				animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0){
				animation = new TranslateAnimation(0, cursorWidth, 0, 0);
				// Leaving the update page resets its expanded arrows.
				setArrowSrates(true);
			} 
			break;
		default:
			return;
		}
		if ( null != animation){
			// currIndex is set before textSelect and updateTitleClear because both read it.
			// setFillAfter keeps the cursor at its end offset after the animation.
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			viewPager.setCurrentItem(position);
			textSelect(currIndex);
			updateTitleClear();
			if (appUpdateAdapter != null && appUpdateIgnoreAdapter != null)
				setOneKeyViewStatus(appUpdateAdapter.getCount(), appUpdateIgnoreAdapter.getCount());
		}
	}

	@Override
	public void onShare(int position) {
	}
	
	@Override
	public void onTextClick(int position) {
	}
	
	/**
	 * 更新应用
	 * */
	public void onUpdate(AppUpdateAdapter appUpdateAdapter){
		// Requires a connection. The adapter then marks the checked rows for update and all checks
		// are cleared.
		if( isNetworkInGoodCondition() ){
			appUpdateAdapter.setCheckedUpdateStaus();
			titleDelete(appUpdateAdapter);
		}else{
			MainFunction.showVersionInfo(AppUpdateActivity.this, getString(R.string.install_failure));
		}
	}
	
	/**
	 * 恢复选中的忽略应用
	 * */
    public void onUpdateIgnore(AppUpdateAdapter updateFrom, AppUpdateAdapter updateAt){
    	// Moves the checked rows from updateFrom into updateAt's data and removes their ignore
    	// records. It then clears both selections and sorts again with the update list's order.
    	List<AppInfo> appInfos = updateFrom.getCheckedAppInfo();
    	List<AppInfo> appUpdateIgnoreTo = updateAt.getData();
    	appUpdateIgnoreTo.addAll(appInfos);
    	for( AppInfo appInfo : appInfos ){
    		recoverAppUpdateIgnoreItem( appInfo.getPackageName() );
    		updateFrom.uninstallEachItem(appInfo);
    	}
    	titleDelete(updateFrom);
    	titleDelete(updateAt);
    	AppOrder(spUpdateOrder, updateAt.getData(), AppUpdateOrder);
    }
    
	public void recoverAppUpdateIgnoreItem(String key){
		// Removing the key also lowers getAppIgnoreCount by one.
		spUpdateIgnoreRecord.removePref( key );
	}

	public void scanAllAppsState() {
		new UpdateScanStateThread(this).start();
	}
    
	@Override
	public void startDownload( AppInfo appInfo ) {
		// The returned id is stored before the adapter update, so getDownloadIdSets and
		// getAppInfoDownloadIdMatch can find the row by it.
		long appDownloadId = downloadApp(appInfo);
		appInfo.setAppDownloadId( appDownloadId );
		downloadingApps(appInfo);
		if(!isRefreshDownProRun){
			new DownloadProgressThread(this).start();
		}
	}
	
	public void startLoadingAnimation( ImageView imageView){
 		// The start is posted to the view, so it runs later from the view's queue instead of right
 		// away.
 		@SuppressWarnings("deprecation")
		Runnable doAnim = new UpdateIconAnimator(this, imageView);
 		imageView.post(doAnim);
	}
	
	public void stopLoadingAnimation(ImageView imageView){
		if ( null != imageView ){
			// The background must be an AnimationDrawable. A null view is skipped because the
			// spinners exist only after onDataRequestState.
			AnimationDrawable stopAnim = (AnimationDrawable)(imageView.getBackground());
			stopAnim.stop();
		}
	}

	public void writeAppUpdateIgnoreItem(String key){
		// Stores 0 under the package name, which is the value isAppUpdateIgnoreItem treats as
		// ignored.
		spUpdateIgnoreRecord.putIntPref( key, 0 );
	}
}
