/*
 * A long press toggles a folder's selection flag, which is how edit mode is entered. The static
 * count, the count label, the select-all box and the title bars are updated the same way as for a
 * tap in edit mode.
 */
package com.galrevan.ui.MediaManager.picture;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.R;

class OtherPicLongClickListener implements AdapterView.OnItemLongClickListener{

	final OtherPicActivity activity;
	OtherPicLongClickListener(OtherPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		//长按进入编辑模式
		if(activity.pressedStatusList.get(position).equals("0")){
			activity.pressedStatusList.set(position, "1");
			activity.pressedNumbers++;
			String str=activity.getResources().getString(R.string.picture_manager_selected_items_txt);
			activity.hiddenselectedItems.setText(String.format(str,activity.pressedNumbers));
			activity.otherpicAdapter.updateAdapterPressedStatus(position,"1");
		}else{
			activity.pressedStatusList.set(position, "0");
			activity.pressedNumbers--;
			String str=activity.getResources().getString(R.string.picture_manager_selected_items_txt);
			activity.hiddenselectedItems.setText(String.format(str,activity.pressedNumbers));
			activity.otherpicAdapter.updateAdapterPressedStatus(position,"0");
		}
		// pressedNumbers is a static field of OtherPicActivity reached through the instance. It is
		// the same counter the other listeners read and reset.
		if(activity.pressedNumbers == activity.pressedStatusList.size()){
			activity.hiddenCancel.setChecked(true);
		}else{
			activity.hiddenCancel.setChecked(false);
		}
		if(activity.pressedNumbers > 0){
			activity.hiddenTitle.setVisibility(View.VISIBLE);
			activity.mainTitle.setVisibility(View.GONE);
		}else{
			activity.mainTitle.setVisibility(View.VISIBLE);
			activity.hiddenTitle.setVisibility(View.GONE);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
