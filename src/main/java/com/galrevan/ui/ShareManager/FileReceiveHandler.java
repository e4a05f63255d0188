/*
 * Dispatches FileReceiveActivity messages by their what code. Code 1 carries a countdown tick and
 * code 3 refreshes the list. Codes 4, 195 and 197 show an exit text and post quitRunnable after
 * 3000 ms. Code 196 applies a progress update unpacked from a "Contents" string. Code 198 starts a
 * new incoming transfer from the sender details in the bundle. WaitTimeUpdateTask sends code 1,
 * ApkInstallReceiver sends 3 and ShareFileThread sends 4.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles messages of the file receive screen.
 */

class FileReceiveHandler extends Handler {

    final FileReceiveActivity activity;

    FileReceiveHandler(final FileReceiveActivity fileReceiveActivity) {
        activity = fileReceiveActivity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (1 == message.what) {
            // arg1 is waitTime after WaitTimeUpdateTask's decrement; at zero or below the screen
            // exits. Otherwise the label shows activity.waitTime, for example 12 shows as "12 s".
            if (message.arg1 <= 0) {
                activity.exitUIOnTimeOut();
            } else {
                activity.timeCountTextView.setText(activity.waitTime + " s");
            }
        } else if (3 == message.what) {
            activity.receiveAdapter.updatePercent(activity.dataList);

        } else if (2 == message.what) {
            // Nothing to do.
        } else if (4 == message.what) {
            // quitRunnable calls finish 3000 ms later, leaving time for the text to be seen.
            activity.delayExitUI(activity, activity.getString(R.string.file_receiving_server_err));
            activity.handler.postDelayed(activity.quitRunnable, 3000);
        } else if (195 == message.what) {
            activity.delayExitUI(activity, activity.getString(R.string.transfer_state_cancel_transfer));
            activity.handler.postDelayed(activity.quitRunnable, 3000);
        } else if (196 == message.what) {
            final int FILE_INDEX_ERROR = -1;
            Log.i("ReceiveMedia", "------------handleMessage----------MESSAGE_NEIGHBOUR_TRANSFER_PROGRESS------"
                    + activity.dataList.size());
            Bundle data = message.getData();
            if (data != null) {
                final String contents = data.getString("Contents");
                // The returned index selects the branch. -1 rebuilds the whole list from the
                // contents. -4 marks files as failed and exits with the network error text. Any
                // other value updates that one entry. Every case except -1 ends with
                // updatePercent.
                final int index = activity.localPackerDataPack.unpackTransferProgress(contents, activity.dataList);
                Log.d("ReceiveMedia", "index---> " + index);
                if (FILE_INDEX_ERROR == index) {
                    activity.allListUpdate(contents);
                } else {
                    if (-4 == index) {
                        activity.updateFileStateOnError();
                        activity.handler.postDelayed(activity.quitRunnable, 3000);
                        activity.delayExitUI(activity, activity.getString(R.string.transfer_net_exception));
                    } else {
                        activity.updateReceiveInfoStatus(index);
                    }
                    activity.receiveAdapter.updatePercent(activity.dataList);
                }
            }
        } else if (197 == message.what) {
            activity.handler.postDelayed(activity.quitRunnable, 3000);
            activity.delayExitUI(activity, activity.getString(R.string.transfer_net_exception));
        } else if (198 == message.what) {
            Log.i("ReceiveMedia", "------------handleMessage----------new data come in ------");
            Bundle data = message.getData();
            if (data != null) {
                // Copies the sender's IP, name, notify time and share type (-1 when missing). The
                // IP also sets ftmManager's current path.
                activity.targetIP = data.getString("DeviceIP");
                if (null != activity.ftmManager) {
                    activity.ftmManager.setCurrentPath(activity.targetIP);
                }
                // targetName is static, so its value is shared by every FileReceiveActivity
                // instance.
                FileReceiveActivity.targetName = data.getString("DeviceName");
                activity.notifyTime = data.getLong("NotifyTime");
                activity.shareType = data.getInt("ShareType", -1);
                // The data list is rebuilt from ftmManager's JSON objects only when the share type
                // is 1 and ftmManager exists.
                if (1 == activity.shareType && null != activity.ftmManager) {
                    final ArrayList<JSONObject> filePathList = activity.ftmManager.getJsonObjects();
                    activity.updateDataList(activity.targetIP, FileReceiveActivity.targetName, activity.notifyTime,
                            filePathList);
                }
                // For any 198 message with a bundle, the buttons switch to the waiting state and
                // the timeout is set up.
                activity.setButtonOnWaitReceive();
                activity.outOfTimerSetting();
            }
            activity.receiveAdapter.updatePercent(activity.dataList);
        }
    }
}
