package com.galrevan.ui.market.view.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base adapter for market lists. The UPDATE_TYPE_* codes are the values of update()'s type
 * argument, and each code picks one change for a single row.
 */
public abstract class MKBaseAdapter extends BaseAdapter {
	public static final String DOWNLOAD_PROGRESS = "download_progress";
	public static final String DOWNLOAD_STATUS = "download_status";
	/**
	 * Codes 2 to 5 change a row's button state and whether its progress layout shows.
	 */
	public static final int UPDATE_TYPE_ICON = 1; //update icon
	public static final int UPDATE_TYPE_PRO_LAYOUT_DOWNLOAD = 2; // update pro layout to download
	public static final int UPDATE_TYPE_PRO_LAYOUT_INSTALL = 3; // update pro layout to install 
	public static final int UPDATE_TYPE_PRO_LAYOUT_OPEN = 4; 
	public static final int UPDATE_TYPE_PRO_LAYOUT_CANCEL = 5; 
	/**
	 * Unlike the others, this code carries data for all rows at once rather than for one position.
	 */
	public static final int UPDATE_TYPE_PRO = 6; // update download pro
	
	/**
	 * add data to adapter
	 * @param data
	 */
	public abstract void addData(Object data);
	
	/**
	 * get index of apps from the last page
	 * @return
	 */
	public abstract int getAppLastIndex();
	
	/**
	 * get the number of items
	 */
	public abstract int getCount();
	
	/**
	 * get data
	 * @param position postion of apps in the listview
	 * @param key if the data is JSONObject,you must set string of types
	 * @return
	 */
	public abstract Object getData(int position,String key);
	
	/**
	 * get some item object
	 * @param position
	 * @return
	 */
	public abstract Object getItem(int position);
	
	/**
	 * get some item id
	 * @param position
	 * return item id 
	 */
	public abstract long getItemId(int position);
	
	/**
	 * inflater layout for listview
	 * @param position
	 * @param converView
	 * @param parent
	 * @return
	 */
	public abstract View getView(int position, View converView, ViewGroup parent);
	
	/**
	 * 
	 * @param position
	 * @param type
	 * @param data
	 */
	public abstract void update(int position,int type,Object data);
}
