/*
 * Background thread that fills the test directory with sample media. It copies the Music, Pic and
 * Video sets into their test folders one after another, then passes a fixed list of sample file
 * paths to MediaFileHelper.scanFiles. If the test directory path is null, it only logs an error
 * and does nothing else.
 */
package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.util.Log;

import com.galrevan.common.filemanager.MediaFileHelper;
import com.galrevan.common.utils.DirectoryManager;

class TestDirCopyThread extends Thread {
	private final Context context;

	TestDirCopyThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// 复制测试文件到测试目录
		final String testDir = DirectoryManager.getTestDirPath(context);
		if(testDir == null){
			Log.e("test", "testDir is null");
		} else{
			// All three copies run on this thread in sequence and finish before the scan list is
			// built.
			MainFunction.copyFilesToTestDir(context,"Music", DirectoryManager.getTestMusicPath(context));
			MainFunction.copyFilesToTestDir(context,"Pic", DirectoryManager.getTestPicturePath(context));
			MainFunction.copyFilesToTestDir(context,"Video", DirectoryManager.getTestVideoPath(context));
			
			// 扫描测试文件
			String[] paths = { testDir + "/picture/JMdemo.ico",
					testDir + "/picture/JMdemo.pcx",
					testDir + "/picture/JMdemo.tga",
					testDir + "/picture/JMdemo.tif",
					testDir + "/music/JMdemo.aac",
					testDir + "/music/JMdemo.flac",
					testDir + "/music/JMdemo.m4a",
					testDir + "/music/JMdemo.m4r",
					testDir + "/music/JMdemo.mmf",
					testDir + "/music/JMdemo.wma",
					testDir + "/music/JMdemo.wv",
					testDir + "/video/JMdemo.flv",
					testDir + "/video/JMdemo.mkv",
					testDir + "/video/JMdemo.mov",
					testDir + "/video/JMdemo.mpg",
					testDir + "/video/JMdemo.rmvb",
					testDir + "/video/JMdemo.swf",
					testDir + "/video/JMdemo.vob",
					testDir + "/video/JMdemo.wmv",
					testDir + "/video/JMdemo.avi",
					};

			new MediaFileHelper(context).scanFiles(paths);
		}
	}

}
