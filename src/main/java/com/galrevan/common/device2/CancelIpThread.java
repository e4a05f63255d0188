/*
 * Runs ShareManager.cancelByIp on its own thread for the one address string it was given.
 */
package com.galrevan.common.device2;

class CancelIpThread extends Thread {
	private final String ip;
	final ShareManager manager;

	CancelIpThread(ShareManager shareManager, String stringIp) {
		manager = shareManager;
		ip = stringIp;
	}

	@Override
	public void run() {
		manager.cancelByIp(ip);
	}

}
