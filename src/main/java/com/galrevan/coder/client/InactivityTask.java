/*
 * Waits five minutes (5 * 60 * 1000 = 300000 ms) on a background thread, then finishes the timer's
 * activity; an interrupt from cancel(true) ends it without finishing anything.
 */
package com.galrevan.coder.client;

import android.os.AsyncTask;
import android.util.Log;

final class InactivityTask extends AsyncTask<Object,Object,Object> {
	
	final InactivityTimer timer;
	
	InactivityTask(InactivityTimer timer) { this.timer = timer; }
	
	@Override
	protected Object doInBackground(Object... objects) {
	      try {
	        Thread.sleep(5 * 60 * 1000L);
	        Log.i(InactivityTimer.TAG, "Finishing activity due to inactivity");
	        timer.activity.finish();
	      } catch (InterruptedException e) {
	        // continue without killing
	      }
	      return null;
	}

}
