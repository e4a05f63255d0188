/*
 * Fetches one picture's micro thumbnail from MediaStore on its own thread and posts it as a
 * drawable to a handler. The message carries what 0, arg1 as the grid position, arg2 as the id
 * cast to int, and obj as the BitmapDrawable. The class also has a file decoder that picks a
 * sample size by the same rules as AsyncImageLoader, without cropping, and a scaler that resizes a
 * bitmap to a square a third of the screen width.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.galrevan.ui.MainFrame.GetScreenInfo;

public class GetPicThread extends Thread {

    private Handler handler;
    private Context context;
    private int gridlocation;
    private String path;
    /**
     * MediaStore image id; it is narrowed to int when sent as the message's arg2.
     */
    private long _id;

    public GetPicThread(Context context, Handler handler, int gridlocation, String path, long _id) {
        this.handler = handler;
        this.gridlocation = gridlocation;
        this.path = path;
        this.context = context;
        this._id = _id;
    }

    /**
     * Uses the same bound logic as the loader: the area cap sets the lower bound, the minimum side
     * sets the upper bound, and -1 disables either.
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
     * The target size comes from the file's own bounds, so for a 4000x3000 image both bounds are 1
     * and the file decodes at full size.
     */
    public Bitmap getBitmapFromPath(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A file that cannot be decoded leaves the sizes non-positive, so the method returns null.
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;

        if (width > 0 && height > 0) {
            options.inSampleSize = computeSampleSize(options, Math.min(width, height), width * height);
            options.inJustDecodeBounds = false;
            // ARGB_4444 uses two bytes per pixel but keeps an alpha channel.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inInputShareable = true;
            options.inPurgeable = true;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void run() {
        try {
            // MICRO_KIND asks MediaStore for its small fixed-size thumbnail of the image with this
            // id.
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), _id,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);

            BitmapDrawable d = new BitmapDrawable(bitmap);

            // The drawable travels in obj; arg1 and arg2 let the receiver match it to a grid cell
            // and an image.
            Message.obtain(handler, 0, gridlocation, (int) _id, d).sendToTarget();

        } catch (Exception e) {
            Log.e("GetPicThread", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Scales to a square with sides of screenWidth/3 regardless of aspect; on a 1080-wide screen,
     * a 200x100 bitmap is scaled 1.8 by 3.6 to 360x360.
     */
    public Bitmap zoomBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenWidth = new GetScreenInfo().getWidth(context);
        int newWidth = screenWidth / 3;
        int newHeight = screenWidth / 3;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bmp;
    }
}
