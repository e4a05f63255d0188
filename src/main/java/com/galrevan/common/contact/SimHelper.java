/*
 * Answers questions about SIM cards (count, capacity, used size, type and status), mostly by
 * asking the DeviceManager adapter. It falls back to Android telephony services when the adapter
 * returns -100, or any negative value for capacity. Capacity fallbacks read the SIM phonebook
 * through IIccPhoneBook and choose their path from the active phone type. Methods that touch the
 * adapter or TelephonyManager need the Context constructor, because the no-argument one leaves
 * both null.
 */
package com.galrevan.common.contact;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.uicc.AdnRecord;
import com.android.internal.telephony.IIccPhoneBook;
import com.android.internal.telephony.ITelephony;
import com.galrevan.common.adapter.DeviceBase;
import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class SimHelper
{
	/**
	 * -1 means no override. Any other value is returned by getSimType in place of whatever it
	 * computed.
	 */
	private int simTypeOverride = -1;
	private int maxNameLength = 14;
	private int maxNumberLength = 20;
	private int maxEmailLength = 38;
	private TelephonyManager telephonyManager = null;
	private Context context = null;

	public SimHelper()
	{

	}

	public SimHelper(Context context)
	{
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
	}

	/**
	 * simNo is the name of the service looked up. Callers see null when the lookup throws, and a
	 * NullPointerException when the service simply isn't there.
	 */
	public static IIccPhoneBook getIccPhonebook(String simNo)
	{
		try
		{
			IIccPhoneBook iccService = IIccPhoneBook.Stub
					.asInterface(ServiceManager.getService(simNo));
			if (iccService != null)
			{
				return iccService;
			}
		}
		catch (Exception e)
		{  
			AppLog.error("Contact", "ICCPhonebook getIccPhonebook start service is " + simNo
					+ e.toString());
			return null;
		}
		throw new NullPointerException("Can't get the Service: " + simNo);
	}

	/**
	 * Reads file 0x6f3a and retries with 0x4f30 only when that read runs out of memory. Null comes
	 * back only if both reads do, and a null list from the service becomes an empty list. A null
	 * iccPhBook or a RemoteException reaches the caller.
	 */
	private static List<AdnRecord> getAdnRecords(IIccPhoneBook iccPhBook)
			throws RemoteException
	{
		List<AdnRecord> adnRecords = null;
		try
		{
			Log.d("[Join-Contact-Me]", "getAdnRecords normal SIM !!! ");
			iccPhBook.getAdnRecordsInEf(0x6f3a);
			adnRecords = iccPhBook.getAdnRecordsInEf(0x6f3a);

		}
		catch (OutOfMemoryError e)
		{
			AppLog.error("Contact", "getAdnRecords exception USIM!!! " + e.toString());
			try
			{
				iccPhBook.getAdnRecordsInEf(0x4f30);
				adnRecords = iccPhBook.getAdnRecordsInEf(0x4f30);
			}
			catch (OutOfMemoryError oomError)
			{
				AppLog.error("Contact", "ICCPhonebook getAdnRecords finish OutOfMemoryError2"
						+ e.toString());
				return null;
			}
		}
		if (adnRecords == null)
		{
			adnRecords = new ArrayList<AdnRecord>();
		}
		return adnRecords;
	}

	/**
	 * Returns element 2 of the size array for file 0x6f3a. It returns 250 instead when the service
	 * is missing, the lookup or the call throws, or the array is null.
	 */
	private static int getGsmPhonebookCapacity(int simID) throws RemoteException
	{
		int[] size = null;
		int defaultSize = 250;
		try
		{
			IIccPhoneBook iccPhBook = getIccPhonebook("simphonebook");
			if (iccPhBook == null)
			{
				return defaultSize;
			}
			else
			{
				size = iccPhBook.getAdnRecordsSize(0x6f3a);
			}
		}
		catch (Exception e)
		{
			AppLog.error("Contact", "ICCPhonebook getGsmPhonebookCapacity finish exception"
					+ e.toString());
			return defaultSize;
		}
		if (size == null)
		{
			Log.d("[Join-Contact-Me]",
					"ICCPhonebook getGsmPhonebookCapacity finish size is null");
		}
		else
		{
			Log.d("[Join-Contact-Me]",
					"ICCPhonebook getGsmPhonebookCapacity finish real sim info");
			defaultSize = size[2];
		}
		return defaultSize;
	}

	/**
	 * A missing simphonebook3 service or a null record list surfaces here as a
	 * NullPointerException, which getSimCapacity catches.
	 */
	private static int getSimPhonebookSize(int simNum) throws RemoteException
	{
		List<AdnRecord> adnRecords = getAdnRecords(getIccPhonebook("simphonebook3"));
		return adnRecords.size();
	}

	public final int getMaxNameLength()
	{
		return maxNameLength;
	}

	public void setSimTypeOverride(int overrideValue)
	{
		simTypeOverride = overrideValue;
	}

	public final int getMaxNumberLength()
	{
		return maxNumberLength;
	}

	public int getSimUsedSize(int simNum)
	{
		return DeviceManager.getDevice(context).getSIMUsedSize(simNum,
				context);
	}

	public final int getMaxEmailLength()
	{
		return maxEmailLength;
	}

	public int getSimCapacity(int simNum)
	{
		int capacity = 0;
		capacity = DeviceManager.getDevice(context).getSIMCapacity(simNum,
				context);
		// Any negative adapter value triggers the fallback. Phone type 1 reads the GSM capacity,
		// type 2 counts the existing records, and any other type returns the negative value. For
		// example, adapter -100 with type 1 and no simphonebook service gives 250.
		if (-100 == capacity || capacity < 0)
		{
			if (1 == getPhoneType())
			{

				try
				{
					capacity = getGsmPhonebookCapacity(simNum);
				}
				catch (RemoteException e)
				{
					AppLog.error("Contact", e.toString());
				}
				
			}
			else if (2 == getPhoneType())
			{
				try
				{
					capacity = getSimPhonebookSize(simNum);
				}
				catch (RemoteException e)
				{
					AppLog.error("Contact", e.toString());
				}
				catch (NullPointerException e)
				{
					AppLog.error("Contact", e.toString());
				}
			}
		}
		return capacity;
	}

	public int getSimCount()
	{
		return DeviceBase.getSIMCount();
	}

	public int getSimType(int simNum)
	{
		int cardType = DeviceManager.getDevice(context).getSIMType(simNum,
				context);
		// Phone type 2 with SIM 1 on platform 1001 is always reported as type 2. Otherwise only
		// SIM 1 with adapter value -100 is derived from the network type: 1 for network types 3,
		// 8, 9 or 10, and 0 for all others.
		if (2 == getPhoneType() && 1 == simNum
				&& 1001 == DeviceBase.getPhonePlatform())
		{
			cardType = 2;
		}
		else
		{
			if (-100 == cardType && 1 == simNum)
			{
				int netWorkType = telephonyManager.getNetworkType();
				if (3 == netWorkType || 8 == netWorkType || 10 == netWorkType
						|| 9 == netWorkType)
				{
					cardType = 1;
				}
				else
				{
					cardType = 0;
				}
			}
		}
		if (-1 != simTypeOverride)
		{
			return simTypeOverride;
		}
		return cardType;
	}

	public int getPhoneType()
	{
		ITelephony telephony = ITelephony.Stub
				.asInterface(ServiceManager.getService("phone"));
		// Stays -1 when the phone service is absent or the remote call fails.
		int type = -1;
		if (telephony != null)
		{
			try
			{
				type = telephony.getActivePhoneType();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return type;
	}

	public int getSimStatus(int simNum)
	{
		int status = DeviceManager.getDevice(context).getSIMStatus(simNum,
				context);

		// Only SIM 1 has a fallback; other SIMs return the adapter value even when it is -100.
		if (-100 == status && 1 == simNum)
		{
			status = telephonyManager.getSimState();
			String initState = (SystemProperties.get("gsm.sim.state"));
			// NOT_READY and then ABSENT each count only when they occur before the first comma, or
			// when there is no comma. ABSENT is tested second, so it wins. "ABSENT,READY" has
			// ABSENT at 0 and the comma at 6, giving 1. "READY,NOT_READY" has the comma at 5
			// before NOT_READY at 6, so it keeps the TelephonyManager state.
			int filterIndex = initState.indexOf("NOT_READY");
			int exist = initState.indexOf(",");

			if (-1 == exist && -1 != filterIndex)
			{
				status = -1;
			}
			else if (exist > filterIndex && -1 != filterIndex)
			{
				status = -1;
			}

			filterIndex = initState.indexOf("ABSENT");
			exist = initState.indexOf(",");

			if (-1 == exist && -1 != filterIndex)
			{
				status = 1;
			}
			else if (exist > filterIndex && -1 != filterIndex)
			{
				status = 1;
			}

		}
		return status;
	}
}
