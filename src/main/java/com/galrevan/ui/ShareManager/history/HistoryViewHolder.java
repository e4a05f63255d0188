/*
 * Caches the three text views of one share_history_item row so HistoryAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.galrevan.ui.ShareManager.history;

import android.widget.TextView;

/**
 * History view holder.
 *
 */
class HistoryViewHolder {
    final HistoryAdapter adapter;

    TextView timeTextView;
    TextView deviceTextView;
    TextView stateTextView;

    HistoryViewHolder(final HistoryAdapter historyAdapterIn) {
        adapter = historyAdapterIn;
    }

}
