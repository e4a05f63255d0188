/*
 * Callback that remembers a grid position and picture id, and on load stores the drawable in
 * PicSpecialActivity's PictureAdapter under that id, marking that position ready.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.Drawable;

class ImageLoadedCallback implements AsyncImageLoader.ImageCallback {
    private final int position;
	private final long id;
	final PicSpecialActivity activity;
	ImageLoadedCallback(PicSpecialActivity activity, int position, final long id) {
		this.activity = activity;
		this.position = position;
		this.id = id;
	}

	@Override
    public void imageLoaded(Drawable imageBitmap) {
		activity.picAdapter.updatePicture(position, id, imageBitmap);
    }
}
