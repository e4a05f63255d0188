/*
 * A horizontal two-pane container in which the first child fills the width and the second,
 * measured at its own width, sits to its right. Scrolling right by that width slides the menu pane
 * into view. snapToScreen records the new state, starts a 300 ms Scroller run and updates the
 * overlay and about icon, and computeScroll then moves the content each frame until the run ends.
 * Touch events also go through a GestureDetector, and while the menu is open an up event on the
 * uncovered main area closes it. The layout expects at least two children, descendants with ids
 * main_screen, main_ablout, linear_setting and about_image, and exact measure specs.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MainFrameSlideLayout extends ViewGroup {
	
	public static final int MENU_USE = 1;
	public static final int MENU_NO_USE = 0;
	/**
	 * Holds either MENU_USE or MENU_NO_USE. snapToScreen sets it before the scroll starts, so it
	 * shows the target state even while the animation is running.
	 */
	int currentState ;
	
	private Scroller scroller;
	private TensionOvershootInterpolator scrollerInterpolator;  
	private boolean mFirstLayout;
	
	private GestureDetector gDetector;
	private GestureDetector.SimpleOnGestureListener onGestureListener=new SlideGestureListener(this);
	
	Context context;

	private ImageView aboutImageView;
	private View bgView;
	private RelativeLayout mainAbout;
	private RelativeLayout mainScreen;
	private RelativeLayout settingLinear;
	
	/**
	 * Measured width of linear_setting, refreshed on every layout; updateViewWhenMenuUse sizes the
	 * tinted overlay to the view width minus this value.
	 */
	private int relativeDistance;

	public MainFrameSlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainFrameSlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHapticFeedbackEnabled(false);
		init();
	}
	
	/**
	 * Shared setup for both constructors. The Scroller is given the tension interpolator so that
	 * snapToScreen can adjust its tension for each run.
	 */
	private void init(){
		context = getContext();
		scrollerInterpolator = new TensionOvershootInterpolator();  
		gDetector = new GestureDetector(context,onGestureListener);
		scroller = new Scroller(context,scrollerInterpolator);
		mFirstLayout=true;
		currentState = MainFrameSlideLayout.MENU_NO_USE;
		bgView=new View(context);
	}
	
	/**
	 * Runs from onLayout, so the lookups happen after the children are placed. The casts and the
	 * measured-width read need all four ids to be present.
	 */
	private void initView() {

		aboutImageView = (ImageView) findViewById(R.id.about_image);
		mainScreen = (RelativeLayout) findViewById(R.id.main_screen);
		mainAbout = (RelativeLayout) findViewById(R.id.main_ablout);
		settingLinear = (RelativeLayout) findViewById(R.id.linear_setting);
		relativeDistance = settingLinear.getMeasuredWidth();
		
	}

	
	private void updateViewWhenMenuNoUse() {
		aboutImageView.setImageResource(R.drawable.about_info_icon);
		bgView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		mainAbout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	}

	/**
	 * Shows the close icon and tints the about area. bgView is removed before it is added because
	 * addView throws for a view that already has a parent, so mainScreen holds it at most once.
	 */
	private void updateViewWhenMenuUse() {

		aboutImageView.setImageResource(R.drawable.close_info_icon);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getWidth() - relativeDistance, RelativeLayout.LayoutParams.FILL_PARENT);
		bgView.setLayoutParams(params);

		bgView.setBackgroundColor(context.getResources().getColor(R.color.main_menu_gb_color));
		
		mainScreen.removeView(bgView);
		mainScreen.addView(bgView);
		
		mainAbout.setBackgroundColor(getResources().getColor(R.color.main_menu_gb_color));
		
	}

	@Override  
	public void computeScroll() {  
		// computeScrollOffset returns true while a run is active; postInvalidate schedules the
		// next frame, which calls this method again.
		if (scroller.computeScrollOffset()) {  
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}  
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An up event that the gesture detector handles is consumed here; every other event is
		// dispatched normally.
		if(gDetector.onTouchEvent(event)&&event.getAction()== MotionEvent.ACTION_UP){
			return true;
		}
		else
			return super.dispatchTouchEvent(event);
	}
	
	public int getCurrentState(){
		return currentState;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the menu is open, an up event whose x lies left of the menu pane closes the menu
		// with isAnimation false and is consumed. Example: with a width of 480 and a menu 200
		// wide, a tap at x 100 closes the menu and a tap at x 300 does not.
		if(currentState==MENU_USE&&
				event.getX()<this.getWidth()-getChildAt(1).getWidth()&&
				event.getAction()==MotionEvent.ACTION_UP){
			snapToScreen(MENU_NO_USE, false);
			return true;
		}else if(gDetector.onTouchEvent(event)&&event.getAction()== MotionEvent.ACTION_UP){
			return true;
		}
		else
			return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places visible children left to right at their measured widths, so child 1 starts at the
		// right edge of child 0 and is reached only by scrolling.
		final int childCount = getChildCount();
		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		initView();
	}

	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {  
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");  
		}  

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {  
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");  
		}  
		getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
		// A measure spec of 0 is UNSPECIFIED mode with size 0, so the menu child chooses its own
		// width while its height stays fixed.
		getChildAt(1).measure(0, heightMeasureSpec);

		// Resets the scroll position to 0 only on the first measure pass, so the menu starts
		// closed.
		if (mFirstLayout) {  
			setHorizontalScrollBarEnabled(false);  
			scrollTo(0, 0);  
			setHorizontalScrollBarEnabled(true);  
			mFirstLayout = false;  
		}  
	}  
	
	/**
	 * Aborts any running animation first. The new run always starts from the fully closed or fully
	 * open offset, not from the current position, and both branches clear focus from the focused
	 * child before moving.
	 */
	public void snapToScreen(int targetState , boolean isAnimation) {  

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}

		if (isAnimation){
			scrollerInterpolator.setTension(1);
		}
		else{
			scrollerInterpolator.disableTension();  
		}

		if(targetState==MENU_USE) {

			View currentFocused = this.getFocusedChild();  
			if (currentFocused != null)  
			{  
				currentFocused.clearFocus();   
			}  

			currentState = MENU_USE; 
			// Scrolls from 0 to the menu width over 300 ms.
			scroller.startScroll(0, 0, this.getChildAt(1).getWidth(), 0, 300);

			updateViewWhenMenuUse();
		}
		else if(targetState==MENU_NO_USE) {

			View currentFocused = this.getFocusedChild();  
			if (currentFocused != null)  
			{  
				currentFocused.clearFocus();  

			}  

			currentState = MENU_NO_USE;   
			scroller.startScroll( this.getChildAt(1).getWidth(), 0, 
					-this.getChildAt(1).getWidth(), 0, 300);

			updateViewWhenMenuNoUse();

		}

		invalidate();   
	}	  

}
