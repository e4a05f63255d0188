/*
 * Click handler that saves the folder the chooser is showing at click time as the FTP path, then
 * closes the chooser.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

import com.galrevan.common.utils.AppSettings;

	class FolderConfirmListener implements View.OnClickListener {
		final FolderActivity folderActivity; 
		
		FolderConfirmListener( FolderActivity folderActivity ) {
			this.folderActivity = folderActivity;
		}
		@Override
		public void onClick(View v) {
			new AppSettings( folderActivity ).setFtpPath( folderActivity.pathCurrent );
			folderActivity.finish();
		}
	}
