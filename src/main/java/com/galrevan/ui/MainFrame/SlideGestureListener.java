/*
 * Gesture callbacks for MainFrameSlideLayout: it claims every down event and measures horizontal
 * flings against the layout's currentState, but it consumes no fling, scroll or tap.
 */
package com.galrevan.ui.MainFrame;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final MainFrameSlideLayout layout;
	
	SlideGestureListener(MainFrameSlideLayout slide) {
		this.layout = slide;
	}

  @Override
  public boolean onDown(MotionEvent event) {
      // Returning true from onDown lets GestureDetector go on to report the fling for this touch.
      return true;
  }
  
  @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The threshold is a fifth of the reported width, truncated to an int: a width of 1080
		// gives 216 pixels.
		final int FLING_MIN_DISTANCE = (int) (new GetScreenInfo().getWidth(layout.context) / 5);
		float mFirstMotionX = e1.getX();
		float mTotalMotionX = e2.getX() - mFirstMotionX;
		
		if (mTotalMotionX < -FLING_MIN_DISTANCE && layout.currentState == 0) {
			// 左滑关闭暂不处理
		} else if(mTotalMotionX > FLING_MIN_DISTANCE && layout.currentState == 1){
			// 右滑打开暂不处理
		}
		return false;
	}

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
          float distanceY) {
    	
      return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
      return false;
  }
}
