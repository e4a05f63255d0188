/*
 * Opens one folder from the folder list. It collects the ids of the folder's pictures into
 * picId_list, hides the list and shows the grid. It then starts loading that folder's pictures
 * with the folder's current check state.
 */
package com.galrevan.ui.Transfer.picture;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galrevan.ui.Transfer.TransferUtil;

import java.util.ArrayList;

class FolderItemClickListener implements OnItemClickListener {
	FolderItemClickListener(final PicFolderActivity pficFolderActivity) {
		super();
		this.activity = pficFolderActivity;
	}

	final PicFolderActivity activity;

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.picId_list = new ArrayList<Long>();
		// position indexes folderPathList, and that path is the key into folderCateMap; a fresh
		// list is built on each click, so ids from a previously opened folder do not remain.
		for (int i = 0; i < activity.folderCateMap.get(activity.folderPathList.get(position)).size(); i++) {
			activity.picId_list.add(activity.folderCateMap.get(activity.folderPathList.get(position)).get(i).getId());
		}
		activity.picFolderListView.setVisibility(View.GONE);
		activity.picGridView.setVisibility(View.VISIBLE);
		PicFolderActivity.currentPicPageFlag = 1;
		int checkedStatus = activity.picFolderAdapter.getCheckedStatus(position);

		// Only a checked folder (status 1) sends the layout checkbox broadcast; an unchecked
		// folder sends nothing.
		if (checkedStatus == 1) {
			TransferUtil.sendLayoutCheckBoxSelectedBroadcast(activity, 1);
		}

		activity.loadPicList(checkedStatus, position);
	}

}
