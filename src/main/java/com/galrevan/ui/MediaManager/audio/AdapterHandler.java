/*
 * Any message, whatever its what value, makes the album adapter redraw its rows on the thread that
 * owns this handler.
 */
package com.galrevan.ui.MediaManager.audio;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
    final SpecialAdapter adapter;

    AdapterHandler(SpecialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }

}
