/*
 * Receives a folder thumbnail when the asynchronous loader finishes and passes it to the folder
 * list adapter at the position fixed when the callback was created.
 */
package com.galrevan.ui.Transfer.picture;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.MediaManager.picture.AsyncImageLoader.ImageCallback;

class FolderImageCallback implements ImageCallback {
	FolderImageCallback(final PicFolderActivity picFolderActivity, final int pos) {
		super();
		position = pos;
		this.activity = picFolderActivity;
	}

	final PicFolderActivity activity;
	private final int position;

	@Override
	public void imageLoaded(final Drawable imageDrawable) {
		activity.picFolderAdapter.updatePicture(position, imageDrawable);
	}

}
