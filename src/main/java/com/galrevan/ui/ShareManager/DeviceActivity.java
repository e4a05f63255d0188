/*
 * Runs a screen that finds nearby devices over Wi-Fi or this phone's own hotspot, lets the user
 * check devices, sends them share requests, and follows their replies and transfers. setShareType
 * reads the intent's "shareContent" extra and builds one of three ShareBase implementations.
 * initView and every later step use that shareManager, so onCreate must call setShareType first.
 * The package-visible, final methods dataHandle, onDataTransfer and onInterruptTransfer take
 * network messages as Bundles keyed DeviceIP, DeviceName and Contents, and they update the
 * matching TransferTask rows in the DeviceAdapter. A 30-second reply window and a set of reply
 * counters decide when a request round is over, and WiFiStateReceiver callbacks refresh the status
 * bar and the device list.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.common.adapter.DeviceBase;
import com.galrevan.common.adapter.ReflectUtil;
import com.galrevan.common.device2.NeighbourMessages;
import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.TransferTask;
import com.galrevan.ui.MainFrame.SetAnimation;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.Service.NetworkService;
import com.galrevan.ui.ShareManager.history.ShareHistoryActivity;
import com.galrevan.ui.Transfer.ResourceSelectActivity;
import com.galrevan.ui.market.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivity extends MediaBaseActivity implements WiFiStateListener{
	
	public static final String MARK = "mark";
	public static final String TAG = "devices";
	/**
	 * Given to each ShareBase in setShareType and registered with NeighbourListener in updateView.
	 * setSendStateOncancel also posts message 16 to it.
	 */
	final Handler handler = new DeviceHandler(this);
	DeviceAdapter deviceAdapter;
	ShareBase shareManager;
	/**
	 * Built in updateView around a WifiSsidTimerTask. refreshDevices starts it for 5000 ms in
	 * discovery mode, and it is stopped by setConnectTips(false, …) and by onDestroy.
	 */
	TimeHandler timeHandler;
	private FrameLayout title;
	private ImageView refresh;
	private ImageView historyBtn;
	private ImageView wifi_image;
	private ImageView loadingRound;
	private TextView wifi_status;
	private TextView change_wifi;
	private TextView openAp;
	private TextView connectTips;
	private ListView equipmentView;
	private RelativeLayout equipmentLayout;
	private LinearLayout buttonLayout;
	private LinearLayout cancelAfterSendLayout;
	private LinearLayout loadingLayout;
	private View wifiNetState;
	private Button sendBtn;
	private Button cancelBtn;
	private Button cancelAfterSendBtn;
	/**
	 * Id passed to MediaFunction.initListView. onItemClick compares it with adapter.getId() to
	 * tell which list was tapped.
	 */
	public final int EQUIPMENT_LISTVIEW = 1;
	private PopupWindow popupWindow;
	
	private final int UPDATE_WAITING_TIME = -291;
	private String lastIp = "";
	/**
	 * Holds the first device that accepts in the current round. While the list is empty, the next
	 * accept goes through startShare. Once it has an entry, later accepts are sent one by one.
	 * initNumberValue and onCancelSending clear it.
	 */
	private ArrayList<TransferTask> agreeShareDeviceInfoList;
	/**
	 * Reply counters for one request round: sendNumber counts requests sent, shareNumber accepts,
	 * refuseNumber refusals and busyNumber busy replies. The round is complete when sendNumber
	 * equals the sum of the other three. cancelNumber counts partner cancels and is compared with
	 * shareNumber in onInterruptTransfer.
	 */
	private int shareNumber;
	private int sendNumber;
	private int refuseNumber;
	private int busyNumber;
	private int cancelNumber;
	private int completeNumber;
	private Timer timer;
	/**
	 * Seconds left in the reply window. startTimer sets it to 30 and stopTimer sets it to -1. Any
	 * value of 0 or more means replies are still expected, and both onDataTransfer and cannotQuit
	 * check this.
	 */
	int waitTime = -1;
	/**
	 * Chosen in setShareType: -1 builds TcpShare in expandable mode, 1 builds FtpShare, and 0
	 * builds TcpSingleShare. If the extra is missing, getIntExtra makes it 0.
	 */
	private int shareContent = -1;
	/**
	 * String form of the stream URI of a text/x-vcard ACTION_SEND intent. It becomes the payload
	 * of each device that accepts.
	 */
	private String serviceData = null;
	WiFiStateReceiver wifiStateReceiver;
	WifiManager wifiManager;
	/**
	 * The hotspot configuration read just before this screen turns its own hotspot on. It is
	 * passed back each time the hotspot is turned off.
	 */
	WifiConfiguration userApconfig;
	/**
	 * Set when this screen turns Wi-Fi on, or set from the result of the hotspot enable call. If
	 * it is set, onDestroy turns Wi-Fi and the hotspot off, provided nothing is sending or
	 * receiving.
	 */
	boolean enableNetwork = false;
	/**
	 * True from the hotspot enable request until onWiFiAPEnabled. It stops the Wi-Fi-off callbacks
	 * that come during the switch from replacing the hotspot waiting tip with the join tip.
	 */
	boolean enablingAp = false;
	
	public DeviceActivity() {
		agreeShareDeviceInfoList = new ArrayList<TransferTask>();
		shareNumber = 0;
		sendNumber = 0;
		refuseNumber = 0;
		busyNumber = 0;
		cancelNumber = 0;
		completeNumber = 0;
	}
	
	/**
	 * TransferTask fields are reused for the device row: title holds the name, content the IP,
	 * path the app version string and total the share version. dataHandle calls this only when no
	 * row has the IP yet.
	 */
	private void addDeviceItemOnly(String deviceName, String ip,String appVCAndShareVC,int shareVC2) {
		TransferTask device = new TransferTask();
		device.setTitle(deviceName);
		device.setContent(ip);
		device.setPath(appVCAndShareVC);
		device.setTotal(shareVC2);
		
		deviceAdapter.addData(device);
	}
	
	/**
	 * Blocks leaving while the reply window is open and some request is still unanswered. Example:
	 * 3 sent, 1 accepted and 1 refused gives 3 != 2, so a toast shows and true is returned. Once
	 * waitTime is -1 it returns false whatever the counts.
	 */
	private boolean cannotQuit() {
		boolean cannot = false;
		if ((getWaitTime() >= 0)&& (sendNumber != (refuseNumber + shareNumber + busyNumber)))
		{
			Toast.makeText(this, this.getString(R.string.collect_err), Toast.LENGTH_SHORT).show();
			cannot = true;
		}
		return cannot;
	}

	/**
	 * Merges one discovery reply into the list, keyed by IP compared case-insensitively. Contents
	 * is JSON with AppVN and ShareVC. If Contents is missing or does not parse, appVC2 stays null
	 * and shareVC2 stays -1.
	 */
	final void dataHandle(Message msg) {
		Bundle b = msg.getData();
		if (b != null) {
			String deviceName = b.getString("DeviceName");
			String ip = b.getString("DeviceIP");
			String appVCAndShareVC = b.getString("Contents");
			
			int shareVC2 =-1;
			String appVC2 = null;
			// The keys are read in order, so if ShareVC fails, appVC2 is already set and shareVC2
			// stays -1. If AppVN fails, neither is set.
			if(appVCAndShareVC != null && appVCAndShareVC.length()>0){
			  try {
				   JSONObject jsonAPPVCAndShareVC = new JSONObject(appVCAndShareVC);
				   appVC2 = jsonAPPVCAndShareVC.getString("AppVN");
				   shareVC2= jsonAPPVCAndShareVC.getInt("ShareVC");
				} catch (JSONException e) {
					   e.printStackTrace();
				}
			  
			}

			boolean findDevive = false;
			Iterator<TransferTask> iterator = deviceAdapter.getData().iterator();
			while (iterator.hasNext()) {
				TransferTask info = iterator.next();
				if (ip.equalsIgnoreCase(info.getContent().toString())) {
					// A known row is refreshed only when a version string was parsed. Otherwise
					// its old name and version stay.
					if (appVC2 != null) {
					info.setTitle(deviceName);
					info.setPath(appVC2);
					info.setTotal(shareVC2);
					}
					
					findDevive = true;
					break;
				}
			}
				
				// Unknown IPs are added even when no version parsed, with a null path and total
				// -1.
				if (!findDevive) {
					addDeviceItemOnly(deviceName, ip, appVC2,shareVC2);
				}
			
		}
	}	
	
	/**
	 * Sets the resumable flag on every row except the given IP, skipping rows where it is already
	 * true, then redraws. setListViewItemFolded clears this same flag, and onCheckBoxClick flips
	 * it when it moves the row arrow.
	 */
	final void foldOtherDevices(String ip) {
		Iterator<TransferTask> iterator = deviceAdapter.getData().iterator();
		while (iterator.hasNext()) {
			TransferTask info = iterator.next();			
			if (!info.isResumable() && !ip.equalsIgnoreCase(info.getContent().toString())) {
				info.setResumable(true);
				Log.e("msg","NBSHARE_STATUS_SHARE_TO_WHO set True:" + info.getContent().toString());
			}
		}
		Log.e("msg","foldOtherDevices notifyDataSetChanged");
		notifyDataSetChanged();
	}
	
	private CheckBox getCheckBoxInstance(View convertView) {
		return (CheckBox) convertView.findViewById(R.id.dm_checkbox);
	}
	
	/**
	 * Maps each content type code to its selected paths and leaves out types with no paths. Codes
	 * 2, 7, 6, 8, 9 pair by index with the extras app, image, music, video, doc. Example:
	 * image=[a,b] and doc=[] give {7:[a,b]}.
	 */
	private HashMap<Integer, ArrayList<String>> getFileShareMap(Intent data) {
		HashMap<Integer, ArrayList<String>> fileShareMap = new HashMap<Integer, ArrayList<String>>();
		int[] contentTypes = {2, 7, 6, 8, 9};
		String[] shareResult = {"app", "image", "music", "video", "doc"};
		ArrayList<String> sharePath = new ArrayList<String>();
		for (int i = 0; i < contentTypes.length; i++) {
			sharePath = data.getStringArrayListExtra(shareResult[i]);
			if (sharePath != null && sharePath.size() != 0) {
				fileShareMap.put(contentTypes[i], sharePath);
			}
		}
		return fileShareMap;
	}
	
	/**
	 * Resets the counters and the accepted list so that a new round starts from zero.
	 */
	private void initNumberValue() {
		sendNumber = 0;
		shareNumber = 0;
		cancelNumber = 0;
		cancelNumber = 0;
		refuseNumber = 0;
		busyNumber = 0;
		if (agreeShareDeviceInfoList != null) {
			agreeShareDeviceInfoList.clear();
		}
	}
	/**
	 * Reads shareContent and shareManager, so setShareType must run first. In mode 1 the title and
	 * send button use the send and stop strings.
	 */
	private void initView() {
		title=(FrameLayout) this.findViewById(R.id.share_device_title);
		String titleStr = "";
		if (shareContent == 1) {
			titleStr = this.getString(R.string.ftpmanager_send);
		}else{
		    titleStr = this.getString(R.string.multi_devices_share);
		}
		MediaFunction.initTitle(title, this, titleStr);
		refresh=(ImageView) this.findViewById(R.id.share_device_refresh);
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(this);
		historyBtn=(ImageView) this.findViewById(R.id.share_device_history);
		historyBtn.setVisibility(View.INVISIBLE);
		historyBtn.setOnClickListener(this);
		ImageView set=(ImageView) this.findViewById(R.id.share_device_set);
		set.setVisibility(View.VISIBLE);
		set.setOnClickListener(this);
		
		buttonLayout = (LinearLayout) this.findViewById(R.id.equipment_button_layout);
		cancelAfterSendLayout = (LinearLayout) this.findViewById(R.id.equipment_cancel_after_send_layout);
		sendBtn = (Button) this.findViewById(R.id.equipment_send);
		String str = "";
		if (shareContent == 1) {
			str = this.getString(R.string.ftpServer_auth_stop);
		} else {
			str = this.getString(R.string.cliped_done);
		}
		sendBtn.setText(str);
		cancelBtn = (Button) this.findViewById(R.id.equipment_cancel);
		sendBtn.setOnClickListener(this);
	    cancelBtn.setOnClickListener(this);
	    cancelAfterSendBtn = (Button) this.findViewById(R.id.equipment_send_cancel);
	    cancelAfterSendBtn.setOnClickListener(this);
	    // The screen starts idle: the send and cancel row is shown and send stays disabled until a
	    // device is checked.
	    setButtonVisibility(true);
	    Log.i("devices", "updateButtonState(false) initView");
	    updateButtonState(false);
	    loadingRound = (ImageView) this.findViewById(R.id.share_device_loading_round);
	    loadingLayout = (LinearLayout) this.findViewById(R.id.share_device_loading_layout);

	    wifiNetState = this.findViewById(R.id.share_device_wifi_net_state);
	    wifi_status = (TextView) this.findViewById(R.id.share_device_net);
	    wifi_image = (ImageView) this.findViewById(R.id.share_device_wifi_image);
	    change_wifi = (TextView) this.findViewById(R.id.share_device_change_net);
	    openAp = (TextView) this.findViewById(R.id.share_device_connect_to_ap);
	    change_wifi.setOnClickListener(this);
	    openAp.setOnClickListener(this);
	    connectTips  = (TextView) this.findViewById(R.id.connect_tips);
		equipmentView =MediaFunction.initListView(this, this,this, EQUIPMENT_LISTVIEW);
		// The adapter is built, loaded with shareManager's current share types, and then attached
		// once the list is placed between the network status bar and the uploading frame.
		deviceAdapter = new DeviceAdapter(this, this);
		updateShareTypelist(shareManager.getShareTypelist());
		FrameLayout uploadingFrameLayout=(FrameLayout) this.findViewById(R.id.share_device_uploading_framelayout);
		equipmentLayout=(RelativeLayout)this.findViewById(R.id.equipment_listview_layout);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lp1.addRule(RelativeLayout.BELOW, wifiNetState.getId());
		lp1.addRule(RelativeLayout.ABOVE, uploadingFrameLayout.getId());
		equipmentLayout.addView(equipmentView, lp1);
		equipmentView.setAdapter(deviceAdapter);
	}
	
	/**
	 * Adds the file counts over all share types. An empty type list also gives true.
	 */
	private boolean isShareDataEmpty() {
		int photoCount = 0;
		for (Integer i : shareManager.getShareTypelist()) {
			photoCount = photoCount + getShareTypeCount(i);
		}
		return photoCount == 0;
	}
		
	/**
	 * If a transfer is already running when the screen opens, the rows come from shareManager and
	 * the screen shows them in sending mode.
	 */
	private void nbShareManagerAction() {
		if (shareManager.transfering()) {
			updateDeviceList(shareManager.getDeviceList());
		}
	}
	
	private void nbShareManagerBeforeExit() {
		shareManager.onUIExit();
	}
	
	private void nbShareManagerOnCancel() {
		shareManager.cancelSend();
	}
	
	/**
	 * Returns true when message.obj names an IP with no row, or a row already finished. Updates
	 * for that device can then be dropped.
	 */
	final boolean notContinueUpdate(Message message) {
		String ip = (String)message.obj;
		TransferTask info = deviceAdapter.getDeviceInfoByIp(ip);
		if (info == null || info.isFinished()) {
			return true;
		}
		return false;
	}
	
	final void notifyDataSetChanged() {
		deviceAdapter.notifyDataSetChanged();
	}
	/**
	 * User cancel. It restores idle buttons, arrows and list clicks, then tells every pending
	 * device through setSendStateOncancel. Only then does it clear the accepted list, close the
	 * reply window and cancel inside shareManager.
	 */
	private void onCancelSending() {
		setButtonVisibility(true);
		Log.i("devices", "updateButtonState(false) R.id.equipment_send_cancel 1");
		updateButtonState(false);
		updateExpandable();
		deviceAdapter.setListViewClickable(true);
		deviceAdapter.initInturruptState(true);
		setSendStateOncancel();
		setTransferingButtonState(true);
		if (agreeShareDeviceInfoList != null) {
			agreeShareDeviceInfoList.clear();
		}
		stopTimer();
		nbShareManagerOnCancel();
	}

	
	/**
	 * Handles a share reply only while the reply window is open. Replies after the window closes,
	 * replies with no IP, and replies for unknown or finished rows are ignored.
	 */
	final void onDataTransfer(Message msg) {
		if (getWaitTime() >= 0) {
			String str = null;
			Bundle b = msg.getData();
			Log.d("result", "data--->"+b);
			if (b != null) {
				HashMap<String, String> map = NeighbourDataPack.unpackReceiveData(b.getString("Contents"));
				if (map != null) {
					String deviceIp = b.getString("DeviceIP");
					if (deviceIp == null || "".equals(deviceIp)) {
						return;
					}
					TransferTask deviceInfo = deviceAdapter.getDeviceInfoByIp(deviceIp);
					if (deviceInfo == null || deviceInfo.isFinished()) {

						return;
					}
					// Result: "0" accepted, "1" refused, "2" busy
				    if (map.get("Result").equals("0")) {
				    	// The accept is counted before stopTimerOnAllResponse, so the last
				    	// outstanding reply closes the window.
				    	shareNumber++;
				    	stopTimerOnAllResponse();
				    	String filePath = map.get("FilePath");
					    // In mode 1 an accept without a FilePath starts nothing: the row gets
					    // state 20 and a toast shows. In the other modes an accept always starts
					    // sending.
					    if (1 != shareContent || (null != filePath && filePath.length() > 0)) {
					    	deviceInfo.setThreadCount(3);
				    		if (null != serviceData) {
				    			deviceInfo.setPayload(serviceData);
				    		}
					        deviceInfo.setDirectory(filePath);
					        // The first accept of the round starts the transfer through
					        // startShare. Each later accept is passed to shareManager.send on its
					        // own.
					        if (0 == agreeShareDeviceInfoList.size()) {
					        Log.d("test", "agreeShareDeviceInfoList: " + deviceInfo.getEnabledTypes().toString());
					        agreeShareDeviceInfoList.add(deviceInfo);
					        startShare(deviceIp, b.getString("DeviceName"));
					        } else {
					        	shareManager.send(deviceInfo);
					        }
					    	return;
					    }
				    	deviceInfo.setThreadCount(20);
				    	Toast.makeText(this, this.getString(R.string.ftp_server_toast_prompt), Toast.LENGTH_SHORT).show();
				    	str = null;
				    }
				    else {
				    	// A Result outside "0", "1" and "2" changes no counter and no state, and
				    	// leaves str null.
				    	if (map.get("Result").equals("1")) {
				    		refuseNumber++;
		    		        str = String.format(this.getString(R.string.agreement_refuse), b.getString("DeviceName"));
				    		deviceInfo.setThreadCount(4);
				    	}
				    	else if (map.get("Result").equals("2")) {
				    		busyNumber++;
				    		str = null;
				    		deviceInfo.setThreadCount(5);
				    	}
				    }

				    // Reached for refusals, busy replies and mode-1 accepts without a path. The
				    // device's checks are cleared, and the controls come back only when no
				    // transfer runs and the window has closed.
				    stopTimerOnAllResponse();
				    showMessage(str);

				    initDeviceInfoCheckedState(deviceInfo);
				    if (!shareManager.transfering() && getWaitTime() < 0) {
				    	setTransferingButtonState(true);
				  	    
				  	    updateExpandable();
				  	    deviceAdapter.setListViewClickable(true);
				   }
				   updateButtonState();
				   Log.e("msg", "ondatashare: notifyDataSetChanged");
				}
			}
		}		
	}
	
	/**
	 * Handles a cancel sent by the receiving side. Marking the row finished makes later messages
	 * for this IP be ignored. When cancels reach the accept count and the window is closed, the
	 * controls return. Example: 2 accepted and 1 cancelled gives 1 != 2, so nothing changes yet.
	 */
	final void onInterruptTransfer(Message msg) {
		Bundle b = msg.getData();
		if (b != null) {
			Log.d("mark", "cancel by receive");
			String shareTo = b.getString("DeviceIP");
			TransferTask deviceInfo = deviceAdapter.getDeviceInfoByIp(shareTo);
			if (deviceInfo == null || deviceInfo.isFinished()) {
				return;
			}
			cancelNumber++;
			deviceInfo.setFinished(true);
			shareManager.cancelSend(deviceInfo);
			setDeviceStateOnTransferOver(deviceInfo);
			deviceAdapter.updateShareState(8, 0, shareTo, false);
			if (cancelNumber == shareNumber) {
				if (getWaitTime() < 0) {
					Log.d("mark", "onInterruptShare failure enable button");
				    setTransferingButtonState(true);
				    Log.i("devices", "updateButtonState(false) updateButtonOnParterCancel() onInterruptShare");
				    updateButtonOnParterCancel();
				    updateExpandable();
				    deviceAdapter.setListViewClickable(true);
				    Log.e("msg", "onInterruptShare notifyDataSetChanged");
				}
			}
		}
	}
	
	/**
	 * Stores each type's selected paths in shareManager, or null for types with none. It returns
	 * only the types that have files, in the order 2, 7, 6, 8, 9.
	 */
	private ArrayList<Integer> onShareContentCome(Intent data) {
		int[] contentTypes = {2, 7, 6, 8, 9};
		String[] shareResult = {"app", "image", "music", "video", "doc"};
		ArrayList<Integer> shareList = new ArrayList<Integer>();
		for (int i = 0; i < contentTypes.length; i++) {
			ArrayList<String> sharePath = data.getStringArrayListExtra(shareResult[i]);
			if (sharePath != null && sharePath.size() != 0) {
				shareManager.setShareTypeCount(contentTypes[i], sharePath);
				shareList.add(contentTypes[i]);
			} else {
				shareManager.setShareTypeCount(contentTypes[i], null);
			}
		}
		return shareList;
	}
	/**
	 * Toggles this phone's hotspot. If it is on, it is turned off with the saved configuration.
	 * Otherwise an all-idle list is emptied, the SSID tip shows, the current configuration is
	 * saved for later, and enableNetwork takes the value returned by setWifiApEnabled.
	 */
	private void openAP() {
		enablingAp = false;
		setConnectTips(false, null);
		if (ReflectUtil.isWifiApEnabled(wifiManager)) {
			ReflectUtil.setWifiApDisabled(wifiManager, userApconfig, null);
		}
		else {
			enablingAp = true;
			if (deviceAdapter.isAllDeviceIdle()) {
				deviceAdapter.addData(new ArrayList<TransferTask>());
			}
			String ssid = NeighbourMessages.getOrCreateApName(this.getApplicationContext());
			setConnectTips(true, String.format(this.getString(R.string.wifi_ap_waiting), ssid));
			userApconfig = ReflectUtil.getWifiApConfiguration(wifiManager);
			enableNetwork = ReflectUtil.setWifiApEnabled(wifiManager, ssid, "12345678");
		}
	}
	/**
	 * sendNumber is the count of requests sent; stopTimerOnAllResponse waits for that many replies. Devices
	 * with no enabled type get no request.
	 */
	private void sendShareRequest(List<Integer> chectOptions) {
		// Clears every row's checks and resets the counters before any request goes out.
		initNumberValue();
		deviceAdapter.initInturruptState(false);
		deviceAdapter.setUncheckedState();
		sendNumber = 0;
		// chectOptions are adapter positions. Each checked device is sent only the share types
		// enabled on it, and state 2 marks it as pending, one of the states setSendStateOncancel
		// cancels.
		for (Integer i : chectOptions) {
			TransferTask deviceInfo = deviceAdapter.getItem(i);
			ArrayList<Integer> shares = getSharelist(deviceInfo);
			if (shares.size() > 0) {
				sendNumber++;
				deviceInfo.setThreadCount(2);
				shareManager.setShareWait(true);
				shareManager.shareRequest(deviceInfo.getContent().toString(), shares);
			}
		}
		   startTimer();
	       Toast.makeText(this, this.getString(R.string.start_nb_share_msg), Toast.LENGTH_SHORT).show();
		   setButtonVisibility(false);
		   cancelAfterSendBtn.setText(getString(R.string.media_cancel));
		   setTransferingButtonState(false);
		   // Sorting runs after states are set, so the comparator sees the new ones. The unsent
		   // rows are then given to shareManager, and the list is locked until the round ends.
		   sortDevices(deviceAdapter.getData());
		   shareManager.addUnsendDevices(deviceAdapter.getUnsendDeviceInfoList());
		   deviceAdapter.initSortLocation(1);
		   deviceAdapter.setListViewClickable(false);
	}
	/**
	 * true shows the send and cancel row. false shows only the cancel row used while sending.
	 */
	final void setButtonVisibility(boolean isNoSend) {
		if (isNoSend) {
			buttonLayout.setVisibility(View.VISIBLE);
			cancelAfterSendLayout.setVisibility(View.GONE);
		}
		else {
			buttonLayout.setVisibility(View.GONE);
			cancelAfterSendLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Always stops the spinner first. A tip appears only while the list is empty. Passing true
	 * with null tips takes the hide branch, which also stops the SSID timer.
	 */
	final void setConnectTips(boolean canConnect, String tips) {
		stopRounding();
		if (canConnect && tips != null) {
			if (deviceAdapter == null || deviceAdapter.getCount() <= 0) {
				connectTips.setText(tips);
				connectTips.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (timeHandler != null) {
				timeHandler.stop();
			}
			connectTips.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Clears the row's resumable flag only in expandable mode.
	 */
	final void setListViewItemFolded(TransferTask info) {
		if (shareManager.expandable()) {
			info.setResumable(false);
           }
	}

	/**
	 * Visibility is set only when it differs from the wanted value.
	 */
	private void setLoadingLayoutShow(boolean isShow) {
		if (loadingLayout != null) {
		    if (isShow) {
		    	if (loadingLayout.getVisibility() != View.VISIBLE) {
		    	    loadingLayout.setVisibility(View.VISIBLE);
		    	}
		    }
		    else {
		    	if (loadingLayout.getVisibility() != View.GONE) {
		    	    loadingLayout.setVisibility(View.GONE);
		    	}
		    }
		}
	}
	/**
	 * For each row in state 2, 3 or 17, it sends packet 4 with shareContent to that IP and posts
	 * message 16 with the IP to the handler. Every row's checks are cleared afterwards, whatever
	 * its state.
	 */
	private void setSendStateOncancel() {
		Log.d("mark", "setSendStateOncancel");
		Iterator<TransferTask> iterator = deviceAdapter.getData().iterator();
		while (iterator.hasNext()) {
			TransferTask deviceInfo = iterator.next();
			int state = deviceInfo.getThreadCount();
			if (2 == state||
				17 == state ||
				3 == state) {
				String ip = deviceInfo.getContent().toString();
				NeighbourSender sender = new NeighbourSender(this);
				sender.sendPacket(4, shareContent, ip, null);
				handler.obtainMessage(16, ip).sendToTarget();
			}
			initDeviceInfoCheckedState(deviceInfo);
		}
	}
	/**
	 * true brings back refresh, change network and hotspot. The history button stays hidden either
	 * way.
	 */
	final void setTransferingButtonState(boolean enable) {
		if (enable) {
		    refresh.setVisibility(View.VISIBLE);
		    change_wifi.setVisibility(View.VISIBLE);
		    openAp.setVisibility(View.VISIBLE);
		    historyBtn.setVisibility(View.INVISIBLE);
		}
		else {
			refresh.setVisibility(View.INVISIBLE);
		    change_wifi.setVisibility(View.INVISIBLE);
		    openAp.setVisibility(View.INVISIBLE);
		    historyBtn.setVisibility(View.INVISIBLE);
		}
	}
	final void showMessage(String str) {
		if (str != null) {
	        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Hides the tip and starts the animation only when the loading layout is not already visible,
	 * so repeated refreshes do not restart it.
	 */
	private void startRounding() {
		if (connectTips != null && connectTips.getVisibility() != View.GONE) {
			connectTips.setVisibility(View.GONE);
		}
		if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
			setLoadingLayoutShow(true);
			startLoadingAnimation(loadingRound);
		}
	}
	private void startShare(String deviceIp, String deviceName) {
		shareManager.send(agreeShareDeviceInfoList);
	    showMessage(String.format(this.getString(R.string.agreement_accept), deviceName));
	}
	/**
	 * Each call makes a new Timer that runs the task at once and then every 1000 ms, with a
	 * 30-second window.
	 */
	private void startTimer() {
		Log.i(TAG,"timer");
		timer = new Timer();
		waitTime = 30;
		timer.schedule(new DeviceWaitTimerTask(this), 0, 1000);
	}
	final void stopRounding() {
		if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
			setLoadingLayoutShow(false);
			stopLoadingAnimation(loadingRound);
		}
	}	
	/**
	 * Does nothing to the timer when it is null. Setting waitTime to -1 closes the reply window
	 * for onDataTransfer and cannotQuit.
	 */
	final void stopTimer() {
		if (timer != null) {
		    timer.cancel();
		}
		shareManager.setShareWait(false);
		waitTime = -1;
	}
	
	/**
	 * Example: 3 sent, 2 accepted and 1 busy gives 3 == 3, so the window closes.
	 */
	private void stopTimerOnAllResponse() {
		if (sendNumber == (refuseNumber + shareNumber + busyNumber)) {
		    stopTimer();
		}
	}

    /**
     * Shows a transfer that was already running, in sending mode with the list locked. The refresh
     * click in onClick compares getShareTypeNumberReadState() with -1.
     */
    private void updateDeviceList(ArrayList<TransferTask> devices) {
    	deviceAdapter.addData(devices);
    	setButtonVisibility(false);
    	deviceAdapter.needReadShareTypeNumber(-1);
		deviceAdapter.setListViewClickable(false);
		setTransferingButtonState(false);
    }
    /**
     * Turns expandable mode off. If shareManager then reports it off, every row's arrow is reset.
     */
    final void updateExpandable() {
    	shareManager.setExpandable(false);
		if (!shareManager.expandable()) {
			deviceAdapter.initArrowStates(true);
		}
    }
    /**
     * On each row, every newly selected type is enabled or disabled to match the row's checked
     * flag, which onCheckBoxClick stores in retryable.
     */
    private void updateFileShare(ArrayList<Integer> shares) {
		Iterator<TransferTask> iterator = deviceAdapter.getData().iterator();
		while (iterator.hasNext()) {
			TransferTask deviceInfo = iterator.next();
			for (Integer i : shares) {
			     deviceInfo.getEnabledTypes().put(i, deviceInfo.isRetryable());			
			}
		}
	}
    private void updateShareTypelist(ArrayList<Integer> shareTypelist) {	
		deviceAdapter.updateShareTypeList(shareTypelist);
	}
    
    /**
     * Sets wifiManager, so openAP and refreshDevices depend on this running first. With no Wi-Fi
     * link, no transfer and no hotspot, Wi-Fi is turned on only if it was off, and enableNetwork
     * records that. The handler and receiver registered here are released in onDestroy.
     */
    private void updateView() {
    	timeHandler = new TimeHandler(new Handler(), new WifiSsidTimerTask(this));
		Log.i(TAG,"regHandlerSender: "+shareContent);
		NeighbourListener.setHandlerSender(handler, shareContent);
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		if (!NetUtil.isConnected(this, NetUtil.NET_TYPE_WIFI)
				&& !shareManager.transfering() && !ReflectUtil.isWifiApEnabled(wifiManager)) {
			if (!wifiManager.isWifiEnabled()) {
				enableNetwork = true;
				ReflectUtil.setWifiEnabled(wifiManager);
			}
			setConnectTips(true, this.getString(R.string.join_group));
		}
		wifiStateReceiver = new WiFiStateReceiver();
		wifiStateReceiver.registerReceiver(this.getApplicationContext(), this);
    }
 
	@Override
	public void onCheckBoxClick(int index, View view) {

	}
 
	/**
	 * Checking a row resets its state to 1 and its per-type indexes, and retryable keeps the
	 * checked flag. In expandable mode the other arrows are reset. This row's arrow flips when it
	 * is being unchecked or its flag is already set.
	 */
	public void onCheckBoxClick(int index, View view , View convertView) {
			boolean isChecked = getCheckBoxInstance(view).isChecked();
			TransferTask deviceInfo = deviceAdapter.getItem(index);
			if (isChecked) {
				initDeviceInfoState(deviceInfo);
			}
			deviceInfo.setRetryable(isChecked);
			if(shareManager.expandable()){
				foldingShareItems(index);
				if (!isChecked || deviceInfo.isResumable()) {
					deviceInfo.setResumable(!deviceInfo.isResumable());
					Log.e("msg","checkbox: setArrowFolded " + !deviceInfo.isResumable() + "ip: " + deviceInfo.getContent().toString());
					updateAdapterArrow(convertView,index,deviceAdapter);
				}
			}
			deviceAdapter.setShareMainCheckState(deviceInfo);
			notifyDataSetChanged();
			updateButtonState();
	}
 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_device_back: {
			// The back button is blocked under the same rule as the back key.
			if (cannotQuit()) {
				return;
			}
			this.finish();
			break;
		}
		case R.id.hidden_title_selected_items: {
			popupWindow=MediaFunction.showPopupWindow(this, view, deviceAdapter.isAllChecked(),this);
			// falls through to the refresh handling
		}
		case R.id.share_device_refresh: {
			// Refresh acts only when the read state is -1 or the list is empty. It returns the
			// screen to idle before searching again.
			if (-1 == deviceAdapter.getShareTypeNumberReadState() || deviceAdapter.getCount() <= 0 ) {
				deviceAdapter.setListViewClickable(true);
				setButtonVisibility(true);
				Log.i("devices", "updateButtonState(false) R.id.share_device_refresh");
				updateButtonState(false);
				refreshDevices();
		    }
			break;
		}
		case R.id.share_device_history: {
			Intent intent =new Intent(this,ShareHistoryActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.share_device_connect_to_ap: {
			openAP();
			break;
		}
		case R.id.share_device_change_net: {
			List<String> list = getAllAppPackageNames();
			// Opens that app's action when its package is installed, and otherwise the system
			// Wi-Fi settings.
			if (list.contains("zte.com.wilink")) {
				Intent intentWilink = new Intent("zte.com.wilink");
				startActivity(intentWilink);
			 }
			else {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
			break;
		}
		case R.id.equipment_send: {
			// In mode 1, send first opens resource selection. The request goes out from
			// onActivityResult, because the request code equals shareContent, 1.
			if (shareContent == 1) {
				startActivityForResult(new Intent(this,ResourceSelectActivity.class), shareContent);
				return;
			}
				List<Integer> chectOptions = deviceAdapter.getCheckedOptions();
				// With no files chosen, the checked rows are reset and a toast shows instead of a
				// request.
				if (isShareDataEmpty())  {
					for (Integer i : chectOptions) {
						TransferTask deviceInfo = deviceAdapter.getItem(i);
						initDeviceInfoCheckedState(deviceInfo);    
					}
					notifyDataSetChanged();
					Toast.makeText(this, this.getString(R.string.ftp_toast_resource), Toast.LENGTH_SHORT).show();
					
				} else {
					sendShareRequest(chectOptions);
					Log.e("msg","afterSend: notifyDataSetChanged");
				}
				break;
		}
		case R.id.equipment_cancel: {
			String str = cancelBtn.getText().toString();
			// The label set by updateButtonState(boolean) decides what happens: the back label
			// closes the screen, and the cancel label unchecks all devices and cancels.
			if (str.equalsIgnoreCase(this.getString(R.string.media_back))) {
				this.finish();
			}
			else if (str.equalsIgnoreCase(this.getString(R.string.media_cancel))) {
				deviceAdapter.initDeviceInfoList();
				Log.i("devices", "updateButtonState(false) R.id.equipment_cancel 0");
				updateButtonState(false);
				updateExpandable();
			    deviceAdapter.setListViewClickable(true);
				deviceAdapter.initDeviceInfoList();
				setTransferingButtonState(true);
				nbShareManagerOnCancel();
			}
			break;
		}
		case R.id.equipment_send_cancel: {
			onCancelSending();
			break;
		}
		}
	}
 
	
	/**
	 * The order matters: shareManager is needed by initView, the adapter by nbShareManagerAction,
	 * and wifiManager comes from updateView before requestData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_device);
		new DeviceBase();
		startService(new Intent(this,NetworkService.class));
		setShareType();
		initView();
		nbShareManagerAction();
		updateView();
		shareManager.requestData();
	}
 
	/**
	 * The handler is unregistered first so that no more messages reach this screen. Wi-Fi and the
	 * hotspot are turned off only when this screen turned networking on and nothing is sending or
	 * receiving.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG,"unregHandlerSender: "+shareContent);
		NeighbourListener.setHandlerSender(null, shareContent);
		nbShareManagerBeforeExit();
		if (timeHandler != null) {
			timeHandler.stop();
			timeHandler = null;
		}
		if (enableNetwork && !shareManager.transfering()&& !shareManager.receiving()) {
			int state = wifiManager.getWifiState();
			if (state == WifiManager.WIFI_STATE_ENABLING 
					|| state == WifiManager.WIFI_STATE_ENABLED) {
				wifiManager.setWifiEnabled(false);
			}
			ReflectUtil.setWifiApDisabled(wifiManager, userApconfig, "GalreVanAP");
		}
		if (wifiStateReceiver != null) {
			wifiStateReceiver.unregisterReceiver(this.getApplicationContext());
			wifiStateReceiver = null;
		}
		super.onDestroy();
	}
 
	@Override
	public void onDelete() {
 
	}
 
	@Override
	public void onDelete(int index) {
 
	}
 
	@Override
	public void onDetail(int index) {
 
	}
 
	/**
	 * Taps fold or unfold rows only in expandable mode, and only on the device list.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position) {
		if(shareManager.expandable()){
		switch (adapter.getId()) {
		case EQUIPMENT_LISTVIEW:
			foldingShareItems(position);
			updateAdapterArrow(view,position,deviceAdapter);
			break;
 
		default:
			break;
		}
		}
	}
 
	@Override
	public void onItemLongClick(AdapterView<?> adapter, View view, int position) {
 
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while cannotQuit holds; otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && cannotQuit()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
 
	@Override
	public void onPage(int index) {
 
	}
 
	@Override
	public void onShare(int index) {
 
	}
 
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("tag", "onStart");
	}
 
	@Override
	public void onTextClick(int index) {
 
	}
 
	public void addShareType(int shareType) {
	}
 
	public int getShareTypeCount(int shareType) {
		return shareManager.getShareTypeCount(shareType);
	}
	
	/**
	 * Keeps shareManager's type order. Example: types [7,9] and a device with {7:true, 9:false}
	 * give [7]. Types missing from the device's map are left out.
	 */
	public ArrayList<Integer> getSharelist(TransferTask conected) {
		ArrayList<Integer> shares = new ArrayList<Integer>();
		Iterator<Integer> iterator = shareManager.getShareTypelist().iterator();
		while (iterator.hasNext()) {
			Integer i = iterator.next();
			Log.i("data", "sm.getShareTypelist()---->"+shareManager.getShareTypelist());
			Log.i("data", "shares---->"+conected.getEnabledTypes().toString());
			if (conected.getEnabledTypes().containsKey(i) && conected.getEnabledTypes().get(i)) {
				shares.add(i);
			}
		}
		Log.i("data", "shares"+shares.toString());
		return shares;
	}

	/**
	 * Cancels the whole send only when isEmpty is true.
	 */
	public void cancelShareType(int shareType, boolean isEmpty) {
		if (isEmpty) {
			nbShareManagerOnCancel();
		}
	}
 
	/**
	 * Resets all arrows only when the tapped row's IP differs from the currently unfolded one.
	 * Tapping the same row again does nothing here.
	 */
	public void foldingShareItems(int position) {
		TransferTask tempInfo = deviceAdapter.getItem(position);
		String currentIp = tempInfo.getContent().toString();
		if (isFoldedIPChange(currentIp)) {
			deviceAdapter.initArrowStates(true);
			Log.e("msg","foldingShareItems: notifyDataSetChanged " + currentIp);
			notifyDataSetChanged();
		}
	}
	
	public  void foldingShareItems(TransferTask info) {
		String currentIp = info.getContent().toString();
		if (isFoldedIPChange(currentIp)) {
			deviceAdapter.initArrowStates(true);
			Log.e("msg","foldingShareItems: notifyDataSetChanged");
			notifyDataSetChanged();
		}
	}
	
	/**
	 * If listing fails, the exception is printed and the names collected so far are returned,
	 * possibly none.
	 */
	public List<String> getAllAppPackageNames() {
		List<String> listPackagesNames = new ArrayList<String>();
		try {
			PackageManager packageManager = this.getApplicationContext().getPackageManager();
			List<PackageInfo> list = packageManager.getInstalledPackages(0);
			for (PackageInfo info : list) {
				listPackagesNames.add(info.packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listPackagesNames;
	}
	
	public int getWaitTime() {
		return waitTime;
	}
	
	/**
	 * Unchecks the row and replaces its enabled types with a fresh TransferTask's default map.
	 */
	public void initDeviceInfoCheckedState(TransferTask info) {
		info.setRetryable(false);
		info.setEnabledTypes(new TransferTask().getEnabledTypes());
	}
	
	/**
	 * Sets state 1, logged as idle, and fresh per-type indexes.
	 */
	public void initDeviceInfoState(TransferTask info) {
		Log.d("mark", "initDeviceInfoState::DEVICE_STATE_IDLE");
		info.setThreadCount(1);
		info.setIndexByType(new TransferTask().getIndexByType());
	}
	
	/**
	 * Compares IPs ignoring case.
	 */
	public boolean isFoldedIPChange(String currentShareIP) {
		Log.e("msg","getCurrentUnflodArrowIp: " + deviceAdapter.getCurrentUnflodArrowIp());
		return !deviceAdapter.getCurrentUnflodArrowIp().equalsIgnoreCase(currentShareIP);
	}
	/**
	 * Reports true while shareManager has not been created yet.
	 */
	public boolean isSupportMultiTransfer() {
		return shareManager == null ? true : shareManager.isSupportMultiTransfer();
	}
	
	/**
	 * Acts only on request code 1 with data, which is the mode-1 resource selection; resultCode is
	 * not checked. The files are recorded, matched to each row and given chunk size 2121 before
	 * requests go to the checked rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && data != null) {
			ArrayList<Integer> shares = onShareContentCome(data);
			updateFileShare(shares);
			updateShareTypelist(shares);
			shareManager.requestData();
			HashMap<Integer, ArrayList<String>> fileShareMap = getFileShareMap(data);
			shareManager.setExpandable(data.getBooleanExtra("expandable", false));
			for (TransferTask deviceInfo : deviceAdapter.getData()) {
				deviceInfo.setFilesByType(fileShareMap);
			    deviceInfo.setChunkSize(2121);
			}
			sendShareRequest(deviceAdapter.getCheckedOptions());
		}
	}
	/**
	 * Shows the hotspot SSID, or an empty string when it is null. The list is searched again
	 * unless a transfer is running, and enablingAp is cleared.
	 */
	@Override
	public void onWiFiAPEnabled() {
		WifiConfiguration config = ReflectUtil.getWifiApConfiguration(wifiManager);
		String ssid = config.SSID;
		ssid = ssid == null ? "" : ssid;
		wifi_status.setText(ssid);
		wifi_image.setImageResource(R.drawable.wifi_status);
		openAp.setText(this.getString(R.string.disable_ap));
		setConnectTips(true, String.format(this.getString(R.string.galrevan_ap_tips), ssid));
		if (!shareManager.transfering()) {
	        refreshDevices();
		}
		enablingAp = false;
	}
	
	@Override
	public void onWiFiConnected(String ssid) {
		wifi_status.setText(ssid);
		wifi_image.setImageResource(R.drawable.wifi_status);
		openAp.setText(this.getString(R.string.enable_ap));
		setConnectTips(false, null);
		if (!shareManager.transfering()) {
	        refreshDevices();
		}
	}
	
	@Override
	public void onWiFiDisable() {
		wifi_status.setText(this.getString(R.string.wifi_disabled));
		wifi_image.setImageResource(R.drawable.wifi_status_disabled);
		openAp.setText(this.getString(R.string.enable_ap));
		if (!enablingAp) {
			setConnectTips(true, this.getString(R.string.join_group));
		}
		enablingAp = false;
		if (deviceAdapter.isAllDeviceIdle()) {
			deviceAdapter.addData(new ArrayList<TransferTask>());
		}
	}
	
	@Override
	public void onWiFiDisconnected() {
		wifi_status.setText(this.getString(R.string.wifi_none));
		wifi_image.setImageResource(R.drawable.wifi_status_none);
		openAp.setText(this.getString(R.string.enable_ap));
		if (!enablingAp) {
			setConnectTips(true, this.getString(R.string.join_group));
		}
		if (deviceAdapter.isAllDeviceIdle()) {
			deviceAdapter.addData(new ArrayList<TransferTask>());
		}
	}
	
	/**
	 * Does nothing without Wi-Fi or a hotspot. In hotspot mode the known IPs are read before the
	 * list is emptied, because they are the only targets. Otherwise a discovery broadcast goes out
	 * and the SSID timer and spinner start.
	 */
	void refreshDevices() {
		if (NetUtil.isConnected(this, NetUtil.NET_TYPE_WIFI) || ReflectUtil.isWifiApEnabled(wifiManager)) {
			ArrayList<String> hosts = null;
			boolean apEnabled = ReflectUtil.isWifiApEnabled(wifiManager);
			Log.e("dataAp","apEnabled: " + apEnabled);
			if (apEnabled) {
				hosts = deviceAdapter.getAllDeviceIP();
			}
	        deviceAdapter.addData(new ArrayList<TransferTask>());
	        NeighbourSender sender = new NeighbourSender(this);
	        if (apEnabled) {
	        	sender.sendToNeighbours(hosts, shareContent);
	        }
	        else {
	        	if (timeHandler != null) {
	        		timeHandler.start(5000L);
	        	}
	        	sender.sendDiscovery(shareContent);
	        	startRounding();
	        }
		}
	}
	
	/**
	 * Clears the row's checks, folds it in expandable mode, and folds every other row.
	 */
	public void setDeviceStateOnTransferOver(TransferTask info) {
		initDeviceInfoCheckedState(info);
		setListViewItemFolded(info);
		foldOtherDevices(info.getContent().toString());
	}

	/**
	 * For mode 0, a text/x-vcard ACTION_SEND intent that has a stream URI keeps that URI as
	 * serviceData and shows it in a toast.
	 */
	void setShareType() {
		Intent intent = getIntent();
		if (intent != null) {
			shareContent = intent.getIntExtra("shareContent", 0);
			if (shareContent == -1) {
				shareManager = new TcpShare(this, handler);
				shareManager.setExpandable(true);
			}
			else if (shareContent == 1) {
				shareManager = new FtpShare(this, handler);
			}
			if (shareContent == 0) {
				shareManager = new TcpSingleShare(this, handler);
				String action = intent.getAction();
				String type = intent.getType();
				if (Intent.ACTION_SEND.equals(action) && type != null) {
					if(type.equals("text/x-vcard") ){
					   Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM); 
					   if ( fileUri != null) { 
					       serviceData = fileUri.toString();
						   Toast.makeText(this, "vcard fileUri: " + fileUri, Toast.LENGTH_SHORT).show();
					   } 
					}else if(type.startsWith("text/x-vcalendar")){
						
					}
				}
			
			}
		}
	}
	/**
	 * Sorts the list in place with DeviceInfoComparator. Exceptions are printed, and the same list
	 * is returned.
	 */
	public List<TransferTask> sortDevices(List<TransferTask> list) {
		try {
			if (!list.isEmpty()) {
				Collections.sort(list, new DeviceInfoComparator(this));	
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Posting runs the animation on the view's UI thread after pending layout.
	 */
	public void startLoadingAnimation(ImageView imageView) {
		imageView.post(new StartAnimationRunnable(this,imageView));
	}
	public void stopLoadingAnimation(ImageView imageView){
		imageView.post(new StopAnimationRunnable(this,imageView));
	}
	/**
	 * The arrow's current visibility decides the direction. A hidden arrow is shown, and the
	 * adapter is told to unfold.
	 */
	public void updateAdapterArrow(View view,int position,DeviceAdapter adapter){
		ImageView arrow=(ImageView) view.findViewById(R.id.share_device_pull_more_arrow);
		LinearLayout ll=(LinearLayout) view.findViewById(R.id.share_device_equip_download_ll);
		if(arrow.getVisibility()==View.GONE){
			arrow.setVisibility(View.VISIBLE);
			ll.startAnimation(SetAnimation.setMediaAdapterVisiable(ll));
			adapter.updateArrow(position,false);
		}else{
			arrow.setVisibility(View.GONE);
			ll.startAnimation(SetAnimation.setMediaAdapterGone(ll));
			adapter.updateArrow(position,true);
		}
	}
	/**
	 * With a checked row, the send row comes back only if the sending row is showing. With none
	 * checked, the screen goes fully idle.
	 */
	public void updateButtonOnParterCancel() {
		if (deviceAdapter.ifHasCheckBoxChecked()) {
	      	   if (cancelAfterSendLayout.getVisibility() == View.VISIBLE) {
		     			setButtonVisibility(true);
		     			updateButtonState(true);
	      	   }
			}
			else {
				setButtonVisibility(true);
				Log.i("devices", "updateButtonState(false) updateButtonOnParterCancel");
				updateButtonState(false);
			}
	}

	/**
	 * A checked row while the sending row is showing keeps the sending layout, with send disabled.
	 * A checked row while idle enables send. With no row checked, send is disabled.
	 */
	public void updateButtonState() {
		if (deviceAdapter.ifHasCheckBoxChecked()) {
		   if (cancelAfterSendLayout.getVisibility() == View.VISIBLE) {
				setButtonVisibility(false);
			    Log.i("devices", "updateButtonState(false) updateButtonState 0");
			    updateButtonState(false);
		   }else{
			   setButtonVisibility(true);
			   updateButtonState(true);
		   }
		}
		else {
			setButtonVisibility(true);
			Log.i("devices", "updateButtonState(false) updateButtonState 1");
			updateButtonState(false);
		}
	}
	
	/**
	 * The cancel label set here is what onClick reads to choose between closing and cancelling.
	 */
	public void updateButtonState(boolean canClick) {
		if (canClick) {
			sendBtn.setClickable(true);
			sendBtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bt_conect));
			cancelBtn.setText(this.getString(R.string.media_cancel));
		}
		else {
			sendBtn.setClickable(false);
			sendBtn.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			cancelBtn.setText(this.getString(R.string.media_back));
		}
	}
	
	/**
	 * Controls are restored only if no transfer started during the window.
	 */
	public void updateButtonTimeout() {
		if (!shareManager.transfering()) {
			Log.d("mark", "updateButtonTimeout");
	    	setButtonVisibility(true);
	    	Log.i("devices", "updateButtonState(false) updateButtonTimeout");
	    	updateButtonState(false);
			setTransferingButtonState(true);
			updateExpandable();
			deviceAdapter.setListViewClickable(true);
		}
	}
}
