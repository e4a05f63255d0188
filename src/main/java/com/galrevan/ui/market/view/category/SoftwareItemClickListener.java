/*
 * Opens the app list of a tapped software category, passing its "id" and "name" values and type
 * "0".
 */
package com.galrevan.ui.market.view.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SoftwareItemClickListener implements AdapterView.OnItemClickListener{
	final SoftwareActivity activity;

    SoftwareItemClickListener(SoftwareActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
    	intent.putExtra("id",activity.adapter.getData(position, "id").toString());
    	intent.putExtra("name",activity.adapter.getData(position, "name").toString());
    	// Type "0" marks a software category; the game list passes "1".
    	intent.putExtra("type","0");
    	intent.setClass(activity, AppCategoryActivity.class);
    	activity.startActivity(intent);
	}
}
