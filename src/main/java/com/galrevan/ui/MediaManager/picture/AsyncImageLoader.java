/*
 * Decodes image files into downsampled, square-cropped drawables off the main thread and keeps
 * them in a soft-reference cache keyed by file path. loadDrawable returns a cached drawable
 * immediately; otherwise it submits an ImageLoadTask to a two-thread pool, returns null, and
 * leaves delivery to the ImageCallback. Decoding reads the image bounds first, picks a
 * power-of-two or multiple-of-eight sample size, decodes as RGB_565 and then crops a centered
 * square.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    /**
     * Soft references let the garbage collector reclaim drawables under memory pressure; a cleared
     * reference is treated like a missing entry by loadDrawable.
     */
    public Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * At most two decodes run at the same time; further tasks wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Bound to the looper of the thread that constructs the loader, which is the main thread for
     * the activities that create it in field initializers.
     */
    final Handler handler = new Handler();

    Context context;

    /**
     * Divides the shorter side by its requested size; for example, a 4000x3000 image with a
     * 200x200 request gives round(3000/200) = 15.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * lowerBound is the smallest factor that keeps the area within maxNumOfPixels, and upperBound
     * is the largest factor that keeps both sides at least minSideLength; -1 disables either
     * limit. For a 4000x3000 image with 100 and 10000, lower = ceil(sqrt(1200)) = 35 and upper =
     * min(40, 30) = 30, so 35 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Values up to 8 round up to a power of two (3 becomes 4, 5 becomes 8); larger values
        // round up to a multiple of 8 (35 becomes 40).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Returns null when width or height is not positive, when the file cannot be opened or
     * decoded, or when memory runs out.
     */
    public Bitmap getBitmapFromPath(String path, int width, int height) {
        Bitmap bitmap = null;

        if (width > 0 && height > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // The requested size drives both limits: the shorter requested side is the minimum
            // side length and the requested area is the pixel cap.
            options.inSampleSize = computeSampleSize(options, Math.min(width, height), width * height);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            // RGB_565 uses two bytes per pixel and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            try {
                try {
                    FileInputStream is = new FileInputStream(new File(path));
                    Bitmap decoded;
                    try {
                        decoded = BitmapFactory.decodeStream(is, null, options);
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (decoded == null) {
                        return null;
                    }

                    // crop the decoded image to a centered square
                    int bitmapWidth = decoded.getWidth();
                    int bitmapHeight = decoded.getHeight();
                    if (bitmapWidth > bitmapHeight) {
                        // For a 400x300 decode, the x offset is 200 - 150 = 50, which yields a
                        // 300x300 square from the middle.
                        bitmap = Bitmap.createBitmap(decoded, bitmapWidth / 2 - bitmapHeight / 2, 0, bitmapHeight,
                                bitmapHeight);
                    } else {
                        bitmap = Bitmap.createBitmap(decoded, 0, bitmapHeight / 2 - bitmapWidth / 2, bitmapWidth,
                                bitmapWidth);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return bitmap;
    }

    public Drawable getImage(String path, int width, int height) {
        Drawable d = null;
        // A null or empty path yields null without touching the file system.
        if (path != null && !path.equals("")) {
            Bitmap bitmap = getBitmapFromPath(path, width, height);
            if (bitmap != null) {
                d = new BitmapDrawable(bitmap);
            }
        }

        return d;
    }

    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The caller must handle a null return and wait for the callback; this happens on a miss or
     * when the cached reference was cleared.
     */
    public Drawable loadDrawable(final String filePath, final ImageCallback callback) {
        if (imageCache.containsKey(filePath)) {
            SoftReference<Drawable> softReference = imageCache.get(filePath);
            if (softReference.get() != null) {
                return softReference.get();
            }
        }

        // No record of pending paths is kept, so repeated misses for the same path each submit
        // another task.
        executorService.submit(new ImageLoadTask(this, filePath, callback));

        return null;
    }

    /**
     * After removal the next loadDrawable for this path decodes the file again.
     */
    public void removeDrawable(String filePath) {
        if (imageCache.containsKey(filePath)) {
            imageCache.remove(filePath);
        }
    }

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable);
    }

}
