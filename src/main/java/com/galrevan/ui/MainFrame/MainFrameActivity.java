package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.WifiApHelper;
import com.galrevan.ui.About.AboutActivity;
import com.galrevan.ui.Feedback.FeedbackActivity;
import com.galrevan.ui.Service.NetworkService;
import com.galrevan.ui.market.handle.HabitStatisticsManager;
import com.galrevan.ui.market.view.SelfPagerAdapter;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.wandoujia.WandoujiaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen: two pages of tiles (MainGridviewAdapter), the update count on the app manager
 * tile fed by NetworkService, and the slide-out menu. Each tile tap runs a MainFrameItemClickTask
 * with the tile's drawable id.
 */
public class MainFrameActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** This screen's module id towards NetworkService; the app manager uses 145 and 146. */
	static final int SERVICE_MODULE_ID = 147;
	/** Carries the filtered app-update list to whoever listens, extra "data". */
	static final String ACTION_UPDATE_DATA = "com.galrevan.action.APP_UPDATE_DATA";
	/** Makes the screen bind NetworkService again (ServiceReconnectReceiver). */
	static final String ACTION_SERVICE_RECONNECT = "com.galrevan.action.SERVICE_RECONNECT";

	int appUpdateLength;
	JSONArray jsArray;
	MainGridviewAdapter mGAOne;
	MainGridviewAdapter mGATwo;
	View dotOne, dotTwo;

	// The download of ApkDownloadRunnable, shown by MainFrameHandler.
	ProgressBar progress;
	TextView progressNum;
	AlertDialog alert;
	String download_url;
	String fileName;
	long downloadfilesize, totalfilesize;

	/** Asks for the update count (128) and keeps receiving it. */
	ServerCoon serviceCoon;
	/** Asks for a new version of this app (0x86); bound on the first check. */
	private ServerCoon updateCoon;
	WifiApHelper wifiUtil;

	private final Handler messageHandler = new MainFrameMessageHandler(this);
	private final Handler downloadHandler = new MainFrameHandler(this);
	private final BroadcastReceiver apReceiver = new ApUpdateReceiver(this);
	private final BroadcastReceiver reconnectReceiver = new ServiceReconnectReceiver(this);
	private final MainFrameBgManage bgManage = new MainFrameBgManage();
	private MainFrameSlideLayout slideLayout;
	private View mainRoot;
	private TextView apItem;
	private Toast selfUpdateToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_frame);
		mainRoot = findViewById(R.id.main_frame_layout);
		slideLayout = (MainFrameSlideLayout) findViewById(R.id.main_frame_slide);
		bgManage.setDefaultMainFrameBg(this, mainRoot);
		initPager();
		initMenu();

		wifiUtil = new WifiApHelper(this);
		updateMainApImg();
		registerReceiver(apReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
		registerReceiver(reconnectReceiver, new IntentFilter(ACTION_SERVICE_RECONNECT));

		serviceCoon = new ServerCoon(messageHandler, 128, SERVICE_MODULE_ID, 160);
		doBindService();
	}

	/** Page one and two of the tiles; zh-CN has its own set. */
	private void initPager() {
		boolean zhCN = new AppSettings(this).isLanguageZhCN();
		mGAOne = new MainGridviewAdapter(this, zhCN ? 1000 : 1002);
		mGATwo = new MainGridviewAdapter(this, zhCN ? 1001 : 1003);
		GridView one = MainFunction.getGridView(this, -1, this);
		one.setAdapter(mGAOne);
		GridView two = MainFunction.getGridView(this, -1, this);
		two.setAdapter(mGATwo);
		List<View> pages = new ArrayList<View>();
		pages.add(one);
		pages.add(two);

		ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		pager.setAdapter(new SelfPagerAdapter(pages));
		pager.setOnPageChangeListener(new MainFramePageChangeListener(this));
		dotOne = findViewById(R.id.dot_one);
		dotTwo = findViewById(R.id.dot_two);
		dotOne.setEnabled(true);
		dotTwo.setEnabled(false);
	}

	private void initMenu() {
		findViewById(R.id.main_ablout).setOnClickListener(this);
		int[] entries = { R.id.main_setting, R.id.menu_setting_background, R.id.main_ap,
				R.id.menu_net_udpate, R.id.main_share, R.id.menu_submit_proposal,
				R.id.main_more_apps, R.id.menu_about };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		apItem = (TextView) findViewById(R.id.main_ap);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new MainFrameItemClickTask(this, (Integer) parent.getAdapter().getItem(position)).run();
	}

	@Override
	public void onClick(View v) {
		HabitStatisticsManager habit = HabitStatisticsManager.getInstance();
		switch (v.getId()) {
		case R.id.main_ablout:
			slideLayout.snapToScreen(slideLayout.getCurrentState() == MainFrameSlideLayout.MENU_USE
					? MainFrameSlideLayout.MENU_NO_USE : MainFrameSlideLayout.MENU_USE, true);
			return;
		case R.id.main_ap:
			// The menu stays open; ApUpdateReceiver shows the new state.
			if (wifiUtil.isWifiApEnabled()) {
				new WifiApCloseThread(this).start();
			} else {
				new WifiApOpenThread(this).start();
			}
			return;
		case R.id.main_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.menu_setting_background:
			habit.increaseHabitTimes(MFConstant.MODULE_SKIN_ID);
			startActivityForResult(new Intent(this, SkinActivity.class), SkinActivity.REQUEST_CODE);
			break;
		case R.id.menu_net_udpate:
			habit.increaseHabitTimes(MFConstant.MODULE_UPDATE_ID);
			checkSelfUpdate();
			break;
		case R.id.main_share:
			habit.increaseHabitTimes(MFConstant.MODULE_INVITE_ID);
			MainFunction.getShareDialog(this);
			break;
		case R.id.menu_submit_proposal:
			habit.increaseHabitTimes(MFConstant.MODULE_FEEDBACK_ID);
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.main_more_apps:
			Intent wall = new Intent(this, WandoujiaActivity.class);
			wall.putExtra("Param", "more_apps");
			startActivity(wall);
			break;
		case R.id.menu_about:
			habit.increaseHabitTimes(MFConstant.MODULE_ABOUT_ID);
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			return;
		}
		// The menu closes behind what it opened.
		slideLayout.postDelayed(new AboutStopRunnable(this), 300);
	}

	/** Closes the menu. */
	void aboutStop() {
		if (slideLayout.getCurrentState() == MainFrameSlideLayout.MENU_USE) {
			slideLayout.snapToScreen(MainFrameSlideLayout.MENU_NO_USE, false);
		}
	}

	@Override
	public void onBackPressed() {
		if (slideLayout.getCurrentState() == MainFrameSlideLayout.MENU_USE) {
			slideLayout.snapToScreen(MainFrameSlideLayout.MENU_NO_USE, true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SkinActivity.REQUEST_CODE && resultCode == SkinActivity.RESULT_CODE) {
			bgManage.setDefaultMainFrameBg(this, mainRoot);
		}
	}

	/** Starts NetworkService and binds serviceCoon to it. */
	void doBindService() {
		Intent service = new Intent(this, NetworkService.class);
		startService(service);
		bindService(service, serviceCoon, Context.BIND_AUTO_CREATE);
	}

	/** The answer comes to MainFrameMessageHandler as what 134. */
	private void checkSelfUpdate() {
		selfUpdateToast = MainFunction.updateChecking(this);
		if (updateCoon == null) {
			updateCoon = new ServerCoon(messageHandler, 0x86, SERVICE_MODULE_ID, 162);
			bindService(new Intent(this, NetworkService.class), updateCoon, Context.BIND_AUTO_CREATE);
		} else {
			updateCoon.sendMessage(0x86);
		}
	}

	void hideSelfUpdateToast() {
		if (selfUpdateToast != null) {
			selfUpdateToast.cancel();
			selfUpdateToast = null;
		}
	}

	/** A newer version is offered: the prompt's OK downloads or installs it. */
	void checkedDownloading(JSONObject json) {
		String version = (String) UIDataUnpack.getData(json, "versionname");
		String details = (String) UIDataUnpack.getData(json,
				new AppSettings(this).isChineseLanguage() ? "cn_versiondetails" : "en_versiondetails");
		new MainFunction(downloadHandler).getAlertDialog(this, json,
				getString(R.string.main_update_title, version), details);
	}

	void sendUpdateDataBroad(JSONArray updates) {
		Intent intent = new Intent(ACTION_UPDATE_DATA);
		intent.putExtra("data", updates.toString());
		sendBroadcast(intent);
	}

	/** ApkDownloadRunnable's progress (1) and end (2), handled by MainFrameHandler. */
	void sendMsg(int what) {
		downloadHandler.sendEmptyMessage(what);
	}

	void updateMainApImg() {
		apItem.setSelected(wifiUtil.isWifiApEnabled());
	}

	/** Package names of every installed app, system apps included. */
	List<String> getAllAppPackageNames() {
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		return names;
	}

	/** Opens an installed app by its package name. */
	static void openPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/** Confirm of the share prompt: get the external share app. */
	void onAliveShareEnsure() {
		getFromMarket("cuuca.sendfiles.Activity");
	}

	/** Confirm of the app store prompt: get the store app. */
	void onZTEAppMarketEnsure() {
		getFromMarket("zte.com.market");
	}

	private void getFromMarket(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			Log.w("MainFrameLog", "no app store for " + packageName);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(apReceiver);
		unregisterReceiver(reconnectReceiver);
		// 136 takes this screen off the service's lists before the connection goes.
		serviceCoon.sendMessage(136);
		unbindService(serviceCoon);
		if (updateCoon != null) {
			updateCoon.sendMessage(136);
			unbindService(updateCoon);
		}
		super.onDestroy();
	}
}
