/*
 * Carries out one main-screen item tap, chosen by a drawable resource id, by starting the matching
 * screen and bumping a usage counter in HabitStatisticsManager. The communication, share-file,
 * app-update and app-store items first look for a particular installed package and hand off to it
 * when found. Otherwise each checks its own AppSettings flag: when the flag is unset, the task
 * sets it and shows a two-button dialog whose buttons get listener classes from this package, each
 * holding this task to reach the activity. When the flag is set, the task takes the same path that
 * dialog's cancel listener takes.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.device2.ShareItem;
import com.galrevan.common.device2.ShareManager;
import com.galrevan.common.transfer.FileTransferManager;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.AppManager.AppMainActivity;
import com.galrevan.ui.ConnectManage.MainConnectionActivity;
import com.galrevan.ui.DeviceInfo.SystemDetectActivity;
import com.galrevan.ui.MediaManager.audio.MusicManagerActivity;
import com.galrevan.ui.MediaManager.picture.PictureManagerActivity;
import com.galrevan.ui.MediaManager.video.VideoManagerActivity;
import com.galrevan.ui.RemoteManager.RemoteManagerActivity;
import com.galrevan.ui.ShareManager.DataReceiveActivity;
import com.galrevan.ui.ShareManager.DeviceActivity;
import com.galrevan.ui.ShareManager.FileReceiveActivity;
import com.galrevan.ui.market.handle.HabitStatisticsManager;
import com.galrevan.ui.market.view.main.MarketActivity;
import com.qihoo.gamead.QihooAdAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that reads the installed-package list and a fresh AppSettings once per run, then acts
 * on actionCode; the dialog listeners reach the activity through this task's activity field.
 */
class MainFrameItemClickTask implements Runnable {
		/**
		 * Drawable resource id of the tapped item; a value matching no case makes run do nothing
		 * beyond the two reads at its start.
		 */
		int actionCode;
		final MainFrameActivity activity;
		public MainFrameItemClickTask(MainFrameActivity a, int ac) {
			this.activity = a; this.actionCode = ac;
		}
		
		/**
		 * Builds and shows dialogs and starts activities, so it has to run on the activity's UI
		 * thread.
		 */
		public void run() {
			// Scanned by the communication, share-file and both market cases; the other cases
			// ignore it.
			List<String> list = activity.getAllAppPackageNames();
			AppSettings setting = new AppSettings(activity);
			Intent myIntent ;
			switch (this.actionCode) {
			// Plain cases: bump the item's own counter, then start its screen with no extras.
			case R.drawable.main_frame_connection:
				HabitStatisticsManager.getInstance().increaseHabitTimes(6);
				myIntent = new Intent(activity, MainConnectionActivity.class);
				activity.startActivity(myIntent);
				break;
			case R.drawable.main_frame_ope:
				HabitStatisticsManager.getInstance().increaseHabitTimes(7);
				myIntent = new Intent(activity, SystemDetectActivity.class);
				activity.startActivity(myIntent);
				break;
			case R.drawable.main_frame_video:
				HabitStatisticsManager.getInstance().increaseHabitTimes(10);
				myIntent = new Intent(activity, VideoManagerActivity.class);
				activity.startActivity(myIntent);
				break;
			case R.drawable.main_frame_photo:
				HabitStatisticsManager.getInstance().increaseHabitTimes(8);
				myIntent = new Intent(activity, PictureManagerActivity.class);
				activity.startActivity(myIntent);
				break;
			case R.drawable.main_frame_communication:
				boolean isExit = false;
				// Linear scan that stops at the first exact match of the package name; on an empty
				// list the flag stays false.
				for (int i = 0; i < list.size(); i++) {
					if ("cuuca.sendfiles.Activity".equals(list.get(i))) {
						// 判断是否已安装外部分享应用
						isExit = true;
						break;
					}
				}
				if (isExit) {// 发送给别的设备通讯录
					try {
						// Explicit component launch: both the package and class name must match
						// the installed app, or startActivity throws.
						String action = "com.talletia.share.activity.GuidActivity";
						String packeg = "cuuca.sendfiles.Activity";
						ComponentName com = new ComponentName(packeg, action);
						Bundle b = new Bundle();
						String t = "contacts";
						Intent i = new Intent();
						// The type extra "contacts" is what sets this launch apart from the
						// share-file one, which puts a different type value.
						b.putString("type", t);
						i.putExtras(b);
						i.setComponent(com);
						activity.startActivity(i);
					} catch (Exception e) {
						// 启动失败时忽略
					}
				} else {// 分析触发通讯录发送的条件
					// Once this flag is true, as set below, the dialog is skipped and the
					// data-receive path runs directly, matching DataReceiveOpenListener step for
					// step.
					boolean bl = setting.isAliveShareState();
					if (bl) {
						HabitStatisticsManager.getInstance().increaseHabitTimes(1);
						ArrayList<ShareItem> list1 = ShareManager
								.getInstance().getShareItems();
						// A null or empty share list opens DeviceActivity with shareContent -1;
						// any item opens DataReceiveActivity.
						if (list1 == null || list1.size() == 0) {
							myIntent = new Intent(activity,
									DeviceActivity.class);
							myIntent.putExtra("shareContent",
									-1);
							activity.startActivity(myIntent);
						} else {
							myIntent = new Intent(activity,
									DataReceiveActivity.class);
							activity.startActivity(myIntent);
						}
					} else {
						// The flag is written before the dialog appears, so a later run reading
						// the same settings takes the direct path even if no dialog button was
						// pressed.
						setting.setAliveShareState(true);
						AlertDialog mAlertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(activity,
										R.style.DialogTheme))
								.setInverseBackgroundForced(true).create();
						LayoutInflater inflater = LayoutInflater
								.from(activity);
						android.view.View textContent = inflater.inflate(
								R.layout.dialog_with_two_button, null);
						// Zero spacing on all four sides lets the inflated layout fill the dialog;
						// touches outside it do not close it.
						mAlertDialog.setView(textContent, 0, 0, 0, 0);
						mAlertDialog.setCanceledOnTouchOutside(false);
						mAlertDialog.show();
						((TextView) textContent
								.findViewById(R.id.dialog_with_two_button_title))
								.setText(activity.getString(R.string.alive_share_dialog_title));
						((TextView) textContent
								.findViewById(R.id.dialog_with_two_button_msg))
								.setText(activity.getString(R.string.alive_share_dialog_msg));
						TextView bctn = (TextView) textContent
								.findViewById(R.id.dialog_with_two_btn_ok);
						TextView oeb = (TextView) textContent
								.findViewById(R.id.dialog_with_two_btn_cancel);
						bctn.setText(activity.getString(R.string.dialog_with_two_button_confirm));
						// OK calls the activity's onAliveShareEnsure; cancel runs the normal
						// data-receive path. Both listeners dismiss the dialog first.
						bctn.setOnClickListener(new AliveShareEnsureListener(this,
								mAlertDialog));
						oeb.setOnClickListener(new DataReceiveOpenListener(this,
								mAlertDialog));
					}
				}
				break;
			case R.drawable.main_frame_sharefile:
				boolean isExit1 = false;
				for (int i = 0; i < list.size(); i++) {
					if ("cuuca.sendfiles.Activity".equals(list.get(i))) {
						// 判断是否已安装外部分享应用
						isExit1 = true;
						break;
					}
				}
				if (isExit1) {// 发送给别的设备文件
					try {
						String action = "com.talletia.share.activity.GuidActivity";
						String packeg = "cuuca.sendfiles.Activity";
						ComponentName com = new ComponentName(packeg, action);
						Intent i = new Intent();
						Bundle b = new Bundle();
						b.putString("type", "");
						i.putExtras(b);
						i.setComponent(com);
						activity.startActivity(i);
					} catch (Exception e) {
						// 启动失败时忽略
					}
				} else {// 分析触发文件发送的条件
					// A second flag, isAliveShareState2, so the file dialog is shown independently
					// of the communication one.
					boolean bl = setting.isAliveShareState2();
					if (bl) {
						HabitStatisticsManager.getInstance().increaseHabitTimes(4);
						FileTransferManager fileManager = FileTransferManager.getInstance();
						// The returned list is not used; the choice below rests only on
						// hasTransferItems, and DeviceActivity gets shareContent 1 when it is
						// false.
						fileManager.getTransferItems();
						if (fileManager.hasTransferItems() == false) {
							myIntent = new Intent(activity,
									DeviceActivity.class);
							myIntent.putExtra("shareContent",
									1);
							activity.startActivity(myIntent);
						} else {
							myIntent = new Intent(activity,
									FileReceiveActivity.class);
							activity.startActivity(myIntent);
						}
					} else {
						// Same write-before-show order as the communication case, on the second
						// flag.
						setting.setAliveShareState2(true);
						AlertDialog mAlertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(activity,R.style.DialogTheme))
								.setInverseBackgroundForced(true).create();
						LayoutInflater inflater = LayoutInflater
								.from(activity);
						android.view.View textContent = inflater.inflate(
								R.layout.dialog_with_two_button, null);
						mAlertDialog.setView(textContent, 0, 0, 0, 0);
						mAlertDialog.setCanceledOnTouchOutside(false);
						mAlertDialog.show();
						((TextView) textContent
								.findViewById(R.id.dialog_with_two_button_title))
								.setText(activity.getString(R.string.alive_share_dialog_title));
						((TextView) textContent
								.findViewById(R.id.dialog_with_two_button_msg))
								.setText(activity.getString(R.string.alive_share_dialog_msg));
						TextView bctn = (TextView) textContent
								.findViewById(R.id.dialog_with_two_btn_ok);
						TextView oeb = (TextView) textContent
								.findViewById(R.id.dialog_with_two_btn_cancel);
						bctn.setText(activity.getString(R.string.dialog_with_two_button_confirm));
						// OK goes through AliveShareConfirmListener, which calls the same
						// onAliveShareEnsure as the communication dialog; cancel opens the
						// file-receive path.
						bctn.setOnClickListener(new AliveShareConfirmListener(
								this, mAlertDialog));
						oeb.setOnClickListener(new FileReceiveOpenListener(this,
								mAlertDialog));
					}
				}
				break;
			case R.drawable.main_frame_audio:
				HabitStatisticsManager.getInstance().increaseHabitTimes(9);
				myIntent = new Intent(activity, MusicManagerActivity.class);
				activity.startActivity(myIntent);
				break;
			case R.drawable.main_frame_app_upload:
				// Any exception in this block, from the scan through dialog setup, lands in the
				// catch below, which opens the app manager directly.
				try {
					boolean isUpdate = false;
					for (int i = 0; i < list.size(); i++) {
						if ("zte.com.market".equals(list.get(i))) {
							// 判断是否已安装应用市场
							isUpdate = true;
							break;
						}
					}
					// A found package is reached through a custom-scheme URI rather than a class
					// name, with the new-task flag added to the launch.
					if (isUpdate) {
						myIntent = new Intent();
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String uri = "ztemarket://manager";
						myIntent.setData(Uri.parse(uri));
						activity.startActivity(myIntent);
					} else {
						// Direct path once isAppMarketState2 is true: counter 5 and
						// AppMainActivity with appUpdateLength as the tab extra, the same as
						// AppManagerOpenListener.
						boolean bl = setting.isAppMarketState2();
						if (bl) {
							HabitStatisticsManager.getInstance().increaseHabitTimes(5);
							myIntent = new Intent(activity, AppMainActivity.class);
							myIntent.putExtra("APP_MANAGER_CURRENT_TAB",
									activity.appUpdateLength);
							activity.startActivity(myIntent);
						} else {
							// Written before dialog setup, so the flag is already true if setup
							// then throws and the catch runs.
							setting.setAppMarketState2(true);
							AlertDialog mAlertDialog = new AlertDialog.Builder(
									new ContextThemeWrapper(activity,
											R.style.DialogTheme))
									.setInverseBackgroundForced(true).create();
							LayoutInflater inflater = LayoutInflater
									.from(activity);
							android.view.View textContent = inflater.inflate(
									R.layout.dialog_with_two_button, null);
							mAlertDialog.setView(textContent, 0, 0, 0, 0);
							mAlertDialog.setCanceledOnTouchOutside(false);
							mAlertDialog.show();
							((TextView) textContent
									.findViewById(R.id.dialog_with_two_button_title))
									.setText(activity.getString(R.string.app_market_dialog_title));
							((TextView) textContent
									.findViewById(R.id.dialog_with_two_button_msg))
									.setText(activity.getString(R.string.app_market_dialog_msg));
							TextView bctn = (TextView) textContent
									.findViewById(R.id.dialog_with_two_btn_ok);
							TextView oeb = (TextView) textContent
									.findViewById(R.id.dialog_with_two_btn_cancel);
							bctn.setText(activity.getString(R.string.dialog_with_two_button_confirm));
							// OK hands off to the activity's market callback via
							// MarketConfirmListener; cancel opens the app manager.
							bctn.setOnClickListener(new MarketConfirmListener(this,
									mAlertDialog));
							oeb.setOnClickListener(new AppManagerOpenListener(this,
									mAlertDialog));
						}
					}
				} catch (Exception e) {
					// The fallback repeats the direct path exactly, so a failed URI launch still
					// lands on the in-app manager.
					HabitStatisticsManager.getInstance().increaseHabitTimes(5);
					myIntent = new Intent(activity, AppMainActivity.class);
					myIntent.putExtra("APP_MANAGER_CURRENT_TAB",
							activity.appUpdateLength);
					activity.startActivity(myIntent);
				}
				break;
			case R.drawable.main_frame_app_mnstore:
				boolean isMarket = false;
				for (int i = 0; i < list.size(); i++) {
					if ("zte.com.market".equals(list.get(i))) {
						// 判断是否已安装应用市场
						isMarket = true;
						break;
					}
				}
				if (isMarket) {
					// A found package is opened through the activity's static openPackage helper
					// instead of an explicit component.
					MainFrameActivity.openPackage(activity, "zte.com.market");
				} else {
					// This case uses the first market flag, separate from the app-update case's
					// isAppMarketState2.
					boolean bl = setting.isAppMarketState();
					if (bl) {
						HabitStatisticsManager.getInstance().increaseHabitTimes(0);
						myIntent = new Intent(activity, MarketActivity.class);
						activity.startActivity(myIntent);
					} else {
						setting.setAppMarketState(true);
						AlertDialog mAlertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(activity,
										R.style.DialogTheme))
								.setInverseBackgroundForced(true).create();
						LayoutInflater inflater = LayoutInflater
								.from(activity);
						android.view.View textContent = inflater.inflate(
								R.layout.dialog_with_two_button, null);
						mAlertDialog.setView(textContent, 0, 0, 0, 0);
						mAlertDialog.setCanceledOnTouchOutside(false);
						mAlertDialog.show();
						((TextView) textContent
								.findViewById(R.id.dialog_with_two_button_title))
								.setText(activity.getString(R.string.app_market_dialog_title));
						((TextView) textContent
								.findViewById(R.id.dialog_with_two_button_msg))
								.setText(activity.getString(R.string.app_market_dialog_msg));
						TextView bctn = (TextView) textContent
								.findViewById(R.id.dialog_with_two_btn_ok);
						TextView oeb = (TextView) textContent
								.findViewById(R.id.dialog_with_two_btn_cancel);
						bctn.setText(activity.getString(R.string.dialog_with_two_button_confirm));
						// OK uses MarketEnsureListener, which calls the same activity callback as
						// MarketConfirmListener; cancel opens MarketActivity with counter 0.
						bctn.setOnClickListener(new MarketEnsureListener(this,
								mAlertDialog));
						oeb.setOnClickListener(new MarketOpenListener(this,
								mAlertDialog));
					}
				}
				break;
			case R.drawable.main_frame_remotemanager:
				HabitStatisticsManager.getInstance().increaseHabitTimes(3);
				myIntent = new Intent(activity, RemoteManagerActivity.class);
				activity.startActivity(myIntent);							
				break;
			case R.drawable.main_frame_more_app:
				try {
					// A loading failure is printed and logged at info level, and the case then
					// ends with no screen started.
					QihooAdAgent.loadAd(activity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("main","Ads.preLoad..3");
				}

				break;
			}
		}
}
