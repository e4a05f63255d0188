/*
 * Closes the app category page.
 */
package com.galrevan.ui.market.view.category;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final AppCategoryActivity activity;

    CloseClickListener(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
