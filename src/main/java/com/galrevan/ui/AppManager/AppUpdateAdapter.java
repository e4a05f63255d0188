package com.galrevan.ui.AppManager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.DeviceInfo.MyProgressBar;
import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.MediaManager.PressedText;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;
import com.galrevan.ui.market.utils.AppUtil;
import com.galrevan.ui.market.view.UIDataUnpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is use to manage update apps list view contents,
 * and has many used method,ex:update list view item
 */
public class AppUpdateAdapter extends MediaBaseAdapter{
	
	/**
	 * The adapter holds this list by reference. getData returns it, and addData or updateAppList
	 * swap it for another list, so a list obtained earlier may no longer be the one shown.
	 */
	private List<AppInfo>mList=new ArrayList<AppInfo>();
	AppUpdateActivity context;
	/**
	 * Points at the holder of the row most recently bound in getView. updateDownloadIcon draws on
	 * it, so it may only be called while a row is being bound.
	 */
	private ViewHolder holder;
	private SetImageView setImageView;
	/* arrowStates is used for saving arrow states*/
	private HashMap <Integer,Boolean> arrowStates;
	/**
	 * Selects the row mode: equal to UPDATE (3) shows the update button, version and progress; -1
	 * hides the update button and shows the recover button.
	 */
	private int FLAG; 
	private int UPDATE=3;

	DownloadListener dlListener;

	MediaOperateInterface moInter;
	public AppUpdateAdapter(List<AppInfo>mList,AppUpdateActivity context,
			MediaOperateInterface moInter,int FLAG){
		this.mList=mList;
		this.context=context;
		this.FLAG=FLAG;
		setImageView=new SetImageView();
		// Arrow states are keyed by position. Positions without an entry keep whatever arrow and
		// operation visibility the recycled row had.
		initArrowSrates(true);
		this.moInter=moInter;		
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<AppInfo> getData() {
		return mList;
	}

	@Override
	public void addData(Object data) {
		// When the adapter is empty, the given list itself becomes the adapter's list. Otherwise a
		// new list is built in the order of data.
		if ( getCount() == 0 ) {
			mList = (List<AppInfo>) data;
		} else {
			mList = onAddData((List<AppInfo>) data);
		}
		initArrowSrates(true);
		notifyDataSetChanged();
	}
	
	/**
	 * add app info to update list
	 * @param info app information
	 */
	public void addItem(AppInfo info){
		mList.add(info);
	}
	
	/**
	 * add app info to update list
	 * @param appInfos app information list
	 */
	public void addAppInfos(List<AppInfo> appInfos) {
		for (AppInfo appInfo:appInfos) {
			mList.add(appInfo);
		}
		initArrowSrates(true);
		notifyDataSetChanged();
	}
	
	/**
	 * get the package names of the checked items, keyed by position
	 * @return HashMap<Integer, String>
	 * */
	@Override
	public HashMap<Integer, String> getCheckedData() {
		// Keys are positions at the time of the call and no longer match rows once the list
		// changes.
		HashMap<Integer,String>packageList=new HashMap<Integer, String>();		
		for(Integer i:getCheckedOptions()){
			int index=i.intValue();
			packageList.put(i, getItem(index).getPackageName());
		}
		return packageList;
	}
	
	/**
	 * get the share obj
	 * @return Object
	 * */
	@Override
	public Object getShareItem() {
		// Returns only the first checked app, or null when none is checked.
		int len=getCount();
		for (int i=0;i<len;i++) {
			if (getItem(i).getCheckBoxState()) {
				return  getItem(i);
			}
		}
		return  null;
	}
	
	/**
	 * get the package names contained in the given map
	 * @return list<String>
	 * */
	public List<String> getCheckedDataList(HashMap<Integer, String>packageList) {
		List<String> packages = new ArrayList<String>();
		for(Map.Entry<Integer, String> checkPackages:packageList.entrySet()){
			packages.add(checkPackages.getValue());
		}
		
		return packages;
		
	}

	/**
	 * Builds the new list in the order of data, reusing the existing AppInfo for a known package
	 * so its check state, download id and progress survive. Existing apps absent from data are
	 * dropped. Example: current A,B and data B2,C, where B2 has B's package name, give old B
	 * followed by C.
	 */
	private List<AppInfo> onAddData(List<AppInfo> data){
		List<AppInfo> addAppInfos = new ArrayList<AppInfo>();
		Map<String, AppInfo> map = getPackageNameMap();
		for (AppInfo appInfo : data) {
			String packageName = appInfo.getPackageName();
			if (map.keySet().contains(packageName)) {
				AppInfo origAppInfo = map.get(packageName);
				addAppInfos.add(origAppInfo);
			} else {
				addAppInfos.add(appInfo);
			}
		}
		return addAppInfos;
	}
	
	/**
	 * get original app infos keyed by package name
	 * @return Map<String, AppInfo>
	 * */
	private Map<String, AppInfo> getPackageNameMap() {
		// With duplicate package names, the later position wins.
		Map<String, AppInfo> map = new HashMap<String, AppInfo>();
		int size_d = getCount();
		for (int i = 0; i < size_d; i++) {
			AppInfo appInfo = getItem(i);
			map.put(appInfo.getPackageName(), appInfo);
		}
		return map;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final AppInfo info = mList.get(position);
		// Exceptions while binding are printed and the row is returned partly bound. The listeners
		// and arrow state below are still applied.
		try {
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_app_update, null);
				holder = new ViewHolder();
				// The private overload fills the fields of holder, so holder must be assigned
				// before it runs.
				getView(view);
				view.setTag(holder);
			}
			
			if(this.FLAG ==this.UPDATE){
				holder.updateText.setVisibility(View.VISIBLE);
				holder.appVersionName.setVisibility(View.VISIBLE);
				if(info.getProVisiable()){
					holder.proLayout.setVisibility(View.VISIBLE);
					String percent = info.getDownloadPercent();
					holder.downloadPro.setDownloadPercent(percent);
					// A null percent shows "0%", while the bar itself gets the null as is.
					String per = percent==null? "0" : percent;
					holder.progressText.setText(per + "%");
				}else{
					holder.proLayout.setVisibility(View.GONE);
					holder.downloadPro.setDownloadPercent("0");
					holder.progressText.setText("0%");
				}
				
				String updateText = info.getUpdateText();
				// An empty update text leaves the recycled row's previous label and icon in place.
				if(!"".equals(updateText)){
					holder.updateText.setText(updateText);
					updateDownloadIcon(updateText);
				}
			}
			
			holder.image.setImageDrawable(AppUtil.getDrawable(context, info
					.getPackageName()));
			setImageView.setRelativeImageSize(context, holder.image);
			holder.appName.setText(info.getAppName());
			
			long newAppSize = info.getNewAppSize();
			holder.appNewPkgSize.setText(Formatter
					.formatFileSize(context, newAppSize));
			// Set app version information for update apps
			String versionCode = context.getString(R.string.appmgr_double_point);
			// Appending to a StringBuilder turns a null version name into "null".
			String curAppVersionName 	= new StringBuilder().append(info.getVersionName())
														.toString();
			String newestVersionName 	= info.getNewestVersionName();
		
			// When both names match, the version code is appended so the two lines differ.
			// Example: "2.1" and code 15 give "2.1(15)"; otherwise the newest name is shown alone.
			String newAppVersionName = curAppVersionName.equals(newestVersionName) ? 
					new StringBuilder().append(newestVersionName)
							.append("(")
							.append(info.getVersionCode())
							.append(")").toString()
							: newestVersionName;
			holder.appVersionName
					.setText(new StringBuilder().append(versionCode)
							.append(curAppVersionName).toString());
			holder.appSizeUpdate.setText(new StringBuilder().append(versionCode)
							.append(newAppVersionName).toString());
			holder.checkBox.setChecked(info.getCheckBoxState());
			
			if(this.FLAG == -1){
				holder.updateText.setVisibility(View.GONE);
				holder.updateRecoverText.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Listeners are recreated on every bind so the position they carry matches the row's
		// current position.
		holder.checkBox.setOnClickListener(new UpdateItemClickListener(this,
				position));
		holder.updateText
				.setOnClickListener(new UpdateItemClickListener(
						this, position));

		holder.detail.setOnClickListener(new UpdateItemClickListener(
				this, position));

		holder.ignore.setOnClickListener(new UpdateItemClickListener(
				this, position));
		holder.updateRecoverText.setOnClickListener(new UpdateItemClickListener(
				this, position));
		
		
		// true hides the arrow and operation bar, false shows them, and no entry leaves them as
		// they were.
		if(arrowStates.get(position)!=null){
			if(arrowStates.get(position)){
				holder.arrow.setVisibility(View.GONE);
				holder.operation.setVisibility(View.GONE);
			}else{
				holder.arrow.setVisibility(View.VISIBLE);
				holder.operation.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
	
	/**
	 * Runs only once per inflated row, so only setup that is the same for every row belongs here.
	 */
	private void getView(View view){
		holder.image = (ImageView) view
		.findViewById(R.id.app_item_image);
		
		holder.appName = (TextView) view
		.findViewById(R.id.app_item_info_name);
		
		holder.appVersionName = (TextView) view
			.findViewById(R.id.next_appVersionName_id);
		
		holder.appSizeUpdate = (TextView) view
			.findViewById(R.id.app_update_updateSize);
		
		holder.checkBox=(CheckBox)view.findViewById(R.id.checkedTextView);
		
		holder.updateText = (TextView) view
		.findViewById(R.id.app_update);
		
		holder.updateRecoverText = (TextView) view
		.findViewById(R.id.app_recover_update);
		
		
		holder.arrow = (ImageView) view
		.findViewById(R.id.media_mgr_arrow);
		
		holder.operation=(LinearLayout)view.findViewById(R.id.media_adapter_operation_layout);
		
		holder.detail = (PressedText) view
		.findViewById(R.id.tv_app_detail);
		
		holder.delete = (PressedText) view
		.findViewById(R.id.tv_app_delete);
		
		holder.share = (PressedText) view
		.findViewById(R.id.tv_app_share);
		
		holder.ignore = (PressedText) view
		.findViewById(R.id.tv_app_ignore);
		
		holder.detail.setVisibility(View.VISIBLE);
		holder.delete.setVisibility(View.GONE);
		holder.share.setVisibility(View.GONE);
		holder.ignore.setVisibility(View.VISIBLE);
		
		
		// Fully opaque colour, fixed for every row.
		holder.appSizeUpdate.setTextColor(Color.argb(255, 107, 158, 49));
		holder.appNewPkgSize = (TextView) view
				.findViewById(R.id.app_update_size);
		holder.appNewPkgSize.setVisibility(View.VISIBLE);

		holder.proLayout = (LinearLayout) view
				.findViewById(R.id.pro_layout);
		holder.downloadPro = (MyProgressBar) view
				.findViewById(R.id.update_download_progressbar);
		holder.progressText = (TextView) view
				.findViewById(R.id.progress_text);
	}

	/**
	 * Rebuilds the map for the current count with every position set to the same state. It must
	 * run again after the list changes size.
	 */
	public void initArrowSrates(boolean arrowSrate){
		arrowStates = new HashMap <Integer,Boolean>();
		for(int i=0;i<getCount();i++){
			arrowStates.put(i, arrowSrate);
		}
	}
	
	/**
	 * check the check box
	 * <p>
	 * if flag is true,set all check box state to be true;
	 * if flag is false,set all check box state to be false
	 * @param flag  
	 * @return void
	 * */
	@Override
	public void initCheckBox(boolean flag){
		for(int i=0;i<getCount();i++){
			 getItem(i).setCheckBoxState(flag);
		}
	}
	
	/**
	 * update all list view items check box state
	 * <p>
	 * if flag is true,set all check box state to be true;
	 * if flag is false,set all check box state to be false
	 * @param flag  
	 * @return void
	 * */
	public void onCheckBoxInited(boolean flag){
		initCheckBox(flag);
		notifyDataSetChanged();
	}
	
	/**
	 * delete the item of the given app
	 * @param info application information
	 * @return void
	 * */
	public void uninstallEachItem(AppInfo info){
		// Unchecks first so the object no longer counts as checked wherever else it is held.
		// remove drops only the first equal element.
		info.setCheckBoxState(false);
		mList.remove(info);
		notifyDataSetChanged();
	}	
	

	/**
	 * set the check box state of the selected item
	 * @param postion list view item position
	 * @param checked selected result
	 * @return void
	 */
	@Override
	public void updateCheckBox(int postion, boolean checked) {
		getItem(postion).setCheckBoxState(checked);
		notifyDataSetChanged();
	}

	@Override
	public void updateArrow(int postion, boolean arrowState) {
		// Does not refresh the list. The change shows on the next notifyDataSetChanged.
		arrowStates.put(postion, arrowState);
	}
	
	/**
	 * set download update app file
	 * return void
	 * */
	public void setCheckedUpdateStaus() {
		// Only checked apps whose update text equals the downloading label are started.
		for (Integer i : getCheckedOptions()) {
			downloadUpdateAppRecord(i);
		}
	}
	
	/**
	 * download an new  app and record it
	 * @param i list item position
	 * @return void
	 * */
	public void downloadUpdateAppRecord(int i){
		// setDownloadListener must have been called before any row matches. The update text is the
		// download state; the progress helpers below set it.
		AppInfo info = mList.get(i);
		if(info.getUpdateText().equals(context.getString(R.string.downloading))){
			dlListener.startDownload(info);
		}
	}
	
	/**
	 * Ignores check state and tries every row.
	 */
	public void oneKeyUpdate() {
		for (int i = 0; i < getCount(); i++) {
			downloadUpdateAppRecord(i);
		}
	}
	
	/**
	 * get the size of checked items
	 * @return int
	 * */
	@Override
	public int getCheckedCount() {
		return getCheckedOptions().size();
	}

	/**
	 * get all checked option indexs
	 * @return list<integer>
	 * */
	@Override
	public List<Integer> getCheckedOptions() {
		List<Integer> checkedOptions = new ArrayList<Integer>();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			if (getItem(i).getCheckBoxState()) {
				checkedOptions.add(i);
			}
		}
		return checkedOptions;
	}
	
	/**
	 * get the value of key for the app at position from install data
	 * @param installData
	 * @param key
	 * @param position
	 * @return Object
	 * */
	public Object getData(JSONArray installData, String key, int position) {
		// Returns the value for key from the first entry whose "package" equals this row's
		// package. Returns null when installData is null or nothing matches. The value must be a
		// String or null.
		String data = null;
		if (installData != null) {
			int length = installData.length();
			AppInfo info = mList.get(position);
			String packageName = info.getPackageName();
			JSONObject jo = null;
			for (int i = 0; i < length; i++) {
				try {
					jo = installData.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String curPackage = (String) UIDataUnpack
						.getData(jo, "package");
				if (packageName.equals(curPackage)) {
					return (String) UIDataUnpack.getData(jo, key);
				}
			}
		}
		return data;
	}
	
	/**
	 * get checked app information
	 * @return list<appInfo>
	 * */
	public List<AppInfo> getCheckedAppInfo(){
		List<AppInfo> checkedAppInfo = new ArrayList<AppInfo>();
		List<Integer> checkedOpts = getCheckedOptions();
		for (Integer i : checkedOpts) {
			AppInfo info = getItem(i);
			checkedAppInfo.add(info);
		}
		return checkedAppInfo;
	}
	
	/**
	 * refresh the list view
	 */
	public void updatePro(){
		notifyDataSetChanged();
	}
	
	/**
	 * set seekbar sync with download progress
	 * @param info application information
	 * @param percent seekbar increased value
	 * @return void
	 * */
	public void updatePro(final AppInfo info,String percent){
		info.setDownloadPercent(percent);
		notifyDataSetChanged();
	}

	/*reset the progress layout to the initialize state before downloading*/
	private void updateProLayoutDownload(final AppInfo info){
		// A download id of -1 marks no download in progress, so onDownLoadCancelFromTask no longer
		// matches this app.
		if(info!=null){
			info.setProVisiable(false);
			//reset the download id
			info.setAppDownloadId(-1L);
			info.setUpdateText(context.getString(R.string.downloading));
		}
		notifyDataSetChanged();
	}
	
	private void updateProLayoutInstall(final AppInfo info){
		if(info!=null){
			info.setProVisiable(false);
			//reset the download id
			info.setAppDownloadId(-1L);
			info.setUpdateText(context.getString(R.string.install));
		}
		notifyDataSetChanged();
	}


	/*show the progress layout and offer to cancel*/
	private void updateProLayoutCancel(final AppInfo info){
		if(info!=null){
			info.setProVisiable(true);
			info.setUpdateText(context.getString(R.string.cancel));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only the first app with an equal name is updated. No match does nothing.
	 */
	public void updateDownloadIdByName(String appName,long downloadId){
		int len = getCount();
		for(int i=0;i<len;i++){
			if(getAppName(i).equals(appName)){
				updateDownloadIdByPosition(i, downloadId);
				return ;
			}
		}
	}
	
	/**
	 * text must be non-null. Text that matches none of the labels clears the top drawable.
	 */
	private void updateDownloadIcon(String text){
		Drawable drawable = null;
		if(text.equals(context.getString(R.string.downloading))){
			drawable = context.getResources().getDrawable(R.drawable.icon_highlight_download);
		}else if(text.equals(context.getString(R.string.ui_appstore_cancle))){
			drawable = context.getResources().getDrawable(R.drawable.icon_button_cancel_);
		}else if(text.equals(context.getString(R.string.install))){
			drawable = context.getResources().getDrawable(R.drawable.icon_highlight_install);
		}
		holder.updateText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	public void updateDownloadIdByPosition(int position,long downloadId){
		AppInfo info = getItem(position);
		updateDownloadId(info,downloadId);
	}
	
	public void updateDownloadId(final AppInfo info,long downloadId){
		info.setAppDownloadId(downloadId);
	}
	
	public String getAppName(int position){
		return (String) getItem(position).getAppName();
	}

	/**
	 * Removes only the first app with that package. The arrow states are not rebuilt.
	 */
	public void uninstallItem(String packageName) {
		int size=mList.size();
		for(int i=0;i<size;i++){
			AppInfo temInfo = getItem(i);
			if(temInfo.getPackageName().equals(packageName)){
				mList.remove(i);
				break;
			}
		}
		notifyDataSetChanged();

	}

	public boolean isPackageContained(String packageNameToCheck) {
		boolean checkResult=false;
		int size=mList.size();
		for(int i=0;i<size;i++){
			AppInfo temInfo = getItem(i);
			if(temInfo.getPackageName().equals(packageNameToCheck)){
				checkResult=true;
				break;
			}
		}
		return checkResult;
	}
	

	/**
	 * Ids are compared with equals, that is by value. Only the first matching app is handed to
	 * endDownload.
	 */
	public void onDownLoadCancelFromTask(Long downloadId) {
		int len=getCount();
		for(int i=0;i<len;i++){
			AppInfo info = getItem(i);
			if(info.getAppDownloadId().equals(downloadId)){			
				removeAppFromDownloadList(i);
				break;
			}
		}
	}
	
	public void removeAppFromDownloadList(int position){
		AppInfo info = mList.get(position);
		dlListener.endDownload(info);
	}
	
	public void setDownloadListener(DownloadListener dlListener){
		this.dlListener=dlListener;
	}

	@Override
	public void setAllChecked() {
		int len = getCount();
		for(int i=0;i<len;i++){
			AppInfo appInfo = getItem(i);
			appInfo.setCheckBoxState(true);
		}
		notifyDataSetChanged();
	
	}


	@Override
	public void setAllNoChecked() {
		int len = getCount();
		for(int i=0;i<len;i++){
			AppInfo appInfo = getItem(i);
			appInfo.setCheckBoxState(false);
		}
		notifyDataSetChanged();
	}


	@Override
	public boolean ifHasCheckBoxChecked() {
		boolean ifCheck = false;
		int size = getCount();
		for(int i=0;i<size;i++){
			AppInfo info = getItem(i);
			if(info.getCheckBoxState()){
				ifCheck = true;
				break;
			}
		}
		return ifCheck;
	}


	@Override
	public boolean isAllChecked() {
		boolean ifAllCheck = true;
		int size = getCount();
		for(int i=0;i<size;i++){
			AppInfo info = getItem(i);
			if(!info.getCheckBoxState()){
				ifAllCheck = false;
				break;
			}
		}
		return ifAllCheck;
	}


	@Override
	public boolean isAllUnChecked() {
		boolean ifAllNoCheck = true;
		int size = getCount();
		for(int i=0;i<size;i++){
			AppInfo info = getItem(i);
			if(info.getCheckBoxState()){
				ifAllNoCheck = false;
				break;
			}
		}
		return ifAllNoCheck;
	}
	
	public void updateAppList(List<AppInfo> appList) {
		this.mList=appList;
		initArrowSrates(true);
		notifyDataSetChanged();
	}
	
	
	/**
	 * fileType is not used. object must be an AppInfo or null for codes 2, 3 and 5; null only
	 * refreshes the list. Other codes do nothing.
	 */
	public void update(int fileType, int updteType, Object object) {
		switch(updteType){
		case 2://reset to the download state
				updateProLayoutDownload((AppInfo)object);
				break;
		case 3://ready to install
				updateProLayoutInstall((AppInfo)object);
				break;
		case 5://download started
				updateProLayoutCancel((AppInfo)object);
				break;
			case 6://download progress changed
				updatePro();
				break;
			default:
				break;
		}
	}

	/**
	 * Callbacks the adapter uses for download actions. Set it with setDownloadListener before any
	 * download starts.
	 */
	public interface DownloadListener {
	 
		/**
		 * this method is involked when download is not started 
		 * and user try to start download
		 * @param info application info element
		 * @return  void
		 */
		public void startDownload(AppInfo info);
		
		/**
		 * this method is involked when app downloaded completed
		 * and user try to install apk
		 * @param info application info element
		 * @return  void
		 */
		public void install(AppInfo info);
		
		/**
		 * this method is involked when user try to cancel download 
		 * @param info application info element
		 * @return  void
		 */
		public void endDownload(AppInfo info);
	}
	
}
