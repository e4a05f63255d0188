/*
 * Sizes the skin grid cells from the container, shows the grid and starts the image loading
 * thread.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

/**
 *  Skin Layout Runnable
 */
class SkinLayoutRunnable implements Runnable{
	
	private final View view;
	final SkinAdapter adapter;
	
	SkinLayoutRunnable(SkinAdapter adapter,View view){
		this.adapter = adapter;
		this.view = view;
	}
	
	public void run() {
		// Gives three cells per row, and the height keeps the container's aspect ratio; a 720x1280
		// view gives 240 by 240*1280/720 = 426 after integer division. It reads measured sizes, so
		// it must run after layout.
		adapter.imgWidth = view.getWidth() / 3;
		adapter.imgHeight = adapter.imgWidth * view.getHeight() / view.getWidth();
		adapter.params = new RelativeLayout.LayoutParams(adapter.imgWidth,adapter.imgHeight);
		GridView gridView = (GridView) view.findViewById(R.id.skin_gridView);
		gridView.setVisibility(View.VISIBLE);
		new ImageLoadThread(adapter).start();
	}
}
