/*
 * Shows the device's user-installed apps in a grid: onCreate sets a title-less layout, then init
 * binds the adapter and item-click listener, starts a background loading thread and registers a
 * receiver for the select-all and unselect-all broadcasts. onDestroy unregisters that receiver.
 * getAllInstallSofts builds the list of non-system, enabled packages.
 */
package com.galrevan.ui.Transfer.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galrevan.R;
import com.galrevan.ui.Transfer.TransferUtil;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends Activity {
	GridView appGridView ;
	LinearLayout nodata_layout;
	ArrayList<AppInfo> AppList = new ArrayList<AppInfo>();
	AppAdapter appAdapter;
	public static int apkAllNumbers = 0;
	
	/**
     * 获取用户安装且已启用的应用（不含系统应用）
     */
    final ArrayList<AppInfo> getAllInstallSofts() {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		try {
            List<android.content.pm.PackageInfo> packageList = getApplicationContext().getPackageManager().
                    getInstalledPackages(0);
            for ( PackageInfo info : packageList ){
                // A package is kept only when its FLAG_SYSTEM bit is clear and it is enabled; a
                // disabled user app is skipped.
                if ( (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && info.applicationInfo.enabled) {
                	AppInfo appInfo = new AppInfo();
                	appInfo = appInfo.getInfo(this,info);
                	list.add(appInfo);
                }
            }
        }catch (Exception e) {

        }
        return list;
    }
	
	/**
	 * Built during construction, so it posts to the thread that creates the activity.
	 */
	Handler handler = new Handler();
	
	Runnable appRunnable = new AppListRefresher(this);
	
	private void init(Bundle savedInstanceState) {
		nodata_layout = (LinearLayout) this.findViewById(R.id.nodata_notify_layout);
		appGridView = (GridView) findViewById(R.id.app_gridview);
		appAdapter = new AppAdapter(this);
		appGridView.setAdapter(appAdapter);
		appGridView.setOnItemClickListener(new AppItemClickListener(this));
		
		// Started only after the adapter is attached, so the grid exists before loading begins.
		new AppLoadThread(this).start();
		
		IntentFilter intentFilter = new  IntentFilter();
		intentFilter.addAction(TransferUtil.selectAllAction);
		intentFilter.addAction(TransferUtil.unselectAllAction);
		// This registration is paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(ResourceSelectedAllBroadcastReceiver, intentFilter);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置此界面为无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_app_layout);
		init(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(ResourceSelectedAllBroadcastReceiver);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}


	
	/**
	 * Set at construction, so it exists before init registers it.
	 */
	public BroadcastReceiver ResourceSelectedAllBroadcastReceiver = new AppSelectReceiver(this);
}
