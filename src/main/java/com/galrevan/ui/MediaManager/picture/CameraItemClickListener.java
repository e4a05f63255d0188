/*
 * Handles a tap on a camera grid cell. While a selection is active, meaning the static
 * CameraActivity.pressedNumbers is above zero, a tap toggles that cell's "0"/"1" flag in
 * activity.pressedStatus and refreshes the counter text, adapter, select-all box and header bars.
 * Otherwise it opens the tapped picture through an open-file intent. The selection count is a
 * static field shared across instances, while the per-cell flags live on the activity.
 */
package com.galrevan.ui.MediaManager.picture;

import com.galrevan.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.MediaManager.GetOpenFileIntent;

import java.io.File;

class CameraItemClickListener implements AdapterView.OnItemClickListener {

	final CameraActivity activity;
	
	CameraItemClickListener(CameraActivity cameraActivity){
		this.activity = cameraActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With nothing selected, the tap opens the picture instead of toggling selection.
		if (CameraActivity.pressedNumbers > 0) {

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

			// The select-all box is checked only when every cell is selected, for example 5 of 5;
			// at 4 of 5 it is unchecked.
			if(CameraActivity.pressedNumbers == activity.pressedStatus.size()){
				activity.hiddenCancel.setChecked(true);
			}else{
				activity.hiddenCancel.setChecked(false);
			}
			
			// Any selection swaps the normal title bar for the selection bar; at zero the normal
			// title bar returns.
			if (CameraActivity.pressedNumbers > 0) {
				activity.hiddenTitle.setVisibility(View.VISIBLE);
				activity.mainTitle.setVisibility(View.GONE);
			} else {
				activity.mainTitle.setVisibility(View.VISIBLE);
				activity.hiddenTitle.setVisibility(View.GONE);
			}

			// Share is offered only for exactly one selected picture.
			if (CameraActivity.pressedNumbers == 1) {
				
				activity.hiddenShare.setVisibility(View.VISIBLE);
			} else {
				activity.hiddenShare.setVisibility(View.GONE);
			}
		} else {
			// The adapter item is cast to PicArrayInfo, and its path becomes the File for the
			// viewer intent.
			PicArrayInfo picInfo = (PicArrayInfo) activity.picAdapter.getItem(position);
			Intent intent = GetOpenFileIntent.getImageFileIntent(new File(picInfo
					.getPath()));
			activity.startActivity(intent);
		}
	}
}
