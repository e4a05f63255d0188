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
		// Disabled so repeated taps do nothing while the guide layout is hidden.
		page.guideStart.setClickable(false);
		page.guideLayout.setVisibility(View.GONE);
	}
}
