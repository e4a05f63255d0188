/*
 * Loads the album screen's 86 by 86 cover in the background from the first track and posts it to
 * the activity's handler as what 1.
 */
package com.galrevan.ui.MediaManager.audio;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.galrevan.ui.MediaManager.ArrayInfo;

class CoverLoadThread extends Thread {
    final SpecialActivity activity;

    CoverLoadThread(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Drawable drawable;
        ArrayInfo info = activity.data.get(0);
        String albumName = info.getAlbumId();
        String uri = info.getAlbumArt(activity, albumName);
        // No cover path means no message, so the cover view keeps its current image.
        if (uri != null && !"".equals(uri)) {
            drawable = info.getImage(uri, 86, 86);
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = drawable;
            activity.handler.sendMessage(msg);
        }
    }

}
