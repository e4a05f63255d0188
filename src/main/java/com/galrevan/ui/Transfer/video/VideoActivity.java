/*
 * Shows the phone's videos in a selectable list for transfer. Setup wires the adapter and click
 * listener and starts a background thread that loads the video list. It also registers a receiver
 * for the select-all and unselect-all broadcasts, which onDestroy unregisters. When loading
 * finishes, the thread posts videoRunnable through the handler, so the adapter is filled through
 * the activity's handler.
 */
package com.galrevan.ui.Transfer.video;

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

public class VideoActivity extends Activity {
	/**
	 * Static, so the loaded-video count set by the update runnable is shared by every instance.
	 */
	public static int videoAllNumbers = 0;
	ListView videoListView;
	ArrayList<ArrayInfo> VideoList = new ArrayList<ArrayInfo>();
	VideoTransferAdapter videoAdapter;
	Handler handler = new Handler();
	LinearLayout nodata_layout;
	Runnable videoRunnable = new VideoUpdateRunnable(this);

	private void init(Bundle savedInstanceState) {
		nodata_layout = (LinearLayout) findViewById(R.id.phone_panel_local_movie_tv);
		videoListView = (ListView) findViewById(R.id.transfermgr_videolv);
		videoAdapter = new VideoTransferAdapter(this);
		videoListView.setAdapter(videoAdapter);
		videoListView.setOnItemClickListener(new VideoItemClickListener(this));
		VideoLoadThread lt = new VideoLoadThread(this);
		lt.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TransferUtil.selectAllAction);
		filter.addAction(TransferUtil.unselectAllAction);
		registerReceiver(ResourceSelectedAllBroadcastReceiver, filter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_video);
		init(savedInstanceState);
	}

	/**
	 * Built during field initialisation, before onCreate, so init registers the same object that
	 * onDestroy unregisters.
	 */
	public BroadcastReceiver ResourceSelectedAllBroadcastReceiver = new VideoSelectAllReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(ResourceSelectedAllBroadcastReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
