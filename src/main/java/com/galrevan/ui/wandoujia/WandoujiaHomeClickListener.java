/*
 * Closes WandoujiaActivity when the header's home area is tapped.
 */
package com.galrevan.ui.wandoujia;

import android.view.View;

class WandoujiaHomeClickListener implements View.OnClickListener {

    final WandoujiaActivity activity;

    WandoujiaHomeClickListener(WandoujiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
