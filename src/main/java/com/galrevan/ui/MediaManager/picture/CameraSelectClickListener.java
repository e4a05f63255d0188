/*
 * Dispatches clicks from the camera grid's edit-mode title bar by view id: the select-all check
 * box, the share button and the delete button. Selection lives in the activity's shared
 * pressedStatus flags ("0" or "1") and the static pressedNumbers count, which the delete listeners
 * also reset. Delete only opens a custom confirmation dialog; CameraDeleteConfirmListener makes
 * the change and CameraDeleteCancelListener clears the selection.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.MediaFunction;

class CameraSelectClickListener implements View.OnClickListener{
	final CameraActivity activity;
	CameraSelectClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){	
			case R.id.hidden_cancel:{
				// A CompoundButton toggles its checked state before the click is delivered, so
				// isChecked gives the new state this click chose.
				if(activity.hiddenCancel.isChecked()){
					//全选
					activity.pressedNumbers = activity.pressedStatus.size();
					for(int i=0;i<activity.pressedStatus.size();i++){
						activity.pressedStatus.set(i, "1");
					}
					String str=activity.getResources().getString(R.string.audio_manager_selected_items_txt);  
					activity.hiddenselectedItems.setText(String.format(str,activity.pressedNumbers));
					activity.picAdapter.updateAdapterPressedListStatus(activity.pressedStatus);
					// Share is offered only when exactly one picture ends up selected, for example
					// a grid holding one picture.
					activity.hiddenShare.setVisibility(activity.pressedNumbers == 1 ? View.VISIBLE : View.GONE);
				}else{
					//取消全选
					activity.pressedNumbers = 0;
					for(int i=0;i<activity.pressedStatus.size();i++){
						activity.pressedStatus.set(i, "0");
					}
					activity.picAdapter.updateAdapterPressedListStatus(activity.pressedStatus);
					activity.mainTitle.setVisibility(View.VISIBLE);
					activity.hiddenTitle.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.hidden_share:{
				//取最后一张选中的图片进行分享
				String onlyOnePicture = null;
				// Each selected index overwrites the path, so the last selected picture wins; with
				// none selected the value stays null.
				for(int i=0;i<activity.pressedStatus.size();i++){
					if(activity.pressedStatus.get(i).equals("1")){
						onlyOnePicture = activity.arrayListAll.get(i).getPath();
					}
				}
				MediaFunction.sharePicture(activity, onlyOnePicture);
				break;
			}
			case R.id.hidden_delete:{
				AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.alertDialog)).setInverseBackgroundForced(true).create();
				LayoutInflater factory = LayoutInflater.from(activity);
				final View myView = factory.inflate(R.layout.diglog_alert, null);
				alertDialog.setView(myView, 0,0,0,0);
				alertDialog.show();
								
				TextView diglog_title = (TextView)myView.findViewById(R.id.diglog_title);
				diglog_title.setText(activity.getString(R.string.audio_manager_titleDeleteDig_txt));
				
				TextView diglog_msg = (TextView)myView.findViewById(R.id.diglog_msg);
				String strConfirmMsg = activity.getResources().getString(R.string.manager_confirm_delete_audio_txt);
				diglog_msg.setText(String.format(strConfirmMsg,CameraActivity.pressedNumbers));
				
				TextView btn_ok = (TextView)myView.findViewById(R.id.btn_ok);
				TextView btn_cancel = (TextView)myView.findViewById(R.id.btn_cancel);
				
				// Both listeners get the dialog so they can dismiss it, and this listener so they
				// can reach the activity.
				btn_ok.setOnClickListener(new CameraDeleteConfirmListener(this,alertDialog));
				btn_cancel.setOnClickListener(new CameraDeleteCancelListener(this,alertDialog));
				
				break;
			}
		}
	}
}
