/*
 * Timer tick for the receive screen. It decrements FileReceiveActivity.waitTime on the timer's
 * thread and posts the new value as arg1 of message 1. FileReceiveHandler uses that value to
 * update the countdown or to exit when it reaches zero.
 */
package com.galrevan.ui.ShareManager;

import android.util.Log;

import java.util.TimerTask;

/**
 * Wait time update task.
 *
 */

class WaitTimeUpdateTask extends TimerTask {

    final FileReceiveActivity activity;

    WaitTimeUpdateTask(final FileReceiveActivity fileReceiveActivity) {
        activity = fileReceiveActivity;
    }

    @Override
    public void run() {
        activity.waitTime--;
        activity.handler.obtainMessage(1,
                activity.waitTime, 0).sendToTarget();

        Log.i("ReceiveMedia", "-----UpdateTime---UpdateTime---waitTime=" + activity.waitTime);
    }

}
