/*
 * Dispatches clicks from the folder grid's edit-mode title bar by view id. The select-all box sets
 * every flag in pressedStatusList to "1" or "0" and sets the static count to match; clearing the
 * box also leaves edit mode. The delete button opens a custom dialog whose buttons are bound to
 * OtherPicDeleteConfirmListener and OtherPicDeleteCancelListener.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrevan.R;

class OtherPicSelectClickListener implements View.OnClickListener{

	final OtherPicActivity activity;
	OtherPicSelectClickListener(OtherPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){	
			case R.id.otherhidden_title_allChecked:{
				// The box has already toggled when the click arrives, so isChecked is the state
				// this click chose.
				if(activity.hiddenCancel.isChecked()){
					//全选
					OtherPicActivity.pressedNumbers = activity.pressedStatusList.size();
					for(int i=0;i<activity.pressedStatusList.size();i++){
						activity.pressedStatusList.set(i, "1");
					}
					String str=activity.getResources().getString(R.string.picture_manager_selected_items_txt);  
					activity.hiddenselectedItems.setText(String.format(str,OtherPicActivity.pressedNumbers));
					activity.otherpicAdapter.updateAdapterPressedListStatus(activity.pressedStatusList);
				}else{
					//取消全选
					OtherPicActivity.pressedNumbers = 0;
					for(int i=0;i<activity.pressedStatusList.size();i++){
						activity.pressedStatusList.set(i, "0");
					}
					activity.otherpicAdapter.updateAdapterPressedListStatus(activity.pressedStatusList);
					activity.mainTitle.setVisibility(View.VISIBLE);
					activity.hiddenTitle.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.otherhidden_title_delete:{
				AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.alertDialog)).setInverseBackgroundForced(true).create();
				LayoutInflater factory = LayoutInflater.from(activity);
				final View myView = factory.inflate(R.layout.diglog_alert, null);
				alertDialog.setView(myView, 0,0,0,0);
				alertDialog.show();
								
				TextView diglog_title = (TextView)myView.findViewById(R.id.diglog_title);
				diglog_title.setText(activity.getString(R.string.picture_manager_titleDeleteDig_txt));
				
				TextView diglog_msg = (TextView)myView.findViewById(R.id.diglog_msg);
				String strConfirmMsg = activity.getResources().getString(R.string.manager_confirm_delete_picture_txt);
				// The dialog shows how many folders are selected, taken from the static count at
				// the moment the dialog opens.
				diglog_msg.setText(String.format(strConfirmMsg,OtherPicActivity.pressedNumbers));
				
				TextView btn_ok = (TextView)myView.findViewById(R.id.btn_ok);
				TextView btn_cancel = (TextView)myView.findViewById(R.id.btn_cancel);
				
				// Each button listener holds the dialog so it can dismiss it.
				btn_ok.setOnClickListener(new OtherPicDeleteConfirmListener(this,alertDialog));
				btn_cancel.setOnClickListener(new OtherPicDeleteCancelListener(this,alertDialog));
				
				break;
			}
		}
	}
}
