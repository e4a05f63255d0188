/*
 * Talks to a bound service through a pair of Messengers. Once connected, it wraps the service
 * binder, builds a reply Messenger on the given handler and sends the request type given at
 * construction. Every message carries identityID as arg1 and the view mode as arg2, with replyTo
 * set so that replies reach the handler.
 */
package com.galrevan.ui.MainFrame;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ServerCoon implements ServiceConnection {
	
	private Messenger serverMessenger ;
	private Messenger clientMessenger ;
	private Handler    handler ;
	private int        requestID ;
	private int        identityID ;
	private int        serverStyleID ;
	
	public ServerCoon(Handler mainHandler,int type,int identityID,int viewMode){
		this.handler = mainHandler;
		this.requestID = type ;
		this.identityID = identityID ;
		this.serverStyleID=viewMode;
	}
	
	public Messenger getCilentMessenger(){
		return this.clientMessenger ;
	}
	
	public Messenger getServerMessenger(){
		return this.serverMessenger ;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.serverMessenger = new Messenger(service);
		this.clientMessenger = new Messenger(handler);
		sendMessage(requestID);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.serverMessenger = null;
	}
	
	/**
	 * Messages sent before connection or after disconnection are dropped silently, because
	 * serverMessenger is null at those times.
	 */
	public void sendMessage(int newMesg){
		Message msg = Message.obtain(null, newMesg, identityID,serverStyleID, null);
		msg.replyTo = this.clientMessenger;
		try {
			if (serverMessenger!=null) {
				this.serverMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}	
	}
	
}
