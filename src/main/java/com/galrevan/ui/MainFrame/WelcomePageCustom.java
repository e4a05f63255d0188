/*
 * Non-Chinese counterpart of WelcomePage with the same splash-then-guide flow. welcomPage shows
 * the splash animation and, after 1300 ms, runs a WelcomeCustomStartRunnable unless the activity
 * is finishing. On the first run, guidePage copies sample media, marks the guide as seen and
 * builds a four-page guide from the _custom resource arrays, reporting page changes to
 * WelcomeCustomPageChangeListener. It hides the last indicator dot and the start button;
 * toMainFrame opens the main screen and finishes the activity.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageCustom {
	WelcomeActivity context;
	View welcomeView;
	View mainFrameView;
	View welcomeFrame;
	LinearLayout guideLayout, guideBottom;
	AnimationDrawable bg;
	/**
	 * Created as a field initializer, before the constructor runs; the delayed task in welcomPage
	 * calls it directly.
	 */
	private Runnable runnable = new WelcomeCustomStartRunnable(this);
	ImageView[] guidePoint;
	private ViewPager viewPager;
	private SelfPagerAdapter mpAdapter;
	private List<View> viewList;

	/**
	 * welccomeFrame must contain guide_viewPaper. The adapter is bound to the empty viewList now,
	 * and notifyDataSetChanged later tells it the pages have arrived.
	 */
	public WelcomePageCustom(WelcomeActivity activity,View welcomeView, View welccomeFrame){
		context = activity;
		this.welcomeView = welcomeView;
		this.welcomeFrame = welccomeFrame;
		viewPager = (ViewPager) welccomeFrame
				.findViewById(R.id.guide_viewPaper);
		viewList = new ArrayList<View>();
		mpAdapter = new SelfPagerAdapter(viewList);
		viewPager.setAdapter(mpAdapter);
	}
	/**
	 * The name is set first and then shown inside mainFrameView.
	 */
	final void initDeviceName(WelcomeActivity context, View mainFrameView) {
		DeviceName deviceName = new DeviceName(context);
		deviceName.setDeviceName();
		deviceName.showDeviceName(context, mainFrameView);
	}

	/**
	 * Builds four pages from a single layout using the _custom image, title and text arrays; each
	 * array needs at least four entries, or indexing throws ArrayIndexOutOfBoundsException.
	 */
	private void initGuidePager(Context context) {
		final TypedArray bgArray = context.getResources().obtainTypedArray(
				R.array.main_frame_guide_bg_custom);
		final Resources res = context.getResources();

		String welTitle[] = res
				.getStringArray(R.array.welcome_guide_page_title_custom);
		String welText[] = res
				.getStringArray(R.array.welcome_guide_page_text_custom);
		final int welid = R.layout.welcome_guide_page;
		final LinearLayout welPage[] = new LinearLayout[4];
		ImageView welImg[] = new ImageView[4];
		final TextView welTitleText[] = new TextView[4];
		final TextView welText_Text[] = new TextView[4];
		for (int i = 0; i < 4; i++) {
			welPage[i] = (LinearLayout) LayoutInflater.from(context).inflate(
					welid, null);
			welImg[i] = (ImageView) welPage[i]
					.findViewById(R.id.welcome_guide_img);
			welTitleText[i] = (TextView) welPage[i]
					.findViewById(R.id.welcome_guide_title);
			welText_Text[i] = (TextView) welPage[i]
					.findViewById(R.id.welcome_guide_text);
			welImg[i].setImageDrawable(MainFrameBgManage.readBitmap(context,
					bgArray.getResourceId(i, -1)));
			welTitleText[i].setText(welTitle[i]);
			welText_Text[i].setText(welText[i]);
			viewList.add(welPage[i]);
		}
		bgArray.recycle();
		// The fourth page is hidden but stays in viewList, so the pager still counts four pages.
		welPage[3].setVisibility(View.GONE);
		// Required because the pages were added to the list the adapter already holds.
		mpAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new WelcomeCustomPageChangeListener(this,
				context));

	}

	/**
	 * Shows the guide layout, looks up the indicator dots with the first one marked active, hides
	 * the fifth dot and the start button, and builds the pages last.
	 */
	private void initGuideScreen(Context context, View mainFrameView) {
		guideLayout = (LinearLayout) mainFrameView
				.findViewById(R.id.main_guide_layout);
		guideLayout.setVisibility(View.VISIBLE);
		guideBottom = (LinearLayout) mainFrameView
				.findViewById(R.id.guide_bottom);
		guidePoint = new ImageView[5];
		guidePoint[0] = (ImageView) mainFrameView.findViewById(R.id.dot_a1);
		guidePoint[0].setImageDrawable(context.getResources().getDrawable(
				R.drawable.bar_point_on));
		guidePoint[1] = (ImageView) mainFrameView.findViewById(R.id.dot_a2);

		guidePoint[2] = (ImageView) mainFrameView.findViewById(R.id.dot_a3);

		guidePoint[3] = (ImageView) mainFrameView.findViewById(R.id.dot_a3);
		guidePoint[4] = (ImageView) mainFrameView.findViewById(R.id.dot_a4);
		// This guide has four pages, so the fifth dot is taken out of view.
		guidePoint[4].setVisibility(View.GONE);
		// This guide has no start button: the device name view comes after the last page.
		mainFrameView.findViewById(R.id.btn_start_logo).setVisibility(View.GONE);

		initGuidePager(context);
	}

	/**
	 * Runs only while the stored first-guide flag is -1. The flag is set to 1 before the guide
	 * screen is built, so the guide is not shown again on later starts.
	 */
	private void initViewPager(Context context, View mainFrameView) {
		AppSettings settings = new AppSettings(context);
		int isFirstGuide = settings.getFirstGuide();
		if (-1 == isFirstGuide) {
			MainFunction.copyMediaFilesToTestDir(context);
			settings.setFirstGuide(1);
			initGuideScreen(context, mainFrameView);
		}
	}

	/**
	 * Opens DeviceNameActivity on top of the welcome activity without finishing it.
	 */
	private void setDeviceName(WelcomeActivity welcomeActivity) {
		welcomeActivity.startActivity(new Intent(welcomeActivity,
				DeviceNameActivity.class));
	}

	/**
	 * Finishing right after startActivity removes the welcome activity from the back stack.
	 */
	final void toMainFrame() {
		Intent mainFrame = new Intent(context, MainFrameActivity.class);
		context.startActivity(mainFrame);
		context.finish();
	}

	/**
	 * The field is assigned only after initViewPager returns, so guide setup uses the parameter.
	 */
	public void guidePage(Context context, View mainFrameView) {
		initViewPager(context, mainFrameView);
		this.mainFrameView = mainFrameView;
	}

	/**
	 * bg is assigned before WelcomeCustomBgRunnable is posted, so it is already set when that
	 * runnable, which receives this page, runs once welBg is attached.
	 */
	public void welcomPage() {
		AppSettings settings = new AppSettings(context);
		welcomeView.setVisibility(View.VISIBLE);
		welcomeView.setBackgroundDrawable(MainFrameBgManage.readBitmap(context,
				R.drawable.welcome_bg));
		ImageView welImg = (ImageView) welcomeView
				.findViewById(R.id.welcome_logo);
		ImageView welBg = (ImageView) welcomeView
				.findViewById(R.id.welcome_bg_anim);
		welBg.setBackgroundResource(R.anim.welcome_anim);
		bg = (AnimationDrawable) welBg.getBackground();
		welBg.post(new WelcomeCustomBgRunnable(this));
		// The Handler posts to the calling thread's Looper; the isFinishing check skips the start
		// step if the activity is already finishing when the 1300 ms delay ends.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!context.isFinishing()) {
					runnable.run();
				}
			}
		}, 1300);

	}

}
