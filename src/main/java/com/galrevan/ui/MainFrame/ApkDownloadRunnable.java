/*
 * Downloads a file from the activity's download URL into the activity's file name on a worker
 * thread. It streams the body in 1024-byte chunks and adds each chunk to the activity's running
 * byte count. After each chunk it sends message 1, and after the last one it sends message 2;
 * MainFrameHandler turns these into a progress update and an install step. If no download path is
 * available, or an I/O failure occurs, the progress dialog closes on the UI thread and a short
 * notice appears.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.widget.Toast;

import com.galrevan.common.utils.DirectoryManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadRunnable implements Runnable{
	
	final MainFrameActivity activity;
	
	ApkDownloadRunnable(MainFrameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			URL url = new URL(activity.download_url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// The handler uses this total to compute its percentage; HttpURLConnection returns -1
			// when the length is not known.
			activity.totalfilesize = con.getContentLength();
			String tempPath = DirectoryManager.getAppDownloadPath(activity,	activity.totalfilesize);
			if (tempPath == null) {
				closeWithNotice(R.string.MUTIL_USER_SD_ERROR);
				return;
			}
			File file = new File(activity.fileName);
			// Any old file with the same name is removed so the new download starts from an empty
			// file.
			if (file.exists())
				file.delete();
			InputStream is = null;
			OutputStream os = null;
			try {
				is = con.getInputStream();
				file.createNewFile();
				os = new FileOutputStream(file);
				byte[] bs = new byte[1024];
				int len;
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
					activity.downloadfilesize = activity.downloadfilesize+len;
					activity.sendMsg(1);
				}
				activity.sendMsg(2);
				os.flush();
			} finally {
				try {
					if (os != null)
						os.close();
				} finally {
					try {
						if (is != null)
							is.close();
					} finally {
						con.disconnect();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			closeWithNotice(R.string.dm_info_auto_update_failed);
		}
	}

	/** Closes the progress dialog and shows the text; a Toast needs the main thread, and this runs on the download thread. */
	private void closeWithNotice(final int textId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.alert.isShowing())
					activity.alert.dismiss();
				Toast.makeText(activity,activity.getString(textId),Toast.LENGTH_SHORT).show();
			}
		});
	}
}
