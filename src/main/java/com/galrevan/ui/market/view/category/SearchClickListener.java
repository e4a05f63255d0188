/*
 * Opens the search page from the app category screen.
 */
package com.galrevan.ui.market.view.category;

import android.content.Intent;
import android.view.View;

import com.galrevan.ui.market.view.search.SearchMainActivity;

class SearchClickListener implements View.OnClickListener{
	
	final AppCategoryActivity activity;

    SearchClickListener(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onClick(View arg0) {
		// The search page is started as a new activity and no result is expected from it.
		Intent intent=new Intent(activity, SearchMainActivity.class);
		activity.startActivity(intent);
	}
}
