/*
 * Lists new apps page by page and keeps each row's download and install state in step with the
 * download manager and installed packages. init wires the adapter, list and both receivers; unlike
 * MostHotActivity, onCreate does not call requestData itself. Page replies arrive as message 4,
 * where dataHandle appends rows, requests icons and starts MostNewScanThread from the first new
 * row. Download ids map to rows in idToPosition, and every read or write of that map here
 * synchronizes on the map itself.
 */
package com.galrevan.ui.market.view.board;

import com.galrevan.R;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.market.handle.DataPack;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.view.RefreshListView;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.base.MKBaseActivity;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Board of new apps, with the same download bookkeeping as the hot board. It also registers a
 * receiver for the BoardMainActivity.START_PAGE action.
 */
public class MostNewActivity extends MKBaseActivity implements AppListAdapter.DownloadListener {

	/**
	 * Created in init; onDestroy unregisters it only when it is set.
	 */
	private MostNewPackageReceiver appInstallReceiver = null;
	boolean pageOn;
	/**
	 * A new progress thread is started only while this is false; within this class it is only
	 * assigned, to false, in init.
	 */
	boolean isRefreshDownProRun;
	/**
	 * Keyed by list row. This class only removes entries, in updateDownloadHashes, and hands the
	 * whole map to the adapter on message 257.
	 */
	HashMap<Integer, String> downloadAdapterApps;
	/**
	 * Download id to list row; guarded by synchronizing on the map itself.
	 */
	HashMap<Long, Integer> idToPosition;
	ImageView loadingRound;
	LinearLayout netLayout;
	private RefreshListView listView;
	AppListAdapter adapter;

	/**
	 * Registered in init and unregistered in onDestroy without a check, so the two must stay
	 * paired.
	 */
	private BroadcastReceiver pageBroad = new MostNewPageReceiver(this);
	private AdapterView.OnItemClickListener listViewListener = new MostNewItemClickListener(this);
	private View.OnClickListener netFailureListener = new MostNewNetRetryListener(this);

	/**
	 * Puts the row into state 2 with no payload; endDownload and failed downloads both end here.
	 */
	private void cancelDownload(int position) {
		adapter.update(position, 2, null);
	}

	/**
	 * Copies the map while holding its lock, so the caller can iterate the copy freely while other
	 * code changes the original.
	 */
	final HashMap<Long, Integer> copyIdPositions() {
		HashMap<Long, Integer> copyMap = new HashMap<Long, Integer>();
		synchronized (idToPosition) {
			Set<Long> ids = idToPosition.keySet();
			for (long id : ids) {
				copyMap.put(id, idToPosition.get(id));
			}
		}
		return copyMap;
	}

	/**
	 * Handles the reply to requestData (message 4). arg1 0 appends rows; arg1 2 and 1 show
	 * distinct failure texts, on the retry layout when no rows exist yet, otherwise as a toast.
	 */
	private void dataHandle(Message msg) {
		if (msg.arg1 == 0) {
			listViewVisiable(listView, true);
			// Read before addData, so it indexes the first new row; with 20 rows shown and 10
			// arriving, rows 20 to 29 get icons and a state scan.
			int dataAddIndex = adapter.getCount();
			adapter.addData(msg.obj);
			requestIcon(dataAddIndex);
			setLoading(false);
			stopLoadingAnimation(loadingRound);
			MostNewScanThread scanThread = new MostNewScanThread(this, dataAddIndex);
			scanThread.start();
		} else if (msg.arg1 == 2) {
			if (adapter.getCount() == 0) {
				stopLoadingAnimation(loadingRound);
				netLayout.setVisibility(View.VISIBLE);
				TextView textView = (TextView) netLayout
						.findViewById(R.id.appstore_request_failure_text);
				textView.setText(getString(R.string.ui_appstore_network_failure));
				netLayout.setOnClickListener(netFailureListener);
			} else {
				Toast.makeText(this, R.string.ui_appstore_network_is_not_good, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (msg.arg1 == 1) {
			if (adapter.getCount() == 0) {
				stopLoadingAnimation(loadingRound);
				netLayout.setVisibility(View.VISIBLE);
				TextView textView = (TextView) netLayout
						.findViewById(R.id.appstore_request_failure_text);
				textView.setText(getString(R.string.ui_appstore_request_data_failure));
				netLayout.setOnClickListener(netFailureListener);
			} else {
				Toast.makeText(this, R.string.ui_appstore_request_failure, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Queues the row's APK through ApkDataUtil and returns the download id, which startDownload
	 * maps to the row. The icon comes from the adapter's icon list at the same index. Long.valueOf
	 * throws NumberFormatException when the size field is missing or is not a decimal number.
	 */
	private long downloadApp(int position, AppListAdapter download_adapter) {
		JSONObject app = (JSONObject) download_adapter.getItem(position);
		Drawable icon = (Drawable) download_adapter.getIconList()
				.get(position);
		
		long size = Long.valueOf((String) UIDataUnpack.getData(
				(JSONObject) download_adapter.getItem(position), "size"));
		return ApkDataUtil
				.startDownloadApk(
						this,
						icon,
						(String) UIDataUnpack.getData(app, "sname"),
						(String) UIDataUnpack.getData(app, "download_url"),
						size, null, null, null, 208);
	}

	/**
	 * Handles message 261 by treating the row as failed, which resets it through cancelDownload.
	 */
	private void downloadApp(int position) {
		downloadFailure(position);
	}

	private void downloadFailure(int position) {
		cancelDownload(position);
	}

	/**
	 * Sets state 3; reached from a completed download (message 256) and from a scan that finds the
	 * app installable (message 260).
	 */
	private void downloadSuccess(int position) {
		// update UI(position is Download_Adapter's)
		adapter.update(position, 3, null);
	}

	/**
	 * Asks the download manager for a download matching the row's URL; -1 means none, and nothing
	 * changes. Otherwise the row is set through message 262 in onMessage, the id is mapped to the
	 * row, and a progress thread starts if none is running.
	 */
	private void downloadingApp(int position) {
		String appDownURL = (String) UIDataUnpack.getData(
				(JSONObject) adapter.getItem(position),
				"download_url");
		long id = DownloadManagerClient.getInstance(this)
				.getAppDownloadId(appDownURL);
		if (id != -1) {
			// update UI(position is Adapter's)
			Message message = handler
					.obtainMessage(262);
			message.arg1 = position;
			message.sendToTarget();
			synchronized (idToPosition) {
				idToPosition.put(id, position);
			}
			if (!isRefreshDownProRun) {
				MostNewDownloadProgressThread thread = new MostNewDownloadProgressThread(this);
				thread.start();
			}
		}
	}

	private void downloadingApps(int position) {
		adapter.update(position, 5, null);
	}

	/**
	 * Reads the row's package and version code and hands both to handleAppState.
	 */
	private void getAppState(int position) {
		String package_name = (String) UIDataUnpack.getData(
				(JSONObject) adapter.getItem(position), "package");
		String version_code = (String) UIDataUnpack.getData(
				(JSONObject) adapter.getItem(position), "versioncode");
		handleAppState(package_name, version_code, position);
	}

	/**
	 * Install state posts 260 (applied by installApps) and open state posts 259 (applied by
	 * openApps); any other state leaves the row as it is.
	 */
	private void handleAppState(String package_name, String version_code,
			int position) {
		int AppState = UIDataUnpack.getAppState(this, package_name,
				version_code);
		switch (AppState) {
		case UIDataUnpack.APP_STATUS_INSTALL:
			Message msg = handler
					.obtainMessage(260);
			msg.arg1 = position;
			msg.sendToTarget();
			break;
		case UIDataUnpack.APP_STATUS_OPEN:
			Message msgOpen = handler
					.obtainMessage(259);
			msgOpen.arg1 = position;
			msgOpen.sendToTarget();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after setContentView, since it looks up inflated views, and before anything touches
	 * idToPosition, since it creates both maps.
	 */
	private void init() {
		loadingRound = (ImageView) findViewById(R.id.loading_round);
		netLayout = (LinearLayout) findViewById(R.id.network_failure_layout);
		adapter = new AppListAdapter(this);
		adapter.setDownloadListener(this);
		listView = (RefreshListView) findViewById(R.id.mostnew_listview);
		listView.setOnLoadListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listViewListener);
		idToPosition = new HashMap<Long, Integer>();
		downloadAdapterApps = new HashMap<Integer, String>();
		pageOn = false;
		isRefreshDownProRun = false;
		registerReceiver(pageBroad, new IntentFilter(BoardMainActivity.START_PAGE));
		appInstallReceiver = new MostNewPackageReceiver(this);
		resgiterInstallReceiver();
	}

	private void installApps(int position) {
		downloadSuccess(position);
	}

	private void openApps(int position) {
		adapter.update(position, 4, null);
	}

	/**
	 * Scans for the first id mapped to position; returns -1 when the row has no tracked download,
	 * as after updateDownloadHashes removed it.
	 */
	private long positionToId(int position) {
		synchronized (idToPosition) {
			Set<Long> ids = idToPosition.keySet();
			for (long id : ids) {
				if (idToPosition.get(id) == position) {
					return id;
				}
			}
		}
		return -1;
	}

	/**
	 * Requests the icon of each row from startPos onward; replies return as message 81, and only
	 * those with arg1 0 update a row.
	 */
	private void requestIcon(int startPos) {
		for (int i = startPos; i < adapter.getCount(); i++) {
			String url = (String) adapter.getData(i, "icon");
			DataRequester.getInstance(this).requst(handler,
					81, i, url);
		}
	}

	/**
	 * Package broadcasts carry a package: URI, so without the data scheme this filter would match
	 * none of the three actions.
	 */
	private void resgiterInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addDataScheme("package");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		registerReceiver(appInstallReceiver, filter);
	}

	/**
	 * Checks install state from startPos to the list's current end, posting each result to
	 * handler.
	 */
	final void scanAppsState(int startPos) {
		for (int i = startPos; i < adapter.getCount(); i++) {
			getAppState(i);
		}
	}

	/**
	 * Runs downloadingApp from startPos to the current end, so rows pick up downloads that already
	 * exist.
	 */
	final void scanDownloadingApps(int startPos) {
		for (int i = startPos; i < adapter.getCount(); i++) {
			downloadingApp(i);
		}
	}

	/**
	 * Looks up the row before removing the id, since the row is only reachable through
	 * idToPosition; an unmapped id, including -1, changes nothing.
	 */
	private void updateDownloadHashes(long id) {
		synchronized (idToPosition) {
			if (downloadAdapterApps.containsKey(idToPosition.get(id))) {
				downloadAdapterApps.remove(idToPosition.get(id));
			}

			if (idToPosition.containsKey(id)) {
				idToPosition.remove(id);
			}
		}
	}

	/**
	 * Deletes the provider record only if a download id is mapped to the row; the row reset and
	 * the map cleanup run either way.
	 */
	@Override
	public void endDownload(int position) {
		// get appdatabase id(primary key)
		final long id = positionToId(position);

		// remove app data from appdatabase table
		if (id != -1) {
			DownloadManagerClient.getInstance(this).deleteApkFromProvider(
					String.valueOf(id));
		}
		cancelDownload(position);
		updateDownloadHashes(id);
	}

	/**
	 * Acts only on request code 2. The returned row is checked for a running download and then for
	 * its install state; without a position extra the default -1 skips both.
	 */
	public void handleActivityResult(int requestCode, Intent data) {
		if (requestCode == 2 && data != null) {
			int open_app_postion = data.getIntExtra("position", -1);
			if (open_app_postion != -1) {
				downloadingApp(open_app_postion);
				getAppState(open_app_postion);
			}
		}
	}

	/**
	 * Resolves the APK path from the row's sname and passes it to FunctionFinish to install.
	 */
	@Override
	public void install(int position) {
		String apkPath = UIDataUnpack.getAppStoragePath(this,
				(String) UIDataUnpack.getData(
						(JSONObject) adapter.getItem(position), "sname"));

		FunctionFinish fun = new FunctionFinish(this);
		fun.installApk(apkPath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.market_most_new);
		// Unlike MostHotActivity, this stops after init and sends no data request here.
		init();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pageBroad);
		if (appInstallReceiver != null) {
			unregisterReceiver(appInstallReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 4:
			dataHandle(msg);
			break;

		// icon requested by requestIcon
		case 81:
			if (msg.arg1 == 0)
				adapter.update(msg.arg2,
						1, msg.obj);
			break;

		case 256:
			// If the id is no longer mapped, only the cleanup below runs.
			long download_succeed_id = (Long) msg.obj;
			synchronized (idToPosition) {
				if (idToPosition.get(download_succeed_id) != null)
					downloadSuccess(idToPosition.get(download_succeed_id));
			}
			updateDownloadHashes(download_succeed_id);
			break;

		case 257:
			// The bulk refresh, with row -1 and the downloadAdapterApps map, is skipped while the
			// list is scrolling.
			if (listView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				adapter.update(-1,
						6, downloadAdapterApps);
			}
			break;

		case 258:
			long download_failed_id = (Long) msg.obj;
			synchronized (idToPosition) {
				if (idToPosition.get(download_failed_id) != null)
					downloadFailure(idToPosition.get(download_failed_id));
			}
			updateDownloadHashes(download_failed_id);
			break;

		case 259:
			openApps(msg.arg1);
			break;

		case 260:
			installApps(msg.arg1);
			break;

		case 261:
			downloadApp(msg.arg1);
			break;

		case 262:
			downloadingApps(msg.arg1);
			break;
		}
	}

	@Override
	protected void onStart() {
		// Restarts on each start; dataHandle stops it on success or when a failure leaves the list
		// empty.
		startLoadingAnimation(loadingRound);
		super.onStart();
	}

	@Override
	public void open(int position) {
		// Launches the row's package through FunctionFinish.
		String package_name = (String) UIDataUnpack.getData(
				(JSONObject) adapter.getItem(position), "package");
		FunctionFinish fun = new FunctionFinish(this);
		fun.openApps(package_name);
	}

	@Override
	public void requestData() {
		int total = adapter.getDispNum();
		int appLastIndex = adapter.getAppLastIndex();
		if (-1 == total || appLastIndex < total) {
			String reqString = DataPack.getAppListReqParam(
					2, adapter.getAppLastIndex(),
					10);
			DataRequester.getInstance(this).requst(handler,
					4, reqString);
		} else if (appLastIndex >= total) {
			listView.removeFootView();
			Toast.makeText(this, R.string.media_no_date, Toast.LENGTH_SHORT).show();
		}
	}

	public void scanAllAppsState() {
		// Starts a MostNewAppStateThread for this activity and returns at once.
		MostNewAppStateThread scanAppsStateThread = new MostNewAppStateThread(this);
		scanAppsStateThread.start();
	}

	@Override
	public void startDownload(int position) {
		adapter.update(position, 5, null);
		long id = downloadApp(position, adapter);
		synchronized (idToPosition) {
			idToPosition.put(id, position);
		}
		if (!isRefreshDownProRun) {
			MostNewDownloadProgressThread thread = new MostNewDownloadProgressThread(this);
			thread.start();
		}
	}
}
