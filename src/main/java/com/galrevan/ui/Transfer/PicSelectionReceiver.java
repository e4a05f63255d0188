/*
 * Keeps the activity's per-folder picture selection in step with broadcasts. A single-picture
 * select or unselect updates one path in a folder, and a folder select from either sender adds a
 * path list. A folder unselect clears that folder, and one action ticks the hidden layout
 * checkbox. After every broadcast, matched or not, the activity's button layout is refreshed.
 */
package com.galrevan.ui.Transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 接收图片文件夹窗口选择和按文件夹选择事件的接收器
 *
 */
class PicSelectionReceiver extends BroadcastReceiver{
	final ResourceSelectActivity activity;
	/**
	 * 构造器
	 * @param activity 主窗口
	 */
	PicSelectionReceiver(ResourceSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The true or false flag is the only difference between the select and unselect branches
		// for one picture.
		if (action.equalsIgnoreCase(TransferUtil.selectedPicAction)) {
			String folderName=intent.getStringExtra(TransferUtil.PICFolderPath);
			String path=intent.getStringExtra(TransferUtil.PICPATH);
			activity.initPathSelectedInFoldersMap(folderName, path, true);
		} else if (action.equalsIgnoreCase(TransferUtil.unselectedPicAction)) {
			String folderName=intent.getStringExtra(TransferUtil.PICFolderPath);
			String path=intent.getStringExtra(TransferUtil.PICPATH);
			activity.initPathSelectedInFoldersMap(folderName, path, false);
		}
		
		
		if (action.equalsIgnoreCase(TransferUtil.selectedPicFolderAction)) {
			String folderName=intent.getStringExtra(TransferUtil.PICFolderPath);
			ArrayList<String> pathList=new ArrayList<String>();
			pathList=intent.getStringArrayListExtra(TransferUtil.PICPATHLIST);
			activity.addAllPathSelectedInFoldersMap(folderName, pathList);
		} else if (action.equalsIgnoreCase(TransferUtil.unselectedPiFoldercAction)) {
			String folderPath=intent.getStringExtra(TransferUtil.PICFolderPath);
			activity.deleteAllPathSelectedInFoldersMap(folderPath);
		}
		
		// Handled the same way as the folder select above. The action strings differ, so one
		// broadcast enters only one of these blocks.
		if (action.equalsIgnoreCase(TransferUtil.selectedPicFolderActionForLayouCheckBox)) {
			String folderName=intent.getStringExtra(TransferUtil.PICFolderPath);
			ArrayList<String> pathList=new ArrayList<String>();
			pathList=intent.getStringArrayListExtra(TransferUtil.PICPATHLIST);
			activity.addAllPathSelectedInFoldersMap(folderName, pathList);
		} 
		
		if (action.equalsIgnoreCase(TransferUtil.makeLayoutcheckBoxSelected)) {
			activity.hiddenCheckBox.setChecked(true);
		}
		
		activity.initButtonLayout();
		
	}
}
