/*
 * Toggles a picture folder's checked flag when its row layout is clicked and broadcasts the
 * change. The adapter keeps a 0/1 status per position. After the flip, a newly checked folder
 * sends its folder path plus the path of every picture grouped under it in the adapter's folder
 * map. An unchecked folder sends only its path. The adapter is then told to redraw.
 */
package com.galrevan.ui.Transfer.picture;

import android.view.View;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

import java.util.ArrayList;

class FolderCheckClickListener implements View.OnClickListener {
	final PicFolderAdapter adapter;
	private int position;

	public FolderCheckClickListener(final PicFolderAdapter adapter, int pos) 
	{
		super();
		this.adapter=adapter;
		this.position = pos;
	}

	public void onClick(View v) 
	{
		try 
		{
			switch (v.getId()) 
			{
			case R.id.picfolder_item_layout: 
				try 
				{
					// Status 0 becomes 1, and any other value becomes 0.
					int isChecked = adapter.getCheckedStatus(position);
					if (isChecked == 0) 
					{
						adapter.setCheckedStatus(position, 1);
					} 
					else
					{
						adapter.setCheckedStatus(position, 0);
					}
					String folderPath=adapter.folderPathList.get(position);
					if(adapter.getCheckedStatus(position)==1)
					{
						ArrayList<String> list=new ArrayList<String>();
						ArrayList<PicArrayInfo> listPic=new ArrayList<PicArrayInfo>();
						// The map's list replaces the empty one created above, and the loop copies
						// each picture's path in list order.
						listPic=(ArrayList<PicArrayInfo>) adapter.folderCateMap.get(folderPath);
						for(int i=0;i<listPic.size();i++)
						{
							list.add(listPic.get(i).getPath());
						}
						TransferUtil.sendPicFolderSelectedBroadcast(adapter.context, 1, folderPath, list);
					}
					else if(adapter.getCheckedStatus(position)==0)
					{
						TransferUtil.sendPicFolderUnSelectedBroadcast(adapter.context, 1, folderPath);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
