/*
 * Sends app-wide broadcasts that tell task views to refresh. The overload taking an APK name
 * signals a task moving to downloaded under APP_DOWNLOAD_INFOMATION, and the one without it sends
 * Refresh_download_tasks. Both put the id as a long under the key download__id, which receivers
 * must read with the same spelling.
 */
package com.galrevan.ui.market.view.manage;

import android.content.Context;
import android.content.Intent;

public class RefreshDownloadBroadcastUtil
{

	/**
	 * app下载状态切换广播action
	 */
	public static final String APP_DOWNLOAD_INFOMATION = "app_download_infomations";
	
	/**
	 * 任务切换到已下载广播
	 * @param context 上下文
	 * @param download_id 下载ID
	 * @param apkName 应用包名
	 */
	public static void sendRefrenshBoradcastToTasking(Context context,long download_id,String apkName)
    {
        Intent intent = new Intent();
        intent.setAction(APP_DOWNLOAD_INFOMATION);
        intent.putExtra("download__id", download_id);
        intent.putExtra("download_apk_name", apkName);
        context.sendBroadcast(intent);
    }
	
	/**
	 * 刷新排队任务
	 * @param context 上下文
	 * @param download_id 下载ID
	 */
    public static void sendRefrenshBoradcastToTasking(Context context,long download_id)
    {
        Intent intent = new Intent("Refresh_download_tasks");
        intent.putExtra("download__id", download_id);
        context.sendBroadcast(intent);
    }
}
