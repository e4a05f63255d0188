/*
 * Runs the sending side of a share over FTP and passes most calls on to the FileTransferManager
 * singleton, which holds active and pending devices. The files chosen for sharing are kept per
 * type code in a static map, which shareRequest packs into a type 2 packet for the peer. send
 * hands the tasks to the manager, and transfering and getDeviceList report the manager's device
 * lists.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.TransferTask;
import com.galrevan.common.transfer.FileTransferManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FtpShare extends ShareBase {

	/**
	 * Port number that the FTP share uses.
	 */
	public static final int FILE_SHARE_PORT = 2121;
	private Context context;
	private Handler handler;
	private boolean expandable = false;
	/**
	 * Static, so every instance shares one map; keys are the codes in typeArray and values are
	 * lists of file paths.
	 */
	public static HashMap<Integer, ArrayList<String>> shareFileMap = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Sets the order of getShareTypelist and the keys that initValue resets.
	 */
	private final int[] typeArray = { 2, 7, 6, 8, 9 };
	private FileTransferManager shareManager;

	public FtpShare(Context context, Handler handler) {
		super(context, handler);
		this.context = context;
		this.handler = handler;
		// The manager reports transfer events through the handler given here.
		shareManager = FileTransferManager.getInstance();
		// 设置Handler
		shareManager.setHandler(handler);
		// 初始参数
		initValue();
	}

	/**
	 * addUnsendDevices
	 */
	@Override
	public void addUnsendDevices(ArrayList<TransferTask> unsendDevices) {
		shareManager.setPendingDevices(unsendDevices);
	}

	/** 是否支持多批次共享 */
	@Override
	public boolean isSupportMultiTransfer() {
		return false;
	}

	@Override
	public void onUIExit() {

	}

	/***
	 * 取消发送
	 */
	@Override
	public void cancelSend() {
		shareManager.cancelAll();
	}

	@Override
	public void cancelSend(String ipAddr) {
		shareManager.cancelToShareByIp(ipAddr);
	}

	@Override
	public void cancelSend(TransferTask task) {
		shareManager.cancelToShare(task);
	}

	/***
	 * 文件共享中
	 */
	@Override
	public boolean transfering() {
		ArrayList<TransferTask> tasks = shareManager.getAllDevices();

		// True when the manager has at least one active device.
		return !(tasks == null || tasks.size() == 0);

	}

	/***
	 * 是否显示共享按钮
	 */
	@Override
	public boolean expandable() {
		return expandable;
	}

	/**
	 * 设置共享按钮是否可见
	 */
	@Override
	public void setExpandable(boolean expand) {
		expandable = expand;
	}

	/**
	 * 获取当前共享对象列表（该列表为中途中止传送的对象列表）
	 */
	@Override
	public ArrayList<TransferTask> getDeviceList() {
		// Copies the active devices into a new list, then appends the pending ones, so the
		// caller's list is separate from the manager's.
		ArrayList<TransferTask> devices = new ArrayList<TransferTask>(
				shareManager.getAllDevices());
		ArrayList<TransferTask> unsendDevices = shareManager
				.getPendingDevices();
		if (unsendDevices != null && unsendDevices.size() != 0) {
			for (TransferTask addr : unsendDevices) {
				devices.add(addr);
			}
		}
		return devices;
	}

	/*** 获取当前文件设定共享的文件数据 */
	public Object getShareData() {
		return null;
	}

	/***
	 * 设置共享文件
	 */
	@Override
	public void setShareTypeCount(int Type, Object value) {
		// The value is cast without a check and must be an ArrayList<String>.
		shareFileMap.put(Type, (ArrayList<String>) value);
	}

	/**
	 * 获取共享文件的个数
	 */
	@Override
	public int getShareTypeCount(int Type) {
		return shareFileMap.get(Type).size();
	}

	/*** 获取共享类别 */
	@Override
	public ArrayList<Integer> getShareTypelist() {
		Log.i("result", "ftpshare getShareTypelist--> "
				+ shareFileMap.toString());
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		for (int type : typeArray) {
			// Types whose entry is null are left out, so the list stays empty after initValue
			// until setShareTypeCount fills a type.
			if (shareFileMap.get(type) != null) {
				typeList.add(type);
			}
		}
		return typeList;
	}

	/* 发送文件分享请求 */
	@Override
	public void shareRequest(String ip, ArrayList<Integer> serviceTypeList) {
		Log.d("result", "shareFileMap: " + shareFileMap.toString());

		// Send request to peer user
		NeighbourSender sender = new NeighbourSender(context);
		String data = NeighbourDataPack.packFileShare(context, shareFileMap);
		// Sent as packet type 2 with share type 1; the receiving screen replies with packet 102.
		sender.sendPacket(2, 1, ip, data);
	}

	/** 执行数据传输 */
	@Override
	public void send(TransferTask task) {

		shareManager.addAddedDevice(task);
	}

	/**
	 * 执行多台数据传输
	 */
	@Override
	public void send(ArrayList<TransferTask> tasks) {
		Log.d("result", "send---->" + tasks.toString());
		shareManager.startTransfer(context, handler, tasks);

	}

	/**
	 * 分享文件状态
	 * 
	 */
	@Override
	public void requestData() {
		this.handler.sendEmptyMessage(4352);
	}

	public void initValue() {
		// Clears the map only when no transfer is running, so a new instance does not wipe the
		// files of a batch still being sent.
		if (!transfering()) {
			for (int type : typeArray) {
				shareFileMap.put(type, null);
			}
		}
	}

	@Override
	public void setShareWait(boolean isWait) {
		if (shareManager != null) {
			shareManager.setBusy(isWait);
		}
	}

}
