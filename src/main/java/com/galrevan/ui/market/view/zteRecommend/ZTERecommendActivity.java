/*
 * Shows a paged list of recommended apps that are loaded in pages of 10 through DataRequester,
 * with every reply arriving as a handler message routed by onMessage. When a page arrives (99),
 * the rows are added, one icon request is sent per new row (81), and ZTERecommendScanThread is
 * started at the old row count. Install state comes back as 259/260/261, and download events come
 * back as 256/258/257/262. Downloads are tracked in idToPosition (download id to row) and
 * downloadAdapterApps (row to progress text), which DownloadProgressThread fills while
 * isRefreshDownProRun is set. init must run before requestData because it creates the adapter and
 * the maps.
 */
package com.galrevan.ui.market.view.zteRecommend;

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

import com.galrevan.R;
import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.market.handle.DataPack;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.view.RefreshListView;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.base.MKBaseActivity;
import com.galrevan.ui.market.view.board.AppListAdapter;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class ZTERecommendActivity extends MKBaseActivity implements
    AppListAdapter.DownloadListener {
    private RefreshListView listView;
    ImageView loadingRound;
    AppListAdapter adapter = null;
    LinearLayout netLayout = null;
    /**
     * Stays null until init; onDestroy only unregisters it when it was created.
     */
    private PackageChangeReceiver appInstallReceiver = null;

    /** Download id to list position */
    HashMap<Long, Integer> idToPosition;
    /**
     * Holds the latest progress text per row, and the whole map is handed to the adapter on
     * message 257.
     */
    HashMap<Integer, String> downloadAdapterApps;
    /**
     * Set while a progress thread runs; the download starters read it to avoid starting a second
     * one.
     */
    boolean isRefreshDownProRun;

    private AdapterView.OnItemClickListener listViewListener = new ZTERecommendItemClickListener(
            this);
    private View.OnClickListener netFailureListener = new ZTERecommendRefreshClickListener(
            this);

    /**
     * Resets the row through adapter.update with code 2.
     */
    private void cancelDownload(int entityIndex) {
        adapter.update(entityIndex, 2,
                null);
    }

    /**
     * Returns a new map with the same entries, so a caller can iterate it while entries are added
     * to or removed from idToPosition.
     */
    final HashMap<Long, Integer> copyIdPositions() {
        HashMap<Long, Integer> copy = new HashMap<Long, Integer>();

        Set<Long> keys = idToPosition.keySet();
        for (long key : keys) {
            copy.put(key, idToPosition.get(key));
        }

        return copy;
    }

    /**
     * arg1 0 means the data arrived, 2 shows the system error text and 1 shows the network error
     * text. For both errors, an empty list shows the full-screen retry layout, and a list that
     * already has rows only shows a toast.
     */
    private void dataHandle(Message msg) {
        if (msg.arg1 == 0) {
            listViewVisiable(listView, true);
            // The count is taken before addData, so icon requests and the scan thread cover only
            // the new rows. For example, 10 existing rows plus a page of 10 gives oldCount 10 and
            // icon requests for rows 10 to 19.
            int oldCount = adapter.getCount();
            adapter.addData(msg.obj);
            rootViewHandle();
            requestIcon(oldCount);
            setLoading(false);
            stopLoadingAnimation(loadingRound);
            new ZTERecommendScanThread(this, oldCount).start();
        } else if (msg.arg1 == 2) {
            if (adapter.getCount() == 0) {
                stopLoadingAnimation(loadingRound);
                netLayout.setVisibility(View.VISIBLE);
                TextView netFailureText = (TextView) netLayout
                        .findViewById(R.id.no_net_failure_text);
                netFailureText.setText(getString(R.string.data_system_error));
                netLayout.setOnClickListener(netFailureListener);
            } else {
                Toast.makeText(this, R.string.load_system_error,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (msg.arg1 == 1) {
            if (adapter.getCount() == 0) {
                stopLoadingAnimation(loadingRound);
                netLayout.setVisibility(View.VISIBLE);
                TextView netFailureText = (TextView) netLayout
                        .findViewById(R.id.no_net_failure_text);
                netFailureText.setText(getString(R.string.data_net_error));
                netLayout.setOnClickListener(netFailureListener);
            } else {
                Toast.makeText(this, R.string.load_net_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Starts a download through ApkDataUtil using the row's icon, name, URL and size, and returns
     * its download id. The "size" value must be a decimal string because Long.valueOf throws on
     * anything else.
     */
    private long downloadApp(int index, AppListAdapter adapter) {
    	JSONObject jsonObj = (JSONObject) adapter.getItem(index);
        Drawable icon = (Drawable) adapter.getIconList().get(index);
        long apkSize = Long.valueOf((String) UIDataUnpack.getData((JSONObject) adapter
        		.getItem(index), "size"));
        return ApkDataUtil.startDownloadApk(this, icon,
                (String) UIDataUnpack.getData(jsonObj, "sname"),
                (String) UIDataUnpack.getData(jsonObj,
                        "download_url"), apkSize,
                    null, null, null, 210);
    }

    /**
     * Handles message 261 and only resets the row through downloadFailure.
     */
    private void downloadApp(int entityIndex) {
        downloadFailure(entityIndex);
    }

    private void downloadFailure(int entityIndex) {
        cancelDownload(entityIndex);
    }

    private void downloadSuccess(int entityIndex) {
        adapter.update(entityIndex, 3,
                null);
    }

    /**
     * Looks up an existing download for the row's URL, where -1 means none. When one is found, it
     * marks the row as downloading with message 262, records the id and starts the progress poller
     * if it is idle.
     */
    private void downloadingApp(int position) {
        String downloadUrl = (String) UIDataUnpack.getData((JSONObject) adapter
        		.getItem(position), "download_url");
        long downloadID = DownloadManagerClient.getInstance(this)
                .getAppDownloadId(downloadUrl);
        if (downloadID != -1) {
            Message message = handler
                    .obtainMessage(262);
            message.arg1 = position;
            message.sendToTarget();
            idToPosition.put(downloadID, position);

            if (!isRefreshDownProRun) {
                new DownloadProgressThread(this).start();
            }
        }
    }

    private void downloadingApps(int entityIndex) {
        adapter.update(entityIndex,
                5, null);
    }

    private void getAppState(int position) {
    	String packageName = (String) UIDataUnpack.getData((JSONObject) adapter
    			.getItem(position), "package");
    	String versionCode = (String) UIDataUnpack.getData((JSONObject) adapter
    			.getItem(position), "versioncode");
        handleAppState(packageName, versionCode, position);
    }

    /**
     * APP_STATUS_OPEN posts 259 and APP_STATUS_INSTALL posts 260; any other state posts nothing
     * and leaves the row as it is.
     */
    private void handleAppState(String packageName, String versionCode,
            int entityIndex) {
        switch (UIDataUnpack
                .getAppState(this, packageName, versionCode)) {
        case UIDataUnpack.APP_STATUS_OPEN:
            Message state = handler
                    .obtainMessage(259);
            state.arg1 = entityIndex;
            state.sendToTarget();
            break;

        case UIDataUnpack.APP_STATUS_INSTALL:
            Message msg = handler
                    .obtainMessage(260);
            msg.arg1 = entityIndex;
            msg.sendToTarget();
            break;

        default:
            break;
        }
    }

    private void installApps(int entityIndex) {
        downloadSuccess(entityIndex);
    }

    private void openApps(int entityIndex) {
        adapter
                .update(entityIndex, 4,
                        null);
    }

    /**
     * Searches linearly for the first download id mapped to the row and returns -1 when there is
     * none.
     */
    private long positionToId(int position) {
        Set<Long> keys = idToPosition.keySet();
        for (long key : keys) {
            if (idToPosition.get(key) == position) {
                return key;
            }
        }
        return -1;
    }

    /**
     * Sends one request per new row with what 81; case 81 in onMessage applies each reply to the
     * row given by arg2.
     */
    private void requestIcon(int oldCount) {
        String url = null;
        for (int i = oldCount; i < adapter.getCount(); i++) {
            url = (String) adapter.getData(i, "icon");

            DataRequester.getInstance(this).requst(handler,
                    81, i,
                    url);
        }
    }

    private void resgiterInstallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        registerReceiver(appInstallReceiver, intentFilter);
    }

    /**
     * Removes the load-more footer once the last loaded index has reached the total the adapter
     * reports.
     */
    private void rootViewHandle() {
        int totalAppNum = adapter.getDispNum();
        int currentAppNum = adapter.getAppLastIndex();
        if (currentAppNum >= totalAppNum) {
            listView.removeFootView();
        }
    }

    final void scanAppsState(int oldCount) {
        for (int i = oldCount; i < adapter.getCount(); i++) {
            getAppState(i);
        }
    }

    final void scanDownloadingApps(int oldAppsSize) {
        for (int i = oldAppsSize; i < adapter.getCount(); i++) {
            downloadingApp(i);
        }
    }

    /**
     * The row entry is removed first because its key is looked up through idToPosition; removing
     * the id first would leave the row's progress text behind. An unknown id removes nothing.
     */
    private void updateDownloadHashes(long id) {
        if (downloadAdapterApps.containsKey(idToPosition.get(id))) {
            downloadAdapterApps.remove(idToPosition.get(id));
        }

        if (idToPosition.containsKey(id)) {
            idToPosition.remove(id);
        }
    }

    @Override
    public void endDownload(int entityIndex) {
        // When no download maps to this row, the provider delete is skipped, the row is still
        // reset, and updateDownloadHashes(-1) finds nothing to remove.
        long downloadID = positionToId(entityIndex);
        if (downloadID != -1) {
            DownloadManagerClient.getInstance(this).deleteApkFromProvider(
                    String.valueOf(downloadID));
        }
        cancelDownload(entityIndex);
        updateDownloadHashes(downloadID);
    }

    /**
     * For request code 32 with a position extra, re-checks that row's download and install state;
     * a missing extra gives -1 and is ignored.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
        case 32:
            if (data != null) {
                int position = data.getIntExtra("position",
                        -1);
                if (position != -1) {
                    downloadingApp(position);
                    getAppState(position);
                }
            }
            break;

        default:
            break;
        }
    }

    public void init() {
        loadingRound = (ImageView) findViewById(R.id.loading_round);
        netLayout = (LinearLayout) findViewById(R.id.processing_no_net);
        // The adapter is created before the list view receives it and before the maps, and the
        // maps and flag are set before any download can start.
        adapter = new AppListAdapter(this);
        adapter.setDownloadListener(this);
        listView = (RefreshListView) findViewById(R.id.entity_specialfun_list);
        listView.setOnLoadListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listViewListener);

        idToPosition = new HashMap<Long, Integer>();
        downloadAdapterApps = new HashMap<Integer, String>();

        isRefreshDownProRun = false;
        appInstallReceiver = new PackageChangeReceiver(this);
        // The receiver is registered here and unregistered in onDestroy.
        resgiterInstallReceiver();
    }

    @Override
    public void install(int entityIndex) {
        String storagePath = UIDataUnpack.getAppStoragePath(
                    this,
                    (String) UIDataUnpack.getData((JSONObject)
                            adapter
        			.getItem(entityIndex), "sname"));
        FunctionFinish func = new FunctionFinish(ZTERecommendActivity.this);
        func.installApk(storagePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entity_special_list_layout);

        // Initial layout, view adapter etc.
        init();

        // Request the data for first time
        requestData();
    }

    @Override
    protected void onDestroy() {
        if (appInstallReceiver != null) {
            unregisterReceiver(appInstallReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
        // Only replies with arg1 0 apply the icon; other replies leave the row unchanged.
        case 81:
            if (msg.arg1 == 0) {
                adapter.update(msg.arg2,
                        1, msg.obj);
            }
            break;

        case 99:
            dataHandle(msg);
            break;

        case 259:
            // 安装
            openApps(msg.arg1);
            break;

        case 260:
            // 未安装
            installApps(msg.arg1);
            break;

        case 261:
            downloadApp(msg.arg1);
            break;

        case 256:
            // The download id arrives boxed in obj, not in arg1.
            long id = (Long) msg.obj;
            // The id may already have been removed, for example by endDownload, so the row update
            // is skipped in that case while the map cleanup still runs.
            if (idToPosition.get(id) != null) {
                downloadSuccess(idToPosition.get(id));
            }
            updateDownloadHashes(id);
            break;

        case 258:
            long faildId = (Long) msg.obj;
            if (idToPosition.get(faildId) != null) {
                downloadFailure(idToPosition.get(faildId));
            }
            updateDownloadHashes(faildId);
            break;

        case 257:
        	// Progress is pushed to the adapter only while the list is idle, so updates are
        	// skipped while it scrolls.
        	if (listView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        		adapter
                .update(-1,
                        6,
                        downloadAdapterApps);
        	}
            break;
            
        case 262:
            downloadingApps(msg.arg1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        // The loading animation starts before the first page arrives; dataHandle stops it.
        startLoadingAnimation(loadingRound);
        super.onStart();
    }

    @Override
    public void open(int entityIndex) {
    	String packageName = (String) UIDataUnpack.getData((JSONObject) adapter
    			.getItem(entityIndex), "package");
        FunctionFinish func = new FunctionFinish(
                ZTERecommendActivity.this);
        func.openApps(packageName);
    }

    @Override
    public void requestData() {
        // A total of -1 skips the end check. Otherwise, for example, a last index of 20 with a
        // total of 25 requests 10 rows from 20, while a last index of 30 removes the footer and
        // shows the end toast.
        int totalAppNum = adapter.getDispNum();
        int currentAppNum = adapter.getAppLastIndex();
        if (-1 != totalAppNum) {
            if (currentAppNum >= totalAppNum) {
                listView.removeFootView();
                Toast.makeText(ZTERecommendActivity.this,
                        R.string.last_item_info, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String reqParam = DataPack.getAppListReqParam(
                49, adapter.getAppLastIndex(),
                    10);

        DataRequester.getInstance(this).requst(handler,
                99, reqParam);
    }

    public void scanAllAppsState() {
        new ZTERecommendAppsStateThread(this).start();
    }

    @Override
    public void startDownload(int entityIndex) {
        adapter.update(entityIndex,
                5, null);
        // The row is marked before the download is queued, and the returned id is mapped to the
        // row so that the poller's messages can find it.
        long id = downloadApp(entityIndex, adapter);
        idToPosition.put(id, entityIndex);
        // A poller that is already running will pick up the new id on its next pass over the map.
        if (!isRefreshDownProRun) {
            new DownloadProgressThread(this).start();
        }
    }
}
