/*
 * Remembers a grid position. Once the asynchronous loader supplies the image, it puts that
 * drawable into the same cell of the folder adapter.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.Drawable;

class OtherPicImageCallback implements AsyncImageLoader.ImageCallback {
	final OtherPicActivity activity;
	private final int position;
	OtherPicImageCallback(OtherPicActivity activity,int position) {
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void imageLoaded(Drawable imageDrawable) {
		activity.otherpicAdapter.updatePicture(position, imageDrawable);
	}
}
