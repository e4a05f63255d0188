/*
 * Feeds AppInfo rows to an AdapterView and keeps a parallel list of integer check states, where 0
 * means unchecked and any other value checked. Callers fill it with addAll and change states with
 * setCheckedStatus, setALLCheckedStatus or setALLUnCheckedStatus. Each of these calls
 * notifyDataSetChanged, so getView redraws every checkbox from the status list. Rows reuse
 * recycled views through a ViewHolder stored as the view's tag.
 */
package com.galrevan.ui.Transfer.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.SetImageView;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holder of the row being bound; getView reassigns it on every call, so it is only meaningful
     * during that call.
     */
    ViewHolder viewHolder = null;
    public List<AppInfo> infoList;
    /**
     * Indexed like infoList: entry i is the check state of item i.
     */
    public ArrayList<Integer> checkedStatusList;
    Context context;

    public AppAdapter(Context c) {
        context = c;
        infoList = new ArrayList<AppInfo>();
        checkedStatusList = new ArrayList<Integer>();
    }

    /**
     * Looks up the row's child views once and stores them in the current viewHolder, so getView
     * must create viewHolder before calling this.
     */
    private void getView(View convertView) {
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.apk_icon);
        viewHolder.checkBox = (CheckBox) convertView
                .findViewById(R.id.apk_item_checkbox);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.apk_name);
        viewHolder.sizeText = (TextView) convertView.findViewById(R.id.apk_size);
    }

    public void addAll(ArrayList<AppInfo> alist) {
        // Keeps the caller's list object itself and appends one initial state of 0 per item to the
        // status list.
        this.infoList = alist;
        for (int i = 0; i < this.infoList.size(); i++) {
            this.checkedStatusList.add(0);
        }

        notifyDataSetChanged();
    }

    public ArrayList<AppInfo> getAll() {
        // The cast holds while infoList is one of the ArrayLists stored by the constructor or
        // addAll.
        return (ArrayList<AppInfo>) this.infoList;
    }

    public ArrayList<String> getAllPathList() {
        ArrayList<String> pathList = new ArrayList<String>();
        for (int i = 0; i < this.infoList.size(); i++) {
            pathList.add(infoList.get(i).getPath());
        }
        return pathList;
    }

    public int getCheckedStatus(int pos) {
        return this.checkedStatusList.get(pos);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    // 返回item的对象

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.file_apk_item, null);
            viewHolder = new ViewHolder(this);
            getView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AppInfo appInfo = new AppInfo();
        appInfo = this.infoList.get(position);
        viewHolder.icon.setBackgroundDrawable(appInfo.getAppIcon());

        SetImageView setImageView = new SetImageView();
        setImageView.setTransferAppImageSize(this.context, viewHolder.icon);

        viewHolder.nameText.setText(appInfo.getAppName());
        viewHolder.sizeText.setText(appInfo.getAppSize());

        if (this.checkedStatusList.get(position) == 0) {
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setChecked(true);
        }

        return convertView;
    }

    public void setALLCheckedStatus() {
        for (int i = 0; i < this.infoList.size(); i++) {
            this.checkedStatusList.set(i, 1);
        }

        notifyDataSetChanged();
    }

    public void setALLUnCheckedStatus() {
        for (int i = 0; i < this.infoList.size(); i++) {
            this.checkedStatusList.set(i, 0);
        }

        notifyDataSetChanged();
    }

    public void setCheckedStatus(int pos, int check) {
        // pos must be a valid index into the status list, or ArrayList.set throws
        // IndexOutOfBoundsException.
        this.checkedStatusList.set(pos, (Integer) check);
        notifyDataSetChanged();
    }

}
