/*
 * Builds messages and posts them to a Handler, doing nothing when the handler is null. sendMessage
 * passes what, arg1, arg2 and obj as given. sendTransferMessage instead puts received, total and a
 * label into a TransferMessage as obj.
 */
package com.galrevan.common.transfer;

import android.os.Handler;
import android.os.Message;

public class MessageHelper {
	public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj){
			if(handler != null){
				final Message msg = handler.obtainMessage();
				msg.what = what;
				msg.arg1 = arg1;
				msg.arg2 = arg2;
				msg.obj = obj;
				msg.sendToTarget();
			}
	}
	
	public static void sendTransferMessage(Handler handler, int what, long received, long total, String path){
			if(handler != null){
				final Message msg = handler.obtainMessage();
				msg.what = what;
				
				TransferMessage tmMsg = new TransferMessage();
				tmMsg.setTotal(total);
				tmMsg.setTransferred((long)received);
				tmMsg.setFileName(path);
				msg.obj = tmMsg;
				
				msg.sendToTarget();
			}
	}
	
}
