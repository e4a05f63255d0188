/*
 * Builds two check-box notification dialogs, one for USB and one for Wi-Fi, from the same
 * check_dialog layout. Each factory shows the dialog, sets its message text and sets both check
 * boxes from saved settings. It then wires the row layouts and the two buttons to listeners. The
 * two dialogs differ only in the message string, the settings they read and the listener classes
 * attached.
 */
package com.galrevan.ui.ConnectManage;

import com.galrevan.R;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.common.utils.AppSettings;

public class CMFunction {

	/**
	 * The dialog uses the App_Dialog theme through a ContextThemeWrapper and is returned to the
	 * caller already showing.
	 */
	public static AlertDialog getUSBNotificationCMDialog(final Context context) {
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
				context, R.style.App_Dialog)).setInverseBackgroundForced(true)
				.create();

		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.check_dialog, null);
		// Zero spacing on setView leaves no padding around the custom layout.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		RelativeLayout mainCheckBox = (RelativeLayout) view
				.findViewById(R.id.check_box_layout);
		RelativeLayout saveCheckBox = (RelativeLayout) view
				.findViewById(R.id.save_layout);

		CheckBox mainCheck = (CheckBox) view
				.findViewById(R.id.main_check_box);
		CheckBox saveCheck = (CheckBox) view
				.findViewById(R.id.save_check_box);
		final TextView content = (TextView) view
				.findViewById(R.id.check_box_text);
		content.setText(context.getResources().getString(
				R.string.txtUSBNotifation));
		
		initUSBDialogCheckState(context,mainCheck,saveCheck);

		TextView closeText = (TextView) view.findViewById(R.id.btnSaveClose);
		TextView settingText = (TextView) view.findViewById(R.id.btnSaveAct);

		// Clicks on each whole row layout go to a listener holding that row's check box.
		mainCheckBox.setOnClickListener(new CheckBoxToggleListener(mainCheck));
		saveCheckBox
				.setOnClickListener(new WebCheckBoxToggleListener(saveCheck));
		
        // The save button's listener gets the context, the main check box and the dialog, but not
        // the save check box.
        settingText.setOnClickListener(new SaveCheckBoxDismissListener(context, mainCheck,dialog));
		closeText.setOnClickListener(new DialogDismissListener(dialog));
		return dialog;
	}

	/**
	 * Mirrors the USB dialog with the Wi-Fi message and settings, but attaches its own set of
	 * listener classes to the rows and buttons.
	 */
	public static AlertDialog getWifiNotificationCMDialog(final Context context) {
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
				context, R.style.App_Dialog)).setInverseBackgroundForced(true)
				.create();

		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.check_dialog, null);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		RelativeLayout mainCheckBox = (RelativeLayout) view
				.findViewById(R.id.check_box_layout);
		RelativeLayout saveCheckBox = (RelativeLayout) view
				.findViewById(R.id.save_layout);

		CheckBox mainCheck = (CheckBox) view.findViewById(R.id.main_check_box);
		CheckBox saveCheck = (CheckBox) view.findViewById(R.id.save_check_box);
		final TextView content = (TextView) view
				.findViewById(R.id.check_box_text);
		content.setText(context.getResources().getString(
				R.string.txtWifiNotifation));

		initWifiDialogCheckState(context,mainCheck,saveCheck);

		TextView closeText = (TextView) view.findViewById(R.id.btnSaveClose);
		TextView settingText = (TextView) view.findViewById(R.id.btnSaveAct);

		mainCheckBox.setOnClickListener(new MainCheckBoxToggleListener(mainCheck));
		saveCheckBox.setOnClickListener(new ConnectCheckBoxToggleListener(saveCheck));
		
        settingText.setOnClickListener(new SaveCheckBoxOnceDismissListener(context, mainCheck,dialog));
		closeText.setOnClickListener(new DialogCloseListener(dialog));
		return dialog;
	}
	
	/**
	 * The main box shows the USB notification setting and the save box shows the setting for
	 * whether this USB dialog is shown, both read from a new AppSettings.
	 */
	private static void initUSBDialogCheckState(Context context, CheckBox mainCheck, CheckBox saveCheck) {
		AppSettings settings = new AppSettings(context);
		mainCheck.setChecked(settings.isUsbNotification());
		saveCheck.setChecked(settings.isCmShowUsbNotificationDialog());
	}
	
	/**
	 * Same as the USB version, using the Wi-Fi notification and Wi-Fi dialog settings.
	 */
	private static void initWifiDialogCheckState(Context context, CheckBox mainCheck, CheckBox saveCheck) {
		AppSettings settings = new AppSettings(context);
		mainCheck.setChecked(settings.isWifiNotification());
		saveCheck.setChecked(settings.isCmShowWifiNotificationDialog());
	}
}
