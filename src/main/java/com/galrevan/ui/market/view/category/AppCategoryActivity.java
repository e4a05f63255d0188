/*
 * Shows one category's apps, loaded ten at a time through DataRequester, and tracks each row's
 * download, install and open state. Network replies and worker threads post numbered messages to
 * the handler, and onMessage turns most of them into adapter.update calls with a numeric kind.
 * Download ids live in idToPosition (id to row) and progress text in downloadAdapterApps (row to
 * text); copyIdPositions hands pollers a copy, and onMessage drops ids when a download succeeds or
 * fails. A PackageChangeReceiver is registered in init and unregistered in onDestroy.
 */
package com.galrevan.ui.market.view.category;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.market.handle.DataPack;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.view.RefreshListView;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.base.MKBaseActivity;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AppCategoryActivity extends MKBaseActivity implements
		CateAppListAdapter.DownloadListener {

	CateAppListAdapter adapter;

	/**
	 * Parsed from the "id" string extra and sent with every page request.
	 */
	private int Category_Id; // ID号

	private String categoryName; // 标题名称 logo上显示
	private String categoryType; // 类型 应用游戏等...

	private RefreshListView listView;
	ImageView loadingRound;
	private RelativeLayout reback;
	private ImageButton search;
	
	private ImageView appManager;
	LinearLayout netLayout;

	/**
	 * Download id to list row. startDownload and downloadingApp add entries, and
	 * updateDownloadHashes removes them.
	 */
	HashMap<Long, Integer> idToPosition;
	/**
	 * Latest progress text per row, handed whole to the adapter on message 257.
	 */
	HashMap<Integer, String> downloadAdapterApps;
	/**
	 * startDownload and downloadingApp start a DownloadPollThread only while this is false.
	 */
	boolean isRefreshDownProRun;
	private PackageChangeReceiver appInstallReceiver;
	/**
	 * Compared with the code that handleActivityResult receives.
	 */
	int CATE_APPLIST_MODLE = 3;
	int TO_APPDETAILS = 4;
	TextView textView = null;

	/**
	 * Cleared after the first successful page, so only that page reaches CategoryDataSaveThread.
	 */
	private boolean allowed_save_category_data = true;

	/**
	 * Listeners are built during field initialisation, before onCreate, and each keeps this
	 * activity.
	 */
	private AdapterView.OnItemClickListener listViewListener = new AppItemClickListener(
			this);
	private View.OnClickListener netFailureListener = new AppRetryListener(this);
	private View.OnClickListener appManagerListener = new ManagerClickListener(this);
	private View.OnClickListener searchListener = new SearchClickListener(this);
	private View.OnClickListener rebackListener = new CloseClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cate_app_list);
		
		set_reback_search_lisListener();
		// Must run before init, which writes categoryName into the title view.
		getCategoryParams();
		
		
		init();
		// Needs the adapter that init creates, since the page start comes from it.
		requestData();
	}

	public void getCategoryParams() {
		// The "id" extra must hold a decimal integer. A missing or non-numeric value makes
		// Integer.valueOf throw inside onCreate.
		this.Category_Id = Integer.valueOf(getIntent().getStringExtra("id"));
		this.categoryName = getIntent().getStringExtra("name");
		this.categoryType = getIntent().getStringExtra("type");
	}

	public void init() {
		
		appManager = (ImageView) findViewById(R.id.appManagerIcon);
		appManager.setVisibility(View.VISIBLE);
		appManager.setOnClickListener(this.appManagerListener);
		
		this.loadingRound = ((ImageView) findViewById(R.id.loading_round));
		this.netLayout = ((LinearLayout) findViewById(R.id.net_failure_group));
		this.adapter = new CateAppListAdapter(this);
		// Row buttons call back into startDownload, endDownload, install and open.
		this.adapter.setDownloadListener(this);

		textView = (TextView) findViewById(R.id.icon_title);
		textView.setText(this.categoryName);

		this.listView = ((RefreshListView) findViewById(R.id.app_list_view));
		this.listView.setOnLoadListener(this);
		this.listView.setOnItemClickListener(this.listViewListener);
		this.listView.setAdapter(this.adapter);

		this.idToPosition = new HashMap<Long, Integer>();
		this.downloadAdapterApps = new HashMap<Integer, String>();
		this.isRefreshDownProRun = false;

		// Must stay paired with the unregisterReceiver call in onDestroy.
		this.appInstallReceiver = new PackageChangeReceiver(this);
		resgiterInstallReceiver();

	}

	/**
	 * onActivityResult passes resultCode into requestCode, so this acts when the returned code
	 * equals CATE_APPLIST_MODLE (3) and the data holds a position. It then re-reads that row's
	 * running download and install state.
	 */
	public void handleActivityResult(int requestCode, Intent data) {
		if ((CATE_APPLIST_MODLE == requestCode) && (data != null)) {
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				downloadingApp(position);
				getAppState(position);
			}
		}
	}

	/**
	 * Uses the same update kind 3 as downloadSuccess, but passes 0 instead of null.
	 */
	final void completeDownload(int position) {
		this.adapter.update(position, 3, 0);
	}

	/**
	 * Builds a separate map with the same entries, so a poller can iterate while the handler adds
	 * or removes ids in idToPosition.
	 */
	final HashMap<Long, Integer> copyIdPositions() {
		HashMap<Long, Integer> temMap = new HashMap<Long, Integer>();
		for (Iterator<Long> it = idToPosition.keySet().iterator(); it.hasNext();) {
			Long key = it.next();
			long db_key = key;
			temMap.put(db_key, idToPosition.get(key));
		}
		return temMap;
	}

	/**
	 * Reached from message 261, and ends through downloadFailure and cancelDownload in update kind
	 * 2.
	 */
	private void downloadApp(int position) {
		downloadFailure(position);
	}

	/**
	 * Looks for a download already known for the row's download_url; -1 means none, and then
	 * nothing changes. Otherwise it posts 262, which sets update kind 5 on the row, records the id
	 * and starts a poller if none is running.
	 */
	private void downloadingApp(int position) {
		String downloadUrl = (String) UIDataUnpack.getData(
				(JSONObject) this.adapter.getItem(position), "download_url");
		long downloadId = DownloadManagerClient.getInstance(
				this).getAppDownloadId(downloadUrl);

		if (downloadId != -1L) {
			Message msg = this.handler
					.obtainMessage(262);
			msg.arg1 = position;
			msg.sendToTarget();
			this.idToPosition.put(Long.valueOf(downloadId),
					Integer.valueOf(position));
			if (!this.isRefreshDownProRun) {
				new DownloadPollThread(this).start();
			}

		}

	}

	private void downloadingApps(int position) {
		this.adapter.update(
				position,
				5,
				null);
	}

	/**
	 * Reads the row's package and versioncode, and handleAppState posts the message that matches.
	 */
	private void getAppState(int position) {
		String name = (String) UIDataUnpack.getData(
				(JSONObject) this.adapter.getItem(position), "package");
		String versionCode = (String) UIDataUnpack.getData(
				(JSONObject) this.adapter.getItem(position), "versioncode");
		handleAppState(name, versionCode, position);
	}

	private void downloadSuccess(int position) {
		this.adapter.update(
				position,
				3, null);
	}

	private void downloadFailure(int position) {
		cancelDownload(position);
	}

	/**
	 * APP_STATUS_OPEN posts 259, which leads to kind 4 through openApps. APP_STATUS_INSTALL posts
	 * 260, which leads to kind 3 through installApps. Any other state posts nothing and the row
	 * keeps its look.
	 */
	private void handleAppState(String name, String versionCode, int position) {
		int appState = UIDataUnpack.getAppState(this, name, versionCode);
		switch (appState) {
		case UIDataUnpack.APP_STATUS_OPEN:
			Message msg_open = this.handler
					.obtainMessage(259);
			msg_open.arg1 = position;
			msg_open.sendToTarget();
			break;
		case UIDataUnpack.APP_STATUS_INSTALL:
			Message msg_openapp = this.handler
					.obtainMessage(260);
			msg_openapp.arg1 = position;
			msg_openapp.sendToTarget();
			break;
		}

	}

	private void installApps(int position) {
		downloadSuccess(position);
	}

	private void openApps(int position) {
		this.adapter.update(position,
				4, null);
	}

	/**
	 * Requests the icon of every row from start to the current end, tagged 81. onMessage reads the
	 * row from arg2.
	 */
	private void requestIcon(int start) {
		for (int i = start; i < this.adapter.getCount(); i++) {
			String request_icon = (String) this.adapter.getData(i, "icon");
			DataRequester.getInstance(this).requst(
					this.handler, 81, i,
					request_icon);
		}
	}

	private void set_reback_search_lisListener() {
		this.search = ((ImageButton) findViewById(R.id.search_btn));
		this.search.setVisibility(View.VISIBLE);
		this.search.setOnClickListener(this.searchListener);
		this.reback = ((RelativeLayout) findViewById(R.id.reback_group));
		this.reback.setOnClickListener(this.rebackListener);

	}

	/**
	 * Linear search for the first id mapped to position, returning -1 when none is found. For
	 * example, with {42=3, 57=5}, position 5 gives 57 and position 9 gives -1.
	 */
	private long positionToId(int position) {
		long key = -1L;
		for (Iterator<Long> it = idToPosition.keySet().iterator(); it.hasNext();) {
			Long value = it.next();
			if (idToPosition.get(value).intValue() == position) {
				key = value;
				break;
			}
		}
		return key;
	}

	private void cancelDownload(int position) {
		this.adapter.update(
				position,
				2, null);
	}

	private void resgiterInstallReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Package broadcasts carry package: data and only match a filter that names that scheme,
		// so without this line none of the three actions arrive.
		intentFilter.addDataScheme("package");
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		registerReceiver(this.appInstallReceiver, intentFilter);
	}

	/**
	 * Covers rows from start to the count at the time each pass of the loop checks it.
	 */
	final void scanAppsState(int start) {
		for (int i = start; i < this.adapter.getCount(); i++) {
			getAppState(i);
		}
	}

	final void scanDownloadingApps(int start) {
		for (int i = start; i < this.adapter.getCount(); i++) {
			downloadingApp(i);
		}
	}

	/**
	 * The row used as the progress key is looked up through idToPosition, so the progress entry
	 * must be removed before the id itself.
	 */
	final void updateDownloadHashes(long id) {
		if (this.downloadAdapterApps.containsKey(this.idToPosition.get(id))) {
			this.downloadAdapterApps.remove(this.idToPosition.get(Long
					.valueOf(id)));
		}
		if (this.idToPosition.containsKey(Long.valueOf(id))) {
			this.idToPosition.remove(Long.valueOf(id));
		}
	}

	Runnable downloadAppsRunnable = new DownloadProgressRunnable(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(resultCode, data);
	}

	@Override
	protected void onStart() {
		// loadingRound was found in init during onCreate, which runs before onStart.
		startLoadingAnimation(this.loadingRound);
		super.onStart();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(this.appInstallReceiver);
		super.onDestroy();
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 17:
			// A page arrived, and start is the row count before adding it, so icons and state
			// scans cover only the new rows. For example, 10 rows plus a page of 10 requests icons
			// for rows 10 to 19.
			if (msg.arg1 == 0) {
				listViewVisiable(this.listView, true);
				int start = this.adapter.getCount();
				this.adapter.addData(msg.obj);
				
				if(allowed_save_category_data){
					new CategoryDataSaveThread(this, msg.obj, Category_Id, categoryName, categoryType).start();
					allowed_save_category_data = false;
				}
				
				requestIcon(start);
				setLoading(false);
				stopLoadingAnimation(this.loadingRound);
				new ScanStateThread(this, start).start();
			} else if (msg.arg1 == 2) {
				if (this.adapter.getCount() == 0) {
					stopLoadingAnimation(this.loadingRound);
					this.netLayout.setVisibility(View.VISIBLE);
					TextView prompt = (TextView) this.netLayout
							.findViewById(R.id.net_failure_prompt);
					prompt.setText(getString(R.string.net_failure_prompt));
					this.netLayout.setOnClickListener(this.netFailureListener);
				} else {
					Toast.makeText(this, R.string.net_failure_toast,
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.arg1 == 1) {
				if (this.adapter.getCount() == 0) {
					stopLoadingAnimation(this.loadingRound);
					this.netLayout.setVisibility(View.VISIBLE);
					TextView prompt = (TextView) this.netLayout
							.findViewById(R.id.net_failure_prompt);
					prompt.setText(getString(R.string.net_failure_prompt1));
					this.netLayout.setOnClickListener(this.netFailureListener);
				} else {
					Toast.makeText(this, R.string.net_failure_toast1,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 81:
			// Icon reply: when arg1 is 0 the image in obj goes to row arg2 as kind 1, and any
			// other arg1 is dropped.
			if (msg.arg1 == 0) {
				this.adapter.update(msg.arg2,
						1, msg.obj);
			}

			break;
		case 257:
			// The repaint of every row (position -1, kind 6) runs only when getScrollState returns
			// 0. Otherwise this message does nothing and a later 257 repaints.
			if (this.listView.getScrollState() == 0) {
				this.adapter.update(
						-1,
						6,
						this.downloadAdapterApps);
			}

			break;
		case 256:
			// Success gives the row kind 3 if the id is still tracked, and the id is then dropped
			// from both maps either way.
			long downloaId = ((Long) msg.obj).longValue();
			if (this.idToPosition.get(Long.valueOf(downloaId)) != null) {
				downloadSuccess(this.idToPosition.get(
						Long.valueOf(downloaId)).intValue());
			}
			updateDownloadHashes(downloaId);
			break;
		case 258:
			// Failure gives the row kind 2 if the id is still tracked, and the id is then dropped
			// from both maps either way.
			long downloadId = ((Long) msg.obj).longValue();
			if (this.idToPosition.get(Long.valueOf(downloadId)) != null) {
				downloadFailure(this.idToPosition.get(
						Long.valueOf(downloadId)).intValue());
			}
			updateDownloadHashes(downloadId);
			break;
		case 259:
			int openPostion = msg.arg1;
			openApps(openPostion);
			break;
		case 260:
			int installPostion = msg.arg1;
			installApps(installPostion);
			break;
		case 261:
			int downloadPostion = msg.arg1;
			downloadApp(downloadPostion);
			break;
		case 262:
			int downloadingPostion = msg.arg1;
			downloadingApps(downloadingPostion);
			break;
		default:
			break;
		}
	}

	@Override
	public void install(int position) {
		// The storage path is derived from the row's sname, and the same name has to match where
		// the download was saved.
		JSONObject object = (JSONObject) this.adapter.getItem(position);
		String name = (String) UIDataUnpack
				.getData(object, "sname");
		String path = UIDataUnpack.getAppStoragePath(this,
				name);
		new FunctionFinish(this).installApk(path);

	}

	@Override
	public void open(int position) {
		JSONObject object = (JSONObject) this.adapter.getItem(position);
		String packageName = (String) UIDataUnpack
				.getData(object, "package");
		new FunctionFinish(this).openApps(packageName);

	}

	@Override
	public void requestData() {
		int start = this.adapter.getAppLastIndex();
		String request = DataPack.getAppListReqParam(this.Category_Id, start,
				10);
		DataRequester.getInstance(this).requst(
				this.handler, 17, request);
	}

	public void scanAllAppsState() {
		ScanAppsThread scanThread = new ScanAppsThread(this);
		scanThread.start();
	}

	@Override
	public void startDownload(int position) {
		this.adapter.update(position, 5, null);
		long downloadId = downloadApp(position, this.adapter);
		this.idToPosition.put(Long.valueOf(downloadId), Integer.valueOf(position));
		if (!this.isRefreshDownProRun) {
			new DownloadPollThread(this).start();
		}
	}
	
	@Override
	public void endDownload(int position) {
		// The provider entry is deleted only when an id is found, but the row is reset to kind 2
		// and updateDownloadHashes runs in both cases.
		long id = positionToId(position);
		if (id != -1L) {
			DownloadManagerClient.getInstance(this)
					.deleteApkFromProvider(
							String.valueOf(id));
		}
		cancelDownload(position);
		updateDownloadHashes(id);		
	}
	

	private long downloadApp(int postion, CateAppListAdapter detailAdatpter) {
		JSONObject object = (JSONObject) detailAdatpter.getItem(postion);
		Drawable icon = (Drawable) detailAdatpter.getIconList().get(postion);
		// The row's size must be a decimal string, since Long.valueOf throws on anything else. The
		// icon comes from getIconList at the same position.
		String sizeStr = (String) UIDataUnpack.getData(
				(JSONObject) detailAdatpter.getItem(postion), "size");

		long sizeLong = Long.valueOf(sizeStr);

		String name = (String) UIDataUnpack.getData(object,
				"sname");
		String downloadUrl = (String) UIDataUnpack.getData(object,
				"download_url");
		long downloadId = ApkDataUtil.startDownloadApk(this, icon,
				name, downloadUrl, sizeLong, null, null, null, 208);

		return downloadId;
	}
}
