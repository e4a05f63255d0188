/*
 * Each timer tick decrements DeviceActivity.waitTime and posts the new value as arg1 of a message
 * with what -291 to the activity's handler.
 */
package com.galrevan.ui.ShareManager;

import java.util.TimerTask;

/**
 * Share device wait timer task.
 */
class DeviceWaitTimerTask extends TimerTask {

    final DeviceActivity deviceActivity;

    DeviceWaitTimerTask(final DeviceActivity deviceActivityIn) {
        deviceActivity = deviceActivityIn;
    }

    @Override
    public void run() {
        deviceActivity.waitTime--;
        deviceActivity.handler.obtainMessage(-291,
                deviceActivity.waitTime, 0).sendToTarget();
    }

}
