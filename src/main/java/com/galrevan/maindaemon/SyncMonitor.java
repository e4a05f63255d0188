/*
 * Watches a DEV session for sync signals: each second it counts while syncFlag stays 0 and
 * restarts the count when parseJsonPackage sets it. After 30 idle seconds it broadcasts a
 * transfer-error intent and closes the session's connection.
 */
package com.galrevan.maindaemon;

import android.content.Context;
import android.content.Intent;

import com.galrevan.common.log.AppLog;

import java.io.IOException;

class SyncMonitor implements Runnable
{

	/**
	 * Written by the socket thread and cleared by this one, hence volatile.
	 */
	volatile int syncFlag = 0;

	SocketSession socketSession = null;
	public Context context = null;

	public SyncMonitor(SocketSession sock, Context _context)
	{
		socketSession = sock;
		context = _context;
	}

	void setSyncFlag(int syncFlag)
	{
		this.syncFlag = syncFlag;
	}

	@Override
	public void run()
	{
		AppLog.debug("SYNCMON", "start sync monitor");
		int count = 0;
		while (true)
		{
			if (count >= 30)
				break;

			try
			{
				Thread.sleep(1000);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			if (syncFlag == 0)
			{

				count++;
				AppLog.debug("SYNCMON", "start sync monitor count=" + count);
			} else
			{
				setSyncFlag(0);
				count = 0;
			}
		}
		AppLog.debug("SYNCMON", "start sync monitor count=5 send broadcast");
		Intent intent = new Intent("com.galrevan.transfer.error");
		context.sendBroadcast(intent);

		try
		{
			socketSession.connection.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

}
