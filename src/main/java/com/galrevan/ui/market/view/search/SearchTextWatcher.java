package com.galrevan.ui.market.view.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the search text as changed and asks for suggestions for it.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchMainActivity activity;

	SearchTextWatcher(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchDataChanged = true;
		activity.modifyHistoryListView(s.toString());
	}
}
