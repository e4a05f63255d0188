/*
 * Tracks the picture grid's visible range and acts each time scrolling stops. It drops cached
 * images far from that range, then requests images for every visible position. onScroll must have
 * stored the first and last visible indexes on the activity before the idle state arrives.
 */
package com.galrevan.ui.Transfer.picture;

import android.widget.AbsListView;

class PicFolderScrollListener implements AbsListView.OnScrollListener  {
	final PicFolderActivity activity;

    PicFolderScrollListener(final PicFolderActivity activity) 
    {
		super();
		this.activity=activity;
	}

	public void onScroll(AbsListView view, int firstItem, int visibleItem, int totalItem)
	{
		activity.currentFirstVisibleItem=firstItem;
		// The last index is inclusive: a first item of 10 with 12 visible gives 21.
		activity.currentLastVisibleItem=(firstItem+visibleItem)-1;
	}
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			
			//step 1. remove cache images
			if(activity.picAdapter.getAdapterPicTotalNumbers()>=210){
				if((activity.currentFirstVisibleItem-60)>=0){
					for(int i=0;i<(activity.currentFirstVisibleItem-60);i++){
						activity.picAdapter.removeItemsImage(i, activity.picAarrayList.get(i).getId());
						activity.removeImageFromLoader(activity.picAarrayList.get(i).getPath());
					}
				}
				if((activity.currentLastVisibleItem+60)<=activity.picAarrayList.size()){
					for(int i=(activity.currentLastVisibleItem+60);i<activity.picAarrayList.size();i++){
						activity.picAdapter.removeItemsImage(i, activity.picAarrayList.get(i).getId());
						activity.removeImageFromLoader(activity.picAarrayList.get(i).getPath());
					}
				}
			}
			
			//step 2. add visible images to adapter
			for(int i=activity.currentFirstVisibleItem;i<(activity.currentLastVisibleItem+1);i++){
				activity.loadGridImage(i, activity.picAarrayList.get(i).getPath(),activity.picAarrayList.get(i).getId());
			}
			
		}
	}
};
