/*
 * Shows the list of finished downloads. init builds the adapter, fills it once through
 * DownloadManagerClient, and shows the no-downloads message if it stays empty. init also registers
 * three broadcast receivers, each built with this activity, for download completion, deletion of a
 * downloaded item and package changes; onDestroy unregisters them.
 */
package com.galrevan.ui.market.view.manage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.market.view.base.MKBaseActivity;

public class DownloadedActivity extends MKBaseActivity {

	public static final String    TAG = "DownloadedActivity";
	ListView listView;
	DownloadAdapter adapter;
	LinearLayout netLayout;

	@Override
	public void requestData() {
	}
	
	@Override
	public void onMessage(Message message) {
	}
	
	/*apk改变的广播*/
	BroadcastReceiver apkChangeReceiver = new ApkChangeReceiver(this);
	
	/*删除已下载项目的广播*/
	public BroadcastReceiver downloadedDeletedReceiver = new DeletedAlreadyDownloadedReceiver(this);
	
	/*下载broadcastReceiver*/
	public BroadcastReceiver downloadcompleted_receiver = new DownloadCompleteReceiver(this);
	
	
	/* 初始化试图和数据*/
	private void init( ) {
		
		// The adapter is created and bound to the list before it is filled, so rows added by the
		// client go straight into the bound adapter.
		adapter = new DownloadAdapter(this);

		/*设置无下载项目时的提示*/
		netLayout = (LinearLayout) findViewById(R.id.no_network_info_layout);
		TextView netInfo = (TextView) netLayout.findViewById(R.id.network_info);
		netInfo.setText(getString(R.string.no_downloaded_app));
		
		listView = (ListView) findViewById(R.id.appinfolist);
		listView.setAdapter(adapter);
		
		/*注册接收下载完成的广播*/
		registerReceiver(downloadcompleted_receiver, new IntentFilter("galrevan.intent.action.DOWNLOAD_COMPLETE"));
		
		// Listens for a custom action string, which only matches broadcasts sent with that exact
		// string.
		registerReceiver(downloadedDeletedReceiver, new IntentFilter("deleted_already_downloaded"));

		/*注册应用改变的进路*/
		IntentFilter apkInstallFilter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// not match them.
		apkInstallFilter.addDataScheme("package");
		apkInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		apkInstallFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		apkInstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		registerReceiver(apkChangeReceiver, apkInstallFilter);
		
		/*填充已下载数据,获取client并通过client来填充数据*/
		DownloadManagerClient dmc = DownloadManagerClient.getInstance(this);
		dmc.addAllDataToDownloadedAdapter(this, adapter);
		
		/*无下载项目时的提示*/
		if( adapter.getCount() == 0 ) {
			listView.setVisibility(View.INVISIBLE);
			netLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*去掉标题栏*/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appinfo);
		init();
		
	}
	
	@Override
	protected void onDestroy() {
		// Each receiver was registered in init. unregisterReceiver throws IllegalArgumentException
		// for a receiver that is not registered, so these calls depend on init having run to
		// completion.
		this.unregisterReceiver(downloadcompleted_receiver);
		this.unregisterReceiver(downloadedDeletedReceiver);
		this.unregisterReceiver(apkChangeReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {

		super.onStart();
	}
	
}
