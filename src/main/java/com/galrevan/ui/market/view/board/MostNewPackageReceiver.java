/*
 * Turns package broadcasts into a MostNewPackageChangeThread. Added or replaced packages use
 * action "install", removed packages use "remove", and any other action is ignored.
 */
package com.galrevan.ui.market.view.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MostNewPackageReceiver extends BroadcastReceiver {
	final MostNewActivity activity;

	MostNewPackageReceiver(MostNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Package broadcasts carry data of the form package:<name>, so dropping the first 8
		// characters leaves the bare name. For example, package:com.example.app gives
		// com.example.app.
		String packageName = intent.getDataString().substring(8);
		// The added check ignores case, while the replaced and removed checks are exact.
		if (intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")
				|| intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			if (packageName != null && packageName.length() != 0) {
				MostNewPackageChangeThread packageThread = new MostNewPackageChangeThread(
						this.activity, packageName, "install");
				packageThread.start();
			}

		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			if (packageName != null && packageName.length() != 0) {
				MostNewPackageChangeThread packageThread = new MostNewPackageChangeThread(
						this.activity, packageName, "remove");
				packageThread.start();
			}
		}

	}

}
