/*
 * Click handler that inverts the checked state of the checkbox given at construction, whichever
 * view is clicked.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;
import android.widget.CheckBox;

class WebCheckBoxToggleListener implements View.OnClickListener {
	private final CheckBox checkbox;

	WebCheckBoxToggleListener(CheckBox checkbox) {
		this.checkbox = checkbox;
	}
	@Override
	public void onClick(View v) {
		checkbox.setChecked(!checkbox.isChecked());
	}
}
