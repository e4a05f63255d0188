/*
 * Stores the grid position and picture id captured when an image load is requested. When the load
 * completes, it hands them with the loaded drawable to the activity's picture adapter.
 */
package com.galrevan.ui.Transfer.picture;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.MediaManager.picture.AsyncImageLoader;

class PicLoadCallback implements AsyncImageLoader.ImageCallback {
	final PicFolderActivity activity;
    private final int position;
    private final long pictureId;

    PicLoadCallback(final PicFolderActivity activity, 
                    final int position, 
                    final long pictureId) 
    {
                    this.activity = activity;
                    this.position = position;
                    this.pictureId = pictureId;
    }

    public void imageLoaded(Drawable imageDrawable) 
    {
            activity.picAdapter.updatePicture(position, pictureId, imageDrawable);
    }
};
