/*
 * Drives the list of installed apps, binding one row per AppInfo in mList with a checkbox, icon,
 * name, version, size and one row action chosen by FLAG. Row state is kept in maps keyed by list
 * position: arrowStates shows or hides each row's arrow and operation layout, and updateAppArray
 * records whether a newer version is known. updateAppAction fills updateAppArray from a JSON array
 * of update entries matched by package name, and uninstallItem re-indexes it when a row is
 * removed. Icons are looked up by package name in appIcon, which getAppIcons exposes and
 * updateAppIcons hands to background threads. Selection lives in each AppInfo's checkbox state,
 * and the checked-item queries scan mList in order.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.MediaManager.PressedText;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;
import com.galrevan.ui.market.view.UIDataUnpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInstalledAdapter extends MediaBaseAdapter {
	/**
	 * Action codes given to InstalledItemClickListener: OPEN or UPDATE when FLAG is 0, PHONE when
	 * FLAG is 1, SD when FLAG is 2.
	 */
	private final static int OPEN = 0, PHONE = 1, SD = 2,UPDATE=3;
	private List<AppInfo> mList = new ArrayList<AppInfo>();
	/**
	 * Chooses the row action in getView: 0 shows open or update, 1 shows move to SD, 2 shows move
	 * to phone, and any other value shows none of them.
	 */
	private int FLAG;			//工作状态位
	AppInstalledActivity context;
	/**
	 * Shared across rows and reassigned on every getView call; the private getView(View) fills
	 * whichever holder is current, so it must be set first.
	 */
	private ViewHolder holder;
	
	/**
	 * Position to hidden flag: true hides the row's arrow and operation layout, false shows both.
	 */
	private HashMap<Integer, Boolean> arrowStates;
	private HashMap<Integer, Boolean> updateArray;
	/**
	 * Position to "newer version known"; read by getView and hasNewestPackage(int), written by
	 * updateAppAction, shifted by shiftUpdateAppArray.
	 */
	private HashMap<Integer, Boolean> updateAppArray;
	Handler handler = new InstalledAdapterHandler(this);
	private SetImageView setImageView;
	MediaOperateInterface moInter;
	/**
	 * Package name to Drawable; a missing entry makes getView use the default ico_app icon.
	 */
	HashMap<String, Object> appIcon;
	
	public AppInstalledAdapter(List<AppInfo> mList,
			AppInstalledActivity context, MediaOperateInterface moInter,int FLAG) {
		this.mList = mList;
		this.context = context;
		this.FLAG = FLAG;
		this.setImageView = new SetImageView();	
		// Both maps get one false entry per row in the starting list. updateAppArray decides open
		// versus update when FLAG is 0.
		updateArray = initUpdate(mList.size());
		updateAppArray = initUpdate(mList.size());
		// Runs after mList is assigned because initArrowSrates sizes the map from getCount; every
		// row starts with its arrow and operation layout hidden.
		initArrowSrates(true);
		this.moInter = moInter;
		appIcon = new HashMap<String, Object>();
		
	}
	
	/**
	 * <br>功能简述:初始化控件
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	private void getView(View view)
	{
		// Writes into the holder field, so the caller must assign a new ViewHolder before calling
		// this.
		holder.image = (ImageView) view.findViewById(R.id.appIcon);
    	holder.appName = (TextView)view.findViewById(R.id.appName);
    	holder.appVersionName= (TextView)view.findViewById(R.id.appVersion);
    	holder.appSizeUpdate= (TextView)view.findViewById(R.id.appSizeUpdate);
    	holder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
    	holder.uninstallText = (TextView)view.findViewById(R.id.uninstall);
    	holder.moveToSDText = (TextView)view.findViewById(R.id.move_to_SD);
    	holder.moveToPhoneText = (TextView)view.findViewById(R.id.move_to_phone);
    	holder.updateText = (TextView)view.findViewById(R.id.update);
    	holder.arrow = (ImageView)view.findViewById(R.id.media_mgr_arrow);
    	holder.operation = (LinearLayout)view.findViewById(R.id.media_adapter_operation_layout);
		
		holder.detail=(PressedText)view.findViewById(R.id.detail);
		holder.delete=(PressedText)view.findViewById(R.id.delete);
		holder.share=(PressedText)view.findViewById(R.id.share);
		
		// The detail action appears only when the activity reports CN support; delete is always
		// shown.
		if(context.isSupportCN()){
			holder.detail.setVisibility(View.VISIBLE);
		}
		holder.delete.setVisibility(View.VISIBLE);
	}
	
	/**
	 * <br>功能简述:用于记录更新的标志位
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param dataCount
	 */
	private HashMap<Integer, Boolean> initUpdate(int dataCount)
	{
		// Keys run from 0 to dataCount-1, all false; for dataCount 3 the result is {0=false,
		// 1=false, 2=false}.
		HashMap<Integer, Boolean> updateArray = new HashMap<Integer, Boolean>();
		for(int i=0;i<dataCount;i++){
			updateArray.put(i, false);
		}
		return updateArray;
	}
	
	
	/**
	 * <br>功能简述:给每行控件添加监听
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param view
	 * @param itemData
	 * @param flag
	 */
	private void textListener(TextView view ,AppInfo itemData , int flag)
	{
		// A new listener is attached on every bind, replacing the one left on a recycled view, so
		// the click always carries the current row's AppInfo and action code.
		view.setVisibility(View.VISIBLE);		
		view.setOnClickListener(new InstalledItemClickListener(this,itemData,flag));
	}
	
	/* (non-Javadoc)
	 * @see com.galrevan.ui.MediaManager.base.MediaBaseAdapter#addData(java.lang.Object)
	 */
	@Override
	public void addData(Object datas)
	{
		// The new list replaces the old one and every row's arrow is hidden again; updateAppArray
		// keeps its existing position keys.
		this.mList =(List<AppInfo>) datas;
		initArrowSrates(true);
		notifyDataSetChanged();
	}
	
	/**
	 * <br>功能简述:添加应用信息,已存在的同包名项先移除
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void addItem(AppInfo appInfo)
	{		
		// Removing first keeps at most one row per package, and the new info is appended at the
		// end; nothing is refreshed here, so the caller must notify the list.
		removeItem(appInfo.getPackageName());
		mList.add(appInfo);
	}
	
	/**
	 * <br>功能简述:获取应用图标
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return
	 */
	public HashMap<String, Object> getAppIcons()
	{
		return appIcon;
	}
	
	/**
	 * <br>功能简述:根据包名获取应用信息
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param pkg
	 * @return
	 */
    public AppInfo getAppInfo(String pkg){
    	// Returns the first row whose package matches, or a new empty AppInfo rather than null
    	// when none does; pkg must be non-null.
    	AppInfo appInfo =  new AppInfo();
    	int count =  getCount();
    	for(int i=0; i< count; i++){
    		if(pkg.equals(mList.get(i).getPackageName())){
    			return mList.get(i);
    		}
    	}
    	return appInfo;
    }
	
    /**
     * <br>功能简述:根据位置获得应用名
     * <br>功能详细描述:
     * <br>注意:
     * @param position
     * @return 应用名称
     */
	public String getAppName(int position)
	{
		return (String) mList.get(position).getAppName();
	}
	
	/**
	 * <br>功能简述:获取当前选中项的份数
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return 份数
	 */
	@Override
	public int getCheckedCount()
	{
		// Builds the full list of checked positions just to count it.
		return getCheckedOptions().size();
	}
	
	/**
	 * <br>功能简述:获取当前选中的所有项,返回的是包名与所在位置
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return 选中项的包名与位置的集合
	 */
	@Override
	public HashMap<Integer,String> getCheckedData()
	{
		// Maps each checked position to its package name; the positions are current indices into
		// mList and stop matching once rows are removed.
		HashMap<Integer,String> map = new HashMap<Integer, String>();
		
		Iterator<Integer> it= getCheckedOptions().iterator();
		while(it.hasNext())
		{
			int i = it.next();
			map.put(i, getItem(i).getPackageName());
		}
		
		
		return map;
	}
	
	/**
	 * <br>功能简述:获取集合中的包名列表
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return
	 */
	public List<String> getCheckedDataList(HashMap<Integer,String> map)
	{
		Map<Integer,String> item;
		List<String> pkgNames = new ArrayList<String>();
		item = map;
        // Order follows the HashMap's iteration, so the returned names are not guaranteed to be in
        // position order.
        Iterator it = item.entrySet().iterator();  
        while (it.hasNext()) {  
            Map.Entry entry = (Map.Entry) it.next();  
            String pkgName = (String) entry.getValue();
            pkgNames.add(pkgName);
        }
		return pkgNames;
	}
	
	/**
	 * <br>功能简述:获取当前选中项的位置列表
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return 当前所有选中项的位置列表
	 */
	@Override
	public List<Integer> getCheckedOptions()
	{
		// Positions are added in ascending order, which updateUninstallItem relies on when it
		// deletes from the end.
		List<Integer> options = new ArrayList<Integer>();
		
		int count = getCount();
		
		for(int i = 0; i < count; i++)
		{
			if(getItem(i).getCheckBoxState() == true)
			{
				options.add(i);
			}
		}		
		return options;
	}
	
	/* 获得行数
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	/**
	 * <br>功能简述:获取对应的包名属性
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param array 更新数据源
	 * @param key 关键字
	 * @param position Adapter list当前位置
	 * @return 对应数据
	 */
	public Object getData(JSONArray array , String key ,int position)
	{
		// Returns null when the array is null or no entry's package matches this row; otherwise
		// the first match's value for key, cast to String.
		if(array!=null){
			
			int arrayLength = array.length();
			JSONObject object;
			String pkg = mList.get(position).getPackageName();
			String destPkg = null;
			object = null;
			for(int i=0; i< arrayLength; i++){
				try {
					// If reading entry i fails, object keeps the previous entry (null for the
					// first) and that entry is matched again.
					object = array.getJSONObject(i);				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				destPkg = (String) UIDataUnpack.getData(object, "package");
				if(pkg.equals(destPkg)){
					return (String)UIDataUnpack.getData(object, key);
				}
			}
			return null;			
		}else {
			return null;
		}
	}				
    
    /**
     * <br>功能简述:获取数据链表
     * <br>功能详细描述:
     * <br>注意:
     * @return
     */
    public List<AppInfo> getData(){
    	return mList;
    }
	
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
	public AppInfo getItem(int position)
	{
		return mList.get(position);
	}
	
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift when rows are removed.
		return position;
	}
	
	 /**
     * <br>功能简述:获取应用包名
     * <br>功能详细描述:
     * <br>注意:
     * @param position
     * @return 包名
     */
	public String getPkgName(int position)
	{
		return mList.get(position).getPackageName();
	}
	
	/* (non-Javadoc)
	 * @see com.galrevan.ui.MediaManager.base.MediaBaseAdapter#getShareItem()
	 */
	@Override
	public Object getShareItem()
	{
		// Returns the first checked item in list order, or null when nothing is checked.
		AppInfo item=null;
		
		final int count = getCount();
		for(int i=0;i<count;i++)
		{
			if(getItem(i).getCheckBoxState())
			{
				item=getItem(i);
				break;
			}
		}
		return item;
	}

	/**
	 * <br>功能简述:获取应用版本号
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param position
	 * @return
	 */
	public int getVersionCode(int position)
	{
		return mList.get(position).getVersionCode();
	}
	
	/**
	 * <br>功能简述:初始化列表的视图内容
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{		
		//convertView为null的时候初始化convertView。
		try {
			// New rows inflate the layout and store a fresh holder as the tag; recycled rows take
			// their holder back from the tag.
			if(convertView == null)
	        {
	            convertView= LayoutInflater.from(context).inflate(R.layout.app_zhuanqu_list_item, null);
	            holder = new ViewHolder();
	            getView(convertView);
	            convertView.setTag(holder);
	        }
	        else
	        {
	        	holder = (ViewHolder) convertView.getTag();
	        }
			
			final AppInfo appInfo = mList.get(position);
			// With FLAG 0 exactly one of the two texts is visible: open on the uninstall text, or
			// update on the update text when a newer version is known.
			if(FLAG==0){
				// A position with no entry is treated as having no update.
				boolean flag = Boolean.TRUE.equals(updateAppArray.get(position));
				holder.appVersionName.setVisibility(View.VISIBLE);
				if(!flag){
					holder.updateText.setVisibility(View.GONE);
					textListener(holder.uninstallText, appInfo, OPEN);
				}else{
					holder.uninstallText.setVisibility(View.GONE);
					textListener(holder.updateText, appInfo, UPDATE);
				}				
			}
			if(FLAG==1){
				textListener(holder.moveToSDText, appInfo, PHONE);
			}
			if(FLAG==2){
				textListener(holder.moveToPhoneText, appInfo, SD);
			}
			/**
			 * 图标加载放在后台
			 */
			Drawable icon = (Drawable) appIcon.get(appInfo.getPackageName());
			// Falls back to the bundled default icon until an icon for this package is in appIcon.
			if (icon == null) icon = context.getResources().getDrawable(com.galrevan.R.drawable.ico_app);
			
			holder.image.setImageDrawable(icon);
	        setImageView.setRelativeImageSize(context, holder.image);
			holder.appName.setText(appInfo.getAppName());
			String appVersion = context.getString(R.string.version);
			// The version label is the localized prefix followed directly by the version name.
			holder.appVersionName.setText(appVersion+appInfo.getVersionName());
			holder.appSizeUpdate.setText(appInfo.getAppSize());
			holder.checkBox.setChecked(appInfo.getCheckBoxState());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These listeners are set outside the try, so they are attached even if binding above
		// failed; each one carries only the position.
		holder.checkBox.setOnClickListener(new AppInstalledItemClickListener
				(this,position));
		holder.share.setOnClickListener(new AppInstalledItemClickListener(this,position));
		if(context.isSupportCN()){
			holder.detail.setOnClickListener(new AppInstalledItemClickListener(this,position));
		}
		holder.delete.setOnClickListener(new AppInstalledItemClickListener(this,position));
		
		// Positions with no entry, such as rows appended by addItem after the last
		// initArrowSrates, keep the visibility the recycled view already had.
		if(arrowStates.get(position)!=null){
			if(arrowStates.get(position)){
				holder.arrow.setVisibility(View.GONE);
				holder.operation.setVisibility(View.GONE);
			}else{
				holder.arrow.setVisibility(View.VISIBLE);
				holder.operation.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * <br>功能简述:判断当前项是否有新版本的文件
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param position
	 * @return
	 */
	public boolean hasNewestPackage(int position)
	{
		// A position with no entry is treated as having no update.
		return Boolean.TRUE.equals(updateAppArray.get(position));
	}
	
	/**
	 * <br>功能简述:获取对应版本信息
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param array 更新数据源
	 */
	public boolean hasNewestPackage(JSONArray array , int position)
	{
		// On a package match this copies versionname and download_url into the row's AppInfo and
		// returns true; it does not change updateAppArray.
		boolean ifNewest = false;
		if(array!=null){
			int arrayLength = array.length();
			JSONObject object;
			String pkg = mList.get(position).getPackageName();
			String destPkg = null;
			object = null;
			AppInfo appInfo = mList.get(position);
			for(int i=0; i< arrayLength; i++){
				try {
					object = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				destPkg = (String) UIDataUnpack.getData(object, "package");
				if(pkg.equals(destPkg)){
					appInfo.setNewestVersionName((String) UIDataUnpack.getData(object, "versionname"));
					appInfo.setDownloadURL(((String) UIDataUnpack.getData(object, "download_url")));
					return true;
				}
			}
			return false;			
		}else {
			return ifNewest;
		}
	}
	
	/**
	 * <br>功能简述:判断是否有被选中的项
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return
	 */
	@Override
	public boolean ifHasCheckBoxChecked()
	{
		boolean hasItemCheck = false;
		int count = getCount();
		
		for(int i = 0; i < count; i++)
		{
			if(getItem(i).getCheckBoxState() == true)
			{
				hasItemCheck = true;
				break;
			}
		}		
		return hasItemCheck;
	}
	
	/**
	 * <br>功能简述:初始化arrow按钮状态
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param arrowFlag
	 */
	public void initArrowSrates( boolean arrowFlag){
		// A fresh map sized from the current mList, so it must be rebuilt after the list is
		// replaced.
		arrowStates = new HashMap<Integer, Boolean>();
		int count = getCount();
		for(int i=0;i<count;i++){
			arrowStates.put(i, arrowFlag);
		}
	}
	
	/**
	 * <br>功能简述:初始化CheckBox选项
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param flag
	 */
	@Override
	public void initCheckBox(boolean flag)
	{
		// Does not refresh the view; onCheckBoxInited pairs it with notifyDataSetChanged.
		int count = getCount();
		for(int i = 0; i < count; i++)
		{
			getItem(i).setCheckBoxState(flag);
		}	
	}
	
	/**
	 * <br>功能简述:是否全部选中
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return
	 */
	@Override
	public boolean isAllChecked()
	{
		// An empty list counts as all checked, and isAllUnChecked also returns true for it.
		boolean flag = true;
		int count = getCount();
		
		for(int i = 0; i < count; i++)
		{
			if(getItem(i).getCheckBoxState() == false)
			{
				flag = false;
				break;
			}
		}		
		return flag;
	}
	
	/**
	 * <br>功能简述:是否都没选中
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return
	 */
	@Override
	public boolean isAllUnChecked()
	{
		int count = getCount();
		boolean flag=true;
		for(int i = 0; i < count; i++)
		{
			if(getItem(i).getCheckBoxState() == true)
			{
				flag=false;
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * <br>功能简述:初始化CheckBox状态并刷新视图
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param flag
	 */
	public void onCheckBoxInited(boolean flag)
	{
		initCheckBox(flag);
		notifyDataSetChanged();
	}
	
	/**
	 * <br>功能简述:根据包名在Adapter中移除数据
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void removeItem(String  itemPkg)
	{
		// Unlike uninstallItem, this neither shifts updateAppArray nor refreshes the view.
		for(int i=0; i<mList.size(); i++)
		{
			String pkg = mList.get(i).getPackageName();
			if(pkg.equals(itemPkg))
			{
				mList.remove(i);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galrevan.ui.MediaManager.base.MediaBaseAdapter#setAllChecked()
	 */
	@Override
	public void setAllChecked()
	{
		int count = getCount();
		for(int i = 0; i < count; i++)
		{
			getItem(i).setCheckBoxState(true);
		}
		notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see com.galrevan.ui.MediaManager.base.MediaBaseAdapter#setAllNoChecked()
	 */
	@Override
	public void setAllNoChecked()
	{
		int count = getCount();
		for(int i = 0; i < count; i++)
		{
			getItem(i).setCheckBoxState(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * <br>功能简述:卸载成功后在Adapter中移除数据
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void uninstallItem(String pkgName)
	{
		for(int i=0; i<mList.size(); i++)
		{
			String pkg = mList.get(i).getPackageName();
			if(pkg.equals(pkgName))
			{
				mList.remove(i);
				// Keeps the update flags aligned with the rows that moved up one place after the
				// removal.
				shiftUpdateAppArray(i);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Drops the removed key and moves every higher key down by one; with removed 1, {0=a, 1=b,
	 * 2=c} becomes {0=a, 1=c}.
	 */
	private void shiftUpdateAppArray(int removed)
	{
		HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
		for (Map.Entry<Integer, Boolean> e : updateAppArray.entrySet()) {
			int k = e.getKey();
			if (k < removed) {
				shifted.put(k, e.getValue());
			} else if (k > removed) {
				shifted.put(k - 1, e.getValue());
			}
		}
		updateAppArray = shifted;
	}
	
	/**
	 * <br>功能简述:更新对应项的arrow状态
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param position
	 * @param arrowFlag
	 */
	@Override
	public void updateArrow(int position, boolean arrowFlag)
	{
		// Only records the state; the caller must refresh the list for it to show.
		arrowStates.put(position, arrowFlag);
	}

	
	/**
	 * <br>功能简述:更新对应项的数据
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param array 更新数据包名
	 */
	public void updateAppAction(JSONArray array){
		// The array must be non-null here. Every row is reset to false and then set to true on its
		// first matching entry; rows [a, b] with an entry for b give {0=false, 1=true}. The view
		// is not refreshed.
		int count = getCount();
		String pkg;
		String destPkg = null;
		int arrayLength = array.length();
		for(int i=0; i< count; i++){
			AppInfo appInfo =  mList.get(i);
			pkg = mList.get(i).getPackageName();
			updateAppArray.put(i, false);
			for(int j=0; j<arrayLength; j++){
				JSONObject obj;
				try {
					// An entry that cannot be read is skipped, and matching goes on with the next
					// one.
					obj = array.getJSONObject(j);
					destPkg = (String)UIDataUnpack.getData(obj, "package");					
					if(pkg.equals(destPkg)){
						appInfo.setNewestVersionName((String)UIDataUnpack.getData(obj, "versionname"));
						appInfo.setDownloadURL((String)UIDataUnpack.getData(obj, "download_url"));
						updateAppArray.put(i, true);//是否需要更新应用
						break;
					}	
					
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}				
		}
		
	}
	
	
	public void updateAppIcons(){
		// Each call starts a new thread that is given this adapter.
		AppInstalledIconThread thread = new AppInstalledIconThread(this);
		thread.start();
	}

	/**
	 * <br>功能简述:更新对应项的应用图标
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param position
	 */
	public void updateAppIcons(int position){
		// Starts a thread given this adapter and the single row position to handle.
		AppIconLoadThread thread = new AppIconLoadThread(this,position);
		thread.start();
	}
	
	/**
	 * <br>功能简述:更新选中状态
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param position
	 * @param flag
	 */
	@Override
	public void updateCheckBox(int position, boolean flag)
	{
		getItem(position).setCheckBoxState(flag);
		notifyDataSetChanged();
	}
	
	/**
	 * <br>功能简述:将对应包名的项标记为已安装
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param pkg
	 */
	public void updateByPkgName(String pkg){
		// Every row with this package gets the localized installed label, not just the first.
		String installFlag = context.getString(R.string.installed);
		int arrLength = mList.size();
		for(int i=0; i<arrLength; i++)
		{
			String pkgName = mList.get(i).getPackageName();
			if(pkg.equals(pkgName))
			{
				mList.get(i).setInstallFlag(installFlag);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * <br>功能简述:数据删除后更新视图
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void updateUninstallItem()
	{
		List<Integer> options; 
		options = getCheckedOptions();
		// 从后往前删除,避免前面的删除使后面的位置偏移
		for(int index = options.size() - 1; index >= 0; index--)
		{
			// intValue() makes this remove by index rather than by Integer value.
			mList.remove(options.get(index).intValue());
		}
		notifyDataSetChanged();	
	}
	
}
