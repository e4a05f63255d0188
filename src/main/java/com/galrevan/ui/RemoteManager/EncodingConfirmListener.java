/*
 * Click handler for the encoding screen's confirm button: it stores the chosen FTP encoding
 * through AppSettings and then closes the screen.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

import com.galrevan.common.utils.AppSettings;

/**
 * 
 * 	Class: EncodingConfirmListener 
 * 	Purpose: saves the chosen ftp encoding and closes the screen
 *
 */
	class EncodingConfirmListener implements View.OnClickListener {
		final EncodingSelectActivity encodingSelectActivity; 
		EncodingConfirmListener( EncodingSelectActivity encodingSelectActivity ) {
			this.encodingSelectActivity = encodingSelectActivity;
		}
		@Override
		public void onClick(View arg0) {
			// Only the UTF-8 box is tested, so GBK is saved whenever that box is unticked,
			// including when neither box is ticked.
			if( encodingSelectActivity.utf8CheckBox.isChecked()  ) {
				
				new AppSettings( encodingSelectActivity ).setFtpEncode( "UTF-8" );
				encodingSelectActivity.finish();
				
			} else {
				
				new AppSettings( encodingSelectActivity ).setFtpEncode( "GBK" );
				encodingSelectActivity.finish();
			}
		}
	}
