/*
 * Turns call-log JSON requests into CallLogRecord provider calls and turns the results back into
 * JSON strings. Queries go to queryPage and pick up the completed flag that queryPage leaves in
 * CallLogRecord. Deletes build an id-list selection, and inserts parse each entry, insert it and
 * echo the stored record. Failures come back as null strings or as numeric codes that
 * CallLogReceiver maps into its reply.
 */
package com.galrevan.common.calllog;

import android.content.Context;

import com.galrevan.common.log.AppLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogOperator {
	/**
	 * Context passed to every CallLogRecord call. It is fixed at construction.
	 */
	private Context appContext = null;

	public CallLogOperator(Context _context) {
		appContext = _context;
	}

	// @param
	//	list of queried logs, completed flag
	private String buildCallLogsJson(List<CallLogRecord> list, int _completed) {
		// A null list, which queryPage returns for an empty log, an offset beyond the log or a
		// failed query, yields a null string rather than an empty array.
		String callLogsJson = null;
		
		if (null != list) {
			// Build JSON array
			JSONArray jsonArr = new JSONArray();
			for(CallLogRecord cr : list) {
				jsonArr.put(callLogToJson(cr));
			}

			// Items at top level
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("Completed", _completed);
				jsonObj.put("CallLogs", jsonArr);
			} catch (JSONException e) {
	    		AppLog.error("CLM", e.toString());
			}

	    	callLogsJson = jsonObj.toString();
		}
		
		return callLogsJson;
	}

	// @param
	//	total, number of deleted items
	private static JSONObject buildDeletedNumbersJson(int total) {
		// Build response
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("DeletedNumbers", total);
		} catch (JSONException e) {
    		AppLog.error("CLM", e.toString());
		}

		return jobj;
	}
	
	private static JSONObject callLogToJson(CallLogRecord callLog) {
		// May be badly formatted log
		if (null == callLog) {
			return null;
		}
		
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("ID", callLog.getId());
			jobj.put("Number", callLog.getNumber());
			// The date is sent as a decimal string of milliseconds, and parseCallLog reads it back
			// the same way.
			jobj.put("Date", "" + callLog.getDate());
			jobj.put("Duration", callLog.getDuration());
			jobj.put("Type", callLog.getType());
			jobj.put("Name", callLog.getContactName());
			jobj.put("SIMId", callLog.getModeId());
			jobj.put("SIMInfo", callLog.getSimInfo());
			jobj.put("SIMName", callLog.getSimName());
		} catch (JSONException e) {
    		AppLog.error("CLM", e.toString());
		}

		return jobj;
	}
	
	/**
	 * Requires Number, Date, Duration, Type, SIMId and SIMInfo. A missing key returns null, while
	 * a Date that is not a number throws NumberFormatException to the caller.
	 */
	private CallLogRecord parseCallLog(String jsonData) {
		try {
			JSONObject jobj = new JSONObject(jsonData);
			String num = jobj.getString("Number");
			long date = new Long(jobj.getString("Date")).longValue();
			int duration = jobj.getInt("Duration");
			int type = jobj.getInt("Type");
			int simID = jobj.getInt("SIMId");
			int simInfo = jobj.getInt("SIMInfo");
			// The id 1 is a placeholder because insertCallLog never writes it, and the contact and
			// SIM names start empty since the request does not carry them.
			CallLogRecord callLog = new CallLogRecord(1, type, duration, date, num, "");
			callLog.setModeId(simID);
			callLog.setSimInfo(simInfo);
			callLog.setSimName("");
			return callLog;
		} catch (JSONException e) {
    		AppLog.error("CLM", e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * { "IDs":[56, 57] }
	 */
	private String buildIdList(String jsonData) {
		// Example: {"IDs":[56, 57]} appends "56," in the loop and then "57)", giving "(56,57)". An
		// empty array makes getLong(-1) throw, so the method returns null.
		StringBuilder sbList = new StringBuilder("(");
		try {
			JSONObject jobj = new JSONObject(jsonData);
			JSONArray jarr = jobj.getJSONArray("IDs");
			// IDs are read as numbers so that only numeric values reach the selection
			for(int i = 0; i < jarr.length() - 1; i ++) {
				sbList.append(jarr.getLong(i) + ",");
			}
			sbList.append(jarr.getLong(jarr.length() - 1)).append(")");
			return sbList.toString();
		} catch (JSONException e) {
			AppLog.verbose("CLM", e.toString());
			e.printStackTrace();
		}
		return null;
	}

	public int getCallLogCount() {
		int count = CallLogRecord.countCallLogs(appContext,
				CallLogRecord.noSelection);
		return count;
	}

	// jsonData
	//	{ "Offset":X, "Count":X }
	// return jsonData
	//	{ "Completed":X, "CallLogs":[ { "ID":X, "Number":X, "Date":X,
	//									"Duration":X, "Type":X,
	//									"Name":X, "SIMId":X, "SIMInfo":X,
	//									"SIMName":X } ] }
	public String queryCallLogs(String jsonData) {
		// Offset is 1-based as queryPage expects, so an offset or count of zero or less returns
		// null without querying.
		String ret = null;

		int offset, count;
		try {
			JSONObject jobj = new JSONObject(jsonData);
			offset = jobj.getInt("Offset");
			count = jobj.getInt("Count");
			if (offset <= 0 || count <= 0) {
				return ret;
			}
		} catch (JSONException e) {
    		AppLog.verbose("CLM", e.toString());
			e.printStackTrace();
			return ret;
		}

		List<CallLogRecord> clogs = CallLogRecord.queryPage(appContext, offset, count);

		// getCompleted must be read after queryPage, which sets the shared flag for this page.
		ret = buildCallLogsJson(clogs, CallLogRecord.getCompleted());

		return ret;
	}

	/**
	 * Returns 3 when the id list cannot be built, 0 when at least one row was deleted and 1 when
	 * none was.
	 */
	public int deleteCallLogs(String jsonData) {
		int ret = 3;

		String idList = buildIdList(jsonData);
		if (null == idList) {
			return ret;
		}

		int result = CallLogRecord.deleteCallLogs(appContext, idList);

		if (result > 0) {
			AppLog.error("CLM", "id count=" + result);
			ret = 0;
		} else {
			ret  = 1;
		}

		return ret;
	}

	/**
	 * Returns {"DeletedNumbers": n}, where n is the row count reported by the provider.
	 */
	public String deleteAllCallLogs() {
		int result = CallLogRecord.deleteAllCallLogs(appContext);

		return buildDeletedNumbersJson(result).toString();
	}

	/**
	 * Inserts each element of "CallLogs" in order and returns the stored records in the same
	 * order. An element that fails to parse or to be read back contributes null to the array,
	 * while a malformed element that is not an object aborts with null.
	 */
	public String insertCallLogs(String jsonData) {
		JSONObject jsObj = null;
		
		try {
			JSONArray jsValues = null;

			jsObj = new JSONObject();
			JSONArray jsArray = new JSONArray();
			jsValues = new JSONObject(jsonData).getJSONArray("CallLogs");
			for (int i = 0; i < jsValues.length(); i++) {
				JSONObject jsObject = insertCallLog(jsValues.getJSONObject(i).toString());
				jsArray.put(jsObject);
			}
			jsObj.put("CallLogs", jsArray);
		} catch (JSONException e) {
    		AppLog.verbose("CLM", e.toString());
			e.printStackTrace();
			return null;
		}

		return jsObj.toString();
	}

	/**
	 * Returns the record as read back after insertion, so its ID, cached name and SIM fields come
	 * from the provider rather than from the request.
	 */
	public JSONObject insertCallLog(String jsonData) {
		JSONObject retObj = null;
		CallLogRecord cr = parseCallLog(jsonData);
		if (null == cr) {
			return retObj;
		}

		CallLogRecord result = CallLogRecord.insertCallLog(appContext, cr);

		if (null != result) {
			retObj = callLogToJson(result);
		}

		return retObj;
	}
}
