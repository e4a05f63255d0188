/*
 * Handles contact, group, ringtone, account, SIM and vCard requests. Each public handler parses
 * its JSON request string, calls the shared ContactManager, builds a JSONObject, and replies
 * through DataSendInterface.sendRespone with 4, the caller's pass-through int, an error code and
 * the JSON text. ContactJsonParser reads incoming contacts and id lists, and ContactJsonWriter
 * builds many of the response bodies. The constructor sets a static Context that the static
 * getContactCount depends on, so a handler must be built before that method is called. An error
 * code of 0 means success, while failures are logged and reported as 1 or as a code taken from the
 * manager.
 */
package com.galrevan.common.contact;

import com.galrevan.common.cm.*;
import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactHandler {
	private final ContactJsonWriter jsonBuilder;
	private final ContactJsonParser helper;
	private final ContactManager dataSource;
	/**
	 * Shared by every instance and overwritten by each constructor call, so getContactCount uses
	 * the context of the handler built most recently, and the field stays null until one has been
	 * built.
	 */
	private static Context appContext = null;

	/**
	 * The static context is assigned before the ContactManager is built, because the manager is
	 * built from that field rather than from the parameter.
	 */
	public ContactHandler(Context context) {
		appContext = context;
		jsonBuilder = new ContactJsonWriter();
		helper = new ContactJsonParser();
		dataSource = new ContactManager(appContext);
	}

	/**
	 * Returns ContactManager.getSimStorageType for the static context, falling back to 0 if that
	 * call throws.
	 */
	public static int getContactCount() {
		int nCount = 0;
		try {
			nCount = new ContactManager(appContext).getSimStorageType();
		} catch (Exception e) {
			AppLog.error("Contact", "getCount-Exception: " + e.toString());
			e.printStackTrace();
		}
		return nCount;
	}

	/**
	 * Asks the manager to fill count entries, then sums getAllCount over the entries whose storage
	 * location is exactly the string "0". For example, entries ("0", 12) and ("1", 5) give 12. If
	 * getCountInfo throws partway, any entries it had already added are still summed.
	 */
	public static int getLocalContactCount(Context context) {
		ArrayList<StructCountInfo> arrayCount = new ArrayList<StructCountInfo>();

		try {
			new ContactManager(context).getCountInfo(arrayCount);
		} catch (Exception e) {
			AppLog.error("Contact", "getCount-Exception: " + e.toString());
			e.printStackTrace();
		}

		int nCount = 0;
		for (int i = 0; i < arrayCount.size(); i++) {
			if (arrayCount.get(i).getStorageLocation().compareTo("0") == 0) {
				nCount += arrayCount.get(i).getAllCount();
			}
		}

		return nCount;
	}

	/**
	 * Builds a body of the form {"IsSucceed": code}, so the import and export replies repeat their
	 * error code inside the JSON as well.
	 */
	private JSONObject makeResult(int iSucceed) {
		JSONObject res = new JSONObject();
		try {
			res.put("IsSucceed", iSucceed);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Accepts a request and returns without sending any reply.
	 */
	public void noOp(DataSendInterface sender, Object object) {
		return;
	}

	/**
	 * Replies with {"Accounts": [{"Name", "Type"}, ...]} and always sends error code 0. jsonStr is
	 * only logged. If building any entry fails, the "Accounts" key is never added, because the put
	 * after the loop is skipped and the body stays {}.
	 */
	public void getAllAccounts(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "Get all Accounts start" + jsonStr);

		// Write json
		JSONObject res = new JSONObject();

		// This call sits outside the try block, so any exception it raises leaves the method
		// before a reply is sent.
		ArrayList<Account> accounts = dataSource.getAccounts2();

		JSONObject jsAccount;
		try {
			JSONArray jsArray = new JSONArray();
			for (int i = 0; i < accounts.size(); i++) {
				jsAccount = new JSONObject();
				jsAccount.put("Name", accounts.get(i).name);
				jsAccount.put("Type", accounts.get(i).type);
				jsArray.put(jsAccount);
			}
			res.put("Accounts", jsArray);

		} catch (Exception e) {
			AppLog.error("Contact", "getAccounts-Exception: " + e.toString());
			e.printStackTrace();
		}

		Log.d("[Join-Contact-Me]", "Get all Accounts success" + res.toString());
		dataSend.sendRespone(client, 4, Uesless, 0, res.toString());
		return;
	}

	/**
	 * Replies with the ringtone list built by ringsToJson. When the list is empty, or the read
	 * threw, "Rings" is set to an empty string instead of an array, so clients must accept either
	 * type. The error code comes from ringsToJson only when there were rings and is otherwise 0.
	 */
	public void getAllRings(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "Get all Rings start");

		int dbErrorCode = 0;
		ArrayList<ContactPair> rings = new ArrayList<ContactPair>();

		// Read ring info
		try {
			rings = dataSource.getRingtones();

		} catch (Exception e) {
			AppLog.error("Contact", "getAllRings-Exception: " + e.toString());
			// A failed read still reports 0, and rings keeps its initial empty list, so the
			// empty-string branch below is taken.
			dbErrorCode = 0;
		}

		// Write to json

		JSONObject result = new JSONObject();

		if (rings != null && rings.size() > 0) {
			dbErrorCode = jsonBuilder.ringsToJson(rings, result);

		} else {
			try {
				result.put("Rings", "");
			} catch (JSONException e) {
				AppLog.error("Contact", "getAllRings-Exception: " + e.toString());
				e.printStackTrace();
			}
		}

		AppLog.debug("[Join-Contact-Me]", "Get all rings success" + result.toString());
		dataSend.sendRespone(client, 4, Uesless, dbErrorCode, result.toString());
		return;
	}

	/**
	 * Serves one page of contacts from a request of the form {"StorageLocation", "Start",
	 * "Offset"}. The count returned by getContactsInGroup and the manager's completion flag go to
	 * toJsonBatch together with the records. Only a JSONException is caught around the read, so
	 * other exceptions from the manager propagate.
	 */
	public void getAllContacts(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "Get all contacts start" + jsonStr);

		int iCount = 0;
		String location = null;
		int nOffset = 0;
		int nStartPos = 0;
		ArrayList<ContactRecord> contacts = new ArrayList<ContactRecord>();

		// Read args from json objects
		JSONObject inputParams;
		try {
			inputParams = new JSONObject(jsonStr);
			location = inputParams.getString("StorageLocation");
			nStartPos = inputParams.getInt("Start");
			nOffset = inputParams.getInt("Offset");
			AppLog.debug(
					"Contact",
					"getAllContacts location  + Offset + LastPosition : "
							+ location + " " + nOffset + " " + nStartPos);
			// Read contacts
			iCount = dataSource.getContactsInGroup(location, nStartPos, nOffset, contacts);

		} catch (JSONException e) {
			// Forces the completion flag to 1 when the request is malformed, so the batch built
			// below reports completion with an empty contact list and a count of 0.
			dataSource.setCompleted(1);
			AppLog.error("Contact", "getAllContacts-Exception1: " + e.toString());
			e.printStackTrace();
		}

		Log.d("[Join-Contact-Me]", "getAllContacts at " + location
				+ " successlist size is " + contacts.size());

		// Write json
		JSONObject res = new JSONObject();
		int iErrorCode = 0;
		try {
			// The completion flag is read here, after the read above, so it reflects the page just
			// fetched. toJsonBatch's return value is used as the error code.
			iErrorCode = jsonBuilder.toJsonBatch(contacts,
					dataSource.getCompleted(), iCount, res);
		} catch (Exception e) {
			AppLog.error("Contact", "getAllContacts-Exception2: " + e.toString());
			e.printStackTrace();
		}

		try {
			dataSend.sendRespone(client, 4, Uesless, iErrorCode, res.toString());
		} catch (Exception e) {
			AppLog.error("Contact", "getAllContacts-Exception3: " + e.toString());
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Deletes all contacts first and then all groups, and the group step runs even if the contact
	 * step failed. The value returned by deleteAllContacts is sent as the error code, either step
	 * throwing forces that code to 1, and the body is always {}.
	 */
	public void deleteAllContacts(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "clear all contact and groups start!");

		int iCount = 0;
		JSONObject result = new JSONObject();

		try {
			iCount = dataSource.deleteAllContacts();
		} catch (Exception e) {
			AppLog.error("Contact", "deleteAllContacts-Exception: " + e.toString());
			e.printStackTrace();
			iCount = 1;
		}

		try {
			dataSource.deleteAllGroups();
		} catch (Exception e) {
			AppLog.error("Contact", "deleteAllContacts-Exception: " + e.toString());
			e.printStackTrace();
			iCount = 1;
		}

		Log.d("[Join-Contact-Me]", "clear all contact and groups finish errorCode is " + iCount);
		dataSend.sendRespone(client, 4, Uesless, iCount, result.toString());
		return;
	}

	/**
	 * Saves one contact from {"OperateType", "StorageLocation", "Contact"} and replies with
	 * {"ContactID", "DisplayName", "SortKey"}. saveContact encodes failure in its return value: a
	 * negative id such as -3 becomes error code 3, 0 becomes 1, and a positive id means success.
	 * After a parse error the id stays 0, so the code stays 1.
	 */
	public void modifyContact(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "modifyContact :" + jsonStr);

		long nContactID = 0;
		ArrayList<String> DisplaySortNames = null;
		int iErrorCode = 0;
		// Get args from json objects
		JSONObject inputParams;
		try {
			inputParams = new JSONObject(jsonStr);
			int nOperate = inputParams.getInt("OperateType");
			String location = inputParams.getString("StorageLocation");

			ContactRecord contact = helper.parseContact(inputParams
					.getJSONObject("Contact"));
			Log.d("[Join-Contact-Me]", " modifyContact operation + location is "
					+ nOperate + " " + location);
			nContactID = dataSource.saveContact(nOperate, location, contact);
			// The name list is read back by index: entry 1 is the display name and entry 0 is the
			// sort key.
			DisplaySortNames = dataSource.getContactNames(nContactID);
		} catch (JSONException e) {
			iErrorCode = 1;
			AppLog.error("Contact", "modifyContact-Exception: " + e.toString());
			e.printStackTrace();
		}

		if (nContactID < 0) {
			iErrorCode = (int) (-1 * nContactID);
		} else if (0 == nContactID) {
			iErrorCode = 1;
		}

		Log.d("[Join-Contact-Me]", "modifyContact finish errorcode is :" + iErrorCode);

		// Write json
		JSONObject res = new JSONObject();
		try {
			res.put("ContactID", nContactID);
			// The list is null when parsing failed before it was fetched. Otherwise it must hold
			// at least two entries, and a null entry is replaced by an empty string.
			if (DisplaySortNames == null) {
				res.put("DisplayName", "");
				res.put("SortKey", "");
			} else {
				if (DisplaySortNames.get(1) != null) {
					res.put("DisplayName", DisplaySortNames.get(1));
				} else {
					res.put("DisplayName", "");
				}
				if (DisplaySortNames.get(0) != null) {
					res.put("SortKey", DisplaySortNames.get(0));
				} else {
					res.put("SortKey", "");
				}
			}
		} catch (JSONException e) {
			AppLog.error("Contact", "modifyContact-Exception: " + e.toString());
			e.printStackTrace();
		}

		AppLog.debug("[Join-Contact-Me]", "modifyContact res is :" + res.toString());
		dataSend.sendRespone(client, 4, Uesless, iErrorCode, res.toString());
		return;
	}

	/**
	 * Deletes contacts, group ids and SIM ids that getDeleteIdsFromJson extracts from the request.
	 * A nonzero return from the parser is sent as the error code with body {}, and no deletion
	 * happens in that case. Any exception in the sequence is caught and reported as code 1 with
	 * {}.
	 */
	public void deleteContact(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int uesless) {
		Log.d("Contact", "deleteContact Start");

		String strHint = "deleteMultContacts";

		try {
			JSONObject res = new JSONObject();
			// These two lists are passed to deleteMultContacts while still empty, and
			// deleteResultToJson then reads them together with the returned deleted ids.
			ArrayList<Integer> longContactIds = new ArrayList<Integer>();
			ArrayList<Integer> longSimIds = new ArrayList<Integer>();
			ArrayList<Integer> shortContactIds = new ArrayList<Integer>();
			ArrayList<Integer> groupIds = new ArrayList<Integer>();
			ArrayList<Integer> deleteSimIds = new ArrayList<Integer>();

			int iRet = helper.getDeleteIdsFromJson(jsonStr, shortContactIds,
					groupIds, deleteSimIds);

			if (iRet != 0) {
				dataSend.sendRespone(client, 4, uesless, iRet, res.toString());
				return;
			}

			ArrayList<Integer> deletedIds = dataSource.deleteMultContacts(shortContactIds,
					groupIds, deleteSimIds, longContactIds, longSimIds);

			int iErrorCode = jsonBuilder.deleteResultToJson(deletedIds,
					longContactIds, longSimIds, res);
			// Both this branch and the send after it transmit the same error code and body.
			if (iErrorCode != 0) {
				dataSend.sendRespone(client, 4, uesless, iErrorCode,
						res.toString());
				return;
			}

			dataSend.sendRespone(client, 4, uesless, iErrorCode, res.toString());
			Log.d("Contact", "deleteContact End");
		} catch (Exception e) {
			AppLog.error("Contact", strHint + " Exception");
			e.printStackTrace();
			dataSend.sendRespone(client, 4, uesless, 1, new JSONObject().toString());
		}

		return;
	}

	/**
	 * Imports a vCard file named by the request's "FileName" from a fixed relative folder that
	 * createContactDirectory resolves. If jsonStr is null or fails to parse, strFilename stays
	 * null and is still passed to importVCardFile. The manager's return value is sent both as the
	 * error code and as IsSucceed.
	 */
	public void importContact(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int uesless) {
		AppLog.error("Contact", "importContact Start");

		String strFilename = null;

		try {
			if (null != jsonStr) {
				JSONObject inputParams = new JSONObject(jsonStr);

				strFilename = inputParams.getString("FileName");

				JSONObject inputForRequest = new JSONObject();
			}
		} catch (JSONException e) {
			AppLog.error("Contact", "importContact Exception");
			e.printStackTrace();
		}

		String strFolder = dataSource.createContactDirectory("Galrevan/contact");
		int nRetVal = dataSource.importVCardFile(strFolder, strFilename);
		if (0 != nRetVal) {
			JSONObject fileRes = makeResult(nRetVal);
			dataSend.sendRespone(client, 4, uesless, nRetVal, fileRes.toString());
			return;
		}

		JSONObject fileRes = makeResult(nRetVal);

		AppLog.error("Contact", "importContact - sendRespone");
		dataSend.sendRespone(client, 4, uesless, nRetVal, fileRes.toString());

		AppLog.error("Contact", "importContact End");
		return;
	}

	/**
	 * Exports contacts to VCF and replies with {"IsSucceed": code}. When jsonStr is null,
	 * arrRawIds stays null and is passed to exportContactsToVcf as null. If the request cannot be
	 * parsed or lacks "RawId", the method returns without sending any reply.
	 */
	public void exportContact(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int uesless) {
		ArrayList<String> arrRawIds = null;

		Log.d("Contact", "exportContact Start");

		if (null != jsonStr) {
			JSONObject inputParams = null;
			JSONArray jsRawId = null;
			try {
				inputParams = new JSONObject(jsonStr);
				jsRawId = inputParams.getJSONArray("RawId");
				arrRawIds = new ArrayList<String>();
			} catch (JSONException e1) {
				e1.printStackTrace();
				arrRawIds = null;
			}
			// Without a valid id list no response is sent
			if (jsRawId == null) {
				return;
			}
			// Any entry that cannot be read as a string is logged and skipped, so the export
			// continues with the remaining ids.
			for (int i = 0; i < jsRawId.length(); i++) {
				try {
					arrRawIds.add(jsRawId.getString(i));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		int nRetVal = dataSource.exportContactsToVcf(arrRawIds);

		if (0 != nRetVal) {
			JSONObject fileRes = makeResult(nRetVal);
			dataSend.sendRespone(client, 4, uesless, nRetVal, fileRes.toString());
			return;
		}

		JSONObject fileRes = makeResult(nRetVal);
		AppLog.error("Contact", "exportContact - sendRespone");
		dataSend.sendRespone(client, 4, uesless, nRetVal, fileRes.toString());

		AppLog.error("Contact", "exportContact End");
		return;
	}

	/**
	 * Replies with the body from buildExportResult, built with 1 and null when listExportFiles
	 * returns null and with 0 and the names otherwise. The error code is derived from that body: 1
	 * when its IsSucceed equals 1, and 0 otherwise, including when IsSucceed is missing and getInt
	 * throws.
	 */
	public void getExportFileList(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int uesless) {
		int nRetVal = 0;

		Log.d("Contact", "getExportFileList Start");

		ArrayList<String> arrFileNames = dataSource.listExportFiles();

		JSONObject fileRes = null;

		if (null == arrFileNames) {
			fileRes = dataSource.buildExportResult(1, null);
		} else {
			fileRes = dataSource.buildExportResult(0, arrFileNames);
		}

		try {
			AppLog.debug("testGetfolder",
					"strfilenamelist is  " + fileRes.getInt("IsSucceed"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			if (fileRes.getInt("IsSucceed") == 1) {
				nRetVal = 1;
				dataSend.sendRespone(client, 4, uesless, 1, fileRes.toString());
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dataSend.sendRespone(client, 4, uesless, nRetVal, fileRes.toString());

		Log.d("Contact", "getExportFileList End");
		return;
	}

	/**
	 * Searches contacts using a key array from getSearchKeyFromJson, where entry 0 is the search
	 * key and entry 1 is the location as a decimal string. The parseInt call is outside any try
	 * block, so a non-numeric location throws out of the method before a reply is sent. The value
	 * from searchContacts is passed where getAllContacts passes its count, and it stays -1 if the
	 * search throws.
	 */
	public void searchContact(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int uesless) {
		Log.d("Contact", "searchContact Start");

		JSONObject searchlist = new JSONObject();

		String strKey = null;
		ArrayList<ContactRecord> dstContacts = new ArrayList<ContactRecord>();
		int myId = -1;
		String allContact[] = helper.getSearchKeyFromJson(jsonStr);
		strKey = allContact[0];
		int where = Integer.parseInt(allContact[1]);

		AppLog.error("Contact", "searchContact searchKey: " + strKey + " location: " + where);
		try {
			myId = dataSource.searchContacts(strKey, where, dstContacts);
		} catch (Exception e) {
			AppLog.error("Contact", "searchContact-Exception: " + e.toString());
		}

		int nRet = 1;

		// The constant 1 takes the position where getAllContacts passes getCompleted(), and
		// toJsonBatch's return value replaces it as the error code.
		nRet = jsonBuilder.toJsonBatch(dstContacts, nRet, myId, searchlist);
		dataSend.sendRespone(client, 4, uesless, nRet, searchlist.toString());

		return;
	}

	/**
	 * Reads {"OperateType", "GroupID", "GroupName", "Account", "AccountType"} and replies with the
	 * manager's returned id as "GroupID". Only a JSON failure sets the error code to 1. Unlike
	 * modifyContact, a zero or negative id is sent back without being turned into an error code.
	 */
	public void modifyGroup(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "modifyGroup: " + jsonStr);
		long nGroupID = 0;
		int iErrorCode = 0;

		// Get args from json objects
		JSONObject inputParams;
		try {
			inputParams = new JSONObject(jsonStr);

			int nOperateType = inputParams.getInt("OperateType");
			int nGroupID1 = inputParams.getInt("GroupID");
			String strGroupName = inputParams.getString("GroupName");
			String strAccount = inputParams.getString("Account");
			String strAccountType = inputParams.getString("AccountType");

			nGroupID = dataSource.modifyGroup(nOperateType, nGroupID1,
					strGroupName, strAccount, strAccountType);

		} catch (JSONException e) {
			iErrorCode = 1;
			AppLog.error("Contact", "modifyGroup-Exception: " + e.toString());
			e.printStackTrace();
		}

		Log.d("[Join-Contact-Me]", "modifyGroup finish errorcode is " + iErrorCode);

		// Write json
		JSONObject res = new JSONObject();

		try {
			res.put("GroupID", nGroupID);
		} catch (JSONException e) {
			AppLog.error("Contact", "modifyGroup-Exception: " + e.toString());
			e.printStackTrace();
		}

		dataSend.sendRespone(client, 4, Uesless, iErrorCode, res.toString());
		return;
	}

	/**
	 * Forwards the raw "ContactID" array and "GroupID" to the manager and sends its return value
	 * as the error code with body {}. A parse failure gives code 1.
	 */
	public void modifyGroupMember(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "modifyGroupMember start:" + jsonStr);

		int iErrorCode = 0;

		try {

			// Get args from json objects
			JSONObject inputParams = new JSONObject(jsonStr);
			int nOperateType = inputParams.getInt("OperateType");
			JSONArray nContactIDList = inputParams.getJSONArray("ContactID");
			int nGroupID = inputParams.getInt("GroupID");

			iErrorCode = dataSource.modifyGroupMembers(nOperateType,
					nContactIDList, nGroupID);

		} catch (JSONException e) {
			iErrorCode = 1;
			AppLog.error("Contact", "modifyGroupMember-Exception: " + e.toString());
			e.printStackTrace();
		}
		AppLog.debug("[Join-Contact-Me]", "modifyGroupMember finish errorcode is " + iErrorCode);
		JSONObject res = new JSONObject();

		dataSend.sendRespone(client, 4, Uesless, iErrorCode, res.toString());
	}

	/**
	 * Deletes the groups listed in "GroupID" and replies with {"DeletedCount"}. "Account" and
	 * "AccountType" are optional: if either read fails, the one that failed stays null and the
	 * deletion goes ahead. A non-integer id raises a JSONException that aborts the whole request
	 * before any deletion, giving count 0 and code 1.
	 */
	public void deleteGroup(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "delete group:" + jsonStr);

		ArrayList<Integer> deleteIds = new ArrayList<Integer>();
		int iErrorCode = 0;
		int nCount = 0;

		// Get args from json objects
		JSONObject inputParams;
		try {
			inputParams = new JSONObject(jsonStr);
			JSONArray jsIds = inputParams.getJSONArray("GroupID");

			String strAccount = null;
			String strAccountType = null;

			try {
				strAccount = inputParams.getString("Account");
				strAccountType = inputParams.getString("AccountType");
			} catch (Exception e) {
				AppLog.error("Contact", "deleteGroup-Exception: " + e.toString());
			}
			for (int i = 0; i < jsIds.length(); i++) {
				deleteIds.add(jsIds.getInt(i));
			}

			nCount = dataSource.deleteGroup(deleteIds, strAccount, strAccountType);

		} catch (JSONException e) {
			AppLog.error("Contact", "deleteGroup-Exception: " + e.toString());
			e.printStackTrace();
			nCount = 0;
			iErrorCode = 1;
		}
		AppLog.debug("[Join-Contact-Me]", "delete group finish errorcode is " + iErrorCode);

		// Send data
		JSONObject res = new JSONObject();
		try {
			res.put("DeletedCount", nCount);
		} catch (Exception e) {
			AppLog.error("Contact", "deleteGroup-Exception: " + e.toString());
			iErrorCode = 1;
			e.printStackTrace();
		}

		dataSend.sendRespone(client, 4, Uesless, iErrorCode, res.toString());

		return;
	}

	/**
	 * Follows the same pattern as getAllRings: groupsToJson supplies both body and code when
	 * groups exist, and otherwise "Groups" is an empty string with code 0.
	 */
	public void getAllGroups(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "Get all Group start" + jsonStr);

		int iErrorCode = 0;
		ArrayList<Group> groups = dataSource.getAllGroups();
		JSONObject result = new JSONObject();

		if (groups != null && groups.size() > 0) {
			iErrorCode = jsonBuilder.groupsToJson(groups, result);
		} else {
			try {
				result.put("Groups", "");
			} catch (JSONException e) {
				AppLog.error("Contact", "getAllGroups-Exception: " + e.toString());
				e.printStackTrace();
			}
		}
		AppLog.debug("[Join-Contact-Me]", "Get all Group finish errCode :" + iErrorCode + " " + result.toString());
		dataSend.sendRespone(client, 4, Uesless, iErrorCode, result.toString());
		return;
	}

	/**
	 * Moves contacts using the request keys "OperateType", "OpeateDirection", "Contacts",
	 * "Account", "AccountType" and "SIMId". Each ResData becomes {"Res", "SrcId", "ResId": [...]}
	 * in "ResultDataList", which is an empty string when there are no results. The error code sent
	 * is always 0, and iErrorCode only appears in the log.
	 */
	public void moveContact(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "moveContact start" + jsonStr);

		// --Move source params
		int iOperate = 0;
		int iErrorCode = 0;
		int iDirecton = 0;
		String strAccountType = null;
		String strAccount = null;
		int iSimID = 0x10;

		ArrayList<ResData> moveResLs = new ArrayList<ResData>();

		try {
			// get the source params
			JSONObject inputParams = new JSONObject(jsonStr);
			iOperate = inputParams.getInt("OperateType");
			iDirecton = inputParams.getInt("OpeateDirection");
			JSONArray jsIds = inputParams.getJSONArray("Contacts");
			strAccount = inputParams.getString("Account");
			strAccountType = inputParams.getString("AccountType");
			iSimID = inputParams.getInt("SIMId");
			Log.d("[Join-Contact-Me]", "moveContact operateType opeaateDirection simID" + iOperate + iDirecton + iSimID);
			moveResLs = dataSource.moveContacts(iOperate, iSimID, iDirecton,
					strAccount, strAccountType, jsIds);

		} catch (JSONException e) {
			iErrorCode = 1;
			AppLog.error("Contact", "moveContact-Exception: " + e.toString());
			e.printStackTrace();
		}
		Log.d("[Join-Contact-Me]", "moveContact finish errorcode is " + iErrorCode);
		// setup results
		JSONObject res = new JSONObject();
		try {
			if (moveResLs.size() > 0) {
				JSONArray resDataList = new JSONArray();
				for (ResData buf : moveResLs) {
					JSONObject jsBuf = new JSONObject();
					jsBuf.put("Res", buf.getRes());
					jsBuf.put("SrcId", buf.getSrcId());
					JSONArray resIds = new JSONArray();
					for (int j = 0; j < buf.getResId().size(); j++) {
						resIds.put(buf.getResId().get(j));
					}
					jsBuf.put("ResId", resIds);
					resDataList.put(jsBuf);
				}
				res.put("ResultDataList", resDataList);
			} else {
				res.put("ResultDataList", "");
			}

		} catch (JSONException e) {
			AppLog.error("Contact", "moveContact-Exception: " + e.toString());
			e.printStackTrace();
		}
		AppLog.debug("[Join-Contact-Me]", "moveContact res is ****" + res.toString());
		dataSend.sendRespone(client, 4, Uesless, 0, res.toString());
		return;
	}

	/**
	 * The manager fills the count entries outside any try block, then countInfoToJson writes the
	 * body and returns the error code, which becomes 1 if the writer throws. The result is logged
	 * only after it has been sent.
	 */
	public void getCountInfo(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int uesless) {
		Log.d("[Join-Contact-Me]", "getCountInfo start" + jsonStr);
		String strHint = "getCountInfo-Exception";
		ArrayList<StructCountInfo> countInfo = new ArrayList<StructCountInfo>();
		int iErrorCode = 0;
		dataSource.getCountInfo(countInfo);

		JSONObject result = new JSONObject();

		try {
			iErrorCode = jsonBuilder.countInfoToJson(countInfo, result);
		} catch (Exception e) {
			iErrorCode = 1;
			AppLog.error("Contact", strHint + ": " + e.toString());
			e.printStackTrace();
		}

		dataSend.sendRespone(client, 4, uesless, iErrorCode, result.toString());
		AppLog.error("Contact", "getCountInfo-res: " + result.toString());
		return;
	}

	/**
	 * Writes "SIMCount" and one "SIMInfo" object per SIMDetailInfo, copying each getter into a key
	 * of the same name. The error code is always 0.
	 */
	public void getSimDetail(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "getSIMDetail start" + jsonStr);

		ArrayList<SIMDetailInfo> bufSimInfo = dataSource.getSimDetails();
		// Write result
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("SIMCount", bufSimInfo.size());
			JSONArray simJs = new JSONArray();
			for (int i = 0; i < bufSimInfo.size(); i++) {
				JSONObject tmpJinfo = new JSONObject();
				tmpJinfo.put("SIMType", bufSimInfo.get(i).getSIMType());
				tmpJinfo.put("SIMId", bufSimInfo.get(i).getSIMId());
				tmpJinfo.put("SIMStatus", bufSimInfo.get(i).getSIMStatus());
				tmpJinfo.put("ContactItemTotal", bufSimInfo.get(i)
						.getContactItemTotal());
				tmpJinfo.put("ContactItemUsed", bufSimInfo.get(i)
						.getContactItemUsed());
				tmpJinfo.put("ContactItemPhoneNumberCount", bufSimInfo
						.get(i).getContactItemPhoneNumberCount());
				tmpJinfo.put("ContactItemEmailCount", bufSimInfo.get(i)
						.getContactItemEmailCount());
				tmpJinfo.put("ContactItemNameLen", bufSimInfo.get(i)
						.getContactItemNameLen());
				tmpJinfo.put("ContactItemPhoneNumberLen", bufSimInfo.get(i)
						.getContactItemPhoneNumberLen());
				tmpJinfo.put("ContactItemEmailLen", bufSimInfo.get(i)
						.getContactItemEmailLen());
				simJs.put(tmpJinfo);
			}
			result.put("SIMInfo", simJs);
		} catch (JSONException e) {
			try {
				// On a failed put, "SIMInfo" is replaced by an empty array while "SIMCount" keeps
				// the full size, so the two can disagree.
				result.put("SIMInfo", new JSONArray());
			} catch (JSONException e2) {
				AppLog.error("Contact", "getSIMDetail-Exception-inter: " + e.toString());
				e2.printStackTrace();
			}
			AppLog.error("Contact", "getSIMDetail-Exception: " + e.toString());
			e.printStackTrace();
		}
		AppLog.debug("[Join-Contact-Me]", "getSIMDetail res is ***** " + result.toString());
		dataSend.sendRespone(client, 4, Uesless, 0, result.toString());
		return;
	}

	/**
	 * Note that this request names the account key "AccountName", while the other handlers use
	 * "Account". Both id arrays are passed to the manager unchanged, its return value becomes the
	 * error code, and the body is {}.
	 */
	public void modifyContactsGroupInfo(DataSendInterface dataSend,
			Object client, Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "modifyContactsGroupInfo start" + jsonStr);
		int iErrorCode = 0;

		try {
			// Get args from json objects
			JSONObject inputParams = new JSONObject(jsonStr);
			JSONArray jsContactID = inputParams.getJSONArray("ContactIDList");
			JSONArray jsGroupID = inputParams.getJSONArray("GroupIDList");
			String strAccount = inputParams.getString("AccountName");
			String strAccountType = inputParams.getString("AccountType");

			iErrorCode = dataSource.modifyContactsGroupInfo(jsContactID,
					jsGroupID, strAccount, strAccountType);

		} catch (JSONException e) {
			iErrorCode = 1;
			AppLog.error("Contact", "modifyContactsGroupInfo-Exception: " + e.toString());
			e.printStackTrace();
		}

		AppLog.debug("[Join-Contact-Me]", "modifyContactsGroupInfo finish errorcode is " + iErrorCode);

		JSONObject res = new JSONObject();

		dataSend.sendRespone(client, 4, Uesless, iErrorCode, res.toString());
	}

	/**
	 * A missing or unparseable "LookUp" is ignored silently, leaving strLookup null, which skips
	 * the lookup and sends {} with code 0. Otherwise toJson fills the body and its return value is
	 * the error code.
	 */
	public void getContactByLookUp(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "getContactByLookUp" + jsonStr);
		// Get args from json
		String strLookup = null;
		try {
			JSONObject jSonObj = new JSONObject(jsonStr);
			strLookup = jSonObj.getString("LookUp");
		} catch (Exception e) {

		}
		// read data
		JSONObject res = new JSONObject();
		int myerror = 0;
		if (strLookup != null) {
			ContactRecord myCon = dataSource.getContactByLookup(strLookup);
			myerror = jsonBuilder.toJson(myCon, res);
		}

		AppLog.debug("[Join-Contact-Me]", "getContactByLookUp:" + myerror + " " + res.toString());
		dataSend.sendRespone(client, 4, Uesless, myerror, res.toString());
	}

	/**
	 * Saves each entry in "Contacts" with operate type 0 and location "0", using the same
	 * id-to-error rule as modifyContact. The loop stops at the first failure. For example, with
	 * three contacts where the second returns -2, only the first id is in idList, the code becomes
	 * 2 and the third is never saved.
	 */
	public void multModifyContacts(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "multModifyContacts :" + jsonStr);
		int iErrorCode = 0;
		ArrayList<Integer> idList = new ArrayList<Integer>();

		try {
			JSONObject jSonObj = new JSONObject(jsonStr);
			JSONArray tmpAr = jSonObj.getJSONArray("Contacts");
			for (int i = 0; i < tmpAr.length(); i++) {
				ContactRecord tmprecord = helper.parseContact(tmpAr
						.getJSONObject(i));
				long tmpId = dataSource.saveContact(0, "0", tmprecord);
				if (tmpId < 0) {
					iErrorCode = (int) (-1 * tmpId);
				} else if (0 == tmpId) {
					iErrorCode = 1;
				}

				if (0 != iErrorCode) {
					Log.d("[Join-Contact-Me]", "multModifyContacts one item error");
					break;
				} else {
					idList.add((int) tmpId);
				}
			}
		} catch (Exception e) {
			AppLog.error("Contact", "multModifyContacts-Exception: " + e.toString());
			e.printStackTrace();
			iErrorCode = 1;
		}

		// Roll back the contacts already saved
		if (iErrorCode != 0 && idList.size() != 0) {
			// Deletes every contact saved so far, passing null for the other id lists, so a failed
			// batch leaves none of its contacts saved. The reply body is an empty string rather
			// than JSON.
			dataSource.deleteMultContacts(idList, null, null, null, null);
		}
		dataSend.sendRespone(client, 4, Uesless, iErrorCode, "");
		return;

	}

	/**
	 * Creates each entry in "Groups" through modifyGroup with operate type 0 and group id 0,
	 * applying the same id-to-error rule and stopping at the first failure. The reply body is an
	 * empty string.
	 */
	public void multModifyGroups(DataSendInterface dataSend, Object client,
			Context context, String jsonStr, int Uesless) {
		Log.d("[Join-Contact-Me]", "multModifyGroups :" + jsonStr);
		int iErrorCode = 0;
		ArrayList<Integer> idList = new ArrayList<Integer>();
		String strAcount = null;
		String strAcountType = null;
		try {
			JSONObject jSonObj = new JSONObject(jsonStr);
			JSONArray tmpAr = jSonObj.getJSONArray("Groups");
			for (int i = 0; i < tmpAr.length(); i++) {
				strAcount = tmpAr.getJSONObject(i).getString("Account");
				strAcountType = tmpAr.getJSONObject(i).getString("AccountType");
				long tmpId = dataSource.modifyGroup(0, 0, tmpAr
						.getJSONObject(i).getString("GroupName"), strAcount,
						strAcountType);
				if (tmpId < 0) {
					iErrorCode = (int) (-1 * tmpId);
				} else if (0 == tmpId) {
					iErrorCode = 1;
				}

				if (0 != iErrorCode) {
					Log.d("[Join-Contact-Me]", "multModifyContacts one item error");
					break;
				} else {
					idList.add((int) tmpId);
				}
			}
		} catch (Exception e) {
			AppLog.error("Contact", "multModifyContacts-Exception: " + e.toString());
			e.printStackTrace();
			iErrorCode = 1;
		}

		// Roll back the groups already created
		if (iErrorCode != 0 && idList.size() != 0) {
			// The rollback passes the Account and AccountType read last, which belong to the entry
			// that failed, for every group created before it. A batch that mixes accounts is
			// therefore rolled back under a single account.
			dataSource.deleteGroup(idList, strAcount, strAcountType);
		}
		dataSend.sendRespone(client, 4, Uesless, iErrorCode, "");

	}
};
