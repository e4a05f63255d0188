package com.galrevan.common.dm;

/**
 * Plain holder; the strings start empty and androidSDKVersion starts at 0.
 */
class DeviceSystemInfo  
{
	String  deviceName = "";
	String  imei = ""; 
	String  imsi = ""; 
	String  osVersion = ""; 
	String  osType = ""; 	
	String  sw_internal_version = "";
	String  sw_version = "";
	String  baseband_version = "";
	String  build_descrition = "";
	String  build_incremental = "";
	String  build_display_id = "";
	String  build_internal_id = "";
	String  gsm_version_baseband = "";
	int     androidSDKVersion = 0;
}
