/*
 * Holds a sender address and a time, which SmsContentObserver uses together to look up a newly
 * arrived message.
 */
package com.galrevan.common.sms;

class PendingSms {
	public String address;
	public long time;

	public PendingSms(String address, long time) {
		super();
		this.address = address;
		this.time = time;
	}
}
