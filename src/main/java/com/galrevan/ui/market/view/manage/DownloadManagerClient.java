/*
 * Wraps one shared download service and turns its records into lists, progress strings, install
 * intents and app launches for the market's download screens. Each method builds a Query,
 * filtering either by a status code or by one download id, runs it through dMgr, reads the
 * cursor's columns and closes the cursor. Files are found by record title through
 * DirectoryManager.findApkPath, and progress text comes from ApkDataUtil.getPercentInProgress.
 * getInstance creates dMgr on its first call, and only deleteAppByName checks dMgr for null, so
 * getInstance must have run before the other methods are used.
 */
package com.galrevan.ui.market.view.manage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.market.DownloadManager.DownloadManager;
import com.galrevan.ui.market.DownloadManager.DownloadManager.Query;
import com.galrevan.ui.market.DownloadManager.DownloadManager.Request;
import com.galrevan.ui.market.handle.StatisticsManager;
import com.galrevan.ui.market.utils.AppUtil;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;
import com.galrevan.ui.market.view.manage.Provider.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManagerClient {
	String TAG = "DownloadManagerClient";
	private static DownloadManagerClient dMgrClient = null;
	/**
	 * Replaced on every getInstance call, so downloadApps and openApps use whichever context was
	 * passed most recently.
	 */
	static Context mContext;
	/**
	 * Set only on the first getInstance call; later contexts never replace it.
	 */
	public static DownloadManager dMgr = null;
	private DownloadManagerClient() {		
	}
	
	/**返回包名到启动Activity名的映射*/
	private HashMap<String, String> getEnterActivity() {
		
		PackageManager manager = mContext.getPackageManager();
		Intent mainIntent = new Intent();
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setAction(Intent.ACTION_MAIN);
		List<ResolveInfo> infos = manager.queryIntentActivities(mainIntent, 0);
		HashMap<String, String> mapActivity = new HashMap<String , String>();
		for(ResolveInfo resolveInfo : infos){
			ActivityInfo activity = resolveInfo.activityInfo;
			String activityName = activity.name;
			String pkgName = resolveInfo.activityInfo.packageName;
			mapActivity.put(pkgName, activityName);
		}
		return mapActivity;
	}	
	
	/**返回DownloadManagerClient的单例
	 * @param context
	 * @return DownloadManagerClient*/
	public static DownloadManagerClient getInstance(Context context){
		// Assigned before the null check so the context is updated even when the instance already
		// exists.
		mContext = context;
		if( dMgrClient == null ) {
			dMgr = DownloadManager.getDownloadManagerService(mContext);
			dMgrClient = new DownloadManagerClient();
		}
		return dMgrClient;
	}
	
	/*启动添加所有downloadedData的进路*/
	public void addAllDataToDownloadedAdapter(Context context, DownloadAdapter adapter) {
		getAllDownloadedData(context, adapter);
	}
	
	/*返回状态为2、4、1的所有下载任务*/
	public ArrayList<DownloadInfo> addAllDataToTaskAdapter() {
		ArrayList<DownloadInfo> totalDownloadInfoList = new ArrayList<DownloadInfo>();
		
		Cursor c = null;	
		Query query = new Query();
		query.setFilterByStatus(2);
		c = dMgr.query(query);
		ArrayList<DownloadInfo> list;
		if (c != null && c.getCount() > 0){
			// A fresh cursor starts before its first row, so getDownloadListArray reads every row.
			list = getDownloadListArray(c);
			totalDownloadInfoList.addAll(list);
		}
		if (c != null) c.close();
		
		query = new Query();
		query.setFilterByStatus(4);
		c = dMgr.query(query);
		if (c != null && c.getCount() > 0){
			list = getDownloadListArray(c);
			totalDownloadInfoList.addAll(list);
		}
		if (c != null) c.close();
				
		query = new Query();
		query.setFilterByStatus(1);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			list = getDownloadListArray(c);
			totalDownloadInfoList.addAll(list);
		}
		if (c != null) c.close();
		
		return totalDownloadInfoList;
	}
	
	/*检验apk是否已经安装*/
	public boolean checkApkInstalled(Context context, String path) {
		boolean bl = false;
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageInfoFromFile(context, path);
			String packageName = packageInfo.packageName ;
			int versionCode = packageInfo.versionCode;
			
			if(packageName != null && !"".equals(packageName)) {
				try {			
					String packageName2 = context.getPackageManager().getApplicationInfo(packageName, 0).packageName;
					int versionCode2 = context.getPackageManager().getPackageInfo(packageName2, 0).versionCode;
									
					if( packageName.equalsIgnoreCase(packageName2) && versionCode == versionCode2) {
						bl = true;
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}
	
	/*根据id删除下载任务*/
	public void deleteApkFromProvider(String id) {
		// The id must be a decimal integer; otherwise Integer.valueOf throws
		// NumberFormatException, which is not caught here.
		dMgr.remove(Integer.valueOf(id).intValue());
	}
	
	/*在新线程中删除下载任务*/
	public void deleteApkFromProviderAndStorage(String id) {
		// Hands the id and this client to DeleteTaskThread and starts it, then returns without
		// waiting for it.
		new DeleteTaskThread(this, id).start();
	}
	
	/*线程内删除图片信息*/
	public void deleteApkImageData(Context context, String fileName) {
		new DeleteImageThread(this, context, fileName).start();
	}
	
	/*从store中删除下载的apk*/
	public void deleteAppByName(Context context, String name) {
		// The download record is removed only when the file exists on disk. Only the first record
		// with status 8 whose title equals name exactly is removed; records with other statuses
		// are left alone.
		String path = DirectoryManager.findApkPath(context, name);
		File file = new File(path);
		if(file.exists() && file.isFile()) {
			file.delete();
 
			Cursor c = null;
			Query query = new Query();
			query.setFilterByStatus(8);
			
			// This is the only method that obtains dMgr itself when it is still null.
			if( dMgr == null ) {
				dMgr = DownloadManager.getDownloadManagerService(context);
			}
			
			c = dMgr.query(query);
			if(c == null) {
				return;
			}
			else {
				try {
					while(c.moveToNext()) {
						int dataBytes = c.getColumnIndex("_id");
						String id = c.getString(dataBytes);
						String title = c.getString(c.getColumnIndex("title"));
						if(name.equals(title)) {
							dMgr.remove(Integer.valueOf(id).intValue());
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					c.close();
				}
			}
		}
	}
	
	/*下载apps
	 * @param title 下载文件的标题
	 * @param url 需要下载的地址
	 * @param pkgName 包名
	 * @param versionCode 版本号
	*/
	public long downloadApps(String title, String url, long appType, String pkgName, String versionCode, String syncMd5, int statisticType) {
		
		// Return values: -1 when there is no download directory or when the title resolves outside
		// it; 0 when an exception occurs before enqueue; otherwise the id returned by enqueue.
		long downloadId = 0;
		
		try {
			
			Request request = new Request(Uri.parse(url));
			request.setAllowedNetworkTypes(3);

			request.setTitle(title);
			request.setDescription("DownLoad for you");
			
			if ( pkgName != null ) {				
				request.setPackageName(pkgName);
			}
			if ( versionCode != null) {
				request.setVersionCode(versionCode);
			}
			if ( syncMd5 != null) {
				request.setSignmd5(syncMd5);
			}
			
			String saveDirPath = DirectoryManager.getAppDownloadPath(mContext, appType);			
			if( saveDirPath == null ){
				Toast.makeText(mContext, mContext.getString(R.string.sdcard_no), Toast.LENGTH_SHORT).show();
				return -1;
			}			
			File saveFile = new File(saveDirPath + "/" + title + ".apk");
			// Both paths are canonicalised so that "..", "." and links are resolved before the
			// prefix check. For example, with saveDirPath "/sdcard/apps", the title "../x"
			// resolves to "/sdcard/x.apk", which fails the check and returns -1.
			String baseDir = new File(saveDirPath + "/").getCanonicalPath();
			// The trailing separator stops sibling directories from matching. Without it, the
			// title "../apps2/x" would give "/sdcard/apps2/x.apk", which starts with
			// "/sdcard/apps".
			if ( !baseDir.endsWith(File.separator) ) {
				baseDir = baseDir + File.separator;
			}
			if ( !saveFile.getCanonicalPath().startsWith(baseDir) ) {
				Log.i(TAG, "invalid download title");
				return -1;
			}
			// Any earlier file with the same name is deleted so the new download starts without
			// it.
			if( saveFile.exists() ){
				saveFile.delete();
			}		
			request.setDestinationUri(Uri.fromFile(saveFile));
			downloadId = dMgr.enqueue(request);
			// The count is increased only after enqueue returns without throwing.
			StatisticsManager.getInstance().increaseDownloadTimes(statisticType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadId;
	}
	
	/*获取所有已下载data的进路*/
	public void getAllDownloadedData(Context context, DownloadAdapter adapter){
		Cursor c = null;
		try {
			Query query = new Query();
			query.setFilterByStatus(8);
			
			c = dMgr.query(query);
			
			if(c != null && c.getCount() != 0) {
			
				while(c.moveToNext()) {
					String bytesSoFar = c.getString(c.getColumnIndex("bytes_so_far"));
					String bytesTotal =c.getString(c.getColumnIndex("total_size"));
					String dataId = c.getString(c.getColumnIndex("_id"));
					String title = c.getString(c.getColumnIndex("title"));
								
					String path = DirectoryManager.findApkPath(context, title);			
					File file = new File(path);			
					if(file.exists() && file.isFile()) {
						String installed = checkApkInstalled(context, path) ? "1" : "0"; 
						adapter.addData(title, ApkDataUtil.getPercentInProgress(bytesSoFar, bytesTotal), dataId, installed);
					}
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * @return -1 if not exists*/
	public long getAppDownloadId(String uri) {
		long retId = -1;
		if ( uri == null || uri.equals("")) {
			return retId;
		}
		Query query = new Query();
		query.setFilterByStatus(2);
		Cursor cursor = null;
		try {
			cursor = dMgr.query(query);
			if ( cursor == null ) {
				return retId;
			}
			while(  cursor.moveToNext() ) {
				String tmpUri = cursor.getString(cursor.getColumnIndex("uri"));
				if ( tmpUri.equals(uri) ) {
					retId = cursor.getLong(cursor.getColumnIndex("_id"));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if(cursor != null) {
			cursor.close();
			}				
		}
		return retId;
	}
	
	/*
	 * 根据downloadId返回下载进度*/
	public String getAppDownloadPro(long downloadId) {
		String returnProString = null;		
		
		Cursor cursor = null;
		Query query = new Query();
		query.setFilterById(downloadId);
		
		String bytesSoFar = "0";
		String bytesTotal ="0";
		try {
			cursor = dMgr.query(query);
			if ( cursor == null ) {
				return returnProString;
			}
			
			while (cursor.moveToNext()) {
				bytesSoFar = cursor.getString(cursor.getColumnIndex("bytes_so_far"));
				bytesTotal = cursor.getString(cursor.getColumnIndex("total_size"));				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if(cursor != null) {
				cursor.close();
			}
		}
		
		returnProString = ApkDataUtil.getPercentInProgress(bytesSoFar, bytesTotal);
		return returnProString;
	}
	
	/*根据下载ID获取到相应的状态
	 * @return -1 if not exists*/
	public int getAppDownloadStatus(long downloadId) {
		int status = -1;
		
		Cursor cursor = null;
		Query query = new Query();
		query.setFilterById(downloadId);
				
		try {
			cursor = dMgr.query(query);
			if ( cursor == null ) {
				return status;
			}
			while (cursor.moveToNext()) {
				status = cursor.getInt(cursor.getColumnIndex("status"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if(cursor != null) {
			cursor.close();
			}				
		}
		
		return status;
	}
	
	/*获取当前下载任务的个数*/
	public int getCurrentTaskNumbers(){
		int currentTaskCount = 0;
		Cursor c = null;		
		Query query = new Query();
		query.setFilterByStatus(2);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			currentTaskCount = currentTaskCount + c.getCount();
		}
		if (c != null) c.close();
		
		query = new Query();
		query.setFilterByStatus(4);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			currentTaskCount = currentTaskCount + c.getCount();
		}
		if (c != null) c.close();
				
		query = new Query();
		query.setFilterByStatus(1);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			currentTaskCount = currentTaskCount + c.getCount();
		}
		if (c != null) c.close();
		
		return currentTaskCount;
	}
	
	/*根据c返回列表*/
	public ArrayList<DownloadInfo> getDownloadListArray(Cursor c){
		ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		while ( c.moveToNext() ) {
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.setStatus(c.getInt(c.getColumnIndex("status")));
			downloadInfo.setCurrentSize(c.getString(c.getColumnIndex("bytes_so_far")));
			downloadInfo.setTotlaSize(c.getString(c.getColumnIndex("total_size")));
			downloadInfo.setId(c.getString(c.getColumnIndex("_id")));
			downloadInfo.setName(c.getString(c.getColumnIndex("title")));
			downloadInfo.setPackageName(c.getString(c.getColumnIndex("package_name")));
			downloadInfo.setVersionCode(c.getString(c.getColumnIndex("version_code")));
			downloadInfo.setSigndMd5(c.getString(c.getColumnIndex("signmd5")));			
			downloadInfo.setPercent(ApkDataUtil.getPercentInProgress(downloadInfo.getCurrentSize(), downloadInfo.getTotlaSize()));
			downloadInfos.add(downloadInfo);
		}
		return downloadInfos;
	}
	
	/*根据path返回在存储中的包信息*/
	public PackageInfo getPackageInfoFromFile(Context context, String path){

		PackageInfo info = null;
		try {	
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;		
	}
		
	/*进度从数据库中获取的进路*/
	public ArrayList<HashMap<String, String>> getProgressFromDatabase() {
		ArrayList<HashMap<String, String>> listD = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> progree = new HashMap<String, String>();
		HashMap<String, String> status = new HashMap<String, String>();
		
		Cursor c = null;	
		Query query = new Query();
		query.setFilterByStatus(2);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			while(c.moveToNext()) {
				int currentStatus = c.getInt(c.getColumnIndex("status"));	
				String bytesSoFar = c.getString(c.getColumnIndex("bytes_so_far"));
				String bytesTotal = c.getString(c.getColumnIndex("total_size"));
				String downLoadId = c.getString(c.getColumnIndex("_id"));
				progree.put(downLoadId, ApkDataUtil.getPercentInProgress(bytesSoFar, bytesTotal));
				status.put(downLoadId, String.valueOf(currentStatus));
			}		
		}
		if (c != null) c.close();
		
		query = new Query();
		query.setFilterByStatus(4);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			while(c.moveToNext()) {
				int currentStatus = c.getInt(c.getColumnIndex("status"));	
				String bytesSoFar = c.getString(c.getColumnIndex("bytes_so_far"));
				String bytesTotal = c.getString(c.getColumnIndex("total_size"));
				String downLoadId = c.getString(c.getColumnIndex("_id"));
				progree.put(downLoadId, ApkDataUtil.getPercentInProgress(bytesSoFar, bytesTotal));
				status.put(downLoadId, String.valueOf(currentStatus));
			}		
		}
		if (c != null) c.close();
				
		query = new Query();
		query.setFilterByStatus(1);
		c = dMgr.query(query);
		if ( c != null && c.getCount() > 0 ) {
			while(c.moveToNext()) {
				int currentStatus = c.getInt(c.getColumnIndex("status"));	
				String bytesSoFar = c.getString(c.getColumnIndex("bytes_so_far"));
				String bytesTotal = c.getString(c.getColumnIndex("total_size"));
				String downLoadId = c.getString(c.getColumnIndex("_id"));
				progree.put(downLoadId, ApkDataUtil.getPercentInProgress(bytesSoFar, bytesTotal));
				status.put(downLoadId, String.valueOf(currentStatus));
			}		
		}
		if (c != null) c.close();

		listD.add(0, progree);
		listD.add(1, status);
		return listD;		
	}
	
	/*根据下载ID安装应用*/
	public void installDownloadedAppFromDownloadId(Context context, long downId) {
		
		Cursor cursor = null;
		Query query = new Query();
		query.setFilterById(downId);
		
		cursor = dMgr.query(query);
		if(cursor != null) {
			if (cursor.moveToNext()) {				
				String localUriStr = cursor.getString(cursor.getColumnIndex("local_uri"));			
				Uri localUri = Uri.parse(localUriStr);							
				Intent intentInstall = new Intent(Intent.ACTION_VIEW);
				intentInstall.setDataAndType(localUri, "application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
				// Activity.
				intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentInstall);
			}
			cursor.close();
		}
	}
	
	/*启动应用，*/
	public void openApps(String pkgName){
		// getEnterActivity re-queries the package manager on every launch. A package with no
		// launcher entry gives null and shows the open_fail toast.
		String activityName = getEnterActivity().get(pkgName);		
		if (activityName != null && !activityName.equals("")) {						
			ComponentName cname = new ComponentName(pkgName, activityName);
			Intent mintent = new Intent();
			mintent.setComponent(cname);
			mContext.startActivity(mintent); 
		}else {
			Toast.makeText(mContext, mContext.getString(R.string.open_fail), Toast.LENGTH_SHORT).show();
		}
	}
	
	/*根据downloadId打开应用*/
	public void openAppsByDownloadId(Context context, long downloadId) {
		
		Cursor cursor = null;
		Query query = new Query();
		query.setFilterById(downloadId);
		
		cursor = dMgr.query(query);
		if(cursor != null) try {
			if(cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String path = DirectoryManager.findApkPath(context, title);
				PackageInfo packageInfo = AppUtil.getPackageInfoFromFile(context, path);
				
				String packagName = packageInfo.packageName;
				openApps(packagName);
			}
		} finally {
			cursor.close();
		}
		
	}
	
	/*刷新已下载列表*/
	public void refrenshDownloadedUtil(DownloadAdapter adapter, Context context) {
		// The adapter is cleared first so a refresh does not append duplicates of rows already
		// shown.
		adapter.deleteTotalData();
		getAllDownloadedData(context, adapter);
	}
	
	/*下载完成后安装应用*/
	public void startDownloadedApp(Context context, Intent intent) {
		Cursor cursor = null;
		try {
			long downLoadId = intent.getLongExtra("extra_download_id", -1);
			Query query = new Query();
			query.setFilterById(downLoadId);
			
			cursor = dMgr.query(query);
			if (cursor == null || cursor.getCount() == 0) {
				Log.i(TAG, "c == null ||c.getCount() == 0");
				return;
			}
			
			if (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				
				if(status == 8 || status == 32) {
					String localUriStr = cursor.getString(cursor.getColumnIndex("local_uri"));			
					Uri localUri = Uri.parse(localUriStr);

					// The file path from local_uri is checked on disk before the installer is
					// launched.
					File saveFile = new File(localUri.getPath());
					if( !saveFile.exists() ){
						Log.i(TAG, "!file.exists()");
						return;
					}

					Intent intentInstall = new Intent(Intent.ACTION_VIEW);
					intentInstall.setDataAndType(localUri, "application/vnd.android.package-archive");
					intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentInstall);
					Log.i(TAG, "start ok");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Exception e");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
