/*
 * Single-method callback that FrequencySelectListener calls only after it has saved the new count
 * and closed the dialog.
 */
package com.galrevan.ui.MainFrame;

/**
 * 最大下载数选择对话框 点击后，刷新界面最大下载文本
 */
interface MaxNumRefreshListener {
	void refreshMaxNum();
}
