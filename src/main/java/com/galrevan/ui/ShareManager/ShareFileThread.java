/*
 * On a background thread, builds the activity's file list from the media directory. It then passes
 * the entries added after mediaInfoLastSize to a new FtpServer and calls acceptClient. Any
 * exception sends message 4, which FileReceiveHandler shows as a server error before quitting.
 */
package com.galrevan.ui.ShareManager;

import java.io.File;

import com.galrevan.common.ftp.FtpServer;
import com.galrevan.common.transfer.FileItem;
import com.galrevan.common.utils.DirectoryManager;

/**
 * File share thread
 *
 *
 */
class ShareFileThread extends Thread {

    final FileReceiveActivity activity;

    ShareFileThread(final FileReceiveActivity fileReceiveActivity) {
        activity = fileReceiveActivity;
    }

    @Override
    public void run() {
        try {
            final FtpServer ftpServer = new FtpServer(activity.getApplicationContext());
            final File mediaDirs = DirectoryManager
                    .createMediaDirs(activity);
            // If createMediaDirs returns null, an empty path is passed to constructFileList.
            String path = "";
            if (mediaDirs != null) {
                path = mediaDirs.getAbsolutePath();
            }
            activity.constructFileList(path);

            // Only the tail of dataList is served. For example, size 7 with mediaInfoLastSize 4
            // gives three items, entries 4 to 6. A size below mediaInfoLastSize throws on the
            // array size and ends in message 4.
            final FileItem[] fileItem = new FileItem[activity.dataList.size()
                    - activity.mediaInfoLastSize];
            for (int i = activity.mediaInfoLastSize; i < activity.dataList.size(); ++i) {
                fileItem[i - activity.mediaInfoLastSize] = activity.dataList.get(i);
            }

            ftpServer.setMediaItems(fileItem);
            ftpServer.acceptClient();

        } catch (Exception e) {
            activity.handler.sendEmptyMessage(4);
            e.printStackTrace();

        }

    }
}
