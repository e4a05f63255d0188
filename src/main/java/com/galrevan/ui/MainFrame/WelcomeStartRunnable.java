/*
 * Ends the welcome splash by stopping the background. It then opens the main frame unless the
 * first-guide setting is -1; in that case the welcome view animates out and the guide pages are
 * shown.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.common.utils.AppSettings;

class WelcomeStartRunnable implements Runnable {

	final WelcomePage page;
	WelcomeStartRunnable(WelcomePage page){
		this.page = page;
	}
	
	public void run() {
		page.bg.stop();
		if (-1 != new AppSettings(page.context).getFirstGuide()) {
			page.toMainFrame();
        } else {
        	page.welcomeView.startAnimation(SetAnimation.setWelcomeGone(page.welcomeView));
        	page.guidePage(page.context, page.welcomeFrame);
        }
	}
}
