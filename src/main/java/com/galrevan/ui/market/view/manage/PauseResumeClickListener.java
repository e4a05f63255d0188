/*
 * Pause, resume and wait control for one download row, driven by the adapter's statusList codes: 2
 * is downloading, 4 is paused and 1 is waiting. A click on a downloading row pauses it. A click on
 * a paused or waiting row first counts the status-2 downloads through DownloadManager, and starts
 * the task only while fewer than 3 are running. Each transition calls the download manager,
 * rewrites the status TextView's drawable, text and color, and updates statusList so the next
 * click takes the matching branch. Rows with any other status are left alone.
 */
package com.galrevan.ui.market.view.manage;

import com.galrevan.R;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.ui.market.DownloadManager.DownloadManager;

class PauseResumeClickListener implements View.OnClickListener {

    final TaskAdapter adapter;
    /**
     * Fixed when the listener is built; it indexes both downloadIdList and statusList.
     */
    private int position;
    /**
     * Changed directly in every branch, so the clicked row shows its new state at once.
     */
    TextView statusView;

    /**
     * 点击事件
     *
     * @param position   listview的position
     * @param statusView 是状态尾端，用来文字显示状态
     */
    public PauseResumeClickListener(TaskAdapter taskAdapter, int position, TextView statusView) {
        this.adapter = taskAdapter;
        this.position = position;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View view) {

        try {

            // The id must be a numeric string, because Long.valueOf throws NumberFormatException
            // otherwise. That happens before any state or view change, and the outer catch absorbs
            // it.
            String downloadId = adapter.downloadIdList.get(position);
            //当前为正在下载时，点击的意思是变为暂停状态  2-》4
            if (adapter.statusList.get(position) == 2) {

                // The return value of getInstance is discarded and the static dMgr field is used
                // instead; the same pair comes before every dMgr call below.
                DownloadManagerClient.getInstance(adapter.context);
                DownloadManagerClient.dMgr.pause(adapter.context,
                        Long.valueOf(downloadId));
                statusView.setCompoundDrawablesWithIntrinsicBounds(null,
                        adapter.context.getResources()
                                .getDrawable(R.drawable.manage_task_paused), null, null);
                statusView.setText(adapter.context
                        .getString(R.string.ui_appstore_resume));
                statusView.setTextColor(adapter.context.getResources()
                        .getColor(R.color.connect_type_info));
                // Recording 4 sends the next click to the resume branch.
                adapter.statusList.set(position, 4);
            } else if (adapter.statusList.get(position) == 4) {

                //先判断下有多少条正在下载
                DownloadManager.Query query = new DownloadManager.Query();
                // Counts tasks in status 2, the same code statusList uses for downloading.
                query.setFilterByStatus(2);
                DownloadManagerClient.getInstance(adapter.context);
                Cursor cursorOfDownload = DownloadManagerClient.dMgr
                        .query(query);
                // The finally closes the cursor on every path, including when a branch throws.
                try {
                if (cursorOfDownload != null && cursorOfDownload.getCount() > 0) {

                    //如果下载条数达到3 更改状态为等待
                    if (cursorOfDownload.getCount() >= 3) {
                        Toast.makeText(adapter.context,
                                adapter.context.getString(R.string.ui_download_task_in_queue), Toast.LENGTH_SHORT)
                                .show();
                        statusView.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                adapter.context.getResources().getDrawable(
                                        R.drawable.manage_task_waiting), null, null);
                        //然后让管理器进入等待
                        DownloadManagerClient.getInstance(adapter.context);
                        // wait puts the task into the manager's waiting state instead of starting
                        // it, which matches the waiting drawable and text set around it.
                        DownloadManagerClient.dMgr.wait(adapter.context,
                                Long.valueOf(downloadId));
                        statusView.setText(adapter.context
                                .getString(R.string.ui_appstore_waiting));
                        statusView.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.grey));
                        // Status 1 sends the next click through the waiting branch, which repeats
                        // the count check.
                        adapter.statusList.set(position, 1);
                    } else {
                        //设置为正在下载状态
                        DownloadManagerClient.getInstance(adapter.context);
                        // restart is used for both paused and waiting tasks, and it leaves
                        // statusList at 2 so that a later click pauses the task.
                        DownloadManagerClient.dMgr.restart(adapter.context, Long.valueOf(downloadId));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                adapter.context.getResources().getDrawable(
                                        R.drawable.manage_task_running), null, null);
                        adapter.statusList.set(position, 2);
                        statusView.setText(adapter.context
                                .getString(R.string.ui_appstore_pause));
                        statusView.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.red));
                    }
                } else {
                    //设置为正在下载状态
                    DownloadManagerClient.getInstance(adapter.context);
                    // A null cursor and a count of 0 both end in the same restart as a count below
                    // 3.
                    DownloadManagerClient.dMgr.restart(adapter.context, Long.valueOf(downloadId));
                    statusView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            adapter.context.getResources().getDrawable(
                                    R.drawable.manage_task_running), null, null);
                    adapter.statusList.set(position, 2);
                    statusView.setText(adapter.context
                            .getString(R.string.ui_appstore_pause));
                    statusView.setTextColor(adapter.context.getResources()
                            .getColor(R.color.red));
                }
                } finally {
                    //记得关闭游标
                    if (cursorOfDownload != null) cursorOfDownload.close();
                }
            } else if (adapter.statusList.get(position) == 1) {

                //当前为等待状态，要点击的话需要判断当前的正在下载项有多少个
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterByStatus(2);
                DownloadManagerClient.getInstance(adapter.context);
                Cursor cursorOfDownload = DownloadManagerClient.dMgr
                        .query(query);
                try {
                if (cursorOfDownload != null && cursorOfDownload.getCount() > 0) {
                    // At 3 or more, a waiting row only gets a toast: no manager call is made and
                    // its status stays 1, so the row stays waiting until it is clicked again.
                    if (cursorOfDownload.getCount() >= 3) {
                        Toast.makeText(adapter.context,
                                adapter.context.getString(R.string.ui_download_task_in_queue), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        //设置为正在下载状态
                        DownloadManagerClient.getInstance(adapter.context);
                        DownloadManagerClient.dMgr.restart(adapter.context, Long.valueOf(downloadId));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                adapter.context.getResources().getDrawable(
                                        R.drawable.manage_task_running), null, null);
                        adapter.statusList.set(position, 2);
                        statusView.setText(adapter.context
                                .getString(R.string.ui_appstore_pause));
                        statusView.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.red));
                    }
                } else {
                    //设置为正在下载状态
                    DownloadManagerClient.getInstance(adapter.context);
                    DownloadManagerClient.dMgr.restart(adapter.context, Long.valueOf(downloadId));
                    statusView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            adapter.context.getResources().getDrawable(
                                    R.drawable.manage_task_running), null, null);
                    adapter.statusList.set(position, 2);
                    statusView.setText(adapter.context
                            .getString(R.string.ui_appstore_pause));
                    statusView.setTextColor(adapter.context.getResources()
                            .getColor(R.color.red));
                }
                } finally {
                    //要记得关闭游标
                    if (cursorOfDownload != null) cursorOfDownload.close();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a position outside the lists, is printed and swallowed, and
            // view changes made earlier in the branch are not undone.
            e.printStackTrace();
        }
    }
}
