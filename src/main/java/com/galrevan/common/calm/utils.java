/*
 * Logging helpers that prefix each message with the runtime class name of the given object under
 * the shared "calm" tag, plus a two-digit zero padder.
 */
package com.galrevan.common.calm;

import android.util.Log;

public class utils {
	
	public static final String TAG = "calm";

	public static void calmLogI(Object obj,String info){
		Log.i(TAG,obj.getClass().getName()+" "+info);
	}
	
	public static void calmLogD(Object obj,String info){
		Log.d(TAG,obj.getClass().getName()+" "+info);
	}
	
	public static void calmLogW(Object obj,String info){
		Log.w(TAG,obj.getClass().getName()+" "+info);
	}
	
	public static void calmLogE(Object obj,String info){
		Log.e(TAG,obj.getClass().getName()+" "+info);
	}
	
	/**
	 * Pads values below 10 to two digits: 7 gives "07", 12 gives "12".
	 */
	public static String fillZero(int field){
		String ret = null;
		if(field<10){
			ret = "0"+field;
		} else{
			ret = ""+field;
		}
		return ret;
	}
}
