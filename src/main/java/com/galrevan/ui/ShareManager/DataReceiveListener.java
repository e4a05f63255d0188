/*
 * Bridges DataListener to NeighbourListener: each received data string is passed, with the sender
 * IP, to a new DataReceiveThread, so NeighbourListener.handle runs off the callback's thread.
 */
package com.galrevan.ui.ShareManager;

import android.util.Log;

import com.galrevan.common.ftp.DataListener;

/**
 * Data receive listener.
 *
 */

class DataReceiveListener implements DataListener {

    final NeighbourListener listener;

    DataReceiveListener(final NeighbourListener neighbourListener) {
        listener = neighbourListener;
    }

    @Override
    public void onData(final String ip, final String data) {
        Log.i("Test", "[Listener]:: receive data from: " + ip);
        new DataReceiveThread(this.listener, ip, data).start();
    }

}
