/*
 * Stand-in for the executor interface of ZXing's Android client (com.google.zxing.client.android
 * .common.executor), which no registry serves: runs an AsyncTask.
 */
package com.galrevan.coder.core;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {

	<T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
