/*
 * A long press on a folder grid cell toggles its selection even when nothing is selected yet. It
 * keeps pressedStatus, pressedNumbers and the header widgets in step in the same way as the tap
 * listener.
 */
package com.galrevan.ui.MediaManager.picture;

import com.galrevan.R;

import android.view.View;
import android.widget.AdapterView;

class PicSpecialItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final PicSpecialActivity activity;

	PicSpecialItemLongClickListener(PicSpecialActivity picSpecialActivity){
		this.activity = picSpecialActivity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A second long press on an already selected cell deselects it and lowers the count.
		if (activity.pressedStatus.get(position).equals("0")) {
			activity.pressedStatus.set(position, "1");
			activity.pressedNumbers += 1;
			
			String selectedItems = activity.getResources().getString(
					R.string.pic_selected_items);
			activity.hiddenselectedItems.setText(String.format(selectedItems,
					activity.pressedNumbers));
			activity.picAdapter.updateAdapterPressedStatus(position, "1");
		} else {
			activity.pressedStatus.set(position, "0");
			activity.pressedNumbers -= 1;
			
			String selectedItems = activity.getResources().getString(
					R.string.pic_selected_items);
			activity.hiddenselectedItems.setText(String.format(selectedItems,
					activity.pressedNumbers));
			activity.picAdapter.updateAdapterPressedStatus(position, "0");
		}

		// The select-all box follows whether every cell is now selected.
		if (activity.pressedNumbers == activity.pressedStatus.size()) {
			activity.hiddenCancel.setChecked(true);
		} else {
			activity.hiddenCancel.setChecked(false);
		}

		if (activity.pressedNumbers > 0) {
			activity.hiddenTitle.setVisibility(View.VISIBLE);
			activity.mainTitle.setVisibility(View.GONE);
		} else {
			activity.mainTitle.setVisibility(View.VISIBLE);
			activity.hiddenTitle.setVisibility(View.GONE);
		}

		// Share is shown for a count of exactly 1 and hidden otherwise.
		if (activity.pressedNumbers == 1) {
			activity.hiddenShare.setVisibility(View.VISIBLE);
		} else {
			activity.hiddenShare.setVisibility(View.GONE);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
