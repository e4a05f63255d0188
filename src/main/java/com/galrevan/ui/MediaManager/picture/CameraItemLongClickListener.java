/*
 * A long press on a camera grid cell toggles its selection whether or not a selection is already
 * active. It updates the "0"/"1" flag in pressedStatus, the static count and the header widgets in
 * the same way as the tap listener.
 */
package com.galrevan.ui.MediaManager.picture;

import com.galrevan.R;

import android.view.View;
import android.widget.AdapterView;

class CameraItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CameraActivity activity;
	
	CameraItemLongClickListener(CameraActivity cameraActivity){
		this.activity = cameraActivity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// A cell already marked "1" is deselected, so a second long press undoes the first and the
		// count drops by one.
		if (activity.pressedStatus.get(position).equals("0")) {
			activity.pressedStatus.set(position, "1");
			CameraActivity.pressedNumbers += 1;
			
			String selectedItems = activity.getResources().getString(
					R.string.pic_selected_items);
			activity.hiddenselectedItems.setText(String.format(selectedItems,
					CameraActivity.pressedNumbers));
			activity.picAdapter.updateAdapterPressedStatus(position, "1");
			
		} else {
			activity.pressedStatus.set(position, "0");
			
			CameraActivity.pressedNumbers -= 1;
			
			String selectedItems = activity.getResources().getString(
					R.string.pic_selected_items);
			activity.hiddenselectedItems.setText(String.format(selectedItems,
					CameraActivity.pressedNumbers));
			activity.picAdapter.updateAdapterPressedStatus(position, "0");
		}

		// The box is checked only when the count equals the number of cells.
		if(CameraActivity.pressedNumbers == activity.pressedStatus.size()){
			activity.hiddenCancel.setChecked(true);
		}else{
			activity.hiddenCancel.setChecked(false);
		}
		
		if (CameraActivity.pressedNumbers > 0) {
			activity.hiddenTitle.setVisibility(View.VISIBLE);
			activity.mainTitle.setVisibility(View.GONE);
		} else {
			activity.mainTitle.setVisibility(View.VISIBLE);
			activity.hiddenTitle.setVisibility(View.GONE);
		}

		// With exactly one picture selected the share button shows; at 0, or at 2 and more, it
		// hides.
		if (CameraActivity.pressedNumbers == 1) {
			activity.hiddenShare.setVisibility(View.VISIBLE);
		} else {
			activity.hiddenShare.setVisibility(View.GONE);
		}
		// Returning true consumes the long press, so the framework does not also deliver an item
		// click for it.
		return true;
	}
}
