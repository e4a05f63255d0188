/*
 * Flips the wrapped check box on every click of whatever view carries this listener, so another
 * view such as a row can toggle it.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

class CheckBoxToggleListener implements OnClickListener  {
	
	private final CheckBox checkBox;
	
	CheckBoxToggleListener(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View view) {
		this.checkBox.setChecked(!this.checkBox.isChecked());
	}


}
