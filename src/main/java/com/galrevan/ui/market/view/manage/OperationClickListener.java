/*
 * A click handler bound to one row position of TaskAdapter that serves two views. The delete
 * control removes the download's record, stored file and icon data and drops the row, while the
 * pop container toggles that row's operation panel through operation_status. After an opening
 * click at most one row has status 1, since every other row is reset to 0.
 */
package com.galrevan.ui.market.view.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrevan.R;

class OperationClickListener implements View.OnClickListener {

    final TaskAdapter adapter;
    private int position;

    /**
     * @param position     下载项的位置
     * @param operationImg 操作的按钮
     * @param operationLin 操作的按钮的父容器
     */
    public OperationClickListener(
            TaskAdapter taskAdapter, int position, ImageView operationImg,
            LinearLayout operationLin) {
        adapter = taskAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {

                case R.id.soft_operation_lable: {
                    // The id is read before removeData, so the later icon cleanup still gets this
                    // row's id.
                    String downloadId = adapter.downloadIdList.get(position);
                    //清除数据库以及sdcard上的东西
                    DownloadManagerClient.getInstance(adapter.context)
                            .deleteApkFromProviderAndStorage(downloadId);
                    adapter.removeData(position);
                    DownloadManagerClient.getInstance(adapter.context).deleteApkImageData(
                            adapter.context, downloadId);
                    break;
                }

                case R.id.pop_container: {

                    //每次设置之前，先判断当前每一个item的状态，将状态为1的改为0，然后再改变当前点击的项的值，在结束点击之后，刷新Adapter数据！
                    if (adapter.operation_status.get(position) == 0) {
                        // For example, with statuses [0,1,0] a click on row 0 gives [1,0,0];
                        // clicking row 0 again takes the else branch and gives [0,0,0].
                        for (int i = 0; i < adapter.operation_status.size(); i++) {
                            if (i == position) {
                                adapter.operation_status.set(i, 1);
                            } else {
                                adapter.operation_status.set(i, 0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.operation_status.set(position, 0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

                default:

                    break;
            }
        } catch (Exception e) {
            // A failure, such as a position outside the lists, is printed and ignored.
            e.printStackTrace();
        }
    }
}
