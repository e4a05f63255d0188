package com.galrevan.ui.MainFrame;

/**
 * Custom Welcome Page Background Start Progress
 *
 */
class WelcomeCustomBgRunnable implements Runnable {

	final WelcomePageCustom custom;

	WelcomeCustomBgRunnable(WelcomePageCustom custom) {
		this.custom = custom;
	}

	public void run() {
		// Starts the custom welcome background; WelcomeCustomStartRunnable stops it again.
		custom.bg.start();
	}
}
