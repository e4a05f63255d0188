/*
 * Drives the custom welcome guide's page indicator from a typed array of highlight images. Each
 * page change resets the first length-1 dots to the plain indicator and highlights the current
 * one. Reaching the page at index length-1 hides the guide and its bottom bar and opens the device
 * name view.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

/**
 * Custom Page ChangeListener
 *
 */
class WelcomeCustomPageChangeListener implements OnPageChangeListener{
	
	final WelcomePageCustom custom;
	private TypedArray guideImages;

	public WelcomeCustomPageChangeListener(WelcomePageCustom custom,Context context){
		this.custom = custom;
		guideImages = context.getResources().obtainTypedArray(R.array.guide_point_array_custom);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int currentPage) {
		int num =  guideImages.length()-1;
		for (int i = 0; i < num; i++) {
			custom.guidePoint[i].setImageDrawable(custom.context.getResources().getDrawable(R.drawable.ic_page_indicator));
		}
		// With a 4-entry array there are 3 dots: pages 0 to 2 highlight a dot, page 3 ends the
		// guide, and higher pages change nothing more.
		if(currentPage<num){
			custom.guidePoint[currentPage].setImageDrawable(guideImages.getDrawable(currentPage));
		}else{
			if(currentPage==num){
				custom.guideBottom.setVisibility(View.GONE);
				custom.guideLayout.setVisibility(View.GONE);
				custom.initDeviceName(custom.context,custom.mainFrameView);
			}
		}
	}

}
