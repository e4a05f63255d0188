/*
 * A broadcast receiver that passes the "JsonData" extra of each intent to a new MessageReceiver
 * built from the delivering context.
 */
package com.galrevan.maindaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.common.app.MessageReceiver;

	class JsonDataReceiver extends BroadcastReceiver
	{
		final GalreVanService  service;
		JsonDataReceiver(GalreVanService service){
			this.service = service;
		}
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	    	// This is null when the intent lacks the extra, and it is passed on as is.
	    	String jsonMsg = intent.getStringExtra("JsonData");

	    	MessageReceiver ntfy = new MessageReceiver(context);
	    	ntfy.send(jsonMsg);
	    }  
	}
