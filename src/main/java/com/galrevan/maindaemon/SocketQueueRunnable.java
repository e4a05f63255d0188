package com.galrevan.maindaemon;

import android.content.Intent;

import com.galrevan.common.log.AppLog;
import com.galrevan.common.socket.SocketConnection;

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
    	
    	try
		{
	    	AppLog.debug(GalreVanService.TAG, "socketQueue Waiting accept connect...");
			int i = 0;
			while(true)
			{
				socketOneCase = service.socketPortListenObj.accept();							
				AppLog.debug(GalreVanService.TAG, "socketQueue accept one, start deal");
				service.StartSocketThread(socketOneCase);			
				i++;
			}
		} catch (Exception e)
		{
			AppLog.debug(GalreVanService.TAG, "run err: "+ e.toString());
			e.printStackTrace();
		}
    }
}
