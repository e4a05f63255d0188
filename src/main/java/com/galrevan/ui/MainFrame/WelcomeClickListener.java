package com.galrevan.ui.MainFrame;

import android.view.View;

/**
 * Welcome Click Listener
 *
 */
class WelcomeClickListener implements View.OnClickListener{

	final WelcomePage page;
	
	WelcomeClickListener(WelcomePage page){
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		// Disabled so repeated taps do nothing while the guide layout is hidden. Like reaching the
		// last guide page, it skips to the device name view.
		page.guideStart.setClickable(false);
		page.guideLayout.setVisibility(View.GONE);
		page.initDeviceName(page.context, page.mainFrameView);
	}
}
