/*
 * Two-tab picture screen whose ViewPager pages are the decor views of CameraActivity and
 * OtherPicActivity, run inside it by a LocalActivityManager. Tab clicks set the pager and the
 * highlighted tab text through textSelect, and onPage, given a new position, also slides the
 * cursor and swaps the title for a selection bar when the newly shown tab has selected items. A
 * receiver for camera_numbers and otherpic_numbers broadcasts is registered in init and removed in
 * onDestroy, which also clears both static selection counts.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureManagerActivity extends MediaBaseActivity {

	/**
	 * Static, so it is shared across instances and each onCreate overwrites it.
	 */
	public static FrameLayout title;

	public static FrameLayout bottom;

	private ViewPager pager = null;
	private ImageView cursor = null;
	/**
	 * Distance the cursor slides between the two tabs, as returned by MediaFunction.initCursor.
	 */
	private int curWidth = 0;
	private int currentPage = 0;
	private SelfPagerAdapter pagerAdapter;
	private LocalActivityManager localManager;

	TextView camera, picstores;

	BroadcastReceiver bottom_numbers = new PictureManagerCountReceiver(this);
	
	private View getView(String id, Intent intent) {
		// Starts the child activity under the given id and returns its window's decor view for use
		// as a pager page.
		return localManager.startActivity(id, intent).getDecorView();
	}

	private void init(Bundle savedInstanceState) {
		// dispatchCreate must run before any startActivity on the manager, so it precedes
		// initPager.
		localManager = new LocalActivityManager(this, true);
		localManager.dispatchCreate(savedInstanceState);

		title = (FrameLayout) findViewById(R.id.homeTitle);
		MediaFunction.initTitle(title, this,
				this.getString(R.string.home_subA_item4_name));

		camera = (TextView) findViewById(R.id.txt1);
		camera.setText(getString(R.string.pic_carema));
		picstores = (TextView) findViewById(R.id.txt2);
		picstores.setText(getString(R.string.pic_stores));
		camera.setOnClickListener(this);
		picstores.setOnClickListener(this);
		currentPage = 0;
		cursor = (ImageView) findViewById(R.id.cursor);
		curWidth = MediaFunction.initCursor(this, cursor,
				2);
		initPager();
		textSelect(currentPage);
		IntentFilter filter = new IntentFilter();
		filter.addAction("camera_numbers");
		filter.addAction("otherpic_numbers");
		// This registration and the unregisterReceiver call in onDestroy must stay paired.
		registerReceiver(bottom_numbers, filter);

	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(this);
		List<View> views = new ArrayList<View>();
		pagerAdapter = new SelfPagerAdapter(views);

		Intent carema = new Intent(PictureManagerActivity.this,
				CameraActivity.class);
		// Page order matters: index 0 is the camera tab and index 1 the other pictures tab,
		// matching txt1, txt2 and onPage.
		views.add(getView("carema", carema));

		Intent others = new Intent(PictureManagerActivity.this,
				OtherPicActivity.class);
		views.add(getView("picstores", others));

		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(currentPage);
	}

	// 选中

	private void textSelect(int index) {
		// Any index other than 0 selects the second tab text.
		if (index != 0) {
			camera.setSelected(false);
			picstores.setSelected(true);
		} else {
			camera.setSelected(true);
			picstores.setSelected(false);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-up of Back finishes the activity; the event still goes on to super
		// afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title栏
		setContentView(R.layout.home_activity_pic_layout); // 主View
		init(savedInstanceState);
	}

	@Override
	public void onCheckBoxClick(int ischecked, View view) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.txt1:
			textSelect(0);
			pager.setCurrentItem(0);
			break;
		case R.id.txt2:
			textSelect(1);
			pager.setCurrentItem(1);
			break;
		}

	}

	@Override
	public void onDelete() {

	}

	@Override
	public void onDelete(int tabIndex) {

	}

	@Override
	public void onDetail(int tabIndex) {

	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position) {

	}

	@Override
	public void onItemLongClick(AdapterView<?> parentView, View view,
			int position) {

	}

	@Override
	public void onPage(int position) {
		Animation animation = null;
		switch (position) {
		case 0:
			// Moving from page 1 to 0, the cursor slides from curWidth back to 0, main_title shows
			// and other_hidden_title hides, unless the camera tab has selections, in which case
			// hidden_title replaces main_title.
			if (currentPage == 1) {
				animation = new TranslateAnimation(curWidth, 0, 0, 0);
				RelativeLayout hideTitle = (RelativeLayout) title
						.findViewById(R.id.main_title);
				RelativeLayout normalBottom = (RelativeLayout) PictureManagerActivity.this
						.findViewById(R.id.other_hidden_title);
				RelativeLayout hiddenBottom = (RelativeLayout) PictureManagerActivity.this
						.findViewById(R.id.hidden_title);
				hideTitle.setVisibility(View.VISIBLE);
				normalBottom.setVisibility(android.view.View.GONE);
				if(CameraActivity.pressedNumbers >0){
					hiddenBottom.setVisibility(View.VISIBLE);
					hideTitle.setVisibility(View.GONE);
				}
			}
			break;
		case 1:
			// Moving from page 0 to 1 mirrors this, using OtherPicActivity's count and
			// other_hidden_title.
			if (currentPage == 0) {
				animation = new TranslateAnimation(0, curWidth, 0, 0);
				RelativeLayout hideTitle = (RelativeLayout) title
						.findViewById(R.id.main_title);
				RelativeLayout hiddenBottom = (RelativeLayout) PictureManagerActivity.this
						.findViewById(R.id.hidden_title);
				RelativeLayout normalBottom = (RelativeLayout) PictureManagerActivity.this
						.findViewById(R.id.other_hidden_title);
				hideTitle.setVisibility(View.VISIBLE);
				hiddenBottom.setVisibility(android.view.View.GONE);
				if(OtherPicActivity.pressedNumbers >0){
					normalBottom.setVisibility(View.VISIBLE);
					hideTitle.setVisibility(View.GONE);
				}

			}
			break;
		}

		// The animation stays null when the position equals currentPage or is neither 0 nor 1, so
		// the page, tab text and pager are left unchanged; setFillAfter keeps the cursor at its
		// end position.
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			currentPage = position;
			textSelect(currentPage);
			pager.setCurrentItem(currentPage);
		}

	}

	@Override
	public void onShare(int tabIndex) {

	}

	@Override
	public void onTextClick(int currentItem) {

	}

	@Override
	protected void onDestroy() {

		// The counts are static, so they are cleared here before the embedded activities are
		// destroyed with the manager.
		CameraActivity.pressedNumbers = 0;
		OtherPicActivity.pressedNumbers = 0;
		unregisterReceiver(bottom_numbers);
		// Passes true as the finishing flag when destroying the embedded activities.
		localManager.dispatchDestroy(true);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
