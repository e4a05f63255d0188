/*
 * Settings screen. onCreate loads the layout, and init wires each row to onClick and fills labels
 * from AppSettings, NeighbourUtil and DirectoryManager. init also registers a receiver for
 * update-frequency changes, which onDestroy unregisters. Switch rows store the inverted flag and
 * move their check box only when the store reports success. Frequency rows open RemindAcitvity
 * with the frequency type as an extra. Cache clearing and the download-limit dialog go through
 * SettingFunction, and the dialog calls back refreshMaxNum.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.Remind.RemindAcitvity;
import com.galrevan.ui.ShareManager.NeighbourUtil;

public class SettingActivity extends Activity implements View.OnClickListener,
		MaxNumRefreshListener {

	private RelativeLayout back;
	private TextView titleText;
	private RelativeLayout openWifiMode;
	private RelativeLayout openUSBMode;
	private RelativeLayout storageLocation;
	private RelativeLayout clearCache;
	private RelativeLayout loadingImgs;
	private RelativeLayout maxNum;
	private RelativeLayout selfUpdate;

	private RelativeLayout deviceName;

	// 当前手机名称
	private TextView curDeviceName;
	// 开关按钮
	private CheckBox wifiModeCheck, usbModeCheck, autoUpdateCheck, loadingImgsCheck;
	// 存储位置
	private TextView storageLocationText;
	private TextView maxNumText;
	private RelativeLayout autoUpdate;
	
	private LinearLayout autoUpdateLinear;

	/** 自动更新周期变化的广播接收器 **/
	private BroadcastReceiver updateFrequenceChanged = new UpdateFrequenceReceiver(
			this);

	// 主线程handler
	Handler handler = new SettingHandler(this);

	/**
	 * 初始化页面
	 * */
	private void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getString(R.string.setting_title));

		openWifiMode = (RelativeLayout) findViewById(R.id.open_wifi_mode);
		openUSBMode = (RelativeLayout) findViewById(R.id.open_usb_mode);
		autoUpdate = (RelativeLayout) findViewById(R.id.auto_update);
		selfUpdate = (RelativeLayout) findViewById(R.id.setting_selfupdate);
		storageLocation = (RelativeLayout) findViewById(R.id.storage_location);
		clearCache = (RelativeLayout) findViewById(R.id.clear_cache);
		loadingImgs = (RelativeLayout) findViewById(R.id.setting_loading_imgs);
		maxNum = (RelativeLayout) findViewById(R.id.max_download_num);
		maxNumText = (TextView) findViewById(R.id.max_download_num_text);
		// Shows the stored download limit right away. refreshMaxNum repeats this read after the
		// dialog changes it.
		maxNumText.setText(String.valueOf(new AppSettings(this)
				.getMaxDownloadNum()));

		deviceName = (RelativeLayout) findViewById(R.id.enter_purpose_name);

		openWifiMode.setOnClickListener(this);
		openUSBMode.setOnClickListener(this);
		autoUpdate.setOnClickListener(this);
		selfUpdate.setOnClickListener(this);
		storageLocation.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		loadingImgs.setOnClickListener(this);
		maxNum.setOnClickListener(this);
		deviceName.setOnClickListener(this);

		String DeviceName = NeighbourUtil.getDeviceName(SettingActivity.this);
		curDeviceName = (TextView) findViewById(R.id.current_device_name);
		curDeviceName.setText(DeviceName);

		wifiModeCheck = (CheckBox) findViewById(R.id.open_wifi_mode_check);
		usbModeCheck = (CheckBox) findViewById(R.id.open_usb_mode_check);
		autoUpdateCheck = (CheckBox) findViewById(R.id.open_auto_update_check);
		loadingImgsCheck = (CheckBox) findViewById(R.id.open_auto_loading_imgs_check);

		// Must run after the four check boxes are looked up above, because initCheckBox
		// dereferences them.
		initCheckBox();

		storageLocationText = (TextView) findViewById(R.id.storage_location_text);
		// A null path would leave the label empty rather than fail on setText.
		String path = DirectoryManager.getAppDownloadPath(this, 100L);
		if (path == null) {
			path = "";
		}
		storageLocationText.setText(path);

		// 更新页面上的自动更新周期
		updateFrequenceSetting(SettingFunction.APP_UPDATE_FREQUENCE);
		updateFrequenceSetting(SettingFunction.SELF_UPDATE_FREQUENCE);

		// 注册广播接收器监听自动更新周期变化
		IntentFilter freqIntentFilter = new IntentFilter();
		freqIntentFilter.addAction("on_update_frequence_changed");
		freqIntentFilter.addAction("on_self_update_frequence_changed");
		registerReceiver(updateFrequenceChanged, freqIntentFilter);
	}

	/**
	 * 根据配置文件的值 进行初始化
	 * */
	private void initCheckBox() {
		autoUpdateLinear = (LinearLayout)findViewById(R.id.auto_update_linear);
		AppSettings appSettings = new AppSettings(this);
		// Outside the zh-CN language setting, the auto-update row is hidden and the stored flag is
		// written as false. This happens before the check box reads isAutoUpdate below.
		if (!appSettings.isLanguageZhCN()) {
			autoUpdateLinear.setVisibility(View.GONE);
			appSettings.setAutoUpdate(false);
		} else {
			autoUpdateLinear.setVisibility(View.VISIBLE);
		}
		wifiModeCheck.setChecked(appSettings.isWifiNotification());
		usbModeCheck.setChecked(appSettings.isUsbNotification());
		autoUpdateCheck.setChecked(appSettings.isAutoUpdate());
		loadingImgsCheck.setChecked(appSettings.isLoadingImgs());
	}

	/**
	 * 设置是否自动更新按钮
	 * */
	private void setAutoUpdate() {
		// Reads the current state and asks AppSettings to store its inverse. The box flips only if
		// the write returns true. On failure the box stays as it was and a failure toast shows.
		boolean check = autoUpdateCheck.isChecked();
		if (new AppSettings(this).setAutoUpdate(!check)) {
			autoUpdateCheck.setChecked(!check);
			Toast.makeText(SettingActivity.this, R.string.setting_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SettingActivity.this, R.string.setting_fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 设置是否预加载图片
	 * */
	private void setLoadingImgs() {
		boolean check = loadingImgsCheck.isChecked();
		if (new AppSettings(this).setLoadingImgs(!check)) {
			loadingImgsCheck.setChecked(!check);
			Toast.makeText(SettingActivity.this, R.string.setting_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SettingActivity.this, R.string.setting_fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 设置USB状态通知栏通知提醒
	 * */
	private void setUsbMode() {
		boolean check = usbModeCheck.isChecked();
		if (new AppSettings(this).setUsbNotification(!check)) {
			usbModeCheck.setChecked(!check);
			Toast.makeText(SettingActivity.this, R.string.setting_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SettingActivity.this, R.string.setting_fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 设置WiFi手机通知提醒
	 * */
	private void setWifiMode() {
		boolean check = wifiModeCheck.isChecked();
		if (new AppSettings(this).setWifiNotification(!check)) {
			wifiModeCheck.setChecked(!check);
			Toast.makeText(SettingActivity.this, R.string.setting_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SettingActivity.this, R.string.setting_fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 更新自动更新周期的文字
	 * 
	 * @param type
	 *            周期的类型，包括应用和自身的更新
	 * */
	final void updateFrequenceSetting(int type) {
		AppSettings appSettings = new AppSettings(this);

		int frequncy = 0;
		if (1 == type) {
			frequncy = appSettings.getTimeInterval();
		} else if (2 == type) {
			frequncy = appSettings.getSelfUpdateFrequence();
		}

		String frequencyStr = "";
		switch (frequncy) {
		case 1:
			frequencyStr = getResources().getString(R.string.reminder_day);
			break;
		case 7:
			frequencyStr = getResources().getString(R.string.reminder_weekly);
			break;
		case 30:
			frequencyStr = getResources().getString(R.string.reminder_monthly);
			break;
		case -1:
			frequencyStr = getResources().getString(R.string.reminder_never);
			break;
		default:
			break;
		}
		if (1 == type) {
			TextView automaticUpdateFrequencyText = (TextView) findViewById(R.id.setting_app_update_cycle);
			automaticUpdateFrequencyText.setText(String.format(getResources()
					.getString(R.string.reminder_auto_update), frequencyStr));
		} else if (2 == type) {
			TextView automaticUpdateFrequencyText = (TextView) findViewById(R.id.setting_selfupdate_cycle);
			automaticUpdateFrequencyText.setText(String.format(getResources()
					.getString(R.string.reminder_self_update), frequencyStr));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// 开启WiFi模式
		case R.id.open_wifi_mode:
			setWifiMode();
			break;
		// 开启USB模式
		case R.id.open_usb_mode:
			setUsbMode();
			break;
		// 自动更新
		case R.id.auto_update: {
			Intent intent = new Intent(this, RemindAcitvity.class);
			// The extra value 1 matches APP_UPDATE_FREQUENCE, and 2 below matches
			// SELF_UPDATE_FREQUENCE.
			intent.putExtra("LANUCH_SETTING_REMINDER", 1);
			startActivity(intent);
			break;
		}
		// 本应用自动更新周期
		case R.id.setting_selfupdate: {
			Intent intent = new Intent(this, RemindAcitvity.class);
			intent.putExtra("LANUCH_SETTING_REMINDER", 2);
			startActivity(intent);
			break;
		}
		// 存储位置
		case R.id.storage_location:
			break;
		// 清除缓存
		case R.id.clear_cache:
			SettingFunction.clearCache(this, handler);
			break;
		// 是否预加载图片
		case R.id.setting_loading_imgs:
			setLoadingImgs();
			break;
		// 设置最大下载数
		case R.id.max_download_num:

			// This activity is passed as the MaxNumRefreshListener, so a choice in the dialog ends
			// in refreshMaxNum.
			SettingFunction.getMaxNumDialog(SettingActivity.this, this);
			break;

		// 进入设备列表管理名称选择界面
		case R.id.enter_purpose_name:
			Intent deviceNameIntent = new Intent(SettingActivity.this,
					DeviceNameActivity.class);
			deviceNameIntent.putExtra("device_name_setting", 0);
			startActivity(deviceNameIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView. init runs last
		// because its findViewById calls need the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);

		init();
	}

	@Override
	protected void onDestroy() {
		// 解除注册的广播接收器
		unregisterReceiver(updateFrequenceChanged);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新手机名称
		String DeviceName = NeighbourUtil.getDeviceName(SettingActivity.this);
		curDeviceName.setText(DeviceName);
	}

	@Override
	public void refreshMaxNum() {
		maxNumText.setText(String.valueOf(new AppSettings(this)
				.getMaxDownloadNum()));
	}

}
