/*
 * Runs one data request off the calling thread: the constructor only stores its arguments, and run
 * passes them unchanged, with the handler, to the controller's requst method.
 */
package com.galrevan.ui.market.handle;

import android.os.Handler;
import android.util.Log;

class DataRequestThread extends Thread {
    private int pageIndex;
    private int pageSize;
    private int requestType;
    private String   requestParam;
    private Object controller;
    private Handler handler;

    public DataRequestThread(Object controller, Handler handler, int requestType, int pageIndex, int pageSize, String requestParam) {
        this.controller = controller;
        this.handler = handler;
        this.requestType = requestType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.requestParam = requestParam;
    }

    @Override
    public void run() {
        // Any exception, including a ClassCastException when controller is not a DataController,
        // is logged and swallowed, so the thread ends quietly.
        try {
            ((DataController) controller).requst(handler, requestType, pageIndex, pageSize, requestParam);
        } catch (Exception e) {
            Log.e("AppStore", e.toString());
            e.printStackTrace();
        }       
    }
}
