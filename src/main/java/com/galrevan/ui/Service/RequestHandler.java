/*
 * Handles commands sent to NetworkService by clients. 0x84 and 0x86 cancel notifications, and 0x86
 * also registers the sender and requests the version check. 0x88 unbinds a module. Before doing
 * its work, each of 128, 129 and 130 registers the sender's messenger so replies can reach it.
 */
package com.galrevan.ui.Service;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

class RequestHandler extends Handler {
	final NetworkService service;

	RequestHandler(NetworkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 0x84:
			service.notificationMgr.cancel(0x28C59);
			break;

		case 0x86: //JoinMe的一键升级
			service.notificationMgr.cancel(0x28C5A);
			service.addMessengerToHashMap(msg);
			
			// 通知joinme插件的升级
			service.requestGalreVanVersion(0x86);
			break;

		case 0x88:// 接收到加载情况的信息
			service.unBindServiceByModuleId(msg);

			break;

		case 129: // 请求数据的消息,来自发出请求的客户端
			//加入messenger队列
			service.addMessengerToHashMap(msg);
			//请求所有的老数据
			boolean request_old_data_res_129 = service.requestOldData(service.jsonArray);
			// Cached data is sent to the client identified by msg.arg1 only when requestOldData
			// returns true; otherwise this case sends nothing.
			if(request_old_data_res_129)
			{
				service.sengOldDataToClient(msg.arg1);
			}
			break;

		case 128: // 请求绑定应用下载的请求
			//加入messenger队列
			service.addMessengerToHashMap(msg);
		    
			boolean resexception = service.requestApkNumbers(service.jsonArray);
			
			if(resexception)
			{
				//进行剔除
				JSONArray mjsonArray = service.getUpdateDataExceptIgnore(service.jsonArray);
				//发送数据
				service.sengApkNumberToClient(mjsonArray,msg.arg1);
			}
			
			break;
			
		case 130:
			// 发送服务器newData请求
			//加入messenger队列
			service.addMessengerToHashMap(msg);
			
			service.requestNewData();
			
			break;
			
			
		}

	}
}
