/*
 * Turns each TransferListener progress callback into a string packed from index, count and
 * progress by NeighbourDataPack. It passes that string, with the IP and the separate file name, to
 * NeighbourListener.setProgress.
 */
package com.galrevan.ui.ShareManager;

import android.util.Log;

import com.galrevan.common.ftp.TransferListener;

/**
 * Transfer file progress listener.
 *
 */

class TransferProgressListener implements TransferListener {

    final NeighbourListener listener;

    TransferProgressListener(final NeighbourListener neighbourListener) {
        listener = neighbourListener;
    }

    @Override
    public void onProgress(final String ip, final String fileName, final int index, final int count,
            final long progress) {
        Log.i("Test", "[Listener]:: transfer progress: " + progress);
        final String data = NeighbourDataPack.packTransferProgress(index, count, progress);
        this.listener.setProgress(ip, fileName, data);
    }

}
