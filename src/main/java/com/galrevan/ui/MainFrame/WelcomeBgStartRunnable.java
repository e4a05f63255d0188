/*
 * Runnable that starts the welcome page's background when it runs.
 */
package com.galrevan.ui.MainFrame;

class WelcomeBgStartRunnable implements Runnable {

	final WelcomePage page;

	WelcomeBgStartRunnable(WelcomePage page) {
		this.page = page;
	}

	public void run() {
		page.bg.start();
	}
}
