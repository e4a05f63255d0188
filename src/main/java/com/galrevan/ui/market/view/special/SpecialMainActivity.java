/*
 * Shows three pages in a ViewPager, each the decor view of a BlankActivity embedded through a
 * LocalActivityManager. Three tab labels switch pages through TabClickListener. A cursor image one
 * third of the screen wide slides under the selected tab through SpecialPageChangeListener, which
 * reads and updates currIndex, cursorWidth, cursor and viewPager here. The activity lifecycle is
 * forwarded to the embedded activities, and init must run after setContentView because every step
 * looks up views in that layout.
 */
package com.galrevan.ui.market.view.special;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.market.view.BlankActivity;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainActivity extends Activity {
    private Context context;

    /**
     * Owns the embedded page activities; the lifecycle callbacks below pass resume, pause and
     * destroy on to it.
     */
    private LocalActivityManager localManager;

    private TextView popularRankText;
    private TextView gameRankText;
    private TextView softRankText;
    private ImageView tabLineTwo;

    /**
     * These fields are package-private because SpecialPageChangeListener and TabClickListener read
     * and change them directly.
     */
    ViewPager viewPager;
    int currIndex;
    ImageView cursor;
    int cursorWidth;

    /** PAGE编号， 分别代表热门，游戏，软件 */
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private static final int PAGE_THREE = 2;

    /**
     * Created during construction, before onCreate, which works because the listener only stores
     * the reference until a page is selected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new SpecialPageChangeListener(this);

    /**
     * Starts the embedded activity under the id str and returns the root view of its window, which
     * becomes one pager page.
     */
    private View getView(String str, Intent i) {
        return localManager.startActivity(str, i).getDecorView();
    }

    private void init(Bundle savedInstanceState) {
        context = this;

        // The second argument turns on single mode, in which the manager keeps only one embedded
        // activity resumed at a time.
        localManager = new LocalActivityManager(this, true);
        // Passing the saved state here must happen before any embedded activity is started in
        // initViewPager.
        localManager.dispatchCreate(savedInstanceState);

        // The text views must exist before initViewPager, because it calls titleSelected, which
        // uses them.
        initTextView();
        initCursor();
        initViewPager();
    }

    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The cursor covers one tab's width; for example, a 1080-pixel-wide screen gives a
        // 360-pixel cursor.
        cursorWidth = new GetScreenInfo().getWidth(context) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cursorWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // LinearLayout.LayoutParams are used because the cursor is laid out inside a LinearLayout.
        cursor.setLayoutParams(params);
    }

    private void initTextView() {
        popularRankText = (TextView) findViewById(R.id.popular_top_inside);
        gameRankText = (TextView) findViewById(R.id.game_top_inside);
        softRankText = (TextView) findViewById(R.id.soft_top_inside);

        popularRankText.setText(R.string.popular_top_title_string);
        gameRankText.setText(R.string.game_top_title_string);
        softRankText.setText(R.string.soft_top_title_string);

        // Each tab label carries its fixed page index, 0 to 2, matching the page order below.
        popularRankText.setOnClickListener(new TabClickListener(SpecialMainActivity.this,
                PAGE_ONE));
        gameRankText
                .setOnClickListener(new TabClickListener(SpecialMainActivity.this, PAGE_TWO));
        softRankText.setOnClickListener(new TabClickListener(SpecialMainActivity.this, PAGE_THREE));

        tabLineTwo = (ImageView) findViewById(R.id.tabLinearline_Second);
        tabLineTwo.setVisibility(View.VISIBLE);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        List<View> views = new ArrayList<View>();
        // The adapter holds the same list that is filled below, so the views added afterwards are
        // the adapter's pages.
        SelfPagerAdapter myPager = new SelfPagerAdapter(views); // 自定义pagerView

        views.add(getView("Popular", new Intent(context, BlankActivity.class)));// 将要分页显示的View装入数组中
        views.add(getView("Game", new Intent(context, BlankActivity.class)));
        views.add(getView("Software", new Intent(context, BlankActivity.class)));

        viewPager.setAdapter(myPager);
        // The listener is attached after this call, so selecting page 0 here fires no callback;
        // the next two lines set the title and currIndex by hand to match.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        titleSelected(0);
        currIndex = 0;
    }

    /**
     * 设置文字是否为选中状态
     * 
     * @param pageNumber : 页面编号
     */

    final void titleSelected(int pageNumber) {
        // Any page number other than 0, 1 or 2 leaves the selection unchanged.
        if (pageNumber == 0) {
            popularRankText.setSelected(true);
            gameRankText.setSelected(false);
            softRankText.setSelected(false);
        }
        else if (pageNumber == 1) {
            popularRankText.setSelected(false);
            gameRankText.setSelected(true);
            softRankText.setSelected(false);
        }
        else if (pageNumber == 2) {
            popularRankText.setSelected(false);
            gameRankText.setSelected(false);
            softRankText.setSelected(true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_entrance_page);

        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        localManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing isFinishing lets the embedded activities know whether they are being finished as
        // well.
        localManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        // The embedded activities are destroyed with this one, finished when it is finishing.
        localManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
