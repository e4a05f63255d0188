package com.galrevan.ui.RemoteManager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 	Class: FolderViewHolder 
 * 	Purpose: holds the views of one folder row
 *
 */
	class FolderViewHolder {
		ImageView iconView;
		TextView nameText;
		final FolderAdapter folderAdapter;
		
		FolderViewHolder( FolderAdapter folderAdapter ) {
			this.folderAdapter = folderAdapter;
		}
	}
