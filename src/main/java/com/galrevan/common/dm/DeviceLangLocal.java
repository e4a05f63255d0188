package com.galrevan.common.dm;

/**
 * Plain holder; each field starts as an empty string rather than null.
 */
class DeviceLangLocal
{
	String  timeZone = "";
	String  dateFormat = "";
	String  time1224 = "";
	String  currLang = "";
}
