/*
 * Finishes FileReceiveActivity when run; FileReceiveHandler posts it with a 3000 ms delay on its
 * error and cancel paths.
 */
package com.galrevan.ui.ShareManager;

/**
 * Quit runnable.
 *
 */

class QuitRunnable implements Runnable {
    final FileReceiveActivity activity;

    QuitRunnable(final FileReceiveActivity fileReceiveActivity) {
        activity = fileReceiveActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
