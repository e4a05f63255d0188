/*
 * Loads one album's 60 by 60 cover on a background thread from its first track and records it in
 * the adapter's image map.
 */
package com.galrevan.ui.MediaManager.audio;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.MediaManager.ArrayInfo;

class AlbumImageThread extends Thread {
    private final int position;
    final SpecialAdapter adapter;

    AlbumImageThread(SpecialAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        ArrayInfo info = adapter.data.get(position).get(0);
        String album = info.getAlbumId();
        String uri = info.getAlbumArt(adapter.context, album);
        Drawable drawable = info.getImage(uri, 60, 60);
        // The entry is stored even when null, so a later containsKey check treats the album as
        // done; only a real image triggers a redraw.
        adapter.albumImg.put(adapter.data.get(position), drawable);
        if (drawable != null) {
            adapter.handler.sendEmptyMessage(0);
        }
    }

}
