/*
 * Routes a click on the app detail screen to one action, chosen by the id fixed at construction:
 * open the manager or search screen, run the activity's app action, close the screen, or call the
 * fold or permission handler.
 */
package com.galrevan.ui.market.view;

import com.galrevan.R;

import android.content.Intent;
import android.view.View;

import com.galrevan.ui.market.view.manage.ManagerMainActivity;
import com.galrevan.ui.market.view.search.SearchMainActivity;

class ActionClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    /**
     * Set once in the constructor. It is either a resource view id or one of the plain codes 0, 2,
     * 3 or 4 matched in onClick.
     */
    private int actionId;

    public ActionClickListener(AppDetailActivity ad, int actionId) {
        activity = ad;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {

        // An id that matches no case makes the click do nothing.
        switch (actionId) {
        case R.id.management:
            Intent manager = new Intent(activity, ManagerMainActivity.class);
            activity.startActivity(manager);
            break;
        case R.id.download_application_Button:
            activity.appAction();
            break;
        case 2:
            Intent search = new Intent(activity, SearchMainActivity.class);
            activity.startActivity(search);
            break;
        case 0:
            activity.finish();
            break;
        case 3:
            activity.foldHandle();
            break;
        case 4:
            activity.permissionHandle();
            break;

        }
    }
}
