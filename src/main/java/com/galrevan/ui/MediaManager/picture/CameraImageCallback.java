/*
 * Delivers a loaded thumbnail to the camera grid adapter, keyed by the grid position and picture
 * id captured when the load was requested.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.Drawable;

class CameraImageCallback implements AsyncImageLoader.ImageCallback {
	
	final CameraActivity activity;
	
	private final long id;
	
	private final int position;
	
	CameraImageCallback(CameraActivity cameraActivity,int position,long id){
		this.activity = cameraActivity;
		this.position = position;
		this.id = id;
	}
	@Override
	public void imageLoaded(Drawable drawable) {
		activity.picAdapter.updatePicture(position,id,drawable);
	}
}
