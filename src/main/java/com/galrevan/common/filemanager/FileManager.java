/*
 * Routes numbered file requests from a DataSendInterface to MediaFileHelper and sends each result
 * back through that same sender. onReceiver stores the sender and tag in fields before
 * dispatching, and every handler replies through those fields, so they must be set first. The
 * Context is static and set by the constructor, so the static methods depend on an instance having
 * been built.
 */
package com.galrevan.common.filemanager;

import android.content.Context;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FileManager implements DataRecvInterface {

	/**
	 * Shared by all instances. Each new FileManager replaces it, and getOthersCount and
	 * getFileTypeList use whichever context was set last.
	 */
	private static Context appContext;
	private DataSendInterface sender = null;
	private Object senderTag = null;

	public FileManager(Context context) {
		appContext = context;
	}

	public static int getOthersCount() {
		return new MediaFileHelper(appContext).countOthers(appContext);
	}

	@Override
	public boolean onReceiver(DataSendInterface sender, Object tag, int msgID, int index, String msgData) {
		AppLog.info("FM", "FileManager MessageID " + msgID);
		this.sender = sender;
		senderTag = tag;
		try {
			// IDs 1, 2 and 3 select file listing, deletion and extension lists. Any other ID, or
			// any exception thrown by a handler, is answered with the error package instead.
			switch (msgID) {
			case 1:
				handleGetInfo(appContext, msgData, msgID);
				break;
			case 2:
				handleDeleteFile(appContext, msgData, msgID);
				break;

			case 3:
				handleGetFileType(appContext, msgData, msgID);
				break;

			default:
				AppLog.info("FM", "default case");
				this.sender.ErrorPkgProcess(senderTag, 9, msgID, 2, -1, 0, 0);
				break;
			}
		} catch (Exception e) {
			AppLog.info("FM", e.toString());
			e.printStackTrace();
			this.sender.ErrorPkgProcess(senderTag, 9, msgID, 2, -1, 0, 0);
		}
		// Returns true for every message, handled or not.
		return true;
	}

	@Override
	public void onDisconnect() {
	}

	private void handleGetInfo(Context appContext, String msgData, int msgID) {

		AppLog.debug("FM", "getAllInfo");

		JSONObject record = null;
		int errorId = 0;
		MediaFileHelper mfh = new MediaFileHelper(appContext);

		try {
			JSONObject content = new JSONObject(msgData);
			String Type = content.getString("Type");
			record = mfh.getFileInfo(FileManager.appContext, Type);
		} catch (JSONException e) {
			// A malformed body or a missing key leaves record null, so the reply carries error 1
			// and an empty string.
			errorId = 1;
			e.printStackTrace();
			AppLog.error("FM", "FM getAllInfo Exception");
		}
		if (record != null) {
			sender.sendRespone(senderTag, 9, msgID, errorId, record.toString());
		} else {
			sender.sendRespone(senderTag, 9, msgID, errorId, "");
		}
	}

	public static JSONObject getFileTypeList() throws JSONException {
		MediaFileHelper mfh = new MediaFileHelper(appContext);
		JSONObject record = mfh.getFileTypes(appContext);
		return record;
	}

	private void handleDeleteFile(Context appContext, String msgData, int msgID) {

		AppLog.debug("FM", "deleteFile");

		JSONObject record = null;
		int errorId = 0;
		MediaFileHelper mfh = new MediaFileHelper(appContext);

		try {
			JSONObject content = new JSONObject(msgData);
			// The key read here is "Path", relative to the GalreVan directory; MediaFileHelper
			// refuses paths that resolve outside it.
			String Type = content.getString("Path");
			record = mfh.deleteFile(appContext, Type);
		} catch (JSONException e) {
			errorId = 1;
			e.printStackTrace();
			AppLog.error("FM", "FM deleteFile Exception");
		}
		if (record != null) {
			sender.sendRespone(senderTag, 9, msgID, errorId, record.toString());
		} else {
			sender.sendRespone(senderTag, 9, msgID, errorId, "");
		}
	}

	/**
	 * Unlike the other handlers it ignores msgData. A JSONException propagates to onReceiver,
	 * which sends the error package.
	 */
	private void handleGetFileType(Context appContext, String msgData, int msgID) throws JSONException {

		AppLog.debug("FM", "getFileType");

		JSONObject record = null;
		int errorId = 0;
		MediaFileHelper mfh = new MediaFileHelper(appContext);
		record = mfh.getFileTypes(appContext);

		if (record != null) {
			sender.sendRespone(senderTag, 9, msgID, errorId, record.toString());
		} else {
			sender.sendRespone(senderTag, 9, msgID, errorId, "");
		}
	}

}
