/*
 * Opens the detail page for a tapped app row and passes along its position, the list mode and the
 * row's "sname" and "docid" values, using a request code so the category page can receive the
 * result.
 */
package com.galrevan.ui.market.view.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.market.view.AppDetailActivity;

class AppItemClickListener implements AdapterView.OnItemClickListener{
	final AppCategoryActivity activity;

    AppItemClickListener(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap is ignored when position equals the adapter count, which is one past the last
		// data row: with 20 rows, positions 0 to 19 open details and position 20 does nothing.
		if(position != activity.adapter.getCount()){
			Intent intent = new Intent(activity,AppDetailActivity.class);
			intent.putExtra("position", position);
	    	intent.putExtra("identity", activity.CATE_APPLIST_MODLE);
	    	intent.putExtra("sname", (String)activity.adapter.getData(position, "sname"));
	    	intent.putExtra("docid", (String)activity.adapter.getData(position, "docid"));
	    	activity.startActivityForResult(intent, activity.TO_APPDETAILS);
		}
	}
}
