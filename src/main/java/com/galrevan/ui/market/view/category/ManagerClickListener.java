/*
 * Opens the manager page from the app category screen.
 */
package com.galrevan.ui.market.view.category;

import android.content.Intent;
import android.view.View;

import com.galrevan.ui.market.view.manage.ManagerMainActivity;

class ManagerClickListener implements View.OnClickListener{
	final AppCategoryActivity activity;

    ManagerClickListener(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onClick(View v) {
		// The manager page is started as a new activity and no result is expected from it.
		Intent intent = new Intent(activity,ManagerMainActivity.class);
		activity.startActivity(intent);
	}	
}
