package com.galrevan.ui.AppManager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles update-data replies for the installed screen. Only arg1 112 is acted on, in both cases.
 */
class InstalledMessageHandler extends Handler {

	final AppInstalledActivity activity;

	InstalledMessageHandler(AppInstalledActivity activity) {

		this.activity = activity;
	}// end of InstalledMessageHandler constructor method

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		case 129: {
			if (msg.arg1 == 112) {
				// msg.obj must be a String holding JSON array text, or the cast throws.
				String updateString = (String) msg.obj;
				try {
					activity.jsArray = new JSONArray(updateString);
				} catch (JSONException e) {
					// On bad JSON, jsArray keeps its previous value and initUpdateArray still
					// runs.
					e.printStackTrace();
				}
				// / < get information of app against which has update
				// / <通知更新列表数据收集更新完毕
				activity.initUpdateArray();
			}// endof if
			break;
		}// end of case 1

		// Same handling as 129.
		case 130: {
			if (msg.arg1 == 112) {
				String updateString = (String) msg.obj;
				try {
					activity.jsArray = new JSONArray(updateString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// / < get information of app against which has update
				// / <通知更新列表数据收集更新完毕
				activity.initUpdateArray();
			}// endof if
			break;
		}// end of case 2

		default:
			break;
		}// end of switch

	}// end of method
}// end of class
