package com.galrevan.ui.MainFrame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.ui.Remind.RemindAcitvity;

/**
 * Refreshes the Settings page's cycle texts when RemindAcitvity saves a new app-update or
 * self-update cycle.
 */
class UpdateFrequenceReceiver extends BroadcastReceiver {

	final SettingActivity activity;

	UpdateFrequenceReceiver(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (RemindAcitvity.ON_UPDATE_FREQUENCE_CHANGED.equals(action)) {
			activity.updateFrequenceSetting(SettingFunction.APP_UPDATE_FREQUENCE);
		} else if (RemindAcitvity.ON_SELF_UPDATE_FREQUENCE_CHANGED.equals(action)) {
			activity.updateFrequenceSetting(SettingFunction.SELF_UPDATE_FREQUENCE);
		}
	}
}
