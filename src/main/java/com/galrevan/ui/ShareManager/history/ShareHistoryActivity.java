/*
 * Shows send and receive share history as two list pages in a ViewPager. Two title tabs sit above
 * the pages, with a cursor image that slides under the selected tab. onCreate sets the layout.
 * init then builds the title bar, sizes the cursor to half the screen width, and creates both
 * lists with adapters loaded from the history content provider URIs. Tab clicks only move the
 * pager, and MyOnPageChangeListener then animates the cursor, updates currIndex and marks the
 * matching tab.
 */
package com.galrevan.ui.ShareManager.history;

import com.galrevan.R;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.common.nbm.historyProvider.HistoryContract;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The share history activity.
 */
public class ShareHistoryActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Page 0 is send history and page 1 receive history; the same values are passed as list ids to
     * MediaFunction.initListView.
     */
    private static int SEND_LIST_ID = 0;
    private static int RECEIVE_LIST_ID = 1;

    private LocalActivityManager localActivityManager;
    private RelativeLayout back;

    private TextView titleTextView;
    private TextView sendHistoryTextView;
    private TextView receiveHistoryTextView;

    /**
     * 0 or 1; after init, only MyOnPageChangeListener changes it.
     */
    int currIndex;// The item tag, used to identify selected item.
    /**
     * Half the screen width, set in initCursor. It must be set before MyOnPageChangeListener is
     * built, because the listener copies it.
     */
    int cursorWidth;// ImageView width.

    ImageView cursor;// Show the "LINE" under selected item.
    ViewPager viewPager;

    private ListView sendHistoryListView;
    private ListView receiveHistoryListView;

    private HistoryAdapter sendHistoryAdapter;
    private HistoryAdapter receiverHistoryAdapter;

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.history_main_tab_vPager);

        List<View> viewList = new ArrayList<View>();

        // Create list view.
        sendHistoryListView = MediaFunction.initListView(this, this, this, SEND_LIST_ID);
        receiveHistoryListView = MediaFunction.initListView(this, this, this, RECEIVE_LIST_ID);

        // viewList is still empty here; both list views are added to it below, before the pager
        // gets this adapter.
        SelfPagerAdapter pagerAdapter = new SelfPagerAdapter(viewList);

        // SEND history adapter.
        sendHistoryAdapter = new HistoryAdapter(this);
        // Both histories are loaded once, on the UI thread, when the activity is created.
        sendHistoryAdapter.addData(getSendHistoryList());
        sendHistoryListView.setAdapter(sendHistoryAdapter);

        // RECEIVE history adapter.
        receiverHistoryAdapter = new HistoryAdapter(this);
        receiverHistoryAdapter.addData(getReceiveHistoryList());
        receiveHistoryListView.setAdapter(receiverHistoryAdapter);

        viewList.add(sendHistoryListView);
        viewList.add(receiveHistoryListView);

        // Init ViewPager
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The listener is created after initCursor has run, so it copies the final cursor width.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));

        // The tabs are marked directly for page 0 here, not through the listener.
        titleSelected(0);

        // Starting at 0 means the first move to page 1 slides the cursor from 0 to cursorWidth.
        currIndex = 0;// Current selected item.
    }

    private ArrayList<HistoryInfo> getReceiveHistoryList() {
        return HistoryInfo.load(this, HistoryContract.RECEIVE_HISTORY_URI);
    }

    private ArrayList<HistoryInfo> getSendHistoryList() {
        return HistoryInfo.load(this, HistoryContract.SEND_HISTORY_URI);
    }

    private void init(final Bundle savedInstanceState) {
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);

        // initTitle and initCursor run first because InitViewPager calls titleSelected on the tab
        // views and builds a listener that copies cursorWidth.
        initTitle();
        initCursor();
        InitViewPager();
    }

    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.history_main_tab_cursor);
        // Integer division, so a width of 1080 gives a 540 cursor covering one of the two tabs.
        cursorWidth = (new GetScreenInfo()).getWidth(this) / 2 ;
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(cursorWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cursor.setLayoutParams(para);
    }

    private void initTitle() {
        back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(getString(R.string.share_history_title));

        sendHistoryTextView = (TextView) findViewById(R.id.history_textview_one);
        sendHistoryTextView.setText(getString(R.string.send_history));
        sendHistoryTextView.setOnClickListener(this);

        receiveHistoryTextView = (TextView) findViewById(R.id.history_textview_two);
        receiveHistoryTextView.setText(getString(R.string.receive_history));
        receiveHistoryTextView.setOnClickListener(this);
    }

    /**
     * Only 0 and 1 change the tabs; any other value leaves both as they are.
     */
    final void titleSelected(final int item) {
        if (item == 0) {
            sendHistoryTextView.setSelected(true);
            receiveHistoryTextView.setSelected(false);
        } else if (item == 1) {
            sendHistoryTextView.setSelected(false);
            receiveHistoryTextView.setSelected(true);
        }
    }

    @Override
    public void onClick(final View arg0) {
        // The tab clicks only change the pager page; the cursor and tab state follow in
        // onPageSelected.
        switch (arg0.getId()) {
        case R.id.back_layout:
            finish();
            break;
        case R.id.history_textview_one:
            viewPager.setCurrentItem(0);
            break;
        case R.id.history_textview_two:
            viewPager.setCurrentItem(1);
            break;
        default:
            break;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_history);

        init(savedInstanceState);
    }

    /**
     * Clicking a history row does nothing.
     */
    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
            final long arg3) {

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1, final int arg2,
            final long arg3) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * ViewPager onPageChange listener.
     *
     */
    public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Static nested class, so it reaches the activity only through this reference.
         */
        final ShareHistoryActivity activity;

        /**
         * A copy taken at construction, so later changes to the activity's cursorWidth are not
         * seen.
         */
        int cursorWidth;// ImageView width.

        public MyOnPageChangeListener(final ShareHistoryActivity shareHistoryActivity) {
            activity = shareHistoryActivity;
            cursorWidth = shareHistoryActivity.cursorWidth;
        }

        @Override
        public void onPageScrollStateChanged(final int arg0) {

        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

        }

        @Override
        public void onPageSelected(final int arg0) {
            // An animation is made only when switching between pages 0 and 1. Selecting the
            // current page leaves it null, so nothing changes, not even currIndex.
            Animation animation = null;

            switch (arg0) {
            case 0:
                if (activity.currIndex == 1) {
                    // Moves back from the second tab's offset to 0. For example, with cursorWidth
                    // 540 it goes from 540 to 0.
                    animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
                }

                break;
            case 1:
                if (activity.currIndex == 0) {
                    // Slides from 0 to cursorWidth, under the receive tab.
                    animation = new TranslateAnimation(0, cursorWidth, 0, 0);
                }
                break;

            default:
                break;
            }

            if (animation != null) {
                activity.currIndex = arg0;// Set current item index.
                animation.setFillAfter(true);// Keep the cursor at its end position.
                // The slide takes 300 ms.
                animation.setDuration(300);

                activity.cursor.startAnimation(animation);
                activity.viewPager.setCurrentItem(arg0);

                // Marks the tab for the new currIndex so the title matches the cursor.
                activity.titleSelected(activity.currIndex);
            }

        }

    }

}
