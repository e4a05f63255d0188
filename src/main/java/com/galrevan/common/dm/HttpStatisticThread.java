package com.galrevan.common.dm;

import android.content.Context;

class HttpStatisticThread extends Thread{
	private Context mContext;
	
	public HttpStatisticThread(Context context){
		mContext = context;
	}
	
	/**
	 * Sends both statistics one after the other on this thread, with no stream passed.
	 */
	@Override
	public void run() {
		DeviceManage.sendStatisticInfo1(null, mContext);
		DeviceManage.sendStatisticInfo2(null, mContext);
	}
}
