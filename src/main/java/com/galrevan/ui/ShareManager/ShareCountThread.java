/*
 * Background thread that counts SMS, call log, calendar and contact entries and stores each count
 * in TcpShare's static shareTypeCountMap under keys 3, 10, 5 and 4. Before each count it posts
 * 4352 with the key as arg1 and the update flag as arg2. After the first three counts it posts an
 * empty 4352 so the handler reloads the map. After contacts, a final 4352 with arg1 -1 marks the
 * end.
 */
package com.galrevan.ui.ShareManager;

import android.os.Message;
import android.util.Log;

import com.galrevan.common.calendar.CalendarManager;
import com.galrevan.common.calllog.CallLogReceiver;
import com.galrevan.common.contact.ContactHandler;
import com.galrevan.common.sms.FileReceiver;

class ShareCountThread extends Thread {

	final TcpShare share;
	/**
	 * Set through setUpdateFlag before the thread starts. It is forwarded unchanged as arg2 of
	 * every progress message.
	 */
	int updateFlag;
	
	ShareCountThread(TcpShare share) {
		this.share = share;
	} 
	
	private void sendProgressMessage(final int what, final int arg1, final int arg2) {
		Message msgCount = share.handler.obtainMessage(what, arg1, arg2);
		msgCount.sendToTarget();
	}
	
	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}
	
	@Override
	public void run() {
		Log.d("msg", "updateFlag sms: " + updateFlag);
		sendProgressMessage(4352, 3, updateFlag);
		TcpShare.shareTypeCountMap.put(3, FileReceiver.getSmsCount(share.context));
		share.handler.sendEmptyMessage(4352);
		
		sendProgressMessage(4352, 10, updateFlag);
		TcpShare.shareTypeCountMap.put(10, (new CallLogReceiver(share.context)).getCallLogCount());
		share.handler.sendEmptyMessage(4352);
		
		sendProgressMessage(4352, 5, updateFlag);
		TcpShare.shareTypeCountMap.put(5, (new CalendarManager(share.context)).getCalendarCount());
		share.handler.sendEmptyMessage(4352);
		
		sendProgressMessage(4352, 4, updateFlag);
		TcpShare.shareTypeCountMap.put(4, ContactHandler.getLocalContactCount(share.context));
		
		sendProgressMessage(4352, -1, updateFlag);
	}
}
