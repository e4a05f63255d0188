/*
 * Folder browser for the FTP root setting. It opens at FtpUtil.getftpPath, and listInit turns a
 * directory's entries into row maps for FolderAdapter while keeping pathCurrent and pathParent up
 * to date. The path label, ensure and cancel get listeners built with this activity, which can
 * read those fields.
 */
package com.galrevan.ui.RemoteManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderActivity extends Activity {

	ListView listView = null;
	List<Map<String, Object>> list = null;
	TextView pathShow = null;
	TextView ensure = null;
	TextView cancel = null;
	String pathParent;
	String pathCurrent;
	FolderAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ftp_setting_folder_choose);
		init();
	}

	public void init() {
		pathShow = (TextView) findViewById(R.id.selectPathShow);
		pathShow.setOnClickListener(new ParentFolderClickListener(this));

		ensure = (TextView) findViewById(R.id.ensureForSetting);
		ensure.setOnClickListener(new FolderConfirmListener(this));

		cancel = (TextView) findViewById(R.id.cancelForSetting);
		cancel.setOnClickListener(new FolderCloseListener(this));

		listView = (ListView) findViewById(R.id.folderPathList);
		FtpUtil ftpUtil = new FtpUtil(this);
		pathCurrent = ftpUtil.getftpPath();
		listInit(pathCurrent);
		// Shows the start path even when listInit returned early on an empty or unreadable folder.
		pathShow.setText(pathCurrent);
	}

	/**
	 * On a missing, empty or unlistable path it only shows a toast, so the previous listing and
	 * pathCurrent stay as they were.
	 */
	void listInit(String path) {
		try {
			File f = new File(path);
			File[] files = f.listFiles();
			if (files == null || files.length == 0) {
				Toast.makeText(this, getString(R.string.folder_is_empty), Toast.LENGTH_SHORT).show();
				return;
			}

			pathCurrent = path;
			if (pathCurrent.equals("/")) {
				pathShow.setText(pathCurrent);
				// At "/" pathParent is set to null rather than to a parent path.
				pathParent = null;
			} else {
				pathShow.setText(pathCurrent);
				pathParent = f.getParent();
			}

			list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			int i;
			for (i = 0; i < files.length; i++) {
				map = new HashMap<String, Object>();
				if (files[i].isDirectory()) {
					// ico holds a drawable resource id that FolderAdapter reads back as an
					// Integer.
					map.put("ico", R.drawable.dir);
				} else {
					map.put("ico", R.drawable.unknow);
				}
				map.put("name", files[i].getName());
				map.put("path", files[i].getAbsolutePath());
				list.add(map);
			}

			adapter = new FolderAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FolderItemClickListener(this));

		} catch (Exception e) {
			// Errors are only printed; the screen gets no notice of them.
			e.printStackTrace();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
