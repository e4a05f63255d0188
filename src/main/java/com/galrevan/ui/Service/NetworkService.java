/*
 * Runs a bound Android service that hands update, version and statistics results to client modules
 * through Messengers. Incoming client messages reach mHandler through the binder returned by
 * onBind; addMessengerToHashMap and unBindServiceByModuleId keep three module-id maps that every
 * send method walks. Update lists are requested through DataRequester with UpdateHandler, and
 * version checks through GalreVanApkUpdateRequester with GalreVanUpdateHandler; their results come
 * back into methods such as displayUpdateNotification, sendRight and sendGalreVanUpdate. Before a
 * request goes out, a stored or in-memory time item and a per-run counter must allow it, and the
 * display and statistics paths stamp a new time item when they run.
 */
package com.galrevan.ui.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.galrevan.R;
import com.galrevan.common.device.DeviceInfoReceiver;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.DateTime;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.ShareManager.NeighbourListener;
import com.galrevan.ui.broadcast.BatteryStateReceiver;
import com.galrevan.ui.broadcast.NetStateReceiver;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.handle.HabitStatisticsManager;
import com.galrevan.ui.market.handle.StatisticsManager;
import com.galrevan.ui.market.utils.AppUtil;
import com.galrevan.ui.market.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound service that clients reach through a Messenger. Each client registers a module id for
 * count, array or GalreVan replies. The service also runs update checks and statistics uploads,
 * gated by stored time items and per-run counters.
 */
public class NetworkService extends Service
{
	/**
	 * Tag for every Log call in this service except the one in sendStatisticReport.
	 */
	public final static String TAG = "NetWorkService";
	
    /**
     * Wraps mHandler; its binder is what every bound client gets from onBind.
     */
    private Messenger mMessenger;
    /**
     * Passed straight to ConnectivityManager.getNetworkInfo, where 1 is the Wi-Fi type and 0 the
     * mobile type.
     */
    public static int NET_TYPE_WIFI = 1;
    public static int NET_TYPE_MOBILE = 0;
    
    /**
     * Each map is keyed by module id and holds that client's replyTo Messenger.
     * addMessengerToHashMap fills them, sendRight and sendWrong read the Number and Array maps,
     * and the GalreVan map serves version replies and errors.
     */
    HashMap<Integer, Messenger> clientMessengers_Number;
    HashMap<Integer, Messenger> clientMessengers_Array;
    HashMap<Integer, Messenger> clientMessengers_GalreVan;
    /**
     * Kept only in memory, unlike the other time items, which go through AppSettings; it is null
     * until initGalreVanStatiticsTimeItem first runs.
     */
    DateTime Titem_GalreVanStatistics = null;
    
    
	NotificationManager notificationMgr;
	/**
	 * Toggles between 0 and 1 so that, when both time items exist, successive decide calls
	 * alternate between the two update sources.
	 */
	int lastAction = 0;
	/**
	 * Last update array given to initGlobalJsonArray; sengOldDataToClient serialises it for
	 * clients.
	 */
	JSONArray jsonArray = null;
    /**
     * initGlobalJsonArray resets it to 0; requestApkNumbers and requestOldData fetch again only
     * while it is 1.
     */
    int receivedApkChangeTag = 0;
    boolean networkStatus_old = false;

    /**
     * Both receivers get this service and are registered in registerBroadcast and unregistered in
     * unRegisterBroadcast.
     */
    BroadcastReceiver apkChangeReceiver = new PackageChangeReceiver(this);
    BroadcastReceiver ServiceBroadReceiver = new ConnectivityReceiver(this);
    // BATTERY_CHANGED can only be received by a receiver registered at run time.
    BatteryStateReceiver batteryReceiver = new BatteryStateReceiver();
    
    /**
     * Per-run counters: each display or statistics path adds 1 when it runs, and each request path
     * sets its counter to 0 just before the matching isAllowed check reads it.
     */
    int times_galrevan_statistics_everyday = 0;
    int times_galrevan_everyday = 0;
    int times_everyday = 0;
    /**
     * Gate for requestUpdateData: 0 lets one request through and sets it to 1.
     */
    int network_request_one_control = 0;
    
    /**
     * Started at the end of onCreate and stopped and cleared in unRegisterBroadcast.
     */
    private NeighbourListener nbListener;
    @Override
    public void onCreate() 
    {
    	// mHandler is a field initializer, so it already exists when onCreate wraps it here.
    	mMessenger = new Messenger(mHandler);
    	notificationMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    	registerBroadcast();
    	
    	// The client maps come into being here, so every send method depends on onCreate having
    	// run.
    	clientMessengers_Number = new HashMap<Integer, Messenger>();
    	clientMessengers_Array = new HashMap<Integer, Messenger>();
    	clientMessengers_GalreVan = new HashMap<Integer, Messenger>();
    	
    	super.onCreate();
    	Log.i(TAG, "service create");
    	
    	// Only when Wi-Fi is already connected at creation is the PC Wi-Fi service started from
    	// here.
    	if (NetUtil.isConnected(this, NetUtil.NET_TYPE_WIFI)) {
    		NetStateReceiver.startPCWifiService(this, true);
		}
    	
		nbListener = new NeighbourListener(getApplicationContext());
		nbListener.start();
    }
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
    	Log.i(TAG, "service start");
    	super.onStart(intent, startId);
    }       
    
    @Override
    public IBinder onBind(Intent intent) 
    {
    	Log.i(TAG, "NetWorkService.onBind()...");
        return mMessenger.getBinder();
    }
       
    @Override
    public void onDestroy() 
    {
    	// Unregisters all three receivers and stops the neighbour listener before the platform
    	// teardown.
    	this.unRegisterBroadcast();
    	super.onDestroy();    	
    }  
    
    
    /**
     * Picks one update source from the two stored time items: with neither stored it calls
     * RequestBaiduUpdate, with only the Baidu item it calls RequestGalreVanUpdate, and with only
     * the GalreVan item it calls RequestBaiduUpdate. With both stored, lastAction 0 leads to the
     * GalreVan request and sets 1, so the next call makes the Baidu request and sets 0.
     */
    public void decideToRequestBaiduUptadeOrGalreVanUpdate_ChineseVersion(){
    	
    	DateTime li_BaiduTimeItem = getBaiduTimeItem();
    	DateTime li_GalreVanTimeItem = getGalreVanTimeItem();
    	
		if(li_BaiduTimeItem == null && li_GalreVanTimeItem==null){
			this.RequestBaiduUpdate();
		}else if(li_BaiduTimeItem != null && li_GalreVanTimeItem==null){
			this.RequestGalreVanUpdate();
		}else if(li_BaiduTimeItem == null && li_GalreVanTimeItem!=null){
			this.RequestBaiduUpdate();
		}else if(li_BaiduTimeItem != null && li_GalreVanTimeItem!=null){
			
			// alternate between the two update sources
			if(this.lastAction == 0){
				this.lastAction = 1;
				this.RequestGalreVanUpdate();
			}else if(this.lastAction == 1){
				this.lastAction = 0;
				this.RequestBaiduUpdate();
			}
		}
    	
    }
    

    public void decideToRequestBaiduUptadeOrGalreVanUpdate_EnglishVersion(){
    	this.RequestGalreVanUpdate();
    }
    
	/**
	 * Acts only when the language setting is Chinese; any exception from the request path is
	 * printed and swallowed.
	 */
	public void RequestBaiduUpdate()
	{
        try {
			if(this.iS_Chinese_LocalLanguange()){
				this.requestData_addNotification();
			}
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	}
	
	public void RequestGalreVanUpdate()
	{
		try 
		{
			// 135 is passed through as the request type of requestGalreVanVersion.
			int li_para = 135;
			this.requestGalreVanUpdateData_addNotification(li_para);
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	public void SendGalreVanStatistics()
	{
		try {
			this.sendGalreVanAllStatisticsInfo();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    /**
     * Day interval that requestData_addNotification passes to compareTiemItemForIntervalDays; if
     * reading the settings throws, it falls back to 1.
     */
    public int getUpdateTimesInterval(Context aContext)
    {
        int updateTimes;
      	try {
          AppSettings appSetting = new AppSettings(this);
          updateTimes = appSetting.getUpdateInterval();
      	} catch (Exception ex) {
      		updateTimes = 1;
     	}
      	return updateTimes;
    }   
    
    
    /**
     * Returns false when reading the setting throws, which blocks both RequestBaiduUpdate and
     * requestUpdateData.
     */
    public boolean iS_Chinese_LocalLanguange(){
        boolean ln_LocalLanguange = false;
      	try {
          AppSettings appSetting = new AppSettings(this);
          ln_LocalLanguange = appSetting.isChineseLanguage();
      	} catch (Exception ex) {
      		ex.printStackTrace();
     	}
      	return ln_LocalLanguange;
    }
    
    /**
     * GalreVan counterpart of getUpdateTimesInterval, falling back to 7 when the settings throw.
     */
    public int getGalreVanUpdateTimesInterval(Context aContext)
    {
        int updateTimes;
      	try {
          AppSettings appSetting = new AppSettings(this);
          updateTimes = appSetting.getGalreVanUpdateInterval();
      	} catch (Exception ex) {
      		updateTimes = 7;
     	}
      	return updateTimes;
    }
    
    /**
     * Keeps only the entries whose "package" string is not a key in the spUpdateIgnoreRecord
     * preferences. For example, [a, b, c] with b stored there gives [a, c]. If any step throws,
     * such as a missing "package" key, a non-object entry or a null array, the input is returned
     * as it came.
     */
    public JSONArray getUpdateDataExceptIgnore(JSONArray aDatajsonarray)
    {
    	JSONArray newjsonarray = new JSONArray();
    	JSONArray oldjsonarray = new JSONArray();
    	oldjsonarray = aDatajsonarray;
    	try {
			AppSettings appSetting = new AppSettings(this, "spUpdateIgnoreRecord");
			Map<String,?> keys = appSetting.getAll();
			for (int j = 0; j < oldjsonarray.length(); j++) {
				JSONObject tempobj = (JSONObject)(oldjsonarray.get(j));
				
				if(!keys.containsKey(tempobj.getString("package"))){
					newjsonarray.put(tempobj);
				}
			}
			return newjsonarray;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    	return aDatajsonarray;
    }

    /**
     * Each getter builds a new AppSettings and reads the stored value on every call; null means no
     * time was recorded yet.
     */
    public DateTime getBaiduTimeItem()
    {
      	AppSettings appSetting = new AppSettings(this);
        return appSetting.getBaiduTimeItem();
    }
    
    public DateTime getGalreVanTimeItem()
    {
      	AppSettings appSetting = new AppSettings(this);
        return appSetting.getGalreVanTimeItem();
    }
    
    public DateTime getGalreVanStatisticsTimeItem()
    {
      	AppSettings appSetting = new AppSettings(this);
        return appSetting.getGalreVanStatisticsTimeItem();
    }
    
    /**
     * Allowed when no Baidu time item is stored, or when DataUtil.compareTiemItemFor5Hours accepts
     * the stored item and times_everyday is 0 or less.
     */
    public boolean isAllowedRequest(){
    	
    	boolean ln_allowedRequest = false;
    	DateTime lo_BaiduTimeItem = this.getBaiduTimeItem();
    	
    	if(lo_BaiduTimeItem == null){
    		ln_allowedRequest = true;
    	}else if(DataUtil.compareTiemItemFor5Hours(lo_BaiduTimeItem) && times_everyday<=0){
    		ln_allowedRequest = true;
    	}
    	
    	return ln_allowedRequest;
    	
    }
    
    
    public boolean isAllowedGalreVanRequest(){
    	boolean ln_allowedRequest = false;
    	DateTime lo_GalreVanTimeItem = this.getGalreVanTimeItem();
    	
    	if(lo_GalreVanTimeItem == null){
    		ln_allowedRequest = true;
    	}else if(DataUtil.compareTiemItemFor5Hours(lo_GalreVanTimeItem) && times_galrevan_everyday<=0){
    		ln_allowedRequest = true;
    	}
    	
    	return ln_allowedRequest;
    }
    
    /**
     * Same rule as isAllowedGalreVanRequest, applied to the statistics time item and counter.
     */
    public boolean isAllowedGalreVanStatisticsRequest(){
    	boolean ln_allowedRequest = false;
    	// This uses the in-memory time item, not the stored one read by
    	// getGalreVanStatisticsTimeItem, so a new service instance starts with null and is allowed
    	// at once.
    	if(this.Titem_GalreVanStatistics == null){
    		ln_allowedRequest = true;
    	}else if(DataUtil.compareTiemItemFor5Hours(this.Titem_GalreVanStatistics) && times_galrevan_statistics_everyday<=0){
    		ln_allowedRequest = true;
    	}
    	return ln_allowedRequest;
    }


    /**
     * Each setter writes its time item through a new AppSettings instance, so the getters above
     * see it on their next call.
     */
    public void setGalreVanStatisticsTimeItem(DateTime aTimeItem){
		AppSettings appSetting = new AppSettings(this);
		appSetting.setGalreVanStatisticsTimeItem(aTimeItem);
		return;
	}
    public void setGalreVanTimeItem(DateTime aTimeItem){
		AppSettings appSetting = new AppSettings(this);
		appSetting.setGalreVanTimeItem(aTimeItem);
		return;
	}
    public void setBaiduTimeItem(DateTime aTimeItem){
		AppSettings appSetting = new AppSettings(this);
		appSetting.setBaiduTimeItem(aTimeItem);
		return;
	}
    /**
     * Null data is ignored; otherwise the data must be a JSONObject, since the cast is inside the
     * try and a failed cast drops the update.
     */
    public void sendGalreVanUpdate(Object aData){
    	if(aData == null){
    		return;
    	}else{
    		try {
				JSONObject lo_GalreVanObj = new JSONObject();
				lo_GalreVanObj = (JSONObject) aData;
				// Clients on the GalreVan list receive the annotated object itself; unlike the other
				// replies, arg2 is 147 and not the module id. Any failure here drops the update
				// without notifying anyone.
				lo_GalreVanObj = this.checkGalreVanVesionExistInDownloaded(lo_GalreVanObj);
				if (clientMessengers_GalreVan.size() != 0) {
					Set<Entry<Integer, Messenger>> mSet = clientMessengers_GalreVan.entrySet();
					for (Entry<Integer, Messenger> me : mSet) {
						int li_ModuleId = me.getKey();
						Messenger messenger = me.getValue();
						Message msg = Message.obtain(null,
								134, 112,
								147,
								lo_GalreVanObj);
						try {
							messenger.send(msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
			}
    	}
    	
    }

    
    /**
     * Changes the passed object in place and returns that same reference. Only when "statuscode"
     * ends with "0" does it add an "update" flag: "1" when no downloaded apk can be read, or when
     * the remote versioncode is higher than the local one. For example, remote "12" against local
     * 10 gives "1", and remote "10" gives "0". A missing or non-numeric versioncode throws, the
     * error is printed and no flag is added.
     */
    public JSONObject checkGalreVanVesionExistInDownloaded(JSONObject aObj){
		JSONObject lo_ResultObj = new JSONObject();
		lo_ResultObj = aObj;
		try {
			JSONObject aGalreVanObj = new JSONObject();
			aGalreVanObj = aObj;
			String a_statuscode = aGalreVanObj.getString("statuscode");
			if(a_statuscode.endsWith("0")){
				String download_galrevan_apk_path = DirectoryManager.findApkPath(this, getString(R.string.app_name_galrevan));
				PackageInfo packageInfo = AppUtil.getPackageInfoFromFile(this,download_galrevan_apk_path);
				// mark whether the remote version is newer than the already downloaded apk
				if(packageInfo == null){
					aGalreVanObj.put("update", "1");
				}else{
					String lo_Remote_GalreVanVersionCode = aGalreVanObj.getString("versioncode");
					int li_Remote_GalreVanVersionCode = Integer.valueOf(lo_Remote_GalreVanVersionCode).intValue();
					int li_local_GalreVanVersionCode = packageInfo.versionCode;
					
					if(li_Remote_GalreVanVersionCode > li_local_GalreVanVersionCode){
						aGalreVanObj.put("update", "1");
					}else{
						aGalreVanObj.put("update", "0");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lo_ResultObj;
	}

    
	/**
	 * Handles a fetched update array: stores it, stamps the Baidu time item and counts the run
	 * before anything else, so a later isAllowedRequest sees this run. The notification lists only
	 * entries that are not ignored; with none left it is skipped, and clients get the number and
	 * array replies either way.
	 */
	public void displayUpdateNotification(Object aData)
	{
		JSONArray arr = new JSONArray();
    	arr = (JSONArray)aData;
    	
    	this.initGlobalJsonArray(aData);
    	
    	this.initTimeItem();
    	times_everyday = times_everyday + 1;
    	
    	JSONArray UpdateDataExceptSilentInstall = new JSONArray();
    	UpdateDataExceptSilentInstall = this.getUpdateDataExceptIgnore(arr);
    	int updateAbleApkNumber = UpdateDataExceptSilentInstall.length();
    	if(updateAbleApkNumber==0){
    		sendRight(128, 129, aData);
    		return;
    	}
    	
		ArrayList<String> templist = new ArrayList<String>();
		// sendRight filters the same array again on its own, so the count it sends matches
		// updateAbleApkNumber.
		templist = DataUtil.getApkNameList(UpdateDataExceptSilentInstall);
    	DataUtil.displayNotification(this, updateAbleApkNumber, templist, UpdateDataExceptSilentInstall, notificationMgr);
    	sendRight(128, 129, aData);
	}
	
	
	/**
	 * Stamps the time item and counts the run even when asObj is null, so an empty result still
	 * delays the next check. A notification is shown only when statuscode ends with "0".
	 */
	public void displayGalreVanUpdateNotification(Object asObj)
	{
		try {
			this.initGalreVanTimeItem();
			times_galrevan_everyday = times_galrevan_everyday+1;
			if(asObj != null){
				JSONObject jsobj = new JSONObject();
				
				jsobj = (JSONObject)asObj;
				String a_statuscode = jsobj.getString("statuscode");
				if(a_statuscode.endsWith("0")){
					DataUtil.displayGalreVanUpdateNotification(this, jsobj, notificationMgr);
				}
			}else{
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
    /**
     * The package filter needs the "package" data scheme because the package added, replaced and
     * removed broadcasts carry a package URI, and a filter with no scheme would not match them.
     */
    private void registerBroadcast() 
    {
        IntentFilter filter_wifiStatus = new IntentFilter();
        filter_wifiStatus.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        IntentFilter filter_apkStatus = new IntentFilter();
        filter_apkStatus.addDataScheme("package");
        filter_apkStatus.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter_apkStatus.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter_apkStatus.addAction(Intent.ACTION_PACKAGE_REMOVED);

        registerReceiver(ServiceBroadReceiver, filter_wifiStatus);
        registerReceiver(apkChangeReceiver, filter_apkStatus);
        batteryReceiver.registerReceiver(this);
    }
     
    
	/**
	 * One try block covers every step, so an exception from an earlier unregister skips the later
	 * ones, including stopping nbListener; the exception is only logged.
	 */
	public void unRegisterBroadcast() {
		try {
			if (ServiceBroadReceiver != null) {
				unregisterReceiver(ServiceBroadReceiver);
			}
			if (apkChangeReceiver != null) {
				unregisterReceiver(apkChangeReceiver);

			}
			batteryReceiver.unregisterReceiver(this);
			
			if(this.nbListener != null)
			{
				this.nbListener.stop();
				this.nbListener = null;
			}
		} catch (Exception e) {
			Log.i(TAG, "NetWorkService unRegisterBroadcast()..." + e.toString());
		}
	}
 
    /**
     * Receives DataRequester replies; it is given this service so it can call back into the
     * display and send methods.
     */
    private final Handler UpdateHandler = new ControlHandler(this);
	/**
	 * Requests only when a network is connected and compareTiemItemForIntervalDays accepts the
	 * stored Baidu item with the configured day interval. times_everyday is zeroed first, so
	 * isAllowedRequest then depends only on the time item. A Wi-Fi or mobile connection is needed
	 * for the request itself.
	 */
	private void requestData_addNotification() 
	{
		ConnectivityManager manager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo network = manager.getActiveNetworkInfo();
    	DateTime li_BaiduTimeItem = this.getBaiduTimeItem();
    	if( network != null && network.isConnected() && DataUtil.compareTiemItemForIntervalDays(li_BaiduTimeItem, this.getUpdateTimesInterval(this))){
    		times_everyday = 0;
        	if(isAllowedRequest()){
        		
            	if(manager.getNetworkInfo(NET_TYPE_WIFI).isConnected()){
            		requestUpdateData(133);
            	}else if(manager.getNetworkInfo(NET_TYPE_MOBILE) != null && manager.getNetworkInfo(NET_TYPE_MOBILE).isConnected()){
            		if(DataUtil.compareTiemItemForIntervalDays(li_BaiduTimeItem, this.getUpdateTimesInterval(this))){
            			requestUpdateData(133);
            		}
            	}
        	}
    	}
	}
	

	
	/**
	 * Receives GalreVanApkUpdateRequester replies on the main looper, mirroring UpdateHandler for
	 * the version path.
	 */
	private final Handler GalreVanUpdateHandler = new GalreVanVersionHandler(this);
	
	
	/**
	 * GalreVan version of requestData_addNotification; requestType, 135 when called from
	 * RequestGalreVanUpdate, passes unchanged to requestGalreVanVersion.
	 */
	private void requestGalreVanUpdateData_addNotification(int requestType) {
		
    	ConnectivityManager manager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo network = manager.getActiveNetworkInfo();
    	DateTime li_GalreVanTimeItem = this.getGalreVanTimeItem();
    	if( network != null && network.isConnected() && DataUtil.compareTiemItemForIntervalDays(li_GalreVanTimeItem, this.getGalreVanUpdateTimesInterval(this))){
    		// The daily counter is zeroed right before isAllowedGalreVanRequest, so on this path
    		// only the stored time item decides.
    		times_galrevan_everyday = 0;
        	if(isAllowedGalreVanRequest()){
        		
            	if(manager.getNetworkInfo(NET_TYPE_WIFI).isConnected()){
            		requestGalreVanVersion(requestType);
            	}else if(manager.getNetworkInfo(NET_TYPE_MOBILE) != null && manager.getNetworkInfo(NET_TYPE_MOBILE).isConnected()){
            		if(DataUtil.compareTiemItemForIntervalDays(li_GalreVanTimeItem, this.getGalreVanUpdateTimesInterval(this))){
            			requestGalreVanVersion(requestType);
            		}
            	}
        	}
    	}
	}
	
	// arg1 is the client module id, arg2 selects the reply list (160 number, 161 array, 162 GalreVan)
	final void addMessengerToHashMap(Message msg)
	{
        int moduleId = msg.arg1;
        int resultType = msg.arg2;
        
        // The first registration for a module id wins: a second message with the same id keeps the
        // old replyTo. Any arg2 other than 160, 161 or 162 is ignored.
        if(resultType == 160){
			if(!clientMessengers_Number.containsKey(moduleId))
			{
				clientMessengers_Number.put(moduleId, msg.replyTo);
			}
		}else if(resultType == 161){
			if(!clientMessengers_Array.containsKey(moduleId))
			{
				clientMessengers_Array.put(moduleId, msg.replyTo);
			}
		}else if(resultType == 162){
			if(!clientMessengers_GalreVan.containsKey(moduleId))
			{
				clientMessengers_GalreVan.put(moduleId, msg.replyTo);
			}
		}
	}
	

	final void unBindServiceByModuleId(Message msg){
        int moduleId = msg.arg1;
        int resultType = msg.arg2;
        
        // Removes the module id from the list named by arg2; unknown ids or list codes are
        // ignored.
        if(resultType == 160){
			if(clientMessengers_Number.containsKey(moduleId)){
				clientMessengers_Number.remove(moduleId);
			}
		}else if(resultType == 161){
			if(clientMessengers_Array.containsKey(moduleId)){
				clientMessengers_Array.remove(moduleId);
			}
		}else if(resultType == 162){
			if(clientMessengers_GalreVan.containsKey(moduleId)){
				clientMessengers_GalreVan.remove(moduleId);
			}
		}
	
	}

	/**
	 * Both senders store the array and reset receivedApkChangeTag; they differ only in the what
	 * code for array clients, 129 here and 130 in sendNewDataTo.
	 */
	final void sendDataToAllReceivers(Object aData){
		this.initGlobalJsonArray(aData);
		sendRight(128, 129, aData);
	}

	final void sendNewDataTo(Object aData){
		this.initGlobalJsonArray(aData);
		sendRight(128, 130, aData);
	}

	/**
	 * Number clients get the count of entries left after the ignore filter, while array clients
	 * get the whole unfiltered array as a string. For example, 5 entries with 2 ignored sends 3 to
	 * number clients and all 5 to array clients. Every message has 112 in arg1 and the receiving
	 * module id in arg2, and a RemoteException from one client is printed without stopping the
	 * loop.
	 */
	private void sendRight(int numberWhat, int arrayWhat, Object aData){
		int currentApkNumbers;
		JSONArray arr = new JSONArray();
    	arr = (JSONArray)aData;
    	JSONArray UpdateDataExceptSilentInstall = new JSONArray();
    	
    	UpdateDataExceptSilentInstall = this.getUpdateDataExceptIgnore(arr);
    	
    	currentApkNumbers = UpdateDataExceptSilentInstall.length();
    	if (clientMessengers_Number.size() != 0) {
			Set<Entry<Integer, Messenger>> mSet = clientMessengers_Number.entrySet();
			for (Entry<Integer, Messenger> me : mSet) {
				int li_ModuleId = me.getKey();
				Messenger messenger = me.getValue();
				Message msg = Message.obtain(null, numberWhat, 112, li_ModuleId,currentApkNumbers);
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
    	if (clientMessengers_Array.size() != 0) {
			Set<Entry<Integer, Messenger>> mSet = clientMessengers_Array.entrySet();
			for (Entry<Integer, Messenger> me : mSet) {
				int li_ModuleId = me.getKey();
				Messenger messenger = me.getValue();
				Message msg = Message.obtain(null, arrayWhat, 112,li_ModuleId, arr.toString());
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * A RemoteException from one client is printed and the loop moves on to the next client.
	 */
	final void sendGalreVanAbnormalStatus(int The_Error_What){
		if (clientMessengers_GalreVan.size() != 0) {
			
			Set<Entry<Integer, Messenger>> mSet = clientMessengers_GalreVan.entrySet();
			for (Entry<Integer, Messenger> me : mSet) {
				int li_ModuleId = me.getKey();
				Messenger messenger = me.getValue();
				// Errors go only to GalreVan clients, with the error code in arg1 and the module id
				// in arg2.
				Message msg = Message.obtain(null, 134, The_Error_What, li_ModuleId, 0);
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Failure counterpart of sendRight: the error type goes in arg1 and the module id in arg2,
	 * with 0 as obj for number clients and null for array clients.
	 */
	private void sendWrong(int numberWhat, int arrayWhat, int errorType){
		if (clientMessengers_Number.size() != 0) {
			Set<Entry<Integer, Messenger>> mSet = clientMessengers_Number.entrySet();
			for (Entry<Integer, Messenger> me : mSet) {
				int li_ModuleId = me.getKey();
				Messenger messenger = me.getValue();
				Message msg = Message.obtain(null, numberWhat,errorType, li_ModuleId, 0);
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
    	if (clientMessengers_Array.size() != 0) {
			Set<Entry<Integer, Messenger>> mSet = clientMessengers_Array.entrySet();
			for (Entry<Integer, Messenger> me : mSet) {
				int li_ModuleId = me.getKey();
				Messenger messenger = me.getValue();
				Message msg = Message.obtain(null, arrayWhat,errorType, li_ModuleId, null);
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	final void sendWrongDataToReceiver(int errorType){
		sendWrong(128, 129, errorType);
	}
	/**
	 * Sends the raw array length, with no ignore filtering, to one registered number client;
	 * unlike sendRight it puts 0 in arg2.
	 */
	final void sengApkNumberToClient(JSONArray arr, int clientMsgrId) {
        int currentApkNumbers = arr.length();
		Message msg = Message.obtain(null, 128,112, 0, currentApkNumbers);
		if (clientMessengers_Number.containsKey(clientMsgrId)) {
			try {
				Messenger messenger = clientMessengers_Number.get(clientMsgrId);
				messenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * this.jsonArray is serialised before the registration check, so initGlobalJsonArray must have
	 * run with a non-null array first, or this throws before anything is sent.
	 */
	final void sengOldDataToClient(int clientMsgrId) {

		Message msg = Message.obtain(null, 129, 112,clientMsgrId, this.jsonArray.toString());
		if (clientMessengers_Array.containsKey(clientMsgrId)) {
			try {
				Messenger messenger = clientMessengers_Array.get(clientMsgrId);
				messenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * aData must be a non-null JSONArray: a different type fails the cast and null fails at the
	 * length log. The field keeps a reference to the caller's array.
	 */
	private void initGlobalJsonArray(Object aData){
		this.jsonArray = null;
    	this.jsonArray = new JSONArray();
    	this.jsonArray = (JSONArray)aData;
    	Log.i(TAG, "initGlobalJsonArray length--->"+this.jsonArray.length());
    	Log.i(TAG, "initGlobalJsonArray set receivedApkChangeTag to be 0");
        this.receivedApkChangeTag = 0;
	}
    
    /**
     * Stores the current time item from DataUtil.getTiemItem, which the isAllowed and interval
     * checks read later.
     */
    private void initTimeItem(){
    	this.setBaiduTimeItem(DataUtil.getTiemItem());
    	
    }
    
    private void initGalreVanTimeItem(){
    	this.setGalreVanTimeItem(DataUtil.getTiemItem());
    }	
	
	/**
	 * With null data it always requests with type 128. With data on hand it requests only after a
	 * package change flagged receivedApkChangeTag as 1 and a network is up. It returns true when
	 * no request was started, so the caller should use the data it has.
	 */
	final boolean requestApkNumbers(JSONArray arr) {
		JSONArray data = new JSONArray();
		data = arr;
		boolean isDataNull = false;
		if (data == null) {
			requestUpdateData(128);
		} else {

			if (receivedApkChangeTag == 1) {
				if (isNetAlive()) {
					requestUpdateData(128);
				} else {
					isDataNull = true;
				}
			} else {
				isDataNull = true;
			}
		}
		return isDataNull;
	}

	/**
	 * Same rule as requestApkNumbers, but requesting with type 129.
	 */
	final boolean requestOldData(JSONArray arr) {
		JSONArray data = new JSONArray();
		data = arr;
		boolean isDataNull = false;
		if (data == null) {
			requestUpdateData(129);
		} else {
			if (receivedApkChangeTag == 1) {
				if (isNetAlive()) {
					requestUpdateData(129);
				} else {
					isDataNull = true;
				}

			} else {
				isDataNull = true;
			}
		}
		return isDataNull;
	}
	
	
	  /**
	   * True only when an active network exists and reports itself connected.
	   */
	  final boolean isNetAlive(){
		  ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo network = manager.getActiveNetworkInfo();
	      if(network != null && network.isConnected()){
	    	  return true;
	      } 
	      return false;
	  }
 
	final void requestNewData() {
		int li_WHAT_FROM = 130;
		requestUpdateData(li_WHAT_FROM);
	}
	
    /**
     * Only when the language setting is Chinese, and only while network_request_one_control is 0;
     * the call sets it to 1. Once the flag is 1, every later call does nothing until something
     * sets it back to 0. DataRequester gets 32 and the request type, and answers through
     * UpdateHandler.
     */
    private void requestUpdateData(int requestType) 
    {
    	if(this.iS_Chinese_LocalLanguange()){
			// only one request may be sent
			if(this.network_request_one_control == 0){
				this.network_request_one_control = 1;
				DataRequester mDataRequester = DataRequester.getInstance(this);
		        mDataRequester.requst(UpdateHandler, 32, requestType, null);
			}
		}
    }
	
	
	/**
	 * Builds a new requester for each call and hands it this service, GalreVanUpdateHandler, 98, 0
	 * and the request type.
	 */
	final void requestGalreVanVersion(int requestType){
		new GalreVanApkUpdateRequester().requst(this, GalreVanUpdateHandler, 98,0,requestType, null);
	}
    
    /**
     * Returns a new array without every entry whose "package" matches ignoring case; entries that
     * fail to parse are dropped as well. For example, removing "a.b" from [A.B v1, c.d v2] leaves
     * [c.d v2].
     */
    final JSONArray deleteObjInOldArray(String packageName, JSONArray apkJsonArray){
    	JSONArray newJsonArray = new JSONArray();
    	
    	for(int i=0; i<apkJsonArray.length(); i++){
    		try {
				JSONObject jobj = (JSONObject)apkJsonArray.get(i);
				String temppackageName = jobj.getString("package");
				if(!temppackageName.equalsIgnoreCase(packageName)){
					newJsonArray.put(jobj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
		return newJsonArray;
    }
    // 1 when the listed version is newer than versionCode, 2 when it is not, 0 when the package is not listed
    final int isInOldJsonArray(String packageName,String versionName,int versionCode , JSONArray jsonArrayOld){
    	int ln_isInOldJsonArray = 0;
    	if(jsonArrayOld == null || jsonArrayOld.length() == 0){
    		return ln_isInOldJsonArray;
    	}
    	
    	String temppackageName = "";
    	String tempversionName = "";
    	int temp_versionCode = 0;
    	
    	for(int i=0; i<jsonArrayOld.length(); i++){
    		try {
				JSONObject jobj = (JSONObject)jsonArrayOld.get(i);
				temppackageName = jobj.getString("package");
				tempversionName = jobj.getString("versionname");
				temp_versionCode = jobj.getInt("versioncode");
				
				Log.i(TAG, "temp_versionCode--->"+temp_versionCode);
				
				// The first entry whose package matches ignoring case decides the result, and
				// entries that fail to parse are skipped. For example, versionCode 5 against a
				// listed 7 returns 1, while a listed 5 or 3 returns 2.
				if(packageName.equalsIgnoreCase(temppackageName)){
					
					if(versionCode==temp_versionCode){
						Log.i(TAG, "return 2");
						return 2;
					}else if(versionCode <temp_versionCode){
						Log.i(TAG, "return 1");
						return 1;
					}else if(versionCode >temp_versionCode){
						Log.i(TAG, "return 2");
						return 2;
					}
				}else{
					Log.i(TAG, "continue:"+temp_versionCode);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return ln_isInOldJsonArray;
    } 
    /**
     * Matches package names exactly, case included, and returns 1 at the first match whose listed
     * versioncode is at most the current one. For example, current 7 against a listed 5 returns 1;
     * a listed 9 keeps searching and returns 0 if no other entry qualifies.
     */
    private int isInOldJsonArrayForDelete(String currentApkPackageName, int currentApkVersionCode, JSONArray oldJsonArray) {
		int isInJsonArrayTag = 0;
		if (oldJsonArray == null || oldJsonArray.length() == 0) {
			return isInJsonArrayTag;
		}
		String temppackageName = "";
		
		int temp_versionCode = 0;
		for (int i = 0; i < oldJsonArray.length(); i++) {
			try {
				JSONObject jobj = (JSONObject) oldJsonArray.get(i);
				temppackageName = jobj.getString("package");
				temp_versionCode = jobj.getInt("versioncode");
				if (currentApkPackageName.equals(temppackageName)) {
					if (currentApkVersionCode >= temp_versionCode) {
						return 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isInJsonArrayTag;
	}
    
    /**
     * Returns 1 as soon as any entry's package equals the name exactly, case included; otherwise
     * it returns 0, also for a null or empty array.
     */
    final int isInOldJsonArrayForDelete(String currentApkPackageName, JSONArray oldJsonArray) {
		int isInJsonArrayTag = 0;
		if (oldJsonArray == null || oldJsonArray.length() == 0) {
			return isInJsonArrayTag;
		}
		String temppackageName = "";
		
		for (int i = 0; i < oldJsonArray.length(); i++) {
			try {
				JSONObject jobj = (JSONObject) oldJsonArray.get(i);
				temppackageName = jobj.getString("package");
				if (currentApkPackageName.equals(temppackageName)) {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isInJsonArrayTag;
	}
    
	/**
	 * Uses the in-memory statistics time item with a fixed 1-day interval, and zeroes the
	 * statistics counter before isAllowedGalreVanStatisticsRequest reads it. It then sends over
	 * Wi-Fi or mobile like the update paths.
	 */
	private void sendGalreVanAllStatisticsInfo() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null && network.isConnected() && DataUtil.compareTiemItemForIntervalDays(this.Titem_GalreVanStatistics, 1)) {
			times_galrevan_statistics_everyday = 0;
			if (isAllowedGalreVanStatisticsRequest()) {

				if (manager.getNetworkInfo(NET_TYPE_WIFI).isConnected()) {

					this.sendStatisticInformationToServer();
				} else if (manager.getNetworkInfo(NET_TYPE_MOBILE) != null && manager.getNetworkInfo(NET_TYPE_MOBILE).isConnected()) {

					if (DataUtil.compareTiemItemForIntervalDays(this.Titem_GalreVanStatistics, 1)) {

						this.sendStatisticInformationToServer();
					}
				}
			}
		}
	}
	
	/**
	 * Stamps the time item and counter before sending, so a throwing manager still counts as a
	 * run; the exception then reaches the catch in SendGalreVanStatistics and the report step is
	 * skipped.
	 */
	public void sendStatisticInformationToServer()
	{
		this.initGalreVanStatiticsTimeItem();
		times_galrevan_statistics_everyday = times_galrevan_statistics_everyday + 1;
		
			HabitStatisticsManager.getInstance().sendToServer(this);
			
			StatisticsManager.getInstance().sendToServer(this);
			
			this.sendStatisticReport();
	}
	/**
	 * A field initializer, so it already exists when onCreate builds mMessenger around it.
	 */
	private final Handler mHandler = new RequestHandler(this);
	
	
    /**
     * Only the in-memory field is updated; nothing is written through
     * setGalreVanStatisticsTimeItem, so the value ends with this service instance.
     */
    private void initGalreVanStatiticsTimeItem()
    {
    	if(this.Titem_GalreVanStatistics == null){
    		this.Titem_GalreVanStatistics = new DateTime();
    	}
    	this.Titem_GalreVanStatistics = DataUtil.getTiemItem();
    }
    
	/**
	 * Reads the report setting on every call, so a change the user makes takes effect on the next
	 * statistics run.
	 */
	private void sendStatisticReport() 
	{
		AppSettings settings = new AppSettings(this);
		boolean isOpen = settings.getReportState();
		Log.v("Statistic", "reportState: "+isOpen);
		// The device statistic is started only when the user agreed to report (user experience).
		if (isOpen) 
		{
			DeviceInfoReceiver.startStatistic(null, this);
		}
	}
}
