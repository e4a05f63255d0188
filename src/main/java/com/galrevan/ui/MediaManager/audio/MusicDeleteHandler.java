/*
 * Finishes a music delete on the handler's thread: any message refreshes the activity's lists,
 * then closes the delete dialog if one exists.
 */
package com.galrevan.ui.MediaManager.audio;

import android.os.Handler;
import android.os.Message;

class MusicDeleteHandler extends Handler {
    final MusicManagerActivity activity;

    MusicDeleteHandler(MusicManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateUIAfterDelete();
        if (activity.deletDialog != null) {
            activity.deletDialog.dismiss();
        }
    }
}
