/*
 * Handles a tap on a suggestion row. It reads the keyword from the activity's suggestItem list,
 * puts it in the search field with the cursor at the end, and runs the search.
 */
package com.galrevan.ui.market.view.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	final SearchMainActivity activity;
	
	SuggestItemClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String,String> map = (Map<String, String>) activity.suggestItem.get(position);
		// This key must equal the activity's SUGGEST_KEYWORD value, the key suggestHandle stores
		// each keyword under; an empty map from a bad entry yields null here.
		String keyWord = map.get("SUGGEST_KEYWORD");
		activity.searchEditText.setText(keyWord);
		activity.searchEditText.setSelection(keyWord.length());
		activity.onSearchData(keyWord);
	}
}
