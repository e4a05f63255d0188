/*
 * On a grid tap, saves the tapped position as the main background setting, moves the adapter's
 * check mark to it, and has the activity send its intent.
 */
package com.galrevan.ui.MainFrame;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.common.utils.AppSettings;

/**
 * SkinActivity Item Click
 */
class SkinItemClickListener implements AdapterView.OnItemClickListener{
		
	final SkinActivity activity;
	
	SkinItemClickListener(SkinActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppSettings settings = new AppSettings(activity);
		settings.setMainBg(position);
		activity.adapter.updateCheckStates(position);
		activity.sendIntent();
	}

}
