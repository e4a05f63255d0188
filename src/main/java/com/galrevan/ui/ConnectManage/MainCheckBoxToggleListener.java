/*
 * Click handler that inverts the checked state of the checkbox it was given, whichever view
 * receives the click.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;
import android.widget.CheckBox;

class MainCheckBoxToggleListener implements View.OnClickListener {
	private final CheckBox checkbox;

	MainCheckBoxToggleListener(CheckBox checkbox) {
		this.checkbox = checkbox;
	}
	@Override
	public void onClick(View v) {
		checkbox.setChecked(!checkbox.isChecked());
	}
}
