/*
 * Routes clicks inside one device list row to DeviceAdapter by view id. Each listener is built
 * with its row position. The five share checkboxes toggle a share type through
 * changeShareItemState. The share, detail and delete buttons pass the position to the adapter's
 * moInter callbacks. The version checkbox is first checked by checkShareVersion, and only if that
 * returns true is the adapter's context told, together with the row view.
 */
package com.galrevan.ui.ShareManager;

import android.view.View;

import com.galrevan.R;
import android.widget.CheckBox;

/**
 * Click listener class, can be used to response operator.
 *
 */
class DeviceItemClickListener implements View.OnClickListener {

    final DeviceAdapter adapter;
    /**
     * Null when the two-argument constructor is used; it is only passed on in the dm_checkbox
     * case.
     */
    View view;
    int position;

    public DeviceItemClickListener(final DeviceAdapter deviceAdapter, final int positionIn) {
        adapter = deviceAdapter;
        this.position = positionIn;
    }

    public DeviceItemClickListener(final DeviceAdapter deviceAdapter, final int positionIn,
            final View viewIn) {
        adapter = deviceAdapter;
        position = positionIn;
        view = viewIn;
    }

    @Override
    public void onClick(final View v) {
        // Each share item id maps to one index, used for both shareTypeList and shareCheckBoxes.
        // checkboxN is index N-1 in both lists.
        switch (v.getId()) {
        case R.id.checkbox1:
            adapter.changeShareItemState(position,
                    adapter.shareTypeList.get(0),
                    adapter.viewHolder.shareCheckBoxes[0]);
            break;
        case R.id.checkbox3:
            adapter.changeShareItemState(position,
                    adapter.shareTypeList.get(2),
                    adapter.viewHolder.shareCheckBoxes[2]);
            break;
        case R.id.checkbox5:
            adapter.changeShareItemState(position,
                    adapter.shareTypeList.get(4),
                    adapter.viewHolder.shareCheckBoxes[4]);
            break;
        case R.id.checkbox2:
            adapter.changeShareItemState(position,
                    adapter.shareTypeList.get(1),
                    adapter.viewHolder.shareCheckBoxes[1]);
            break;
        case R.id.checkbox4:
            adapter.changeShareItemState(position,
                    adapter.shareTypeList.get(3),
                    adapter.viewHolder.shareCheckBoxes[3]);
            break;
        case R.id.media_adapter_share:
            adapter.moInter.onShare(position);
            break;
        case R.id.media_adapter_detail:
            adapter.moInter.onDetail(position);
            break;
        case R.id.media_adapter_delete:
            adapter.moInter.onDelete(position);
            break;
        case R.id.dm_checkbox:// Version item selected.
            // The cast holds because only the dm_checkbox view reaches this case.
            final CheckBox checkBox = (CheckBox) v;

            // onCheckBoxClick runs only when checkShareVersion accepts the click, so a rejected
            // version selection never reaches the context.
            if (adapter.checkShareVersion(position, checkBox)) {
                adapter.context.onCheckBoxClick(position, v, view);
            }
            break;
        // Any id without a case, including checkbox6, does nothing.
        default:
            break;
        }
    }

}
