/*
 * Lets the user pick a reminder interval through AppSettings, stored as 1, 7, 30 or -1 for the
 * day, week, month and never rows. onCreate reads the launch mode, then initView wires the rows
 * and buttons, maps each value to its checkbox and loads the stored interval into cycle. Row
 * clicks move the check and update cycle. Ensure stores the interval and, like cancel, returns to
 * AppMainActivity and finishes.
 */
package com.galrevan.ui.Remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.AppManager.AppMainActivity;

import java.util.HashMap;
import java.util.Map;

public class RemindAcitvity extends Activity implements OnClickListener {

	private RelativeLayout layout1D;
	private RelativeLayout layout1W;
	private RelativeLayout layout1M;
	private RelativeLayout layoutNever;

	private TextView ensure;
	private TextView cancel;

	private CheckBox checkBox1D;
	private CheckBox checkBox1W;
	private CheckBox checkBox1M;
	private CheckBox checkBoxNever;

	/**
	 * Maps each interval value (1, 7, 30, -1) to its checkbox; it is filled in initView and read
	 * by setRemindCycle, so it must be built before any selection is shown.
	 */
	private Map<Integer, CheckBox> remindMap;

	/**
	 * The interval currently selected on screen; it starts as the stored value, changes on each
	 * row click, and is the value that gets saved.
	 */
	private int cycle;

	private AppSettings setting;

	/**
	 * Launch mode from the LANUCH_SETTING_REMINDER extra: 1 for app-update checks, 2 for
	 * self-update, 0 when absent; it picks the tip text, the hidden rows, which setting is read
	 * and how clicks save.
	 */
	private int exitFlag;

	/** 检查更新设置标识 */
	public static final int SETTING_APP_UPDATE = 1;

	/** 客户端自更新 */
	public static final int SETTING_SELF_UPDATE = 2;

	/** 启动检查时间选择界面 */
	public static final String LANUCH_SETTING_REMINDER = "LANUCH_SETTING_REMINDER";

	/** 改变客户端自更新频率广播过滤器字符串 */
	public static final String ON_SELF_UPDATE_FREQUENCE_CHANGED = "on_self_update_frequence_changed";

	/** 改变应用更新频率广播过滤器字符串 */
	public static final String ON_UPDATE_FREQUENCE_CHANGED = "on_update_frequence_changed";

	private void initView() {
		TextView tipView = (TextView) findViewById(R.id.app_remind_select_tip);
		if (SETTING_APP_UPDATE == exitFlag) {
			tipView.setText(getResources().getString(R.string.check_update_tip));
		} else if (SETTING_SELF_UPDATE == exitFlag) {
			tipView.setText(getResources().getString(R.string.check_self_update_tip));
		}

		checkBox1D = (CheckBox) findViewById(R.id.remind_1day_checkBox);
		checkBox1W = (CheckBox) findViewById(R.id.remind_1week_checkBox);
		checkBox1M = (CheckBox) findViewById(R.id.remind_1month_checkBox);
		checkBoxNever = (CheckBox) findViewById(R.id.remind_never_remind_checkBox);

		layout1D = (RelativeLayout) findViewById(R.id.remind_1day);
		layout1W = (RelativeLayout) findViewById(R.id.remind_1week);
		layout1M = (RelativeLayout) findViewById(R.id.remind_1month);
		layoutNever = (RelativeLayout) findViewById(R.id.remind_never_remind);

		ensure = (TextView) findViewById(R.id.app_remind_ensure);
		cancel = (TextView) findViewById(R.id.app_remind_cancel);

		// hide the tableRow
		if (SETTING_APP_UPDATE == exitFlag || SETTING_SELF_UPDATE == exitFlag) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.line);
			layout.setVisibility(View.GONE);
		}

		// Self-update mode has no Never row, so -1 cannot be picked here for that setting.
		if (SETTING_SELF_UPDATE == exitFlag) {
			layoutNever.setVisibility(View.GONE);
		}

		layout1D.setOnClickListener(this);
		layout1W.setOnClickListener(this);
		layout1M.setOnClickListener(this);
		layoutNever.setOnClickListener(this);

		ensure.setOnClickListener(this);
		cancel.setOnClickListener(this);

		remindMap = new HashMap<Integer, CheckBox>();
		remindMap.put(1, checkBox1D);
		remindMap.put(7, checkBox1W);
		remindMap.put(30, checkBox1M);
		remindMap.put(-1, checkBoxNever);

		setting = new AppSettings(RemindAcitvity.this);
		// Any flag other than SETTING_SELF_UPDATE, including 0 (the app-update notification), reads
		// the app-update interval that ensure saves.
		if (SETTING_SELF_UPDATE == exitFlag) {
			cycle = setting.getSelfUpdateFrequence();
		} else {
			cycle = setting.getTimeInterval();
		}
		setRemindCycle(cycle);
	}

	/** 回应窗口调用者 */
	private void launchActivity() {
		Intent i = new Intent(RemindAcitvity.this, AppMainActivity.class);
		if (i == null) {
			return;
		}

		// 将当前的TAB传递回调用者
		int current_App_tab = this.getIntent().getIntExtra("APP_MANAGER_CURRENT_TAB", 0);
		// The tab index the caller passed in, or 0 if absent, is handed back under the same key.
		i.putExtra("APP_MANAGER_CURRENT_TAB", current_App_tab);
		startActivity(i);
	}

	private void sendBoradcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}

	/**
	 * Checks only the box whose key equals cycle and unchecks the rest, e.g. 7 checks the week
	 * box; a stored value outside 1, 7, 30 and -1 leaves all four unchecked.
	 */
	private void setRemindCycle(int cycle) {
		Log.d("tag", "cycle--> " + cycle);
		final int[] cycles = { 1, 7, 30, -1 }; // -1 equals NEVER_REMIND

		for (int i : cycles) {
			if (cycle == i) {
				remindMap.get(i).setChecked(true);
			} else {
				remindMap.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remind_1day:
			setRemindCycle(1);
			cycle = 1;
			break;
		case R.id.remind_1week:
			setRemindCycle(7);
			cycle = 7;
			break;
		case R.id.remind_1month:
			setRemindCycle(30);
			cycle = 30;
			break;
		case R.id.remind_never_remind:
			setRemindCycle(-1);
			cycle = -1;
			break;
		// Ensure saves the app-update interval, then falls into the cancel path; both start
		// AppMainActivity and finish.
		case R.id.app_remind_ensure:
			Log.d("tag", "remind_ensure cycle--> " + cycle);
			setting.setTimeInterval(cycle);
			// falls through to close the window
		case R.id.app_remind_cancel:
			launchActivity();
			finish();
			break;
		default:
			break;
		}

		// In modes 1 and 2 any click, a row pick included, saves the current cycle to that mode's
		// setting, broadcasts its change action and finishes, so a row tap acts as a direct
		// choice.
		if (SETTING_APP_UPDATE == exitFlag) {
			setting.setTimeInterval(cycle);
			sendBoradcast(ON_UPDATE_FREQUENCE_CHANGED);
			finish();
		} else if (SETTING_SELF_UPDATE == exitFlag) {
			setting.setSelfUpdateFrequence(cycle);
			sendBoradcast(ON_SELF_UPDATE_FREQUENCE_CHANGED);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.remind_choose_interval);

		// Read before initView, which branches on it throughout.
		exitFlag = getIntent().getIntExtra(LANUCH_SETTING_REMINDER, 0);

		initView();
	}
}
