/*
 * Opens the app list of a tapped game category, passing its "id" and "name" values and type "1".
 */
package com.galrevan.ui.market.view.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener implements AdapterView.OnItemClickListener{
	final GameActivity activity;

    GameItemClickListener(GameActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
    	intent.putExtra("id",activity.adapter.getData(position, "id").toString());
    	intent.putExtra("name",activity.adapter.getData(position, "name").toString());
    	// Type "1" marks a game category; the software list passes "0" instead.
    	intent.putExtra("type","1");
    	intent.setClass(activity, AppCategoryActivity.class);
    	activity.startActivity(intent);
	}
}
