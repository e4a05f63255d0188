/*
 * Stand-in for the executor factory of ZXing's Android client, which no registry serves: builds
 * an executor that runs tasks on AsyncTask's thread pool, so several tasks run side by side.
 */
package com.galrevan.coder.core;

import android.os.AsyncTask;

public final class AsyncTaskExecManager {

	public AsyncTaskExecInterface build() {
		return new AsyncTaskExecInterface() {
			@Override
			public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
			}
		};
	}
}
