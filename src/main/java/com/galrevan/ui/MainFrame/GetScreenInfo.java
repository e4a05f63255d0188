package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size and density of the screen. Width and height are in pixels, and getDpi returns the density
 * bucket (120, 160, 213, 240, 320, 480, ...), which the callers compare against fixed values.
 */
public class GetScreenInfo {

	public GetScreenInfo() {
	}

	private DisplayMetrics getMetrics(Context context) {
		// The resources of any Context carry the metrics of the default display.
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Screen width in pixels.
	 */
	public int getWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/**
	 * Screen height in pixels.
	 */
	public int getHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	/**
	 * Screen density in dots per inch, e.g. 160 for mdpi or 320 for xhdpi.
	 */
	public int getDpi(Context context) {
		return getMetrics(context).densityDpi;
	}
}
