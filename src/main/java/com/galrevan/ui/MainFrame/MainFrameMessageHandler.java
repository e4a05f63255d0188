/*
 * Receives the results of update checks and routes them into the main activity. Message 32 carries
 * the JSON array of app updates, which is filtered, counted on the app manager entry and
 * broadcast. Message 128 carries only an update count. Message 134 reports the app's own version
 * check and either starts the download path or shows a version notice.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.os.Handler;
import android.os.Message;

import com.galrevan.ui.market.view.UIDataUnpack;

import org.json.JSONArray;
import org.json.JSONObject;

class MainFrameMessageHandler extends Handler {

	final MainFrameActivity activity;

	MainFrameMessageHandler(MainFrameActivity activity){
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
            switch (msg.what) {
            // list of app updates
            case 32:
                    // The array is used only when arg1 is 0; any other value leaves the stored
                    // array unchanged.
                    if (msg.arg1 == 0) {
                            activity.jsArray = (JSONArray) msg.obj;

                            if (activity.jsArray != null) {
                                    // The filtered array replaces the received one, so the badge
                                    // count and the broadcast both use the filtered length.
                                    activity.jsArray = GetPackageNameList.getFilteredUpdateArray(activity, activity.jsArray);
                                    activity.mGAOne.updateAppManageAddition(activity.mGAOne.getAppManagerPosition(), activity.jsArray.length());
                                    activity.sendUpdateDataBroad(activity.jsArray);
                            }
                    }
                    break;
            // number of app updates
            case 128:
                    activity.appUpdateLength = (Integer) msg.obj;
                    // A negative count is ignored and leaves the badge as it was.
                    if(activity.appUpdateLength >= 0){
                    	activity.mGAOne.updateAppManageAddition(activity.mGAOne.getAppManagerPosition(), activity.appUpdateLength);
                    }
                    break;     
            // result of the self version check
            case 134:
                    // The checking toast is hidden for every outcome, before the result is read.
                    activity.hideSelfUpdateToast();
                    if (msg.arg1 == 112) {
                            JSONObject json = (JSONObject) msg.obj;
                            String result = (String) UIDataUnpack.getData(json, "statuscode");
                            // Without a status code nothing is shown, and returning here also
                            // skips the super call at the end.
                            if (result == null) {
                                    return;
                            }
                            // 返回0表示需要升级
                            switch (Integer.valueOf(result)) {
                            case 0:
                            	activity.checkedDownloading(json);
                            	break;
                            case 1:
                            	MainFunction.showVersionInfo(activity, activity.getString(R.string.THIS_IS_LASTEST_VERSION));
                            	break;
                            case 2:
                            	MainFunction.showVersionInfo(activity, activity.getString(R.string.SERVER_IS_LASTEST_VERSION));
                            	break;
                            default:
                            	break;
                            }
                    } else if (msg.arg1 == 114 || msg.arg1 == 113) {
                    	MainFunction.showVersionInfo(activity, activity.getString(R.string.TMP_CHECK_VERISON_ERROR));
                    }
                    break;
            default:
                    break;
            }
            super.handleMessage(msg);
    }

  }
