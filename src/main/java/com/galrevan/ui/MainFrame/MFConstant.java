/*
 * Integer IDs naming the main-frame modules: sixteen constants with distinct values from 0 to 16,
 * so any one value identifies exactly one module.
 */
package com.galrevan.ui.MainFrame;

public class MFConstant {
	
	/**
	 * Being static final compile-time constants, these can serve as switch case labels.
	 */
	public final static int MODULE_ONLINEAPPS_ID = 0;
	
	public final static int MODULE_SHARE_ID = 1;	
	
	public final static int MODULE_REMOTEMANAGER_ID = 3;
	
	public final static int MODULE_FILETRANSFER_ID = 4;
	
	public final static int MODULE_APPMANAGER_ID = 5;
	
	public final static int MODULE_CONNECTMANAGER_ID = 6;
	
	public final static int MODULE_DEVICEINFO_ID = 7;
	
	public final static int MODULE_PICTUREMANAGER_ID = 8;
	
	public final static int MODULE_MUSICMANAGER_ID = 9;
	
	public final static int MODULE_VIDEOMANAGER_ID = 10;
	
	public final static int MODULE_UPDATE_ID = 11;
	
	public final static int MODULE_FEEDBACK_ID = 12;
	
	public final static int MODULE_SKIN_ID = 13;
	
	public final static int MODULE_ABOUT_ID = 14;
	
	public final static int MODULE_INVITE_ID = 15;
	
	public final static int MODULE_WANDOUJIA_ID = 16;
}
