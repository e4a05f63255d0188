/*
 * Gives the generic telephony behaviour that platform subclasses override: SIM type and capacity
 * come from hidden telephony interfaces reached by reflection, status and network type come from
 * TelephonyManager and system properties, and signal strength comes from a listener this object
 * registers. getSIMType feeds getSIMCapacity, which looks up capacity only for a USIM.
 * getSIMRegSignalStrength reads the dBm that the listener made by listenPhoneState stores. Several
 * queries answer only for slot 1; sending SMS does nothing here, while smsNotifyFailure lets
 * subclasses report failed sends.
 */
package com.galrevan.common.adapter;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.IIccPhoneBook;
import com.android.internal.telephony.ITelephony;
import com.galrevan.common.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceBase implements DeviceAdapter {
    //service
    private static final String DESCRIPTORPHONEBOOK = "com.android.internal.telephony.IIccPhoneBook";
	private static final String DESCRIPTIONTELEPHONY = "com.android.internal.telephony.ITelephony";
	/**
	 * One listener per instance, so listenPhoneState(false) unregisters the same object that
	 * listenPhoneState(true) registered. Made when listening starts: a PhoneStateListener needs the
	 * looper of the thread that makes it, and the adapter may be made on a worker thread.
	 */
	private PhoneStateListenerEx phoneStateListener;
	
	@Override
	public int getSIMType(int simID, Context context) {
		int SIMType = RETURN_ERR;
		
	    // simID is ignored; any exception from the reflected lookup leaves RETURN_ERR.
	    try {
			SIMType = getSIMTypeFromReflect();
		} catch (Exception e) {
			Log.e("Contact","Exception "+e.toString());
		}
		return SIMType;
	}

	@Override
	public int getSIMStatus(int SIMId, Context context) {
		// use the API first.
		int SIMStatus = 	((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		// SIMId is ignored, and the TelephonyManager state is kept unless the gsm.sim.state
		// property contains NOT_READY anywhere, for either slot, which overrides it with
		// SIM_STATE_NOT_READY.
		int Index = (SystemProperties.get("gsm.sim.state")).indexOf("NOT_READY");
		if (-1 != Index)
			SIMStatus = SIM_STATE_NOT_READY;
		return SIMStatus;
	}

	@Override
	public int getSIMRegNetType(int SIMId, Context context) {
		int SIMRegNetType = RETURN_ERR;
		// Only slot 1 is answered, from TelephonyManager's network type; any other slot gives
		// RETURN_ERR.
		if(SIMId==1){
			TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			SIMRegNetType = telephony.getNetworkType();
		}
		return SIMRegNetType;
	}

	@Override
	public int getSIMCapacity(int SIMId, Context context) {
		int SIMCapacity = RETURN_ERR;

		try {
			// Capacity is looked up only when getSIMType reports 1 (USIM); SIM, RUIM or an error
			// leave RETURN_ERR. NoSuchMethodError is caught separately because it is an Error, not
			// an Exception.
			if(1 == getSIMType(SIMId, context)) {
				SIMCapacity = getSIMCapicityFromReflect(context, SIMId);
			}
		} catch (Exception e) {
			Log.e("Contact","Exception "+e.toString());
		}  catch (NoSuchMethodError e) {
			Log.e("Contact","NoSuchMethodError "+e.toString());
		}
		return SIMCapacity;
	}

	@Override
	public int getSIMUsedSize(int SIMId, Context context) {
		// Not supported in this adapter: always RETURN_ERR.
		int SIMUsedSize = RETURN_ERR;
		return SIMUsedSize;
	}

	@Override
	public int getSIMContactPhoneNumCount(int SIMId) {
		// Not supported in this adapter: always RETURN_ERR.
		int SIMContactPhoneNumCount = RETURN_ERR;
		return SIMContactPhoneNumCount;
	}

	@Override
	public String smsGetUri(int simID){
        // Only slot 1 has an SMS URI here; every other slot gets null.
        if (simID == 1) {
            return "content://sms/icc";
        }
		return null;
	}
	
	/**
	 * Counts SIM slots from system properties: an empty gsm.sim.state gives RETURN_ERR and a
	 * non-empty one gives 1. A comma in it, or a non-empty gsm.sim.state_2 or gsm.sim.state.2,
	 * raises the count to 2. For example "READY,ABSENT" gives 2, while "READY" with both extra
	 * properties empty gives 1.
	 */
	public static int getSIMCount() {
		int mSIMNum = RETURN_ERR;
		String fileContent = SystemProperties.get("gsm.sim.state");
        android.util.Log.d("[Join-Contact-Me]", " getSIMCount sysprop content is " + fileContent);
		if(0 != fileContent.length()) {
			mSIMNum = 1;
		}
		if(-1 != fileContent.indexOf(",")) {
			mSIMNum = 2;
		}
        if(0 != SystemProperties.get("gsm.sim.state_2").length()) {
			mSIMNum = 2;
        }
        if(0 != SystemProperties.get("gsm.sim.state.2").length()) {
			mSIMNum = 2;
        }
		android.util.Log.d("[Join-Contact-Me]", " getSIMCount simCountis " + mSIMNum);
		return mSIMNum;
	}

    /**
     * Sends nothing and fires neither intent; subclasses that can send override both overloads.
     */
    @Override
    public void smsSendText(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simID) {
    }

    @Override
    public void smsSendText(String destinationAddress, String scAddress,
            ArrayList<String> text, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int simID) {
    }

    /** Reports a send that failed before it reached the modem to sentIntent, when given. */
    protected void smsNotifyFailure(PendingIntent sentIntent) {
        // A null intent means the caller asked for no report. A cancelled intent cannot be
        // delivered, so its exception is only printed.
        if (sentIntent == null) {
            return;
        }
        try {
            sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        } catch (PendingIntent.CanceledException ce) {
            ce.printStackTrace();
        }
    }
    
    @Override
    public SmsMessage[] smsGetMessages(Intent intent){
        // Returns null when the intent has no extras or no non-empty pdus array; otherwise it
        // returns one message per PDU, in the same order. Each entry must be a byte[] for the cast
        // to succeed.
        SmsMessage msgs[] = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object pdus[] = (Object[]) bundle.get("pdus");
            if (pdus != null && pdus.length > 0) {
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    msgs[i] = SmsMessage.createFromPdu(pdu);
                }
            }
        }
        return msgs;
    }
    
    public String cmGetUri(int simID) {
    	android.util.Log.d("[Join-Contact-Me]", "cmGetUri-----base----- "+simID);
    	// Slot 1 maps to the adn URI; every other value, including 0, maps to adn2.
    	if(1 == simID) {
    		return "content://icc/adn";
    	}else {
			return "content://icc/adn2";
    	}
    }

	@Override
	public int getPhoneType() {
		// The base adapter reports no phone type.
		return TelephonyManager.PHONE_TYPE_NONE;
	}
  
	/**
	 * Takes the first of getIccCardType, GetCardType or isUSIM that ITelephony declares, then
	 * reads its result as an Integer, then a String, then a Boolean. The while loop runs only
	 * once; it exists so that break can stop at the first cast that works. If no method was found,
	 * meth stays null, every invoke throws, and RETURN_ERR is returned.
	 */
	private int getSIMTypeFromReflect() {
		//do not consider gemini
		int SIMType = RETURN_ERR; //not support
		try {
			int mTypeFlag = -1;
			IBinder binder = ServiceManager.getService("phone");
	        ITelephony mITel = ITelephony.Stub.asInterface(binder);
			Class<? extends ITelephony> mTelClass = (Class<? extends ITelephony>) Class.forName(DESCRIPTIONTELEPHONY);	        

	        Method meth = null;
	        String res = null;
	        int tmp = RETURN_ERR;
	        boolean bTmp = false;

	        try {
	            meth = mTelClass.getDeclaredMethod("getIccCardType");
	        } catch (Exception e) {
	            Log.e("Contact","getSIMTypeFromReflectg getIccCardType Exception method error "+e.toString());
				try {
				    meth = mTelClass.getDeclaredMethod("GetCardType");
				    // Marks that the integer result must be lowered by one below, so a result of 2
				    // from this method becomes 1 (USIM).
				    mTypeFlag = 1;
				} catch (Exception e1){
	        		Log.e("Contact","getSIMTypeFromReflect GetCardType Exception method error "+e1.toString());
		        	try {
				    meth = mTelClass.getDeclaredMethod("isUSIM");
		        	} catch (Exception e2) {
		        		Log.e("Contact","getSIMTypeFromReflect isUSIM Exception method error "+e2.toString());
		        	}
		        }
	        } 
	        
	        // try the result as int, then as String, then as boolean
	        while(true) {
	            try {
	                tmp = (Integer) meth.invoke(mITel);
	                if(1 == mTypeFlag) {
	                    tmp --;
	                }
	                // On the model matched here the value is remapped after the decrement: 2
	                // becomes 1 (USIM) and anything else becomes 0 (SIM). A GetCardType result of
	                // 3 therefore ends as 1.
	                if(-1 != Build.MODEL.indexOf("U930HD")) {
		                if(2 == tmp)
		                    tmp = 1;
		                else
		                    tmp = 0;
	                }
	                break;
	            } catch (Exception e) {
	                Log.e("Contact","getSIMTypeFromReflect Exception integer error "+e.toString());
	            }
	            
	            try {
	                // Any string other than SIM, USIM or (U)SIM leaves tmp at RETURN_ERR but still
	                // ends the loop. A null string throws and falls through to the Boolean
	                // attempt.
	                res = (String) meth.invoke(mITel);
	                if(res.equalsIgnoreCase("SIM"))
	                    tmp = 0;
	                else if(res.equalsIgnoreCase("USIM") || res.equalsIgnoreCase("(U)SIM")) {
	                    tmp = 1;
	                }
	                break;
	            } catch (Exception e) {
	                Log.e("Contact","getSIMTypeFromReflect Exception string error "+e.toString());
	            }
	            
	            try {
	                // true reads as USIM (1) and false as SIM (0).
	                bTmp = (boolean) (Boolean) meth.invoke(mITel);
	                if(bTmp == true)
	                    tmp = 1;
	                else 
	                    tmp = 0;
	                break;
	            } catch (Exception e) {
	                Log.e("Contact","getSIMTypeFromReflect Exception booble error "+e.toString());
	            }
	            // All three casts failed, so tmp is still RETURN_ERR.
	            break;
	        }
	        
			SIMType = tmp;
		} catch (Exception e) {
			Log.e("Contact","Exception "+e.toString());
		}
        android.util.Log.d("[Join-Contact-Me]", " simType simType " + SIMType);
		return SIMType;  
	}
	
    /**
     * Looks for getAdnStorageInfo(int) on ITelephony, then getUsimSize(int) or
     * getUsimAdnRecordsSize(int) on IIccPhoneBook, and keeps the first one found. The result is
     * first read as an int[] from the phone service, taking element 1. If that invoke or cast
     * fails, the same method is called on the phonebook service and its Integer is returned. A
     * failure there, or no method at all, ends in the outer catch with RETURN_ERR.
     */
    private int getSIMCapicityFromReflect(Context context, int SimId) {
		int SIMCapacity = RETURN_ERR;
		
		try {
			IBinder binder = ServiceManager.getService("phone");
			ITelephony mITel = ITelephony.Stub.asInterface(binder);
			Class<? extends ITelephony> mTelClass = (Class<? extends ITelephony>) Class.forName(DESCRIPTIONTELEPHONY); 			
            IIccPhoneBook mIIcc = IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));
            Class<? extends IIccPhoneBook> mIIccClass = (Class<? extends IIccPhoneBook>) Class.forName(DESCRIPTORPHONEBOOK);            
			
            int[] tmpInt = null;
            Method meth = null;
            int simId = SimId;

            // On the model matched here the slot is turned into a siminfo row id before the call;
            // that id is -1 when no row matches.
            if(-1 != Build.MODEL.indexOf("U788")) {
                simId = getCurrSimId(context,SimId);
            }
            
            try {                
                meth = mTelClass.getDeclaredMethod("getAdnStorageInfo", int.class);
            } catch (Exception e) {
            Log.e("Contact","getSIMCapicityFromReflect getAdnStorageInfo error "+e.toString());
            	try {
				    meth = mIIccClass.getDeclaredMethod("getUsimSize", int.class);
            	} catch (Exception e1) {
	            Log.e("Contact","getSIMCapicityFromReflect getUsimSize error "+e1.toString());
                    try {
                        meth = mIIccClass.getDeclaredMethod("getUsimAdnRecordsSize", int.class);
                    } catch (Exception e2) {
                        Log.e("Contact","getSIMCapicityFromReflect getUsimAdnRecordsSize error "+e2.toString());
                    }
	        }
            }
            
            while(true) {
				try {
				    // Invoking a phonebook method on the ITelephony proxy throws, because the
				    // proxy is not an IIccPhoneBook, so those methods reach the second call.
				    tmpInt = (int[]) meth.invoke(mITel, simId);
				    SIMCapacity = tmpInt[1];
				    break;
				} catch (Exception e1) {
	        		Log.e("Contact","getSIMCapicityFromReflect int[] type error "+e1.toString());
	            }            
					
				SIMCapacity = (Integer) meth.invoke(mIIcc, simId);
				break;
			}
	    } catch (Exception e) {
			Log.e("Contact","Exception "+e.toString());
		}

		return SIMCapacity;
    }

    /**
     * Maps a 1-based slot to the _id of the siminfo row whose slot column equals simID - 1, so
     * simID 2 finds the row with slot 1. The cursor is walked to the end, so when several rows
     * match the last one wins. No match or a null cursor gives -1.
     */
    private int getCurrSimId(Context context, int simID) {
        Uri mUri = Uri.parse("content://telephony/siminfo");
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(mUri, null, null, null, null);
        int simId = -1;
        
        if(null != c) {
            c.moveToFirst();
            for(int i=0; i < c.getCount(); i++) {
                if((simID - 1) == (int)c.getLong(c.getColumnIndexOrThrow("slot"))) {
                    simId = (int)c.getLong(c.getColumnIndexOrThrow("_id"));
                }
                c.moveToNext();
            }
            c.close();
        }
        return simId;
    }
    
	@Override
	public int getSIMRegSignalStrength(int SIMId) {
		// second SIM not supported
		if (SIMId == 2) {
			return -100;			
		}
		
		// Slot 1 reads the last dBm the listener stored, which is 0 until a report arrives; slot 1
		// before listening starts, and any other slot, give 0.
		if (SIMId == 1 && null != phoneStateListener) {
			return phoneStateListener.signalDbm;
		} else {
			return 0;
		}
	}

	@Override
	public void listenPhoneState(Context context, boolean start) {
		TelephonyManager mPhone;
		mPhone = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A stop before any start returns without calling TelephonyManager. After that, start and
		// stop switch the same listener between signal-strength events and none.
		if (phoneStateListener == null) {
			if (!start) return;
			phoneStateListener = new PhoneStateListenerEx();
		}
		mPhone.listen(phoneStateListener, start ? PhoneStateListener.LISTEN_SIGNAL_STRENGTHS : PhoneStateListener.LISTEN_NONE);
	}
    /**
     * Turns each signal report into dBm kept in signalDbm, where 0 means unknown. signalDbm is
     * volatile because callbacks write it while getSIMRegSignalStrength may read it on another
     * thread.
     */
    class PhoneStateListenerEx extends PhoneStateListener {
        public volatile int signalDbm = 0;
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // A null report resets the reading to 0.
            if(null == signalStrength) {
                signalDbm = 0;
            } else {
                int dbm;
                if (signalStrength.isGsm()) {
                    dbm = signalStrength.getGsmSignalStrength();

                    /* Valid values are (0-31, 99) as defined in TS 27.007 8.5 */
                    if (dbm == 99) dbm = -1;
                    if (dbm != -1) {  /* Valid values are (0-31, 99) as defined in TS 27.007 8.5 */
                        // Converts a GSM value of 0 to 31 to dBm: 15 gives 15 * 2 - 113 = -83, 0
                        // gives -113 and 31 gives -51.
                        dbm  = dbm * 2 - 113;
                    }
                } else {
                    dbm = signalStrength.getCdmaDbm();
                }

                // -1 from either branch, including GSM 99, is stored as 0.
                if (dbm == -1) {
                    dbm = 0;
                }
                signalDbm = dbm;
            }
        }
    };
    
    /**
     * Any non-empty ro.mediatek.platform gives PLATFORM_MTK. Otherwise ro.hardware decides: a
     * value containing qcom gives PLATFORM_QCOM, a value starting with mt keeps PLATFORM_MTK, and
     * anything else, including an empty value, gives RETURN_ERR.
     */
    public static int getPhonePlatform() {
        int platform = PLATFORM_MTK;
        String fileContent = SystemProperties.get("ro.mediatek.platform");
        if(0 == fileContent.length()) {
            fileContent = SystemProperties.get("ro.hardware");
            if(-1 != fileContent.indexOf("qcom")) {
                platform = PLATFORM_QCOM;
            } else if(!fileContent.startsWith("mt")) {
                platform = RETURN_ERR;
            }
        }
        return platform;
    }

}
