/*
 * Reports a cached signal level in dBm for each of two subscriptions, 0 and 1. One shared instance
 * registers a listener per subscription for signal-strength and service-state events. Each
 * listener keeps the latest of both and recomputes its level only when signal strengths arrive.
 * getRssi then reads the stored value without querying the radio.
 */
package com.talletia.DualModeSignal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DualModeSignal  {
	
	/**
	 * Set by the constructor itself, so getInstance returns the first instance built and ignores
	 * the context passed on later calls.
	 */
	private static DualModeSignal sMe;
	private Context mContext;
	TelephonyManager mTelephonyManager;
	
	PhoneStateListenerEx mPhoneStateListener0 = null;
	PhoneStateListenerEx mPhoneStateListener1 = null;
	
	private DualModeSignal (Context context) {
		mContext = context;
		mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener0 = new PhoneStateListenerEx(0);
		mPhoneStateListener1 = new PhoneStateListenerEx(1);
		// Each listener hears its own subscription through a TelephonyManager made for it.
		mTelephonyManager.createForSubscriptionId(0).listen(mPhoneStateListener0,
            	PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
		mTelephonyManager.createForSubscriptionId(1).listen(mPhoneStateListener1,
            	PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
		sMe = this;
	}
	
	public static DualModeSignal getInstance(Context context) {
		if (sMe == null) {
			Log.e("HWY", "getInstance sMe == null");
			new DualModeSignal(context);
		}		
		return sMe;
	}
	
	/**
	 * Returns 0 for any subscription other than 0 or 1, the same value stored for no service.
	 */
	public  int getRssi(int subscription){
		if ( subscription == 0 && mPhoneStateListener0 != null) 
			return mPhoneStateListener0.getRssi();
		else if ( subscription == 1 && mPhoneStateListener1 != null )
			return mPhoneStateListener1.getRssi();
		else
			return 0;
	}
	
	class PhoneStateListenerEx extends PhoneStateListener {
		private SignalStrength mSignalStrength;
	    private ServiceState mServiceState;
	    private int mRssi;
	    
		public PhoneStateListenerEx(int subscription) {
			super();
			mRssi = 0 ;
		}
		
		@Override
	    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			mSignalStrength = signalStrength;
			updateSignalStrength();
	    }
		
		@Override
	    public void onServiceStateChanged(ServiceState serviceState) {
			mServiceState = serviceState;
	    }
		 
	    public int getRssi() {
	        return mRssi;
	    }
		
	    /**
	     * Needs both a signal strength and a service state; until both have arrived, the previous
	     * value stays.
	     */
	    void updateSignalStrength() {
	    	if (mSignalStrength == null || mServiceState == null)
	    		return;
	    	int state = mServiceState.getState();
	    	if (ServiceState.STATE_OUT_OF_SERVICE == state
                    || ServiceState.STATE_POWER_OFF == state) {
                mRssi = 0;
                return;
			}
	        // CDMA reports dBm directly. GSM reports ASU, so ASU 20 gives -113 + 2 × 20 = -73 dBm,
	        // while an unknown reading (99) leaves the previous value.
	        if (!mSignalStrength.isGsm()) {
	        	mRssi = mSignalStrength.getCdmaDbm();
	        } else {
	        	// 99 means the GSM signal strength is unknown
	        	int gsmSignal = mSignalStrength.getGsmSignalStrength();
	        	int asu = (gsmSignal == 99 ? -1 : gsmSignal);
	        	// convert ASU to dBm
	        	if (asu != -1)
	        		mRssi = -113 + 2 * asu;
	        } 
	        // A -1 dBm reading is turned into 0, the same value used for out of service.
	        if ( -1 == mRssi)
	        	mRssi = 0;
	    }
	    
	 
	}

}
