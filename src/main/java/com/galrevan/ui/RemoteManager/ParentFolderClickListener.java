/*
 * Moves the folder chooser one level up by reloading its list with the parent path; a null parent
 * path means the root, and then only a short toast appears.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;
import android.widget.Toast;

import com.galrevan.R;

// goto parent folder
	class ParentFolderClickListener implements View.OnClickListener {
		final FolderActivity folderActivity; 
		
		ParentFolderClickListener( FolderActivity folderActivity  ) {
			this.folderActivity = folderActivity;
		}
		@Override
		public void onClick(View v) {
			if( folderActivity.pathParent == null ) {
				Toast.makeText( folderActivity, folderActivity.getString( R.string.is_root ), Toast.LENGTH_SHORT).show();
				return;
			}
			folderActivity.listInit(folderActivity.pathParent);
		}
	}
