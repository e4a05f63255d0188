/*
 * Lists the share types of a receive, one ShareItem per row, keyed by item id. getView picks the
 * title and app icon by type, then reads the item's total, progress and state to draw either a
 * percentage bar or a state text. The activity pushes progress through updatePercent, which
 * rewrites item progress and redraws. addData replaces the whole list rather than appending. The
 * viewHolder field holds the holder of the row being bound, and the private helpers write to it.
 */
package com.galrevan.ui.ShareManager;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.device2.ShareItem;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.market.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataReceiveAdapter extends MediaBaseAdapter {

    private DataReceiveActivity       context;
    private List<ShareItem>           infoList;
    /**
     * Set at the start of each getView; getView(View) and setReceiveState write to whichever row
     * it holds.
     */
    private DataReceiveViewHolder     viewHolder;
    private static final String       TAG = "receive";

    public DataReceiveAdapter(DataReceiveActivity context) {
        this.context = context;
        this.infoList = new ArrayList<ShareItem>();
    }

    @Override
    public Object getShareItem() {
        return null;
    }

    @Override
    public void updateArrow(int position, boolean flag) {

    }

    @Override
    public void addData(Object toaddDate) {
        // The given list object becomes the adapter's list, so later changes to it show up here.
        this.infoList = (List<ShareItem>) toaddDate;
        notifyDataSetChanged();
    }

    @Override
    public Object getCheckedOptions() {
        return null;
    }

    @Override
    public Object getCheckedData() {
        return null;
    }

    @Override
    public int getCheckedCount() {
        return 0;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by position, not by share type.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.data_receive_list_item, null);
            viewHolder = new DataReceiveViewHolder(this);
            // Fills the new holder's fields before it is stored as the row's tag.
            getView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DataReceiveViewHolder) convertView.getTag();
        }
        ShareItem info = getItem(position);
        Log.i("devices", "serverType: " + info.getItemId());
        String packName = "";
        String title = "";
        // 1004 and 1005 share the title of 4 and 5; any other id keeps an empty title and package.
        switch (info.getItemId()) {
        case 4:
        case 1004:
            title = context.getString(R.string.share_title_contact);
            packName = "com.android.contacts";
            break;
        case 5:
        case 1005:
            title = context.getString(R.string.share_title_calendar);
            packName = "com.android.calendar";
            break;
        case 3:
            title = context.getString(R.string.share_title_message);
            packName = "com.android.mms";
            break;
        case 10:
            title = context.getString(R.string.share_title_callLog);
            packName = "com.android.phone";
            break;
        default:
            break;
        }
        Drawable icon = null;
        // An empty package skips the lookup; with no icon found, ic_item is shown instead.
        if (!"".equals(packName)) {
            icon = AppUtil.getDrawable(context.getApplicationContext(), packName);
        }
        if (icon != null) {
            viewHolder.icon.setImageDrawable(icon);
        } else {
            viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item));
        }
        Map<Integer, String> dataTypeNameMap = NeighbourUtil.getShareTypeNameMap(context);
        viewHolder.title.setText(dataTypeNameMap.get(info.getItemId()));
        viewHolder.subtitle.setText(title);
        int numberD = info.getTotal();
        String receiveStr = "";
        // Totals of -1, -3 and -2 show no count text and hide the container.
        viewHolder.container.setVisibility(View.GONE);
        if (-1 == numberD) {
            receiveStr = "";
        } else if (-3 == numberD) {
            receiveStr = "";
        } else if (-2 == numberD) {
            // nothing is shown in this state
        } else {
            // From here numberD holds the progress, not the total.
            numberD = info.getProgress();
            Log.i(TAG, "receiveInfo type:" + info.getItemId() + " receiveNumber: " + numberD);
            if ((viewHolder.container.getVisibility() != View.VISIBLE)) {
                viewHolder.container.setVisibility(View.VISIBLE);
            }
            // The state holds the total count the activity took from the share map.
            int totalNumber = info.getState();
            if (totalNumber != 0) {
                // Progress values of -255, -1 and -2 show state text instead of the bar.
                if (-255 == numberD) {
                    receiveStr = new StringBuilder().append(totalNumber).toString();
                    setReceiveState(context.getString(R.string.share_exception));
                } else if (-1 == numberD || -2 == numberD) {
                    receiveStr = new StringBuilder().append(totalNumber).toString();
                    setReceiveState(context.getString(R.string.transfer_state_cancel_transfer));
                } else {
                    receiveStr = new StringBuilder().append(numberD).append("/").append(totalNumber).toString();
                    // Example: progress 3 of 8 gives 300 / 8 = 37, shown as "3/8" and "37%";
                    // progress above the total is capped at 100.
                    int percent = numberD * 100 / totalNumber;
                    if (percent > 100) {
                        percent = 100;
                    }

                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    // Restores the default colour saved as a tag, since a recycled row may have
                    // been recoloured by setReceiveState.
                    viewHolder.percentText.setTextColor((ColorStateList) viewHolder.percentText.getTag());
                    viewHolder.progressBar.setProgress(percent);
                    viewHolder.percentText.setText(new StringBuilder().append(percent).append("%").toString());
                }
            } else {
                // A total of 0 means nothing to receive for this type.
                receiveStr = new StringBuilder().append(totalNumber).toString();
                setReceiveState(context.getString(R.string.data_receive_notify_nothing));
            }
        }
        // The count text is hidden whenever no count was built.
        if (!"".equals(receiveStr)) {
            viewHolder.sizeText.setVisibility(View.VISIBLE);
            viewHolder.sizeText.setText(receiveStr);
        } else {
            viewHolder.sizeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void getView(View convertView) {
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.data_receive_info_icon);
        viewHolder.title = (TextView) convertView.findViewById(R.id.data_receive_info_title);
        viewHolder.subtitle = (TextView) convertView.findViewById(R.id.data_receive_info_item_sub_title);
        viewHolder.sizeText = (TextView) convertView.findViewById(R.id.data_receive_info_size);
        viewHolder.container = (LinearLayout) convertView.findViewById(R.id.data_receive_info_progressBar_container);
        viewHolder.progressBar = ((ProgressBar) convertView.findViewById(R.id.data_receive_info_progressBar));
        viewHolder.percentText = ((TextView) convertView.findViewById(R.id.data_receive_info_numSize));
        // Keeps the original colour list so getView can undo setReceiveState's colour on reuse.
        viewHolder.percentText.setTag(viewHolder.percentText.getTextColors());
    }

    /**
     * Hides the progress bar and shows the given state text instead.
     */
    private void setReceiveState(String message) {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.percentText.setText(message);
        viewHolder.percentText.setTextColor(context.getResources().getColor(R.color.bg_camera_center));
    }

    /**
     * Sets the same progress value on every item.
     */
    private void setShareTypeCancel(int undoTransferNumber) {
        for (ShareItem info : infoList) {
            info.setProgress(undoTransferNumber);
            Log.i(TAG, "updatePercent type:" + info.getItemId() + " receiveNumber: " + info.getProgress());
        }
    }

    /**
     * Updates the progress of one share type; share type 0 applies to all items.
     */
    public void updatePercent(int shareType, int numberD) {
        if (shareType == 0) {
            // -1 marks all items -1 and -3 marks them -2; getView shows the cancel text for both.
            // Other values change nothing but still redraw.
            if (-1 == numberD) {
                setShareTypeCancel(-1);
            } else if (-3 == numberD) {
                setShareTypeCancel(-2);
            }
        } else {
            int position = getPositionByShareType(shareType);
            // Share types with no row are ignored.
            if (-1 != position) {
                ShareItem info = getItem(position);
                if (-1 == numberD) {
                    info.setProgress(-1);
                } else {
                    info.setProgress(numberD);
                }
                Log.i(TAG, "updatePercent type:" + info.getItemId() + " receiveNumber: " + info.getProgress());
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the first row whose item id matches, or -1.
     */
    public int getPositionByShareType(int shareType) {
        int position = -1;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).getItemId() == shareType) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the state (total count) of the first matching item, or -1 when no row matches.
     */
    public int getShareTypeNumber(int shareType) {
        int totalNumber = -1;
        for (ShareItem info : infoList) {
            if (info.getItemId() == shareType) {
                totalNumber = info.getState();
                break;
            }
        }
        return totalNumber;
    }

    public List<ShareItem> getData() {
        // The live list is returned; the activity iterates it to check progress.
        return infoList;
    }

}
