/*
 * Callback that receives a neighbour's complete text message and the sender's host address.
 */
package com.galrevan.common.ftp;

public interface DataListener
{
	public void onData(String from, String data);
}
