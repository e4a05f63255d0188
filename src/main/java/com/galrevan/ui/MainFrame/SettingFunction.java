/*
 * Static helpers behind the settings screen. clearCache starts a ClearCacheThread with the
 * caller's handler, and clearFiles and deleteDirectory remove a download folder recursively.
 * clearGuidePreferences resets the stored guide and background choices. getMaxNumDialog shows a
 * list dialog whose item clicks go to the given listener.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.DirectoryManager;

public class SettingFunction {
	public static final int CLEARCACHE = 0;
	/**
	 * The type codes read by SettingActivity.updateFrequenceSetting and sent as the reminder
	 * extra.
	 */
	public static final int APP_UPDATE_FREQUENCE = 1;
	public static final int SELF_UPDATE_FREQUENCE = 2;



	public SettingFunction() {

	}

	/**
	 * 清除缓存文章
	 * */
	public static void clearCache(Context context, Handler handler) {

		// 创建一个清空缓存文章需要执行的线程
		new ClearCacheThread(context, handler).start();
	}


	/**
	 * 当清除缓存的时候，清空下载文件里面的内容
	 * */
	static void clearFiles() {
		// Gets or creates the folder under external storage and then deletes it and its contents.
		File f = DirectoryManager.getOrCreateDir(
				Environment.getExternalStorageDirectory(),
				"GalreVanAssistant/download");
		deleteDirectory(f);

	}

	/**
	 * 清空新手引导，主页面选择的背景颜色
	 * */
	static void clearGuidePreferences(Context context) {
		AppSettings appSettings = new AppSettings(context);

		appSettings.resetFirstGuideAndMainBg();
	}

	/**
	 * 清除一个目录下的所有文件(递归删除)
	 * 
	 * @param file
	 *            目录文件
	 */
	public static void deleteDirectory(File file) {
		// Does nothing for a missing path or a plain file. A null listFiles result is treated as
		// an empty directory. Children are deleted depth-first before the directory itself,
		// because File.delete does not remove a non-empty directory.
		if (file.exists() && file.isDirectory()) {
			File[] children = file.listFiles();

			for (File f : children != null ? children : new File[0]) {
				if (f.isFile()) {
					f.delete();
				} else {
					// 删除子目录
					deleteDirectory(f);
				}
			}

			file.delete();
		}
	}
	
	public static Dialog getMaxNumDialog(Context context,
			MaxNumRefreshListener listener) {
		// The dialog is shown here and also returned, so callers may ignore the result or dismiss
		// it themselves.
		Dialog dialog = new Dialog(context, R.style.style_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.max_num_dialog_layout, null);
		dialog.setContentView(view);
		ListView selectMaxNum = (ListView) view
				.findViewById(R.id.select_page_list);
		PageNumberAdapter adapter = new PageNumberAdapter(context);
		selectMaxNum.setAdapter(adapter);
		selectMaxNum.setOnItemClickListener(new FrequencySelectListener(context, dialog,
				listener));
		dialog.show();
		return dialog;
	}
	
	
}
