/*
 * Routes clicks on a song row's checkbox, delete, detail, share and title views to the matching
 * call on the adapter's operation interface, passing the row position captured at construction.
 */
package com.galrevan.ui.MediaManager.audio;

import android.view.View;

import com.galrevan.R;

class MusicItemClickListener implements View.OnClickListener {
    final MusicAdapter adapter;
    int position;

    /**
     * 建立新的实例。
     * 
     * @param adapter 所属的适配器
     * @param position 列表位置
     */
    public MusicItemClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so one listener instance can serve every clickable view of a
        // row; unknown ids fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.media_checkbox:
                adapter.moInter.onCheckBoxClick(position, v);
                break;
            case R.id.delete_song:
                adapter.moInter.onDelete(position);
                break;
            case R.id.song_detail:
                adapter.moInter.onDetail(position);
                break;
            case R.id.share_song:
                adapter.moInter.onShare(position);
                break;
            case R.id.song_title:
                adapter.moInter.onTextClick(position);
                break;
            default:
                break;
        }
    }
}
