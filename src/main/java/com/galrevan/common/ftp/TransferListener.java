/*
 * Callback for receive progress: the current item's label and name, then its type, size and offset
 * values.
 */
package com.galrevan.common.ftp;

public interface TransferListener {
	public void onProgress(String label, String name, int fileType, int size, long offset);
}
