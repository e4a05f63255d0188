/*
 * Receives request results for NetworkService and handles only what 0x20. arg1 is the outcome (0
 * success, 1 failure, 2 connection error) and arg2 is the request kind (128, 129, 130 or 133). On
 * success, msg.obj is routed by kind. On failure, the cached jsonArray is cleared and receivers
 * get 113 or 114.
 */
package com.galrevan.ui.Service;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler {

	ControlHandler(NetworkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		try {

			switch (msg.what) {

			// 收到请求数据
			case 0x20:
				// Cleared for every 0x20 message, whatever the outcome, so a later request is not
				// blocked by this one.
				service.network_request_one_control = 0;

				if (msg.arg1 == 0) { // 请求数据成功的消息处理
					// 128 and 129 both go to all receivers, 130 uses sendNewDataTo, and 133 shows
					// the update notification; any other arg2 is ignored.
					if (msg.arg2 == 129) {
						service.sendDataToAllReceivers(msg.obj);
					} else if (msg.arg2 == 128) {
						service.sendDataToAllReceivers(msg.obj);
					} else if (msg.arg2 == 130) {
						service.sendNewDataTo(msg.obj);
					} else if (msg.arg2 == 133) // 自己请求updateJoinme的参数
					{
						service.displayUpdateNotification(msg.obj);
					}
				} else if (msg.arg1 == 1) {// 请求数据失败消息处理

					// The four request kinds are handled identically: the cached array is dropped
					// so stale data is not served later, then receivers get 113.
					if (msg.arg2 == 129) {
						service.jsonArray = null;
						service.sendWrongDataToReceiver(113);

					} else if (msg.arg2 == 128) {
						service.jsonArray = null;
						service.sendWrongDataToReceiver(113);

					} else if (msg.arg2 == 130) {
						service.jsonArray = null;
						service.sendWrongDataToReceiver(113);

					} else if (msg.arg2 == 133)// 请求updateJoinme失败
					{
						service.jsonArray = null;
						service.sendWrongDataToReceiver(113);

					}

				} else if (msg.arg1 == 2) { // 请求数据网络连接出错消息处理机制

					// Same as above but with 114 for connection errors.
					if (msg.arg2 == 129) {
						service.jsonArray = null;
						service.sendWrongDataToReceiver(114);

					} else if (msg.arg2 == 128) {
						service.jsonArray = null;
						service.sendWrongDataToReceiver(114);

					} else if (msg.arg2 == 130) {
						service.jsonArray = null;
						service.sendWrongDataToReceiver(114);

					} else if (msg.arg2 == 133)// 自己请求updateJoinme的参数数据
					{
						service.jsonArray = null;
						service.sendWrongDataToReceiver(114);

					}
				}

				break;
			}
		} catch (Exception e) {
			// Exceptions from service calls are only printed; the message still reaches
			// super.handleMessage.
			e.printStackTrace();
		}

		super.handleMessage(msg);
	}

	final NetworkService service;
}
