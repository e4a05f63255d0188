/*
 * Reacts on a worker thread to one package install or removal by finding that package's row in the
 * activity's adapter. For an install it posts 259 only when the installed version matches the
 * list's version. For a removal it asks UIDataUnpack for the app's state and posts 260 or 261.
 * Every message carries the row in arg1, so the adapter changes happen on the handler's thread.
 */
package com.galrevan.ui.market.view.board;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.galrevan.ui.market.view.UIDataUnpack;

import org.json.JSONObject;

class MostHotPackageChangeThread extends Thread {
	final MostHotActivity activity;
	String packageName = null;
	String action = null;

	public MostHotPackageChangeThread(MostHotActivity activity,
			String packageName, String action) {
		this.activity = activity;
		this.packageName = packageName;
		this.action = action;
	}

	@Override
	public void run() {
		int count = this.activity.adapter.getCount();
		for (int po = 0; po < count; po++) {
			JSONObject object = (JSONObject) this.activity.adapter.getItem(po);
			String name = (String) UIDataUnpack.getData(object, "package");
			// Rows are checked from 0 upward. The first row without a package value ends the scan,
			// so rows after it are never checked.
			if (name == null) {
				break;
			}
			if (name.equals(this.packageName)) {
				String versionCode = (String) UIDataUnpack.getData(object,
						"versioncode");
				if (this.action.equals("install")) {
					PackageInfo info = UIDataUnpack.getPkgInfo(
							this.activity, this.packageName);
					// The installed versionCode is compared as a string, e.g. installed 12 gives
					// "12", which must equal the row's versioncode exactly.
					String db_versionCode = (info != null) ? String
							.valueOf(info.versionCode) : null;
					// A missing package, a missing versioncode on the row or a different installed
					// version posts nothing.
					if ((info != null) && (db_versionCode != null)
							&& (versionCode != null)
							&& (versionCode.equals(db_versionCode))) {
						Message msg_open = this.activity.handler
								.obtainMessage(259);
						msg_open.arg1 = po;
						msg_open.sendToTarget();
					}

				} else if (this.action.equals("remove")) {
					int appState = UIDataUnpack.getAppState(
							this.activity, name, versionCode);
					// APP_STATUS_INSTALL posts 260. Every other state, including unknown ones,
					// posts 261.
					switch (appState) {
					case UIDataUnpack.APP_STATUS_INSTALL:
						Message msg_openapp = this.activity.handler
								.obtainMessage(260);
						msg_openapp.arg1 = po;
						msg_openapp.sendToTarget();
						break;
					default:
						Message msg_download = this.activity.handler
								.obtainMessage(261);
						msg_download.arg1 = po;
						msg_download.sendToTarget();
					}

				}

				// Only the first matching row is handled.
				break;
			}
		}
	}

}
