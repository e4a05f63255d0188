/*
 * An accept loop for the service's TCP listener. It first broadcasts a start intent carrying this
 * process id. Then it repeatedly accepts a connection and hands it to the service to start its own
 * thread. Failures are logged, and the loop stops only once the listener is null or closed.
 */
package com.galrevan.maindaemon;

import android.content.Intent;

import com.galrevan.common.log.AppLog;
import com.galrevan.common.socket.SocketConnection;
import com.galrevan.common.socket.SocketServer;

class SocketQueueRunnable implements Runnable {
	
    final GalreVanService service;

    SocketQueueRunnable(GalreVanService service){
        this.service = service;
    }

    @Override
    public void run() {
    	SocketConnection socketOneCase;
    	
    	Intent browserProgressMsg = new Intent("android.intent.action.GalreVan_Server_Service_Start");
    	browserProgressMsg.putExtra("strGalreVanServicePID", android.os.Process.myPid());
    	service. sendBroadcast(browserProgressMsg);
    	
    	AppLog.debug(GalreVanService.TAG, "socketQueue Waiting accept connect...");
		int i = 0;
		while(true)
		{
			// The listener is read afresh on every pass, so a replaced or cleared listener takes
			// effect on the next accept. A null one makes accept throw, which the catch turns into
			// a stop.
			SocketServer listenObj = service.socketPortListenObj;
			try
			{
				socketOneCase = listenObj.accept();							
				AppLog.debug(GalreVanService.TAG, "socketQueue accept one, start deal");
				service.StartSocketThread(socketOneCase);			
				i++;
			} catch (Exception e)
			{
				AppLog.debug(GalreVanService.TAG, "run err: "+ e.toString());
				e.printStackTrace();
				// One failed accept or start ends nothing; only a listener closed (onDestroy) or
				// never bound stops accepting.
				if (listenObj == null || listenObj.isClosed())
					break;
			}
		}
    }
}
