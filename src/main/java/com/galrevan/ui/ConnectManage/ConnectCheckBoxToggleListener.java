/*
 * Lets a click on whatever view it is attached to flip the checked state of the checkbox given at
 * construction.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;
import android.widget.CheckBox;

/**
 * 切换checkbox选择状态。
 * */
class ConnectCheckBoxToggleListener implements View.OnClickListener {
	private final CheckBox checkbox;

	ConnectCheckBoxToggleListener(CheckBox checkbox) {
		this.checkbox = checkbox;
	}
	@Override
	public void onClick(View v) {
		checkbox.setChecked(!checkbox.isChecked());
	}
}
