/*
 * Hosts two child activities, SoftwareActivity and GameActivity, as the pages of a ViewPager,
 * using a LocalActivityManager that runs them inside this activity. The Soft and Game titles
 * switch pages through TabClickListener, and CategoryPageChangeListener reacts to swipes. Both
 * call back into titleSelected, which moves the selected state between the two titles. A third
 * title exists in the layout but is hidden.
 */
package com.galrevan.ui.market.view.category;

import com.galrevan.R;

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

import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryMainActivity extends Activity {
	
	public static final String PAGE_KEY        = "page";
	/**
	 * Broadcast action sent by sendPageBroad, with the page number under PAGE_KEY.
	 */
	public static final String START_PAGE      = "startpage_category";
	public static final int    PAGE_ONE        = 1;
	public static final int    PAGE_TWO        = 2;	
	
	ImageView cursor;
	private TextView softText,gameText,specialText;
	ViewPager viewPager;
	/**
	 * Half the screen width, one slot for each of the two titles.
	 */
	int cursorWidth;
	
	int currIndex;
	
	private LocalActivityManager localManager = null;
	private Context context;
	
	/**
	 * 切换ViewPager的操作和点击title的操作
	 */
	private void InitViewPager() {

		viewPager = (ViewPager) findViewById(R.id.vPager);

		List<View> listViews = new ArrayList<View>();
		SelfPagerAdapter adapter = new SelfPagerAdapter(listViews);

		// The string ids "Soft" and "Game" name the child activities inside the
		// LocalActivityManager.
		listViews.add(getView("Soft", new Intent(context,SoftwareActivity.class)));
		listViews.add(getView("Game", new Intent(context,GameActivity.class)));

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this));
		// Marks the Soft title as selected to match page 0.
		titleSelected(0);
		
	}
	
	private View getView(String id, Intent intent) {
		
		return localManager.startActivity(id, intent).getDecorView();
		
	}
	
	/**
	 * The manager must get dispatchCreate before InitViewPager starts the child activities, and
	 * context must be set before initCursor and InitViewPager use it.
	 */
	private void init(Bundle savedInstanceState){
		
		localManager = new LocalActivityManager(this, true);
		localManager.dispatchCreate(savedInstanceState);
		context = this;		
		initTitle();		
		initCursor();
		InitViewPager();	
		
	}
	
	private void initCursor(){
		
		cursor = (ImageView) findViewById(R.id.cursor);
		cursorWidth = new GetScreenInfo().getWidth(context)/2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cursorWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		cursor.setLayoutParams(lp);		
	
	}
	
	private void initTitle(){
		
		softText = (TextView) findViewById(R.id.soft);;
		gameText = (TextView) findViewById(R.id.game);;
		softText.setText(R.string.soft);
		gameText.setText(R.string.game);
		
		softText.setOnClickListener(new TabClickListener(this, 0));
		gameText.setOnClickListener(new TabClickListener(this, 1));
		
		specialText = (TextView) findViewById(R.id.special);
		
		specialText.setVisibility(View.GONE);		
	}
	
	final void titleSelected(int position){
		
		// Positions other than 0 and 1 leave both titles unchanged.
		if(position == 0){
			
			softText.setSelected(true);
			gameText.setSelected(false);			
			
		}else if(position == 1){
			
			softText.setSelected(false);
			gameText.setSelected(true);			
			
		}		
	}
	
	final void sendPageBroad( int page){
		
		Intent pageIntent = new Intent(START_PAGE);
		pageIntent.putExtra(PAGE_KEY, page);
		sendBroadcast(pageIntent);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mk_cat_main);		
		init(savedInstanceState);		
		
	}
	
	@Override
	protected void onDestroy() {
		
		// Passing true destroys the child activities as they finish along with this one.
		localManager.dispatchDestroy(true);
		super.onDestroy();
		
	}
	
	
	
}
