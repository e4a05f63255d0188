/*
 * Holds one settings row as an integer id plus name and value strings. It converts to and from
 * JSON using the SystemID, Name and Value keys. Within this package, the simple name System refers
 * to this class and not to java.lang.System.
 */
package com.galrevan.common.settings;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class System {
	
	static final String TAG = "settingsm";
	
	public static final String SYSTEM_ID_KEY = "SystemID";
	public static final String SYSTEM_NAME_KEY = "Name";
    public static final String SYSTEM_VALUE_KEY = "Value";
     
     private int m_nId;
     private String m_pName; 
     private String m_pValue;
     
     /**
      * Leaves id 0 and name and value null until the setters fill them, as SystemAdapter does for
      * each cursor row.
      */
     public System()
     {
   	  
     }
     
     public System(int id, String name, String value)
     {
       this.m_nId = id;
       this.m_pName = name;
       this.m_pValue = value;
     }
	public int getM_nId() {
		return m_nId;
	}

	public void setM_nId(int m_nId) {
		this.m_nId = m_nId;
	}

	public String getM_pName() {
		return m_pName;
	}

	public void setM_pName(String m_pName) {
		this.m_pName = m_pName;
	}

	public String getM_pValue() {
		return m_pValue;
	}

	public void setM_pValue(String m_pValue) {
		this.m_pValue = m_pValue;
	}

     /**
      * All three keys must be present. getInt and getString coerce compatible values, and any
      * failure is logged and rethrown to the caller.
      */
     public System(JSONObject joSystem) throws JSONException
     {
    	 try{
    		 m_nId = joSystem.getInt(SYSTEM_ID_KEY);
             m_pName = joSystem.getString(SYSTEM_NAME_KEY);
             m_pValue =joSystem.getString(SYSTEM_VALUE_KEY); 
    	  }catch(JSONException e)
    	  {
    		  Log.d(TAG, "System constructor JSONObject convert error!");
    		  throw e;  
    	  }
  }
      
    /**
     * A null name or value makes put drop that key, so parsing the result back through the JSON
     * constructor would throw.
     */
    public JSONObject toJsonObject()
     {
       JSONObject joCal = new JSONObject();
       try{
          joCal.put(SYSTEM_ID_KEY,m_nId);
          joCal.put(SYSTEM_NAME_KEY,m_pName);
          joCal.put(SYSTEM_VALUE_KEY,m_pValue);
       }catch(JSONException e)
       {
    	   Log.d(TAG,"System toJsonObject put error!");
           e.printStackTrace();
       }
       return joCal;
     }
    
    public String toJsonString()
    {
      return this.toJsonObject().toString();	
    }
}
