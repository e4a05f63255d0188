/*
 * Computes usage figures for a device overview: percentages for the data partition, RAM, CPU load
 * and the internal and external card storage, plus formatted total sizes. Each compute method
 * fills only its own package-visible fields, which callers read afterwards, and a field keeps its
 * initial value until its method runs. The two card methods read the DeviceStorage object that the
 * constructor fetches once.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.galrevan.common.adapter.ReflectUtil.DeviceStorage;
import com.galrevan.common.device.DeviceInfoReceiver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ComputeUsedRate {
	Context mcontext;	
	DeviceInfoReceiver deviceManage;
	DeviceStorage deviceStorage;
	DataFormat dataFormat;
	
 	int cpuRate = 0;   	
 	int ramUsedRate = 0;
 	int romUsedRate = 0;
 	/**
 	 * innerSdRate and sdCardRate become -1 when the matching storage reports an empty path.
 	 */
 	int innerSdRate = 0;
 	int sdCardRate = 0;
 	
 	String totalRamsizeStr = "";
 	String totalRomSizeStr = "";
 	
 	String innerSdTotalSize = null;
 	String sdCardTotalSize = null;
 	
 	
 	public ComputeUsedRate(Context context) {
 		dataFormat = new DataFormat();
		mcontext = context;
		deviceManage = new DeviceInfoReceiver(mcontext);
		deviceStorage = deviceManage.getDeviceStorage();	
	}
 	
 	public void computeRom(){
 		File path = Environment.getDataDirectory();
 		StatFs stat = new StatFs(path.getPath());
 		int freeBlocks = stat.getAvailableBlocks();
 		int totalBlocks = stat.getBlockCount();
 		long blockSize = stat.getBlockSize();
 		// The int block counts are widened to long before multiplying. For example, 1000 blocks
 		// with 250 free and 4096-byte blocks give a used share of 750*100/1000 = 75.
 		long totalSize = totalBlocks * blockSize;
 		long freeSize = freeBlocks * blockSize;
 		long RomTotalsize = totalSize - freeSize;
 		totalRomSizeStr = dataFormat.formatSize(totalSize);
 		if(totalSize <=0){
 			romUsedRate =0;
 		}else{
    		romUsedRate = (int)((RomTotalsize * 100)/totalSize);
    		if(romUsedRate < 0) romUsedRate =0;
   		}
 	}
 	
 	public void computeRamUseRate(){
 		MainSysInfo mainSysInfo = new MainSysInfo(mcontext);
 		mainSysInfo.getTotalRamSize();		
 		mainSysInfo.getAvailMemory();
 		long totalMem = mainSysInfo.totalMem;
 		long avilMem = mainSysInfo.availRam;
 		long usedMem = totalMem - avilMem;
 		totalRamsizeStr = Formatter.formatFileSize(mcontext, totalMem);
 		// Truncated integer percentage; a totalMem of 0 throws ArithmeticException here.
 		ramUsedRate = (int)((usedMem * 100)/totalMem);
 	}
 	
 	
 	public void computeCpuRate(){
 		try {
 			RandomAccessFile reader = new RandomAccessFile("/proc/stat","r");
 			// Reads the first, aggregate line of /proc/stat. toks[5] is used as idle time, and
 			// toks[2] to [4] plus toks[6] to [10] are summed as busy time.
 			String[] toks = reader.readLine().split(" ");		
 			long idle1 = Long.parseLong(toks[5]);
 			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])+ Long.parseLong(toks[6])+ Long.parseLong(toks[7])+ Long.parseLong(toks[8])+ Long.parseLong(toks[9])+ Long.parseLong(toks[10]);

 			try {
 				// Blocks the calling thread for 1.2 seconds between the two samples, so the rate
 				// covers only that window.
 				Thread.sleep(1200);
 			} catch (Exception e) {
 			}

 			reader.seek(0);
 			String load = reader.readLine();
 			reader.close();
 			toks = load.split(" ");
 			long idle2 = Long.parseLong(toks[5]);
 			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])+ Long.parseLong(toks[6])+ Long.parseLong(toks[7])+ Long.parseLong(toks[8])+ Long.parseLong(toks[9])+ Long.parseLong(toks[10]);

 			long totalcpu = cpu2 + idle2;
 			// Example: busy 500 and idle 1000, then busy 530 and idle 1090, give diff_time 120 and
 			// a rate of 30*100/120 = 25. When no ticks pass, the rate is 100, and results out of
 			// range are forced to 1 or 98.
 			long diff_time = totalcpu - (cpu1 + idle1);
 			if (diff_time <= 0) {
 				cpuRate = 100;
 			} else {
 				cpuRate = (int) ((cpu2 - cpu1) * 100L / diff_time);
 			}
 			if (cpuRate < 0) {
 				cpuRate = 1;
 			} else if (cpuRate > 100) {
 				cpuRate = 98;
 			}
 		} catch (IOException ex) {
 			ex.printStackTrace();
 		}
 	}
 	
 	public void computeInnerSdcard() {
        long[] innerSdcardInfo = new long[2];
		if(deviceStorage.internalStorage.path.equals("")){
 		   	innerSdRate = -1;
 		}else{
 			innerSdcardInfo[0] = deviceStorage.internalStorage.total;
 			innerSdcardInfo[1] = deviceStorage.internalStorage.used;
 			innerSdTotalSize = dataFormat.formatSize(innerSdcardInfo[0]);
	        long Inner_total_sd = innerSdcardInfo[0];
	        long Inner_used_sd = innerSdcardInfo[1];
 	        // The float ratio is truncated to an int, so 3 used of 8 total gives 37.
 	        innerSdRate = (int)((float)Inner_used_sd/Inner_total_sd*100.0f);
 		}
 	}
 	
 	public void computeSdcard(){
 		long[] sdcardInfo = new long[2];
		if(deviceStorage.externalStorage.path.equals("")){
 		   	sdCardRate = -1;
 		}else{
 			sdcardInfo[0] = deviceStorage.externalStorage.total;
 			sdcardInfo[1] = deviceStorage.externalStorage.used;
 			sdCardTotalSize = dataFormat.formatSize(sdcardInfo[0]);		
	        long total_sd = sdcardInfo[0];
	        long used_sd = sdcardInfo[1];
 	        sdCardRate = (int)((float)used_sd/total_sd*100.0f);
 		}
 	}
     
}
