/*
 * Reacts to select-all and unselect-all broadcasts only when their module id extra is 3; a missing
 * extra defaults to -1. Select-all checks every video and replies with all video paths.
 * Unselect-all clears every check and sends no reply. Action names are compared ignoring case.
 */
package com.galrevan.ui.Transfer.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.ui.Transfer.TransferUtil;

class VideoSelectAllReceiver extends BroadcastReceiver {
	final VideoActivity activity;

	VideoSelectAllReceiver(final VideoActivity activity) 
	{
		super();
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int moduleId = intent.getIntExtra(TransferUtil.MODULE_ID, -1);
		if (moduleId == 3) 
		{
			if (action.equalsIgnoreCase(TransferUtil.selectAllAction)) 
			{
				activity.videoAdapter.setALLCheckedStatus();
				TransferUtil.responseAllBroadcast(context, moduleId, activity.videoAdapter.getAllPathList());
			} 
			else if (action.equalsIgnoreCase(TransferUtil.unselectAllAction)) 
			{
				activity.videoAdapter.setALLUnCheckedStatus();
			}
		}
	}
}
