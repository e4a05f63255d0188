/*
 * Holds an item id, a progress value and a state. Progress and total start at -255, and total has
 * no setter here.
 */
package com.galrevan.common.device2;

public class ShareItem {

    private int itemId;
    private int progress = -255;
    private int total = -255;
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal() {
        return total;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
