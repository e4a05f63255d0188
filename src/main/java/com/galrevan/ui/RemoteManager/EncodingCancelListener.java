/*
 * Click handler that closes the encoding selection screen without saving anything, so the stored
 * FTP encoding stays as it was.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

class EncodingCancelListener implements View.OnClickListener {
		final EncodingSelectActivity encodingSelectActivity; 
		EncodingCancelListener( EncodingSelectActivity encodingSelectActivity ) {
			this.encodingSelectActivity = encodingSelectActivity;
		}
		@Override
		public void onClick(View arg0) {
			encodingSelectActivity.finish();
		}
	}
