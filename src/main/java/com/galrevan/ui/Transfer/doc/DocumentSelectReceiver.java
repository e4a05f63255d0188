/*
 * Applies select-all and unselect-all broadcasts to the document adapter, ignoring any whose
 * module ID is not 4; a missing ID reads as -1.
 */
package com.galrevan.ui.Transfer.doc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.ui.Transfer.TransferUtil;

class DocumentSelectReceiver extends BroadcastReceiver {

	DocumentSelectReceiver(DocumentActivity Activity) {

		activity = Activity;
	}

	final DocumentActivity activity;

	@Override
	public void onReceive(Context Context, Intent intent) {
		String action=intent.getAction();
		int MODULEID=intent.getIntExtra(TransferUtil.MODULE_ID,-1);
		if(MODULEID==4){
			if(action.equalsIgnoreCase(TransferUtil.selectAllAction)){
				activity.docAdapter.setALLCheckedStatus();
				// Only select-all replies, sending every loaded path back through
				// responseAllBroadcast; unselect-all just clears the checks.
				TransferUtil.responseAllBroadcast(Context, MODULEID, activity.docAdapter.getAllPathList());
			}else if(action.equalsIgnoreCase(TransferUtil.unselectAllAction)){
				activity.docAdapter.setALLUnCheckedStatus();
			}
		}
	}
}
