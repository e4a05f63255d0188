/*
 * Runs a one-shot delayed task on a given Handler. start cancels any pending run, creates a
 * TimerStartRunnable once and then reuses it, posts it after the delay and marks the timer
 * started. stop removes the post only while the timer is marked started. setCallback can swap the
 * OnTimerTask at any time.
 */
package com.galrevan.ui.ShareManager;

import android.os.Handler;
import android.util.Log;

public class TimeHandler{
    private Handler handler;
    private TimerStartRunnable timerTask = null;
    OnTimerTask callback;
    boolean timerStart = false;
    
    public TimeHandler(Handler handler, OnTimerTask task){
        this.handler = handler;
        callback = task;
    }
    
    public boolean getTimerState(){
        return timerStart;
    }
    
    public void setCallback(OnTimerTask task){
        callback = task;
    }
    
    public void start(long millis){
        // Cancelling first means a restart replaces the pending run instead of adding a second
        // one.
        stop();
        
        if(timerTask == null){
            timerTask = new TimerStartRunnable(this);
        }
        handler.postDelayed(timerTask, millis);
        Log.i("Test", "name: " + Thread.currentThread().getName() + ", ID: " + Thread.currentThread().getId() + "---Timer start");
        
        timerStart = true;
    }    
    
    public void stop(){
        if(null != timerTask && timerStart){
            timerStart = false;
            
            handler.removeCallbacks(timerTask);
            Log.i("Test", "name: " + Thread.currentThread().getName() + ", ID: " + Thread.currentThread().getId() + "---Timer stop");
        }
    }

    public interface OnTimerTask{
        public void run();
    }
}
