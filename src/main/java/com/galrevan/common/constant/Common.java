package com.galrevan.common.constant;

public class Common 
{
	/**
	 * Service type codes, numbered 1 to 13 with no gaps.
	 */
	public static final int SERVICE_TYPE_DM =  			1;
	public static final int SERVICE_TYPE_AM =  			2;
	public static final int SERVICE_TYPE_SMS =  		3;
	public static final int SERVICE_TYPE_CM =  			4;
	public static final int SERVICE_TYPE_CALM =        	5;	
	public static final int SERVICE_TYPE_MUSIC =        6;	
	public static final int SERVICE_TYPE_PM =           7;
	public static final int SERVICE_TYPE_VEDIO =        8;
	public static final int SERVICE_TYPE_FM =           9;
	public static final int SERVICE_TYPE_CLM =          10;
	public static final int SERVICE_TYPE_SD =           11;
	public static final int SERVICE_TYPE_SETTINGS =     12;
	public static final int SERVICE_TYPE_OTHER =        13;
	
	/**
	 * Server kinds; 0 is the catch-all rather than a real server.
	 */
	public static final int SERVER_OTHER =              0;
	public static final int SERVER_ZAIP =               1;
	public static final int SERVER_FTP =                2;
	public static final int SERVER_HTTP =               3;
	
	/**
	 * Message type codes 0 to 3, passed as the messageType arguments of DataSendInterface.
	 */
	public static final int MESSAGE_TYPE_ACK =         	0;
	public static final int MESSAGE_TYPE_REQUEST =      1;
	public static final int MESSAGE_TYPE_RESPONSE =     2;
	public static final int MESSAGE_TYPE_INDICATION =   3;

	/**
	 * Return codes: 0 means success and -1 means failure.
	 */
	public static final int RETURN_CODE_SUCESS =        0;
	public static final int RETURN_CODE_FALSE =        	-1;
	
	/**
	 * Charset name in a form accepted by String.getBytes and Charset.forName.
	 */
	public static  final  String CODE_FORMAT="utf-8"; 
	
}
