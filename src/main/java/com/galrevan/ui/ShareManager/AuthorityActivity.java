/*
 * Shows a permission notice. onCreate removes the window title, inflates the layout and calls
 * init, which writes the formatted notice text and gives both links a click listener built from
 * this activity and the update URL extra.
 */
package com.galrevan.ui.ShareManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galrevan.R;

public class AuthorityActivity extends Activity {
	public AuthorityActivity() {
	}

	/**
	 * Fills the permission text from the SHARE_NAME extra, and gives both links the same listener
	 * carrying the GALREVAN_UPDATE_URL extra.
	 */
	public void init() {
		String contentStr = String
				.format(getString(R.string.permission_descrip),
						getString(R.string.transfer_contact),
						getIntent().getStringExtra("SHARE_NAME"));
		StringBuffer contentBuffer = new StringBuffer();
		contentBuffer.append(contentStr);
		((TextView) findViewById(R.id.permission_descrip))
				.setText(contentBuffer.toString());
		TextView viewPermission = (TextView) findViewById(R.id.view_permission);
		TextView updateGalreVan = (TextView) findViewById(R.id.update_galrevan);
		String url = getIntent().getStringExtra("GALREVAN_UPDATE_URL");
		viewPermission.setOnClickListener(new AuthorityClickListener(this,
				this, url));
		updateGalreVan.setOnClickListener(new AuthorityClickListener(this, this,
				url));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_authority);
		// init runs after setContentView because its findViewById calls need the inflated layout.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
