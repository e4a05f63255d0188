package com.galrevan.ui.AppManager;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.ui.DeviceInfo.MyProgressBar;

/**
 * A ViewHolder groups the UI elements of one list item
 * together for use in an AppUpdateAdapter.
 */
public class ViewHolder {
		/**
		 * AppUpdateAdapter fills these once per inflated row. It never assigns uninstallText,
		 * moveToSDText or moveToPhoneText.
		 */
		ImageView image;
		TextView appName;
		CheckBox checkBox;
		TextView appVersionName;
		TextView uninstallText;
		TextView updateText;
		TextView updateRecoverText;
		TextView moveToSDText;
		TextView moveToPhoneText;
		TextView appNewPkgSize;
		TextView appSizeUpdate;
		ImageView arrow;
		LinearLayout proLayout;
		LinearLayout operation;
		TextView  detail;
		TextView  delete;
		TextView  share;
		TextView  ignore;
		MyProgressBar downloadPro;
		TextView progressText;
	}
