/*
 * Slides a view in or out of a LinearLayout by animating its bottom margin between minus its
 * measured height and zero. The constructor measures the view and fixes the start and end margins.
 * To show the view, it first sets the margin to the collapsed value and makes the view visible.
 * applyTransformation then interpolates the margin each frame and applies the end value exactly
 * once.
 */
package com.galrevan.ui.MainFrame;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandAnimation extends Animation
{

	private View mAnimatedView;
	private int mMarginStart,  mMarginEnd;
	/**
	 * True when the bottom margin was 0 at construction; only then does a hide animation end by
	 * setting the view to GONE.
	 */
	private boolean mIsVisibleAfter=false;
	private boolean mWasEndedAlready=false;
	private LinearLayout.LayoutParams mViewLayoutParams;
	public static final boolean VISIABLE=true;
	public static final boolean GONE=false;	
	private boolean isVisiable;

	public ExpandAnimation(View view, int duration, boolean isVisiable)
	{
		this.isVisiable = isVisiable;
		setDuration(duration);
		mAnimatedView = view;

		// The cast requires the view's parent to be a LinearLayout; other layout params throw
		// ClassCastException.
		mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		// decide to show or hide the view
		mIsVisibleAfter = (mViewLayoutParams.bottomMargin == 0);
		measureView(view);
		if (isVisiable) {
		    mMarginEnd = 0;

		  
		  // For example, a 120 px view starts at -120 and reaches 0; at interpolatedTime 0.5 the
		  // margin is -60.
		  mMarginStart = mMarginEnd - view.getMeasuredHeight();
          mViewLayoutParams.bottomMargin = mMarginStart;
          view.setLayoutParams(mViewLayoutParams);
          view.setVisibility(View.VISIBLE);
		    
		} else {
		  mMarginStart = 0;
		  mMarginEnd = (mMarginStart - view.getMeasuredHeight());
		}

	}
	
 /**
   * 测量view高度
   */
 private void measureView(View v) {
    ViewGroup.LayoutParams p = v.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(

          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
    v.measure(childWidthSpec, childHeightSpec);
  }

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f)
		{
			// Calculating the new bottom margin, and setting it
			mViewLayoutParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
			// Invalidating the layout, making us seeing the changes we made
			mAnimatedView.requestLayout();

			// Making sure we didn't run the ending before (it happens!)
		}
		else if (!mWasEndedAlready)
		{
			mViewLayoutParams.bottomMargin = mMarginEnd;
			mAnimatedView.requestLayout();

			if (mIsVisibleAfter&&(!isVisiable))
			{
				mAnimatedView.setVisibility(View.GONE);
			}
			// Set after the final frame so repeated end calls do not reapply the margin or
			// visibility.
			mWasEndedAlready = true;
		}
	}
}
