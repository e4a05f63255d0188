/*
 * Main-thread side of the self-update download. Message 1 turns the byte counts written by
 * ApkDownloadRunnable into a percentage for the progress bar and its label. Message 2 closes the
 * dialog and opens the system package installer, but only if the downloaded archive has this app's
 * package name and the same signatures as the installed copy.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Arrays;

class MainFrameHandler extends Handler{

	final MainFrameActivity activity;
	
	MainFrameHandler(MainFrameActivity activity){
		this.activity = activity;
	}
	
	 @Override
     public void handleMessage(Message msg) {
             switch (msg.what)
             {
             // download progress
             case 1:
                     // Multiplying before dividing keeps the fraction; for example, 512 of 2048
                     // bytes gives 100*512/2048 = 25.
                     int percentprogress = (int)(100*activity.downloadfilesize/activity.totalfilesize);
                     activity.progress.setProgress(percentprogress);
                     activity.progressNum.setText(activity.getString(R.string.aim_version_has_download)+percentprogress+"%");
                     break;
             // download finished, install the apk
             case 2:
                     activity.alert.dismiss();
                     File apkfile = new File(activity.fileName);
                     if (!isSignedLikeThisApp(apkfile)) {
                             break;
                     }
                     Intent i = new Intent();
                     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     i.setAction(android.content.Intent.ACTION_VIEW);
                     i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                     activity.startActivity(i);
                     break;
             }
     };

	/**
	 * Returns false when the archive cannot be parsed, carries no signatures, or names another
	 * package. Otherwise it compares the installed package's signature array with the archive's,
	 * element by element and in order.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
