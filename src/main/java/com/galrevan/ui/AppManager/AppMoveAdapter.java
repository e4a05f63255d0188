/*
 * Backs a list of installed apps that can be moved between phone storage and the SD card. Each row
 * shows an icon, name, version, size, a checkbox and an expandable operations area. Checkbox state
 * is stored on each AppInfo. Arrow visibility and update flags are stored in maps keyed by list
 * position, so they must be rebuilt whenever the list is replaced. The constructor flag picks
 * which move action the rows expose, and icons are read from a cache keyed by package name.
 */
package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;
import com.galrevan.ui.market.view.UIDataUnpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用搬移数据适配器
 */
public class AppMoveAdapter extends MediaBaseAdapter {
	
	/**
	 * Maps each position to a hidden flag: true hides the row's arrow and operation area, and
	 * false shows them. initArrowSrates fills it for every current position.
	 */
	private HashMap<Integer,Boolean> arrowStates;//三角标识状态
	
	/**
	 * Holds the row being bound. getView reassigns it on every call, and the private getView(View)
	 * fills it.
	 */
	private ViewHolder holder;
	
	/**
	 * Maps each position to a flag, which updateAppAction sets to true when that app's package
	 * appears in the update data.
	 */
	private HashMap<Integer,Boolean> updateArray;//是否有更新标识
	
	private int PHONE=1;//移动手机
	
	private int SD=2;//移动SD
	
	/**
	 * Set at construction. When it equals PHONE, rows get the move-to-SD action; when it equals
	 * SD, they get the move-to-phone action; any other value wires neither.
	 */
	private int FLAG;
	
	private SetImageView setImageView;
	
	private List<AppInfo> mList=new ArrayList<AppInfo>();
	
	MediaOperateInterface moInter;
	
	Context context;
	
	Handler handler = new AppMoveAdapterHandler(this);
	
	//保存所有的图片
	HashMap<String,Object> appIcon;
	
	/**
	 * Keeps the caller's list itself, so later add and remove calls change that list. Update flags
	 * start false and arrows start hidden for each initial position.
	 */
	public AppMoveAdapter(List<AppInfo> list,Context context,MediaOperateInterface moInter,int flag){
		mList=list;
		this.context=context;
		FLAG = flag;
		setImageView = new SetImageView();
		updateArray = initUpdate(mList.size());
		initArrowSrates(true);
		this.moInter = moInter;
		appIcon = new HashMap<String, Object>();
	}
	
	/**
	 * 获得VIEW
	 * 
	 * @param convertView
	 */
	private void getView(View convertView) {
		// Every lookup writes into holder, so holder must already be a fresh ViewHolder, as
		// getView assigns before calling this.
		holder.image= (ImageView) convertView.findViewById(R.id.app_image);
		holder.appName = (TextView) convertView.findViewById(R.id.app_title);
		holder.appVersionName = (TextView) convertView.findViewById(R.id.app_version);
		holder.appSizeUpdate = (TextView) convertView.findViewById(R.id.app_size_update);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		holder.uninstallText = (TextView)convertView.findViewById(R.id.app_uninstall);	
		holder.moveToSDText = (TextView)convertView.findViewById(R.id.app_move_to_sd);
		holder.moveToPhoneText = (TextView)convertView.findViewById(R.id.app_move_to_phone);	
		holder.updateText = (TextView)convertView.findViewById(R.id.app_update);
		holder.arrow=(ImageView)convertView.findViewById(R.id.imgview_arrow);
		holder.operation = (LinearLayout)convertView.findViewById(R.id.btn_move_to_sd);
	}
	
	public void addData(Object data) {
		// The argument must be a List of AppInfo or the cast fails. Arrow states are then rebuilt
		// so every new position starts hidden.
		mList = (List<AppInfo>)data;
		initArrowSrates(true);
		notifyDataSetChanged();
	}
	
	/**
	 * 添加列表项
	 * 
	 * @param item
	 */
	public void addItem(AppInfo item) {
		// Removes any item with the same package name first, then appends. This does not rebuild
		// arrowStates or redraw the list.
		removeItem(item.getPackageName());
		mList.add(item);
	}
	
	public HashMap<String,Object> getAppIcons(){
		return appIcon;
	}
	
	/**
	 * 获取CHECKBOX已经被选中项的个数
	 * 
	 * @return
	 */
	public int getCheckedCount() {
		return getCheckedOptions().size();
	}
	/**
	 * 返回选择数据HASHMAP
	 * 
	 * @return
	 */
	public HashMap<Integer,String> getCheckedData() {
		// Maps each checked position to its package name; for example, with items 0 and 2 checked
		// the result is {0: package of item 0, 2: package of item 2}.
		HashMap<Integer, String> data = new HashMap<Integer, String>();
		List<Integer> checkedIds = getCheckedOptions();
		for (Integer Id : checkedIds) {
			data.put(Id, getItem(Id).getPackageName());
		}
		return data;	
	}
	/**
	 * 返回选择数据LIST
	 * 
	 * @param data
	 * @return
	 */
	public List<String> getCheckedDataList(HashMap<Integer, String> data){
		List<String> dataList = new ArrayList<String>();
		 // Values come out in the HashMap's iteration order, which HashMap does not tie to
		 // position.
		 for (Map.Entry<Integer, String> entry : data.entrySet()) {
		     dataList.add(entry.getValue());
		 }
		 return dataList;
	}
	/**
	 * 返回选择项POSITION
	 * 
	 * @return
	 */
	public List<Integer> getCheckedOptions() {
		List<Integer> delOptions = new ArrayList<Integer>();
		// Scans positions in order, so the result is ascending; for example, checkbox states
		// false, true, true give [1, 2].
		int allCount = getCount();
		for (int i = 0; i < allCount; i++) {
			if (getItem(i).getCheckBoxState()) {
				delOptions.add(i);
			}
		}
		return delOptions;
	}
	public int getCount() {
		return mList.size();
	}
	/**
	 * 获取列表数据
	 * 
	 * @return
	 */
	public List<AppInfo> getData() {
		return mList;
	}

	/**
	 * 获得单项数据
	 * 
	 */
	public AppInfo getItem(int position) {
		return mList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public Object getShareItem() {
		// Always returns null.
		return null;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView != null) {
				// A recycled row reuses the holder stored in its tag, so the findViewById lookups
				// run only once per inflated row.
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView =LayoutInflater.from(context).inflate(R.layout.galrevan_app_listitem_layout,null);
				holder = new ViewHolder();
				getView(convertView);
				convertView.setTag(holder);
			}
			
		final AppInfo mediaInfo = mList.get(position);
		//移动到手机&sd事件
		if(FLAG == PHONE){
			textListener(holder.moveToSDText, mediaInfo, PHONE);
		}
		
		if(FLAG == SD){
			textListener(holder.moveToPhoneText, mediaInfo, SD);
		}
		
		//获取对应的图标
		Drawable drawable = (Drawable)appIcon.get(mediaInfo.getPackageName());
		// When no icon is cached under this package name, the default image is shown instead.
		if(drawable == null){
			drawable = context.getResources().getDrawable(R.drawable.defaul_image);
		}
		//设置图标
		holder.image.setImageDrawable(drawable);
		setImageView.setRelativeImageSize(context, holder.image);
		holder.appName.setText(mediaInfo.getAppName());
		String version = context.getString(R.string.version);
		holder.appVersionName.setText(version+mediaInfo.getVersionName());
		holder.appSizeUpdate.setText(mediaInfo.getAppSize());
		holder.checkBox.setChecked(mediaInfo.getCheckBoxState());
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Set on every bind so that a recycled checkbox reports the position it now shows, not the
		// one it had when inflated.
		holder.checkBox.setOnClickListener(new AppMoveCheckListener(this,position));
		
		// When this position has no arrow entry, the row keeps whatever arrow and operation
		// visibility the recycled view already had.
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
	 * 判断是否已出现操作
	 * 
	 * @return
	 */
	public boolean ifHasArrowVisible(){
		// Checks positions 0 to size-1 and returns true at the first false flag, which means some
		// row has its operations showing.
		int size = arrowStates.size();
		for(int i=0;i<size;i++){
			if(!arrowStates.get(i)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断是否有CHECKBOX已经被选中
	 * 
	 */
	public boolean ifHasCheckBoxChecked() {
		// Stops at the first checked item; an empty list returns false.
		boolean ifChecked = false;
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			if (getItem(i).getCheckBoxState()) {
				ifChecked = true;
				break;
			}
		}
		return ifChecked;
	}
	
	/**
	 * 初始化三角箭头标识
	 * 
	 * @param isHidden
	 */
	public void initArrowSrates(boolean isHidden){
		arrowStates = new HashMap<Integer, Boolean>();
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			arrowStates.put(i, isHidden);
		}
	}
	
	/**
	 * 初始化选择框标识
	 * 
	 * @param isChecked
	 */
	public void initCheckBox(boolean isChecked) {
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			getItem(i).setCheckBoxState(isChecked);
		}
	}
	
	/**
	 * 检测所有CHECKBOX是否被选中
	 * 
	 */
	public boolean isAllChecked() {
		// An empty list counts as all checked, because the loop never runs.
		boolean isAllChecked = true;
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			if (getItem(i).getCheckBoxState() == false) {
				isAllChecked = false;
				break;
			}
		}
		return isAllChecked;
	}
	
	/**
	 * 检测所有CHECKBOX未被选中
	 * 
	 */
	public boolean isAllUnChecked() {
		// An empty list also returns true here.
		boolean isAllUnChecked = true;
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			if (getItem(i).getCheckBoxState()) {
				isAllUnChecked = false;
				break;
			}
		}
		return isAllUnChecked;
	}
	
	/**
	 * 根据包名删除列表项
	 * 
	 */
	public void removeItem(String path) {
		// Matches items by package name and does not redraw the list, unlike
		// uninstallItem(String).
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getPackageName().equals(path)) {
				mList.remove(i);
			}
		}
	}
	
	/**
	 * 设置所有选择框为选中状态
	 * 
	 */
	public void setAllChecked() {
		// Unlike initCheckBox, this redraws the list after setting the states.
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			getItem(i).setCheckBoxState(true);
		}
		notifyDataSetChanged();
	}


	/**
	 * 设置选择框为不选中状态
	 * 
	 */
	public void setAllNoChecked() {
		int dataCount = getCount();
		for (int i = 0; i < dataCount; i++) {
			getItem(i).setCheckBoxState(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 根据包名卸载应用
	 * 
	 * @param packageName
	 */
	public void uninstallItem(String packageName){
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getPackageName().equals(packageName)){
				mList.remove(i);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 卸载应用
	 * 
	 * @param appInfo
	 */
	public void uninstallItem(AppInfo appInfo){
		// Matches through AppInfo's equals and redraws only when an item was actually removed.
		if(mList.contains(appInfo)){
			mList.remove(appInfo);
			notifyDataSetChanged();
		}
	}
	

	/**
	 * 根据更新数据标记可更新的应用
	 * 
	 * @param jsonarray
	 */
	public void updateAppAction(JSONArray jsonarray){
		// For each list item, scans the JSON entries until one has a matching "package" value; for
		// example, list [a, b] with data [{package: b}] gives {0: false, 1: true}. An entry that
		// throws JSONException is skipped, and empty data leaves the flags unchanged.
		int length = jsonarray.length();
		int count = getCount();
		String packageName = "";
		for(int i = 0;i<count;i++){
			for(int j=0;j<length;j++){
				try {
					JSONObject obj = jsonarray.getJSONObject(j);
					packageName = (String)UIDataUnpack.getData(obj, "package");
					if(mList.get(i).getPackageName().equals(packageName)){
						updateArray.put(i, true);
						break;
					}else{
						updateArray.put(i, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 初始化更新标识
	 * 
	 * @param dataCount
	 * @return
	 */
	private HashMap<Integer, Boolean> initUpdate(int dataCount) {
		// Maps each of the dataCount positions to false; a count of 0 gives an empty map.
		HashMap<Integer, Boolean> isPlay = new HashMap<Integer, Boolean>();
		for (int i = 0; i < dataCount; i++) {
			isPlay.put(i, false);
		}
		return isPlay;
	}
	
	/**
	 * 更新列表图标
	 *
	 */
	public void updateAppIcons(){//更新所有的
		// Starts a new thread on each call and hands it this adapter.
		new AppMoveAllIconsThread(this).start();
	}

	/**
	 * 更新三角标识
	 * 
	 * @param position
	 * @param isHidden
	 */
	public void updateArrow(int position,boolean isHidden){
		// Does not redraw the list; the change appears the next time getView binds that position.
		arrowStates.put(position, isHidden);
	}
	
	/**
	 * 更新选择框
	 * 
	 * @param position
	 * @param isChecked
	 */
	public void updateCheckBox(int position,boolean isChecked) {
		// Stores the state on the AppInfo itself, so it follows the item rather than the position.
		getItem(position).setCheckBoxState(isChecked);
		notifyDataSetChanged();
	}


	/**
	 * 文字点击事件
	 * 
	 * @param textView
	 * @param appInfo
	 */
	private void textListener(TextView textView,final AppInfo appInfo,int position){
		// Visibility is set again on every bind, so recycled rows always show this action.
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(new AppMoveDetailClickListener(this,appInfo));
	}
	
	/**
	 * 更新单项图标
	 * 
	 */
	public void updateVideoIcons(int position){
		// Starts one new thread per call, for the given position only.
		new AppMoveItemIconThread(this,position).start();;
	}
	
}
