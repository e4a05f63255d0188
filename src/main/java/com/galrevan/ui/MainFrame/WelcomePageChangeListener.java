/*
 * Drives the welcome guide's page indicator from a typed array of highlight images. Each page
 * change hides the start button, resets the first length-1 dots to the plain indicator and
 * highlights the current one. The page at index length-1 hides the guide and opens the device name
 * view.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

/**
 * WelcomePage Change Listener
 *
 */
class WelcomePageChangeListener implements OnPageChangeListener{
	
	final WelcomePage page;
	private TypedArray guideImages;
	
	public WelcomePageChangeListener(WelcomePage page,Context context){
		this.page = page;
		guideImages = context.getResources().obtainTypedArray(R.array.guide_point_array);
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
		// Hidden on every page change, including a return to an earlier page.
		page.guideStart.setVisibility(View.GONE);
		for (int i = 0; i < num; i++) {
			page.guidePoint[i].setImageDrawable(page.context.getResources().getDrawable(R.drawable.ic_page_indicator));
		}
		if(currentPage<num){
			page.guidePoint[currentPage].setImageDrawable(guideImages.getDrawable(currentPage));
		}else{
			if(currentPage==num){
				page.guideBottom.setVisibility(View.GONE);
				page.guideLayout.setVisibility(View.GONE);
				page.initDeviceName(page.context,page.mainFrameView);
			}
		}
	}

}
