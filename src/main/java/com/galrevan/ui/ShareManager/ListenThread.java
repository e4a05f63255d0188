package com.galrevan.ui.ShareManager;

/**
 * The neighbour listen thread class.
 *
 */
class ListenThread extends Thread {
    final NeighbourListener listener;

    ListenThread(final NeighbourListener listenerIn) {
        listener = listenerIn;
    }

    /**
     * Runs doListen on this thread rather than on the caller's.
     */
    @Override
    public void run() {
        listener.doListen();// Listen incoming neighbour event.
    }

}
