/*
 * Counterpart of the GBK handler: it ticks UTF-8 and clears GBK, so the confirm handler finds the
 * UTF-8 box checked and saves UTF-8.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

/**
 * 
 * 	Class: Utf8CheckListener 
 * 	Purpose: selects UTF-8 and clears GBK
 *
 */
	class Utf8CheckListener implements View.OnClickListener {
		final EncodingSelectActivity encodingSelectActivity; 
		Utf8CheckListener( EncodingSelectActivity encodingSelectActivity ) {
			this.encodingSelectActivity = encodingSelectActivity;
		}
		@Override
		public void onClick(View arg0) {
			encodingSelectActivity.utf8CheckBox.setChecked( true );
			encodingSelectActivity.gbkCheckBox.setChecked( false );
		}
	}
