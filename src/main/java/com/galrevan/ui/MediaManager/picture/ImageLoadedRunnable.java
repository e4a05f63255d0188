/*
 * Wraps a loaded drawable and its callback. Running it just calls imageLoaded with that drawable,
 * so delivery happens on whichever thread runs the runnable.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.Drawable;

class ImageLoadedRunnable implements Runnable {
	
	final ImageLoadTask loader;
	
	private final Drawable drawable;
	
	private final AsyncImageLoader.ImageCallback callback;
	
	ImageLoadedRunnable(ImageLoadTask loader,AsyncImageLoader.ImageCallback callback,Drawable drawable){
		this.loader = loader;
		this.callback = callback;
		this.drawable = drawable;
	}
	@Override
	public void run() {
		callback.imageLoaded(drawable);
	}
}
