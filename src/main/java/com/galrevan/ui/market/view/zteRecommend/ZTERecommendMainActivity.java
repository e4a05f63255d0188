/*
 * Hosts ZTERecommendActivity inside a ViewPager. A LocalActivityManager starts it under the id
 * "zte", and its decor view becomes the pager's only page. The title bar and cursor are hidden.
 * Detail-screen results arrive here and are forwarded to the embedded activity when both the
 * request code and the result code match. initView must create manager before getView or
 * onActivityResult use it.
 */
package com.galrevan.ui.market.view.zteRecommend;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrevan.R;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 中兴推荐页
 */
public class ZTERecommendMainActivity extends Activity {

    private LocalActivityManager manager = null;
    private ViewPager viewPager;// 页卡内容

    private RelativeLayout title;
    private ImageView cursor;// 动画图片

    private Context context;

    /**
     * Serves both as the identity extra sent to the detail screen and as the result code expected
     * back from it.
     */
    public static final int ZTE_RECOMMEND = 32;

    public static final int TO_APPDETAILS = 0;

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {

        this.viewPager = (ViewPager) findViewById(R.id.vPager);
        List<View> listViews = new ArrayList<View>();
        SelfPagerAdapter mPagerAdapter = new SelfPagerAdapter(listViews);

        // 中兴推荐
        listViews.add(getView("zte", new Intent(context, ZTERecommendActivity.class)));

        viewPager.setAdapter(mPagerAdapter);
    }

    private View getView(String id, Intent intent) {
        // startActivity returns the embedded activity's Window, and its decor view is used as the
        // pager page.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor.setVisibility(View.GONE);
    }

    private void initTitle() {
        title = (RelativeLayout) findViewById(R.id.head_title_content);
        title.setVisibility(View.GONE);
    }

    public void initView(Bundle savedInstanceState){
        // The true flag puts the manager in single mode, so only one embedded activity is resumed
        // at a time.
        manager = new LocalActivityManager(this, true);
        // Saved state must reach the manager before any embedded activity is started in
        // InitViewPager.
        manager.dispatchCreate(savedInstanceState);

        context = ZTERecommendMainActivity.this;
        initTitle();
        initCursor();
        InitViewPager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is passed over and only the super call runs.
        if (requestCode == TO_APPDETAILS) {
            if (resultCode == ZTE_RECOMMEND) {
                ((ZTERecommendActivity) manager.getActivity("zte")).handleActivityResult(resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.me_main);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Runs before super so embedded activities are destroyed along with the host, passing
        // whether the host is finishing.
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
