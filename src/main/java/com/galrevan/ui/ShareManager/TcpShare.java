/*
 * Runs TCP sharing over several fixed share types by handing sending, cancelling, pausing and
 * pending devices to the ShareManager singleton. The constructor wires the given handler into that
 * singleton. Per-type counts live in a static map shared by all instances. The constructor seeds
 * that map with 0 for each type, but only when no transfer is running. requestData starts a
 * ShareCountThread with a message code chosen by the transfer state. shareRequest pairs each type
 * with its count and sends the packed map to a neighbour through NeighbourSender.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.os.Handler;

import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.ShareItem;
import com.galrevan.common.device2.ShareManager;
import com.galrevan.common.device2.TransferTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Use TCP to transfer the initial data data management class
 *
 */
public class TcpShare extends ShareBase {
    /**
     * The share types reported by getShareTypelist and seeded in the count map, in this order.
     */
    private final int[] typeArray = new int[] { 4, 3, 10, 5 };
    private ShareManager nbShareManager;
    Context context;
    Handler handler;
    /**
     * Static, so counts outlive any one TcpShare and are read by every instance.
     */
    public static HashMap<Integer, Integer> shareTypeCountMap = new HashMap<Integer, Integer>();
    
    private ShareCountThread shareCountComputerThreadNormal;
    
    public TcpShare(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
        nbShareManager = ShareManager.getInstance();
        nbShareManager.setHandler(handler);
        initValue();
    }

    /** {@inheritDoc} */
    public ArrayList<Integer> getShareTypelist() {
        ArrayList<Integer> shareTypeList = new ArrayList<Integer>();
        for (int type : typeArray) {
            shareTypeList.add(type);
        }
        return shareTypeList;
    }
    
    private ArrayList<Integer> getShareNumber(ArrayList<Integer> typelist) {
        ArrayList<Integer> countList = new ArrayList<Integer>();
 
        for(Integer type : typelist) {          
            countList.add(getShareTypeCount(type));
        }
        return countList;
    }

    /** {@inheritDoc} */
    public int getShareTypeCount(int shareType) {

        // Looks up the count stored for the type in the shared map.
        return shareTypeCountMap.get(shareType);
    }

    /** {@inheritDoc} */
    public boolean expandable() {
        return true;
    }

    /** {@inheritDoc} */
    public void requestData() {
        // A thread can start only once, so a new counting thread is made when the last one has started.
        if(shareCountComputerThreadNormal==null
                || shareCountComputerThreadNormal.getState()!=Thread.State.NEW){
        	shareCountComputerThreadNormal=new ShareCountThread(this);
        }
        readShareCount(shareCountComputerThreadNormal, ShareConstant.SHARE_TYPE_READING_STATE_UPDATE);
    }
    
    /**
     * Picks the message code and then starts the thread. Thread.start throws
     * IllegalThreadStateException on a thread that has already started, which requestData avoids
     * by replacing such a thread.
     */
    private void readShareCount(ShareCountThread shareCountComputerTasker, int msgWhat) {
        // While transferring, the preceding message code is used
        shareCountComputerTasker.setUpdateFlag(transfering() ? msgWhat-1 : msgWhat);
        shareCountComputerTasker.start();
    }

    /** {@inheritDoc} */
    public void shareRequest(String neighbourIp, ArrayList<Integer> devicelist) {
        // Pairs each type with its count by index. For example, types [4, 3] with counts 2 and 0
        // give {4=2, 3=0}.
        HashMap<Integer, Integer> shareTypeList = new HashMap<Integer, Integer>();
        ArrayList<Integer> countlist =  getShareNumber(devicelist);
        for(int i=0; i<devicelist.size(); i++){
            shareTypeList.put(devicelist.get(i), countlist.get(i));
        }
        // send share request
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
        // Receiving means the ShareManager holds at least one share item.
        ArrayList<ShareItem> recvList = ShareManager.getInstance().getShareItems();
        if (recvList == null || recvList.size() == 0) {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    public boolean transfering() {
        // Transferring means the ShareManager reports at least one device; a null or empty list
        // counts as idle.
        ArrayList<TransferTask> sendList = nbShareManager.getAllDevices();
        if (sendList == null || sendList.size() == 0) {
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
        // Returns a new list with active devices first and pending devices after, so changing the
        // result does not change the manager's lists.
        ArrayList<TransferTask> deviceList = new ArrayList<TransferTask>();
        ArrayList<TransferTask> fromList = nbShareManager.getAllDevices();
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
    
    public void initValue() {
        // Resetting is skipped during a transfer so that counts already gathered are kept.
        if (!transfering()) {
            for(int type : typeArray){
                shareTypeCountMap.put(type, 0);
            }
        }
    }

}
