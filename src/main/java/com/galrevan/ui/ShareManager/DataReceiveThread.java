/*
 * Runs one NeighbourListener.handle call on its own thread, passing the sender IP (kept as
 * deviceId) and the raw data string given at construction.
 */
package com.galrevan.ui.ShareManager;

/**
 * DataReceiveThread class to handle received data.
 *
 */

class DataReceiveThread extends Thread {
    final NeighbourListener listener;
    String deviceId = null;
    String data = null;

    public DataReceiveThread(final NeighbourListener listenerIn, final String ipIn, final String dataIn) {
        listener = listenerIn;
        data = dataIn;
        deviceId = ipIn;
    }

    @Override
    public void run() {
        listener.handle(deviceId, data);
    }
}
