package com.galrevan.ui.About;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link shown in the About screen's forum_request text with ACTION_VIEW.
 */
class ForumRequestListener implements View.OnClickListener {
	final AboutActivity activity;

	ForumRequestListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(activity.forum_request.getText().toString());
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
