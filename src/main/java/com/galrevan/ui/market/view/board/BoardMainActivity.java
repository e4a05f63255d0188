/*
 * Shows two embedded activities, one per tab, as the pages of a ViewPager; a LocalActivityManager
 * starts each one and its window's decor view becomes the page. onCreate sets the layout and then
 * initView builds the titles, the cursor and the pager in that order. That order matters because
 * the pager's change listener reads cursorWidth and titleSelected uses the title text views.
 * Results from app details are passed, by result code, to the matching embedded activity, and the
 * manager is destroyed with this activity.
 */
package com.galrevan.ui.market.view.board;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardMainActivity extends Activity {
	public static final int MOST_HOT = 1;
	public static final int MOST_NEW = 2;
	public static final int TO_APPDETAILS = 0;
	public static final String PAGE_KEY = "page";
	public static final String START_PAGE = "startpage_board";
	public static final int PAGE_ONE = 1;
	public static final int PAGE_TWO = 2;
	private Context context;
	private LocalActivityManager manager;
	ViewPager viewPager;
	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	ImageView cursor;
	/**
	 * Half the width reported by GetScreenInfo, used both as one tab's width and as the cursor's
	 * slide distance: 720 gives 360.
	 */
	int cursorWidth;
	/**
	 * Tab the cursor currently sits under, 0 or 1.
	 */
	int currIndex;
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		List<View> listViews = new ArrayList<View>();
		SelfPagerAdapter mPagerAdapter = new SelfPagerAdapter(listViews);
		// "Hot" and "New" are the ids onActivityResult later uses to look these activities up.
		listViews.add(getView("Hot", new Intent(context,MostHotActivity.class)));
		listViews.add(getView("New", new Intent(context,MostNewActivity.class)));
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new BoardMainActivity$MyOnPageChangeListener(this));
		titleSelected(0);
		currIndex = 0;
	}

	private View getView(String str,Intent intent) {
		// Starts the embedded activity under id str and uses its whole window view as the page.
		return manager.startActivity(str, intent).getDecorView();
	}
	
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		GetScreenInfo screenInfo = new GetScreenInfo();
		int screenWidth = screenInfo.getWidth(context);
		cursorWidth = screenWidth / 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		cursor.setLayoutParams(layoutParams);
	}
	
	private void initTitle() {
		textOne = (TextView) findViewById(R.id.tw_most_hot);
		textTwo = (TextView) findViewById(R.id.tw_most_new);
		textOne.setText(R.string.most_hot);
		textTwo.setText(R.string.most_new);
		textOne.setOnClickListener(new BoardTabClickListener(this,0));
		textTwo.setOnClickListener(new BoardTabClickListener(this,1));
		textThree = (TextView) findViewById(R.id.tw_most_search);
		textThree.setVisibility(View.GONE);//不使用搜索,所以设成不可见
	}
	
	/**
	 * Sends the page number under PAGE_KEY with action START_PAGE to any receiver registered for
	 * it.
	 */
	final void sendPageBroad(int page){
		Intent intent=new Intent(START_PAGE);
		intent.putExtra(PAGE_KEY, page);
		sendBroadcast(intent);
	}

	/**
	 * Any index other than 0 or 1 leaves the selection unchanged.
	 */
	final void titleSelected(int index) {
		if (index == 0) {
			textOne.setSelected(true);
			textTwo.setSelected(false);
		} else if (index == 1) {
			textOne.setSelected(false);
			textTwo.setSelected(true);
		}
	}
	
	public void initView(Bundle savedInstanceState) {
		// Created first because InitViewPager starts the tab activities through it; dispatchCreate
		// passes the saved state on to the manager.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		context = this;
		initTitle();
		initCursor();
		InitViewPager();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TO_APPDETAILS:
			switch (resultCode) {
			case MOST_HOT:
				MostHotActivity mostHot = (MostHotActivity) manager.getActivity("Hot");
				mostHot.handleActivityResult(resultCode, data);
				break;
			case MOST_NEW:
				MostNewActivity mostNew = (MostNewActivity) manager.getActivity("New");
				mostNew.handleActivityResult(resultCode, data);
				break;
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.board_view_pager); 
		initView(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// Destroys the embedded activities before this one, passing whether this activity is
		// finishing.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
