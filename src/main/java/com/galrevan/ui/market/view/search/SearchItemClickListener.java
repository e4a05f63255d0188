/*
 * Opens AppDetailActivity for the tapped result row and passes that row's position, name, docid
 * and full JSON in the intent.
 */
package com.galrevan.ui.market.view.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.market.view.AppDetailActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchMainActivity activity;

    SearchItemClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // A tap on the position one past the last adapter item has no data behind it and is
        // ignored.
        if (position == activity.adapter.getCount()) {
            return;
        }
        
        Intent intent = new Intent(activity, AppDetailActivity.class);
        if (intent != null && activity.adapter != null) {
            intent.putExtra("position", position);
            intent.putExtra("identity", 256);
            intent.putExtra("sname", (String) activity.adapter.getData(position, "sname"));
            // The item's JSON is sent as text, so the receiving screen must parse it again.
            intent.putExtra("appinfo", activity.adapter.getItem(position).toString());
            intent.putExtra("docid", (String) activity.adapter.getData(position, "docid"));
            activity.startActivityForResult(intent, 257);
        }
	}
}
