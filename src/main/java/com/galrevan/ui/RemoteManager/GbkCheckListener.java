/*
 * Keeps the two encoding boxes mutually exclusive: a tap ticks GBK and clears UTF-8, so the
 * confirm handler, which only tests the UTF-8 box, saves GBK.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

/**
 * 
 * 	Class: GbkCheckListener 
 * 	Purpose: selects GBK and clears UTF-8
 *
 */
	class GbkCheckListener implements View.OnClickListener {
		final EncodingSelectActivity encodingSelectActivity; 
		GbkCheckListener( EncodingSelectActivity encodingSelectActivity ) {
			this.encodingSelectActivity = encodingSelectActivity;
		}
		@Override
		public void onClick(View arg0) {
			encodingSelectActivity.gbkCheckBox.setChecked( true );
			encodingSelectActivity.utf8CheckBox.setChecked( false );
			
		}
	}
