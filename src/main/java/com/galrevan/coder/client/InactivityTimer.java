/*
 * Finishes an activity after five minutes without a reset by running one InactivityTask at a time
 * on an executor. resetTimer cancels any pending task before scheduling a new one. cancelTask
 * interrupts the task's sleep, so the task ends without finishing the activity. start registers a
 * battery-change receiver and restarts the countdown, and stop cancels the countdown and
 * unregisters that receiver.
 */
package com.galrevan.coder.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.galrevan.coder.core.AsyncTaskExecInterface;
import com.galrevan.coder.core.AsyncTaskExecManager;

/**
 * Finishes an activity after a period of inactivity.
 */
final class InactivityTimer {
  static final String TAG = InactivityTimer.class.getSimpleName();
  final Activity activity;

  private final BroadcastReceiver batteryReceiver;
  private InactivityTask task;
  private final AsyncTaskExecInterface executor;

  InactivityTimer(Activity activity) {
    this.activity = activity;
    executor = new AsyncTaskExecManager().build();
    batteryReceiver = new PowerStatusReceiver(this);
    resetTimer();
  }

  final synchronized void cancelTask() {
    if (task != null) {
      task.cancel(true);
      task = null;
    }
  }

  /**
   * Synchronized with cancelTask, so concurrent resets cannot leave two tasks counting down at
   * once.
   */
  synchronized void resetTimer() {
    cancelTask();
    task = new InactivityTask(this);
    executor.execute(task);
  }

  public void stop() {
    cancelTask();
    // unregisterReceiver throws IllegalArgumentException if start never registered the receiver,
    // so stop must follow a start.
    activity.unregisterReceiver(batteryReceiver);
  }

  public void start() {
    activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    resetTimer();
  }

  void cancelTimer() {
    cancelTask();
  }
}
