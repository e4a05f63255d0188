/*
 * Builds the installed-app list off the main thread, then posts the activity's appRunnable to its
 * handler.
 */
package com.galrevan.ui.Transfer.app;

class AppLoadThread extends Thread {
    final AppActivity activity;

    AppLoadThread(AppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.AppList = activity.getAllInstallSofts();
        activity.handler.post(activity.appRunnable);
    }
}
