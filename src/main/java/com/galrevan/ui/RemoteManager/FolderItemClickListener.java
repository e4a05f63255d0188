/*
 * Handles taps on folder list rows by reloading the chooser's list for the tapped row's path.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.R;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
		final FolderActivity folderActivity; 
		
		FolderItemClickListener( FolderActivity folderActivity  ) {
			this.folderActivity = folderActivity;
		}
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position,
				long id) {
			// A row whose "ico" value is the empty-folder icon is ignored; any other row's "path"
			// value is passed to listInit.
			if( ( Integer ) folderActivity.list.get( position ).get( "ico" ) == R.drawable.empty_folder_icon ) {
				return;
			}
			folderActivity.listInit( (String) folderActivity.list.get( position ).get( "path" ) );
		}
	}
