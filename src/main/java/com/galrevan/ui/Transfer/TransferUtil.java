/*
 * Holds the broadcast action names and extra keys shared by the selection screens, plus one sender
 * per action. Each sender builds an intent for its action and puts the module id and any path,
 * folder or path list extras. It restricts delivery to this app's package with setPackage and
 * sends the intent. The receivers then read the extras back under the same keys.
 */
package com.galrevan.ui.Transfer;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class TransferUtil {

	/**
	 * Action for one item selected. Senders pair it with MODULE_ID and PATH, which
	 * ResourceSelectionReceiver reads back.
	 */
	public static String selectAction="resource_selected";
	public static String unselectAction="resource_unselected";
	public static String MODULE_ID="moduleId";
	public static String PATH="path";
	/**
	 * Select-all and unselect-all carry only MODULE_ID. responseAllAction carries MODULE_ID and a
	 * PATHLIST.
	 */
	public static String selectAllAction="resource_selectedAll";
	public static String unselectAllAction="resource_unselectedAll";
	public static String responseAllAction="resource_responseAll";
	public static String PATHLIST="pathlist";
	/**
	 * Picture actions carry the path under PICPATH and its folder under PICFolderPath, so
	 * PicSelectionReceiver can file the path under that folder.
	 */
	public static String selectedPicAction="selectedPicAction";
	public static String unselectedPicAction="unselectedPicAction";
	public static String PICPATH="picPath";
	public static String PICFolderPath="folderPath";
	/**
	 * Both folder-select actions carry PICPATHLIST and are applied the same way by
	 * PicSelectionReceiver. Only the action string tells the two sources apart.
	 */
	public static String selectedPicFolderAction="selectedFolderPicAction";
	public static String selectedPicFolderActionForLayouCheckBox="selectedFolderPicActionForCheckBox";
	public static String unselectedPiFoldercAction="unselectedPicFolderAction";
	public static String PICPATHLIST="picPathList";
	public static String selectedAllPicFolderAction="selectedFolderAllAction";
	public static String unselectedAllPicFolderAction="unselectedPicFolderAllAction";
	public static String selectedAllPicInGridViewAction="selectedPicInGirdViewAllAction";
	public static String unselectedAllPiInGridViewAction="unselectedPicInGirdViewAllAction";
	/**
	 * Action that makes PicSelectionReceiver tick the hidden layout checkbox.
	 */
	public static String makeLayoutcheckBoxSelected="makelayoutcheckboxselected";
	/**
	 * 发送广播方法
	 * @param moduleId 模块ID
	 * @param path 文件路径
	 */
	public static void sendSelectedBroadcast(Context context,int moduleId,String path){
		Intent intent=new Intent(selectAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putExtra(PATH, path);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	/**
	 * 发送广播方法
	 * @param moduleId 模块ID
	 * @param path 文件路径
	 */
	public static void sendUnSelectedBroadcast(Context context,int moduleId,String path){
		Intent intent=new Intent(unselectAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putExtra(PATH, path);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Sends only the module id; no path is attached for select-all.
	 */
	public static void sendAllSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(selectAllAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	public static void sendAllUnSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(unselectAllAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	/**
	 * The list is put as a string array list. ResourceSelectionReceiver reads it back under
	 * PATHLIST with getStringArrayListExtra to replace that module's selection.
	 */
	public static void responseAllBroadcast(Context context,int moduleId,ArrayList<String> pathList){
		Intent intent=new Intent(responseAllAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putStringArrayListExtra(PATHLIST,pathList);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * The module id is put, but PicSelectionReceiver reads only the folder and the path.
	 */
	public static void sendPicItemSelectedBroadcast(Context context,int moduleId,String folderPath,String path){
		Intent intent=new Intent(selectedPicAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putExtra(PICPATH,path);
		intent.putExtra(PICFolderPath,folderPath);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void sendPicItemUnSelectedBroadcast(Context context,int moduleId,String folderPath,String path){
		Intent intent=new Intent(unselectedPicAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putExtra(PICPATH,path);
		intent.putExtra(PICFolderPath,folderPath);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	/**
	 * Sends a whole folder's paths at once, so the receiver adds them under folderPath in one step
	 * rather than through one broadcast per picture.
	 */
	public static void sendPicFolderSelectedBroadcast(Context context,int moduleId,String folderPath
			,ArrayList<String> pathList){
		Intent intent=new Intent(selectedPicFolderAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putStringArrayListExtra(PICPATHLIST,pathList);
		intent.putExtra(PICFolderPath,folderPath);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	public static void sendPicFolderSelectedBroadcastForCheckBoxClick(Context context,int moduleId,String folderPath
			,ArrayList<String> pathList){
		Intent intent=new Intent(selectedPicFolderActionForLayouCheckBox);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putStringArrayListExtra(PICPATHLIST,pathList);
		intent.putExtra(PICFolderPath,folderPath);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	/**
	 * Only the folder is sent, and the receiver passes it to deleteAllPathSelectedInFoldersMap.
	 */
	public static void sendPicFolderUnSelectedBroadcast(Context context,int moduleId,String folderPath
			){
		Intent intent=new Intent(unselectedPiFoldercAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.putExtra(PICFolderPath,folderPath);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void sendPicFolderAllSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(selectedAllPicFolderAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}	
	
	/**
	 * The module id is put, but the receiver only ticks the checkbox.
	 */
	public static void sendLayoutCheckBoxSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(makeLayoutcheckBoxSelected);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void sendPicFolderAllUnSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(unselectedAllPicFolderAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}	
	
	/**
	 * The grid-view select-all and unselect-all, like the folder-wide ones, carry only the module
	 * id.
	 */
	public static void sendPicInGridViewAllSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(selectedAllPicInGridViewAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}	
	
	public static void sendPicInGridViewAllUnSelectedBroadcast(Context context,int moduleId){
		Intent intent=new Intent(unselectedAllPiInGridViewAction);
		intent.putExtra(MODULE_ID, moduleId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	
	
}
