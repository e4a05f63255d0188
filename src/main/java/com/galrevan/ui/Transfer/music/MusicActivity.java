/*
 * Shows the filtered music list as checkable rows. init wires the adapter and click listener,
 * starts MusicLoadThread to query off the UI thread, and registers MusicSelectReceiver for
 * select-all broadcasts; MusicListUpdater later fills the adapter through handler. The helper
 * classes read and write the package fields directly.
 */
package com.galrevan.ui.Transfer.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

import java.util.ArrayList;

public class MusicActivity extends Activity{
	
	/**
	 * Static count from the last load, set by MusicListUpdater.
	 */
	public static int musicAllNumbers = 0;

	ArrayList<ArrayInfo> musicList = new ArrayList<ArrayInfo>();

	MusicTransferAdapter musicAdapter;
	Handler handler = new Handler();

	ListView musicListView;

	LinearLayout nodata_layout;

	
	private void init(Bundle arg0) {
		nodata_layout=(LinearLayout)findViewById(R.id.nodata_layout);
		musicListView = (ListView) findViewById(R.id.musicList);
		// Created before the load thread starts, since the posted updater calls
		// musicAdapter.addAll.
		musicAdapter = new MusicTransferAdapter(this);
		musicListView.setAdapter(musicAdapter);

		musicListView.setOnItemClickListener(new MusicItemClickListener(this));

		new MusicLoadThread(this).start();/*在后台线程读取音乐列表*/

		IntentFilter filter = new IntentFilter();
		filter.addAction(TransferUtil.selectAllAction);
		filter.addAction(TransferUtil.unselectAllAction);

		registerReceiver(ResourceSelectedAllBroadcastReceiver,filter);/*添加广播，用于接受选择全部的广播*/
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_music_list);
		
		init(arg0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init; the receiver field is built by its initializer
		// before onCreate.
		unregisterReceiver(ResourceSelectedAllBroadcastReceiver);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	

	public BroadcastReceiver ResourceSelectedAllBroadcastReceiver = new MusicSelectReceiver(this);

	Runnable musicRunnable = new MusicListUpdater(this);


}
