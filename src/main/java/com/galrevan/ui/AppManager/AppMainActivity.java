/*
 * Builds the app manager's tabs: installed, move to SD, and an update tab placed between them only
 * when AppSettings reports Chinese language support. That same support flag goes to the installed
 * and move activities as an extra. After the tabs are added, every tab is selected once before the
 * visible one is chosen, so each tab's activity is started up front. Other screens change tab
 * labels through the three setter methods.
 */
package com.galrevan.ui.AppManager;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;

/**
 * 功能说明：应用管理主要的activity界面
 */
public class AppMainActivity extends TabActivity {
	
	public static final String APP_MANAGER_CURRENT_TAB = "APP_MANAGER_CURRENT_TAB";
	public static final String ON_IGNORE_COUNT_CHANGE = "on_ignore_count_change";
	private TabHost tabHost;
	/**
	 * viewUpdate stays null when the update tab is not added, so setUpdateViewText may only be
	 * called when CN is supported.
	 */
	private View viewInstalled,viewUpdate,viewMove;
	private final int INSTALLED_FRONT = 0;
	public static final String IS_SUPPORT_CN = "IS_SUPPORT_CN";
	
	public static final int APP_UPDATE_ID = 16;
	public static final int APP_DETAIL_ID = 17; 
	
	private View getView(final String textTip){
		
		View v = getLayoutInflater().inflate(
				R.layout.app_manager_title_bg, null);
		TextView textView = (TextView) v.findViewById(R.id.app_manager_tab_text);
		textView.setText(textTip);
		return v;
	}
	
	public void initAppManagerTab()
	{
		Intent intent;
		boolean isSupportCN = new AppSettings(this).isLanguageZhCN();
		tabHost =  getTabHost();
		
		//已安装应用
		TabHost.TabSpec installedApp = tabHost.newTabSpec("installed");
		viewInstalled = getView(getString(R.string.installed));
		installedApp.setIndicator(viewInstalled);
		intent = new Intent(this , AppInstalledActivity.class);
		intent.putExtra(IS_SUPPORT_CN, isSupportCN);
		installedApp.setContent(intent);
		tabHost.addTab(installedApp);

		//是否支持更新
		if(isSupportCN){
			//更新应用
			TabHost.TabSpec updateApp = tabHost.newTabSpec("update");
			viewUpdate = getView(getString(R.string.update_application));
			updateApp.setIndicator(viewUpdate);
			intent = new Intent(this , AppUpdateActivity.class);
			updateApp.setContent(intent);
			tabHost.addTab(updateApp);
		}
		
		//移动到SD卡
		TabHost.TabSpec moveToSDApp = tabHost.newTabSpec("move");
		viewMove = getView(getString(R.string.move_app));
		moveToSDApp.setIndicator(viewMove);
		intent = new Intent(this , AppMoveActivity.class);
		intent.putExtra(IS_SUPPORT_CN, isSupportCN);
		moveToSDApp.setContent(intent);
		tabHost.addTab(moveToSDApp);
		
		// With the update tab the indexes are 0 installed, 1 update, 2 move; without it they are 0
		// installed, 1 move.
		if (isSupportCN) {
			setTabOrder();
		} else {
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_manager_layout_main);
		initAppManagerTab();
	}
	
	private void setTabOrder() {
		// The extra defaults to INSTALLED_FRONT (0); any other value ends on tab 1, the update
		// tab.
		if (getIntent().getIntExtra(APP_MANAGER_CURRENT_TAB, INSTALLED_FRONT) == INSTALLED_FRONT) {
			tabHost.setCurrentTab(2);
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(2);
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(1);
		}
	}

	public void setInstalledViewText(String info){
		// Each setter replaces the text of the label that getView inflated for its tab.
		TextView tv = (TextView)viewInstalled.findViewById(R.id.app_manager_tab_text);
		tv.setText(info);
	}
	
	public void setMoveViewText(String info){
		TextView tv = (TextView)viewMove.findViewById(R.id.app_manager_tab_text);
		tv.setText(info);
	}
	
	public void setUpdateViewText(String info){
		TextView tv = (TextView)viewUpdate.findViewById(R.id.app_manager_tab_text);
		tv.setText(info);
	}
	
	

}
