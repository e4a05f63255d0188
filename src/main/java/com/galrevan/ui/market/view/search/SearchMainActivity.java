/*
 * Runs the app store search screen. It sends paged search and suggestion requests through
 * DataRequester, shows results in a RefreshListView backed by SearchAdapter, and tracks downloads
 * of the listed apps. Replies arrive in onMessage keyed by msg.what. Search and icon replies are
 * dropped unless they carry the current reqId, and suggestion replies unless they carry sugReqId.
 * Row changes go through adapter.update with a numeric type, and the scanning threads report
 * through handler messages. idToPosition links download ids to rows; it is cleared for each new
 * query and pruned when a download ends.
 */
package com.galrevan.ui.market.view.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMainActivity extends MKBaseActivity implements SearchAdapter.DownloadListener
{	
	/**
	 * Creates each listener once with a reference to this activity; views are wired later in init
	 * and onSearchData, since no layout exists until onCreate.
	 */
	public SearchMainActivity()
	{
		searchDataChanged = false;
		inputMethodRunnable = new ShowInputMethodRunnable(this);
		onKey = new SearchKeyListener(this);
		watcher = new SearchTextWatcher(this);
		backListener = new BackClickListener(this);
		searchListener = new SearchClickListener(this);
		netFailureListener = new NetFailureClickListener(this);
		listViewListener = new SearchItemClickListener(this);
	}
	
	SearchAdapter adapter;
	private RefreshListView listView;
	EditText searchEditText;
	/**
	 * Set only by loadingLayoutVisiable(true), so it stays null until the first new search shows
	 * the loading panel.
	 */
	ImageView loadingRound;
	LinearLayout netLayout;
	List<Map<String, ?>> suggestItem;
	/**
	 * Maps a download id to the result row it belongs to; filled by startDownload and
	 * downloadingApp, emptied for each new query.
	 */
	HashMap<Long, Integer> idToPosition;
	/**
	 * Row-keyed map passed to the adapter with update type 6; a row's entry is dropped when its
	 * download ends.
	 */
	HashMap<Integer, String> downloadAdapterApps;

	/**
	 * Last query actually sent; requestData always pages with this value, and an equal new query
	 * only reshows the existing list.
	 */
	private String preSearchData = "";
	private String curSearchData;
	private RelativeLayout back;
	private LinearLayout loadingLayout;
	private TextView searchResult;
	private ListView sugListView;
	private RelativeLayout sugRelativeLayout;
	private PackageChangeReceiver appInstallReceiver = null;
	
	private final String SUGGEST_KEYWORD = "SUGGEST_KEYWORD"; 
	/**
	 * Incremented for each new query and attached to search and icon requests, so replies that
	 * carry an older id are ignored.
	 */
	private int reqId = 0;
	/**
	 * Same scheme for suggestion requests: only the reply to the latest requestSuggest call is
	 * shown.
	 */
	private int sugReqId = 0;
	public  final int  SEARCH_ID = 256;
	public  final int  TO_APPDETAIL = 257;
	/**
	 * Touched from handler callbacks and background work, hence volatile; downloadingApp sets it
	 * just before starting a DownloadProgressRefreshThread.
	 */
	volatile boolean isRefreshDownProRun;
	/**
	 * onSearchData does nothing unless this is true, and it clears the flag; while the flag is
	 * true, setSearchResultShow updates the result text without showing it.
	 */
	boolean searchDataChanged;

	View.OnKeyListener onKey;
	private Runnable inputMethodRunnable;
	private TextWatcher watcher;
	private View.OnClickListener backListener;
	private View.OnClickListener searchListener;
	private View.OnClickListener netFailureListener;
	private AdapterView.OnItemClickListener listViewListener;
	
	/**
	 * Update type 2 is shared by the cancel path (endDownload) and the failure path
	 * (downloadFailure).
	 */
	private void cancelDownload(int position) {
		adapter.update(position, 2, null);
	}

	/**
	 * Completion sends type 3 with 0 as the payload, while downloadSuccess sends type 3 with null.
	 */
	private void completeDownload(int position) {
		adapter.update(position, 3, 0);
	}

	/**
	 * Builds a new map with the same id-to-row entries, giving callers a snapshot they can iterate
	 * while idToPosition changes.
	 */
	final HashMap<Long, Integer> copyIdPositions() {
		final Set<Long> keySet = idToPosition.keySet();
		final Iterator<Long> iterator = keySet.iterator();
		HashMap<Long, Integer>  hashMap = new HashMap<Long, Integer>();
		
		while (iterator.hasNext()) {
			Long downloadId = iterator.next();
			hashMap.put(downloadId, idToPosition.get(downloadId));
		}
		return hashMap;
	}
	
	/**
	 * arg1 selects the outcome: 0 is success with msg.obj holding the page, while 2 and 1 are
	 * failures that differ only in text. On failure with no rows yet, the retry panel appears;
	 * otherwise a toast is shown and the loaded rows stay.
	 */
	private void dataHandle(Message msg) {		
		if (msg.arg1 == 0) {
			setSugListViewGone();
			listView.addFootView();
			listView.setAdapter(adapter);
			// Uses values read before addData; for example, a last index of 20 and a last return
			// count of 10 select row 15.
			listView.setSelection(adapter.getAppLastIndex()- adapter.getLastReturnNums() / 2);
			listViewVisiable(listView, true);
			// Row count before the new page is added; icon requests and the scan thread start from
			// here, so existing rows are not rechecked.
			int appOldCount = adapter.getCount();
			adapter.addData(msg.obj);
			stopLoadingAnimation(loadingRound);
			int searchCount = adapter.getDispNum();
			setSearchResultShow(searchCount);
			if (searchCount != 0) {
				requestIcon(appOldCount);
				// With 30 of 30 rows loaded, setLoading gets true and the footer is removed; with
				// 20 of 30, setLoading gets false and the footer stays.
				if (adapter.getAppLastIndex() >= searchCount) {
					setLoading(true);
					listView.removeFootView();
				} else {
					setLoading(false);
				}
			} else {
				loadingLayoutVisiable(loadingLayout, false);
				setSearchKeyWrod("", false);
				listView.removeFootView();
			}
			// Download and install checks for the new rows run off this thread and report back as
			// handler messages.
			new ScanDownloadingThread(this, appOldCount).start();
		} else if (msg.arg1 == 2) {
			if (adapter.getCount() == 0) {
				stopLoadingAnimation(loadingRound);
				netLayout.setVisibility(View.VISIBLE);
				
				TextView text = (TextView) netLayout.findViewById(R.id.net_warn);
				text.setText(getString(R.string.network_failure));
				
				netLayout.setOnClickListener(netFailureListener);
			} else {
				Toast.makeText(SearchMainActivity.this,
						R.string.result_loading_failure_msg,
					     Toast.LENGTH_SHORT).show();
			}
		} else if (msg.arg1 == 1) {
			if (adapter.getCount() == 0) {
				stopLoadingAnimation(loadingRound);
				netLayout.setVisibility(View.VISIBLE);
				
				TextView text = (TextView) netLayout.findViewById(R.id.net_warn);
				text.setText(getString(R.string.network_error));
				
				netLayout.setOnClickListener(netFailureListener);
				
			} else {
				Toast.makeText(SearchMainActivity.this,
						R.string.network_error_msg,
					     Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void endDownload(final int position) {
		// positionToId returns -1 when the row has no tracked download; provider cleanup is then
		// skipped, but the row is still reset.
		long downloadId = positionToId(position);
		if (downloadId != -1) {
			DownloadManagerClient.getInstance(this).deleteApkFromProvider(
					String.valueOf(downloadId));
			DownloadManagerClient.getInstance(this).deleteApkImageData(this,
					String.valueOf(downloadId));
		}
		cancelDownload(position);
		// With -1 no entry matches, so updateDownloadHashes removes nothing.
		updateDownloadHashes(downloadId);
	}
	
	/**
	 * Starts a download from the row's JSON fields and cached icon, and returns the id ApkDataUtil
	 * hands back. The size field must be a decimal string, or Long.valueOf throws
	 * NumberFormatException.
	 */
	private long downloadApp(int position, SearchAdapter adapter){
		JSONObject json = (JSONObject) adapter.getItem(position);
		Drawable icon = (Drawable) adapter.getIconList().get(position);
		long size = Long.valueOf((String) UIDataUnpack.getData((JSONObject) adapter.getItem(position), "size"));
		Object uri = UIDataUnpack.getData(json, "sname");
		Object url = UIDataUnpack.getData(json, "download_url");
		long downloadId = ApkDataUtil.startDownloadApk(this, icon, (String)uri,(String) url, size, null, null,null, 208); 
		return downloadId;
	}
	
	/**
	 * Reached through message 261; it resets the row the same way a failure does.
	 */
	private void downloadApp(int position) {
		downloadFailure(position);
	}

	/**
	 * Only result code SEARCH_ID with a position extra is handled; it resyncs the download and
	 * install state of that one row.
	 */
	public void handleActivityResult(int resultCode, Intent data) {
		int position;
		if (resultCode == SEARCH_ID) {
			if (data != null) {
				position = data.getIntExtra("position", -1);
				if (position != -1) {
					downloadingApp(position);
					getAppState(position);
				}
			}
		}
	}

	private void downloadFailure(int position) {
		cancelDownload(position);
	}

	private void downloadSuccess(int position) {
		adapter.update(position, 3, null);
	}

	/**
	 * Looks up a running download by the row's download URL; -1 means none, and the row is left as
	 * it is.
	 */
	private void downloadingApp(int position) {
		JSONObject json = (JSONObject) adapter.getItem(position);
		Object obj = UIDataUnpack.getData(json, "download_url");
		long id = DownloadManagerClient.getInstance(this).getAppDownloadId((String) obj);
		if (id != -1) {
			// Message 262 marks the row as downloading through onMessage, since
			// scanDownloadingApps calls this method from a background thread.
			Message handlerMessage = handler.obtainMessage(262);
			handlerMessage.arg1 = position;
			handlerMessage.sendToTarget();
			final long downloadId = id;
			final int row = position;
			// The map and the flag are changed inside a posted runnable, so the scanning thread
			// does not modify them directly.
			handler.post(new Runnable() {
				@Override
				public void run() {
					idToPosition.put(downloadId, row);
					// Checking and setting the flag together keeps this path from starting a
					// second refresh thread while one is running.
					if (!isRefreshDownProRun) {
						isRefreshDownProRun = true;
						new DownloadProgressRefreshThread(SearchMainActivity.this).start();
					}
				}
			});
		}
	}

	private void downloadingApps(int position) {
		adapter.update(position, 5, null);
	}

	/**
	 * Reads package and versioncode as strings. handleAppState sends 260 for the install status,
	 * 259 for the open status, and nothing for any other state.
	 */
	private void getAppState(int position) {
		String pkgName = (String)UIDataUnpack.getData((JSONObject) adapter.getItem(position), "package");
		String pkgVer =  (String)UIDataUnpack.getData((JSONObject) adapter.getItem(position), "versioncode");
		handleAppState(pkgName, pkgVer, position);
	}

	private void handleAppState(String app, String appVer, int position) {
		switch (UIDataUnpack.getAppState(this, app, appVer)) {
		case UIDataUnpack.APP_STATUS_INSTALL:
			Message ins = handler.obtainMessage(260);
			ins.arg1 = position;
			ins.sendToTarget();
			break;
		case UIDataUnpack.APP_STATUS_OPEN:
			Message open = handler.obtainMessage(259);
			open.arg1 = position;
			open.sendToTarget();
			break;
			
		default:	
		}
	}

	/**
	 * Hides the keyboard from whichever view has focus; with no focused view or no input manager,
	 * it does nothing.
	 */
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		if (imm != null) { 
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2); 
			}
		}
	}
	
	/**
	 * Must run after setContentView because it looks up views; it also creates both maps and
	 * registers the package receiver that onDestroy unregisters.
	 */
	private void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(backListener);
		
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		searchEditText.setVisibility(View.VISIBLE);
	    searchEditText.addTextChangedListener(watcher);
	    
	    netLayout = (LinearLayout) findViewById(R.id.net_condition);
		
		ImageButton searchBtn = (ImageButton) findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(searchListener);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading_panel);
		loadingLayout.setVisibility(View.GONE);
		searchResult = (TextView) findViewById(R.id.search_result_id);
		
		sugRelativeLayout = (RelativeLayout)findViewById(R.id.searchSugContainLayout);
		sugListView = (ListView) findViewById(R.id.searchSuglistView);
		idToPosition = new HashMap<Long, Integer>();
		downloadAdapterApps = new HashMap<Integer, String>();
		isRefreshDownProRun = false;
		appInstallReceiver = new PackageChangeReceiver(this);
		
		resgiterInstallReceiver();
		searchEditText.setOnClickListener(new SearchSugHideListener(this));
		 searchEditText.setOnKeyListener(onKey);
		 searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		 sugListView.setOnItemClickListener(new SuggestItemClickListener(this));
		 onSoftInputMethodShow();
	}

	private void installApps(int position) {
		downloadSuccess(position);
	}
	
	/**
	 * Showing the panel also looks up loadingRound and starts its animation; hiding it leaves the
	 * animation to callers of stopLoadingAnimation.
	 */
	private void loadingLayoutVisiable(LinearLayout loadingLayout, boolean visiable) {
		if (visiable) {
			if (loadingLayout.getVisibility() != View.VISIBLE) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			
			loadingRound = (ImageView)findViewById(R.id.loading_image);
			startLoadingAnimation(loadingRound);
			
		} else {
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
			}
			
		}
	}

	final void modifyHistoryListView(String historyKey) {
		requestSuggest(historyKey);
	}
	
	/**
	 * Gated by searchDataChanged: a second call with no new change in between returns at once.
	 */
	final void onSearchData(String searchData){

		if(searchDataChanged){
			searchDataChanged = false;
			setSugListViewGone();
			hideInputMethod();
			// Sends an empty-keyword suggestion request; bumping sugReqId also makes onMessage
			// drop replies to earlier suggestion requests.
			requestSuggest("");
			
			// Same query as last time: the existing list and result text are shown again, and no
			// request is sent.
			if (searchData.equals(preSearchData)) {
				listViewVisiable(listView, true);
				searchResultVisiable(true);
			} else {
				// New query: a fresh adapter and cleared maps mean download ids from the old
				// results no longer map to any row.
				adapter = new SearchAdapter(this);
				adapter.setDownloadListener(this);
				idToPosition.clear();
				downloadAdapterApps.clear();
				listView = (RefreshListView) findViewById(R.id.search_result);
				setOnLoadListenerListView(listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(listViewListener);
				listViewVisiable(listView, false);
				loadingLayoutVisiable(loadingLayout, true);
				setSearchKeyWrod(searchData, true);
					
				reqId++;
				// Updated before the request so paging always uses the last query actually
				// submitted.
				preSearchData = searchData;
				requestData();
			}
		}
	}
	
	final void onSearchDataAction(){
		
		// Only empty text triggers the toast; text made only of spaces is not empty here and is
		// searched.
		curSearchData = searchEditText.getText().toString();
		if(curSearchData.length() == 0){
			Toast.makeText(SearchMainActivity.this, 
					R.string.input_search_key, Toast.LENGTH_SHORT).show();
		}
		else{
			onSearchData(curSearchData);
		}
	}

	/**
	 * Called from both init and onResume, so the keyboard is requested each time the screen comes
	 * back, after a fixed delay.
	 */
	private void onSoftInputMethodShow() {
		handler.postDelayed(inputMethodRunnable, 308);
	}

	private void openApps(int position) {
		adapter.update(position, 4, null);
	}

	/**
	 * Linear scan that returns the first id mapped to the row, or -1; its cost grows with the
	 * number of tracked downloads.
	 */
	private long positionToId(int position) {
		Set<Long> keySet = idToPosition.keySet();
		Iterator<Long> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			Long downloadId = iterator.next();
			if (idToPosition.get(downloadId).intValue() == position) {
				return downloadId;
			}
		}
		return -1;
	}

	/**
	 * Sends one icon request per row from start to the last row; the row index goes along, and
	 * onMessage reads it back from arg2.
	 */
	private void requestIcon(int start) {
		String iconUrl = null;
		for (int i = start; i < adapter.getCount(); ++i) {
			iconUrl = (String) adapter.getData(i, "icon");
			DataRequester.getInstance(this).requst(handler, 81, reqId, i, iconUrl);
		}
	}
	
    /**
     * Sends the same icon request for an explicit list of rows.
     */
    private void requestIcon(ArrayList<Integer> arrays) {
    	String iconUrl = null;
    	
    	final Iterator<Integer> srcIterator = arrays.iterator();
    	int i = -1;
    	while (srcIterator.hasNext()) {
			i = srcIterator.next();
			iconUrl = (String) adapter.getData(i, "icon");
			DataRequester.getInstance(this).requst(handler, 81, reqId, i, iconUrl);
		}	
	}

	private void requestIconByPositon(int position) {
		String iconUrl = (String) adapter.getData(position, "icon");
		DataRequester.getInstance(this).requst(handler, 81, reqId, position, iconUrl);
		}

	/**
	 * Runs after an icon reply is applied. It requests the icon again when the row has none, or
	 * still holds the default icon, compared by constant state, which drawables from one resource
	 * share.
	 */
	private void requestIconNoPlaced(int position) {
		Drawable iconDraw = adapter.getIconByPosition(position);
		Drawable defIcon = getResources().getDrawable(R.drawable.default_app_icon);
		
		if(iconDraw == null){
			this.requestIconByPositon(position);
		}else {
			if(defIcon.getConstantState() == iconDraw.getConstantState())
				this.requestIconByPositon(position);
		}
	}

	/**
	 * Package broadcasts carry a package: data URI, so the filter needs the package scheme to
	 * match them.
	 */
	private void resgiterInstallReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addDataScheme("package");
		intent.addAction("android.intent.action.PACKAGE_ADDED");
		intent.addAction("android.intent.action.PACKAGE_REMOVED");
		intent.addAction("android.intent.action.PACKAGE_REPLACED");
		registerReceiver(appInstallReceiver, intent);
	}

	/**
	 * Called on background threads; each row's state comes back as a handler message.
	 */
	final void scanAppsState(int start) {
		for (int i = start; i < adapter.getCount(); ++i) {
			getAppState(i);
		}
	}

	final void scanDownloadingApps(int start) {
		for (int i = start; i < adapter.getCount(); ++i) {
			downloadingApp(i);
		}
	}

	private void searchResultVisiable(boolean visiable) {
		if (visiable) {
			searchResult.setVisibility(View.VISIBLE);
		}
		else {
			searchResult.setVisibility(View.GONE);
		}		
	}

	private void setOnLoadListenerListView(RefreshListView listView){
		listView.setOnLoadListener(this);
	}

	/**
	 * A blank key leaves the text unchanged, and this method can show the result text but never
	 * hides it.
	 */
	private void setSearchKeyWrod(String searchKey, boolean searchVisible) {
		
		if(!"".equals(searchKey.trim())){
			String at = getString(R.string.at);
			searchResult.setText(at+searchKey);
		}
		
		if (searchVisible) {
			searchResult.setVisibility(View.VISIBLE);
		}
	}
	
	private void setSearchResultShow(int dispNum) {
		// the result text holds a placeholder that is replaced by the count
		String template = getString(R.string.ui_appstore_search_result_tips);
		String placeholder = getString(R.string.ui_appstore_search_result_num_mark);
		// For example, a count of 37 replaces every occurrence of the placeholder with 37.
		searchResult.setText(template.replace(placeholder, String.valueOf(dispNum)));
		if (searchDataChanged) {
		}
		else {
			searchResult.setVisibility(View.VISIBLE);
		}
	}
	
	final void showSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) searchEditText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * Builds one single-key map per keyword; a bad entry still adds an empty map, so the rows stay
	 * in step with the array indexes.
	 */
	private void suggestHandle(JSONArray data) {
		final String strings[] = new String[] { this.SUGGEST_KEYWORD };
		final int ids[] = new int[] { R.id.suggest_keyword };
		suggestItem = new ArrayList<Map<String,?>>();
		Map<String, Object> suggest;
		final int length = data.length();
		
		for (int index = 0; index < length; index++) {
			suggest = new HashMap<String, Object>();
			try {
				suggest.put(SUGGEST_KEYWORD, data.getString(index));
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			suggestItem.add(suggest);
		}
		// This local adapter shadows the results adapter field; SUGGEST_KEYWORD is bound to the
		// suggest_keyword text view.
		SimpleAdapter adapter = new SimpleAdapter(this, suggestItem, R.layout.suggest_item, strings, ids);
		sugListView.setAdapter(adapter);
		sugListView.setVisibility(View.VISIBLE);
		sugRelativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes the row entry first, because the row is found through idToPosition; an unknown id
	 * removes nothing.
	 */
	private void updateDownloadHashes(long downloadId) {
		if(downloadAdapterApps.containsKey(idToPosition.get(downloadId))){
			downloadAdapterApps.remove(idToPosition.get(downloadId));
		}
			
		if (idToPosition.containsKey(downloadId)) {
			idToPosition.remove(downloadId);
		}
	}
	
	/**
	 * Installs the file found at the app storage path for the row's sname.
	 */
	@Override
	public void install(int position) {
		Object fullName = UIDataUnpack.getData((JSONObject) adapter.getItem(position), "sname");
		String filePath = UIDataUnpack.getAppStoragePath(this,(String) fullName);		
		FunctionFinish app = new FunctionFinish(this);
		app.installApk(filePath);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and init needs the layout to be
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		init();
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
		// This local shadows the reqId field, so the field is read below as this.reqId.
		int reqId = msg.getData().getInt("RequestID");
		
		switch (msg.what) {
		case 48:
			if(this.reqId == reqId){
				dataHandle(msg);
			}
			break;
		case 64:
			// A failed suggestion reply hides the list; a successful reply from an older request
			// is ignored.
			if (msg.arg1 == 0) {
				if(this.sugReqId == reqId)
					suggestHandle((JSONArray) msg.obj);
			} else {
				setSugListViewGone();
			}

			break;

		case 81:
			// Icon replies count only for the current query; arg2 is the row.
			if (msg.arg1 == 0 && this.reqId == reqId) {
				adapter.update(msg.arg2, 1, msg.obj);
				requestIconNoPlaced(msg.arg2);
			}
			break;
		// Message 258 resets the row with type 2 and message 256 sets type 3, but only if the id
		// is still mapped; the id's entries are dropped in both cases.
		case 258:
			long downloadId = (Long) msg.obj;
			if (idToPosition.get(downloadId) != null) {
				downloadFailure(idToPosition.get(downloadId));
			}
			updateDownloadHashes(downloadId);
			break;
		case 261:
			downloadApp(msg.arg1);
			break;
		case 262:
			downloadingApps(msg.arg1);
			break;
		case 260:
			installApps(msg.arg1);
			break;
		case 259:
			openApps(msg.arg1);
			break;
		case 256:
			long downloadIDUpdateDB = (Long) msg.obj;
			if (idToPosition.get(downloadIDUpdateDB) != null) {
				completeDownload(idToPosition.get(downloadIDUpdateDB));
			}
			updateDownloadHashes(downloadIDUpdateDB);
			break;
		case 257:
			// Rows are refreshed with position -1 and type 6 only while the list is idle, not
			// while it scrolls.
			if(listView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				adapter.update(-1, 6, downloadAdapterApps);
			}
			
			break;
		
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		onSoftInputMethodShow();
	}
	
	@Override
	public void open(int position) {
		Object pkgName = UIDataUnpack.getData((JSONObject) adapter.getItem(position), "package");
		FunctionFinish app = new FunctionFinish(this);
		app.openApps((String)pkgName);
	}

	@Override
	public void requestData() {
		String data;
		// Pages of 10 start at the last loaded index: after 20 rows the next request begins at 20.
		// The query is read from preSearchData, not from the field.
		data = DataPack.getSearchListReParam(preSearchData, adapter.getAppLastIndex(), 10);
		DataRequester.getInstance(this).requst(handler, 48, reqId, -1, data);
	}
	
	/**
	 * Each call supersedes earlier suggestion requests, because only the newest sugReqId is
	 * accepted.
	 */
	public void requestSuggest(String searchData){
		sugReqId++;
		DataRequester.getInstance(this).requst(handler, 64, sugReqId, -1, searchData);
	}

	/**
	 * Rechecks the install state of all rows from 0 on a new thread.
	 */
	public void scanAllAppsState() {
		new ScanAppsStateThread(this).start();
	}
	
	public void setSugListViewGone(){
		if(sugRelativeLayout.getVisibility() != View.GONE){
			sugRelativeLayout.setVisibility(View.GONE);
		}
		if (sugListView.getVisibility() != View.GONE) {
			sugListView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void startDownload(int position) {
		adapter.update(position, 5, null);
		long id = downloadApp(position,adapter);
		idToPosition.put(id, position);
		if(!isRefreshDownProRun){
			new DownloadProgressRefreshThread(this).start();			
		}
	}
}
