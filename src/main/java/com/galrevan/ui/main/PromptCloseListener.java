/*
 * Closes the prompt view: the PC socket thread is stopped first, then promtLayout is hidden.
 */
package com.galrevan.ui.main;

import android.view.View;

import com.galrevan.maindaemon.GalreVanService;

//关闭提示界面listener
class PromptCloseListener implements View.OnClickListener {

	final MainActivity mainActivity;

	PromptCloseListener(MainActivity m) {
		mainActivity = m;
	}

	@Override
	public void onClick(View view) {
		GalreVanService.StopSocketThread(GalreVanService.socketPC);

		mainActivity.promtLayout.setVisibility(View.GONE);
	}

}
