/*
 * Holds one picture cell's thumbnail and check mark views, plus the adapter that created it.
 */
package com.galrevan.ui.Transfer.picture;

import android.widget.ImageView;

class PictureViewHolder 
{
	final PictureAdapter adapter;

	ImageView thumbnail; // icon
	ImageView checkImage; // checked image

	PictureViewHolder(final PictureAdapter adapter) 
	{
		super();
		this.adapter=adapter;
	}

}
