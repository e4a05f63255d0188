/*
 * Builds the labelled text blocks for a device-information screen from Android services, system
 * settings, the package manager and the /sys CPU directory. The CPU, memory, product and screen
 * sections each ask MainSysInfo to refresh, read its public fields, and store a HashMap with the
 * keys "system_image", "systemInfo" and "systemInfoTitle" in a field. The battery, Bluetooth,
 * sensor and Wi-Fi/mobile sections return that same kind of map directly, and the RAM, ROM, inner
 * SD and SD methods return plain strings. The label prefixes those load methods use are set only
 * by getString(), so it must run first, or each missing label is appended as "null".
 */
package com.galrevan.ui.DeviceInfo;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.galrevan.R;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class LoadMainInfo {
	/**
	 * Each map is null until its load method runs: memMap by loadMemAndSdInfo, productMap by
	 * loadProduceInfo, screenMap by loadScreenInfo and cpuMap by loadCpuInfo.
	 */
	HashMap<String,Object> memMap,productMap,screenMap,cpuMap;
	
	private BatteryBroadcast batteryBroadcast;
	Context mcontext;
	MainSysInfo mainSysInfo;
	
	/**
	 * Label prefixes filled by getString(), except deviceIdStr, which loadProduceInfo picks from
	 * the phone type on every call.
	 */
	private String modelStr,releaseStr,deviceIdStr, 
	               ramSizeStr,avaliSizeStr,romSizeStr,innerSdSizeStr,sdcardSizeStr,
	               screenHwStr,screenDensityStr,brightnessStr,
	               cpuTypeStr,cpuCores,cpuMaxFreqStr,cpuMinFreqStr;
	
	/**
	 * Both helpers are created once and shared by every method, so any MainSysInfo field read
	 * later holds whatever its most recent get call left there.
	 */
	public LoadMainInfo(Context context) {
		mcontext=context;
		mainSysInfo=new MainSysInfo(mcontext);
		batteryBroadcast = new BatteryBroadcast(mcontext);
	}
	
	/**
	 * 获取屏幕尺寸，单位英寸
	 */
	private float calScreenSize() {
		String modelstr=mainSysInfo.model;
		Log.e("test", "model-->"+modelstr);
		float screenSize=new GetScreenSizeFromModel().getScreenSize(modelstr);
		return screenSize;
	}
	
	 /**获取CPU核心数
	  */
	private int getCpuCores() {
        // Pattern.matches must match the whole name, so cpu0 and cpu12 pass but cpufreq and
        // cpuidle do not; the pattern also accepts a bare "cpu", because [0-9]* allows zero
        // digits.
        class CpuDirFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				if(Pattern.matches("cpu[0-9]*", pathname.getName()))
					return true;
				return false;
			}
        }
        // Stays 1 when the listing fails: listFiles returns null for a directory it cannot read,
        // files.length then throws NullPointerException, and the catch keeps the default.
        int result=1;
        try {    //获取CPU个数
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            Log.d("test", "CPU Count: " + files.length);
            // One matching entry per core, so cpu0 to cpu3 give 4.
            result=files.length;
        } catch (Exception e) {
            Log.d("test","CPU Count: Failed.");
            e.printStackTrace();
        }
        return result;
	}
	
	/**获取3G网络连接状态
	 */
	private String get3GConnectState(Context context) {
		// Result is the mobile label followed by the connected or disconnected label, with no
		// separator between them.
		String connectedStr=context.getString(R.string.phone_connect);
		String disconnectedStr=context.getString(R.string.phone_disconnect);
		String dStr=context.getString(R.string.phone);
		String d;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// 无移动网络的设备（如仅WiFi平板）返回null，按未连接处理
		d=(mobNetInfo!=null&&mobNetInfo.getState().toString().equals("CONNECTED")?connectedStr:disconnectedStr);
		
		StringBuffer sb=new StringBuffer();
		sb.append(dStr)
				.append(d);
		
		return sb.toString();
	}
	
	/**
	 * 获得屏幕亮度的模式 
	 */
	private String getScreenBrightMode() {
		// 自动调节屏幕亮度：1表示自动，0表示手动
		ContentResolver cr = mcontext.getContentResolver();
		// If the setting is missing, the catch leaves result empty, and loadScreenInfo then shows
		// "()" after the brightness value.
		int flag = 0;
		String result="";
		try {
			flag = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			// Any value other than 0 gets the mode1 label, not only 1.
			result=flag==0?mcontext.getString(R.string.screen_bright_mode0):mcontext.getString(R.string.screen_bright_mode1);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private String getTimes(Context context) {
		String openedStr=context.getString(R.string.opened);
		String hourStr=context.getString(R.string.hour),minStr=context.getString(R.string.min);
		
	    // elapsedRealtime is milliseconds since boot, including deep sleep, so this is whole
	    // seconds of uptime.
	    long ut = SystemClock.elapsedRealtime() / 1000;
	    // Raising 0 to 1 does not change the text, because both give 0 hours and 0 minutes.
	    if (ut == 0) {
	        ut = 1;
	    }
	    // Hours are not wrapped into days: 5000 s gives h=1, m=23 (5000/60=83, 83%60=23), and
	    // 90000 s gives 25 hours 0 minutes.
	    int m = (int)((ut / 60) % 60);
	    int h = (int)((ut / 3600));
	    StringBuffer sb=new StringBuffer();
	    sb.append(openedStr)
	    		.append(h)
	    		.append(hourStr)
	    		.append(m)
	    		.append(minStr);
	    
	    return sb.toString();
	}
	private String getWifiInfo(Context context) {
		String enabledStr=context.getString(R.string.wifi_enabled),
				unabledStr=context.getString(R.string.wifi_unabled),
				tempstr=context.getString(R.string.temp),
				wifiStr=context.getString(R.string.wifi),
				macStr=context.getString(R.string.mac),
				ipStr=context.getString(R.string.ip),
				speedStr=context.getString(R.string.speed);
		
		@SuppressWarnings({ "static-access" })
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A null MAC address is replaced by the temp label below, and the IP int is turned into
		// dotted form by toIpString.
		String macAddress = wifiInfo.getMacAddress();

		String enable = enabledStr;
		boolean wifiEnabled = wifiManager.isWifiEnabled();
		int ipAddress = wifiInfo.getIpAddress();
		int speed = wifiInfo.getLinkSpeed();
		String units = " " + WifiInfo.LINK_SPEED_UNITS;

		if (!wifiEnabled) {
			enable = unabledStr;
		}
		if (macAddress == null) {
			macAddress = tempstr;
		}
		// getLinkSpeed returns -1 when no speed is known, and this shows it as 0.
		if (speed == -1) {
			speed = 0;
		}

		// Every line, the last one included, ends in "\n", so the mobile-network text that
		// getWifiAnd3GInfo appends next starts on its own line.
		StringBuffer sb=new StringBuffer();
		sb.append(wifiStr)
				.append(enable)
				.append("\n")
				.append(macStr)
				.append(macAddress)
				.append("\n")
				.append(ipStr)
				.append(toIpString(ipAddress))
				.append("\n")
				.append(speedStr)
				.append(speed)
				.append(units)
				.append("\n");

		return sb.toString();
	}
	
	private boolean isSupporttedMutitouch() {
		PackageManager mgr = mcontext.getPackageManager();
		String str="android.hardware.touchscreen.multitouch";
		return mgr.hasSystemFeature(str);
	}
	
	/**
	 * Linear scan of the sensor types; list.get(i) unboxes, so the values are compared as numbers.
	 * Duplicates in the list do no harm, and an empty list gives the unsupported label.
	 */
	private String supportOrNot(ArrayList<Integer> list,int type) {
		int size=list.size();
		for (int i = 0; i < size; i++) {
			if(type==list.get(i)) {
				return mcontext.getString(R.string.support);
			}
			
		}
		return mcontext.getString(R.string.unsupport);
	}
	
	private String toIpString(int i) {
		// The mask after the 24-bit shift drops the sign extension, so a top byte such as 0xC0
		// prints as 192 and not as a negative number.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	
    public HashMap<String,Object> getBatteryInfo(Context mContext) {
    	String voltageStr=mContext.getString(R.string.battery_voltage),
    			temperatureStr=mContext.getString(R.string.battery_temperature),
    			technologyStr=mContext.getString(R.string.battery_technology),
    			levelStr=mContext.getString(R.string.battery_lavel);
    	// Called before any of the BatteryBroadcast fields below are read.
    	batteryBroadcast.getString();
    	
    	StringBuilder sbuilder=new StringBuilder();
    	int BatteryNow=batteryBroadcast.BatteryN;
    	int BatteryV=batteryBroadcast.BatteryV;
    	// The temperature field is in tenths of a degree: 325 becomes 32.5, and "#0.00" prints it
    	// as 32.50.
    	double BatteryT=batteryBroadcast.BatteryT*0.1;
    	String strstatus=batteryBroadcast.BatteryStatus;
    	String BatteryTemp_Status=batteryBroadcast.BatteryTemp;
    	String technology=batteryBroadcast.technology;
    	String statusStr=mcontext.getString(R.string.status);

    	sbuilder.append(voltageStr+BatteryV+" mv"+"\n");

    	sbuilder.append(temperatureStr);
    	String d = new DecimalFormat("#0.00").format(BatteryT);
    	sbuilder.append(d+mcontext.getString(R.string.degreeC)+"\n");
    	sbuilder.append(technologyStr+technology);
    	sbuilder.append("\n");
    	// Level and charge status share one line, for example "85%---" followed by the status
    	// text.
    	sbuilder.append(levelStr+BatteryNow+"%---"+strstatus+"\n");
    	sbuilder.append(statusStr+BatteryTemp_Status);

        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("system_image", R.drawable.batt);
        map.put("systemInfo", sbuilder.toString());
        map.put("systemInfoTitle", mcontext.getString(R.string.battery));
        
    	if(batteryBroadcast.batteryChangeFlag) {
    	}
    	return map;
    	
    }
    
    /**
     * Returns null rather than a map when anything in the try block throws.
     */
    public HashMap<String,Object> getBluetoothInfo(Context mContext) {
    	String nonsupportStr=mContext.getString(R.string.nonsupport),
    			bluetoothStr=mContext.getString(R.string.bluetooth),
    			nameStr=mContext.getString(R.string.name),
    			addrStr=mContext.getString(R.string.address),
    			enabledStr=mContext.getString(R.string.wifi_enabled),
    			unabledStr=mContext.getString(R.string.wifi_unabled),
    			enable;
    	StringBuffer sbuffer=new StringBuffer();
    	HashMap<String,Object> map=null;
    	try {
			// Looper.prepare throws if the calling thread already has a Looper; that exception
			// goes to the catch, and the method returns null.
			Looper.prepare();
			BluetoothAdapter bltAdapter = BluetoothAdapter.getDefaultAdapter();
			String name;
			String unknowname=mContext.getString(R.string.unknown);
			String address;
			String unknownaddress=mContext.getString(R.string.unknown);
			// getDefaultAdapter returns null when the device has no Bluetooth hardware, and only
			// the "not supported" line is shown.
			if (bltAdapter == null) {
				sbuffer.append(bluetoothStr)
						.append(nonsupportStr);
		        map=new HashMap<String,Object>();
		        map.put("system_image", R.drawable.blue_tooth_icon);
		        map.put("systemInfo", sbuffer.toString());
		        map.put("systemInfoTitle", mcontext.getString(R.string.system_bluetooth));
			} else {
				// 蓝牙支持，判断是否开启
				boolean enabled = bltAdapter.isEnabled();
				enable = unabledStr;
				name=bltAdapter.getName();
				address=bltAdapter.getAddress();
				// Name and address appear only while the adapter is on; when it is off, both are
				// replaced by the unknown label.
				if (enabled) {
					enable = enabledStr;
				}
				else {
					name=unknowname;
					address=unknownaddress;
				}
				sbuffer.append(bluetoothStr)
						.append(enable)
						.append("\n")
						.append(nameStr)
						.append(name)
						.append("\n")
						.append(addrStr)
						.append(address);
		        map=new HashMap<String,Object>();
		        map.put("system_image", R.drawable.blue_tooth_icon);
		        map.put("systemInfo", sbuffer.toString());
		        map.put("systemInfoTitle", mcontext.getString(R.string.system_bluetooth));
			}
		} catch (Exception e) {
			e.printStackTrace();
			map=null;
		}
    	return map;
    }
    
	/**
	 * An empty camera result from CameraInfo becomes the no-camera label; any other result is
	 * returned as it is.
	 */
	public String getCameraInfo(Context mContext) {
		String nonsupportStr=mContext.getString(R.string.camera_nonsupport);
		String hardwarestr;
		CameraInfo cameraInfo=new CameraInfo(mContext);
		cameraInfo.getCameraInfo();
		hardwarestr = cameraInfo.getCameraResult().equals("") ? nonsupportStr
				: cameraInfo.getCameraResult();
		return hardwarestr;
    }
	
	/**
	 * The suppression covers Sensor.TYPE_TEMPERATURE, a deprecated constant checked at the end.
	 */
	@SuppressWarnings("deprecation")
	public HashMap<String,Object> getSensorInfo(Context mContext) {
		SensorManager sm = (SensorManager) mContext
				.getSystemService(mContext.SENSOR_SERVICE);
		List<Sensor> listSensor = sm.getSensorList(Sensor.TYPE_ALL);
        StringBuffer sb=new StringBuffer();
        ArrayList<Integer> arrayList=new ArrayList<Integer>();
        
		// Only the sensor types are collected, so supportOrNot can test each of the eight types
		// below against one list.
		for (Sensor sensor : listSensor) {
			arrayList.add(sensor.getType());
		}
		sb.append(mcontext.getString(R.string.accelerometer))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_ACCELEROMETER)+"\n")
				.append(mcontext.getString(R.string.gyroscope))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_GYROSCOPE)+"\n")
				.append(mcontext.getString(R.string.light))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_LIGHT)+"\n")
				.append(mcontext.getString(R.string.magnetic))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_MAGNETIC_FIELD)+"\n")
				.append(mcontext.getString(R.string.pressure))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_PRESSURE)+"\n")
				.append(mcontext.getString(R.string.proximity))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_PROXIMITY)+"\n")
				.append(mcontext.getString(R.string.rotation_vector))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_ROTATION_VECTOR)+"\n")
				.append(mcontext.getString(R.string.temperature))
				.append(" "+supportOrNot(arrayList, Sensor.TYPE_TEMPERATURE));

        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("system_image", R.drawable.device_icon);
        map.put("systemInfo", sb.toString());
        map.put("systemInfoTitle", mcontext.getString(R.string.system_device));
		return map;
    }
	
	/**
	 * Must run before the load methods, which append these fields as label prefixes.
	 */
	public void getString() {
		modelStr=mcontext.getString(R.string.model);
		releaseStr=mcontext.getString(R.string.release);
		ramSizeStr=mcontext.getString(R.string.ram);
		avaliSizeStr=mcontext.getString(R.string.avalible);
		romSizeStr=mcontext.getString(R.string.rom);
		innerSdSizeStr=mcontext.getString(R.string.inner_sd);
		sdcardSizeStr=mcontext.getString(R.string.sdcard);
		screenHwStr=mcontext.getString(R.string.screen_hw_size);
		screenDensityStr=mcontext.getString(R.string.screen_density);
		brightnessStr=mcontext.getString(R.string.screen_bright);
		cpuTypeStr=mcontext.getString(R.string.cpu_type);
		cpuMaxFreqStr=mcontext.getString(R.string.cpuMaxSpeed);
		cpuCores=mcontext.getString(R.string.cpu_cores);
		cpuMinFreqStr=mcontext.getString(R.string.cpuMinSpeed);
	}

	/**
	 * Joins Wi-Fi, mobile network, GPS status and uptime into one text block; the Wi-Fi part
	 * already ends in a newline, so no separator is needed after it.
	 */
	public HashMap<String,Object> getWifiAnd3GInfo(Context mContext) {
        String wifiStr=getWifiInfo(mContext);
        String threeGStr=get3GConnectState(mContext);
        String timeStr=getTimes(mContext);
        String gps=mContext.getString(R.string.gps);
        String gpsStr=new GpsStatusListener(this).getLocationStatusText();
        
        StringBuffer sb=new StringBuffer();
        sb.append(wifiStr)
				.append(threeGStr)
				.append("\n")
				.append(gps)
				.append(gpsStr)
				.append("\n")
				.append(timeStr);
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("system_image", R.drawable.wifi);
        map.put("systemInfo", sb.toString());
        map.put("systemInfoTitle", mcontext.getString(R.string.system_wifi));
        return map;
    }
	
	/**
	 * getCpuInfo runs first so that cpuInfo, cpuMaxFreq and cpuMinFreq are read after it; the
	 * frequencies are appended with a "Mhz" suffix, with no conversion.
	 */
	public void loadCpuInfo() {
		mainSysInfo.getCpuInfo();
		String cpufreqNum=mainSysInfo.cpuInfo;
		long maxCpuSpeed=mainSysInfo.cpuMaxFreq;
		long minCpuSpeed=mainSysInfo.cpuMinFreq;
		
		StringBuffer sb=new StringBuffer();
		sb.append(cpuTypeStr)
				.append(cpufreqNum)
				.append("\n")
				
				.append(cpuCores)
				.append(getCpuCores())
				.append("\n")
				
				.append(cpuMaxFreqStr)
				.append(maxCpuSpeed)
				.append("Mhz")
				.append("\n")
				
				.append(cpuMinFreqStr)
				.append(minCpuSpeed)
				.append("Mhz");
		cpuMap=new HashMap<String,Object>();
		cpuMap.put("system_image", R.drawable.cpu_icon);
		cpuMap.put("systemInfo", sb.toString());
		cpuMap.put("systemInfoTitle", mcontext.getString(R.string.system_cpu));
	}
	
	/**
	 * Unlike loadRamInfo, the RAM totals here are appended as raw numbers, not run through
	 * Formatter; the inner SD card is left out of this block.
	 */
	public void loadMemAndSdInfo() {
		mainSysInfo.getRamInfo();
		mainSysInfo.getMemoryInfo();
		mainSysInfo.getSDCardMemory();
		
		long totalRam=mainSysInfo.totalMemSize;
		long avaliRam=mainSysInfo.availMemSize;
		String totalRom=mainSysInfo.totalSizeStr;
		String avaliRom=mainSysInfo.availableSizeStr;
		String totalSdcard=mainSysInfo.sdTotalSizeStr;
		String avaliSdcard=mainSysInfo.sdAvailSizeStr;
		
		StringBuilder sb=new StringBuilder();
		// avaliSizeStr labels the free amount under RAM, ROM and SD card alike.
		sb.append(ramSizeStr)
				.append(totalRam)
				.append("\n")
				
				.append(avaliSizeStr)
				.append(avaliRam)
				.append("\n")
				
				.append(romSizeStr+totalRom)
				.append("\n")
				.append(avaliSizeStr)
				.append(avaliRom)
				
				.append("\n")
				.append(sdcardSizeStr)
				.append(totalSdcard)
				.append("\n")
				.append(avaliSizeStr)
				.append(avaliSdcard)
				;
		
		memMap=new HashMap<String,Object>();
		memMap.put("system_image", R.drawable.mem_icon);
		memMap.put("systemInfo", sb.toString());
		memMap.put("systemInfoTitle", mcontext.getString(R.string.system_mem));
	}
	
	public String loadRamInfo() {
		mainSysInfo.getRamInfo();
		long tRam=mainSysInfo.totalMemSize;
		long aRam=mainSysInfo.availMemSize;
		// formatFileSize turns a byte count into a short size with a unit, following the context's
		// locale.
		String totalRam=Formatter.formatFileSize(mcontext, tRam);
		String avaliRam=Formatter.formatFileSize(mcontext, aRam);
		
		StringBuilder sb=new StringBuilder();
		sb.append(ramSizeStr)
				.append(totalRam)
				.append("\n")
				.append(avaliSizeStr)
				.append(avaliRam);
		return sb.toString();
	}
	
	public String loadRomInfo() {
		mainSysInfo.getMemoryInfo();
		String totalRom=mainSysInfo.totalSizeStr;
		String avaliRom=mainSysInfo.availableSizeStr;
		
		StringBuilder sb=new StringBuilder();
		sb
				.append(romSizeStr+totalRom)
				.append("\n")
				.append(avaliSizeStr)
				.append(avaliRom)
				;
		return sb.toString();
	}
	
	public String loadInnerSdInfo() {
		mainSysInfo.getInnerSDCardMemory();
		String toatlInnerSd=mainSysInfo.innerSdTotalSizeStr;
		String avaliInnerSd=mainSysInfo.innerSdAvailSizeStr;
		
		StringBuilder sb=new StringBuilder();
		sb
				.append(innerSdSizeStr)
				.append(toatlInnerSd)
				.append("\n")
				.append(avaliSizeStr)
				.append(avaliInnerSd)
				;
		return sb.toString();
	}
	
	public String loadSdInfo() {
		mainSysInfo.getSDCardMemory();
		String totalSdcard=mainSysInfo.sdTotalSizeStr;
		String avaliSdcard=mainSysInfo.sdAvailSizeStr;
		
		StringBuilder sb=new StringBuilder();
		sb
				.append(sdcardSizeStr)
				.append(totalSdcard)
				.append("\n")
				.append(avaliSizeStr)
				.append(avaliSdcard)
				;
		return sb.toString();
	}
	
	/**
	 * Any phone type other than CDMA or GSM, including PHONE_TYPE_NONE, gets the dualCard label.
	 */
	public void loadProduceInfo() {
		mainSysInfo.getProductInfo();
		
		int phoneNum=mainSysInfo.phoneType;
		String model=mainSysInfo.model;
		String release=mainSysInfo.release;
		String deviceid=mainSysInfo.deviceid;
		// A null device ID or a null or empty model is shown as the unknown label, never as
		// "null".
		if(deviceid==null){
			deviceid=mcontext.getString(R.string.unknown);
		}
		if(model==null||model.length()==0){
			model=mcontext.getString(R.string.unknown);
		}
		
		if(phoneNum==TelephonyManager.PHONE_TYPE_CDMA){
			deviceIdStr=mcontext.getString(R.string.cdma);
		}else if(phoneNum==TelephonyManager.PHONE_TYPE_GSM) {
			deviceIdStr=mcontext.getString(R.string.gsm);
		}else{
			deviceIdStr=mcontext.getString(R.string.dualCard);
		}
		
		StringBuilder sb=new StringBuilder();
		sb
				.append(modelStr)
				.append(model)
				.append("\n")
				.append(releaseStr)
				.append("Android ")
				.append(release)
				.append("\n")
				.append(deviceIdStr+deviceid)
				;
		productMap=new HashMap<String,Object>();
		productMap.put("system_image", R.drawable.m8190);
		productMap.put("systemInfo", sb.toString());
		productMap.put("systemInfoTitle", mcontext.getString(R.string.system_build_version));
	}
	
	/**
	 * The size line appears only when calScreenSize gives something other than -1; otherwise the
	 * block has resolution, density, brightness and multi-touch only.
	 */
	public void loadScreenInfo() {
		mainSysInfo.getScreenInfo();
		int ScreenHeight=mainSysInfo.height;
		int ScreenWidth=mainSysInfo.width;
		int densityDpi=mainSysInfo.densityDpi;
		int brightness=mainSysInfo.screenBrightness;
		String mutiTouchStr=mcontext.getString(R.string.multi_touch);
		String mutiTouchSupportStr=mcontext.getString(R.string.support);
		String screenSizeStr=mcontext.getString(R.string.screen_size);
		String inchStr=mcontext.getString(R.string.inch);
		if(!isSupporttedMutitouch())
			mutiTouchSupportStr=mcontext.getString(R.string.unsupport);
		
		StringBuilder sb=new StringBuilder();
		// In the else branch calScreenSize runs a second time, so the lookup and its log line
		// happen twice.
		if(calScreenSize()==-1) {
			sb
			.append(screenHwStr+ScreenHeight+"*"+ScreenWidth)
			.append("\n")
			.append(screenDensityStr+densityDpi)
			.append(" Dpi")
			.append("\n")
			.append(brightnessStr)
			.append(brightness)
			.append("("+getScreenBrightMode()+")")
			.append("\n")
			.append(mutiTouchStr)
			.append(mutiTouchSupportStr)
			;
		} else {
			sb
			.append(screenHwStr+ScreenHeight+"*"+ScreenWidth)
			.append("\n")
			.append(screenDensityStr+densityDpi)
			.append(" Dpi")
			.append("\n")
			.append(screenSizeStr)
			.append(calScreenSize())
			.append(" "+inchStr)
			.append("\n")
			.append(brightnessStr)
			.append(brightness)
			.append("("+getScreenBrightMode()+")")
			.append("\n")
			.append(mutiTouchStr)
			.append(mutiTouchSupportStr)
			;
		}
		
		screenMap=new HashMap<String,Object>();
		screenMap.put("system_image", R.drawable.screen_icon);
		screenMap.put("systemInfo", sb.toString());
		screenMap.put("systemInfoTitle", mcontext.getString(R.string.system_screen));
	}
}
