/*
 * Shows the document files found under the media directory as a checkable list. init wires the
 * adapter and click listener, then starts DocumentLoadThread, which scans off the UI thread and
 * posts docRunnable back through handler to fill the adapter. A registered DocumentSelectReceiver
 * applies select-all and unselect-all broadcasts to that same adapter. The helper classes read and
 * write the package fields directly.
 */
package com.galrevan.ui.Transfer.doc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

import java.io.File;
import java.util.ArrayList;

public class DocumentActivity extends Activity{
	
	/**
	 * Static, so it keeps the count from the last load; set by DocumentListUpdater.
	 */
	public static int docAllNumbers = 0;

	ArrayList<ArrayInfo> docList = new ArrayList<ArrayInfo>();

	DocumentTransferAdapter docAdapter;
	Handler handler = new Handler();

	ListView docListView;

	LinearLayout nodata_layout;

	private RelativeLayout docPromptLayout;
	private TextView prompt;

	
	private void init(Bundle arg0) {
		
		// 缓存路径提示
		docPromptLayout = (RelativeLayout) findViewById(R.id.doc_hint_choose_file_RelativeLayout);
		prompt = (TextView) findViewById(R.id.sdcard_cached_document_textView);
		// A null directory hides the cache-path hint; otherwise the hint names the directory's
		// Document subfolder.
		File cacheDir = DirectoryManager.createMediaDirs(this);
		if(cacheDir == null){
			docPromptLayout.setVisibility(View.GONE);
		}else{
			String documentDir = cacheDir.toString() + "/" + "Document";
			prompt.setText(String.format(getResources().getString(R.string.transfer_sdcard_cache_hint),documentDir));
		}
		
		nodata_layout=(LinearLayout)findViewById(R.id.nodata_layout);

		docListView = (ListView) findViewById(R.id.documentList);
		// The adapter must exist before the load thread starts, since the posted updater calls
		// docAdapter.addAll.
		docAdapter = new DocumentTransferAdapter(this);
		docListView.setAdapter(docAdapter);

		docListView.setOnItemClickListener(new DocumentItemClickListener(this));

		new DocumentLoadThread(this).start();/*在后台线程读取文档列表*/

		IntentFilter filter = new IntentFilter();
		filter.addAction(TransferUtil.selectAllAction);
		filter.addAction(TransferUtil.unselectAllAction);

		// Unregistered in onDestroy; the receiver field is built by its initializer before
		// onCreate runs.
		registerReceiver(ResourceSelectedAllBroadcastReceiver,filter);/*添加广播，用于接受选择全部的广播*/
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_document_list);
		init(arg0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ResourceSelectedAllBroadcastReceiver);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	

	public BroadcastReceiver ResourceSelectedAllBroadcastReceiver = new DocumentSelectReceiver(this);

	Runnable docRunnable = new DocumentListUpdater(this);


}
