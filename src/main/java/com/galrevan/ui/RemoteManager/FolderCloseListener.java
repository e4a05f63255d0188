/*
 * Click handler that closes the folder chooser without storing the folder on screen, so the saved
 * FTP path is unchanged.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

	class FolderCloseListener implements View.OnClickListener {
		final FolderActivity folderActivity; 
		
		FolderCloseListener( FolderActivity folderActivity ) {
			this.folderActivity = folderActivity;
		}
		
		@Override
		public void onClick(View v) {
			folderActivity.finish();
		}
	}
