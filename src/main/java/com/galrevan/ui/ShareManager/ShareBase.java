package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.os.Handler;

import com.galrevan.common.device2.TransferTask;

import java.util.ArrayList;

/**
 * The class is used for set request and the call of send method.
 */
public class ShareBase {
    /**
     * Base class with no-op defaults; each transport overrides what it supports. The context and
     * handler are not used here.
     */
    public ShareBase(Context context, Handler handler) {
        //do nothing
    }
    /**
     * By default, multiple transfers are reported as supported.
     */
    public boolean isSupportMultiTransfer() {
        return true;
    }

    /**
     * Get multiple data types
     */
    public ArrayList<Integer> getShareTypelist() {
        // Returns null unless overridden, so callers of the base must handle null.
        return null;
    }

    /**
     * Set multiple data types
     */
    public void setShareTypelist() {
        // Can be used to override
    }
    
    /**
     * Set the waiting state of the share
     */
    public void setShareWait(boolean wait){
    }

    /**
     *
     * Get certain data type
     *
     */
    public int getShareTypeCount(int shareType) {
        // With no override, every type count is zero.
        return 0;
    }

    /**
     *
     * Set certain data type counts
     *
     */
    public void setShareTypeCount(int shareType, Object object) {
        // Can be used to override
    }

    /**
     * Whether the list can be expanded, used in expandableListView
     */
    public boolean expandable() {
        return false;
    }

    /**
     *
     * Sets whether the list can be expanded
     *
     */
    public void setExpandable(boolean flag) {
        // Can be used to override
    }

    /**
     * Access to the initial data
     *
     */
    public void requestData() {
        // Can be used to override
    }

    /**
     *
     * Type and number set download request
     *
     */
    public void shareRequest(String neighbourIp, ArrayList<Integer> shareTypes) {
        // Can be used to override
    }

    /**
     * Add a transmission task
     *
     */
    public void send(TransferTask transferTask) {
    }

    /**
     * The device list sent to
     *
     */
    public void send(ArrayList<TransferTask> transferTasks) {

    }

    /**
     * Whether to receive data
     *
     */
    public boolean receiving() {
        // With no override, nothing is ever reported as receiving or transferring.
        return false;
    }

    /**
     * Are you handling data
     *
     */
    public boolean transfering() {
        return false;
    }

    /**
     * Remove the current task
     *
     */
    public void cancelSend(TransferTask task) {

    }

    /**
     *
     * Remove the current task
     *
     */
    public void cancelSend(String key) {

    }

    /**
     *
     * Cancel sending
     *
     */
    public void cancelSend() {
        // Can be used to override
    }

    /**
     * Add a device
     *
     */
    public void addUnsendDevices(ArrayList<TransferTask> unsendDevices) {

    }

    /**
     * Cleanup, remove data
     *
     */
    public void clearUnSendDevices() {

    }

    /**
     * UI operation, set the current interface, used to send interrupt notification
     *
     */
    public void onUIExit() {
        // Can be used to override
    }

    /**
     *
     * return to the sending device list
     *
     */
    public ArrayList<TransferTask> getDeviceList() {
        // Returns null unless overridden.
        return null;
    }

}
