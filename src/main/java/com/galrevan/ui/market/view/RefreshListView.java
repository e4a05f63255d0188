/*
 * Provides a ListView whose footer acts as a pull-up-to-load indicator. onScroll watches the
 * footer come into view during touch scrolling and sets a pull state plus the footer's arrow, text
 * and progress look. onTouchEvent stretches the footer's bottom padding with the finger and, on
 * release, sends code 4 or 5 to mHandler. Code 4 starts PaddingRemoverRunnable, which shrinks the
 * padding and then sends 5; code 5 calls the OnLoadListener's load. setOnLoadListener must
 * therefore be called before a pull can be released.
 */
package com.galrevan.ui.market.view;

import com.galrevan.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrevan.ui.market.view.base.OnLoadListener;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * What-codes for mHandler: 4 runs the padding animation that ends in a load, and 5 loads at
     * once.
     */
    private final static int REFRESH_ROOTVIEW = 4;
    private final static int REFRESH_LISTVIEW = 5;
    /**
     * Inside this class the name refers to this constant, 3, not the inherited OnScrollListener
     * constant of the same name. It is also stored in mPullRefreshState as the fling pull state.
     */
    private final static int SCROLL_STATE_FLING = 3;
    /**
     * Pull states kept in mPullRefreshState: 0 means the footer is not pulled, 1 means it is
     * partly shown, and 2 means it is fully shown.
     */
    private final static int NONE_PULL_REFRESH = 0;
    private final static int ENTER_PULL_REFRESH = 1;
    private final static int OVER_PULL_REFRESH = 2;
    private int mScrollState;
    private int mPullRefreshState;
    /**
     * The footer height, measured once in init before any layout pass, is the threshold between a
     * partly and a fully shown footer.
     */
    private int rootViewHeight;
    private Context context;

    private TextView loadStyleText;
    private ProgressBar proBar;
    private ImageView arrow;
    /**
     * These hold the y of the last ACTION_DOWN and ACTION_MOVE; their difference drives the footer
     * padding.
     */
    private int downY;
    private int moveY;

    /**
     * Upward drag distance in pixels (downY - moveY). PaddingRemoverRunnable reads it and counts
     * it down by 50 per step.
     */
    int disY;
    /**
     * Footer view inflated from root_view; its bottom padding is the stretch the user sees.
     */
    View rootView;
    /**
     * Built with the view, so the handler is bound to the looper of the thread that constructs the
     * list.
     */
    Handler mHandler = new RefreshHandler(this);
    Runnable removePaddingRun = new PaddingRemoverRunnable(this);
    OnLoadListener mLoadListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * measureView must run before the height is read, because the footer has not been laid out
     * yet. The list registers itself as its own scroll listener so onScroll receives events.
     */
    private void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.root_view, null);
        loadStyleText = (TextView) rootView.findViewById(R.id.mRootViewText);
        proBar = (ProgressBar) rootView.findViewById(R.id.mRootViewProgress);
        arrow = (ImageView) rootView.findViewById(R.id.mRootViewArrow);
        proBar.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        measureView(rootView);
        rootViewHeight = rootView.getMeasuredHeight();
        setOnScrollListener(this);
        addFootView();
        mPullRefreshState = NONE_PULL_REFRESH;
        downY = 0;
        moveY = 0;
        disY = 0;
    }

    /**
     * Measures a view that has not been laid out. The width comes from its layout params against a
     * zero parent spec. The height is exact when the params give a positive height, and
     * unspecified otherwise, so the view takes its natural height. Views with no params are
     * treated as match-parent by wrap-content.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Adds the footer only when the list has none, so repeated calls never add it twice. It
     * switches the footer to the loading look first.
     */
    public void addFootView() {
        if (getFooterViewsCount() == 0) {
            rebackRootView();
            addFooterView(rootView);
        }
    }

    /**
     * Removes the footer only when the list reports at least one footer.
     */
    public void removeFootView() {
        if (getFooterViewsCount() != 0) {
            removeFooterView(rootView);
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Partly shown footer: the last item is in view and the footer sticks out below the list
        // by more than 0 and less than its height. Example: footer height 60, list height 800,
        // footer bottom 830 gives an overhang of 30, so the state becomes 1 and the down arrow
        // shows.
        if (mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && firstVisibleItem + visibleItemCount == totalItemCount
                && rootView.getBottom() - this.getHeight() < rootViewHeight
                && rootView.getBottom() - this.getHeight() > 0 && rootView.getBottom() - rootView.getTop() <= rootViewHeight) {
            mPullRefreshState = ENTER_PULL_REFRESH;
            enterRootLayout();
        }
        else if (mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && rootView.getBottom() - this.getHeight() == 0
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            // A footer bottom flush with the list bottom means it is fully shown. The up arrow and
            // release text appear only on entering state 2 from 0 or 1.
            if (mPullRefreshState == NONE_PULL_REFRESH || mPullRefreshState == ENTER_PULL_REFRESH) {
                mPullRefreshState = OVER_PULL_REFRESH;
                overPullRootLayout();
            }
        }
        else if (mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && firstVisibleItem + visibleItemCount != totalItemCount) {
            // Touch-scrolling away from the list's end resets the state to 0 with the pull look.
            mPullRefreshState = NONE_PULL_REFRESH;
            this.enterRootLayout();
        }
        else if (mScrollState == OnScrollListener.SCROLL_STATE_FLING
                && firstVisibleItem + visibleItemCount == totalItemCount && mPullRefreshState == NONE_PULL_REFRESH) {
            // A fling that reaches the end from state 0 hides the arrow, text and progress
            // entirely.
            mPullRefreshState = SCROLL_STATE_FLING;
            flingRootLayout();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for onScroll, which reacts only in touch-scroll state or when the stored value
        // equals this class's 3.
        this.mScrollState = scrollState;
    }

    /**
     * Only queues the message; handleMessage runs later on the handler's looper, not inside this
     * call.
     */
    final void sendMessage(Handler handler, int what) {
        final Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessage(message);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Footer handling never consumes the event; every event still goes to ListView, so normal
        // scrolling works.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = (int) ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            moveY = (int) ev.getY();
            // In state 0 any leftover stretch is cleared while moving.
            if (mPullRefreshState == NONE_PULL_REFRESH) {
                setRootViewPadding(0);
            }
            else if (mPullRefreshState == OVER_PULL_REFRESH) {
                // The padding follows a quarter of the upward drag. Example: down at y 700 and
                // moved to 500 gives disY 200 and padding 50.
                setRootViewPadding(getPoddingBottom());
                // When the footer's bottom, less the current padding, lies below the list's bottom
                // edge, the footer is no longer fully pulled, so the state falls back from 2 to 1.
                if (rootView.getBottom() - getPoddingBottom() > this.getHeight()) {
                    mPullRefreshState = ENTER_PULL_REFRESH;
                    // 恢复到进入下拉刷新时的布局
                    enterRootLayout();
                    // 将自己的rootView重新布局
                    setRootViewPadding(0);
                }
            }
            else if (mPullRefreshState == SCROLL_STATE_FLING) {
                enterRootLayout();
            }
            break;
        case MotionEvent.ACTION_UP:
            // The state at release decides between clearing the stretch, an animated load or an
            // immediate load.
            if (mPullRefreshState == NONE_PULL_REFRESH) {
                setRootViewPadding(0);
            }
            else if (mPullRefreshState == OVER_PULL_REFRESH) {
                // Fully pulled: code 4 starts the padding animation, whose end sends 5 and loads.
                sendMessage(mHandler, REFRESH_ROOTVIEW);
                rebackRootView();
            }
            else if (mPullRefreshState == ENTER_PULL_REFRESH) {
                // Partly pulled: code 5 loads at once, and the padding is left as the last move
                // set it.
                sendMessage(mHandler, REFRESH_LISTVIEW);
                rebackRootView();
            }
            else if (mPullRefreshState == SCROLL_STATE_FLING) {
                // For a fling, the padding is taken from the latest drag before the animation
                // starts counting disY down.
                setRootViewPadding(getPoddingBottom());
                sendMessage(mHandler, REFRESH_ROOTVIEW);
                rebackRootView();
            }
            // Resetting here makes every gesture start from state 0.
            mPullRefreshState = NONE_PULL_REFRESH;
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Updates disY as a side effect, which PaddingRemoverRunnable later counts down. A downward
     * drag makes both disY and the result negative.
     */
    private int getPoddingBottom() {
        disY = downY - moveY;
        return disY / 4;
    }

    private void setRootViewPadding(int paddingBottom) {
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(),
                paddingBottom);
    }

    private void enterRootLayout() {
        proBar.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
        loadStyleText.setVisibility(View.VISIBLE);
        loadStyleText.setText(context.getResources().getString(R.string.base_refresh_pull_until));
    }

    private void overPullRootLayout() {
        proBar.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
        loadStyleText.setVisibility(View.VISIBLE);
        loadStyleText.setText(context.getResources().getString(R.string.base_refresh_release_until));
    }

    private void flingRootLayout() {
        proBar.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        loadStyleText.setVisibility(View.GONE);
    }

    /**
     * Loading look. Text visibility is not touched, so after flingRootLayout the loading text
     * stays hidden.
     */
    private void rebackRootView() {
        proBar.setVisibility(View.VISIBLE);
        arrow.setVisibility(View.GONE);
        loadStyleText.setText(context.getResources().getString(R.string.base_refresh_loading_until));
    }

    /**
     * The listener is called from RefreshHandler when code 5 arrives.
     */
    public void setOnLoadListener(OnLoadListener mLoadListener) {
        this.mLoadListener = mLoadListener;
    }
}
