/*
 * Answers SD card status requests. onReceiver sends message 1 to GalreVanSDGetstauts, which reads
 * the external storage state from Environment and replies through the caller's DataSendInterface
 * with that state under the SDStatus key. An exception in the handler produces an error package in
 * place of the reply. Other message IDs are ignored.
 */
package com.galrevan.common.sd;

import android.content.Context;
import android.os.Environment;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDManager implements DataRecvInterface {
	
	final String TAG = "SD";
	int mServiceType = -1;
	public Context mContext = null;	
	/** 协议中使用的字符集 */
	public static String codeFormat = "utf-8";

	// 消息列表
	final int ZAIP_SD_GETSTATUS = 1;		//获取Sd卡的可读、读写、空卡、繁忙、不可读等信息

    // 返回码定义
    public static enum enum_zaip_sd_result_code{
    	ZAIP_SD_RESULT_CODE_SUCESS,
    	ZAIP_SD_RESULT_CODE_UNDEFIDED,
    	ZAIP_SD_RESULT_CODE_OTHERS;
    }

    public SDManager(Context content){
    	mContext = content;
    }
    
	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream,
			int MessageID, int MessageType, String JsonData) {
		int iStatus = 0;
		// Result codes are the enum ordinal plus 0x0B000, so success is 0xB000.
		iStatus = enum_zaip_sd_result_code.ZAIP_SD_RESULT_CODE_SUCESS.ordinal();	
		iStatus += 0x0B000;
		
		switch (MessageID) {
		case ZAIP_SD_GETSTATUS:
			try {
				GalreVanSDGetstauts(Sender, outStream, MessageID, JsonData);
			} catch (Exception e) {
				Log.d(TAG, e.toString());
				e.printStackTrace();
				// 向对端发送错误包
				iStatus = enum_zaip_sd_result_code.ZAIP_SD_RESULT_CODE_OTHERS.ordinal();
				// OTHERS has ordinal 2, so the error package carries 0xB002, which is 45058.
				iStatus += 0x0B000;
				Sender.ErrorPkgProcess(outStream, 11, MessageID, 2, iStatus,
						0, 0);
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	public void onDisconnect() {
		
	}
		
	/** 获取Sd卡状态
     * SD卡状态获取
     * JSON参数为空
     */
	public void GalreVanSDGetstauts(final DataSendInterface Sender, final Object outStream,  final int MessageID,final String JsonData)
    {
		Log.i(TAG, "[SD]Get Stauts");
		// Kept when getExternalStorageState returns null, so the reply always carries a status
		// string.
		String status = "UNKNOW";
		
		String statusTemp = Environment.getExternalStorageState();
		if(statusTemp != null){
			status = statusTemp;
		}
		
		JSONObject jsonSDStatus = new JSONObject();
		try {
			jsonSDStatus.put("SDStatus", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}	 

		// Sends 11 and 0 in the slots where SettingsManager passes its service type and its error
		// code.
		Sender
				.sendRespone(outStream, 11, ZAIP_SD_GETSTATUS, 0, jsonSDStatus.toString());
    }
}
