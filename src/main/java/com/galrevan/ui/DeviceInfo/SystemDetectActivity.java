/*
 * Drives a device "system check" screen with two lists: a list of system information rows in
 * myAdapter, and usage bars in progressBarAdapter that showDialog displays. onCreate calls
 * initView, which finds the views, creates the helper objects, loads the label strings and then
 * starts four worker threads. computeHardValue fills the text buffers and getHardWareRateInfo
 * turns them into bar rows; the load* methods add information rows; the update* methods later
 * rewrite existing bar rows by position. The battery receiver is registered in onStart and removed
 * in onStop, and its fields feed every battery text.
 */
package com.galrevan.ui.DeviceInfo;

import com.galrevan.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SystemDetectActivity extends Activity {

	public static final int UPDATE = 0;
	public static final int SYSTEM_INFO_FLAG = 1;
	public static final int HARDWARE_FLAG = 2;

	/**
	 * Row positions passed to progressBarAdapter.updateItem. RAM_INFO and SD_INFO are used by
	 * name; the CPU and ROM updates pass the same values, 0 and 2, as literals.
	 */
	private static final int CPU_INFO = 0;
	private static final int RAM_INFO = 1;
	private static final int ROM_INFO = 2;
	private static final int SD_INFO = 3;
	
	private static final int CAMERAINFO = 4;
	private static final int CAMERA_INFO = 3;
	private static final int BATTERY_INFO = 6;
	
	
	/**
	 * Label fields stay null until getString() runs in initView. A StringBuffer or StringBuilder
	 * append of a null String writes "null", so any text built before then shows that word.
	 */
	private String ramSizeStr;
	private String romSizeStr;
	private String noInnerSdStr;
	private String noSdcardStr;
	private String innerSdSizeStr;
	private String sdcardSizeStr;
	private String curCpuFreqStr;
	private String batteryVStr;
	private String batteryTStr;
	private String batteryTypeStr;
	private String batteryNStr;
	private String appStr;
	
	public ProgressDialog progressDialog = null;

	/**
	 * Usage values that the update*UsedRate methods push into progressBarAdapter. Each stays 0
	 * until it is assigned, so an update before then draws an empty bar.
	 */
	int newCpuRate = 0;
	int newRamUsedRate = 0;
	int newRomUsedRate = 0;
	int newInnerSdUsedTate = 0;
	int newSdcardUsedRate = 0;
	/**
	 * Set to false in onDestroy. The field is package-private, so the worker objects that receive
	 * this activity can read it.
	 */
	boolean isRunning = true;
	private String cpuFrequency = "";
	int newMemAppCount = 0;
	int newSdcardAppCount = 0;
	/**
	 * Its fields (BatteryN, BatteryV, BatteryT, status, technology and flag) are read directly by
	 * loadBatteryInfo, updateBatteryUsed and getBatteryInfo.
	 */
	BatteryBroadcast batteryBroadcast = new BatteryBroadcast(this);

	
	
	/**
	 * These buffers are only ever appended to and never cleared. Each further call of the
	 * load*Progress methods or getCpuUseRate therefore lengthens the text instead of replacing it.
	 */
	private StringBuffer ramSb = new StringBuffer();
	
	private StringBuffer cpuSb = new StringBuffer();
	
	private StringBuffer romSb = new StringBuffer();
	
	private StringBuffer innerSdSb = new StringBuffer();
	
	private StringBuffer sdcardSb = new StringBuffer();
	
	private StringBuffer batterySb = new StringBuffer();

	
	TextView logoInfo;
	TextView isRoot;
	TextView titleText;
	RelativeLayout back;
	String cameraMap;
	
	ListView systemList;//自定义list
	/**
	 * Rows for the system information list. updateBatteryUsed reaches myAdapter's row 6 by index,
	 * so the order in which load* methods add rows matters.
	 */
	ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	SystemDetectAdapter myAdapter = new SystemDetectAdapter(this, listData);
	
	MainSysInfo mainSysInfo;
	LoadMainInfo loadMainInfo;
	
	/**
	 * Bar rows backing progressBarAdapter. Rows are added by the get*UseRate methods and
	 * loadBatteryInfo, and updateItem changes them in place.
	 */
	ArrayList<HashMap<String, Object>> progressListData = new ArrayList<HashMap<String, Object>>();
	HardwareDetectAdapter progressBarAdapter = new HardwareDetectAdapter(this,progressListData);
	ProgressDialog hardLoadProgress;
	ProgressDialog hardLoadDialog;
	DataFormat dataFormat = new DataFormat();
	MyProgressBar myProgressBar;

	/**
	 * Created in initView, so it is null before then. computeHardValue and every get*UseRate
	 * method dereference it.
	 */
	ComputeUsedRate computeUsedRate;
	ImageAdjust imageAdjust = new ImageAdjust();// 计算图片大小改变比例

	MemAppCount memAppCount = new MemAppCount(this);
	
	private View.OnClickListener backListener = new ActivityFinishClickListener(this);

	Handler myHandler = new UsageUpdateHandler(this);
	Runnable hardwareInfo = new HardwareRateRunnable(this);
	Handler addCameraInfoHandler=new CameraInfoHandler(this);
	Handler updateBatteryHandler = new BatteryUpdateHandler(this);
	/**
	 * 计算硬件使用率值
	 */
	final void computeHardValue() {
		// The app counts come first because loadRomProgress and loadInnerSdcardProgress read
		// romAppCount and sdcardAppCount from memAppCount.
		memAppCount.getRomAndSdcardSoft();
		computeUsedRate.computeCpuRate();
		// The text buffers are filled here. getHardWareRateInfo only copies whatever they hold, so
		// it needs this method to run first for the rows to carry size text.
		loadRamProgress();
		loadRomProgress();
		loadInnerSdcardProgress();
		loadSdcardProgress();
	}

	

	/**
	 * 获取CPU使用率
	 */
	private void getCpuUseRate() {
		// loadCurCpuFreq also stores the frequency text under progressTitle "cpuRate". The line
		// appended to cpuSb here builds up across calls.
		cpuFrequency = loadCurCpuFreq();
		cpuSb.append(cpuFrequency);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("prohard_image", R.drawable.mainimage);
		map.put("prohardInfo", cpuSb.toString());
		map.put("progressBar", computeUsedRate.cpuRate);
		myAdapter.progressContent.put("proOneContent", computeUsedRate.cpuRate);
		myAdapter.notifyDataSetChanged();
		progressBarAdapter.addItem(map);

	}
	
	
	/**
	 * 获取硬件使用率信息
	 */
	final void getHardWareRateInfo() {

		// These calls add rows to progressBarAdapter in the order CPU, RAM, ROM, SD, battery, then
		// inner SD: the positions that the update* methods and HardwareDetectAdapter use (CPU_INFO
		// 0 ... SD_INFO 3, battery 4).
		getCpuUseRate();
		getRamUseRate();
		getRomUseRate();
		getSDCardUseRate();
		// When batteryBroadcast.batteryChangeFlag is false, loadBatteryInfo adds no row. The inner
		// SD row then takes position 4 instead.
		loadBatteryInfo();
		getInnerSDCardUseRate();
	}
	/**
	 * 获取内置存储卡的使用率
	 */
	private void getInnerSDCardUseRate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("prohard_image", R.drawable.mainimage);
		map.put("prohardInfo", innerSdSb.toString());
		map.put("progressBar", computeUsedRate.innerSdRate);
		myAdapter.progressContent.put("proFourContent",computeUsedRate.innerSdRate);
		myAdapter.notifyDataSetChanged();
		progressBarAdapter.addItem(map);

	}
	/**
	 * 获取内存的使用率
	 */
	private void getRamUseRate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("prohard_image", R.drawable.mainimage);
		map.put("prohardInfo",ramSb.toString());
		map.put("progressBar",computeUsedRate.ramUsedRate);
		// No notifyDataSetChanged follows, here or in getRomUseRate. These RAM and ROM values
		// reach the list when getSDCardUseRate notifies next.
		myAdapter.progressContent.put("proTwoContent",computeUsedRate.ramUsedRate);
		progressBarAdapter.addItem(map);

	}
	/**
	 * 获取ROM的使用率
	 */
	private void getRomUseRate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("prohard_image", R.drawable.mainimage);
		map.put("prohardInfo", romSb.toString());
		map.put("progressBar", computeUsedRate.romUsedRate);
		myAdapter.progressContent.put("proThreeContent",computeUsedRate.romUsedRate);
		progressBarAdapter.addItem(map);

	}
	/**
	 * 获取扩展SD卡的使用率
	 */
	private void getSDCardUseRate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("prohard_image", R.drawable.mainimage);
		map.put("prohardInfo",sdcardSb.toString());
		map.put("progressBar",computeUsedRate.sdCardRate);
		myAdapter.progressContent.put("proFiveContent",computeUsedRate.sdCardRate);
		myAdapter.notifyDataSetChanged();
		progressBarAdapter.addItem(map);

	}

	/**
	 * Fills the label fields used by every text builder. initView runs it before the loader
	 * threads start.
	 */
	private void getString() {
		// Calls with an int argument resolve to Activity.getString(int), not to this no-argument
		// method, so there is no recursion.
		ramSizeStr = getString(R.string.ram_size_str);
		romSizeStr = getString(R.string.rom_size_str);
		noInnerSdStr = getString(R.string.no_inner_sd_str);
		noSdcardStr = getString(R.string.no_sdcard_str);
		innerSdSizeStr = getString(R.string.inner_sd_card_size);
		sdcardSizeStr = getString(R.string.sdcard_size);
		curCpuFreqStr = getString(R.string.cur_cpu_freq_str);
		batteryVStr = getString(R.string.battery_v_str);
		batteryTStr = getString(R.string.battery_t_str);
		batteryTypeStr = getString(R.string.battery_type_str);
		batteryNStr = getString(R.string.battery_n_str);
		appStr = getString(R.string.am_app_count);

	}
	
	
   private void initPhoneData(){
		// The four threads run at the same time. Starting them in this order does not fix the
		// order in which their work finishes.
		new BatteryInfoThread(this).start();
	   new LoadAllInfoThread(this).start();
		new HardwareInfoThread(this).start();
		new UsageMonitorThread(this).start();
	}
	
	private void initView() {
		
		// logoInfo is looked up inside the root_logo view rather than from the whole layout.
		logoInfo= (TextView) findViewById(R.id.root_logo).findViewById(R.id.logoInfo);
		isRoot = (TextView) findViewById(R.id.root_info);
		back =(RelativeLayout) findViewById(R.id.backL);//返回键初始化
		back.setOnClickListener(backListener);
		titleText=(TextView) findViewById(R.id.title_Info);
		titleText.setText(getString(R.string.system_check_str));
		
		
		// The helpers and the labels are set before initPhoneData starts the threads.
		// computeHardValue and the text builders dereference computeUsedRate, loadMainInfo and the
		// label fields.
		computeUsedRate = new ComputeUsedRate(this);
		mainSysInfo=new MainSysInfo(this);
		loadMainInfo=new LoadMainInfo(this);
		getString();
		initPhoneData();
		
	}

	/**
	 * 加载手机电量信息
	 */
	private void loadBatteryInfo() {
		int newBatteryPower = batteryBroadcast.BatteryN;
		int newBatteryTemp = batteryBroadcast.BatteryV;
		// BatteryT is scaled by 0.1 and formatted with "#0.00". For example, 312 becomes 31.2 and
		// shows as "31.20", and 5 shows as "0.50".
		double temp = batteryBroadcast.BatteryT * 0.1;
		String newStatus = batteryBroadcast.BatteryStatus;
		String newTemp = batteryBroadcast.BatteryTemp;
		String technology=batteryBroadcast.technology;
		
		String tempV = getString(R.string.temp_v);
		DecimalFormat df = new DecimalFormat("#0.00");
		String dtemp = df.format(temp);

		// Builds five lines joined by "\n": voltage in mv, temperature, technology, level with
		// status after "%---", then the temp_v label with BatteryTemp. The batterySb field keeps
		// growing on each call.
		batterySb
				.append(batteryVStr).append(newBatteryTemp).append(" mv")
				.append("\n").append(batteryTStr).append(dtemp)
				.append(getString(R.string.temp_unit)).append("\n")
				.append(batteryTypeStr)
				.append(technology).append("\n")
				.append(batteryNStr).append(newBatteryPower).append("%---")
				.append(newStatus).append("\n")
				.append(tempV).append(newTemp);
		// The row is added only after the receiver has flagged a change, so on a device with no
		// battery broadcast yet the bar list has no battery entry.
		if (batteryBroadcast.batteryChangeFlag) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("prohard_image", R.drawable.main_info_battery);
			map.put("prohardInfo", batterySb.toString());
			map.put("progressBar", newBatteryPower);
			progressBarAdapter.addItem(map);

		}

	}
	
	
	/**
	 * 加载手机蓝牙信息
	 */
	
	final void loadBluetoothInfo(){
		HashMap<String, Object> map=loadMainInfo.getBluetoothInfo(this);
		myAdapter.addItem(map);
	}
	/**
	 * 加载摄像头信息
	 */
	final void loadCameraInfo(){
		// The camera text is only stored in cameraMap here; no row is added to either adapter.
		cameraMap = loadMainInfo.getCameraInfo(this);
		
	}
	
	// 加载摄像头通用信息
		final void loadCameraInitInfo() {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Adds a camera row with fixed resource text, independent of loadCameraInfo.
			String camaraStr = getResources().getString(R.string.camera_info);
			map.put("system_image", R.drawable.main_info_camera);
			map.put("systemInfo", camaraStr);
			map.put("systemInfoTitle", getResources().getString(R.string.camera));
			myAdapter.addItem(map);
	   }



		/**
		 * 加载CPU详细信息
		 */
		final void loadCpuInfo() {
			loadMainInfo.loadCpuInfo();
			// cpuMap is read only after loadMainInfo.loadCpuInfo() has run on the line above, so
			// the row carries the freshly loaded values.
			HashMap<String, Object> map = loadMainInfo.cpuMap;
			myAdapter.addItem(map);
		}
		
		/**
		 * 加载cpu当前频率
		 */
		private String loadCurCpuFreq() {
			// getCurCpuFreq must run first so that curCpuFreq is current. The local cpuSb shadows
			// the field; for 1200 the text is the label followed by "1200Mhz".
			mainSysInfo.getCurCpuFreq();
			long curCpuFreq = mainSysInfo.curCpuFreq;

			StringBuffer cpuSb = new StringBuffer();
			cpuSb.append(curCpuFreqStr).append(curCpuFreq);
			cpuSb.append("Mhz");
			myAdapter.progressTitle.put("cpuRate", cpuSb.toString());
			return cpuSb.toString();

		}
		
		

		/**
		 * 加载内置存储卡的进度信息
		 */
		private void loadInnerSdcardProgress() {

			computeUsedRate.computeInnerSdcard();

			String innerTotalSize = computeUsedRate.innerSdTotalSize;

			// A null total size means no inner card was found, and the row shows noInnerSdStr
			// alone. Otherwise the text gets size, app label and memAppCount.sdcardAppCount.
			if (innerTotalSize == null) {

				innerSdSb.append(noInnerSdStr);

			} else {
				int count = memAppCount.sdcardAppCount;
				innerSdSb.append(innerSdSizeStr).append(innerTotalSize)
						.append(appStr).append(count);

			}

		}
		
		/**
		 * 加载Rom和Sd内存卡
		 */
		final void loadMemAndSdInfo() {

			loadMainInfo.loadMemAndSdInfo();

			// memMap is read after loadMainInfo.loadMemAndSdInfo() fills it. The four
			// progressTitle entries give the bar titles for RAM, ROM, inner SD and SD.
			HashMap<String, Object> map = loadMainInfo.memMap;
			myAdapter.addItem(map);
			myAdapter.progressTitle.put("ramInfo", loadMainInfo.loadRamInfo());
			myAdapter.progressTitle.put("romInfo", loadMainInfo.loadRomInfo());
			myAdapter.progressTitle.put("innerSdInfo",
					loadMainInfo.loadInnerSdInfo());
			myAdapter.progressTitle.put("sdInfo", loadMainInfo.loadSdInfo());
		}
		
		/**
		 * 加载手机生产信息
		 */
		final void loadProduceInfo() {
			loadMainInfo.loadProduceInfo();
			String text = (String) loadMainInfo.productMap.get("systemInfo");
			// The logo text is passed as message code 1 with a "logo_text" Bundle entry, so the
			// TextView update runs on updateLogoTextHandler's thread rather than on the caller's.
			Message msg = updateLogoTextHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("logo_text", text);
			msg.setData(data);
			msg.sendToTarget();
		}
		
		/**
		 * Field initialisers run during construction, so this handler exists before
		 * loadProduceInfo can be called, even though it is declared below other members.
		 */
		private Handler  updateLogoTextHandler = new RootLogoHandler(this);
		/**
		 * 加载RAM进度信息
		 */
		private void loadRamProgress() {
			computeUsedRate.computeRamUseRate();
			ramSb.append(ramSizeStr).append(computeUsedRate.totalRamsizeStr);

		}
		
		private void loadRomProgress() {

			computeUsedRate.computeRom();
			int count = memAppCount.romAppCount;

			romSb.append(romSizeStr).append(computeUsedRate.totalRomSizeStr)
					.append(appStr).append(count);

		}
		

		/**
		 * 加载分辨率相关信息
		 */
		final void loadScreenInfo() {

			loadMainInfo.loadScreenInfo();

			HashMap<String, Object> map = loadMainInfo.screenMap;
			myAdapter.addItem(map);

		}
		
		/**
		 * 加载SD卡的进度信息
		 */
		private void loadSdcardProgress() {

			computeUsedRate.computeSdcard();

			String sdcardTotolSize = computeUsedRate.sdCardTotalSize;

			// Same rule as the inner card: null means no card and the text is noSdcardStr;
			// otherwise it is size, app label and sdcardAppCount.
			if (sdcardTotolSize == null) {

				sdcardSb.append(noSdcardStr);

			} else {
				int count = memAppCount.sdcardAppCount;

				sdcardSb.append(sdcardSizeStr).append(sdcardTotolSize)
						.append(appStr).append(count);

			}

		}
		
		/**
		 * 加载传感器信息
		 */
		final void loadSensorInfo() {
			HashMap<String, Object> map = loadMainInfo.getSensorInfo(this);
			myAdapter.addItem(map);
			
		}
		
		
		/**
		 * 加载电池信息
		 */
		
		final void loadStaticBatteryInfo(){
			HashMap<String, Object> map=getBatteryInfo(this);
			myAdapter.addItem(map);
			
		}
		/**
		 * 加载Wifi和3g信息
		 */
		final void loadWifiInfo(){
			HashMap<String, Object> map=loadMainInfo.getWifiAnd3GInfo(this);
			myAdapter.addItem(map);
		}


		
		
		
		

   /**
    * The dialog reuses progressBarAdapter, so rows changed by the update* methods also show while
    * it is open. setView with zero spacing drops the dialog's default padding.
    */
   void showDialog(){
	   LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.update_usage_dialog, null);
		TextView desText = (TextView) v.findViewById(R.id.hard_description);
		ListView progressView=(ListView) v.findViewById(R.id.progress_list);
		progressView.setAdapter(progressBarAdapter);
		AlertDialog adDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.Theme_Transcurrent))
				.setInverseBackgroundForced(true).create();
		adDialog.setView(v, 0, 0, 0, 0);
		adDialog.show();

   }
	  
   
   final void updateBatteryUsed() {

		// Without a reported change the bar row and the list row keep their old text.
		if (batteryBroadcast.batteryChangeFlag) {

			StringBuilder batterySb = null;
			batterySb = new StringBuilder();

			int newBatteryPower = batteryBroadcast.BatteryN;
			int newBatteryTemp = batteryBroadcast.BatteryV;
			double temp = batteryBroadcast.BatteryT * 0.1;
			String newStatus = batteryBroadcast.BatteryStatus;
			String newTemp = batteryBroadcast.BatteryTemp;
			String technology=batteryBroadcast.technology;

			DecimalFormat df = new DecimalFormat("#0.00");
			String dtemp = df.format(temp);
			String tempV = getString(R.string.temp_v);
			batterySb
					.append(batteryVStr).append(newBatteryTemp).append(" mv").append("\n")
					.append(batteryTStr).append(dtemp)
					.append(getString(R.string.temp_unit)).append("\n")
					.append(batteryTypeStr)
					.append(technology).append("\n")
					.append(batteryNStr).append(newBatteryPower).append("%---")
					.append(newStatus).append("\n").append(tempV)
					.append(newTemp);

			// Position 4 is where getHardWareRateInfo put the battery row when the flag was
			// already set at that time.
			progressBarAdapter.updateItem(4, newBatteryPower,
					batterySb.toString());

			// Row 6 of myAdapter's listData is the row that receives the battery text.
			// ArrayList.get throws IndexOutOfBoundsException if fewer than seven rows exist.
			myAdapter.listData.get(6).put("systemInfo", batterySb.toString());
			myAdapter.notifyDataSetChanged();
		}

	}


   
   final void updateCpuUsedRate() {
		cpuFrequency = loadCurCpuFreq();
		// The bar text is only the current frequency line, not the accumulated cpuSb content.
		progressBarAdapter.updateItem(0, newCpuRate, cpuFrequency);

	}
	
	/**
	 * 更新内置存储卡的使用率
	 */
	private void updateInnerSdUsedRate() {

		// The text is built fresh on each call, unlike the buffers in loadInnerSdcardProgress. It
		// uses newSdcardAppCount and writes to position SD_INFO (3).
		StringBuilder ramSb = new StringBuilder();

		String innerTotalSize = computeUsedRate.innerSdTotalSize;
		if (innerTotalSize == null) {

			ramSb.append(noInnerSdStr);

		} else {

			ramSb.append(innerSdSizeStr).append(innerTotalSize).append(appStr)
					.append(newSdcardAppCount);

		}

		progressBarAdapter.updateItem(SD_INFO, newInnerSdUsedTate,
				ramSb.toString());
	}
	
	
	/**
	 * 更新内存使用率
	 */
	private void updateRamUsedRate() {
        
		// Only the bar value changes; an empty string is passed as the text.
		progressBarAdapter.updateItem(RAM_INFO, newRamUsedRate, "");

	}

	/**
	 * 更新ROM使用率
	 */
	private void updateRomUsedRate() {

		StringBuilder ramSb = new StringBuilder();

		ramSb.append(romSizeStr).append(computeUsedRate.totalRomSizeStr)
				.append(appStr).append(newMemAppCount);

		// Literal 2 equals ROM_INFO, the ROM bar row.
		progressBarAdapter.updateItem(2, newRomUsedRate, ramSb.toString());
	}

	/**
	 * 更新Sdcard使用率
	 */
	private void updateSdcardUsedRate() {

		StringBuilder sb = new StringBuilder();
		String sdcardTotalSize = computeUsedRate.sdCardTotalSize;
		if (sdcardTotalSize == null) {

			sb.append(noSdcardStr);

		} else {

			sb.append(sdcardSizeStr).append(sdcardTotalSize).append(appStr)
					.append(newSdcardAppCount);

		}

		// Writes to position SD_INFO (3) with a freshly built text each call.
		progressBarAdapter.updateItem(SD_INFO, newSdcardUsedRate,
				sb.toString());
	}
	
	/**
	 * 加载电池信息
	 */
	public HashMap<String, Object> getBatteryInfo(Context context) {
		
		// batteryBroadcast.getString() runs before any field is read. The resulting map uses the
		// system_* keys of the information list, not the prohard_* keys of the bar rows.
		batteryBroadcast.getString();
		StringBuilder batterSb=new StringBuilder();
		
		int newBatteryPower = batteryBroadcast.BatteryN;
		int newBatteryTemp = batteryBroadcast.BatteryV;
		double temp = batteryBroadcast.BatteryT * 0.1;
		String newStatus = batteryBroadcast.BatteryStatus;
		String newTemp = batteryBroadcast.BatteryTemp;
		String technology=batteryBroadcast.technology;

		String tempV = getString(R.string.temp_v);
		DecimalFormat df = new DecimalFormat("#0.00");
		String dtemp = df.format(temp);
		batterSb
				.append(batteryVStr).append(newBatteryTemp).append(" mv")
				.append("\n").append(batteryTStr).append(dtemp)
				.append(getString(R.string.temp_unit)).append("\n")
				.append(batteryTypeStr)
				.append(technology).append("\n")
				.append(batteryNStr).append(newBatteryPower).append("%---")
				.append(newStatus).append("\n")
				.append(tempV).append(newTemp);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("system_image", R.drawable.main_info_battery);
		map.put("systemInfo", batterSb.toString());
		map.put("systemInfoTitle",getResources().getString(R.string.battery));

		if (batteryBroadcast.batteryChangeFlag) {

		}
      return map;
	}
	
	public void getSystemCheckInfo() {
		
		// Binds the information list to myAdapter and its click listener, then starts
		// CameraInfoThread. It is public and the class itself never calls it.
		systemList=(ListView) findViewById(R.id.system_check); //添加适配器
		systemList.setAdapter(myAdapter);
		systemList.setOnItemClickListener(new UsageRowClickListener(this));
		

		new CameraInfoThread(this).start();
	}
	
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       // requestWindowFeature must come before setContentView; calling it after the content is set
       // throws an AndroidRuntimeException.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_check_main);
		// A null window background stops the window from drawing a background of its own behind
		// the layout.
		getWindow().setBackgroundDrawable(null);
		initView();
	

	}

	@Override
	protected void onDestroy() {
		// isRunning is cleared before super.onDestroy(), so anything polling it sees the stop
		// while the activity is being destroyed.
		isRunning = false;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery
		// state as soon as it is registered. Each onStart is matched by the unregister in onStop.
		registerReceiver(batteryBroadcast, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	@Override
	protected void onStop() {

		super.onStop();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. This call therefore depends on the onStart registration having happened.
		unregisterReceiver(batteryBroadcast);
	}
}
