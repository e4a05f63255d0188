/*
 * Screen that lets the user send this app's own installed APK over Bluetooth. onCreate drops the
 * title bar, inflates the layout and runs init, which themes the animation image and makes this
 * activity the click listener for the back row and the invite button. Pressing invite looks up the
 * APK path from the package manager and, when it is found, hands it to MediaFunction.shareAppFile;
 * pressing back closes the screen.
 */
package com.galrevan.ui.ShareManager.invite;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MediaManager.MediaFunction;

public class BluetoothActivity extends Activity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bluetooth);
		init();
	}

	/**
	 * @Title: getSelfAppDir
	 * @Description: 获取APK安装路径
	 */
	private String getSelfAppDir() {
		// Stays null when the package lookup throws, so callers must check it before use.
		String appPath = null;
		try {
			appPath = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.publicSourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appPath;
	}

	@SuppressWarnings("deprecation")
	private void init() {
		TextView titleView = (TextView) findViewById(R.id.common_title);
		titleView.setText(getString(R.string.invite_by_bluetooth));
		titleView.setTextSize(16);

		boolean isLightTheme = false;
		AppSettings appSettings = new AppSettings(BluetoothActivity.this);
		if (appSettings.isLightTheme()) {
			// 淡色主题
			isLightTheme = true;
		}
		ImageView imageView = (ImageView) findViewById(R.id.bluetooth_anim_image);
		int imageid = 0;
		// A light theme selects the light artwork; any other theme falls back to the deep one.
		if (isLightTheme) {
			imageid = R.drawable.art_bluetooth_light;
		} else {
			imageid = R.drawable.art_bluetooth_deep;
		}
		imageView.setBackgroundResource(imageid);
		// Both the back row and the invite button route to onClick, which tells them apart by view
		// id.
		View[] backView = new View[] { (RelativeLayout) findViewById(R.id.back_layout_id), (Button) findViewById(R.id.bluetooth_invite_btn) };
		for (View item : backView) {
			item.setOnClickListener(this);
		}

		TextView deviceText = (TextView) findViewById(R.id.tv_device);
		deviceText.setText(Html.fromHtml(getString(R.string.please_open_your_bluetooth)));

		TextView inviteText = (TextView) findViewById(R.id.bluetooth_invite_text);
		inviteText.setText(Html.fromHtml(getString(R.string.love_drama)));
	}

	/*
	 * 蓝牙传送文件
	 */
	public void inviteByBluetooth() {
		final String apkPath = getSelfAppDir();
		// When the path lookup failed, nothing is shared and the click does nothing.
		if (apkPath != null) {
			MediaFunction.shareAppFile(BluetoothActivity.this, apkPath);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout_id:
			finish();
			break;
		case R.id.bluetooth_invite_btn:
			inviteByBluetooth();
			break;
		default:
			break;
		}
	}

}
