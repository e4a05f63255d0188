/*
 * Shares a single file over TCP through the ShareManager singleton. It always reports one type, 4,
 * with a count of 1, and never reports receiving. The constructor wires the handler into the
 * singleton and fills the device field through transfering(). Each later transfering() call
 * refreshes that field, and getDeviceList builds its result from it. Sending, cancelling, pausing
 * and pending devices pass straight to ShareManager, as in TcpShare.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.os.Handler;

import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.ShareManager;
import com.galrevan.common.device2.TransferTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TCP transfer single file
 *
 */
public class TcpSingleShare extends ShareBase {

    private ShareManager nbShareManager;
    private Context context;
    //Neighborhood connected device
    private ArrayList<TransferTask> nbShareDeviceInfoList;
    private Handler handler;

    public  TcpSingleShare(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
        nbShareManager = ShareManager.getInstance();
        nbShareManager.setHandler(handler);
        // transfering() has just stored the manager's device list in the field. When that list is
        // empty or null, it is swapped for a new empty list.
        if (!transfering()) {
            nbShareDeviceInfoList = new ArrayList<TransferTask>();
        }

    }

    /** {@inheritDoc} */
    public ArrayList<Integer> getShareTypelist() {
        ArrayList<Integer> shareTypeList = new ArrayList<Integer>();
        shareTypeList.add(4);
        return shareTypeList;
    }
    
    /**
     * Ignores the types passed and always returns the single count [1].
     */
    public ArrayList<Integer> getShareNumber(ArrayList<Integer> typelist) {
        ArrayList<Integer> countList = new ArrayList<Integer>(1);
        countList.add(1);
        return countList;
    }

    /** {@inheritDoc} */
    public int getShareTypeCount(int shareType) {

        return 1;
    }

    /** {@inheritDoc} */
    public void shareRequest(String neighbourIp, ArrayList<Integer> types) {

        // Pairs each type with its count by index. For the single type 4 this gives {4=1}.
        HashMap<Integer, Integer> shareTypeList = new HashMap<Integer, Integer>();
        ArrayList<Integer> countlist =  getShareNumber(types);
        for(int i=0; i<types.size(); i++){
            shareTypeList.put(types.get(i), countlist.get(i));
        }

        NeighbourSender neighbourSender = new NeighbourSender(context);
        neighbourSender.sendPacket(2, -1, neighbourIp, NeighbourDataPack
                .packDataShare(shareTypeList));
    }

    /** {@inheritDoc} */
    public void send(TransferTask task) {
        nbShareManager.addShareDevice(task);
    }

    /** {@inheritDoc} */
    public void send(ArrayList<TransferTask> deviceList) {
        nbShareManager.startShare(context, handler, deviceList);

    }

    /** {@inheritDoc} */
    public boolean receiving() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean transfering() {
        // Stores the manager's current list in the field as a side effect, which getDeviceList
        // later reads.
        nbShareDeviceInfoList = nbShareManager.getAllDevices();
        if (nbShareDeviceInfoList == null || nbShareDeviceInfoList.size() == 0) {

            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    public void cancelSend(TransferTask task) {
        nbShareManager.cancelDeviceAsync(task);
    }

    /** {@inheritDoc} */
    public void cancelSend(String key) {
        nbShareManager.cancelByIpAsync(key);
    }

    /** {@inheritDoc} */
    public void cancelSend() {
        nbShareManager.stopShare();
    }
    

    /** {@inheritDoc} */
    public void addUnsendDevices(ArrayList<TransferTask> unsendDevices) {
        nbShareManager.setPendingDevices(unsendDevices);
    }

    /** {@inheritDoc} */
    public void clearUnSendDevices() {
        nbShareManager.clearPendingDevices();
    }

    /** {@inheritDoc} */
    public void onUIExit() {
        nbShareManager.detachHandler();
    }

    /** {@inheritDoc} */
    public void setShareWait(boolean wait) {
        if (nbShareManager != null) {
            nbShareManager.setPaused(wait);
        }
    }

    /** {@inheritDoc} */
    public ArrayList<TransferTask> getDeviceList() {
        ArrayList<TransferTask> deviceList = new ArrayList<TransferTask>();

        // Reads the device list saved by the last transfering() call, not a fresh list from the
        // manager.
        ArrayList<TransferTask> fromList = nbShareDeviceInfoList;
        deviceList.addAll(fromList);

        ArrayList<TransferTask> pendingList = nbShareManager.getPendingDevices();
        if (pendingList == null || pendingList.size() == 0) {

            return deviceList;
        } else {
            for (TransferTask pendingDevice : pendingList) {
                deviceList.add(pendingDevice);
            }
        }

        return deviceList;
    }
}
