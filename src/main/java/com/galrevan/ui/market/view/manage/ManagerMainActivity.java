/*
 * Hosts the market's management screen: a two-page ViewPager whose pages are the decor views of
 * TaskActivity and DownloadedActivity, started through a LocalActivityManager. The tab labels, a
 * sliding cursor image half the screen wide, and PageChangeListener keep the selected tab, the
 * cursor position and currIndex in step with the current page. A receiver is registered in init
 * and unregistered in onDestroy. It moves the view to the downloaded page when a download
 * completes or already exists and the client reports zero current tasks.
 */
package com.galrevan.ui.market.view.manage;

import com.galrevan.R;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.market.view.SelfPagerAdapter;
import com.galrevan.ui.market.view.search.SearchMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场管理界面，其中包含两个子模块，
 * 即任务、已下载部分
 */
public class ManagerMainActivity extends Activity
    implements View.OnClickListener
{
    /**
     * 内置子控件的管理器
     */
    private LocalActivityManager localManager;
    
    /**
     * Context上下文
     */
    private Context context;
    
    /**
     * 头部模块
     */
    private TextView title;
    private ImageView search;
    private RelativeLayout back;
    
    /**
     * 动画滑块
     */
    ImageView cursor;

    /**
     * 任务数目、已下载数目tab
     */
    private TextView taskText;
    private TextView downloadText;
    
    /**
     * viewPager区域模块
     */
    ViewPager viewPager;
    /**
     * Width of the cursor in pixels, which is also the distance the cursor moves between the two
     * tabs.
     */
    int cursorWidth;
    /**
     * Page the cursor was last animated to. PageChangeListener compares the new page against it to
     * choose the animation direction.
     */
    int currIndex;
    
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    
    /**
     * 多个任务切换到下载完成界面广播
     */
    public BroadcastReceiver completedreceiver = new SwitchToDownloadedReceiver(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_main_activity);
        
        init(savedInstanceState);
    }
    
    private void init(Bundle savedInstanceState)
    {
        context = this;
        localManager = new LocalActivityManager(this, true);
        // dispatchCreate must run before getView starts the child activities, which is why init
        // calls it ahead of initViewPager.
        localManager.dispatchCreate(savedInstanceState);
        
        initTextView();
        initCursor();
        initViewPager();
        
        //注册下载完成的广播
        IntentFilter filterCompleted = new IntentFilter();
        filterCompleted.addAction("galrevan.intent.action.DOWNLOAD_COMPLETE");
        filterCompleted.addAction("galrevan.intent.action.DOWNLOAD_EXIST");
        this.registerReceiver(completedreceiver, filterCompleted);
    }
    
    private void initCursor()
    {
        cursor = (ImageView) findViewById(R.id.cursor);

        GetScreenInfo getScreen = new GetScreenInfo();
        int screenWidth = getScreen.getWidth(context);
        
        // The cursor covers one tab, so a 1080-pixel screen gives a 540-pixel cursor that slides
        // between offsets 0 and 540.
        cursorWidth = screenWidth / 2;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cursorWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        cursor.setLayoutParams(params);
    }
    
    private void initTextView()
    {
        title = (TextView)findViewById(R.id.titleTxt);
        title.setText(getString(R.string.manager));
        back = (RelativeLayout)findViewById(R.id.topLayout);
        back.setOnClickListener(this);
        search = (ImageView)findViewById(R.id.search_actionbar);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(this);
        taskText = (TextView)findViewById(R.id.task_text);
        downloadText = (TextView)findViewById(R.id.download_text);
        
        taskText.setOnClickListener(new TabClickListener(this,PAGE_ONE));
        downloadText.setOnClickListener(new TabClickListener(this,PAGE_TWO));
    }

    private void initViewPager()
    {
        viewPager = (ViewPager) findViewById(R.id.page_viewer);
        List<View> views = new ArrayList<View>();

        SelfPagerAdapter selfAdapter = new SelfPagerAdapter(views);
        
        //任务列表
        Intent taskIntent = new Intent(context, TaskActivity.class);
        // The ids passed to startActivity name each child activity inside localManager.
        View taskIntentView = getView("task", taskIntent);
        views.add(taskIntentView);
        //已下载界面
        Intent downloadIntent = new Intent(context, DownloadedActivity.class);
        View updateIntentView = getView("download", downloadIntent);
        views.add(updateIntentView);
        
        viewPager.setAdapter(selfAdapter);
        
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        
        // Starts on the task page with its tab selected, matching currIndex.
        titleSelected(PAGE_ONE);
        currIndex = PAGE_ONE;
    }
    
    private View getView(String id, Intent intent)
    {
        return localManager.startActivity(id, intent).getDecorView();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    
    /**
     * Marks the tab label for page i as selected and the other as not; values other than the two
     * page constants change nothing.
     */
    final void titleSelected(int i)
    {
        if (i == PAGE_ONE)
        {
            taskText.setSelected(true);
            downloadText.setSelected(false);
        }
        else if (i == PAGE_TWO)
        {
            taskText.setSelected(false);
            downloadText.setSelected(true);
        }
    }
    
    /**
     *下载完成移动到已下载界面
     */
    public void moveToDownloadedActivity()
    {
        Animation animation = null;
        
        int one = cursorWidth;
        // Only acts from the task page. currIndex is set to PAGE_TWO before setCurrentItem, so the
        // onPageSelected call that follows finds the cursor already moved and starts no second
        // animation.
        if (currIndex == PAGE_ONE)
        {
            animation = new TranslateAnimation(0, one, 0, 0);
            currIndex = PAGE_TWO;
            // setFillAfter keeps the cursor at its end offset after the 300 ms animation instead
            // of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            viewPager.setCurrentItem(PAGE_TWO);

            titleSelected(currIndex);
    
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver registered in init, then destroys the hosted child activities.
        unregisterReceiver(completedreceiver);
        
        localManager.dispatchDestroy(true);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search_actionbar:
            {
                //进入搜索界面
                Intent intent = new Intent(this, SearchMainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.topLayout:
            {
                // The header layout acts as the back button and closes this screen.
                finish();
                break;
            }
            default:
                break;
        }
    }
}
