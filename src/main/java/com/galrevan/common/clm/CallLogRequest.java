/*
 * Turns call log request JSON into calls on CallLogUtil and packs the results back into JSON
 * strings for CallLogManager. A read takes an Offset and Count page, a delete takes an IDs array
 * that becomes a parenthesised list, an add takes a CallLogs array handled entry by entry, and
 * clear reports how many rows it removed. Failures come back as null strings or numeric codes,
 * which the manager maps to result codes.
 */
package com.galrevan.common.clm;

import android.content.Context;

import com.galrevan.common.log.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogRequest	
{
	private static  final String TAG = "CLM";	
	private Context context;
	
	public CallLogRequest(Context context)
	{
		this.context = context;		
	}
	
	public int getCount()
	{
		return  CallLogUtil.getCount(context, CallLogUtil.selection_all);
	}

	public String getData(String json)
	{		
		int offset,count;
		String data = null;
		try
		{
			JSONObject obj = new JSONObject(json);
			offset = obj.getInt("Offset");
			count = obj.getInt("Count");
		}
		catch(JSONException e){
			Log.v(TAG, e.toString());
			e.printStackTrace();
			return data;
		}
		
		// Both values must be positive, so a request with offset 0 returns null, which the manager
		// reports as result 1.
		if(offset <= 0 || count <= 0)
		{
			return data;
		}	
		List<CallLogUtil> list = null;	
		
		list = CallLogUtil.getData(context, offset, count);			
		// Completed is read from CallLogUtil after the fetch and sent with the entries.
		data =  packDatas(list, CallLogUtil.getCompleted());		
		return data;
	}
	
	public int delete(String jsonData)
	{		
		// Returns 3 when the IDs array is missing or empty, 0 when at least one row was deleted,
		// and 1 when none was.
		String ids = unpackID(jsonData);
		if(ids == null)return 3;			
		int result = CallLogUtil.delete(context, ids);
		if(result > 0)
		{	
			Log.e(TAG, "id count=" +result);
			return 0;
		}		
		else return 1;		
	}
	
	public String clear()
	{
		int count = CallLogUtil.clear(context);	
		return packClear(count).toString();	
	}
	
	public String addMut(String jsonData)
	{
		JSONObject json = new JSONObject();
		try
		{
			JSONArray arrayResp = new JSONArray();
			JSONObject obj1 = new JSONObject(jsonData);
			JSONArray array = obj1.getJSONArray("CallLogs");
			
			// Entries are added one at a time; one that fails to unpack or save puts null at its
			// position in the reply, while a malformed CallLogs array makes the whole call return
			// null.
			for(int i=0;i < array.length();i++)
			{
				JSONObject obj2 = array.getJSONObject(i);				
				JSONObject objResp = add(obj2.toString());		
				arrayResp.put(objResp);
			}
			json.put("CallLogs", arrayResp);
		}
		catch(JSONException e){
			Log.v(TAG, e.toString());
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}
	
	public JSONObject add(String jsonData)
	{
		JSONObject object = null;		
		// Returns null if the entry cannot be unpacked or save returns null; otherwise it packs
		// the entry that save returned.
		CallLogUtil log = unpackAdd(jsonData);
		if(log != null)
		{
			log = CallLogUtil.save(context, log);
			if(log != null)
			{
				object = packData(log);
			}				
		}		
		return object;
	}
	
	private static JSONObject packClear(int num)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("DeletedNumbers", num);
		} catch (JSONException e) {			
			Log.e(TAG, e.toString());
		}
		return obj;
	}
	
	private static JSONObject packData(CallLogUtil log)
	{
		if(log == null)return null;
		JSONObject obj = new JSONObject();		
		try
		{			
			obj.put("ID", log.get_id());			
			obj.put("Number", 	log.get_number());
			// Date is sent as a string, matching how unpackAdd reads it back.
			obj.put("Date", 	log.get_date()+"");
			obj.put("Duration", log.get_duration());
			obj.put("Type", 	log.get_type());
			obj.put("Name", 	log.get_name());		
			obj.put("SIMId",	 log.get_modeID());			
			obj.put("SIMInfo",	 log.get_sim_info());					
			obj.put("SIMName",	 log.get_sim_name());					
		}
		catch(JSONException e){
			Log.e(TAG, e.toString());
		}	
		return obj;
	}
	
	private String packDatas(List<CallLogUtil> list, int completed)
	{	
		if(list==null) return null;
		JSONArray array = new JSONArray();
		for(CallLogUtil item:list)
		{
			array.put(packData(item));
		}						
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("Completed", completed);
			obj.put("CallLogs", array);
		}
		catch(JSONException e)
		{
			Log.e(TAG, e.toString());
		}
		return obj.toString();
	}
	
	private CallLogUtil unpackAdd(String jsonData)
	{
		CallLogUtil util = null;
		try
		{
			JSONObject obj = new JSONObject(jsonData);			
			
			String number = obj.getString("Number");
			// Date arrives as a string; one that is not a number throws NumberFormatException,
			// which is not caught here and reaches CallLogManager as result 1.
			long date = (new Long(obj.getString("Date"))).longValue();
			int duration  = obj.getInt("Duration");
			int type = obj.getInt("Type");			
			
			util = new CallLogUtil(1, type, duration, date, number, "");  										
			
			int SIMId = obj.getInt("SIMId");
			int SIMInfo = obj.getInt("SIMInfo");
			
			// Any SIMName in the request is not read; an empty name is stored.
			String SIMName = "";			
			util.set_modeID(SIMId);
			util.set_sim_info(SIMInfo);
			util.set_sim_name(SIMName);
		}
		catch(JSONException e){
			Log.e(TAG, e.toString());
			e.printStackTrace();
			return null;
		}
		return util;
	}
	
	private String unpackID(String jsonData)
	{
		// Builds a parenthesised list: IDs [3,8,15] give "(3,8,15)" and [5] gives "(5)"; an empty
		// array makes getLong(-1) throw, so null is returned.
		StringBuilder sBuilder = new StringBuilder("(");	
		try
		{
			JSONObject obj1 = new JSONObject(jsonData);
			JSONArray array = obj1.getJSONArray("IDs");
			
			// ids are read as numbers so that only numeric values reach the selection
			for(int i=0; i< array.length()-1;i++)
			{
				sBuilder.append(array.getLong(i)+",");
			}
			
			{
				sBuilder.append(array.getLong(array.length()-1));
				sBuilder.append(")");
			}
			
		}
		catch(JSONException e)
		{
			Log.v(TAG, e.toString());
			e.printStackTrace();
			return null;
		}
		
		return sBuilder.toString();
	}
	
	
	private String getObj(String tag, Object value)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put(tag, value);
		} catch (JSONException e) {			
			Log.e(TAG, e.toString());
		}
		return obj.toString();
	}
		
	
	private static int parseObjInt(String json, String tag)
	{
		// -1 is returned when the JSON or the tag cannot be read as an int.
		int result = -1;
		try {
			JSONObject obj = new JSONObject(json);
			result = obj.getInt(tag);
		} catch (JSONException e) {			
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}
}
