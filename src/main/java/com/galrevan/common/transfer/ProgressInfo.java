/*
 * Mutable progress record with a received byte count and a status code; the manager's
 * updateProgress writes received through a FileItem.
 */
package com.galrevan.common.transfer;

/**
 * Starts and resets to received 0, status -255.
 */
public class ProgressInfo {
	private long received;
	private int status;

	public ProgressInfo(){
		received = 0;
		status = -255;
		reset();
	}
	
	public void reset(){
		received = 0;
		status = -255;
	}
	public void setReceived(long received){
		this.received = received;
	}
	
	public long getReceived(){
		return this.received;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
	public int getStatus(){
		return this.status;
	}
}
