package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.view.View;

/**
 * Only update_appupdate is handled. Other ids do nothing.
 */
class UpdateToolbarClickListener implements View.OnClickListener {

	final AppUpdateActivity activity;

	UpdateToolbarClickListener(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateToolbarClickListener constructor method

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// /< 删除或者还原按钮状态
		case R.id.update_appupdate: {
			// Tab 0 asks to confirm a one-key update. Other tabs call onAllUpdateRecover, ignore
			// adapter first, then refresh tabs and lists.
			if (activity.currIndex == 0) {
				// / < 一键更新点击事件主要针对未被忽略的更新列表
				activity.showDialogOnOneKeyUpdate();
			} else {
				activity.onAllUpdateRecover(activity.appUpdateIgnoreAdapter,
						activity.appUpdateAdapter);
				activity.updateTabText();
				activity.updateListViewState();
			}// end of if-else
			break;
		}// end of case 1

		default:
			break;
		}// end of switch

	}// end of method
}// end of class
