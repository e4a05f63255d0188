/*
 * Holder that sendTransferMessage puts in a message's obj, carrying the label, total bytes and
 * bytes transferred.
 */
package com.galrevan.common.transfer;

public class TransferMessage {
	String fileName;
	long total;
	long transferred;
	
	public void setTransferred(Long transferred) {
		this.transferred = transferred;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setTotal(Long mTotal) {
		this.total = mTotal;
	}

}
