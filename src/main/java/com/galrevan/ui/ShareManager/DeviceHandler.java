/*
 * Applies messages about sending to the device activity and its adapter, and each what code maps
 * to one fixed action. Per-device cases take the peer IP from msg.obj and look up its
 * TransferTask, and several of them check or set that task's finished flag. The idle buttons and
 * list come back only when shareManager reports no transfer running and the wait time is negative.
 * So only an outcome that arrives after all sending and the countdown have ended restores them.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.device2.TransferTask;
import com.galrevan.ui.ShareManager.history.HistoryInfo;

class DeviceHandler extends Handler {

	final DeviceActivity activity;
	
	
	DeviceHandler(DeviceActivity deviceActivity) {
		activity = deviceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// wait time countdown
		case -291:
			// arg1 holds the remaining wait. At zero or below, the buttons switch to their timeout
			// state and the timer stops, but the adapter still receives the final value.
			if (msg.arg1 <= 0) {
				activity.updateButtonTimeout();
				activity.stopTimer();
			}
			activity.deviceAdapter.updateWaitTime(msg.arg1);
			break;
		case 192:
			activity.setConnectTips(false, null);
			// The connect tip is always cleared, but the data is handled only while no transfer is
			// running; otherwise it is dropped.
			if (!activity.shareManager.transfering()) {
				activity.dataHandle(msg);
			}
			break;
		// share type count update
		case 4352:
			Log.d("msg", "msg.arg2: " + msg.arg2);
			// arg2 carries the flag that ShareCountThread received. Only when it is 4353 does the
			// adapter track the type in arg1, and arg1 -1, sent after the last type, makes the
			// list clickable again.
			if (4353 == msg.arg2) {
				activity.deviceAdapter.needReadShareTypeNumber(msg.arg1);
				if (-1 == msg.arg1) {
					activity.deviceAdapter.setListViewClickable(true);
				} else {
					activity.deviceAdapter.setListViewClickable(false);
				}
			}
			// This runs for every 4352 message, including the empty ones ShareCountThread posts
			// after storing a count, so the adapter reloads the shared count map.
			activity.deviceAdapter.updateShareTypeCountMap();
			break;
		case 265:
			activity.notifyDataSetChanged();
			break;
		case 193:
			Log.i("devices", "MESSAGE_NEIGHBOUR_SHARE...");
			activity.onDataTransfer( msg);
			break;
		case 16:
			activity.deviceAdapter.updateShareState(msg.what, 0, (String) msg.obj, false);
			break;
		case 194:
			Log.d("mark", "cancel by receive");
			activity.onInterruptTransfer(msg);
			break;
		case 19:
			Log.d("tag", "send message exit ui DEVICE_STATE_EXIT_UI_NOTIFY");
			activity.finish();
			break;
		case 259: {
			if (!activity.shareManager.transfering() && activity.getWaitTime() < 0) {
				Log.d("mark", "NBSHARE_STATUS_SEND_COMPLETED complete enable button");
				activity.setTransferingButtonState(true);
				activity.setButtonVisibility(true);
				activity.updateButtonState(false);
				activity.updateExpandable();
				activity.deviceAdapter.setListViewClickable(true);
				activity.shareManager.clearUnSendDevices();
			}
			String ip = (String) msg.obj;
			TransferTask transferInfo = activity.deviceAdapter.getDeviceInfoByIp(ip);
			if (transferInfo != null) {
				Log.d("mark", "NBSHARE_STATUS_SEND_COMPLETED interruped: " + transferInfo.isFinished());
				if (!transferInfo.isFinished()) {
					HistoryInfo.save(activity, transferInfo.getTitle(), ip, HistoryInfo.SEND_SUCCESS);
					activity.initDeviceInfoCheckedState(transferInfo);
					activity.setListViewItemFolded(transferInfo);
					activity.deviceAdapter.updateShareState(msg.what, 0, ip, false);
				} 
			}
			break;
		}
		case 260: {
			String ip = (String) msg.obj;
			TransferTask transferInfo = activity.deviceAdapter.getDeviceInfoByIp(ip);
			if (transferInfo != null) {
				// A failure is recorded only for an unfinished task, which is then marked
				// finished, so a repeated failure for the same IP is ignored.
				if (!transferInfo.isFinished()) {
					HistoryInfo.save(activity, transferInfo.getTitle(), ip, HistoryInfo.SEND_FAILURE);
					transferInfo.setFinished(true);
					activity.initDeviceInfoCheckedState(transferInfo);
					Log.d("mark", "NBSHARE_STATUS_SEND_FAILURE failure_msg");
					activity.deviceAdapter.updateShareState(msg.what, msg.arg1, (String) msg.obj, false);
					// The idle check runs after the task is marked finished, so this device's
					// failure can itself be the one that restores the buttons and the list.
					if (!activity.shareManager.transfering() && activity.getWaitTime() < 0) {
						Log.d("mark", "NBSHARE_STATUS_SEND_FAILURE failure enable button");
						activity.setTransferingButtonState(true);
						Log.i("devices", "updateButtonState(false) updateButtonOnParterCancel() NBShare.NBSHARE_STATUS_SEND_FAILURE");
						activity.updateButtonOnParterCancel();
						activity.updateExpandable();
						activity.deviceAdapter.setListViewClickable(true);
						Log.e("msg", "NBSHARE_STATUS_SEND_FAILURE notifyDataSetChanged");
						activity.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		// All three codes share one path: the task is marked finished without a history entry, and
		// a generic failure message is shown.
		case 256:
		case 257:
		case 258: {
			String ip = (String) msg.obj;
			TransferTask transferInfo = activity.deviceAdapter.getDeviceInfoByIp(ip);
			if (transferInfo != null) {
				transferInfo.setFinished(true);
				activity.initDeviceInfoCheckedState(transferInfo);
				activity.deviceAdapter.updateShareState(msg.what, msg.arg1, (String) msg.obj, false);
				activity.showMessage(activity.getString(R.string.transfer_failure));
				Log.d("mark", "NBSHARE_STATUS_CONNECT_FAILURE ");
			}
			break;
		}
		case 264: {
			if (!activity.shareManager.transfering() && activity.getWaitTime() < 0) {
				Log.d("mark", "NBSHARE_STATUS_SEND_COMPLETED complete enable button");
				activity.setTransferingButtonState(true);
				activity.setButtonVisibility(true);
				activity.updateButtonState(false);
				activity.deviceAdapter.setListViewClickable(true);
				activity.shareManager.clearUnSendDevices();
			}
			String ip = (String) msg.obj;
			TransferTask transferInfo = activity.deviceAdapter.getDeviceInfoByIp(ip);
			if (transferInfo != null) {
				transferInfo.setFinished(true);
				activity.initDeviceInfoCheckedState(transferInfo);
				activity.deviceAdapter.updateShareState(msg.what, msg.arg1, (String) msg.obj, false);
				activity.showMessage(activity.getString(R.string.transfer_net_exception_info));
			}
			break;
		}
		case 261: {
			Log.i("devices", "share_type prog come-->" + msg.arg1);
			if( activity.notContinueUpdate( msg)) break;

			Log.i("devices", "share_type percent now-->"+ msg.arg2);
			Log.i("devices", "share_type ip-->" + (String) msg.obj);
			// Unlike the other updateShareState calls, this one passes arg2 as the first argument
			// instead of msg.what, and true as the last.
			activity.deviceAdapter.updateShareState(msg.arg2, msg.arg1, (String) msg.obj, true);
			break;
		}
		case 262:
			activity.deviceAdapter.updateShareState(msg.what, msg.arg1, (String) msg.obj, false);
			break;
		case 263:{
			Log.e("msg", "NBSHARE_STATUS_SHARE_TO_WHO ip: " + (String) msg.obj);
			String ip = (String) msg.obj;
			TransferTask transferInfo = activity.deviceAdapter.getDeviceInfoByIp(ip);
			if (transferInfo != null) {
				Log.d("mark", "NBSHARE_STATUS_SHARE_TO_WHO interruped: " + transferInfo.isFinished());
				// Only an unfinished task is folded and given a fixed thread count.
				// foldOtherDevices then receives its IP.
				if (!transferInfo.isFinished()) {
					activity.setListViewItemFolded( transferInfo);
					Log.d("mark", "NBSHARE_STATUS_SHARE_TO_WHO::DEVICE_STATE_TRANSFERING");
					transferInfo.setThreadCount(17);
					activity.foldOtherDevices(ip);
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
