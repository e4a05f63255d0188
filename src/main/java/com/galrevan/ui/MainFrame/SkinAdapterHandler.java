/*
 * Refreshes the skin grid on every message. Message 1, sent by CheckStateThread after a selection,
 * also shows a short notice, while ImageLoadThread's message 0 only redraws.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * SkinAdapter Handler
 */
class SkinAdapterHandler extends Handler{
	
	final SkinAdapter adapter;
	
	SkinAdapterHandler(SkinAdapter adapter){
		this.adapter = adapter;
	}
	
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		if(msg.what==1)
		Toast.makeText(adapter.context, R.string.settings_public_text, Toast.LENGTH_SHORT).show();
		super.handleMessage(msg);
	}
	
}
