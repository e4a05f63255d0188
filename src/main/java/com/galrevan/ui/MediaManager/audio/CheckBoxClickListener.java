/*
 * Forwards a checkbox click on an album row to the adapter's operation interface, together with
 * the row position fixed when the listener was made.
 */
package com.galrevan.ui.MediaManager.audio;

import android.view.View;

import com.galrevan.R;

class CheckBoxClickListener implements View.OnClickListener {
    int position;
    final SpecialAdapter adapter;

    /**
     * 建立新的实例。
     * 
     * @param adapter 所属的适配器
     * @param position 列表位置
     */
    public CheckBoxClickListener(SpecialAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (R.id.media_checkbox == v.getId()) {
            adapter.moInter.onCheckBoxClick(position, v);
        }
    }
}
