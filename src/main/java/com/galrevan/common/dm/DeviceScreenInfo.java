package com.galrevan.common.dm;

/**
 * Plain holder; every field stays 0 until it is filled in.
 */
class DeviceScreenInfo
{     
	int     screenColorDepth = 0;
	int     resolutionWidth = 0;
	int     resolutionHeight = 0; 	
}
