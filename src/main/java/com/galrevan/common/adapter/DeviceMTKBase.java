/*
 * Serves dual-SIM devices by reflecting on telephony methods with a Gemini suffix that take a
 * subscription index; smsGetSubId turns simID 2 into 1 and any other value into 0. Most queries
 * call the reflected method on the object returned by TelephonyManager.getDefault(). SMS sending
 * goes through GeminiSmsManager, and failures are reported to the sent intents through
 * smsNotifyFailure. Signal strength comes from two listeners, one per slot, that listenPhoneState
 * registers and whose dBm readings getSIMRegSignalStrength returns. Each query falls back to
 * RETURN_ERR when its reflected call fails.
 */
package com.galrevan.common.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceMTKBase extends DeviceBase{
    
    private static final String DESCRIPTOMANAGER = "android.telephony.TelephonyManager";
    private static final String DESCRIPTOITELEPHONY = "com.android.internal.telephony.ITelephony";
    /**
     * Set on each listenPhoneState call.
     */
    private TelephonyManager mPhone = null;
    /**
     * One listener per slot; both are replaced on each start, and getSIMRegSignalStrength treats
     * null as no reading.
     */
    private PhoneStateListener mPhoneStateListener = null;
    private PhoneStateListener mPhoneStateListenerGemini = null;
	/**
	 * Last dBm reported for slot 1 and slot 2, written from the listener callbacks and 0 until the
	 * first report.
	 */
	int Sim1DbmLevel = 0;
    int Sim2DbmLevel = 0;

	@Override
	public String smsGetUri(int simID) {
	    // Slot 2 has its own URI; any other value, including 0, uses the first slot's URI.
	    if (simID == 2){
            return "content://sms/icc2";
	    }
		return "content://sms/icc";
	}
	
	@Override
    public void smsSendText(String destinationAddress, String scAddress,
            String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simID) {
        try {
            // Any failure, including a missing class or method, is printed and reported to the
            // caller through sentIntent as a generic failure.
            Class<?> managerClass = Class.forName("android.telephony.gemini.GeminiSmsManager");
            Method meth = managerClass.getDeclaredMethod("sendTextMessageGemini",new Class[] {String.class,String.class,
                    String.class,int.class,PendingIntent.class,PendingIntent.class});
            // smsGetSubId maps simID 2 to 1 and anything else to 0; the index is boxed to fit the
            // int parameter.
            meth.invoke(managerClass, destinationAddress, scAddress, text,(Object)smsGetSubId(simID),sentIntent,deliveryIntent);
        } catch (Exception e) {
            e.printStackTrace();
            smsNotifyFailure(sentIntent);
        }
    }

    @Override
    public void smsSendText(String destinationAddress, String scAddress,
            ArrayList<String> text, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int simID) {
        try {
            Class<?> managerClass = Class.forName("android.telephony.gemini.GeminiSmsManager");
            Method meth = managerClass.getDeclaredMethod("sendMultipartTextMessageGemini",
                    new Class[] {String.class, String.class, ArrayList.class, int.class, ArrayList.class, ArrayList.class});
            meth.invoke(managerClass, destinationAddress, scAddress, text, (Object)smsGetSubId(simID), sentIntents, deliveryIntents);
        } catch (Exception e) {
            e.printStackTrace();
            // Every sent intent in the list gets the generic failure. A null list is skipped, and
            // null entries are skipped by smsNotifyFailure.
            if (sentIntents != null) {
                for (PendingIntent pi : sentIntents) {
                    smsNotifyFailure(pi);
                }
            }
        }
    }
    
    /**
     * Every value other than 2, including 0 and 1, maps to the first subscription.
     */
    private int smsGetSubId(int simID){
    	if(simID==2){
    		return 1;//Sub2
    	}else{
    		return 0;//Sub1
    	}
    }
    
	@Override
	public int getSIMType(int simID, Context context) {
		int SIMType = RETURN_ERR;
		
		try {
			Class<? extends Object> mTelClass = Class.forName(DESCRIPTOMANAGER); 		   
			Method meth = mTelClass.getDeclaredMethod("getDefault");
			Method meth1 = mTelClass.getDeclaredMethod("getIccCardTypeGemini",new Class [] {int.class});
	        String res = null;
	        
	        // getDefault() supplies the manager that the per-slot method is called on. A null
	        // result throws at indexOf and leaves RETURN_ERR.
	        res = (String) meth1.invoke(meth.invoke(mTelClass),smsGetSubId(simID));
	        Log.d("[Join-Contact-Me]", "getSIMType tmpRes  ***** " + res + " " + simID);
	        // USIM is tested before SIM because "USIM" also contains "SIM": "USIM" gives 1, "SIM"
	        // gives 0, and "RUIM", which holds UIM but not SIM, gives 2. Any other string gives
	        // RETURN_ERR.
	        if(-1 != res.indexOf("USIM")) {
				SIMType = 1;
	    	} else if(-1 != res.indexOf("SIM")) {
				SIMType = 0;
			} else if(-1 != res.indexOf("UIM")) {
			    SIMType = 2;
			}
	    } catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact","getSIMType --Exception "+e.toString());
		}
		return SIMType;
	}

	@Override
	public int getSIMStatus(int SIMId, Context context) {
		int SIMStatus = RETURN_ERR;
		
		try {
			Class<? extends Object> mTelClass = Class.forName(DESCRIPTOMANAGER); 		   
			Method meth = mTelClass.getDeclaredMethod("getDefault");
			Method meth1 = mTelClass.getDeclaredMethod("getSimStateGemini",new Class [] {int.class});
	        
	        // The slot's state is returned as the reflected call gives it, with no mapping; a null
	        // result throws on unboxing and leaves RETURN_ERR.
	        SIMStatus = (Integer) meth1.invoke(meth.invoke(mTelClass),smsGetSubId(SIMId));
			
	    } catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact","getSIMStatus --Exception "+e.toString());
		}
		return SIMStatus;
	}

	@Override
	public int getSIMRegNetType(int SIMId, Context context) {
		int SIMRegNetType = RETURN_ERR;
		try {
			Class<? extends Object> mTelClass = Class.forName(DESCRIPTOMANAGER); 		   
			Method meth = mTelClass.getDeclaredMethod("getDefault");
			Method meth1 = mTelClass.getDeclaredMethod("getNetworkTypeGemini",new Class [] {int.class});
	        
	        // The slot's network type is returned as the reflected call gives it.
	        SIMRegNetType = (Integer) meth1.invoke(meth.invoke(mTelClass),smsGetSubId(SIMId));
			
	    } catch (Exception e) {
			com.galrevan.common.log.Log.e("DM","Exception "+e.toString());
		}
		
		return SIMRegNetType;
	}

	@Override
	public int getSIMCapacity(int SIMId, Context context) {
		int SIMCapacity = RETURN_ERR;
		try {
			Class<?> telephonyManagerClass = Class.forName(DESCRIPTOMANAGER); 		   
			// setAccessible lets the call go through even if getITelephony is not public. It is
			// called on a TelephonyManager built here from the context, not on getDefault().
			Method getServiceMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
			getServiceMethod.setAccessible(true);
			//get ITelephony from a new TelephonyManager instance
			Constructor<?> constructorTelephony = telephonyManagerClass.getConstructor(new Class[] {Context.class});
			Object manager = getServiceMethod.invoke(constructorTelephony.newInstance(context));
			Class<? extends Object> telephonyClass = Class.forName(DESCRIPTOITELEPHONY); 		   
			Method getSIMCapacityMethod = telephonyClass.getDeclaredMethod("getAdnStorageInfo", new Class [] {int.class});
	        
			// Capacity is element 1 of the storage-info array; a shorter or null array throws and
			// leaves RETURN_ERR.
			int[] storageInfo =(int[]) getSIMCapacityMethod.invoke(manager, smsGetSubId(SIMId));
			SIMCapacity = storageInfo[1];
			
	    } catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact","Exception "+e.toString());
		}
		return SIMCapacity;
	}

	@Override
	public int getSIMUsedSize(int SIMId, Context context) {
		// Not supported here: always RETURN_ERR, as in the base.
		int SIMUsedSize = RETURN_ERR;
		return SIMUsedSize;
	}

	@Override
	public int getSIMContactPhoneNumCount(int SIMId) {
		int SIMContactPhoneNumCount = RETURN_ERR;
		return SIMContactPhoneNumCount;
	}

	@Override
	public int getPhoneType() {
		int PhoneType = RETURN_ERR;
		try{
			Class<? extends Object> mTelClass = Class.forName(DESCRIPTOMANAGER); 		   
			Method meth = mTelClass.getDeclaredMethod("getDefault");
			Method meth1 = mTelClass.getDeclaredMethod("getCurrentPhoneType");
	        
	        // Result of getCurrentPhoneType on the default manager, or RETURN_ERR when the call
	        // fails.
	        PhoneType = (Integer) meth1.invoke(meth.invoke(mTelClass));
			
		}catch(Exception exception){
			com.galrevan.common.log.Log.e("Contact", "Exception " + exception.toString());
		}		

		return PhoneType;
	}

    @Override
    public String cmGetUri(int simID) {
        android.util.Log.d("[Join-Contact-Me]", "cmGetUri-----P903----- " + simID);
        // Same mapping as the base: 1 goes to adn and anything else to adn2.
        if (1 == simID) {
            return "content://icc/adn";
        } else {
            return "content://icc/adn2";
        }
    }

    @Override
    public void listenPhoneState(Context context, boolean start) {
        // When start is false, event stays LISTEN_NONE and the existing listeners are registered
        // again with no events.
        int event = PhoneStateListener.LISTEN_NONE;
        if(start) {
            event = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
            if (mPhoneStateListener != null) {
                // A second start first unregisters the old pair through the stop path, so only the
                // new listeners stay registered.
                listenPhoneState(context, false);
            }
            mPhoneStateListener = new PhoneStateListener() {
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    Class<?> managerClass = signalStrength.getClass();
                    try {
                        // getDbm is looked up on the report's runtime class; if that fails, the
                        // previous Sim1DbmLevel is kept.
                        Method meth = managerClass.getDeclaredMethod("getDbm");
                        Sim1DbmLevel = (Integer) meth.invoke(signalStrength);
                    } catch (Exception e) {            
                        com.galrevan.common.log.Log.e("DM","Exception "+e.toString());
                    }
                    com.galrevan.common.log.Log.d("DM","Sim1DbmLevel-->"+Sim1DbmLevel);
                }
            };
            
            // Same as the first listener but for the second slot, writing Sim2DbmLevel.
            mPhoneStateListenerGemini = new PhoneStateListener() {
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    Class<?> managerClass = signalStrength.getClass();
                    try {
                        Method meth = managerClass.getDeclaredMethod("getDbm");
                        Sim2DbmLevel = (Integer) meth.invoke(signalStrength);
                    } catch (Exception e) {            
                        com.galrevan.common.log.Log.e("DM","Exception "+e.toString());
                    }
                    com.galrevan.common.log.Log.d("DM","Sim2DbmLevel-->"+Sim2DbmLevel);
                }
            };
        }
        
        mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
        Class<?> managerClass = mPhone.getClass();
        try {
            Method meth = managerClass.getDeclaredMethod("listenGemini",
                    new Class[] {PhoneStateListener.class, int.class, int.class});
            // listenGemini takes the slot as its last argument: 0 for the first listener and 1 for
            // the second. If the first call throws, the second slot is not registered either.
            meth.invoke(mPhone, mPhoneStateListener, event, 0);
            meth.invoke(mPhone, mPhoneStateListenerGemini, event, 1);
        } catch (Exception e) {            
            com.galrevan.common.log.Log.e("DM","Exception "+e.toString());
        }
    }

	@Override
	public int getSIMRegSignalStrength(int SIMId) {
		// Gives the stored dBm only once that slot's listener exists; before that, and for any id
		// other than 1 or 2, it gives 0.
		int SIMRegSignalStrength = 0;
		
        if (SIMId == 1) {
            if (null != mPhoneStateListener) {
                SIMRegSignalStrength = Sim1DbmLevel;
            }
        } else if (SIMId == 2) {
            if (null != mPhoneStateListenerGemini ) {
                SIMRegSignalStrength = Sim2DbmLevel;
            }
        }
		return SIMRegSignalStrength;
	}

}
