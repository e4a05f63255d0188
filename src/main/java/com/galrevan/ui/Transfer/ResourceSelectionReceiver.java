/*
 * Updates the activity's per-type selected lists from broadcasts. A single select or unselect adds
 * or removes one path by module id. A response-all replaces a module's list with the sent path
 * list. Each handled broadcast then refreshes the button layout.
 */
package com.galrevan.ui.Transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class ResourceSelectionReceiver extends BroadcastReceiver{
	final ResourceSelectActivity activity;
	/**
	 * 构造器
	 * @param activity 主窗口
	 */
	ResourceSelectionReceiver(ResourceSelectActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(action.equalsIgnoreCase(TransferUtil.selectAction) ||action.equalsIgnoreCase(TransferUtil.unselectAction)){
			int moduleId=0;String path="";
			// A missing module id arrives as -1. The action itself is passed on so the activity
			// decides between add and delete.
			moduleId=intent.getIntExtra(TransferUtil.MODULE_ID, -1);
			path=intent.getStringExtra(TransferUtil.PATH);
			activity.addOrDeleteItemFromArrays(moduleId,path,action);
			activity.initButtonLayout();
		}
		if(action.equalsIgnoreCase(TransferUtil.responseAllAction)){
			int moduleId=0;
			
			moduleId=intent.getIntExtra(TransferUtil.MODULE_ID, -1);
			ArrayList<String> pathList=new ArrayList<String>();
			pathList=intent.getStringArrayListExtra(TransferUtil.PATHLIST);
			activity.initSelectedArrayListsByModuleId(moduleId, pathList);
			activity.initButtonLayout();
		}
		
		
		
	}


}
