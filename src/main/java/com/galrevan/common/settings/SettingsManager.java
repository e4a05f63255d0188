/*
 * Handles settings requests that the log labels as service type 12. Message 1 returns every
 * Settings.System row as a JSON array under SystemList. Message 2 updates rows by name and replies
 * with UpdateCount. onReceiver stores the sender and output stream in fields before dispatching,
 * and both GalreVan handlers reply through those fields. Because of this, a handler only works
 * after onReceiver has run, and each new message replaces the reply target. The static helpers can
 * be called on their own with any context.
 */
package com.galrevan.common.settings;

import android.content.Context;
import android.util.Log;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager implements DataRecvInterface {
	
	static final String TAG = "settingsm";
	
	public static final int ZAIP_SETTINGS_SYSTEM_GETINFO = 1;
	public static final int ZAIP_SETTINGS_SYSTEM_MODIFY = 2;
	
	//json key
    public static final String SYSTEM_LIST_KEY = "SystemList";
    public static final String SYSTEM_OPERATE_TYPE_KEY = "OperateType";
    public static final String SYSTEM_UPDATE_COUNT_KEY = "UpdateCount";
    
	private DataSendInterface mSender = null;
	private Object mOutStream = null;
	
	int mWriteMessageId = -1;
	/**
	 * This field is static, so each new SettingsManager replaces the context used by every
	 * instance.
	 */
	public static Context mContext = null;
	
	public SettingsManager(Context context)
	{
		mContext = context;
	}
	
	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream, int MessageID, int MessageType, String JsonData) {
       Log.i(TAG, "SettingsManager onReceiver, serviceType=12"
               +",MessageID="+MessageID
               +",MessageType="+MessageType
               +",JsonData="+JsonData);
       // Both reply handlers read these two fields. A handler called before any onReceiver would
       // reply through a null sender.
       mSender = Sender; // Save here for respond
       mOutStream = outStream;
       switch(MessageID)
       {
    	   case ZAIP_SETTINGS_SYSTEM_GETINFO:
    		   GalreVanSettingsGetSystemInfo(MessageID,JsonData);
    		   break;
    	   case ZAIP_SETTINGS_SYSTEM_MODIFY:
    		   GalreVanMusicmModifySystemList(MessageID,JsonData);
    		   break;
   
           default:
        	   break;
       }
       
	   return true;
	}

	@Override
	public void onDisconnect() {
		
	}

	   /**
	     * return the systemlist
	     */
	public void GalreVanSettingsGetSystemInfo(final int MessageID,final String JsonData)
	{
		int iErrCode = -1;
		// The request text is not parsed. An empty object is passed, so getSystemInfo always runs
		// and returns 0.
		JSONObject joReq = new JSONObject();;
	    JSONObject joResp = new JSONObject();;
		
		if(joReq != null){
			iErrCode = getSystemInfo(mContext,joReq, joResp);
		}
	
      Log.i(TAG, "Enter GalreVanSettingsGetSystemInfo and send a response, serviceType=12"
				+",MessageID="+MessageID
				+",iErrCode="+iErrCode);
		
	  mSender.sendRespone(mOutStream, 12,
			   MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * Returns -1 only when joReq is null and 0 otherwise. A null or empty row list still yields an
	 * empty SystemList array.
	 */
	public static int getSystemInfo(Context context,JSONObject joReq, JSONObject joResp)
	{
		int iErrCode = -1;
		
		if (joReq != null)
		{
		 Log.i(TAG, "getSystemInfo joReq:" + joReq.toString());
		  
		 SystemAdapter m_DataAdapter = new SystemAdapter(context);
		  
		 System[] systems = m_DataAdapter.getSystemList();
		  
		 JSONArray jaSystems = new JSONArray();
		  if (systems != null)
		  {
			  int iCount = systems.length;
			  for (int i = 0;i < iCount; ++i)
			  {
				  try {
					jaSystems.put(i, systems[i].toJsonObject());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			  }
		  }
		  // When joResp is null, the list goes into a local object that the caller never sees.
		  JSONObject object = joResp;
		  if (object == null)
		  {
			  object = new JSONObject();
		  }
		  try {
			object.put(SYSTEM_LIST_KEY, jaSystems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  iErrCode = 0;
		 }
		return iErrCode;
	}
    
	/**
     * operate the system table
     */
public void GalreVanMusicmModifySystemList(final int MessageID,final String JsonData)
{
      int iErrCode = -1;
      JSONObject joReq = null;
      try {
		joReq = new JSONObject(JsonData);
	} catch (JSONException e) {
		e.printStackTrace();
	}
		JSONObject joResp = new JSONObject();;
		if (joReq != null)
		{
			iErrCode = modifySystemList(mContext,joReq, joResp);
		}

		 Log.i(TAG, "Enter GalreVanMusicmModifySystemList and send a response, serviceType=12"
					+",MessageID="+MessageID
					+",iErrCode="+iErrCode);
			
		 mSender.sendRespone(mOutStream, 12,
				   MessageID, iErrCode, joResp.toString());
}

/**
 * Requires an integer OperateType and a SystemList array whose entries each hold SystemID, Name
 * and Value. Any missing key returns -1 before any row changes. For example, two entries that each
 * match one row give UpdateCount 2 with code 0, and a name matching no row adds 0 and still gives
 * code 0.
 */
public static int modifySystemList(Context mContext, JSONObject joReq,
		JSONObject joResp) {
	int sErrCode = -1;
	
	if (joReq != null)
	{
		Log.i(TAG, "modifyPlaylist joReq:" + joReq.toString());
	
		System[] mSystems;
		JSONArray jaSystems;
		try {
			// the operate type must be present, its value is not used
			joReq.getInt(SYSTEM_OPERATE_TYPE_KEY);
			jaSystems = joReq.getJSONArray(SYSTEM_LIST_KEY);
			int iSystemsCount = jaSystems.length();
			mSystems = new System[iSystemsCount];
			for (int i = 0;i < iSystemsCount; ++i)
			{
				// The System constructor rethrows on a bad entry, so one malformed entry rejects
				// the whole list.
				mSystems[i] = new System(jaSystems.getJSONObject(i));
   		    }
		}catch(JSONException e)
		{
			return sErrCode;
		}
		SystemAdapter m_DataAdapter = new SystemAdapter(mContext);
		
		int iUpdateCount = m_DataAdapter.modifySystems(mSystems);
		
		if (iUpdateCount < 0)
		{
			sErrCode = -1;
		}
		else
		{
          sErrCode = 0;
		}
		
		// A new object here stays local, so a caller passing null never receives UpdateCount.
		if (joResp == null)
		{
			joResp = new JSONObject();
		}
		try {
			joResp.put(SYSTEM_UPDATE_COUNT_KEY,iUpdateCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.i(TAG, "modifySystemList joResp:" + joResp.toString());
	}
	return sErrCode;	
	}
}
