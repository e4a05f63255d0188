/*
 * Reports the SIM phonebook's size, capacity, entry-length limits, SIM type and SIM status for a
 * given SIM slot. Each query asks the device adapter from DeviceManager first. For slot 1, when
 * the adapter gives -100 (or, for capacity, any negative value), it falls back to the telephony
 * framework, the IIccPhoneBook binder service and the gsm.sim.state system property. Methods that
 * read mContext or mTelephonyManager need the Context constructor. A sprdSimType set through its
 * setter overrides every SIM type result.
 */
package com.galrevan.common.cm;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.uicc.AdnRecord;
import com.android.internal.telephony.IIccPhoneBook;
import com.android.internal.telephony.ITelephony;
import com.galrevan.common.adapter.DeviceBase;
import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

public final class ICCPhonebook {
   private static final String gsmPhonebook = "simphonebook";
   private static final String cdmaPhonebook = "simphonebook3";
   /**
    * Holds -1 while no override is set. Any other value replaces the result of getSIMType for
    * every slot.
    */
   private int sprdSimType = -1;
   
   /**
    * These are fixed limits. The shown code assigns them only here and exposes them through the
    * final getters.
    */
   private int SIM_CONTACT_NAME_LEN = 14;
   private int SIM_CONTACT_NUMBER_LEN = 20;
   private int SIM_CONTACT_EMAIL_LEN = 38;
   
   private TelephonyManager mTelephonyManager = null;
   private Context mContext = null;
   /**
    * Leaves mContext and mTelephonyManager null, so the adapter-based queries and the fallbacks of
    * getSIMType and getSIMStatus get a null context or manager.
    */
   public ICCPhonebook(){}
   public ICCPhonebook(Context context)
   {
	   mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	   mContext = context;
   }

	public int getSprdSimType() {
		return sprdSimType;
	}

	public void setSprdSimType(int sprdSimType) {
		this.sprdSimType = sprdSimType;
	}

   public static boolean isFlyMode() {
        return false;
   }
   
   public int getPhonebookSize(int SIMId)
   {
	   // Counts used entries only through the adapter. Unlike capacity, it has no framework
	   // fallback.
	   int simSize = DeviceManager.getDevice( mContext ).getSIMUsedSize(SIMId, mContext);
		return simSize;
	}

	public int getPhonebookCapacity(int SIMId)
	{
		int simSize = DeviceManager.getDevice( mContext ).getSIMCapacity(SIMId, mContext);
		// A negative adapter result (the -100 marker included) selects the fallback by active
		// phone type. If the type is neither GSM nor CDMA, the negative value is returned
		// unchanged.
		if(-100 == simSize || simSize < 0){
		    if (getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
		    {
	    		try
				{
					// On failure the helper already returns its default of 250, so this catch only
					// logs.
					simSize = getGsmPhonebookCapacity(SIMId);
		    	}catch(RemoteException e)
				{
					Log.e("Contact", e.toString());
				}
    		}else if(getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
			{
				try
				{
    				// Can throw NullPointerException when the CDMA phonebook service is not
    				// registered (getIccPhonebook throws) or when both record reads run out of
    				// memory (getAdnRecords returns null). Both cases leave simSize negative.
    				simSize = getCdmaPhonebookCapacity(SIMId);
    			}catch(RemoteException e)
				{
	           		Log.e("Contact", e.toString());
				}catch(NullPointerException e)
				{
					Log.e("Contact", e.toString());
				}
    		}
    	}

		return simSize;
	}
	
	public final int getNameMaxLength()
	{
		return SIM_CONTACT_NAME_LEN;
	}

	
	public final int getNumberMaxLength()
	{
		return SIM_CONTACT_NUMBER_LEN;
	}
	
	public final int getEmailMaxLength()
	{
		return SIM_CONTACT_EMAIL_LEN;
	}

	public int getSIMCount()
	{
		return DeviceBase.getSIMCount();
	}
	
	public int getSIMType(int SIMId)
	{
		int type = -1;
		type = DeviceManager.getDevice(mContext).getSIMType(SIMId, mContext);
		
		// On the platform identified by 1001, a CDMA phone forces slot 1 to type 2 whatever the
		// adapter reported.
		if((TelephonyManager.PHONE_TYPE_CDMA == getPhoneType())&&( 1 == SIMId )&&(1001 == DeviceBase.getPhonePlatform()))
		{
			type = 2;
		}else if( ( -100 == type ) && (1 == SIMId))
		{
			// With no adapter answer, the type is inferred from the radio network. For example,
			// HSPA gives 1 and any other network type gives 0.
			int nt = mTelephonyManager.getNetworkType();
			if (( nt == TelephonyManager.NETWORK_TYPE_UMTS ) ||
				( nt == TelephonyManager.NETWORK_TYPE_HSDPA) ||
				( nt == TelephonyManager.NETWORK_TYPE_HSPA) ||
				( nt == TelephonyManager.NETWORK_TYPE_HSUPA) ){
				type = 1;
			}else{
				type = 0;
				}
		}
		
		// Applied last, so it wins over both branches. For example, an adapter -100 on an HSPA
		// network gives 1, and then a sprdSimType of 0 returns 0.
		if(-1 != sprdSimType)
		{
			type = sprdSimType;
		}
		
		return type;
	}

	public int getSIMStatus(int SIMId)
	{
		int status = -1;
		status = DeviceManager.getDevice(mContext).getSIMStatus(SIMId, mContext);
		
		if(( -100 == status ) && (1 == SIMId))
		{
			// The framework state is the default. The property checks below can replace it with -1
			// or 1.
			status = mTelephonyManager.getSimState();
			// Comma-separated states, the first entry belongs to the first SIM slot
			String buffer = SystemProperties.get("gsm.sim.state");
			int index_sim0 = -1;
			int index_sim1_0= -1;
			int index_sim0_0= -1;
			// A state counts for the first slot only when it occurs before the first comma, or
			// anywhere when there is no comma. For example, "READY,NOT_READY" has NOT_READY at 6
			// and the comma at 5, so the status is kept.
			index_sim0 = buffer.indexOf("NOT_READY");
			index_sim1_0 = buffer.indexOf(",");

			if(-1 == index_sim1_0)
			{
				if(-1 != index_sim0)
					status = -1;
			}
			else
			{
				if(index_sim1_0 > index_sim0)
				{
					if (-1 != index_sim0)
					{
						status = -1;
					}
				}
			}
			// Runs after the NOT_READY check, so a first-slot ABSENT gives 1 even if NOT_READY
			// also matched. For example, "ABSENT,READY" has ABSENT at 0 before the comma at 5,
			// giving 1.
			index_sim0_0 = buffer.indexOf("ABSENT");
			index_sim1_0 = buffer.indexOf(",");
			if(-1 == index_sim1_0)
			{
				if(-1 != index_sim0_0)
					status = 1;
			}
			else
			{
				if(index_sim1_0 > index_sim0_0)
				{
					if (-1 != index_sim0_0)
					{
						status = 1;
					}
				}
			}
		}
		
		return status;
	}

   private static int getGsmPhonebookSize(int SIMId) throws RemoteException {
      return getPhonebookSize(gsmPhonebook,SIMId);
   }

   private static int getCdmaPhonebookSize(int SIMId) throws RemoteException {
      return getPhonebookSize(cdmaPhonebook,SIMId);
   }

   private static int getGsmPhonebookCapacity(int SIMId) throws RemoteException {
      // Returned whenever the service is missing or any call throws. The NullPointerException that
      // getIccPhonebook throws for a missing service lands in the catch below.
      int size = 250;
      int[] spaces = new int[]{0, 0, 0};
      try {
         IIccPhoneBook phoneBook = getIccPhonebook(gsmPhonebook);
         if (null == phoneBook) {
            return size;
         }

         spaces = phoneBook.getAdnRecordsSize(28474);
      } catch (Exception e) {
         Log.e("Contact", "ICCPhonebook" + " getGsmPhonebookCapacity finish exception" + e.toString());
         return size;
      } 
      if (null == spaces) {
     	android.util.Log.d("[Join-Contact-Me]","ICCPhonebook" + " getGsmPhonebookCapacity finish size is null");
      } else {
     	 android.util.Log.d("[Join-Contact-Me]","ICCPhonebook" + " getGsmPhonebookCapacity finish real sim info");
         // Uses the third element of the size array that the service reports for EF 28474 as the
         // slot count.
         size = spaces[2];
      }
      return size;
   }

   private static int getCdmaPhonebookCapacity(int SIMId) throws RemoteException {
      IIccPhoneBook phoneBook = getIccPhonebook(cdmaPhonebook);
      List records = getAdnRecords(phoneBook);
      // Counts every record slot the list holds, including empty ones, so the list length serves
      // as capacity.
      return records.size();
   } 

   private static int getPhonebookSize(String phoneBookName,int SIMId) throws RemoteException {
      IIccPhoneBook phoneBook = getIccPhonebook(phoneBookName);
      List records = getAdnRecords(phoneBook);
      if(records == null)
      {
		  android.util.Log.d("[Join-Contact-Me]","ICCPhonebook" + " getPhonebookSize finish adnRecordList is null ");
	      return -1;
      }
      int count = 0;
      for(int i = 0; i < records.size(); ++i) {
         try
         {
         AdnRecord record = (AdnRecord)records.get(i);
		 if(record == null)
		 {
		 	android.util.Log.d("[Join-Contact-Me]","ICCPhonebook" + " getPhonebookSize finish r is null ");
		 	return -1;
		 }
          try
       	  {
  		  	if(!record.isEmpty()) {
         	++count;
             }
          }catch(Exception e)
		  {
		      android.util.Log.d("[Join-Contact-Me]","ICCPhonebook" + " getPhonebookSize finish Exception ");
		      return -1;
		  }
         }catch(NoClassDefFoundError e)
         {
             Log.e("Contact", "Iccphonebook AdnRecord NoClassDefFoundError");
         }catch(Exception e)
         {
             Log.e("Contact", "Iccphonebook AdnRecord Exception");
         }	  
      }

      return count;
   }

   private static List<AdnRecord> getAdnRecords(IIccPhoneBook phoneBook) throws RemoteException {
      List records = null;
      
	      // Reads EF 28474 first and falls back to EF 20272 when that runs out of memory
	      try {
	    	 android.util.Log.d("[Join-Contact-Me]", "getAdnRecords" + " normal SIM !!! ");
      		 phoneBook.getAdnRecordsInEf(28474);
         	 records = phoneBook.getAdnRecordsInEf(28474);
          }catch (OutOfMemoryError exception1) {
	         Log.e("Contact", "getAdnRecords" + " exception USIM!!! " + exception1.toString());
             try {
                 phoneBook.getAdnRecordsInEf(20272);
                 records = phoneBook.getAdnRecordsInEf(20272);
             }catch(OutOfMemoryError exception2) {
                 Log.e("Contact", "ICCPhonebook" + " getAdnRecords finish OutOfMemoryError2" + exception1.toString());
     	         return null;
             }       
          }

	  // Replaces a null result with an empty list so callers can call size(). Only the double
	  // out-of-memory path returns null.
	  if (records == null )
	  {
	      records = new ArrayList<AdnRecord>();
	  }
      return records;
   }

	/**
	 * Returns the binder proxy for the named service. It returns null if the lookup throws, and
	 * throws NullPointerException if no service is registered under that name.
	 */
	public static IIccPhoneBook getIccPhonebook(String serviceName)
	{
	    IIccPhoneBook service = null;
	    try {
	        service = IIccPhoneBook.Stub.asInterface(ServiceManager.getService(serviceName));
			if (service != null) {
	            return service;
	        }
		}catch (Exception e) {
			Log.e("Contact", "ICCPhonebook" + " getIccPhonebook start service is " + serviceName +e.toString());
	        service = null;
	        return service;
    	}
	    throw new NullPointerException("Can't get the Service: " + serviceName);
	}

   /**
    * Asks the telephony binder service for the active phone type. It returns -1 if the service is
    * absent or the remote call fails. The call is not cached, so each caller makes a fresh binder
    * call.
    */
   public int getPhoneType()
   {
       int type = -1;
       ITelephony iTelephony = null;
       IBinder iBinder = ServiceManager.getService(Context.TELEPHONY_SERVICE);
       iTelephony = ITelephony.Stub.asInterface(iBinder);
       if (iTelephony != null) {
           try {
               type = iTelephony.getActivePhoneType();
           }catch(RemoteException e) {
               e.printStackTrace();
           }
       }
       return type;
   }
   


}
