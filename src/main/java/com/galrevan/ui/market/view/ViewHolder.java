/*
 * Caches a screenshot row's ImageView so getView can skip findViewById when the row is reused.
 */
package com.galrevan.ui.market.view;

import android.widget.ImageView;

class ViewHolder {

    ImageView imageView;

    final ScreenshotAdapter adapter;

    ViewHolder(ScreenshotAdapter adapter2) {
        adapter = adapter2;
    }

}
