/*
 * Applies select-all and unselect-all broadcasts to the music adapter, ignoring any whose module
 * ID is not 2; a missing ID reads as -1.
 */
package com.galrevan.ui.Transfer.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.ui.Transfer.TransferUtil;

class MusicSelectReceiver extends BroadcastReceiver {

	MusicSelectReceiver(MusicActivity Activity) {

		activity = Activity;
	}

	final MusicActivity activity;

	@Override
	public void onReceive(Context Context, Intent intent) {
		String action=intent.getAction();
		int MODULEID=intent.getIntExtra(TransferUtil.MODULE_ID,-1);
		if(MODULEID==2){
			if(action.equalsIgnoreCase(TransferUtil.selectAllAction)){
				activity.musicAdapter.setALLCheckedStatus();
				// Only select-all replies, sending every loaded path back through
				// responseAllBroadcast; unselect-all just clears the checks.
				TransferUtil.responseAllBroadcast(Context, MODULEID, activity.musicAdapter.getAllPathList());
			}else if(action.equalsIgnoreCase(TransferUtil.unselectAllAction)){
				activity.musicAdapter.setALLUnCheckedStatus();
			}
		}
	}
}
