/*
 * Handles clicks on the authority screen, where every button closes the activity. The update
 * button first opens the stored label as a URI through a view intent.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AuthorityClickListener implements View.OnClickListener {
	
	final AuthorityActivity parent;
	String label;
	AuthorityActivity activity;
	
	public AuthorityClickListener(AuthorityActivity dataSharePrivacy, 
			AuthorityActivity mainAuthorityActivity, String label) {
		this.parent = dataSharePrivacy;
		activity = mainAuthorityActivity;
		this.label = label;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.btn_authority_confirm:
			activity.finish();
			break;
		case R.id.btn_authority_cancel:
			activity.finish();
			break;
		case R.id.update_galrevan:
			// label is parsed only here, not when stored, so it must be a valid URI string. The
			// view intent starts before finish() so the new screen opens as this one closes.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(label)));
			activity.finish();
			break;
		default:
			activity.finish();
			break;
		}
	}
}
