/*
 * Backs a ListView of share history, showing one row per HistoryInfo with its time, state text and
 * device name. Rows are inflated from share_history_item only when no view is recycled. The holder
 * is stored as the view's tag and read back for recycled views. addData replaces the list and
 * triggers a redraw.
 */
package com.galrevan.ui.ShareManager.history;

import com.galrevan.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * History adapter.
 *
 */
public class HistoryAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it holds only the holder of the row bound last.
     */
    private HistoryViewHolder viewHolder;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Starts empty, so getCount is 0 until addData supplies a list.
     */
    private ArrayList<HistoryInfo> data = null;

    public HistoryAdapter(Context context) {
        this.context = context;
        data = new ArrayList<HistoryInfo>();
    }

    /**
     * Fills the current viewHolder's three text views from the ids in a freshly inflated row.
     */
    private void getView(View view) {
        viewHolder.timeTextView = (TextView) view
                .findViewById(R.id.share_history_time);
        viewHolder.stateTextView = (TextView) view
                .findViewById(R.id.share_history_state);
        viewHolder.deviceTextView = (TextView) view
                .findViewById(R.id.share_history_device);

    }

    public void addData(ArrayList<HistoryInfo> data) {
        // A null list is ignored and the previous list is kept.
        if (null == data) {
            return;
        }
        // The list is kept by reference, so changes the caller makes to it show on the next
        // redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            viewHolder = new HistoryViewHolder(this);
            // A new holder and view are made only when no recycled view is offered.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.share_history_item, null);
            getView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        HistoryInfo historyInfo = data.get(position);
        viewHolder.timeTextView.setText(historyInfo.getTime());
        viewHolder.stateTextView.setText(historyInfo.getState());
        viewHolder.deviceTextView.setText(historyInfo.getDevice());

        return convertView;
    }

}
