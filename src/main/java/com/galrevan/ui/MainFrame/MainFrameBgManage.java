/*
 * Turns image streams and drawable resources into background drawables and applies one to the
 * main_bg layout of the main frame. The sized path reads the image bounds first and picks a sample
 * factor from the screen size. That factor is a power of two up to 8, or a multiple of 8 above it,
 * and the image is then decoded in RGB_565 so large images load smaller. The background index
 * comes from AppSettings: -1 picks an image by the current month, and other values index the
 * MainBackgroundList resource array. setMainFrameBg steps that stored index forward and saves it,
 * and out-of-memory during loading ends in a toast or a null result instead of propagating.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrevan.common.utils.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class MainFrameBgManage {
    
    /**
     * Works out a raw sample factor from the decoded bounds. lowerBound is the smallest factor
     * that keeps the pixel count within maxNumOfPixels, and upperBound is the largest that keeps
     * both sides at least minSideLength; -1 disables either limit. When the limits conflict, the
     * pixel limit wins. Example: a 2000x1500 image for an 800x480 screen gives lowerBound
     * ceil(sqrt(3000000/384000)) = 3 and upperBound min(4, 3) = 3, so 3 is returned.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = 0;
        if (maxNumOfPixels == -1)
            lowerBound = 1;
        else 
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound = 0;
        if(minSideLength == -1){
            upperBound = 128;
        }else{
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }

        if (upperBound < lowerBound) {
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

    /**
     * Rounds the raw factor up to a power of two while it is at most 8, and above 8 up to the next
     * multiple of 8. Example: 3 becomes 4 through 1, 2, 4, and 10 becomes (10 + 7) / 8 * 8 = 16.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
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

    public static Bitmap getBitmapFromPath(InputStream  input, int screenWidth,int screenHeight){  
        
            Bitmap bitmap = null;
            // Non-positive screen sizes skip decoding entirely, so the method returns null.
            if(screenWidth>0&&screenHeight>0){
            final BitmapFactory.Options options = new BitmapFactory.Options();  
            // The first pass decodes only the bounds, filling outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);  
            // The shorter screen side is the minimum side and the screen area is the pixel cap, so
            // a 2000x1500 image on an 800x480 screen decodes with factor 4 to 500x375.
            options.inSampleSize = computeSampleSize(options,  Math.min(screenWidth, screenHeight), screenWidth * screenHeight);
            options.inJustDecodeBounds = false; 
            options.inInputShareable = true;
            options.inPurgeable = true;
            // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888 and has no alpha
            // channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
            	// The bounds pass has read the stream: start the image decode from its beginning.
            	input.reset();
            	bitmap = BitmapFactory.decodeStream(input, null,options);
            } catch (OutOfMemoryError e) {  
            	e.printStackTrace();
            } catch (Exception e) {  
            		e.printStackTrace();
            }  
            }
            return bitmap;  
   }  
    
    /**
     * Returns null for a null stream or when decoding yields no bitmap, so callers must handle a
     * missing drawable.
     */
    public static Drawable getImage(InputStream url,int screenWidth,int screenHeight){
    	Drawable d = null;
    	if(url!=null){
    		Bitmap bitmap = getBitmapFromPath(url,screenWidth,screenHeight);
    		if(bitmap!=null){
    			d = new BitmapDrawable(bitmap);
    		}
    	}
		return d;
    	
    }
    
    /**
     * Decodes the resource at full size in RGB_565. An id of -1, which getResourceId returns for
     * an array entry that is not a resource, falls back to sys_icon.
     */
    public static Drawable readBitmap(Context context, int id){  
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; 
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        if(id== -1){
        	is = context.getResources().openRawResource(R.drawable.sys_icon);
        }else{
        	is = context.getResources().openRawResource(id);
        }
        Bitmap bitmap;
        try {
        	bitmap = BitmapFactory.decodeStream(is, null,opt);
        } finally {
        	// The stream is closed even when decoding throws.
        	try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return new BitmapDrawable(bitmap);
   }  
    
	/**
	 * Uses the same -1 fallback as the method above but decodes through getImage with screen-based
	 * downsampling, so the result may be null. The finally block closes the stream only after
	 * getImage has returned, by which time the decode has finished reading it.
	 */
	public static Drawable readBitmap(Context context, int id, int screenWidth, int screenHeight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		if (id == -1) {
			is = context.getResources().openRawResource(R.drawable.sys_icon);
		} else {
			is = context.getResources().openRawResource(id);
		}
		try {
			return getImage(is, screenWidth, screenHeight);
		} finally {
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
   
   /**
    * Maps the current month to an index in MainBackgroundList: March-April 1, May-June 2,
    * July-August 0, September-November 3, December-February 4. Calendar.MONTH is zero-based, hence
    * the +1; October gives 10 and so index 3.
    */
   public int getSeasonMainBg(){
	   	int imgIndex = 4;
	   	Calendar date = Calendar.getInstance(); 
	   	int month = date.get(Calendar.MONTH)+1;  
	   	Log.d("jotoy" ,"month-->"+month);
	   	if(month >= 3 && month <= 4){
	   		imgIndex = 1;
	   	}else if(month >= 5 && month <= 6){
	   		imgIndex = 2;
	   	}else if(month >= 7 && month <= 8){
	   		imgIndex = 0;
	   	}else if(month >= 9 && month <= 11){
	   		imgIndex = 3;
	   	}else if(month >= 12 || month <= 2){
	   		imgIndex = 4;
	   	}
		return imgIndex;
   }
   
    public void setDefaultMainFrameBg(Context instantContext, View main){
    	
    	TypedArray mapArray = instantContext.getResources().obtainTypedArray(R.array.MainBackgroundList);
    	
    	AppSettings apSet = new AppSettings(instantContext);
    	// A value of -1 means no background has been chosen yet, so the seasonal image is used;
    	// any other value indexes the array directly.
    	int imgIndex = apSet.getMainBg();
    	
		RelativeLayout mapView = (RelativeLayout)main.findViewById(R.id.main_bg);
		try{
			if(imgIndex == -1){
				mapView.setBackgroundDrawable(readBitmap(instantContext, mapArray.getResourceId(getSeasonMainBg(), -1)));
			}else{
				mapView.setBackgroundDrawable(readBitmap(instantContext, mapArray.getResourceId(imgIndex, -1)));
			}
			mapArray.recycle();
		}catch(OutOfMemoryError e){
			Toast.makeText(instantContext, R.string.tosat_image_load_outof_memory,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
    }
	/**
	 * Advances the stored background index by one, wrapping to 0 past the last array entry,
	 * applies that image and saves the new index. Example: with five entries, a stored 4 becomes 5
	 * and wraps to 0, while a stored -1 becomes 0.
	 */
	public void setMainFrameBg(Context instantContext, View main) {

		TypedArray mapArray = instantContext.getResources().obtainTypedArray(
				R.array.MainBackgroundList);

		AppSettings apSet = new AppSettings(instantContext);
		int imgIndex = apSet.getMainBg();

		RelativeLayout mapView = (RelativeLayout) main
				.findViewById(R.id.main_bg);
		try {
			imgIndex++;
			if (imgIndex == mapArray.length()) {
				imgIndex = 0;
			}
			mapView.setBackgroundDrawable(readBitmap(instantContext, mapArray
					.getResourceId(imgIndex, -1)));

			// The index is saved only after the drawable is set, so an out-of-memory error leaves
			// the previous index stored.
			apSet.setMainBg(imgIndex);

			mapArray.recycle();
		} catch (OutOfMemoryError e) {
			Toast.makeText(instantContext,
					R.string.tosat_image_load_outof_memory, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}
}
