/*
 * Hosts five embedded page activities (app, picture, music, video, doc) as the pages of a
 * ViewPager and keeps the selected file paths for each page, so picks made on different pages add
 * up to one transfer count. Selection lives in five per-type lists plus a map of per-key picture
 * lists; the public mutators change them and initButtonLayout turns them into counts, checkbox
 * state and the choice between the normal title bar and the selection bar. Two receivers
 * registered for the select, unselect and picture actions and one shared click listener are all
 * built around this activity. init needs the inflated layout, and onDestroy undoes its receiver
 * registrations and page activities.
 */
package com.galrevan.ui.Transfer;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.Transfer.app.AppActivity;
import com.galrevan.ui.Transfer.doc.DocumentActivity;
import com.galrevan.ui.Transfer.music.MusicActivity;
import com.galrevan.ui.Transfer.picture.PicFolderActivity;
import com.galrevan.ui.Transfer.video.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceSelectActivity extends Activity {
	ImageView cursor;// 动画图片
	/**
	 * Holds the transfer and cancel buttons; it starts hidden and initButtonLayout shows it only
	 * while the total selection is above zero.
	 */
	private RelativeLayout buttonLayout;
	ViewPager pager;// 页卡内容
	private RelativeLayout back;
	private RelativeLayout titleLayout;
	/**
	 * Shown in place of titleLayout whenever at least one item is selected, and hidden again when
	 * the total drops to zero.
	 */
	private RelativeLayout hiddenTitleLayout;
	private TextView hiddenTextView;
	private TextView app;
	private TextView picture;
	private TextView music;
	private TextView video;
	private TextView doc;
	private Button share;
	private Button cancel;
	/**
	 * Ticked when every item on the current page is selected; initButtonLayout and
	 * onAllCheckBoxManage set it, and it also gets the shared click listener.
	 */
	CheckBox hiddenCheckBox;
	private ImageView allCheckBox;

	/**
	 * Per-type selected paths, matching moduleId 0 (apk) to 4 (doc) in addOrDeleteItemFromArrays;
	 * adds check contains first, so each path is held once. The picture count in the bar comes
	 * from pathSelectedInFoldersMap, not selectedPicArrayList.
	 */
	ArrayList<String> selectedApkArrayList;
	private ArrayList<String> selectedPicArrayList;
	ArrayList<String> selectedMusicArrayList;
	ArrayList<String> selectedVideoArrayList;
	ArrayList<String> selectedDocArrayList;

	
	/**
	 * Single-mode manager (second constructor argument true) owning the embedded page activities
	 * whose decor views become the pager pages; created in init and destroyed in onDestroy.
	 */
	private LocalActivityManager localManager;
	private SelfPagerAdapter pagerAdapter;

	
	/**
	 * Picture selection grouped by key, each key mapping to the paths picked under it. The number
	 * of keys is compared with PicFolderActivity.folderNumbers, and the sum of list sizes is the
	 * picture count in the transfer label.
	 */
	HashMap<String, ArrayList<String>> pathSelectedInFoldersMap = new HashMap<String, ArrayList<String>>();
	
	int curWidth = 0;// 动画图片宽度
	int currentPage = 0;// 当前展示的页面索引
	
	/**
	 * Flattens every list in the map into one new list; order follows HashMap iteration and is
	 * unspecified, paths repeated under two keys appear twice, and an empty map yields an empty
	 * list.
	 */
	final ArrayList<String> getImageList() {
		ArrayList<String> returnValue = new ArrayList<String>();
		if (pathSelectedInFoldersMap.size() != 0) {
			for (Map.Entry<String, ArrayList<String>> entry : pathSelectedInFoldersMap
					.entrySet()) {
				returnValue.addAll(entry.getValue());
			}
			return returnValue;
		} else {
			return returnValue;
		}
	}

	/**
	 * Sums the list sizes across the map, e.g. {A:[a,b], B:[c]} gives 3; an empty map gives 0.
	 */
	final int getImageMumbers() {
		int result = 0;
		if (pathSelectedInFoldersMap.size() != 0) {
			for (Map.Entry<String, ArrayList<String>> entry : pathSelectedInFoldersMap
					.entrySet()) {
				int num = entry.getValue().size();
				result = result + num;
			}
			return result;
		} else {
			return result;
		}
	}

	// 根据Activity的id返回相应页卡的内容
	private View getView(String id, Intent intent) {
		// startActivity starts the embedded activity under the given id and returns its Window;
		// the decor view is that window's root, which the pager shows as one page.
		return localManager.startActivity(id, intent).getDecorView();
	}


	/**
	 * Both receivers are built during field initialization with a reference to this activity; init
	 * registers them and onDestroy unregisters the same objects.
	 */
	public BroadcastReceiver pathSelectedInFoldersMapBroadcastReceiver = new PicSelectionReceiver(
			this);
	public BroadcastReceiver ResourceSelectedBroadcastReceiver = new ResourceSelectionReceiver(
			this);
	

	// 函数功能：对控件进行初始化
	private void init(Bundle savedInstanceState) {
		localManager = new LocalActivityManager(this, true);
		// Runs before initPager starts any page activity, so the saved state is in place for them.
		localManager.dispatchCreate(savedInstanceState);// 页卡设定

		back = (RelativeLayout) this.findViewById(R.id.back);
		titleLayout = (RelativeLayout) this.findViewById(R.id.titleLayout);
                buttonLayout = (RelativeLayout) this.findViewById(R.id.buttonLayout);
                // Starts hidden; the textSelect call at the end of init runs initButtonLayout,
                // which settles its visibility from the counts.
                buttonLayout.setVisibility(View.GONE);
		share = (Button) this.findViewById(R.id.transfer);// 分享按钮
		cancel = (Button) this.findViewById(R.id.button1);
		allCheckBox = (ImageView) this.findViewById(R.id.allCheckBox);
		
		hiddenTitleLayout = (RelativeLayout) this
				.findViewById(R.id.hiddenTitleLayout);
		hiddenCheckBox = (CheckBox) this.findViewById(R.id.hiddenCheckBox);
		
		hiddenTextView = (TextView) this
				.findViewById(R.id.hiddenTextView);

		// 获取展示页卡的textView
		app = (TextView) this.findViewById(R.id.app);
		app.setText(getString(R.string.app));

		picture = (TextView) this.findViewById(R.id.picture);
		picture.setText(getString(R.string.picture));

		music = (TextView) this.findViewById(R.id.music);
		music.setText(getString(R.string.music));

		video = (TextView) this.findViewById(R.id.video);
		video.setText(getString(R.string.video));

		doc = (TextView) this.findViewById(R.id.doc);
		doc.setText(getString(R.string.doc));

		// 监听页卡点击事件
		ResourceClickListener resourceClickListener = new ResourceClickListener(
				this);
		// One listener instance serves all ten views, including the back area and both checkboxes.
		back.setOnClickListener(resourceClickListener);
		app.setOnClickListener(resourceClickListener);
		picture.setOnClickListener(resourceClickListener);
		music.setOnClickListener(resourceClickListener);
		video.setOnClickListener(resourceClickListener);
		doc.setOnClickListener(resourceClickListener);
		share.setOnClickListener(resourceClickListener);
		cancel.setOnClickListener(resourceClickListener);
		allCheckBox.setOnClickListener(resourceClickListener);
		hiddenCheckBox.setOnClickListener(resourceClickListener);
		
		currentPage = 0;
		cursor = (ImageView) this.findViewById(R.id.cursor);
		FrameLayout.LayoutParams params = null;
		int width = new GetScreenInfo().getWidth(this);
		// 设置动画图片初始宽度
		curWidth = width / 5;
		params = new FrameLayout.LayoutParams(curWidth, FrameLayout.LayoutParams.FILL_PARENT);
		cursor.setLayoutParams(params);
		//1.获取动画pager，pagerView，pagerAdaper； 
		//2.注册页卡切换事件pageChangeListener； 
		initPager();
		// The lists must exist before the receivers are registered and before textSelect, because
		// initButtonLayout and addOrDeleteItemFromArrays dereference them.
		initSelectedArrayLists();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TransferUtil.selectAction);
		filter.addAction(TransferUtil.unselectAction);
		filter.addAction(TransferUtil.responseAllAction);
		// Registered on this activity's context; onDestroy must unregister this same receiver
		// object.
		registerReceiver(ResourceSelectedBroadcastReceiver, filter);
		
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(TransferUtil.selectedPicAction);
		intentfilter.addAction(TransferUtil.unselectedPicAction);
		intentfilter.addAction(TransferUtil.selectedPicFolderAction);
		intentfilter.addAction(TransferUtil.unselectedPiFoldercAction);
		intentfilter.addAction(TransferUtil.selectedPicFolderActionForLayouCheckBox);
		intentfilter.addAction(TransferUtil.makeLayoutcheckBoxSelected);
		this.registerReceiver(pathSelectedInFoldersMapBroadcastReceiver,
				intentfilter);
		// Highlights tab 0 and runs initButtonLayout once; with every list empty this leaves the
		// selection bar hidden and the normal title shown.
		textSelect(currentPage);
	}

	private void initPager() {
		pager = (ViewPager) this.findViewById(R.id.pager_resouse_select);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		List<View> listViews = new ArrayList<View>();
		// The adapter stores the listViews reference rather than a copy, so the views added below
		// become its pages; the list is filled before setAdapter asks for getCount.
		pagerAdapter = new SelfPagerAdapter(listViews);
		// The order of these pages fixes the indexes used everywhere else: 0 app, 1 picture, 2
		// music, 3 video, 4 doc.
		listViews.add(getView("app", new Intent(this, AppActivity.class)));
		listViews.add(getView("picture", new Intent(this,
				PicFolderActivity.class)));
		listViews.add(getView("music", new Intent(this, MusicActivity.class)));
		listViews.add(getView("video", new Intent(this, VideoActivity.class)));
		listViews.add(getView("doc", new Intent(this, DocumentActivity.class)));
		pager.setAdapter(pagerAdapter);
		// currentPage is 0 here, matching the tab that textSelect highlights at the end of init.
		pager.setCurrentItem(currentPage);
	}

	private void initSelectedArrayLists() {
		selectedApkArrayList = new ArrayList<String>();
		selectedPicArrayList = new ArrayList<String>();
		selectedMusicArrayList = new ArrayList<String>();
		selectedVideoArrayList = new ArrayList<String>();
		selectedDocArrayList = new ArrayList<String>();
	}

	/**
	 * Marks only the tab at index as selected, then refreshes the selection bar; an index outside
	 * 0..4 leaves every tab as it was but still refreshes.
	 */
	final void textSelect(int index) {
		if (index == 0) {
			app.setSelected(true);
			picture.setSelected(false);
			music.setSelected(false);
			video.setSelected(false);
			doc.setSelected(false);
		} else if (index == 1) {
			app.setSelected(false);
			picture.setSelected(true);
			music.setSelected(false);
			video.setSelected(false);
			doc.setSelected(false);
		} else if (index == 2) {
			app.setSelected(false);
			picture.setSelected(false);
			music.setSelected(true);
			video.setSelected(false);
			doc.setSelected(false);
		} else if (index == 3) {
			app.setSelected(false);
			picture.setSelected(false);
			music.setSelected(false);
			video.setSelected(true);
			doc.setSelected(false);
		} else if (index == 4) {
			app.setSelected(false);
			picture.setSelected(false);
			music.setSelected(false);
			video.setSelected(false);
			doc.setSelected(true);
		}
		initButtonLayout();
	}

	/**
	 * Stores value under key, replacing any list already there; the map keeps the caller's list
	 * object itself.
	 */
	public void addAllPathSelectedInFoldersMap(String key,
			ArrayList<String> value) {
		pathSelectedInFoldersMap.put(key, value);
	}

	/**
	 * Applies one select or unselect to the list for moduleId 0..4. Select adds only when absent,
	 * so repeats are ignored; unselect removes the first match and does nothing when absent. Other
	 * moduleIds or actions change nothing, a null action throws because equalsIgnoreCase is called
	 * on it, and counts are not refreshed here.
	 */
	public void addOrDeleteItemFromArrays(int moduleId, String path,
			String action) {
		if (moduleId == 0) {
			if (action.equalsIgnoreCase(TransferUtil.selectAction)) {
				if (!selectedApkArrayList.contains(path)) {
					selectedApkArrayList.add(path);
				}
			} else if (action.equalsIgnoreCase(TransferUtil.unselectAction)) {
				selectedApkArrayList.remove(path);
			}
		} else if (moduleId == 1) {
			// 加入图片选中列表
			if (action.equalsIgnoreCase(TransferUtil.selectAction)) {
				if (!selectedPicArrayList.contains(path)) {
					selectedPicArrayList.add(path);
				}
			} else if (action.equalsIgnoreCase(TransferUtil.unselectAction)) {
				selectedPicArrayList.remove(path);
			}
		} else if (moduleId == 2) {
			if (action.equalsIgnoreCase(TransferUtil.selectAction)) {
				if (!selectedMusicArrayList.contains(path)) {
					selectedMusicArrayList.add(path);
				}
			} else if (action.equalsIgnoreCase(TransferUtil.unselectAction)) {
				selectedMusicArrayList.remove(path);
			}
		} else if (moduleId == 3) {
			if (action.equalsIgnoreCase(TransferUtil.selectAction)) {
				if (!selectedVideoArrayList.contains(path)) {
					selectedVideoArrayList.add(path);
				}
			} else if (action.equalsIgnoreCase(TransferUtil.unselectAction)) {
				selectedVideoArrayList.remove(path);
			}
		} else if (moduleId == 4) {
			if (action.equalsIgnoreCase(TransferUtil.selectAction)) {
				if (!selectedDocArrayList.contains(path)) {
					selectedDocArrayList.add(path);
				}
			} else if (action.equalsIgnoreCase(TransferUtil.unselectAction)) {
				selectedDocArrayList.remove(path);
			}
		}
	}

	/**
	 * Drops the key together with its whole list; a missing key is a no-op.
	 */
	public void deleteAllPathSelectedInFoldersMap(String key) {
		if (pathSelectedInFoldersMap.containsKey(key)) {
			pathSelectedInFoldersMap.remove(key);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is handled on release with no repeat: the activity finishes, yet the event
		// is still passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Recomputes the total and the page checkbox. Total = apk list + all picture lists in the map
	 * + music + video + doc; e.g. 2 apks, keys holding 3 and 4 pictures and 1 doc give 10, shown
	 * as the transfer text followed by "(10)". A nonzero total shows the selection bar and hidden
	 * title and hides the normal title; zero does the reverse.
	 */
	public void initButtonLayout() {
		int errorReportSize = selectedApkArrayList.size();
		int picSize = 0;
		int picFolderSize = 0;
		if (pathSelectedInFoldersMap.size() != 0) {
			for (Map.Entry<String, ArrayList<String>> entry : pathSelectedInFoldersMap
					.entrySet()) {
				int num = entry.getValue().size();
				picSize = picSize + num;
			}
			// Counts keys, including any key whose list has become empty.
			picFolderSize = pathSelectedInFoldersMap.size();
		}

		int musicSize = selectedMusicArrayList.size();
		int videoSize = selectedVideoArrayList.size();
		int docSize = selectedDocArrayList.size();
		int result = errorReportSize + picSize + musicSize + videoSize
				+ docSize;
		if (result > 0) {
			share.setText(getString(R.string.transfer) + "(" + result + ")");
			buttonLayout.setVisibility(View.VISIBLE);
			hiddenTitleLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
		} else if (result == 0) {
			share.setText(getString(R.string.transfer) + "(" + result + ")");
			buttonLayout.setVisibility(View.GONE);
			hiddenTitleLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
		}
		// On the visible page the checkbox is ticked only when its count equals that page's
		// published total and is nonzero, so an empty page (0 of 0) stays unticked; the text
		// always shows the page's count.
		if (currentPage == 0) {
			if (errorReportSize == AppActivity.apkAllNumbers
					&& errorReportSize != 0) {
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String
								.format(getResources().getString(
										R.string.choose_num_of_selected_item),
										errorReportSize));
			} else {
				hiddenCheckBox.setChecked(false);
				hiddenTextView
						.setText(String
								.format(getResources().getString(
										R.string.choose_num_of_selected_item),
										errorReportSize));
			}
		}
		if (currentPage == 1) {
			// Flag 0 compares the number of keys with folderNumbers; flag 1 compares only the list
			// under picGridPath with picGridNumbers. In both cases the text shows the picture
			// count summed over all keys.
			if (PicFolderActivity.currentPicPageFlag == 0) {
				if (picFolderSize == PicFolderActivity.folderNumbers
						&& picFolderSize != 0) {
					hiddenCheckBox.setChecked(true);
					hiddenTextView.setText(String.format(getResources()
							.getString(R.string.choose_num_of_selected_item),
							getImageMumbers()));
				} else {
					hiddenCheckBox.setChecked(false);
					hiddenTextView.setText(String.format(getResources()
							.getString(R.string.choose_num_of_selected_item),
							getImageMumbers()));
				}

			} else if (PicFolderActivity.currentPicPageFlag == 1) {
				if (pathSelectedInFoldersMap
						.containsKey(PicFolderActivity.picGridPath)) {
					int picInGridSize = pathSelectedInFoldersMap.get(
							PicFolderActivity.picGridPath).size();
					if (picInGridSize == PicFolderActivity.picGridNumbers
							&& picInGridSize != 0) {
						hiddenCheckBox.setChecked(true);
						hiddenTextView
								.setText(String
										.format(getResources()
												.getString(
														R.string.choose_num_of_selected_item),
												getImageMumbers()));
					} else {
						hiddenCheckBox.setChecked(false);
						hiddenTextView
								.setText(String
										.format(getResources()
												.getString(
														R.string.choose_num_of_selected_item),
												getImageMumbers()));
					}
				} else {
					// No list exists under picGridPath, so nothing on this grid counts as
					// selected.
					hiddenCheckBox.setChecked(false);
					hiddenTextView
							.setText(String
									.format(getResources()
											.getString(
													R.string.choose_num_of_selected_item),
											getImageMumbers()));
				}
			}
		}
		if (currentPage == 2) {
			if (musicSize == MusicActivity.musicAllNumbers && musicSize != 0) {
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								musicSize));
			} else {
				hiddenCheckBox.setChecked(false);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								musicSize));
			}
		}
		if (currentPage == 3) {
			if (videoSize == VideoActivity.videoAllNumbers && videoSize != 0) {
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								videoSize));
			} else {
				hiddenCheckBox.setChecked(false);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								videoSize));
			}
		}
		if (currentPage == 4) {
			if (docSize == DocumentActivity.docAllNumbers && docSize != 0) {
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								docSize));
			} else {
				hiddenCheckBox.setChecked(false);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								docSize));
			}
		}
	}

	/**
	 * Toggles one path under key. When the key exists, isChecked true adds a missing path and
	 * false removes a present one; the other two combinations change nothing. When the key is
	 * missing, a new one-item list holding value is stored whatever isChecked is.
	 */
	public void initPathSelectedInFoldersMap(String key, String value,
			boolean isChecked) {
		if (pathSelectedInFoldersMap.containsKey(key)) {
			if (pathSelectedInFoldersMap.get(key).contains(value)) {
				if (!isChecked) {
					pathSelectedInFoldersMap.get(key).remove(value);
				}
			} else {
				if (isChecked) {
					pathSelectedInFoldersMap.get(key).add(value);
				}
			}
		} else {
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(value);
			pathSelectedInFoldersMap.put(key, arrayList);
		}
	}

	/**
	 * Replaces the list for moduleId 0..4 with the caller's list object, so later changes made
	 * through either reference are shared; other ids change nothing.
	 */
	public void initSelectedArrayListsByModuleId(int moduleId,
			ArrayList<String> selectedArrayList) {
		if (moduleId == 0) {
			selectedApkArrayList = new ArrayList<String>();
			selectedApkArrayList = selectedArrayList;
		}
		if (moduleId == 1) {
			selectedPicArrayList = new ArrayList<String>();
			selectedPicArrayList = selectedArrayList;
		}
		if (moduleId == 2) {
			selectedMusicArrayList = new ArrayList<String>();
			selectedMusicArrayList = selectedArrayList;
		}
		if (moduleId == 3) {
			selectedVideoArrayList = new ArrayList<String>();
			selectedVideoArrayList = selectedArrayList;
		}
		if (moduleId == 4) {
			selectedDocArrayList = new ArrayList<String>();
			selectedDocArrayList = selectedArrayList;
		}
	}

	/**
	 * Toggles select-all for the current page: fewer selected than the page total sends a
	 * select-all broadcast, an equal count sends unselect-all and empties local state at once. A
	 * count above the total matches neither branch. The closing initButtonLayout recomputes
	 * checkbox and text from the lists as they stand when it runs.
	 */
	public void onAllCheckBoxManage() {
		int index = currentPage;
		if (index == 0) {
			if (selectedApkArrayList.size() < AppActivity.apkAllNumbers) {
				TransferUtil.sendAllSelectedBroadcast(this, 0);
				hiddenCheckBox.setChecked(true);
				hiddenTextView.setText(String
						.format(getResources().getString(
								R.string.choose_num_of_selected_item),
								AppActivity.apkAllNumbers));
			} else if (selectedApkArrayList.size() == AppActivity.apkAllNumbers) {
				TransferUtil.sendAllUnSelectedBroadcast(this, 0);
				hiddenCheckBox.setChecked(false);
				selectedApkArrayList = new ArrayList<String>();
				hiddenTextView.setText(String
						.format(getResources().getString(
								R.string.choose_num_of_selected_item),
								AppActivity.apkAllNumbers));
				initButtonLayout();
			}
		}
		if (index == 1) {
			if (PicFolderActivity.currentPicPageFlag == 0) {
				// Flag 0 toggles over whole keys: fewer keys than folderNumbers selects every
				// folder, an equal number clears the entire map.
				if (pathSelectedInFoldersMap.size() < PicFolderActivity.folderNumbers) {
					TransferUtil.sendPicFolderAllSelectedBroadcast(this, 1);
					hiddenCheckBox.setChecked(true);
					hiddenTextView.setText(String.format(getResources()
							.getString(R.string.choose_num_of_selected_item),
							getImageMumbers()));
				} else if (pathSelectedInFoldersMap.size() == PicFolderActivity.folderNumbers) {
					TransferUtil.sendPicFolderAllUnSelectedBroadcast(this, 1);
					hiddenCheckBox.setChecked(false);
					pathSelectedInFoldersMap = new HashMap<String, ArrayList<String>>();
					hiddenTextView.setText(String.format(getResources()
							.getString(R.string.choose_num_of_selected_item),
							getImageMumbers()));
					initButtonLayout();
				}
			} else if (PicFolderActivity.currentPicPageFlag == 1) {
				// With flag 1 only the list under picGridPath is toggled; other keys survive an
				// unselect.
				if (pathSelectedInFoldersMap
						.containsKey(PicFolderActivity.picGridPath)) {
					{
						if (pathSelectedInFoldersMap.get(
								PicFolderActivity.picGridPath).size() < PicFolderActivity.picGridNumbers) {
							TransferUtil
									.sendPicInGridViewAllSelectedBroadcast(
											this, 1);
							hiddenCheckBox.setChecked(true);
							hiddenTextView
									.setText(String
											.format(getResources()
													.getString(
															R.string.choose_num_of_selected_item),
													getImageMumbers()));
						} else if (pathSelectedInFoldersMap.get(
								PicFolderActivity.picGridPath).size() == PicFolderActivity.picGridNumbers) {
							TransferUtil
									.sendPicInGridViewAllUnSelectedBroadcast(
											this, 1);
							hiddenCheckBox.setChecked(false);
							pathSelectedInFoldersMap
									.remove(PicFolderActivity.picGridPath);
							hiddenTextView
									.setText(String
											.format(getResources()
													.getString(
															R.string.choose_num_of_selected_item),
													getImageMumbers()));
							initButtonLayout();
						}
					}
				} else if (PicFolderActivity.picGridNumbers > 0) {
					TransferUtil.sendPicInGridViewAllSelectedBroadcast(this, 1);
					hiddenCheckBox.setChecked(true);
					hiddenTextView.setText(String.format(getResources()
							.getString(R.string.choose_num_of_selected_item),
							getImageMumbers()));
				}
			}
		}
		if (index == 2) {
			if (selectedMusicArrayList.size() < MusicActivity.musicAllNumbers) {
				TransferUtil.sendAllSelectedBroadcast(this, 2);
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								selectedMusicArrayList.size()));
			} else if (selectedMusicArrayList.size() == MusicActivity.musicAllNumbers) {
				TransferUtil.sendAllUnSelectedBroadcast(this, 2);
				hiddenCheckBox.setChecked(false);
				selectedMusicArrayList = new ArrayList<String>();
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								selectedMusicArrayList.size()));
				initButtonLayout();
			}
		}
		if (index == 3) {
			if (selectedVideoArrayList.size() < VideoActivity.videoAllNumbers) {
				TransferUtil.sendAllSelectedBroadcast(this, 3);
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								selectedVideoArrayList.size()));
			} else if (selectedVideoArrayList.size() == VideoActivity.videoAllNumbers) {
				TransferUtil.sendAllUnSelectedBroadcast(this, 3);
				hiddenCheckBox.setChecked(false);
				selectedVideoArrayList = new ArrayList<String>();
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								selectedVideoArrayList.size()));
				initButtonLayout();
			}
		}
		if (index == 4) {
			if (selectedDocArrayList.size() < DocumentActivity.docAllNumbers) {
				TransferUtil.sendAllSelectedBroadcast(this, 4);
				hiddenCheckBox.setChecked(true);
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								selectedDocArrayList.size()));
			} else if (selectedDocArrayList.size() == DocumentActivity.docAllNumbers) {
				TransferUtil.sendAllUnSelectedBroadcast(this, 4);
				hiddenCheckBox.setChecked(false);
				selectedDocArrayList = new ArrayList<String>();
				hiddenTextView
						.setText(String.format(
								getResources().getString(
										R.string.choose_num_of_selected_item),
								selectedDocArrayList.size()));
				initButtonLayout();
			}
		}
		initButtonLayout();
	}

	/**
	 * Clears every type: each non-empty list gets an unselect-all broadcast and is replaced by a
	 * fresh list. Replacing rather than calling clear means any other holder of the old list
	 * object keeps its contents.
	 */
	public void onCancelManage() {
		if (selectedApkArrayList.size() > 0) {
			TransferUtil.sendAllUnSelectedBroadcast(this, 0);
			selectedApkArrayList = new ArrayList<String>();
		}
		// Pictures are cleared by flag without a size check: flag 0 broadcasts and drops the whole
		// map even when it is empty, while flag 1 removes only the picGridPath key and leaves
		// other keys and their counts.
		if (PicFolderActivity.currentPicPageFlag == 0) {
			TransferUtil.sendPicFolderAllUnSelectedBroadcast(this, 1);
			pathSelectedInFoldersMap = new HashMap<String, ArrayList<String>>();
		} else if (PicFolderActivity.currentPicPageFlag == 1) {
			if (pathSelectedInFoldersMap
					.containsKey(PicFolderActivity.picGridPath)) {
				TransferUtil.sendPicInGridViewAllUnSelectedBroadcast(this, 1);
				pathSelectedInFoldersMap.remove(PicFolderActivity.picGridPath);
			}
		}
		if (selectedMusicArrayList.size() > 0) {
			TransferUtil.sendAllUnSelectedBroadcast(this, 2);
			selectedMusicArrayList = new ArrayList<String>();
		}

		if (selectedVideoArrayList.size() > 0) {
			TransferUtil.sendAllUnSelectedBroadcast(this, 3);
			selectedVideoArrayList = new ArrayList<String>();
		}
		if (selectedDocArrayList.size() > 0) {
			TransferUtil.sendAllUnSelectedBroadcast(this, 4);
			selectedDocArrayList = new ArrayList<String>();
		}
		initButtonLayout();
	}

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which Android enforces by
		// throwing; init then needs the inflated layout for its findViewById calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resouse_select);
		init(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Finishes the embedded page activities, then unregisters both receivers from init;
		// unregistering a receiver that is not registered throws, so these calls pair one-to-one
		// with init.
		localManager.dispatchDestroy(true);
		this.unregisterReceiver(ResourceSelectedBroadcastReceiver);
		this.unregisterReceiver(pathSelectedInFoldersMapBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
