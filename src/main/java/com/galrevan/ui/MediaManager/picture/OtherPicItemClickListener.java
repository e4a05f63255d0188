/*
 * Handles a tap on a folder cell. When no folder is selected, the tap opens PicSpecialActivity for
 * that folder. Otherwise it toggles the folder's selection flag, adjusts the static count, and
 * updates the count label, the select-all box and which title bar shows.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.R;

import java.util.ArrayList;

class OtherPicItemClickListener implements AdapterView.OnItemClickListener {

	final OtherPicActivity activity;

	OtherPicItemClickListener(OtherPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (OtherPicActivity.pressedNumbers <= 0) {
			//非编辑模式，打开该文件夹中的图片
			ArrayList<Long> idList = new ArrayList<Long>();
			// Ids are collected in the folder's list order. They are sent with the folder path and
			// grid index, under the same extra names that OtherPicDataReceiver reads back.
			for (int i = 0; i < activity.folderCateMap.get(activity.folderPathList.get(position)).size(); i++) {
				idList.add(activity.folderCateMap.get(activity.folderPathList.get(position)).get(i).getId());
			}
			Intent intent = new Intent();
			intent.setClass(activity, PicSpecialActivity.class);
			intent.putExtra("idlist", idList);
			intent.putExtra("folderName", activity.folderPathList.get(position));
			intent.putExtra("Gridlocation", position);
			activity.startActivity(intent);
		} else {
			//编辑模式直接选中
			if (activity.pressedStatusList.get(position).equals("0")) {
				activity.pressedStatusList.set(position, "1");
				OtherPicActivity.pressedNumbers++;
				String str = activity.getResources().getString(
						R.string.picture_manager_selected_items_txt);
				activity.hiddenselectedItems.setText(String.format(str,
						OtherPicActivity.pressedNumbers));
				activity.otherpicAdapter.updateAdapterPressedStatus(position,	"1");
			} else {
				activity.pressedStatusList.set(position, "0");
				OtherPicActivity.pressedNumbers--;
				String str = activity.getResources().getString(
						R.string.picture_manager_selected_items_txt);
				activity.hiddenselectedItems.setText(String.format(str,
						OtherPicActivity.pressedNumbers));
				activity.otherpicAdapter.updateAdapterPressedStatus(position,
						"0");
			}
			// The box is checked only when every folder is selected; for example, 3 of 3 checks it
			// and 2 of 3 unchecks it.
			if (OtherPicActivity.pressedNumbers == activity.pressedStatusList
					.size()) {
				activity.hiddenCancel.setChecked(true);
			} else {
				activity.hiddenCancel.setChecked(false);
			}
			// Deselecting the last folder drops the count to 0 and brings back the main title,
			// which leaves edit mode.
			if (OtherPicActivity.pressedNumbers > 0) {
				activity.hiddenTitle.setVisibility(View.VISIBLE);
				activity.mainTitle.setVisibility(View.GONE);
			} else {
				activity.mainTitle.setVisibility(View.VISIBLE);
				activity.hiddenTitle.setVisibility(View.GONE);
			}
		}
	}
}
