/*
 * Click handler that hides the main connection activity's prompt layout with GONE, so it also
 * stops taking up space.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class PromptHideListener implements View.OnClickListener {
	MainConnectionActivity activity;
	PromptHideListener(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.promptRelative.setVisibility(View.GONE);
	}
}
