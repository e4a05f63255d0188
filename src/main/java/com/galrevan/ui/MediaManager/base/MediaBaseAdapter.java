/*
 * Keeps a checked or unchecked flag for each adapter position for lists that support multi-select,
 * and declares the data and selection queries each concrete adapter must supply. The map is
 * created only by initCheckBox, so initCheckBox, setAllChecked or setAllNoChecked must run before
 * updateCheckBox or any of the is/if queries. The bulk setters fill the map and then redraw the
 * list.
 */
package com.galrevan.ui.MediaManager.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;

public abstract class MediaBaseAdapter extends BaseAdapter {

    /**
     * Maps adapter position to checked flag and stays null until initCheckBox runs; entries are
     * only overwritten, never removed, so keys past a shrunken getCount remain.
     */
    public HashMap<Integer, Boolean> checkBoxStates;

    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract Object getItem(int position);

    @Override
    public abstract long getItemId(int paramInt);

    @Override
    public abstract int getCount();

    public abstract void addData(Object object);

    public abstract void updateArrow(int position, boolean isArrowed);

    public abstract Object getShareItem();

    public abstract Object getCheckedData();

    public abstract Object getCheckedOptions();

    public abstract int getCheckedCount();

    /**
     * Stores one position's state and redraws the list at once; the map must already exist.
     */
    public void updateCheckBox(int position, boolean isChecked) {
        checkBoxStates.put(position, isChecked);
        notifyDataSetChanged();
    }

    /**
     * Overwrites positions 0 to getCount()-1; with a count of 3 and true the map becomes {0:true,
     * 1:true, 2:true}, and no redraw happens here, so callers do that.
     */
    public void initCheckBox(boolean isChecked) {
        if (checkBoxStates == null) {
            checkBoxStates = new HashMap<Integer, Boolean>();
        }
        int len = getCount();
        for (int i = 0; i < len; i++) {
            checkBoxStates.put(i, isChecked);
        }
    }

    public void setAllChecked() {
        initCheckBox(true);
        notifyDataSetChanged();
    }

    public void setAllNoChecked() {
        initCheckBox(false);
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked position, and an empty adapter counts as all checked; every
     * position below getCount needs an entry, since the Boolean is unboxed.
     */
    public boolean isAllChecked() {
        boolean isAll = true;
        int len = getCount();
        for (int i = 0; i < len; i++) {
            if (!checkBoxStates.get(i)) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    public boolean isAllUnChecked() {
        boolean isNone = true;
        int len = getCount();
        for (int i = 0; i < len; i++) {
            if (checkBoxStates.get(i)) {
                isNone = false;
                break;
            }
        }
        return isNone;
    }

    /**
     * Scans keys 0 to size-1 instead of up to getCount, so it relies on the keys being contiguous
     * from 0, as initCheckBox makes them.
     */
    public boolean ifHasCheckBoxChecked() {
        boolean hasChecked = false;
        int len = checkBoxStates.size();
        for (int i = 0; i < len; i++) {
            if (checkBoxStates.get(i)) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }
}
