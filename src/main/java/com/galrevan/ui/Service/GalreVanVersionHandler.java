/*
 * Handles what 0x62 update-check replies, with arg1 as the outcome (112 or 114) and arg2 as the
 * requester. For 134, success forwards msg.obj to clients and 114 is reported as an abnormal
 * status. For 135, success shows an update notification and failure is ignored.
 */
package com.galrevan.ui.Service;

import android.os.Handler;
import android.os.Message;

class GalreVanVersionHandler extends Handler {

	GalreVanVersionHandler(NetworkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 0x62: // 接收到JoinMeUpdate的升级返回值，可能是请求的，可能是点击notification过来的，
			if (msg.arg2 == 134) { // request
																	// galreVan
																	// Update
																	// class for
																	// startMenu
				if (msg.arg1 == 112) {
					service.sendGalreVanUpdate(msg.obj);

					//向客户端通知JoinMe是否需要升级的状态
				} else if (msg.arg1 == 114) {
					service
							.sendGalreVanAbnormalStatus(114);
				}
			} else if (msg.arg2 == 135) { // request
																				// galreVan
																				// Update
																				// class
																				// for
																				// notification
				if (msg.arg1 == 112) {
					// **********请求数据成功，处理数据，发布notfication
					service.displayGalreVanUpdateNotification(msg.obj);

				} else if (msg.arg1 == 114) {

				}
			}

			break;

		}

	}

	final NetworkService service;
}
