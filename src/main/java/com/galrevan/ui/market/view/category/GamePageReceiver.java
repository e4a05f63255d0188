/*
 * Starts the game list's first request when page 1 is announced.
 */
package com.galrevan.ui.market.view.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GamePageReceiver extends BroadcastReceiver{
	final GameActivity activity;

    GamePageReceiver(GameActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The default of -1 means a broadcast without a page extra never matches.
		int page = intent.getIntExtra("page", -1);
		// pageOn makes only the first page-1 broadcast send a request.
		if(page == 1 && !activity.pageOn){
			activity.requestData();
			activity.pageOn = true;
		}
	}
}
