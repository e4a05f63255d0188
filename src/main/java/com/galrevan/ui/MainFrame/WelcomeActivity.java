/*
 * Fullscreen entry activity that applies the saved language, inflates the welcome layout and hands
 * its two frames to a welcome page. It uses WelcomePage when the language is simplified Chinese
 * and WelcomePageCustom otherwise; both run the splash and first-run guide.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrevan.common.utils.AppSettings;

public class WelcomeActivity extends Activity {

	private void setLanguage() {
		AppSettings appSetting = new AppSettings(this);
		appSetting.initLanguage();
	}

	private void setWelcomePage() {
		LinearLayout welFrame = (LinearLayout) findViewById(R.id.wel_frame);
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.main_frameLayout);
		if (new AppSettings(this).isLanguageZhCN()) {
			new WelcomePage(this, welFrame, mainFrame).welcomPage();
		} else {
			new WelcomePageCustom(this, welFrame, mainFrame).welcomPage();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 全屏显示，隐藏该窗口的状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.welcome_activity);

		// setLanguage runs first because setWelcomePage reads the language setting to decide which
		// page class to use.
		setLanguage();
		setWelcomePage();

	}

	@Override
	public void onDestroy() {

		Log.e("test", "WelcomeActivity onDestroy");

		super.onDestroy();
	}

}
