package com.galrevan.ui.MediaManager.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.Common;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;

import java.util.HashMap;
import java.util.List;

/**   
 * A video main activity class, video list shows in the activity
 */

public class VideoManagerActivity extends MediaBaseActivity {
	// list correlation
	ListView allVideoListView;
	VideoAdapter videoAdapter;
	List<ArrayInfo> allVideoList;
	/**
	 * Created on the UI thread during construction. Background threads post to it so list and
	 * title changes run on the main thread.
	 */
	final Handler handler = new Handler();
	/**
	 * Posted by VideoListLoadThread once allVideoList has been filled.
	 */
	Runnable runnable = new VideoListUpdater(this);
	/**
	 * Id given to the list by initListView and matched against parent.getId() in the item click
	 * handlers.
	 */
	public static final int VIDEOLISTVIEW = 0x0001;

	// resource correlation
	private TextView titleText;
	private FrameLayout title;
	private PopupWindow popupWindow;
	private ImageView loadingRound;
	private ImageView noVideoImg;
	private RelativeLayout videoLayout;
	private LinearLayout loadingLayout;
	private LinearLayout noVideoLayout;
	private String videos;
	private String videosDelete;
	// delete HashMap
	private HashMap<Integer, String> deleteVideoData = new HashMap<Integer, String>();
	// Loads the thumbnails of the visible items while scrolling
	private AbsListView.OnScrollListener videoIconScrollListener = new VisibleIconScrollListener(this);
	/**
	 * -1 means no row has been tapped yet, so the first tap always resets the arrows.
	 */
	private int lastPosition = -1;

	/**
	 * initialization ui
	 */
	private void init(Bundle savedInstanceState) {
		title = (FrameLayout) findViewById(R.id.video_main_hiddenTitle);
		MediaFunction.initTitle(title, this, getString(R.string.video_name));
		titleText = (TextView) findViewById(R.id.media_title_text);
		loadingRound = (ImageView) findViewById(R.id.video_loading_round);
		loadingLayout = (LinearLayout) findViewById(R.id.video_loading_layout);
		// Stays visible until setTitleText hides it when the list arrives.
		loadingLayout.setVisibility(View.VISIBLE);
		noVideoImg = (ImageView) findViewById(R.id.no_video_img);
		noVideoLayout = (LinearLayout) findViewById(R.id.no_video_layout);
		videos = getString(R.string.videos);
		videosDelete = getString(R.string.videosDelete);

		// initialization video list view
		allVideoListView = MediaFunction.initListView(this, this, this,
				VideoManagerActivity.VIDEOLISTVIEW);
		allVideoListView.setOnScrollListener(videoIconScrollListener);
		videoAdapter = new VideoAdapter(this, this);
		
		videoLayout = (RelativeLayout) findViewById(R.id.video_main_layout);
		RelativeLayout.LayoutParams videoListView_params0 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Places the list below the title frame.
		videoListView_params0.addRule(RelativeLayout.BELOW, title.getId());
		videoLayout.addView(allVideoListView, videoListView_params0);
		// get the video list in the background
		VideoListLoadThread videoListLoadThread = new VideoListLoadThread(
				VideoManagerActivity.this);
		// init returns before the list is loaded. VideoListUpdater fills the adapter later on the
		// handler.
		videoListLoadThread.start();

	}

	/**
	 * Click on the list, check the implementation of box and corresponding text
	 * display
	 */
	private void popWindowText(MediaBaseAdapter adapter, String string) {
		// Toggles between all checked and none checked. The hidden title count is only updated
		// when checking all. Title state and popup are updated either way.
		if (adapter.isAllChecked()) {
			adapter.setAllNoChecked();
		} else {
			adapter.setAllChecked();
			// prompt the chosen text pop-up window
			MediaFunction.updateHiddenTitleText(this, title,
					adapter.getCheckedCount(), string);
		}
		MediaFunction.setTitleState(title, adapter.getCheckedCount());
		MediaFunction.closePopupWindow(popupWindow);
	}

	/**
	 * Get CheckBox
	 */
	private CheckBox getCheckBoxInstance(View arg1) {

		return ((CheckBox) arg1
				.findViewById(R.id.video_listview_ceckboxLayout_checkbox));
	}

	/**
	 * Delete the video
	 */
	private void deleteVideo() {
		List<String> data = videoAdapter.getCheckedDataList(deleteVideoData);
		// remove deleted videos from the database
		MediaFunction.deleteVideoData(handler, this, data);
		// Update the video data list, remove deleted videos
		videoAdapter.updateAfterDeleted(deleteVideoData);
	}

	/**
	 * Set the title text with the count of videos
	 */
	private void setTitleText(int size) {
		// Any title update means loading has finished. For example, a size of 3 shows the video
		// name followed by "(3)", and 0 shows the name alone.
		isLoadingLayoutShow(false);
		if (videoAdapter != null) {
			if (size == 0)
				titleText.setText(getString(R.string.video_name));
			else {
				StringBuilder strb = new StringBuilder(
						getString(R.string.video_name)).append('(').append(size)
						.append(')');
				titleText.setText(strb.toString());
			}
		}
	}

	/**
	 * Determine whether displayed on loadingLayout, avoid repeat to get visible
	 * property.
	 */
	private void isLoadingLayoutShow(boolean flag) {
		// If flag value is true, and the current loadingLayout
		// invisible, loadingLayout setting is visible
		// If the flag value is false, and the current layout for the visible ,
		// loadingLayout setting isn't visible
		if (flag) {
			// Visibility is only set when it differs from the current state.
			if (loadingLayout.getVisibility() != View.VISIBLE) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handle all check the button event
	 */
	private void titleAllChecked() {
		updateTitleAllChecked(videoAdapter);
	}

	/**
	 * Sync the check-all box with the adapter state
	 */
	private void updateTitleAllChecked(MediaBaseAdapter adapter) {
		((CheckBox) findViewById(R.id.hidden_title_allChecked)).setChecked(adapter.isAllChecked());
	}

	/**
	 * Handle the delete button event
	 */
	private void updateTitleDelete() {
		// The checked rows must be captured before titleDelete clears the checks, because
		// deleteVideo later reads this map.
		deleteVideoData = videoAdapter.getCheckedData();
		MediaFunction.getAlertDialog(this, this, videoAdapter.getCheckedCount(),
				getString(R.string.selectedVideo), videosDelete);
		titleDelete(videoAdapter);
	}

	private void titleDelete(MediaBaseAdapter adapter) {
		adapter.setAllNoChecked();
		MediaFunction.setTitleState(title, adapter.getCheckedCount());
	}

	/**
	 * Updates the title with the video count and shows the empty view when
	 * there are no videos
	 */
	final void updateTitleText() {
		// Called after the list loads and after every deletion.
		setTitleText(videoAdapter.getCount());
		// If the video list is empty, show the empty view
		if (videoAdapter.getCount() == 0) {
			noVideoLayout.setVisibility(View.VISIBLE);
			noVideoImg.setImageDrawable(getResources().getDrawable(R.drawable.no_video_img));
		} else {
			noVideoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Update the list bar after deleting the video where some videos have been
	 * deleted, so we need to update the allVideosListView.
	 */
	private void updateArrowState() {
		// Arrows are reset and the list refreshed only when some row's arrow is open.
		if (videoAdapter.ifHasArrowVisible()) {
			videoAdapter.initArrowSrates(true);
			videoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids toggle check-all with the same text.
		case R.id.hidden_title_allChecked:
			popWindowText(videoAdapter, videos);
			break;
		case R.id.popwindow_text:
			popWindowText(videoAdapter, videos);
			break;
		case R.id.hidden_title_delete:
			updateTitleDelete();
			break;
		case R.id.hidden_title_selected_items:
			popupWindow = MediaFunction.showPopupWindow(this, v,
					videoAdapter.isAllChecked(), this);
			break;
		case R.id.hidden_title_share:
			ArrayInfo item = (ArrayInfo) videoAdapter.getShareItem();
			// If there is no share item, nothing is shared.
			if (item != null)
				MediaFunction.shareVideo(this, item.getPath());
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position) {
		switch (parent.getId()) {
		case VideoManagerActivity.VIDEOLISTVIEW:
			videoAdapter.updateCheckBox(position, true);
			MediaFunction.setTitleState(title, videoAdapter.getCheckedCount());
			MediaFunction.updateHiddenTitleText(this, title, videoAdapter
					.getCheckedOptions().size(), videos);
			titleAllChecked();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckBoxClick(int position, View v) {
		videoAdapter.updateCheckBox(position, getCheckBoxInstance(v)
				.isChecked());
		MediaFunction.updateHiddenTitleText(this, title, videoAdapter
				.getCheckedOptions().size(), videos);
		MediaFunction.setTitleState(title, videoAdapter.getCheckedCount());
		titleAllChecked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Use the custom title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_main);
		init(savedInstanceState);
		// Runs after init because loadingRound is assigned there.
		startLoadingAnimation(loadingRound);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		switch (parent.getId()) {
		case VideoManagerActivity.VIDEOLISTVIEW:
			// When the hidden title is visible the list is in selection mode, so a tap flips the
			// row's check instead of its arrow.
			if (MediaFunction.isHiddenTitleVisiable(title)) {
				boolean flag = getCheckBoxInstance(view).isChecked();
				videoAdapter.updateCheckBox(position, !flag);
				MediaFunction.updateHiddenTitleText(this, title, videoAdapter
						.getCheckedOptions().size(), videos);
				MediaFunction.setTitleState(title, videoAdapter
						.getCheckedCount());
				titleAllChecked();
			} else {
				// Tapping a different row first resets every arrow, then the tapped row's arrow is
				// updated.
				if (lastPosition != position) {
					lastPosition = position;
					videoAdapter.initArrowSrates(true);
					videoAdapter.notifyDataSetChanged();
				}
				MediaFunction.updateAdapterArrow(view, position, videoAdapter);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPage(int index) {
	}

	@Override
	public void onTextClick(int position) {
		Common.showFile(this, position, videoAdapter);
	}

	@Override
	public void onDelete(int position) {
		// A single-row delete must not include earlier selections, so the map holds only this
		// position.
		if (deleteVideoData.size() > 0) {
			deleteVideoData.clear();
		}
		deleteVideoData.put(position, ((ArrayInfo) videoAdapter
				.getItem(position)).getPath());
		// Update the corresponding arrow
		videoAdapter.updateArrow(position, true);
		deleteVideo();
		updateTitleText();
	}

	@Override
	public void onDelete() {
		// Deletes the rows recorded in deleteVideoData by updateTitleDelete.
		deleteVideo();
		updateArrowState();
		updateTitleText();
	}

	@Override
	public void onShare(int position) {
		MediaFunction.shareVideo(this, ((ArrayInfo) videoAdapter
				.getItem(position)).getPath());
	}

	@Override
	public void onDetail(int position) {
		MediaFunction.getVideoDetailDialog(this,
				(ArrayInfo) videoAdapter.getItem(position));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Loading animation
	 */
	public void startLoadingAnimation(ImageView imageView) {
		// Posted so the animation starts once the view is attached rather than inside onCreate.
		imageView.post(new LoadingAnimationRunnable(this, imageView));
	}
	
	/**
	 * Loads the video thumbnails in a background thread
	 */
	public void startVideoIconSetting(){
		
		// Thumbnails are fetched off the UI thread.
		VideoIconSettingThread videoIconSettingThread = new VideoIconSettingThread(this);
		videoIconSettingThread.start();
		
		
	}
	
}
