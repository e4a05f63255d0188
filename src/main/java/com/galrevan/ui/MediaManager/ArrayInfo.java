/*
 * Holds the details of one file or media entry (name, path, size, dates, album and artist fields,
 * and a cached bitmap and drawable) through plain getters and setters, and adds helpers that build
 * display values from them. Images are decoded scaled down from a file path or a byte array. Each
 * decode reads the bounds first, then picks a sample size with computeSampleSize, which rounds the
 * value from computeInitialSampleSize. getAlbumArt asks the media content provider for an album's
 * art path, and formatSize turns a byte count into readable text.
 */
package com.galrevan.ui.MediaManager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

public class ArrayInfo implements Serializable{

	/**
	 * Set only through setDirectory and read through isDirectory; nothing else in the class reads
	 * it.
	 */
	private boolean Directory = false;
	private long id = 0;
	private long sizeLong = 0;
	private long duration = 0;
	
	private String sizeStr = "";
	private String type = "";
	private String name = "";
	private String path = "";
	private String title = "";
	private String description = "";
	private String albumId = "";
	private String album = "";
	private String artist = "";
	private String albumImagePath = "";
	/**
	 * Numeric companion to the dateModified string; the two setters are separate, so keeping them
	 * in step is up to the caller.
	 */
	private long dateModifiedInt = 0;
	private String dateModified = "";
	private String dateAdded = "";
	private Bitmap bmp = null;
	private Drawable drawable = null;
	private File file = null;
	
	/**
	 * lowerBound is the smallest factor that brings w*h under maxNumOfPixels, and upperBound is
	 * the largest factor that keeps both sides at least minSideLength; -1 disables either limit.
	 * Example: a 4000x3000 image with minSideLength 100 and maxNumOfPixels 20000 gives lowerBound
	 * ceil(sqrt(600)) = 25 and upperBound min(40, 30) = 30, so 30 is returned.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : 
                         (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :
                         (int) Math.min(Math.floor(w / minSideLength),
                        		 		Math.floor(h / minSideLength));
		// When the pixel limit needs more shrinking than the side limit allows, the pixel limit
		// wins.
		if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) &&
                (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
	}
	
	/**
	 * Results up to 8 become the next power of two (3 gives 4, 5 gives 8); larger ones round up to
	 * a multiple of 8, so the example's 30 becomes (30+7)/8*8 = 32.
	 */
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
	
	public static String formatSize(float size) {
		long KB = 1024;
		long MB = KB * 1024;
		long GB = MB * 1024;
		
		// Written as a negated test so that NaN, as well as negative sizes, returns an empty
		// string.
		if (!(size >= 0)) {
			return "";
		} else if (size < KB) {
			return String.format("%d B", (int)size);
		} else if (size < MB) {
			// Each unit is 1024 of the one below, so 1536 bytes formats as "1.50 KB".
			return String.format("%.2f KB", size/KB);
		} else if (size < GB) {
			return String.format("%.2f MB", size/MB);
		} else {
			return String.format("%.2f GB", size/GB);
		}
		
	}
	
	/**
	 * Returns null without decoding when either requested dimension is not positive, and also when
	 * decoding runs out of memory.
	 */
	private Bitmap getBitmapFromBytes(byte[] data, int width, int height) {
		Bitmap bmp = null;
		if (width > 0 && height > 0) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass fills only outWidth and outHeight and allocates no pixels; the sample size
			// is worked out from them.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
			
			// The smaller requested side sets the minimum side, and the requested area sets the
			// pixel cap.
			options.inSampleSize = computeSampleSize(options, Math.min(width, height), width*height);
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
			// RGB_565 stores two bytes per pixel and no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			
			try {
				bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			
		}
		return bmp;
	}
	
	/**
	 * Works like getBitmapFromBytes but reads from a file; a missing file also yields null.
	 */
	private Bitmap getBitmapFromPath(String path, int width, int height) {
		Bitmap bmp = null;
		if (width > 0 && height > 0) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			
			options.inSampleSize = computeSampleSize(options, Math.min(width, height), width*height);
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			
			FileInputStream in = null;
			try {
				in = new FileInputStream(new File(path));
				bmp = BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in every case, including after a failed decode.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		return bmp;
	}
	
	public String getAlbum() {
		return album;
	}

	/**
	 * Reads the album_art column of the first row for the given album id under the external audio
	 * albums URI. It returns "" when the cursor is null or empty, or when the query throws.
	 */
	public String getAlbumArt(Context context,String album_id) {
		String selection = null;
		String[] projection = new String[] { "album_art" };
		String str = "";
        Cursor cur = null;
        try {
            try {
                String uri = "content://media/external/audio/albums";
                uri += "/" + album_id;
                cur = context.getContentResolver().query(Uri.parse(uri), projection, selection, null, null);
                if (cur != null) {
                    if ((cur.getCount() > 0) && (cur.getColumnCount() > 0)) {
                        cur.moveToNext();
                        str = cur.getString(0);
                    } else {
                        str = "";
                    }
                } else {
                    str = "";
                }
            }catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        finally {
            if(cur!=null)
            cur.close();
        }
		return str;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumImagePath() {
		return albumImagePath;
	}

	public String getArtist() {
		return artist;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public String getDateModified() {
		return dateModified;
	}

	public long getDateModifiedInt() {
		return dateModifiedInt;
	}

	public String getDescription() {
		return description;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public long getDuration() {
		return duration;
	}

	public File getFile() {
		return file;
	}

	public long getId() {
		return id;
	}

	/**
	 * A null or empty path, or a failed decode, gives null rather than a drawable.
	 */
	public Drawable getImage(String path, int width, int height) {
		Drawable image = null;
		if (path != null && !path.equals("")) {
			Bitmap bitmap = getBitmapFromPath(path, width, height);
			if (bitmap != null)
				image = new BitmapDrawable(bitmap);
		}
		return image;
	}
	
	/**
	 * Null or zero-length data gives null without any decoding.
	 */
	public Drawable getImageFromBytes(byte[] data, int width, int height) {
		Drawable image = null;
		if (data != null && data.length != 0) {
			Bitmap bitmap = getBitmapFromBytes(data, width, height);
			if (bitmap != null)
				image = new BitmapDrawable(bitmap);
		}
		return image;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getSizeLong() {
		return sizeLong;
	}

	/**
	 * Rebuilt from sizeLong on every call, so a value passed to setSizeStr is overwritten the next
	 * time this runs.
	 */
	public String getSizeStr() {
		sizeStr = formatSize(sizeLong);
		return sizeStr;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public boolean isDirectory() {
		return Directory;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setAlbumImagePath(String albumImagePath) {
		this.albumImagePath = albumImagePath;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public void setDateModifiedInt(long dateModifiedInt) {
		this.dateModifiedInt = dateModifiedInt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirectory(boolean directory) {
		Directory = directory;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSizeLong(long sizeLong) {
		this.sizeLong = sizeLong;
	}

	public void setSizeStr(String sizeStr) {
		this.sizeStr = sizeStr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
