/*
 * Invite-friends hub that offers several ways to pass the app on. init titles the screen, makes
 * this activity the click listener for the back, Bluetooth, Wi-Fi and SMS rows, hides the SMS and
 * social-share rows when the invite setting is off, and fills a share blurb with the app name.
 * onClick then finishes the screen, opens BluetoothActivity, opens WifiActivity with the installed
 * APK as a share stream, or opens a messaging app with preset text.
 */
package com.galrevan.ui.ShareManager.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;

import java.io.File;

/**
 * @ClassName: InviteActivity
 * @Description: 邀请好友主页面
 * 
 */
public class InviteActivity extends Activity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invite);
		init();
	}

	/**
	 * @Title: getSelfAppDir
	 * @Description: 获取APK安装路径
	 */
	private String getSelfAppDir() {
		// Stays null when the package lookup throws.
		String appPath = null;
		try {
			appPath = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.publicSourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appPath;
	}

	private void init() {

		TextView titleView = (TextView) findViewById(R.id.common_title);
		titleView.setText(getString(R.string.invite_friends));
		titleView.setTextSize(16);

		RelativeLayout inviteBySMSRL = (RelativeLayout) findViewById(R.id.invite_by_sms_layout_id);// 短信
		View[] inviteViews = new View[] { (RelativeLayout) findViewById(R.id.back_layout_id), /* 返回 */
		(RelativeLayout) findViewById(R.id.invite_by_bluetooth_layout_id), /* 蓝牙 */
		(RelativeLayout) findViewById(R.id.invite_by_wifi_layout_id), /* WiFi */
		inviteBySMSRL, };/* 短信 */
		for (View item : inviteViews) {
			item.setOnClickListener(this);
		}

		// 是否开放邀请好友入口
		boolean isInviteOpen = new AppSettings(InviteActivity.this).isInviteOpen();

		// Only visibility changes here; the SMS row keeps the click listener registered above.
		if (!isInviteOpen) {
			/* 短信 */
			inviteBySMSRL.setVisibility(View.GONE);
			/* 微信 */
			((RelativeLayout) findViewById(R.id.share_to_weichat_layout_id)).setVisibility(View.GONE);
			/* 微信朋友圈 */
			((RelativeLayout) findViewById(R.id.share_to_wxpyq_layout_id)).setVisibility(View.GONE);
			/* 微博 */
			((LinearLayout) findViewById(R.id.ll_share_sina_layout_id)).setVisibility(View.GONE);
		}

		TextView appNameAndDesc = (TextView) findViewById(R.id.app_name_and_desc);
		String galrevan = getString(R.string.app_name);
		// The format string gets the app name twice; the result is converted from full-width to
		// half-width before it is parsed as HTML, and the movement method makes its links
		// tappable.
		appNameAndDesc.setText(Html.fromHtml(fullToHalfChange(String.format(getString(R.string.share_text), galrevan, galrevan))));
		appNameAndDesc.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * @Title: fullToHalfChange
	 * @Description: 全角转半角
	 */
	public static String fullToHalfChange(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The full-width space 12288 lies outside the shifted range below, so it is mapped to
			// the ASCII space 32 on its own.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281 to 65374 shift down by 65248 to 33 to 126; for example,
			// full-width A at 65313 becomes 65. Every other character passes through unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/*
	 * 短信
	 */
	public void inviteBySms(Context context, String smsBody) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type aims the view intent at a messaging app, and sms_body pre-fills the
		// message text.
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 返回
		case R.id.back_layout_id:
			finish();
			break;
		// WIFi
		case R.id.invite_by_wifi_layout_id:
			String apkPath = getSelfAppDir();
			Uri uri = Uri.fromFile(new File(apkPath));
			Intent intent = new Intent(InviteActivity.this, WifiActivity.class);
			// The intent has the same shape as a share intent: ACTION_SEND carries the APK as
			// EXTRA_STREAM. The extra WIFI_INVITE_SHARE_GALREVAN then marks it as an invite.
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(WifiActivity.WIFI_INVITE_SHARE_GALREVAN, WifiActivity.WIFI_INVITE_SHARE_VALUE);
			startActivity(intent);
			break;
		// 蓝牙
		case R.id.invite_by_bluetooth_layout_id:
			startActivity(new Intent(InviteActivity.this, BluetoothActivity.class));
			break;
		// 短信
		case R.id.invite_by_sms_layout_id:
			// The preset text is formatted with the app name as its only argument.
			String content = String.format(getString(R.string.preset_share), getString(R.string.app_name));
			inviteBySms(InviteActivity.this, content);
			break;
		default:
			break;
		}
	}
}
