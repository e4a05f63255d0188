package com.galrevan.ui.RemoteManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;

/**
 * functions : implement encoding mode choose, utf8 or gbk
 * 
 */
public class EncodingSelectActivity extends Activity {

	RelativeLayout utf8SettingLayout;
	RelativeLayout gbkSettingLayout;
	TextView ensure;
	TextView cancel;
	CheckBox utf8CheckBox;
	CheckBox gbkCheckBox;

	/*
	 * function: when encoding select activity is active, invoke this function
	 * 
	 * @para: Bundle savedInstanceState return: void
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ftp_setting_encode);
		init();
	}

	/*
	 * function: init encoding select activity, including UI and relative params
	 * 
	 * @para: void
	 * 
	 * return: void
	 */
	public void init() {
		utf8CheckBox = (CheckBox) findViewById(R.id.utf8Choose);
		gbkCheckBox = (CheckBox) findViewById(R.id.gbkChoose);

		// Both checkboxes must be looked up before initCheckBox sets their state.
		initCheckBox();

		utf8SettingLayout = (RelativeLayout) findViewById(R.id.utf8Setting);
		utf8SettingLayout.setOnClickListener(new Utf8CheckListener(this));
		gbkSettingLayout = (RelativeLayout) findViewById(R.id.gbkSetting);
		gbkSettingLayout.setOnClickListener(new GbkCheckListener(this));

		ensure = (TextView) findViewById(R.id.ensureForSetting);
		ensure.setOnClickListener(new EncodingConfirmListener(this));

		cancel = (TextView) findViewById(R.id.cancelForSetting);
		cancel.setOnClickListener(new EncodingCancelListener(this));
	}

	/*
	 * funtion: init encoding select checkbox's state
	 * 
	 * @para: void
	 * 
	 * return : void
	 */
	public void initCheckBox() {
		// Only a stored encoding ending in "UTF-8" checks the UTF-8 box. Any other value checks
		// GBK, so exactly one box is checked at a time.
		Boolean flag = true;
		FtpUtil ftpUtil = new FtpUtil(this);
		if (ftpUtil.getftpEncode().endsWith("UTF-8")) {
			flag = true;
		} else {
			flag = false;
		}

		utf8CheckBox.setChecked(flag);
		gbkCheckBox.setChecked(!flag);
	}
}
