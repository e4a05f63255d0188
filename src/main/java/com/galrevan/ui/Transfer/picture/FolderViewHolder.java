/*
 * Holds one folder row's thumbnail, check mark, name and layout views, plus the adapter that
 * created it.
 */
package com.galrevan.ui.Transfer.picture;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FolderViewHolder 
{
	final PicFolderAdapter adapter;

	ImageView thumbnail; // icon
	ImageView checkedImage; // checked image
	TextView nameText;
	RelativeLayout itemLayout;

	FolderViewHolder(final PicFolderAdapter adapter) 
	{
		super();
		this.adapter=adapter;
	}

}
