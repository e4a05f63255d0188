/*
 * Ends the custom welcome splash by stopping its background. It then goes straight to the main
 * frame unless the first-guide setting is -1; in that case the welcome view animates out and the
 * guide pages open.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.common.utils.AppSettings;

/**
 * Custom WelcomePage Start Progress
 *
 */
class WelcomeCustomStartRunnable implements Runnable {

	final WelcomePageCustom custom;
	WelcomeCustomStartRunnable(WelcomePageCustom custom){
		this.custom = custom;
	}
	
	public void run() {
		custom.bg.stop();
		if (-1 != new AppSettings(custom.context).getFirstGuide()) {
			custom.toMainFrame();
        } else {
        	custom.welcomeView.startAnimation(SetAnimation.setWelcomeGone(custom.welcomeView));
        	custom.guidePage(custom.context, custom.welcomeFrame);
        }
	}
}
