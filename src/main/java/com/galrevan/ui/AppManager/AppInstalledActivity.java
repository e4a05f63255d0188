/*
 * Shows the user's installed, enabled, non-system apps (excluding this app) in a list that can be
 * sorted, multi-selected, shared and uninstalled, with an optional connection to NetworkService.
 * onCreate reads the IS_SUPPORT_CN extra and binds the service before building the UI, because
 * initAppInterface reads isSupportCN to decide whether the download shortcut appears. It then
 * registers for package broadcasts and starts a background loader thread. Later calls such as
 * loadInstalledSoftList, AppOrder and initUpdateArray share appInstalledAdapter, jsArray and the
 * "appInstalledOrder" preferences. Sort choices are stored there as 0/1 flags plus a
 * CurrentOrderIs index, so the same order can be reapplied.
 */
package com.galrevan.ui.AppManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.Service.NetworkService;
import com.galrevan.ui.market.view.AppDetailActivity;
import com.galrevan.ui.market.view.manage.ManagerMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class AppInstalledActivity extends MediaBaseActivity {
	private FrameLayout title;
	String SELF_APP_PACKAGE_NAME;
	private AppOrderAdapter appOrderAdapter;
	private PopupWindow appOrderWindow;
	private LinearLayout loadingLayout;
	AppInstalledAdapter appInstalledAdapter;
	private ListView appInstalledLists, appOrderListView;
	private String appInstalledSelect;
	/**
	 * View id of the sort-menu list, passed to initListView so onItemClick can tell that list
	 * apart by parent id.
	 */
	public final int APPORDER = 2;
	/**
	 * View id of the installed-app list; onItemClick and onItemLongClick switch on it.
	 */
	public static final int APPINSTALLEDLISTVIEW = 1;
	private PopupWindow popupWindow;
	private boolean isSupportCN;
	private AppSettings spOrder;
	private OrderSoft orderSoft;
	/**
	 * Row whose detail arrow was last toggled; -1 means no row has been clicked yet.
	 */
	private int lastPosition = -1;
	/**
	 * Starts empty rather than null, so initUpdateArray can pass it to the adapter before anything
	 * replaces it.
	 */
	JSONArray jsArray = new JSONArray();
	private RelativeLayout installedLayout;
	private ServiceConnection serConn = new InstalledServiceConnection(this);
	/** Messenger for communicating with our service. */
	Messenger serviceMessenger;
	/**
	 * Sent as replyTo on every outgoing message so the service can answer through clientHandler.
	 */
	Messenger clientMessenger;
	Handler clientHandler = new InstalledMessageHandler(this);
	private ImageView loadingRound;
	BroadcastReceiver appReceiver = new InstalledPackageReceiver(this);
	List<AppInfo> allAppLists;
	Runnable appInstalledRunnable = new InstalledListLoadRunnable(this);
	private AbsListView.OnScrollListener iconScrollListener = new InstalledScrollListener(this);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_media_app_installed);
		// Must come before initAppInterface, which reads the isSupportCN flag set here.
		bindService();
		initAppInterface();
		final IntentFilter filter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so the filter needs this scheme or none of
		// the three actions would match.
		filter.addDataScheme("package");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		registerReceiver(appReceiver, filter);
		// Started only after the receiver is registered and the list view exists.
		new InstalledLoadThread(this).start();
	}

	@Override
	protected void onStart() {
		// Runs on every start, including returns from other screens, so the spinner restarts until
		// isLoadingLayoutShow(false) stops it.
		startLoadingAnimation(loadingRound);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(appReceiver);
		// Only the IS_SUPPORT_CN path bound the service, so only that path unbinds it; unbinding
		// through the application context matches the context used in doBindService.
		if (isSupportCN) {
			if (null != serviceMessenger) {
				// Skipped when no service Messenger has been stored yet, because sendUnbindMessage
				// dereferences it without a check.
				sendUnbindMessage(136);
			}
			getApplicationContext().unbindService(serConn);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds AppInfo entries for user-installed, enabled packages and leaves this app out. Any
	 * exception stops the scan, and the entries gathered so far are returned, possibly an empty
	 * list.
	 */
	final List<AppInfo> getAllInstallSofts() {
		final List<AppInfo> lst = new ArrayList<AppInfo>();
		try {
			List<PackageInfo> pkgList = getApplicationContext().getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo pkgInfo = pkgList.get(i);
				// 如果是系统应用，则跳过
				final boolean isEnable = pkgInfo.applicationInfo.enabled;
				// A package is skipped if it has FLAG_SYSTEM set or is disabled.
				if (((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || !isEnable) {
					continue;
				}
				AppInfo appInfo = new AppInfo().getInfo(this, pkgInfo);
				if (!appInfo.getPackageName().equals(SELF_APP_PACKAGE_NAME)) {
					lst.add(appInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}

	private CheckBox getCheckBoxInstance(final View view) {
		return (CheckBox) view.findViewById(R.id.checkBox);
	}

	@Override
	public void onShare(final int position) {
		MediaFunction.shareAppFile(this, appInstalledAdapter.getItem(position).getPath());
	}

	/**
	 * Pairs each sort label with its icon by index. Both resource arrays must hold at least three
	 * entries, or the loop fails.
	 */
	private List<AppOrderInfo> getAppOrderInfos() {
		final List<AppOrderInfo> orderInfos = new ArrayList<AppOrderInfo>();
		final String[] orderNames = getResources().getStringArray(R.array.MediaDialogOrder);
		final TypedArray orderImgs = getResources().obtainTypedArray(R.array.MediaDialogOrderImg);
		for (int i = 0; i < 3; i++) {
			orderInfos.add(new AppOrderInfo(orderNames[i], orderImgs.getDrawable(i)));
		}
		// A TypedArray must be recycled after use; the drawables it returned stay valid.
		orderImgs.recycle();
		return orderInfos;
	}

	private void initAppInterface() {
		SELF_APP_PACKAGE_NAME = getPackageName();
		title = (FrameLayout) findViewById(R.id.MediaAppInstalledFragmentTitle);
		MediaFunction.initTitle(title, this, getString(R.string.MediaInstalledApp));
		((ImageView) findViewById(R.id.app_manager_sort)).setVisibility(View.VISIBLE);
		if (isSupportCN) {
			((ImageView) findViewById(R.id.app_manager_download_hop)).setVisibility(View.VISIBLE);
		}
		loadingRound = (ImageView) findViewById(R.id.MediaIconLoadingRound);
		loadingLayout = (LinearLayout) findViewById(R.id.MediaLoadingLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		// The same activity serves as context and as the listener arguments, so its onItemClick
		// and onItemLongClick callbacks receive events from both lists.
		appInstalledLists = MediaFunction.initListView(this, this, this, APPINSTALLEDLISTVIEW);
		appInstalledLists.setOnScrollListener(iconScrollListener);
		appOrderListView = MediaFunction.initListView(this, this, this, APPORDER);
		// setBackgroundDrawable is the older API; the popup created in popupWindowForAppOrder sets
		// the same background on its window.
		appOrderListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bottom_bg));
		appOrderAdapter = new AppOrderAdapter(this, getAppOrderInfos());
		appOrderListView.setAdapter(appOrderAdapter);
		installedLayout = (RelativeLayout) findViewById(R.id.MediaAppInstalledFragmentLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, title.getId());
		installedLayout.addView(appInstalledLists, lp);
		appInstalledSelect = getString(R.string.MediaAppSelect);
		// Preferences under this name keep the sort state between launches.
		spOrder = new AppSettings(this, "appInstalledOrder");
		orderSoft = new OrderSoft();
	}

	/**
	 * Refreshes the selection-mode title from the adapter's current checked count after an
	 * uninstall changes the list.
	 */
	final void updateStateOnAppUinstalled() {
		int numSelected = appInstalledAdapter.getCheckedCount();
		MediaFunction.updateHiddenTitleText(this, title, numSelected, appInstalledSelect);
		MediaFunction.setTitleState(title, numSelected);
	}

	private void bindService() {
		isSupportCN = getIntent().getBooleanExtra("IS_SUPPORT_CN", true);
		if (isSupportCN) {
			doBindService();
		}
	}

	/**
	 * startService before binding makes the service keep running independently of this binding.
	 * The bind goes through the application context, and its result is only logged.
	 */
	private void doBindService() {
		final Intent service = new Intent(this, NetworkService.class);
		startService(service);
		final boolean bindSucess = getApplicationContext().bindService(service, serConn,
				Context.BIND_AUTO_CREATE);
		Log.i("msg", "bindService is ==" + bindSucess);
	}

	/**
	 * Sends protocolMsg as what, with fixed arg1 146 and arg2 161. serviceMessenger must already
	 * be set, otherwise the send throws a NullPointerException. A RemoteException is printed and
	 * the message is dropped.
	 */
	final void sendMessage(final int protocolMsg) {
		Message msg = Message.obtain(null, protocolMsg, 146, 161, null);
		msg.replyTo = clientMessenger;
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same message as sendMessage; onDestroy calls it only after checking
	 * serviceMessenger for null.
	 */
	private void sendUnbindMessage(final int protocolMsg) {
		Message msg = Message.obtain(null, protocolMsg, 146, 161, null);
		msg.replyTo = clientMessenger;
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private PopupWindow popupWindowForAppOrder(final ListView listView, final View view) {
		final Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// The width is computed by multiplying first, so integer division does not round to zero.
		// For example, a 1080-pixel display gives 1080 * 11 / 23 = 516.
		PopupWindow window = new PopupWindow(listView, width * 11 / 23, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background lets a tap outside or the back key
		// dismiss the menu.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bottom_bg));
		window.showAsDropDown(view);
		return window;
	}

	@Override
	public void onPage(final int selectedPageIndex) {

	}

	@Override
	public void onDetail(final int selectedPageIndex) {

	}

	@Override
	public void onDelete(final int selectedPageIndex) {
		final AppInfo appInfo = appInstalledAdapter.getItem(selectedPageIndex);
		final FunctionFinish functionFinish = new FunctionFinish(this);
		// Uninstall is requested for this single row; the rows' arrow states are reset afterwards.
		functionFinish.showUninstallApp(appInfo.getPackageName());
		appInstalledAdapter.initArrowSrates(true);
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.hidden_title_share:
			// The adapter's share item may be null when nothing suitable is selected; in that case
			// nothing is shared.
			final AppInfo shareInfo = (AppInfo) appInstalledAdapter.getShareItem();
			if (shareInfo != null) {
				MediaFunction.shareAppFile(this, shareInfo.getPath());
			}
			break;
		case R.id.hidden_title_delete:
			onAppDelete(appInstalledAdapter);
			break;
		case R.id.hidden_title_allChecked:
			// The all-checked box and the popup text both toggle between select-all and
			// select-none through popWindowText.
			popWindowText(appInstalledAdapter, appInstalledSelect);
			break;
		case R.id.popwindow_text:
			popWindowText(appInstalledAdapter, appInstalledSelect);
			break;
		case R.id.hidden_title_selected_items:
			popupWindow = MediaFunction.showPopupWindow(this, view, appInstalledAdapter.isAllChecked(),
					this);
			break;
		case R.id.app_manager_sort:
			appOrderWindow = popupWindowForAppOrder(appOrderListView, view);
			break;
		case R.id.back_layout:
			this.finish();
			break;
		case R.id.app_manager_download_hop:
			Intent intent = new Intent(this, ManagerMainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Installs the given list in the adapter when one exists, then reapplies jsArray so update
	 * information survives the reorder.
	 */
	private void adapterAddData(List<AppInfo> data) {
		if (null != appInstalledAdapter) {
			appInstalledAdapter.addData(data);
		}
		initUpdateArray();
	}

	private void titleAllChecked() {
		updateTitleAllChecked(appInstalledAdapter);
	}

	private void updateTitleAllChecked(final MediaBaseAdapter mediaBaseAdapter) {
		((CheckBox) findViewById(R.id.hidden_title_allChecked)).setChecked(mediaBaseAdapter.isAllChecked());
	}

	private void titleDelete(final MediaBaseAdapter mediaBaseAdapter) {
		// Clears every check after the uninstall requests are issued, and the title follows the
		// new count of zero.
		mediaBaseAdapter.setAllNoChecked();
		MediaFunction.setTitleState(title, mediaBaseAdapter.getCheckedCount());
	}

	/**
	 * Builds one FunctionFinish per checked package and asks each to show an uninstall. Checks are
	 * then cleared whether or not the user confirms.
	 */
	private void onAppDelete(final AppInstalledAdapter appInstalledAdapter) {
		HashMap<Integer, String> checkedData = appInstalledAdapter.getCheckedData();
		List<String> packageName = appInstalledAdapter.getCheckedDataList(checkedData);
		for (String name : packageName) {
			final FunctionFinish functionFinish = new FunctionFinish(this);
			functionFinish.showUninstallApp(name);
		}
		titleDelete(appInstalledAdapter);
	}

	/**
	 * Toggles selection: if every row is checked, all are cleared; otherwise all are checked and
	 * the count text is refreshed. The selection popup is closed either way.
	 */
	private void popWindowText(final MediaBaseAdapter mediaBaseAdapter, final String selectText) {
		if (mediaBaseAdapter.isAllChecked()) {
			mediaBaseAdapter.setAllNoChecked();
		} else {
			mediaBaseAdapter.setAllChecked();
			MediaFunction.updateHiddenTitleText(this, title, mediaBaseAdapter.getCheckedCount(), selectText);
		}
		MediaFunction.setTitleState(title, mediaBaseAdapter.getCheckedCount());
		MediaFunction.closePopupWindow(popupWindow);
	}

	@Override
	public void onCheckBoxClick(final int position, final View view) {
		// Reads the box's state after the click, so the adapter stores the new value.
		appInstalledAdapter.updateCheckBox(position, getCheckBoxInstance(view).isChecked());
		// The text uses the size of getCheckedOptions, while the title state uses getCheckedCount.
		MediaFunction.updateHiddenTitleText(this, title, appInstalledAdapter.getCheckedOptions().size(),
				appInstalledSelect);
		MediaFunction.setTitleState(title, appInstalledAdapter.getCheckedCount());
		titleAllChecked();
	}

	@Override
	public void onTextClick(final int selectedPageIndex) {
	}

	@Override
	public void onItemLongClick(final AdapterView<?> parent, final View view, final int position) {
		switch (parent.getId()) {
		// A long press always checks the row, never unchecks it, and so enters selection mode.
		case APPINSTALLEDLISTVIEW:
			appInstalledAdapter.updateCheckBox(position, true);
			MediaFunction.setTitleState(title, appInstalledAdapter.getCheckedCount());
			MediaFunction.updateHiddenTitleText(this, title, appInstalledAdapter.getCheckedOptions().size(),
					appInstalledSelect);
			titleAllChecked();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position) {
		switch (parent.getId()) {
		case APPINSTALLEDLISTVIEW:
			// While the selection title is showing, a tap toggles the row's check instead of
			// opening its arrow.
			if (MediaFunction.isHiddenTitleVisiable(title)) {
				appInstalledAdapter.updateCheckBox(position, !getCheckBoxInstance(view).isChecked());
				MediaFunction.updateHiddenTitleText(this, title, appInstalledAdapter.getCheckedOptions().size(),
						appInstalledSelect);
				MediaFunction.setTitleState(title, appInstalledAdapter.getCheckedCount());
				titleAllChecked();
				return;
			}
			// When a different row is tapped, all arrows are reset and the list redrawn first, so
			// that only the new row shows an expanded arrow.
			if (lastPosition != position) {
				lastPosition = position;
				appInstalledAdapter.initArrowSrates(true);
				appInstalledAdapter.notifyDataSetChanged();
			}
			MediaFunction.updateAdapterArrow(view, position, appInstalledAdapter);
			break;

		case APPORDER:
			// The sort option is identified by comparing its label with the string resources, so
			// the labels in MediaDialogOrder must match those strings exactly.
			MediaFunction.closePopupWindow(appOrderWindow);
			AppOrderInfo orderInfo = (AppOrderInfo) ((Adapter) parent.getAdapter()).getItem(position);
			if (getString(R.string.MediaOrderByName).equals(orderInfo.getOrderName())) {
				// Sorts a copy of the adapter's current data, passing false here, while the
				// stored-order path in AppOrder passes true.
				adapterAddData(orderSoft.orderByName(spOrder, appInstalledAdapter.getData(), false));
				updateOrderImgStatus("orderByName", position);
			} else if (getString(R.string.MediaOrderBySize).equals(orderInfo.getOrderName())) {
				adapterAddData(orderSoft.orderBySize(spOrder, appInstalledAdapter.getData(), false, false));
				updateOrderImgStatus("orderBySize", position);
			} else if (getString(R.string.MediaOrderByTime).equals(orderInfo.getOrderName())) {
				adapterAddData(orderSoft.orderByLastUpdateTime(spOrder, appInstalledAdapter.getData(), false));
				updateOrderImgStatus("orderByTime", position);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A preference of 1 shows this option's changed icon, 0 shows the plain icon, and any other
	 * value leaves the icon as it is.
	 */
	private void updateOrderImgStatus(final String key, final int position) {
		if (spOrder.getIntPref(key) == 1) {
			appOrderAdapter.updateImgChangeStatus(position, true);
		} else if (spOrder.getIntPref(key) == 0) {
			appOrderAdapter.updateImgChangeStatus(position, false);
		}
	}

	/**
	 * Reapplies the stored order to a freshly loaded list. A CurrentOrderIs of -1 leads to
	 * defaultOrder, 0, 1 and 2 pick name, size and update-time order, and any other value leaves
	 * the list unsorted.
	 */
	final void AppOrder(final List<AppInfo> lst) {
		if (-1 == spOrder.getIntPref("CurrentOrderIs")) {
			defaultOrder(lst);
		} else {
			switch (spOrder.getIntPref("CurrentOrderIs")) {
			case 0:
				adapterAddData(orderSoft.orderByName(spOrder, lst, true));
				break;
			case 1:
				adapterAddData(orderSoft.orderBySize(spOrder, lst, true, false));
				break;
			case 2:
				adapterAddData(orderSoft.orderByLastUpdateTime(spOrder, lst, true));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sorts by name ascending and stores name as the current order, with orderByName 1 and the
	 * others 0. Later runs then take the stored-order branch of AppOrder.
	 */
	private void defaultOrder(final List<AppInfo> lst) {
		orderSoft.getNameAscData(lst);
		spOrder.putIntPref("CurrentOrderIs", 0);
		spOrder.putIntPref("orderByName", 1);
		spOrder.putIntPref("orderBySize", 0);
		spOrder.putIntPref("orderByTime", 0);
		initUpdateArray();
	}

	final void loadInstalledSoftList(final List<AppInfo> lst) {
		// A new adapter replaces any earlier one, so checks and arrow states start fresh on each
		// load.
		appInstalledAdapter = new AppInstalledAdapter(lst, this, this, 0);
		appInstalledLists.setAdapter(appInstalledAdapter);
		updateTabText(appInstalledAdapter.getCount());
	}

	/**
	 * Hides the loading spinner and updates the parent's tab label. The parent activity must be an
	 * AppMainActivity, or the cast fails. For example, 12 apps give the base title followed by
	 * "(12)"; zero apps give the bare title and the no-data page.
	 */
	final void updateTabText(final int loadedCount) {
		isLoadingLayoutShow(false);
		final AppMainActivity appMainActivity = (AppMainActivity) getParent();
		String title = getString(R.string.MediInstalledAppTitle);
		if (0 == loadedCount) {
			title = getString(R.string.MediInstalledAppTitle);
			updatePageWhileNoData();
		} else {
			title += "(" + loadedCount + ")";
		}
		appMainActivity.setInstalledViewText(title);
	}

	final void initUpdateArray() {
		// The adapter is null until loadInstalledSoftList runs, so an early call does nothing.
		if (null != jsArray && null != appInstalledAdapter) {
			appInstalledAdapter.updateAppAction(jsArray);
		}
	}

	private void isLoadingLayoutShow(final boolean isShow) {
		if (null != loadingLayout) {
			if (isShow) {
				// Visibility is changed only when it actually differs from the current value.
				if (View.VISIBLE != loadingLayout.getVisibility()) {
					loadingLayout.setVisibility(View.VISIBLE);
				}
				if (null != loadingRound) {
					startLoadingAnimation(loadingRound);
				}
			} else {
				if (View.GONE != loadingLayout.getVisibility()) {
					loadingLayout.setVisibility(View.GONE);
				}
				if (null != loadingRound) {
					stopLoadingAnimation(loadingRound);
				}
			}
		}
	}

	public void getAppDetails(final int position) {
		final Intent i = new Intent(this, AppDetailActivity.class);
		// If a newer package is available, the version code comes from jsArray and the mode is
		// "UPDATE"; otherwise the installed version code is sent as a string and the mode is
		// "OPEN".
		if (appInstalledAdapter.hasNewestPackage(position)) {
			i.putExtra("package", appInstalledAdapter.getPkgName(position));
			i.putExtra("versioncode", (String) appInstalledAdapter.getData(jsArray, "versioncode", position));
			i.putExtra("IS_NEWEST_PACKAGE", "UPDATE");
		} else {
			i.putExtra("package", appInstalledAdapter.getPkgName(position));
			i.putExtra("versioncode", appInstalledAdapter.getVersionCode(position) + "");
			i.putExtra("IS_NEWEST_PACKAGE", "OPEN");
		}
		i.putExtra("sname", appInstalledAdapter.getAppName(position));
		startActivity(i);
	}

	public View getLayoutView(final Context context, final int id) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with a null root means the layout's root layout params are not applied.
		return layoutInflater.inflate(id, null);
	}

	public void startLoadingAnimation(final ImageView imageView) {
		// The animation is posted to the view's queue, so it starts on the UI thread after the
		// current pass.
		imageView.post(new InstalledIconAnimator(this, imageView));
	}

	public void stopLoadingAnimation(final ImageView imageView) {
		if (null != imageView) {
			// The view's background must be an AnimationDrawable, otherwise the cast throws.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.stop();
		}
	}

	public View updateViewContent(final View view, final int layoutId, final int imageId, final int resId) {
		LinearLayout layout = (LinearLayout) view.findViewById(layoutId);
		layout.setVisibility(View.VISIBLE);
		// An imageId of -1 shows the layout without changing any image.
		if (-1 != imageId) {
			final ImageView imageView = ((ImageView) layout.findViewById(imageId));
			imageView.setImageDrawable(getResources().getDrawable(resId));
		}
		return layout;
	}

	public void updatePageWhileNoData() {
		// Shows the no-data icon inside a freshly inflated loading layout.
		LinearLayout innerLayout = (LinearLayout) updateViewContent(getLayoutView(this, R.layout.media_loading_layout),
				R.id.LoadingLayout, R.id.IconLoading, R.drawable.common_nodata_ico);
		innerLayout.setVisibility(View.VISIBLE);
	}

	public boolean isSupportCN() {
		return isSupportCN;
	}

}
