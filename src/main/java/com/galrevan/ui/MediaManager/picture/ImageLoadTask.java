/*
 * Runnable that decodes one image for AsyncImageLoader, caches it as a soft reference keyed by its
 * URL, and posts an ImageLoadedRunnable to the loader's handler so the callback runs on that
 * handler's thread.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.MainFrame.GetScreenInfo;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
	
	private final AsyncImageLoader.ImageCallback callback;
	private final String imageUrl;
    final AsyncImageLoader loader;
    
    ImageLoadTask( AsyncImageLoader imageLoader,  String url, AsyncImageLoader.ImageCallback callback) {
    
        this.callback = callback;
        imageUrl = url;
        loader = imageLoader;
    }
    
    @Override
    public void run() {
    	try {
	    	final int originalWidth = new GetScreenInfo().getWidth(loader.context);
			final int originHeight =new GetScreenInfo().getWidth(loader.context);
			// Both bounds are half of what GetScreenInfo.getWidth returns; a width of 1080 gives
			// 540 for each.
			int maxX = originalWidth / 2;
			int Y = originHeight / 2;
			
			final Drawable drawable = loader.getImage(imageUrl, maxX, Y);
			// A null result is neither cached nor posted, so the callback never fires for that
			// URL.
			if ( drawable != null ) {
	    		loader.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
	    		loader.handler.post(new ImageLoadedRunnable(this, callback,drawable));
	    	}
    	} catch ( Exception ex ) {
    		throw new RuntimeException(ex);
    		
    	}
    }

}
