package com.galrevan.ui.AppManager;

import android.os.Handler;
import android.os.Message;

/**
 * Routes update-screen messages by their what code to AppUpdateActivity. Unknown codes are
 * dropped.
 */
class UpdateMessageHandler extends Handler {

	final AppUpdateActivity activity;

	UpdateMessageHandler(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateMessageHandler constructor method

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {

		case 129: {
			// 129 and 130 both go to dataHandle and differ only in the second argument, 0 or 1.
			activity.dataHandle(msg, 0);
			break;
		}// end of case 1

		case 130: {
			activity.dataHandle(msg, 1);
			break;
		}// end of case 2

		case 256: {
			// 256 and 260 both install. msg.obj must be an AppInfo, or the cast throws.
			activity.installApps((AppInfo) msg.obj);
			break;
		}// end of case 3

		case 257: {
			activity.updateNotify();
			break;
		}// end of case 4
		case 258: {
			// 258 and 261 both report a download failure with the AppInfo in msg.obj.
			activity.downloadFailure((AppInfo) msg.obj);
			break;
		}// end of case 5
		case 262: {
			activity.downloadingApps((AppInfo) msg.obj);
			break;
		}// end of case 6
		case 260: {
			activity.installApps((AppInfo) msg.obj);
			break;
		}// end of case 7
		case 261: {
			activity.downloadFailure((AppInfo) msg.obj);
			break;
		}// end of case 8
		default:
			break;
		}// end of switch

	}// end of method
}// end of class
