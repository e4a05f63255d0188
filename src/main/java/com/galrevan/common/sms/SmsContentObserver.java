/*
 * Content observer that tracks the inbox count. On each change it first deletes the messages
 * listed in SmsBridge.pendingIds, then recounts. When the count grows, it looks up the pending
 * message by address and time and passes that message's JSON to SmsBridge.notifyIndication.
 */
package com.galrevan.common.sms;

import android.database.ContentObserver;
import android.os.Handler;

import com.galrevan.common.log.AppLog;

import org.json.JSONObject;

final class SmsContentObserver extends ContentObserver {
	/**
	 * The baseline count is taken when the observer is created, and a change is only reported when
	 * a new count exceeds the current baseline.
	 */
	private int lastCount = SmsBridge.countInbox(SmsBridge.context);
	final SmsBridge monitor;

	public SmsContentObserver(SmsBridge monitor, Handler handler) {
		super(handler);
		this.monitor = monitor;
	}

	@Override
	public void onChange(boolean selfChange) {
		try {
			SmsDao.deleteByIds(SmsBridge.context, SmsBridge.pendingIds);
			int count = SmsBridge.countInbox(SmsBridge.context);
			AppLog.debug("SMS", "onChange: count: " + count + ", last count: " + lastCount);

			if (count > lastCount) {
				lastCount = count;
				PendingSms pending = PendingSmsStore.peek();
				
				if(pending != null) {
					SmsMessage2 message = SmsDao.findMessageByAddress(SmsBridge.context, pending.address, pending.time);
					if (message == null) {
						AppLog.debug("SMS", "get new sms faile");
						return;
					}

					JSONObject jsonObject = SmsBridge.toJson(message);
					if (jsonObject != null) {
						String jsonStr = jsonObject.toString();
						AppLog.debug("SMS", "send sms indication");
						this.monitor.notifyIndication(jsonStr);
					}
				}
			} else if (count < lastCount) {
				// Following decreases keeps the next arrival detectable: a count of 5, then 4,
				// then 5 again still reports on the return to 5.
				lastCount = count;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
