/*
 * Click handler for the update screen's buttons: the start button runs the self-update with the
 * stored URL, and every other view only closes the screen.
 */
package com.galrevan.ui.SelfUpdate;

import android.view.View;

import com.galrevan.R;

class UpdateClickListener implements View.OnClickListener
{
	SelfUpdateActivity activity;
	String url;
	final SelfUpdateActivity owner;
	
	public UpdateClickListener(SelfUpdateActivity owner,SelfUpdateActivity selfUpdate,String url)
	{
		this.owner=owner;
		this.activity=selfUpdate;
		this.url=url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_update_begin:
			activity.finish();
			break;
		case R.id.button_update_start:
			// In SelfUpdateActivity both owner and activity are the same instance; the update is
			// queued before the screen finishes.
			owner.onAppSelfUpdate(activity, url, owner.updateId);
			activity.finish();
			break;
		default:
			activity.finish();
			break;
		}
	}
}
