/*
 * Builds a connection screen whose pages are the windows of embedded activities shown in a
 * ViewPager. A LocalActivityManager starts ConnectActivity, preceded by WebConnectionActivity when
 * the settings report the legacy version, and each decor view becomes a page. Two tab labels and a
 * half-width cursor mark the current page. Launch intent extras pick the starting page and may
 * trigger a one-time USB or Wi-Fi notification dialog. A Wi-Fi status strip and an access-point
 * button are drawn by updateWifiLayout, and a broadcast receiver for network and hotspot changes
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.galrevan.ui.ConnectManage;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.common.log.AppLog;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.WifiApHelper;
import com.galrevan.ui.AppManager.SelfPagerAdapter;
import com.galrevan.ui.MainFrame.GetScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class MainConnectionActivity extends Activity implements OnClickListener {
	public static final String TAG = "UI-CM";

	public static final int PAGE_DEFAULT = 0;
	public static final int PAGE_ONE = 1;
	public static final String CURRENT_PAGE_KEY = "current_page";
	public static final String NOTIFICATION_KEY = "notification";
	public static final int NO_NOTIFICATION = -1;
	public static final int USB_NOTIFICATION = 0;
	public static final int WIFI_NOTIFICATION = 1;
	private RelativeLayout toHome;
	private TextView titleText;
	private TextView pcTvCon;
	private TextView webTvCon;

	RelativeLayout promptRelative;
	private TextView promptContent;
	private ImageView promptClose;

	ViewPager viewPager;
	private List<View> viewList;
	private LocalActivityManager manager = null;

	int currentPage;
	ImageView cursor;

	private FrameLayout bottomTab;
	int curWidth;

	/**
	 * Built during field initialization, before onCreate has created any views; initView attaches
	 * it to the pager.
	 */
	private OnPageChangeListener pageChangeListener = new MainPageChangeListener(
			this);

	/**
	 * Requires manager to exist, so it is only usable after initView creates it. The id names the
	 * embedded activity inside the manager, and its window's decor view is returned to serve as a
	 * pager page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The cursor is half of the width GetScreenInfo reports, one slot per tab; a reported 1080
		// gives a 540-wide cursor.
		curWidth = new GetScreenInfo().getWidth(MainConnectionActivity.this) / 2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(curWidth,
				FrameLayout.LayoutParams.MATCH_PARENT);
		cursor.setLayoutParams(params);
	}

	private OnClickListener promtCloseListener = new PromptHideListener(this);
	private OnClickListener pcTvListener = new MainTabFirstListener(this);
	private OnClickListener webTvListener = new MainTabSecondListener(this);
	private OnClickListener toHomeListener = new MainFinishListener(this);

	private BroadcastReceiver netChangeReceiver = new WifiStateReceiver(this);
	private AppSettings preferences;

	/**
	 * The order matters: manager must be created, and told to create and resume, before getView
	 * starts embedded activities. showNotificationDialog needs the tab labels and the
	 * adapter-backed pager already set. updateWifiLayout needs the Wi-Fi views looked up just
	 * above it.
	 */
	private void initView(Bundle savedInstanceState) {
		wifiUtil = new WifiApHelper(this);
		preferences = new AppSettings(this);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		manager.dispatchResume();

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.cm_local_connection));
		pcTvCon = (TextView) findViewById(R.id.tv_con_pc);
		pcTvCon.setOnClickListener(pcTvListener);
		webTvCon = (TextView) findViewById(R.id.tv_con_web);
		webTvCon.setOnClickListener(webTvListener);

		toHome = (RelativeLayout) findViewById(R.id.view_back);
		toHome.setOnClickListener(toHomeListener);

		promptRelative = (RelativeLayout) findViewById(R.id.layout_prompt);
		promptClose = (ImageView) findViewById(R.id.btn_prompt_close);
		promptClose.setOnClickListener(promtCloseListener);

		initCursor();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewList = new ArrayList<View>();

		@SuppressWarnings("unused")
		SelfPagerAdapter vpAdapter = new SelfPagerAdapter(viewList);

		// In legacy mode the Web page is added first, so it is index 0 and ConnectActivity is
		// index 1. Otherwise ConnectActivity is the only page, at index 0. The bottom tab layout
		// and the prompt text are set only in this mode.
		if (preferences.isLegacyVersion()) {
			Intent intent = new Intent(this, WebConnectionActivity.class);
			viewList.add(getView("Web", intent));
			bottomTab = (FrameLayout) findViewById(R.id.bottom_layout);
			bottomTab.setVisibility(View.VISIBLE);
			promptContent = (TextView) findViewById(R.id.text_prompt_content);
			promptContent.setText(getString(R.string.tab_title_web_content));
		}
		Intent intent = new Intent(this, ConnectActivity.class);
		viewList.add(getView("GalreVan", intent));

		vpAdapter = new SelfPagerAdapter(viewList);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// Must follow setAdapter so setCurrentItem has pages to select. With a single page,
		// ViewPager clamps a requested page 1 to index 0.
		showNotificationDialog();
		notifyWebStartService();

		wifiStateImg = (ImageView) this.findViewById(R.id.img_wifi_state);
		wifiChangeText = (TextView) this.findViewById(R.id.btn_wifi_change);
		wifiStateText = (TextView) this.findViewById(R.id.wifi_state);
		apBtnText = (TextView) this.findViewById(R.id.ap_btn_text);

		wifiChangeText.setOnClickListener(this);
		apBtnText.setOnClickListener(this);

		updateWifiLayout();
	}

	private boolean isWifiConnected() {
		ConnectivityManager conMan = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isConnected();
	}

	/**
	 * Sends a broadcast with action "webon" and boolean extra "webui" set to true.
	 */
	private void notifyWebStartService() {
		Intent intent = new Intent();
		intent.setAction(WEBUI_ON);
		intent.putExtra(WEBUI, true);
		sendBroadcast(intent);
	}

	/**
	 * Registration here is paired with unregisterReceiver in onDestroy, which throws if the
	 * receiver was never registered.
	 */
	private void regReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WIFI_AP_STATE);
		registerReceiver(netChangeReceiver, filter);
	}

	/**
	 * A dialog shows only when the intent asks for PAGE_ONE and gives a known notification type,
	 * and only once per type, because its preference flag is cleared after showing. Example:
	 * current_page=1, notification=0 with the USB flag true shows the USB dialog and stores false,
	 * so a repeat launch shows none. Missing extras give page 0 and no dialog.
	 */
	private void showNotificationDialog() {
		currentPage = getIntent().getIntExtra(CURRENT_PAGE_KEY, PAGE_DEFAULT);
		int notification = getIntent().getIntExtra(NOTIFICATION_KEY,
				NO_NOTIFICATION);
		AppLog.info(TAG, "currentPage-->" + currentPage);
		AppLog.info(TAG, "notification-->" + notification);
		AppSettings preferences = new AppSettings(this);
		if (currentPage == PAGE_ONE && notification == USB_NOTIFICATION) {
			if (preferences.isCmShowUsbNotificationDialog()) {
				CMFunction.getUSBNotificationCMDialog(this);
				preferences.setCmShowUsbNotificationDialog(false);
			}
		} else if (currentPage == PAGE_ONE && notification == WIFI_NOTIFICATION) {
			if (preferences.isCmShowWifiNotificationDialog()) {
				CMFunction.getWifiNotificationCMDialog(this);
				preferences.setCmShowWifiNotificationDialog(false);
			}
		}
		viewPager.setCurrentItem(currentPage);
		tabTextControl(currentPage);
	}

	/**
	 * Any page other than PAGE_ONE selects the PC tab label; page 1 selects the web label.
	 */
	final void tabTextControl(int page) {
		if (page != PAGE_ONE) {
			pcTvCon.setSelected(true);
			webTvCon.setSelected(false);
		} else {
			pcTvCon.setSelected(false);
			webTvCon.setSelected(true);
		}
	}

	private void toMainFrame() {
		finish();
	}


	private ImageView wifiStateImg;

	private TextView wifiChangeText;

	private TextView wifiStateText;

	WifiApHelper wifiUtil;

	private TextView apBtnText;

	private static final String WIFI_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	private static final String WEBUI_ON = "webon";
	private static final String WEBUI = "webui";

	/**
	 * Checks run in priority order: a connected Wi-Fi network wins over an enabled hotspot, which
	 * wins over Wi-Fi merely enabled. Only the hotspot branch sets the start-AP label, and onClick
	 * reads that label back to decide what the button does.
	 */
	final void updateWifiLayout() {
		if (isWifiConnected()) {

			wifiStateImg.setImageResource(R.drawable.wifi_signal_full);
			wifiStateText.setText(wifiUtil.getConnectedSsid());
			apBtnText.setText(getString(R.string.btn_txt_cancel_ap));
		} else if (wifiUtil.isWifiApEnabled()) {
			wifiStateImg.setImageResource(R.drawable.wifi_signal_full);
			wifiStateText.setText(wifiUtil.getWifiApSsid());
			apBtnText.setText(getString(R.string.btn_txt_start_ap));
		} else if (wifiUtil.isWifiEnabled()) {
			wifiStateImg.setImageResource(R.drawable.wifi_disabled);
			wifiStateText.setText(getString(R.string.txt_wifi_disabled));
			apBtnText.setText(getString(R.string.btn_txt_cancel_ap));
		} else {
			wifiStateImg.setImageResource(R.drawable.ic_signal_wifi_off);
			wifiStateText
					.setText(getString(R.string.txt_wifi_not_connected));
			apBtnText.setText(getString(R.string.btn_txt_cancel_ap));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the Wi-Fi change text and the AP button use this activity as their listener; the
		// other views have their own listener objects.
		switch (v.getId()) {
		case R.id.btn_wifi_change:
			wifiUtil.openWifiSettings();
			break;
		case R.id.ap_btn_text:
			// The button's current label serves as its state, compared case-insensitively with the
			// start-AP string. If they match, the label flips to cancel and a refresh thread runs
			// only if the hotspot is on. If not, the open-AP thread runs only if the hotspot is
			// off.
			if (apBtnText.getText().toString()
					.equalsIgnoreCase(getString(R.string.btn_txt_start_ap))) {
				apBtnText.setText(getString(R.string.btn_txt_cancel_ap));

				if (wifiUtil.isWifiApEnabled()) {
					Toast.makeText(this, R.string.toast_close_ap, Toast.LENGTH_LONG)
							.show();
					new WifiRefreshThread(MainConnectionActivity.this).start();
				}

			} else {
				if (!wifiUtil.isWifiApEnabled()) {
					Toast.makeText(this, R.string.toast_open_ap, Toast.LENGTH_LONG).show();
					new WifiUtilThread(MainConnectionActivity.this).start();
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, since Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cm_connection);
		initView(savedInstanceState);
		regReceiver();
	}

	@Override
	protected void onDestroy() {
		// Passing isFinishing tells the manager whether the embedded activities are finishing with
		// this one; it runs before super.onDestroy.
		manager.dispatchDestroy(isFinishing());
		unregisterReceiver(netChangeReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toMainFrame();

		}
		return super.onKeyDown(keyCode, event);
	}

}
