/*
 * Collects device facts for an information screen by filling fields from Build, system services,
 * /proc and /sys files, and the storage object fetched from DeviceInfoReceiver in the constructor.
 * Each void get... method fills its own group of fields, and callers read those fields afterwards.
 * Until its method runs, a field keeps its initial value, or the unknown text for the storage
 * strings. getRamInfo combines getTotalRamSize and getAvailMemory. getCpuInfo chains the min/max
 * frequency readers with getCPUModel, which relies on getCPUStyle and then getCPUAbi.
 */
package com.galrevan.ui.DeviceInfo;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.galrevan.R;
import com.galrevan.common.adapter.ReflectUtil;
import com.galrevan.common.device.DeviceInfoReceiver;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class MainSysInfo
{
	
	DeviceInfoReceiver deviceManage;
	Context mcontext;
	String model = "";
	String release = "";
	String version = "";
	String deviceid = "";
	int phoneType = -1;
	long curCpuFreq =0;		//当前CPU频率
	long totalMem =0;					//内存总大小

	/**
	 * availRam is set by getAvailMemory; totalMemSize and availMemSize are set together by
	 * getRamInfo, both in bytes.
	 */
	long availRam =0 ;
	long totalMemSize=0;
	long availMemSize=0;
	/**
	 * Filled by getMemoryInfo with formatted sizes of the data partition.
	 */
	String totalSizeStr ="";
	String availableSizeStr ="";
	String innerSdTotalSizeStr=null;	//内置卡 存储：
	String innerSdAvailSizeStr=null;	//可用：
	String sdTotalSizeStr=null;			//sd卡
	String sdAvailSizeStr=null;
	/**
	 * Fetched once in the constructor; the inner and SD card methods read paths and sizes from
	 * this object rather than asking DeviceInfoReceiver again.
	 */
	ReflectUtil.DeviceStorage deviceStorage;
	 /**
	  * Filled by getScreenInfo; sizes are in pixels of the default display.
	  */
	 int height =0;        
	 int width =0;         
	 int densityDpi =0;    
	 int screenBrightness = 0;
	 /**
	  * Filled by getCpuInfo; the two frequencies are in MHz after dividing the kHz file values by
	  * 1000.
	  */
	 String cpuInfo="";
	 long cpuMaxFreq = 0;
	 long cpuMinFreq = 0;
	DataFormat dataFormat = new DataFormat();
	public MainSysInfo(Context context){
		this.mcontext=context;

		deviceManage = new DeviceInfoReceiver(mcontext);
		deviceStorage =  deviceManage.getDeviceStorage();
		// The storage strings start as the unknown text so a card whose path is empty still shows
		// something.
		innerSdTotalSizeStr = mcontext.getString(R.string.di_unknown);
		innerSdAvailSizeStr = mcontext.getString(R.string.di_unknown);
		sdTotalSizeStr = mcontext.getString(R.string.di_unknown);
		sdAvailSizeStr = mcontext.getString(R.string.di_unknown);


	}
	/**
	 * 获取CPU最大频率（单位KHZ）
	 * "/system/bin/cat" 命令行
	 * "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" 存储最大频率的文件的路径
	 */
	private String getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			// Output of cat is read in 24-byte chunks and appended; the trim on return drops the
			// trailing newline, so "1512000\n" becomes "1512000".
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			// "N/A" cannot be parsed by getCpuInfo, so a failed read ends in that method's catch
			// instead of producing a number.
			result = "N/A";
		}
		return result.trim();
	}

	/**
	 * 获取CPU最小频率（单位KHZ）
	 */
	private String getMinCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}
	/**
	 * 获得可用内存大小
	 */
	public long getAvailMemory() {
		// 获取android当前可用内存大小
		
		ActivityManager am = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// The value is kept in availRam as well as returned, so getRamInfo and readers of the
		// field see the same number.
		availRam = mi.availMem;
		return availRam;
	}
	//x86时返回"x86"，否则返回/proc/cpuinfo的内容
	public String   getCPUAbi() 
	{
		String abi = "";
		// x86 skips reading /proc/cpuinfo; getCPUStyle then maps the returned "x86" to "Intel(R)".
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) 
		{   
			abi = "x86";
		}
		else
		{
			try 
			{
				// A single read fills at most 8096 bytes, and unread bytes stay zero, so the
				// string is cut at the first NUL below to drop that padding; any exception leaves
				// abi empty, which getCPUStyle reports as "unknown".
				byte[] bo = new byte[8096];
				
				RandomAccessFile mRandomAccessFile = new RandomAccessFile( "/proc/cpuinfo", "r" );
				mRandomAccessFile.read(bo);
				mRandomAccessFile.close();

				abi = new String( bo );
				
				int index = abi.indexOf(0);
				
				if ( index != -1 )
				{
					abi = abi.substring( 0, index );
				}
				
			} 
			catch ( Exception e ) { }
		}
		
		
		return abi;
	}
	//获取CPU型号
	public String  getCPUModel() 
	{
		String abi = "";
		
		try 
		{
			byte[] bo = new byte[8096];
			
			RandomAccessFile mRandomAccessFile = new RandomAccessFile( "/proc/cpuinfo", "r" );
			mRandomAccessFile.read(bo);
			mRandomAccessFile.close();

			abi = new String( bo );
			
			int index = abi.indexOf(0);
			
			if ( index != -1 )
			{
				abi = abi.substring( 0, index );
			}
			
		} 
		catch (IOException e) {e.printStackTrace();}
		// Returns the first line containing the style token, cut after ": ", so "Processor\t:
		// ARMv7 Processor rev 0 (v7l)" yields "ARMv7 Processor rev 0 (v7l)"; a null or empty
		// result is replaced by the unknown text in getCpuInfo.
		String[] strArray=abi.split("\\n");
		for (String s:strArray)
		{
			
			String tCpuStyle = this.getCPUStyle();
			if ( tCpuStyle.equalsIgnoreCase("unknown") )
			{
				return null;
			}
			else if(s.contains(tCpuStyle))
			{   
				int indexs=s.indexOf(":");
				if ( indexs != -1 )
				{
					indexs = indexs + 2;
					s = s.substring(indexs);
				}
				return s;
			}
		}
		
		return "";
	}
	
	//获取CPU型号类型
	public String getCPUStyle() 
	{
		String style = "";
		String abi = getCPUAbi();
		
		// Checked in this order and the first match wins; anything else, including an empty abi,
		// is "unknown".
		if ( abi.contains("ARMv5") )
		{
			style = "ARMv5";
		}
		else if ( abi.contains("ARMv6") )
		{
			style = "ARMv6";
		}
		else if ( abi.contains("ARMv7") )
		{
			style = "ARMv7";
		}
		else if ( abi.contains("x86") )
		{
			style = "Intel(R)";
		}
		else
		{
			style = "unknown";
		}
		
		return style;
	}
	public void getCpuInfo()
	{
		try
		{
			String maxcpufreq = getMaxCpuFreq(); // u32 最大频率 单位：KHZ
			String mincpufreq = getMinCpuFreq(); // u32 最小频率 单位：KHZ

			// Max is parsed first, so if it fails neither frequency nor cpuInfo is updated;
			// 1512000 kHz gives 1512 MHz by integer division.
			cpuMaxFreq = Long.parseLong(maxcpufreq) / 1000;
			cpuMinFreq = Long.parseLong(mincpufreq) / 1000;

			// 获取CPU类型
			cpuInfo = getCPUModel();
			if( cpuInfo == null || cpuInfo.length() == 0 )
			{
				cpuInfo =  mcontext.getResources().getString(R.string.di_unknown) ;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	public void getCurCpuFreq(){
		try
		{
			// Only I/O exceptions are caught here, so a non-numeric line throws
			// NumberFormatException to the caller; 998400 kHz becomes 998 MHz.
			FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			text=text.trim();
			curCpuFreq = Long.parseLong(text);
			curCpuFreq=curCpuFreq/1000;
			
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
	public void getInnerSDCardMemory(){
		
		// Runs only for a non-empty path; available is total minus used, so total 8000 and used
		// 3000 format 5000.
		if( !deviceStorage.internalStorage.path.equals("") )
		{
			long [] sDCardMem = new long[2];
			
			sDCardMem[0] = deviceStorage.internalStorage.total;
			sDCardMem[1] = deviceStorage.internalStorage.used;
			
			innerSdTotalSizeStr = dataFormat.formatSize(sDCardMem[0]);
			innerSdAvailSizeStr = dataFormat.formatSize(sDCardMem[0]-sDCardMem[1]);
		}
	}
	public void getMemoryInfo(){
		// Total is getBlockCount times getBlockSize and available is getAvailableBlocks times
		// getBlockSize, multiplied as long, so 1,000,000 blocks of 4096 give 4,096,000,000 bytes
		// without int overflow.
		StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
		int blockCount = sf.getAvailableBlocks();
		int blockSize = sf.getBlockCount();
		long blockCountd = sf.getBlockSize();
		totalSizeStr = dataFormat.formatSize(blockSize *blockCountd);
		availableSizeStr = dataFormat.formatSize(blockCount*blockCountd);
	}
	public void getProductInfo(){
		model = Build.MODEL;
		release = Build.VERSION.RELEASE;
		// Build.VERSION.SDK is the API level as a string.
		version = Build.VERSION.SDK;
		deviceid ="";
		
		// 获取默认的电话管理者
		TelephonyManager tm =(TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取电话类型
		phoneType = tm.getPhoneType();
		// 获取唯一的设备ID
		deviceid = tm.getDeviceId();
		
	}
	public void getRamInfo(){
		totalMemSize = getTotalRamSize();
		availMemSize = getAvailMemory();
	}
	
	public void getSDCardMemory(){
		long [] sDCardMem = new long[2];
		
		if( !deviceStorage.externalStorage.path.equals("") )
		{
			sDCardMem[0] = deviceStorage.externalStorage.total;
			sDCardMem[1] = deviceStorage.externalStorage.used;
			
			sdTotalSizeStr = dataFormat.formatSize(sDCardMem[0]);
			sdAvailSizeStr = dataFormat.formatSize(sDCardMem[0]-sDCardMem[1]);
		}
	}
	
	public int getScreenBrightness()
	{
		int screenBrightness=0;
		ContentResolver resolver = mcontext.getContentResolver();

		try 
		{
			// Returns 0 when the brightness setting is missing.
			screenBrightness = Settings.System.getInt(resolver,Settings.System.SCREEN_BRIGHTNESS);
			//读取自动调节亮度模式
			int automicAdjust = Settings.System.getInt(resolver,Settings.System.SCREEN_BRIGHTNESS_MODE);
		} 
		catch (Settings.SettingNotFoundException e) 
		{
			e.printStackTrace();
		}
		return screenBrightness;
	}
	public void getScreenInfo(){
		screenBrightness = getScreenBrightness();
		 DisplayMetrics dm = new DisplayMetrics(); 
		 WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 display.getMetrics(dm); 
		height  =dm.heightPixels;        
		width  =dm.widthPixels;         
		densityDpi  =dm.densityDpi; 
	}
	//读取/proc/meminfo中的总内存
	public long getTotalRamSize()
	{
		FileReader localFileReader;
		BufferedReader localBufferedReader;
		try
		{
			localFileReader = new FileReader("/proc/meminfo");
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			// The first /proc/meminfo line looks like "MemTotal:  1882740 kB"; splitting on
			// whitespace gives the number at index 1, which is multiplied by 1024 for bytes.
			totalMem = (Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]).longValue() * 1024);
			localBufferedReader.close();
		} catch (IOException localIOException) 
		{
			// On an I/O failure totalMem keeps its previous value, 0 on the first call.
			;
		}
		
		return totalMem;//返回手机运存                
	}
}
