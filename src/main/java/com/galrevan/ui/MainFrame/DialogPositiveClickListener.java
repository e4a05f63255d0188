/*
 * Adapts a button's view click to the builder's positive-button listener, passing the dialog and
 * Dialog.BUTTON_POSITIVE so one listener can tell which button fired.
 */
package com.galrevan.ui.MainFrame;

import android.app.Dialog;
import android.view.View;

class DialogPositiveClickListener implements View.OnClickListener {

	private final DialogSelf dialog;
	final DialogSelf.Builder builder;

	DialogPositiveClickListener(DialogSelf.Builder builder, DialogSelf dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveButtonClickListener.onClick(dialog,
				Dialog.BUTTON_POSITIVE);
	}

}
