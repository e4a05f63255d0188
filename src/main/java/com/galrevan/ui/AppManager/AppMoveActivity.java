/*
 * A screen that lists user-installed, enabled apps other than this one on two swipeable pages:
 * apps kept in phone memory and apps on external storage. The user checks rows and starts a move,
 * which calls showInstalledAppDetails for each checked package. onCreate builds the views,
 * registers two package and storage receivers, then starts an AppMoveMapsLoader thread.
 * getAppMoveMaps, loadPhoneToSDcard and loadSDcardToPhone build and install the lists, and each
 * installed list is sorted by the order saved in its own AppSettings file. The shared field
 * currIndex picks which adapter every click, check or sort handler works on, so it must always
 * match the visible page.
 */
package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.market.view.manage.ManagerMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMoveActivity extends MediaBaseActivity {

	// 获取应用的常量
	public final String AppInPhoneMem = "AppInPhoneMem";
	/**
	 * Storage tags compared with equals in adapterAddData; any other tag string is silently
	 * ignored there.
	 */
	public final String AppOnSdcard = "AppOnSdcard";
	/**
	 * List id for the sort menu; onItemClick tells it apart from the two app lists by this number,
	 * next to TOSDCARD and TOPHONE.
	 */
	public final int APPORDER = 2;
	public final static String PAGE_KEY = "page";
	public final static String START_PAGE = "startpage";
	// listView
	private ListView appManagerPhoneToSDcard;
	private ListView appManagerSDcardToPhone;
	private ListView appOrderListView;
	AppMoveAdapter appPhoneToSDcardAdapter;
	AppMoveAdapter appSDcardToPhoneAdapter;
	private AppOrderAdapter appOrderAdapter;
	// pagerAdapter
	private SelfPagerAdapter pagerAdapter;
	// 头部
	private FrameLayout title;
	// 弹出窗
	private PopupWindow popupWindow;
	private PopupWindow appOrderWindow;

	// viewPager 游标
	private ImageView cursor;

	/**
	 * Half the screen width, which is both the cursor width and the distance the cursor slides
	 * between tabs in onPage.
	 */
	private int cursorWidth;

	private String appMoveSelect;

	public static final int TOPHONE = 1;
	public static final int TOSDCARD = 0;
	/**
	 * Index of the shown page, TOSDCARD or TOPHONE. Only InitViewPager and onPage, when a slide
	 * animation starts, change it. Every handler reads it to choose an adapter.
	 */
	int currIndex;
	ViewPager viewPager;// 页卡内容
	private TextView toSdcard;
	private TextView toPhone;
	private String SELF_APP_PACKAGE_NAME;
	public static final int PAGE_ONE = 1;
	public final static int MOVETOPHONE = 1;
	public final static int MOVETOSDCARD = 0;
	final Handler handler = new Handler();

	private ImageView deleteIcon;
	/**
	 * The two lists keep separate settings files, so each remembers its own sort keys and current
	 * order independently.
	 */
	private AppSettings spInPhoneMem;
	private AppSettings spOnSdcard;
	private OrderSoft orderSoft;

	/**
	 * Re-sorts a freshly loaded or grown list by the order saved in sp and hands the result to the
	 * matching adapter through adapterAddData.
	 */
	private void AppOrder(AppSettings sp, List<AppInfo> list,
			String AppWhereStore) {
		// A stored value of -1 means no order has been saved yet. defaultOrder then sorts by name
		// and records it, and unlike the other branches nothing is passed to adapterAddData here.
		if (-1 == sp.getIntPref("CurrentOrderIs")) {// 首次未排序，使用默认排序
			defaultOrder(sp, list);
		} else {// 首次已经排序
			// 0, 1 and 2 stand for name, size and last-update time, matching what defaultOrder and
			// the sort menu store. Any other value leaves the list as it is. These calls pass true
			// where user-chosen sorts in appMoveOrder pass false.
			switch (sp.getIntPref("CurrentOrderIs")) {
			case 0:
				adapterAddData(AppWhereStore, orderSoft.orderByName(
						sp, list, true));
				break;

			case 1:
				adapterAddData(AppWhereStore, orderSoft.orderBySize(
						sp, list, true,false));
				break;

			case 2:
				adapterAddData(AppWhereStore, orderSoft.orderByLastUpdateTime(
						sp, list, true));
				break;

			default:
				break;
			}
		}
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.app_move_viewPager);
		viewPager.setOnPageChangeListener(this);
		List<View> views = new ArrayList<View>();
		views.add(appManagerPhoneToSDcard);
		views.add(appManagerSDcardToPhone);
		pagerAdapter = new SelfPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		textSelect(0);
		currIndex = 0;
	}

	/**
	 * Routes a sorted list to the adapter that owns the tag. A null adapter, before its load
	 * method has run, makes this a no-op rather than a crash.
	 */
	private void adapterAddData(String AppWhereStore, List<AppInfo> list) {
		if (AppOnSdcard.equals(AppWhereStore)) {
			if (appSDcardToPhoneAdapter != null) {
				appSDcardToPhoneAdapter.addData(list);
			}
		} else if (AppInPhoneMem.equals(AppWhereStore)) {
			if (appPhoneToSDcardAdapter != null) {
				appPhoneToSDcardAdapter.addData(list);
			}
		}
	}

	/***
	 * 应用从手机转移到SD卡的MOVEADapter
	 * **/
	private void appMoveOrder(AppSettings sp, AppOrderInfo info,
			AppMoveAdapter adapter, String AppWhereStore, int position) {
		// Sorts the data already held by the adapter, not a fresh package scan, so apps installed
		// since loading appear only if onAppAddOrReplaced added them.
		if (adapter != null) {
			// The chosen entry is matched by its displayed string, so the order_names array must
			// use exactly the name, rom_space and update_time strings.
			if (getString(R.string.name).equals(info.getOrderName())) {
				adapterAddData(AppWhereStore, orderSoft
						.orderByName(sp, adapter.getData(), false));
				// The key passed here is the pref the sort just wrote, and position is the tapped
				// row in the order menu, so that row's arrow image follows the new direction.
				updateOrderImgStatus(sp, "orderByName", position);
			} else if (getString(R.string.rom_space).equals(info.getOrderName())) {
				adapterAddData(AppWhereStore, orderSoft
						.orderBySize(sp, adapter.getData(), false,false));
				updateOrderImgStatus(sp, "orderBySize", position);
			} else if (getString(R.string.update_time).equals(info.getOrderName())) {
				adapterAddData(AppWhereStore, orderSoft
						.orderByLastUpdateTime(sp, adapter.getData(), false));
				updateOrderImgStatus(sp, "orderByTime", position);
			}

		}
	}

	/**
	 * Records name as the current order with its flag set to 1 and the size and time flags set to
	 * 0, so a later AppOrder takes case 0.
	 */
	private void defaultOrder(AppSettings sp, List<AppInfo> list) {
		orderSoft.getNameAscData(list);
		sp.putIntPref("CurrentOrderIs", 0);
		sp.putIntPref("orderByName", 1);
		sp.putIntPref("orderBySize", 0);
		sp.putIntPref("orderByTime", 0);

	}

	/** 获取连个listview 需要显示的数据内容 **/
	final Map<Integer, List<AppInfo>> getAppMoveMaps() {
		// Splits installed packages into two lists. The TOSDCARD key holds packages flagged as on
		// external storage, and the TOPHONE key holds internal ones whose installLocation allows
		// external storage.
		Map<Integer, List<AppInfo>> appMoveMaps = new HashMap<Integer, List<AppInfo>>();
		List<AppInfo> AppInfospacetophone = new ArrayList<AppInfo>();// 存到手机
		List<AppInfo> AppInfosOnSdCard = new ArrayList<AppInfo>();// 存SD卡里面
		final List<PackageInfo> packInfos = getApplicationContext()
				.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packInfo : packInfos) {
			final String packageName = packInfo.packageName;
			// Skips this app itself, system apps and disabled apps. onAppAddOrReplaced applies the
			// same filter to single packages so both paths agree.
			if (!packageName.equals(SELF_APP_PACKAGE_NAME)
					&& ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& (packInfo.applicationInfo.enabled)) {
				if (isInstallOnSDCard(packageName)) {// 安装在SD卡中的
					AppInfosOnSdCard.add(new AppInfo().getInfo(this, packInfo));
				} else {
					try {
						// installLocation is read by reflection. Value 0 is auto and 2 is
						// preferExternal, so internal-only apps (1) never enter the list.
						if (packInfo.getClass().getField("installLocation")
								.getInt(packInfo) == 0
								|| packInfo.getClass()
										.getField("installLocation")
										.getInt(packInfo) == 2) {
							AppInfospacetophone.add(new AppInfo().getInfo(this,
									packInfo));
						}
					} catch (Exception e) {
						// If the field is missing or unreadable, the package is simply left out of
						// both lists.
						e.printStackTrace();
					}
				}
			}
		}
		appMoveMaps.put(TOSDCARD, AppInfosOnSdCard);
		appMoveMaps.put(TOPHONE, AppInfospacetophone);
		return appMoveMaps;
	}

	/**
	 * Pairs each sort-option label with its icon. The loop reads exactly three entries, so both
	 * resource arrays need at least three items or this throws.
	 */
	private List<AppOrderInfo> getAppOrderInfos() {
		List<AppOrderInfo> orderlists = new ArrayList<AppOrderInfo>();
		String[] resIdNames = getResources().getStringArray(R.array.orderNames);
		TypedArray resIds = getResources().obtainTypedArray(
				R.array.orderspicture);
		for (int i = 0; i < 3; i++) {
			orderlists.add(new AppOrderInfo(resIdNames[i], resIds.getDrawable(i)));
		}
		// The TypedArray must be recycled once the drawables have been read out of it.
		resIds.recycle();
		return orderlists;
	}

	/*** listView中 checkbox 获取 * */
	private CheckBox getCheckBoxInstance(View v) {
		return (CheckBox) v.findViewById(R.id.checkbox);

	}

	/**
	 * The call order matters. The tab TextViews must exist before InitViewPager calls textSelect,
	 * and both app ListViews before InitViewPager puts them into the pager. The AppSettings and
	 * OrderSoft created at the end are first needed by AppOrder after loading.
	 */
	private void initAppInterface(Bundle savedInstanceState) {
		SELF_APP_PACKAGE_NAME = getPackageName();
		title = (FrameLayout) findViewById(R.id.app_move);
		MediaFunction.initTitle(title, this, getString(R.string.app_move));
		// 显示排序按钮
		ImageView app_move_choice = (ImageView) findViewById(R.id.app_manager_sort);
		app_move_choice.setVisibility(View.VISIBLE);
		// 显示应用管理按钮
		if (this.getIntent().getBooleanExtra("IS_SUPPORT_CN", true)) {
			// Shown only when the launching intent does not set IS_SUPPORT_CN to false; a missing
			// extra counts as true.
			ImageView app_ordery = (ImageView) findViewById(R.id.app_manager_download_hop);
			app_ordery.setVisibility(View.VISIBLE);
		}
		deleteIcon = (ImageView) findViewById(R.id.hidden_title_delete);
		// The last argument becomes the id that onItemClick and onItemLongClick switch on, so
		// these numbers must stay distinct.
		appManagerPhoneToSDcard = MediaFunction.initListView(this, this,
				this, TOSDCARD);
		appManagerSDcardToPhone = MediaFunction.initListView(this, this,
				this, TOPHONE);
		appManagerPhoneToSDcard.setOnScrollListener(iconScrollListener);
		appManagerSDcardToPhone.setOnScrollListener(iconScrollListener);
		appMoveSelect = getString(R.string.move_select);
		toSdcard = (TextView) findViewById(R.id.app_move_tosdcard);
		toPhone = (TextView) findViewById(R.id.app_move_tophone);
		toSdcard.setOnClickListener(new TabClickListener2(this, TOSDCARD));
		toPhone.setOnClickListener(new TabClickListener2(this, TOPHONE));
		appOrderListView = MediaFunction.initListView(this, this,
				this, APPORDER);
		appOrderAdapter = new AppOrderAdapter(this, getAppOrderInfos());
		appOrderListView.setAdapter(appOrderAdapter);
		initCursor();
		InitViewPager();
		spInPhoneMem = new AppSettings(this, "spOfAppInPhoneMem");
		spOnSdcard = new AppSettings(this, "spOfAppOnSdcard");
		orderSoft = new OrderSoft();
	}

	/* 获取屏幕分辨率,初始化游标 */
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.app_move_cursor);
		GetScreenInfo getScreenInfo = new GetScreenInfo();
		// Two tabs share the width. For example, a 1080-pixel screen gives a 540-pixel cursor.
		cursorWidth = getScreenInfo.getWidth(this) / 2;
		LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(cursorWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cursor.setLayoutParams(cursorParams);
	}

	/*** 显示全选的弹出菜单 *****/
	private void initPopWindow(View v) {
		// Opens the select-all popup showing whether the visible page's adapter is fully checked.
		// That adapter must already be loaded.
		if (currIndex == TOSDCARD) {
			popupWindow = MediaFunction.showPopupWindow(this, v,
					appPhoneToSDcardAdapter.isAllChecked(), this);
		} else {
			popupWindow = MediaFunction.showPopupWindow(this, v,
					appSDcardToPhoneAdapter.isAllChecked(), this);
		}

	}

	/*** Tab 操作 **/
	private void initToPhoneTab(int num) {
		// A count of 0 shows the bare label; for example, 3 shows the label followed by "(3)".
		if (num == 0) {
			toPhone.setText(getString(R.string.phone_mem));
		} else {
			toPhone.setText(getString(R.string.phone_mem) + "(" + num + ")");
		}
	}

	/**** Tab 操作 ************/
	private void initToSdcardTab(int num) {
		if (num == 0) {
			toSdcard.setText(getString(R.string.external_mem));
		} else {
			toSdcard.setText(getString(R.string.external_mem) + "(" + num
					+ ")");
		}
	}

	/** 将数据填充在data中 **/
	final void loadPhoneToSDcard(List<AppInfo> list) {
		// Creates a new adapter on each call, replacing any earlier one, and sorts only after it
		// is attached so adapterAddData finds a non-null target.
		appPhoneToSDcardAdapter = new AppMoveAdapter(list, this, this,
				1);
		appManagerPhoneToSDcard.setAdapter(appPhoneToSDcardAdapter);
		AppOrder(spInPhoneMem, list, AppInPhoneMem);
	}

	final void loadSDcardToPhone(List<AppInfo> list) {
		appSDcardToPhoneAdapter = new AppMoveAdapter(list, this,
				this, 2);
		appManagerSDcardToPhone.setAdapter(appSDcardToPhoneAdapter);
		// Only this list is explicitly made visible before sorting.
		appManagerSDcardToPhone.setVisibility(View.VISIBLE);
		AppOrder(spOnSdcard, list, AppOnSdcard);
	}

	/**
	 * Handles a single added or replaced package by appending it to the right adapter and
	 * re-sorting that adapter's full data. Both adapters must already exist, or addItem throws.
	 */
	final void onAppAddOrReplaced(Context context, String packageName) {
		final PackageManager pkgMngr = context.getApplicationContext()
				.getPackageManager();
		try {
			final ApplicationInfo appInfo = pkgMngr.getApplicationInfo(
					packageName, 0);
			PackageInfo packInfo = pkgMngr.getPackageInfo(packageName, 0);
			AppInfo info = new AppInfo().getInfo(context, packInfo);
			// The same user-app, not-self and enabled filter as getAppMoveMaps.
			if ((!info.getPackageName().equals(SELF_APP_PACKAGE_NAME))
					&& ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& (appInfo.enabled)) {
				// 安装在SD卡中的
				if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					// External-storage apps go to the SD-to-phone adapter, tagged AppOnSdcard.
					appSDcardToPhoneAdapter.addItem(info);
					AppOrder(spOnSdcard, appSDcardToPhoneAdapter.getData(),
							AppOnSdcard);
				} else {
					try {
						// As in getAppMoveMaps, only installLocation 0 or 2 qualifies;
						// internal-only apps are dropped.
						if (packInfo.getClass().getField("installLocation")
								.getInt(packInfo) == 0
								|| packInfo.getClass()
										.getField("installLocation")
										.getInt(packInfo) == 2) {
							appPhoneToSDcardAdapter.addItem(info);
							AppOrder(spInPhoneMem,
									appPhoneToSDcardAdapter.getData(),
									AppInPhoneMem);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			// Reached when the package vanished between the broadcast and the lookup; nothing is
			// added.
			e.printStackTrace();
		}
	}

	// 移动操作
	private void onAppMove() {
		// Acts on the visible page's adapter, then refreshes the counts, tab labels and page
		// contents.
		if (currIndex == TOSDCARD) {
			onMove(appPhoneToSDcardAdapter);
		} else {
			onMove(appSDcardToPhoneAdapter);
		}
		updateTabText();
	}

	/***
	 * 对选中的应用逐个打开应用详情页
	 * **/
	private void onMove(AppMoveAdapter adapterMove) {
		// The checked entries are turned into a list of package names, and each name gets its own
		// showInstalledAppDetails call. Afterwards every check is cleared.
		HashMap<Integer, String> packageNameInfosOnSdcard = adapterMove.getCheckedData();
		List<String> appInPhoneMemPackageNames = adapterMove.getCheckedDataList(packageNameInfosOnSdcard);
		for (String str : appInPhoneMemPackageNames) {
			new FunctionFinish(AppMoveActivity.this).showInstalledAppDetails(str);
		}
		titleDelete(adapterMove);
	}

	private void popWindowText(MediaBaseAdapter adapter, String name) {
		// Toggles the select-all state. The hidden title text is refreshed only when checking all;
		// unchecking only resets the title state below.
		if (!adapter.isAllChecked()) {
			adapter.setAllChecked();
			MediaFunction.updateHiddenTitleText(this, title,
					adapter.getCheckedCount(), name);
		} else {
			adapter.setAllNoChecked();
		}
		MediaFunction.setTitleState(title, adapter.getCheckedCount());
		MediaFunction.closePopupWindow(popupWindow);

	}

	@SuppressWarnings("deprecation")
	private PopupWindow popupWindowForAppOrder(ListView appOrderListView,
			View v) {
		// The popup takes 11/23 of the display width. For example, 1080 × 11 / 23 = 516 after
		// integer division.
		int popW = this.getWindowManager().getDefaultDisplay().getWidth()
				* (5 + 6) / 23;
		PopupWindow popupWindowForOrder = new PopupWindow(appOrderListView,
				popW, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindowForOrder.setFocusable(true);
		popupWindowForOrder.setOutsideTouchable(true);
		// A background drawable is set so that, together with outside-touchable, a touch outside
		// closes the popup.
		popupWindowForOrder.setBackgroundDrawable(new BitmapDrawable());
		popupWindowForOrder.showAsDropDown(v);
		return popupWindowForOrder;
	}

	/**
	 * Broadcasts the "startpage" action with the page number under the "page" key.
	 */
	private void sendPageBroad(int currPage) {
		Intent refreshIntent = new Intent(START_PAGE);
		refreshIntent.putExtra(PAGE_KEY, currPage);
		this.sendBroadcast(refreshIntent);
	}

	private void setMoveIcon() {
		if (currIndex == TOSDCARD) {
			deleteIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.move_vector_tosdcard));
		} else if (currIndex == TOPHONE) {
			deleteIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.move_vector_tophone));
		}
	}

	// 设置当前Tab选中情况
	private void textSelect(int j) {
		// Values other than TOSDCARD and TOPHONE leave both tabs' selection unchanged.
		int i = j;
		if (i == TOSDCARD) {
			toSdcard.setSelected(true);
			toPhone.setSelected(false);
		} else if (i == TOPHONE) {
			toSdcard.setSelected(false);
			toPhone.setSelected(true);
		}
	}

	@SuppressLint("NewApi")
	private void titleAllChecked() {
		// Syncs the header's all-checked box with the visible page's adapter.
		if (currIndex == TOSDCARD) {
			updateTitleAllChecked(appPhoneToSDcardAdapter);
		} else {
			updateTitleAllChecked(appSDcardToPhoneAdapter);
		}
	}

	/******* 清楚头部数据 *****/
	@SuppressLint("NewApi")
	private void titleClear(MediaBaseAdapter adapter) {
		// Acts only while the hidden selection title is showing; otherwise there is nothing to
		// clear.
		if (MediaFunction.isHiddenTitleVisiable(title)) {
			adapter.initCheckBox(false);
			adapter.notifyDataSetChanged();
			MediaFunction.setTitleState(title, adapter.getCheckedCount());
		}
	}

	/*** 删除Title状态 **/
	private void titleDelete(MediaBaseAdapter adapter) {
		// Unchecks everything and passes the new count, which is then zero, to the title state.
		adapter.setAllNoChecked();
		MediaFunction.setTitleState(title, adapter.getCheckedCount());
	}

	/** 更新应用图标 **/
	final void updateAppIcon() {
		// Needs both adapters loaded; either one being null throws.
		appPhoneToSDcardAdapter.updateAppIcons();
		appSDcardToPhoneAdapter.updateAppIcons();
	}

	// updateAppMoveText
	private void updateAppMoveText(int number) {
		// The total across both pages goes into the parent activity's label, so this activity must
		// be hosted by an AppMainActivity.
		String textTile;
		if (number == 0) {
			textTile = getString(R.string.move_tilte);
		} else {
			textTile = getString(R.string.move_tilte) + "(" + number + ")";
		}
		((AppMainActivity) getParent()).setMoveViewText(textTile);
	}

	private void updateArrowState() {
		// Only the phone-to-SD adapter's arrows are reset, and only when one is visible.
		boolean hidden = true;
		if (appPhoneToSDcardAdapter.ifHasArrowVisible()) {
			appPhoneToSDcardAdapter.initArrowSrates(hidden);
			appPhoneToSDcardAdapter.notifyDataSetChanged();
		}
	}

	/****** 设置 Tab 下方 listView的状态以及无数据情况下页面动画 ****/
	private void updateListViewState() {
		// Rebuilds both pager pages. A page whose list is empty is swapped for a fresh placeholder
		// layout, and a non-empty page gets its ListView back.
		pagerAdapter.destroyItem(viewPager, TOSDCARD, null);
		pagerAdapter.destroyItem(viewPager, TOPHONE, null);
		View viewPhone = getLayoutView(AppMoveActivity.this,
				R.layout.load_loading_animation);
		View viewSdcard = getLayoutView(AppMoveActivity.this,
				R.layout.load_loading_animation);
		LinearLayout viewLinearPhone = (LinearLayout) updateViewContent(
				viewPhone, R.id.myLoadView, R.id.myLoadImageView,
				R.drawable.loading_animation_grap);
		LinearLayout vieLinearSdcard = (LinearLayout) updateViewContent(
				viewSdcard, R.id.myLoadView, R.id.myLoadImageView,
				R.drawable.loading_animation_grap);
		// updateViewContent made both containers visible; they are hidden again and shown only on
		// the pages that end up empty.
		viewLinearPhone.setVisibility(View.GONE);
		vieLinearSdcard.setVisibility(View.GONE);
		int numTosd = appPhoneToSDcardAdapter.getCount();
		int numTophone = appSDcardToPhoneAdapter.getCount();
		if (numTosd != 0 && numTophone != 0) {
			pagerAdapter.updateItemView(TOSDCARD, appManagerPhoneToSDcard);
			pagerAdapter.updateItemView(TOPHONE, appManagerSDcardToPhone);
		} else if (numTosd == 0 && numTophone != 0) {
			// The placeholder named viewPhone always fills page TOSDCARD and viewSdcard fills page
			// TOPHONE.
			pagerAdapter.updateItemView(TOSDCARD, viewPhone);
			viewLinearPhone.setVisibility(View.VISIBLE);
			pagerAdapter.updateItemView(TOPHONE, appManagerSDcardToPhone);
		} else if (numTosd != 0 && numTophone == 0) {
			pagerAdapter.updateItemView(TOSDCARD, appManagerPhoneToSDcard);
			pagerAdapter.updateItemView(TOPHONE, viewSdcard);
			vieLinearSdcard.setVisibility(View.VISIBLE);
		} else {
			pagerAdapter.updateItemView(TOSDCARD, viewPhone);
			pagerAdapter.updateItemView(TOPHONE, viewSdcard);
			viewLinearPhone.setVisibility(View.VISIBLE);
			vieLinearSdcard.setVisibility(View.VISIBLE);
		}
		// Makes the pager pick up the swapped page views.
		pagerAdapter.notifyDataSetChanged();
	}

	@SuppressLint("ShowToast")
	private void updateOnCheckClick(int position, View view) {
		// Page 0 is the phone-to-SD list.
		if (currIndex == 0) {
			updateOnCheckClick(position, appPhoneToSDcardAdapter, view,
					appMoveSelect);
			updateSpecialTitleState(appPhoneToSDcardAdapter);
		} else {
			updateOnCheckClick(position, appSDcardToPhoneAdapter, view,
					appMoveSelect);
			updateSpecialTitleState(appSDcardToPhoneAdapter);
		}
	}

	private void updateOnCheckClick(int position, MediaBaseAdapter adapter,
			View view, String textSelect) {
		CheckBox ckBox = getCheckBoxInstance(view);
		// On a checkbox tap the box has already toggled, so its current state is stored as it is.
		adapter.updateCheckBox(position, ckBox.isChecked());
		MediaFunction.updateHiddenTitleText(this, title,
				adapter.getCheckedCount(), textSelect);
	}

	private void updateOnItemClick(int position, MediaBaseAdapter adapter,
			View view, String textSelect) {
		CheckBox ckBox = getCheckBoxInstance(view);
		// A row tap does not toggle the box itself, so the opposite of its current state is
		// stored.
		adapter.updateCheckBox(position, !ckBox.isChecked());
		MediaFunction.updateHiddenTitleText(this, title,
				adapter.getCheckedCount(), textSelect);
	}

	@SuppressLint("ShowToast")
	private void updateOnItemLongClick(int position, MediaBaseAdapter adapter,
			String textSelect) {
		// A long press always checks the row and never unchecks it.
		adapter.updateCheckBox(position, true);
		MediaFunction.updateHiddenTitleText(this, title,
				adapter.getCheckedCount(), textSelect);
	}

	private void updateOrderImgStatus(AppSettings sp, String module, int position) {
		// Reads the direction flag the sort just saved. Flag 1 and flag 0 set the arrow image one
		// way or the other, and any other value leaves it untouched.
		if (sp.getIntPref(module) == 1) {
			appOrderAdapter.updateImgChangeStatus(position, true);
		} else if (sp.getIntPref(module) == 0) {
			appOrderAdapter.updateImgChangeStatus(position, false);
		}
	}

	private void updatePopWindowText() {

		if (currIndex == 0) {
			popWindowText(appPhoneToSDcardAdapter, appMoveSelect);
		} else {
			popWindowText(appSDcardToPhoneAdapter, appMoveSelect);
		}
	}

	@SuppressLint("NewApi")
	private void updateSpecialTitleState(MediaBaseAdapter adapter) {
		int titleState = adapter.getCheckedCount();
		// A count of exactly one reaches setTitleState as Integer.MAX_VALUE. Zero and counts above
		// one pass through unchanged.
		if (titleState == 1) {
			titleState = Integer.MAX_VALUE;
		}
		MediaFunction.setTitleState(title, titleState);
		titleAllChecked();
	}

	/**
	 * Needs both adapters loaded. It ends by rebuilding the pager pages, so call it after any
	 * change to either list's size.
	 */
	final void updateTabText() {
		int numTosd = appPhoneToSDcardAdapter.getCount();
		int numTophone = appSDcardToPhoneAdapter.getCount();
		initToSdcardTab(numTosd);
		initToPhoneTab(numTophone);
		updateAppMoveText(numTosd + numTophone);
		updateListViewState();
	}

	@SuppressLint("NewApi")
	private void updateTitleAllChecked(MediaBaseAdapter adapter) {
		// Mirrors the adapter's all-checked state into the header checkbox.
		CheckBox titleAllChecked = (CheckBox) findViewById(R.id.hidden_title_allChecked);
		titleAllChecked.setChecked(adapter.isAllChecked());
	}

	private void updateTitleClear() {
		// Clears the adapter of the page other than currIndex. onPage calls this after switching,
		// so the page just left loses its selection.
		if (currIndex == TOSDCARD) {
			titleClear(appSDcardToPhoneAdapter);
		} else {
			titleClear(appPhoneToSDcardAdapter);
		}
	}

	/******************** 获取View实例 **********************/
	public View getLayoutView(Context context, int layoutId) {
		// Inflated with a null parent, so the root's layout params from XML are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	/** 判断是否安装sd卡上面 */
	public boolean isInstallOnSDCard(String packageName) {
		// Also returns false when the package cannot be found.
		try {
			ApplicationInfo applicationinfo = getApplicationContext()
					.getPackageManager().getApplicationInfo(packageName,
							0);
			if ((applicationinfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onCheckBoxClick(int position, View view) {
		// Checkbox updates happen first; the move icon then follows the current page.
		updateOnCheckClick(position, view);
		setMoveIcon();

	}

	@Override
	public void onClick(View v) {
		// Ids are matched against fixed resource ids. Clicks not listed in the cases do nothing.
		int i = v.getId();
		switch (i) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.app_manager_sort:// 点击排序按钮时的操作;
			// The returned popup is kept so onItemClick can close it once an order is chosen.
			appOrderWindow = popupWindowForAppOrder(appOrderListView, v);
			break;
		// *****All checkbox******
		case R.id.hidden_title_selected_items:
			initPopWindow(v);
			break;
		case R.id.popwindow_text:
			updatePopWindowText();
			break;
		case R.id.hidden_title_allChecked:
			updatePopWindowText();
			break;
		case R.id.app_manager_download_hop:
			startActivity(new Intent(AppMoveActivity.this,ManagerMainActivity.class));
			break;
		// *******Delete 事件处理*******
		case R.id.hidden_title_delete:
			// The header delete button starts a move, not an uninstall.
			onAppMove();
			break;
		// ****Tab 操作
		case R.id.app_move_tosdcard:
			// Tab taps only select the tab and set the page. The cursor animation and currIndex
			// change happen in onPage.
			textSelect(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.app_move_tophone:
			textSelect(1);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_manager_move_main);
		initAppInterface(savedInstanceState);
		IntentFilter appStatusFilter = new IntentFilter();
		// PACKAGE_* broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		appStatusFilter.addDataScheme("package");
		appStatusFilter.addAction("android.intent.action.PACKAGE_ADDED");
		appStatusFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		appStatusFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		// Both receivers are field initializers and already exist here. Registering them before
		// the loader starts means changes made while loading still reach this activity.
		registerReceiver(changedAppsReceiver, appStatusFilter);
		IntentFilter mediaStatusFilter = new IntentFilter();
		mediaStatusFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
		// Registered with its own filter because this action has no package data scheme.
		registerReceiver(moveAppsReceiver, mediaStatusFilter);
		(new AppMoveMapsLoader(this)).start();
	}

	@Override
	public void onDelete() {
		// Same as onAppMove, plus resetting the phone-to-SD list's arrows before the counts are
		// refreshed.
		if (currIndex == TOSDCARD) {
			onMove(appPhoneToSDcardAdapter);
		} else {
			onMove(appSDcardToPhoneAdapter);
		}
		updateArrowState();
		updateTabText();
	}

	@Override
	public void onDelete(int position) {

	}

	@Override
	protected void onDestroy() {
		// Unregisters the two receivers registered in onCreate.
		unregisterReceiver(moveAppsReceiver);
		unregisterReceiver(changedAppsReceiver);
		super.onDestroy();
	}

	@Override
	public void onDetail(int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		// The cases match the ids given to MediaFunction.initListView in initAppInterface.
		switch (parent.getId()) {
		case TOPHONE:
			// Row taps toggle checks only while the hidden selection title is visible; otherwise
			// they are ignored.
			if (MediaFunction.isHiddenTitleVisiable(title)) {
				updateOnItemClick(position, appSDcardToPhoneAdapter, view,
						appMoveSelect);
				updateSpecialTitleState(appSDcardToPhoneAdapter);
			}
			break;
		case TOSDCARD:
			if (MediaFunction.isHiddenTitleVisiable(title)) {
				updateOnItemClick(position, appPhoneToSDcardAdapter, view,
						appMoveSelect);
				updateSpecialTitleState(appPhoneToSDcardAdapter);
			}
			break;
		// AppOrder 排序事件
		case APPORDER:
			// Closes the sort popup first, then applies the chosen order to the visible page with
			// that page's own settings file.
			MediaFunction.closePopupWindow(appOrderWindow);
			AppOrderInfo info = (AppOrderInfo) parent.getAdapter().getItem(
					position);
			if (currIndex == TOSDCARD) {
				appMoveOrder(spInPhoneMem, info, appPhoneToSDcardAdapter,
						AppInPhoneMem, position);
			} else if (currIndex == TOPHONE) {
				appMoveOrder(spOnSdcard, info, appSDcardToPhoneAdapter, AppOnSdcard,
						position);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position) {
		switch (parent.getId()) {
		// Unlike a short tap, a long press checks the row whether or not selection mode is already
		// showing. The move icon is refreshed for either list.
		case TOPHONE:
			updateOnItemLongClick(position, appSDcardToPhoneAdapter,
					appMoveSelect);
			updateSpecialTitleState(appSDcardToPhoneAdapter);
			break;
		case TOSDCARD:
			updateOnItemLongClick(position, appPhoneToSDcardAdapter,
					appMoveSelect);
			updateSpecialTitleState(appPhoneToSDcardAdapter);
			break;
		}
		setMoveIcon();

	}

	/** 页面滑动事件，滑动后的处理 **/
	@Override
	public void onPage(int value) {
		// The cursor slides only when the new page differs from currIndex. For example, going from
		// page 0 to page 1 on a 1080-pixel screen moves it from 0 to 540.
		Animation animation = null;
		switch (value) {
		// Page TOPHONE also sends the page broadcast, even when it is already the current page.
		case TOSDCARD:
			if (this.currIndex == TOPHONE) {
				animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
			}
			break;
		case TOPHONE:
			if (this.currIndex == TOSDCARD) {
				animation = new TranslateAnimation(0, cursorWidth, 0, 0);
			}
			// 发送页面切换广播
			sendPageBroad(PAGE_ONE);
			break;
		default:
			// Unknown page values leave every piece of state untouched.
			return;
		}
		// currIndex is updated before textSelect and updateTitleClear, so both see the new page.
		if (animation != null) {
			currIndex = value;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			viewPager.setCurrentItem(value);
			textSelect(currIndex);
			updateTitleClear();
		}

	}

	@Override
	public void onShare(int position) {
	}

	/*** 监听ListView 中的View 的点击事件 **/
	@Override
	public void onTextClick(int position) {

	}

	/***
	 * 启动动画
	 * **/
	public void startLoadingAnimation(ImageView loadingView) {
		// Posting defers the start to a later turn of the view's message queue instead of starting
		// it inside the current call.
		loadingView.post(new AnimationStartRunnable(this, loadingView));
	}

	/** 显示容器布局，并在图片控件存在时设置图片 **/
	public View updateViewContent(View view, int resId, int imageResId,
			int imageResource) {
		// Returns the container rather than the inflated root.
		LinearLayout containLayout = (LinearLayout) view
				.findViewById(resId);
		containLayout.setVisibility(View.VISIBLE);
		// Passing -1 as the image id skips setting an image and only shows the container.
		if (-1 != imageResId) {
			((ImageView) containLayout.findViewById(imageResId))
					.setImageDrawable(getResources().getDrawable(imageResource));
		}
		return containLayout;
	}

	/*** 应用广播处理 **/
	private BroadcastReceiver moveAppsReceiver = new AppMoveReceiver(this);
	/*** 应用发生变化广播处理 ***/
	private BroadcastReceiver changedAppsReceiver = new ChangedAppsReceiver(
			this);

	/*** ListView 条目滑动监听 **/
	private AbsListView.OnScrollListener iconScrollListener = new AppMoveScrollListener(this);

}
