/*
 * Handles the album screen's messages on the handler's thread: what 1 carries a loaded cover, and
 * any other value marks a finished delete.
 */
package com.galrevan.ui.MediaManager.audio;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class SpecialHandler extends Handler {
    final SpecialActivity activity;

    SpecialHandler(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Drawable drawable;
        switch (msg.what) {
            case 1:
                drawable = (Drawable) msg.obj;
                // A null cover leaves the current image in place.
                if (drawable != null) {
                    activity.specialCover.setImageDrawable(drawable);
                }
                break;
            default:
                activity.musicAdapter.updateAfterDeleted(activity.deleteMusicData);
                if (activity.deletDialog != null) {
                    activity.deletDialog.dismiss();
                }
                // Deleting the album's last track leaves nothing to show, so the screen closes.
                if (activity.musicAdapter.getCount() == 0) {
                    activity.finish();
                }
                break;
        }

    }

}
