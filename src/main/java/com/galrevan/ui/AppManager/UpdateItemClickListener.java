package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.view.View;

import com.galrevan.ui.MainFrame.MainFunction;

/**
 * item中的点击事件监听
 */
class UpdateItemClickListener implements View.OnClickListener {

	final AppUpdateAdapter adapter;

	/**
	 * Row index. Each action reads the item at this position at click time, not a saved AppInfo.
	 */
	private int position = 0;

	/**
	 * UpdateItemClickListener构造函数
	 * 
	 * @param position
	 *            列表中的某一项
	 */
	public UpdateItemClickListener(AppUpdateAdapter adapter, int position) {
		
		this.adapter = adapter;
		this.position = position;
	}// end of constructor method

	/**
	 * 点击更新按钮执行的动作
	 */
	private void handleUpdateAction() {
		// The button's current label picks the action. It must equal the update, cancel or install
		// string exactly, and any other label does nothing.
		String btnName = adapter.getItem(position).getUpdateText();

		if (btnName.equals(adapter.context
				.getString(R.string.update_button_update))) {
			startDownloadIfNetworkOk();
		} else if (btnName.equals(adapter.context
				.getString(R.string.update_button_cancel))) {
			adapter.dlListener.endDownload(adapter.getItem(position));
		} else if (btnName.equals(adapter.context
				.getString(R.string.update_button_instal))) {
			adapter.dlListener.install(adapter.getItem(position));
		}// endof if-else
	}// endof methods

	/**
	 * 当前网络准备好后开始下载
	 */
	private void startDownloadIfNetworkOk() {
		// A download starts only when the network is judged good. Otherwise the user is told to
		// check the mobile network.
		if (adapter.context.isNetworkInGoodCondition()) {
			adapter.dlListener.startDownload(adapter.getItem(position));
		} else {// 网络环境不好时，提示检查网络
			MainFunction.showVersionInfo(
					adapter.context,
					(adapter.context
							.getString(R.string.operation_check_mobile_network)));
		}// endof if-else
	}// end of methods

	/**
	 * 在item触发事件中进行CheckBox的状态控制 1、应用更新回原位置状态 2、由更新中选择删除，回到忽略列表中状态
	 * 3、checkbox的点击事件传递给moInter的onCheckBoxClick()方法
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.app_update:
			handleUpdateAction();
			break;
		case R.id.checkedTextView:
			adapter.moInter.onCheckBoxClick(position, v);
			break;
		case R.id.app_recover_update:
			adapter.context.onAppUpdateRecover(position);
			break;
		// / < 忽略功能
		case R.id.tv_app_ignore: {
			// The download-list entry is dropped before onAppUpdateIgnore runs for the same
			// position.
			adapter.removeAppFromDownloadList(position);
			adapter.context.onAppUpdateIgnore(position);
			break;
		}// end of case
		case R.id.tv_app_detail: {
			// Tapping the detail button opens details for this row.
			adapter.context.getAppDetails(position);
			break;
		}// endof case
		default:
			break;
		}// end of switch
	}// end of method
}// end of class
