/*
 * When started, scans pictures on its own thread and groups them by folder. The folders go into
 * the activity's folderPathList and folderCateMap, with a parallel pressedStatusList of "0"
 * entries. It then sends message 0 to getOtherPicListThreadHandler. Pictures under DCIM/Camera/ or
 * GalreVanAssistant/webapps/, pictures with an empty path, and pictures not present on the phone
 * are skipped.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class OtherPicLoaderThread extends Thread {

	final OtherPicActivity activity;
	Context context;

	public OtherPicLoaderThread(OtherPicActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		List<PicArrayInfo> picList = PicManager.getPicList(context);
		//如果为空，直接显示界面，说明没有图片
		if(picList != null){
			for(int i=0;i<picList.size();i++){
				PicArrayInfo info = picList.get(i);
				//判断文档或者文档中图片路径不为空
				if(info.getPath()!=null&&info.getPath().length()>0){
					//判断图片不在DCIM/Camera/目录and不在JoinMeAssistant/webapps/目录and该图片在手机中存在
					if(!(info.getPath().contains("DCIM/Camera/"))
							&& !(info.getPath().contains("GalreVanAssistant/webapps/"))
								&& PicManager.isPicExistInPhone(info.getPath())){
						int pathlength = info.getPath().lastIndexOf("/");//-1说明根本不存在代表图片路径出错
						// The folder key is the part of the path before the last slash; for
						// example, /sdcard/Pictures/a.jpg gives /sdcard/Pictures.
						String folderPath = info.getPath().substring(0,pathlength);
						if(activity.folderCateMap.containsKey(folderPath)){
							//如果包含
							activity.folderCateMap.get(folderPath).add(info);
						}else{
							//第一次添加记录
							activity.folderPathList.add(folderPath);//文档名字
							activity.pressedStatusList.add("0");
							List<PicArrayInfo> picPathList = new ArrayList<PicArrayInfo>();
							picPathList.add(info);
							activity.folderCateMap.put(folderPath,picPathList);//用来存取文档里面的图片
						}
					}
				}
			}
			activity.getOtherPicListThreadHandler.sendEmptyMessage(0);
		}else{
			// A null list still sends the message, so the handler can show the empty view.
			activity.getOtherPicListThreadHandler.sendEmptyMessage(0);
		}
	}
}
