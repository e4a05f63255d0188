/*
 * Worker that fills the skin adapter. It builds the image list and check states, then decodes each
 * image at the adapter's cell size and sends message 0 after each one, so the grid refreshes as
 * images arrive.
 */
package com.galrevan.ui.MainFrame;

import android.graphics.drawable.Drawable;

/**
 * Image Load Thread
 */
class ImageLoadThread extends Thread {
	
	final SkinAdapter adapter;
	
	ImageLoadThread(SkinAdapter adapter){
		this.adapter = adapter;
	}

	public void run() {
		adapter.initImgs();
		adapter.initCheckStates();
		int length = adapter.imgs.length;
		int i;
		for(i=0;i<length;i++){
			Drawable bitmap = MainFrameBgManage.readBitmap(adapter.context,adapter.imgs[i],adapter.imgWidth,adapter.imgHeight);
			adapter.images.put(i, bitmap);
			adapter.handler.sendEmptyMessage(0);
		}
	}

}
