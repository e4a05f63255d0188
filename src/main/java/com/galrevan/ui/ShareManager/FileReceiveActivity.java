/*
 * Shows a share offer from a neighbouring device, lets the user accept or refuse it before a
 * countdown runs out, and then follows the receive progress. onCreate reads the sender's IP, name,
 * notify time and share type from the launching intent and builds the FileItem list from JSON held
 * by the FileTransferManager singleton. showView either resumes a transfer that the manager still
 * holds or starts the countdown. Accepting starts ShareFileThread and sends packet 102 with the
 * save directory; refusing sends packet 102 with a refusal flag and finishes. Later status arrives
 * through FileReceiveHandler into allListUpdate and the status methods, which mark items and clear
 * the manager's shared lists when the transfer ends or fails.
 */
package com.galrevan.ui.ShareManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.transfer.FileItem;
import com.galrevan.ui.ShareManager.history.HistoryInfo;
import com.galrevan.common.transfer.FileTransferManager;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ftp.FtpServerService;
import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.MediaManager.Common;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.market.utils.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************************************
接收文件功能
*****************************************************************************************/
public class FileReceiveActivity extends MediaBaseActivity {
	private FrameLayout title;
	ReceiveMediaAdapter receiveAdapter;
	private ListView receiveListView;
	private RelativeLayout receiveLayout;
	private TextView cancelBtn;
	private TextView ensureBtn;
	private static final String TAG = "ReceiveMedia";
	private View bottomLayout;
	private Timer timer;
	/**
	 * Sender address; the value kept in the manager's current path overrides it at the end of
	 * onCreate.
	 */
	String targetIP = "";
	/**
	 * Static, so the sender name is shared by every instance of this activity.
	 */
	static String targetName = "";
	int shareType = 1;
	ArrayList<FileItem> dataList;
	/**
	 * Stays -1 when the intent gives no notify time, and outOfTimerSetting then grants the full
	 * wait.
	 */
	long notifyTime = -1;
	boolean isStartReceive = false;
	TextView timeCountTextView;
	/**
	 * Set once the exit path has started, so the error toast and the delayed quit are not
	 * repeated.
	 */
	boolean isExitUI = false;
	/**
	 * Milliseconds before quitRunnable runs; divided by 1000 it gives the seconds shown in the
	 * error toast.
	 */
	private final int EXIT_UI_TIME = 3000;
	private final int UPDATE_WAITING_TIME = 1;
	private final int RECEIVE_CONDITION = 2;
	private final int APP_STATUS_CHANGE = 3;
	private final int FTP_SERVER_ERR = 4;
	/**
	 * Seconds left on the countdown, set by startTimer and reset to -1 by stopTimer.
	 */
	int waitTime = -1;
	NeighbourDataPack localPackerDataPack = null;
	private FunctionFinish appManager = null;

	FileTransferManager ftmManager = null;

	// 使用媒体信息的最初大小
	int mediaInfoLastSize = 0;

	/**
	 * 更新等待超时界面
	 */
	final Handler handler = new FileReceiveHandler(this);

	// Receive updated Apk install message
	BroadcastReceiver appReceiver = new ApkInstallReceiver(this);

	/**
	 * Posted with EXIT_UI_TIME on error or cancel paths and removed again in onDestroy.
	 */
	Runnable quitRunnable = new QuitRunnable(this);

	/************************************************************** 生命周期部分 **************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.receive_layout);

		// Package added, removed and replaced broadcasts update rows for received APKs; the
		// receiver is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addDataScheme("package");
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		this.registerReceiver(appReceiver, intentFilter);

		localPackerDataPack = new NeighbourDataPack();
		appManager = new FunctionFinish(this);

		ftmManager = FileTransferManager.getInstance();
		Intent intent = this.getIntent();
		isExitUI = false;
		// Intent extras are read only when transferState is 0; any other launch relies on the
		// state already held by the manager.
		if (null != intent && 0 == intent.getIntExtra("transferState", -1)) {
			// 获取发送文件设备IP地址
			targetIP = intent.getStringExtra("DeviceIP");
			if (null != ftmManager) {
				// Keeps the sender IP in the singleton, so a re-created activity can read it back
				// below.
				ftmManager.setCurrentPath(targetIP);
			}
			// 获取发送文件设备名称
			targetName = intent.getStringExtra("DeviceName");
			// 获取文件共享通知时间
			notifyTime = intent.getLongExtra("NotifyTime", -1);
			// 获取文件共享类型
			shareType = intent.getIntExtra("ShareType", -1);
			// The item list is built from the manager's JSON only for share type 1.
			if (1 == shareType) {
				if (null != ftmManager) {
					ArrayList<JSONObject> fileShareJsonList = ftmManager.getJsonObjects();
					initDataList(targetIP, targetName, notifyTime, fileShareJsonList);
				}
			}
		}
		// Takes targetIP from the manager in every case, including launches that carried no
		// extras.
		if (null != ftmManager) {
			targetIP = ftmManager.getCurrentPath();
		}

		/*
		 * If the ProgressActivity is currently being handle, other types of
		 * notification messages are shielded.
		 */
		shareType = 1;
		Boolean isSharing = ftmManager.hasTransferItems();
		// shareType was set to 1 just above, so both branches register the handler with type 1.
		if (isSharing) {
			NeighbourListener.setHandlerReceiver(handler, 1);
		} else {
			NeighbourListener.setHandlerReceiver(handler, shareType);
		}

		// Initialize view
		initView();
		showView();

	}

	/**
	 * Show all access UI
	 */
	private void showView() {
		boolean res = ftmManager.hasTransferItems();
		Log.i(TAG, "-----showView---res----" + res);
		// Items still held by the manager mean a transfer is under way: statuses are recomputed
		// and only the cancel button is shown. Otherwise the accept countdown starts.
		if (res) {
			dataList = ftmManager.getTransferItems();
			for (int i = 0; i < dataList.size(); i++) {
				updateReceiveInfoStatus(i);
			}
			setButtonOnReceive();
		} else {
			outOfTimerSetting();
		}
		Log.i(TAG, "-----showView---dataList----" + (null != dataList ? dataList.size() : 0));
		if (null != dataList && 0 != dataList.size()) {
			// The adapter gets its own list object, so later changes to the size of dataList do
			// not change the adapter's list.
			ArrayList<FileItem> list = new ArrayList<FileItem>(dataList);
			receiveAdapter.addData(list);
		}
	}

	/**
	 * Processing interface of receiving file sharing applications
	 */
	private void initView() {
		title = (FrameLayout) findViewById(R.id.receive_title_layout);
		MediaFunction.initTitle(title, this, String.format(getString(R.string.received_from), targetName));
		receiveListView = MediaFunction.initListView(this, this, this, 0);
		receiveAdapter = new ReceiveMediaAdapter(this, this);
		receiveListView.setDividerHeight(0);
		receiveListView.setDivider(null);
		cancelBtn = (TextView) this.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);
		ensureBtn = (TextView) findViewById(R.id.ensure);
		ensureBtn.setOnClickListener(this);
		timeCountTextView = (TextView) this.findViewById(R.id.timeCountTextView);
		receiveLayout = (RelativeLayout) this.findViewById(R.id.receive_layout);
		LayoutParams layoutParms = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParms.addRule(RelativeLayout.BELOW, title.getId());
		layoutParms.addRule(RelativeLayout.ABOVE, timeCountTextView.getId());
		receiveLayout.addView(receiveListView, layoutParms);
		receiveListView.setAdapter(receiveAdapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galrevan.sync.conmpelete");
		bottomLayout = findViewById(R.id.bottomLayout);
	}

	/**
	 * Start a thread to deal with sharing files
	 */
	private void agreeShareRequest(int position) {
		// A position of -1 accepts every pending row (ensure button); any other value accepts one
		// row (from onTextClick).
		Log.i(TAG, "------------agreeShareRequest----------------");
		// Stops the countdown first, so it cannot expire while the accept is being processed.
		stopTimer();

		// Calculate the folder path of file storage
		String saveDirPath = "";
		// If the media directory cannot be created, the path stays empty and the else branch below
		// quits with a path error.
		File mediaDir = DirectoryManager.createMediaDirs(this);
		if (null != mediaDir) {
			saveDirPath = mediaDir.getAbsolutePath();
		}

		// The receiving thread starts before the acceptance packet is sent.
		ShareFileThread shareFileThread = new ShareFileThread(this);
		shareFileThread.start();

		// Tell the sender that the request is accepted, with the save directory
		NeighbourSender sender = new NeighbourSender(this);
		// "0" marks acceptance; refuseShareRequest sends "1" with an empty path.
		String sendContent = NeighbourDataPack.packReceiveData("0", saveDirPath);
		sender.sendPacket(102, shareType, targetIP, sendContent);

		if (null != saveDirPath && saveDirPath.length() > 0) {
			if (-1 == position) {
				for (int i = 0; i < dataList.size(); i++) {
					// Only rows still at -255 move to -5, the status that updateReceiveInfoStatus
					// gives to a partly received file.
					if (-255 == dataList.get(i).getProgress().getStatus()) {
						dataList.get(i).getProgress().setStatus(-5);
						receiveAdapter.updatePercent(dataList);
					}
				}
			} else {
				dataList.get(position).getProgress().setStatus(-5);
			}

			if (null != ftmManager) {
				if (null != dataList) {
					// Writes the updated list back to the singleton, so showView can resume it if
					// the activity is re-created.
					ftmManager.setTransferItems(dataList);
				}
			}

		} else {
			delayExitUI(this, getString(R.string.file_path_error));
			this.handler.postDelayed(this.quitRunnable, EXIT_UI_TIME);
		}
	}

	/**
	 * Update UI for sharing files information
	 * 
	 * @param context
	 */
	final void delayExitUI(Context context, String msgString) {
		// The shared lists are cleared on every call; only the toast is limited to the first call
		// by isExitUI.
		ftmManager.setTransferItems((ArrayList<FileItem>) null);
		ftmManager.setJsonObjects((ArrayList<JSONObject>) null);

		if (!isExitUI) {
			isExitUI = true;
			// With EXIT_UI_TIME at 3000, the toast says the screen closes in 3 seconds.
			Toast.makeText(context,
					String.format(context.getString(R.string.share_error_info), msgString, EXIT_UI_TIME / 1000),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Update UI for sharing files information
	 * 
	 * @param receiveStatus
	 */
	final void allListUpdate(String receiveStatus) {
		try {
			// Only ServiceType 0 is handled; its Progress value selects finished (-3), other user
			// (-1) or error (-4).
			JSONObject jsonObject = new JSONObject(receiveStatus);
			int serviceType = jsonObject.getInt("ServiceType");
			if (0 == serviceType) {
				int progressValue = jsonObject.getInt("Progress");
				Log.i(TAG, "------------receiveStatus------" + progressValue);
				if (-3 == progressValue) {
					// Sync finished
					HistoryInfo.save(this, targetName, targetIP, HistoryInfo.RECEIVE_SUCCESS);
					// Every row gets progress -1 and status -3, whatever state it had before.
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).setProgress(-1);

						if (-3 != dataList.get(i).getProgress().getStatus()) {
							dataList.get(i).getProgress().setStatus(-3);
						}
					}

					receiveAdapter.updatePercent(dataList);
					setButtonCompleteReceive();

					// Clear FileTransferManager data
					ftmManager.setTransferItems((ArrayList<FileItem>) null);
					ftmManager.setJsonObjects((ArrayList<JSONObject>) null);

					Toast.makeText(this, getString(R.string.sync_complete), Toast.LENGTH_SHORT).show();

				} else if (-1 == progressValue) {
					delayExitUI(this, String.format(getString(R.string.share_other_user), "").trim());
				} else if (-4 == progressValue) {
					// An exception occurred
					delayExitUI(this, String.format(getString(R.string.share_unknown_err), "").trim());
					setButtonOnReceive();
					this.handler.postDelayed(this.quitRunnable, EXIT_UI_TIME);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If a user refuse the request then send a message to sender
	 */
	private void refuseShareRequest() {
		Log.i(TAG, "------------refuseShareRequest----------------");
		stopTimer();
		// user refused the share request from sender
		NeighbourSender sender = new NeighbourSender(this);
		// "1" tells the sender that the request was refused; no save path is needed.
		String sendContent = NeighbourDataPack.packReceiveData("1", "");
		sender.sendPacket(102, shareType, targetIP, sendContent);
		dataList.clear();
		finish();
	}

	final void outOfTimerSetting() {
		// The offer stays open 25 seconds from the notify time. For example, a notify 10,000 ms
		// ago gives tmpTime 10 and subTime 15.
		int subTime = 25;
		if (-1 != notifyTime) {
			long curTime = System.currentTimeMillis();
			long tmpTime = (curTime - notifyTime) / 1000;
			subTime = subTime - (int) tmpTime;
		}
		startTimer(subTime);
	}

	final void exitUIOnTimeOut() {
		Log.i(TAG, "-----exitUIOnTimeOut-------");
		stopTimer();
		finish();
	}

	private void startTimer(int time) {
		timer = new Timer();
		waitTime = time;
		WaitTimeUpdateTask waitTimeTask = new WaitTimeUpdateTask(this);
		// First run is immediate (delay 0), then once every 1000 ms.
		timer.schedule(waitTimeTask, 0, 1000);
	}

	private void stopTimer() {
		Log.i(TAG, "-----stopTimer-------");
		// The timer is null until startTimer has run, so the check lets this method be called at
		// any time, including from onDestroy.
		if (null != timer) {
			timer.cancel();
		}
		waitTime = -1;
		if (null != timeCountTextView) {
			timeCountTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only show cancel button when receiving files
	 */
	private void setButtonOnReceive() {
		ensureBtn.setVisibility(Button.GONE);
		cancelBtn.setText(getString(R.string.cancel));
	}

	/**
	 * Hide the buttons when all files are received
	 */
	private void setButtonCompleteReceive() {
		cancelBtn.setVisibility(Button.GONE);
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show accept and refuse buttons while waiting for the user
	 */
	final void setButtonOnWaitReceive() {
		ensureBtn.setVisibility(Button.VISIBLE);
		cancelBtn.setVisibility(Button.VISIBLE);
		timeCountTextView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		cancelBtn.setText(getString(R.string.refuse));
	}

	/************************************************************** Button响应方法 **************************************************************/

	@Override
	public void onClick(View view) {
		Log.i(TAG, "-------------------onClick activity---------");
		switch (view.getId()) {
		case R.id.ensure:
			agreeShareRequest(-1);
			setButtonOnReceive();
			break;
		case R.id.leftMenu:
			finish();
			break;
		// 按取消按钮后，读取相应显示内容
		case R.id.cancel:
			// The cancel button has two roles: its label, set by setButtonOnWaitReceive or
			// setButtonOnReceive, decides between refusing the offer and cancelling a running
			// transfer.
			String buttonText = cancelBtn.getText().toString();
			if (buttonText.equalsIgnoreCase(getString(R.string.refuse))) {
				refuseShareRequest();
			} else if (buttonText.equalsIgnoreCase(getString(R.string.cancel))) {
				cancelAllFileTransfer();
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cancel all file transfer
	 */
	private void cancelAllFileTransfer() {
		// isExitUI makes the cancel packet and the delayed quit happen at most once.
		if (!isExitUI) {
			isExitUI = true;
			this.handler.postDelayed(this.quitRunnable, EXIT_UI_TIME);
			Log.i(TAG, "------------cancelAllFileTransfer----------------");
			NeighbourSender sender = new NeighbourSender(this);
			// Send cancelShare() message to FTP client
			sender.sendPacket(3, shareType, targetIP, null);

			delayExitUI(this, String.format(getString(R.string.share_other_user), "").trim());
		}
	}

	/**
	 * Cancel data receive
	 */
	private void cancelDataReceive(FileItem receiveItem) {
		if (!isExitUI) {
			isExitUI = true;
			this.handler.postDelayed(this.quitRunnable, EXIT_UI_TIME);
			Log.i(TAG, "-------------cancelDataReceive---------------");
			NeighbourSender sender = new NeighbourSender(this);
			// Names the single item to stop by its type and device id.
			String sendContent = localPackerDataPack.packInterpetTransfer(receiveItem.getType(), receiveItem.getDeviceId());
			sender.sendPacket(3, shareType, targetIP, sendContent);

			delayExitUI(this, String.format(getString(R.string.share_other_user), "").trim());
		}
	}

	final void updateFileStateOnError() {
		// Every row that is not yet complete gets an error-time status; the shared lists are then
		// cleared so the failed batch is not resumed.
		for (int i = 0; i < dataList.size(); i++) {
			updateReceiveInfoStatusOnError(i);
		}

		ftmManager.setTransferItems((ArrayList<FileItem>) null);
		ftmManager.setJsonObjects((ArrayList<JSONObject>) null);
	}

	/**
	 * Show right receive state
	 * 
	 * @param fileNamePosition
	 */
	final void updateReceiveInfoStatus(int fileNamePosition) {
		// Rows already at -3 are left alone; the others are classified by comparing the offset
		// with the bytes received.
		if (-3 != dataList.get(fileNamePosition).getProgress().getStatus()) {
			long receiveBytesSize = dataList.get(fileNamePosition).getProgress().getReceived();
			long shareSize = dataList.get(fileNamePosition).getOffset();

			Log.i(TAG, "------------handleMessage---------- shareSize  receiveSize------" + shareSize + "   "
					+ receiveBytesSize);

			// Offset 500 and received 500 gives -3; received 0 gives -6 (a row the user can tap to
			// accept); received -1 gives an error exit; any other value, such as 200, gives -5.
			if (shareSize == receiveBytesSize) {
				dataList.get(fileNamePosition).getProgress().setStatus(-3);
			} else if (0 == receiveBytesSize) {
				dataList.get(fileNamePosition).getProgress().setStatus(-6);
			} else {
				if (-1 == receiveBytesSize) {
					dataList.get(fileNamePosition).getProgress().setStatus(-1);
					this.handler.postDelayed(this.quitRunnable, EXIT_UI_TIME);
					delayExitUI(FileReceiveActivity.this, getString(R.string.Other_app_occupied));
				} else {
					dataList.get(fileNamePosition).getProgress().setStatus(-5);
				}
			}
		}
	}

	/**
	 * Show right receive state
	 * 
	 * @param fileNamePosition
	 */
	private void updateReceiveInfoStatusOnError(int fileNamePosition) {
		if (-3 != dataList.get(fileNamePosition).getProgress().getStatus()) {
			long receiveBytesSize = dataList.get(fileNamePosition).getProgress().getReceived();
			long shareSize = dataList.get(fileNamePosition).getOffset();

			Log.i(TAG, "------------updateReceiveInfoStatusOnExceptioin----------" + shareSize + "   "
					+ receiveBytesSize);

			// A row counts as complete only if it received at least its offset and a nonzero
			// count; for example, offset 500 and received 0 gives -4.
			if (shareSize <= receiveBytesSize && 0 != receiveBytesSize) {
				// Some files receive complete
				dataList.get(fileNamePosition).getProgress().setStatus(-3);
			} else {
				dataList.get(fileNamePosition).getProgress().setStatus(-4);
			}
			// Progress is reset to -1 for each row that was not already complete.
			dataList.get(fileNamePosition).setProgress(-1);
		}
	}

	/**
	 * 启动ftp服务
	 */
	void startFtpServer() {
		Intent service = new Intent(this, FtpServerService.class);
		// Service type 0, with UTF-8 passed as the FTP encoding.
		service.putExtra("FtpServerService", 0); // 服务类型
		service.putExtra("ftp_encoding", "UTF-8");
		startService(service);
	}

	final void constructFileList(String savePath) {
		// Starts at mediaInfoLastSize, so only items appended by the last updateDataList have
		// their paths rewritten.
		for (int i = mediaInfoLastSize; i < dataList.size(); i++) {
			StringBuffer pathString = new StringBuffer();
			pathString.append(savePath);
			pathString.append(File.separator);
			Log.i(TAG, "------------dataList.get(i).getType(----------------" + dataList.get(i).getType());
			// Type codes 2, 7, 6, 8 and 9 match FtpShare's typeArray; any other code goes to
			// Others. For example, save path /s, type 7 and path a.jpg give /s/Picture/a.jpg.
			switch (dataList.get(i).getType()) {
			case 2:
				pathString.append("App");
				break;
			case 7:
				pathString.append("Picture");
				break;
			case 6:
				pathString.append("Music");
				break;
			case 8:
				pathString.append("Video");
				break;
			case 9:
				pathString.append("Document");
				break;
			default:
				pathString.append("Others");
				break;
			}
			String typeDirPath = pathString.toString();
			pathString.setLength(0);
			pathString.append(resolveInDirectory(typeDirPath, dataList.get(i).getPath()));
			Log.i(TAG, "------------pathBuffer----------------" + pathString.toString());
			dataList.get(i).setPath(pathString.toString());
		}
	}

	/**
	 * Joins a received file path to its type directory, keeping it inside that directory
	 */
	private static String resolveInDirectory(String dirPath, String relativePath) {
		if (null == relativePath) {
			return dirPath + File.separator + relativePath;
		}
		// Compares canonical paths, so a relative path that leaves the type directory through ".."
		// or symlinks is caught.
		File base = new File(dirPath);
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = new File(base, relativePath).getCanonicalPath();
			if (targetPath.startsWith(basePath + File.separator)) {
				return dirPath + File.separator + relativePath;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The fallback keeps only the last name component. For example, "../../x/f" becomes dir/f,
		// and a bare ".." becomes the directory itself.
		String name = new File(relativePath).getName();
		if (".".equals(name) || "..".equals(name)) {
			name = "";
		}
		return dirPath + File.separator + name;
	}

	final void updateDataList(String path, String savePath, Long notifyTime, ArrayList<JSONObject> fileShareJsonList) {
		// Records the old size before unpacking, so constructFileList and the loop below touch
		// only the new entries.
		mediaInfoLastSize = dataList.size();
		int count = dataList.size();
		localPackerDataPack.unpackFileShare(fileShareJsonList, dataList);
		for (int i = count; i < dataList.size(); i++) {
			dataList.get(i).setDeviceIp(path);
			// The argument named savePath is stored as the item's device name.
			dataList.get(i).setDeviceName(savePath);
			dataList.get(i).setNotifyTime(notifyTime);
		}
	}

	/**
	 * Update receive data information
	 * 
	 * @param path
	 * @param savePath
	 * @param notifyTime
	 * @param fileShareJsonList
	 */
	private void initDataList(String path, String savePath, Long notifyTime, ArrayList<JSONObject> fileShareJsonList) {
		// Starts a new list, unlike updateDataList, which appends to the existing one.
		dataList = new ArrayList<FileItem>();
		localPackerDataPack.unpackFileShare(fileShareJsonList, dataList);
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).setDeviceIp(path);
			dataList.get(i).setDeviceName(savePath);
			dataList.get(i).setNotifyTime(notifyTime);
		}
	}

	/************************************************************** 重载部分 **************************************************************/

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2) {
	}

	@Override
	public void onItemLongClick(AdapterView<?> arg0, View arg1, int arg2) {
	}

	@Override
	public void onPage(int positon) {
	}

	@Override
	public void onDelete(int positon) {
	}

	@Override
	public void onShare(int positon) {
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void onDetail(int position) {
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		// Drops any pending delayed quit, so it cannot call finish after the activity is gone.
		handler.removeCallbacks(quitRunnable);
		// Detaches this handler so neighbour messages stop arriving at a destroyed activity.
		NeighbourListener.setHandlerReceiver(null, 1);
		this.unregisterReceiver(appReceiver);
		Log.e(TAG, "onDestroy---> ...");
		super.onDestroy();
	}

	@Override
	public void onTextClick(int position) {
		FileItem item = receiveAdapter.getItem(position);
		// Completed rows open their file. An APK that is already installed is launched by its
		// package name; otherwise it is installed.
		if (-3 == item.getProgress().getStatus()) {
			if (2 == item.getType()) {
				if (AppUtil.getApkInstallStatus(this, item.getPath())) {
					String packageString = AppUtil.getApkPackageName(this, item.getPath());
					appManager.openApps(packageString);
				} else {
					appManager.installApk(item.getPath());
				}
			} else if (2 != item.getType()) {
				Common.showFile(this, item.getPath());
			}
		} else {
			if (-5 == item.getProgress().getStatus()) {

			} else if (-6 == item.getProgress().getStatus()) {
				agreeShareRequest(position);
			}
		}
	}

	@Override
	public void onCheckBoxClick(int positon, View view) {
	}
}
