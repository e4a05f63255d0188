/*
 * Declares the per-item actions a media list screen handles: details, deleting one item or the
 * selection, sharing, and checkbox and text taps.
 */
package com.galrevan.ui.MediaManager.base;

import android.view.View;

public interface MediaOperateInterface {

    public void onDetail(int position);

    public void onDelete();

    public void onDelete(int position);

    public void onShare(int position);

    public void onCheckBoxClick(int position, View view);

    public void onTextClick(int position);
}
