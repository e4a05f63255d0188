/*
 * Reads and writes the device address book through the platform contacts provider, along with SIM
 * card storage, contact groups, ringtones and vCard files. Paged reads go from getAllContacts or
 * searchContacts into readContactIds, which picks raw contact ids from a cursor.
 * loadContactDetails then turns their Data rows into ContactRecord objects, using one reader per
 * mimetype. Writes go through addPhoneContact or addSimContact, which create a raw contact and
 * then its data rows in one batch. getCountInfo builds per-account and per-SIM summaries in three
 * ordered stages, and the paging fields and cached default account are shared by all calls on one
 * instance.
 */
package com.galrevan.common.contact;

import com.galrevan.common.cm.*;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;

import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.log.AppLog;
import com.galrevan.vcard.vcard.VCardComposer;
import com.galrevan.vcard.vcard.VCardConfig;
import com.galrevan.vcard.vcard.VCardEntryCommitter;
import com.galrevan.vcard.vcard.VCardEntryConstructor;
import com.galrevan.vcard.vcard.VCardEntryCounter;
import com.galrevan.vcard.vcard.VCardInterpreter;
import com.galrevan.vcard.vcard.VCardInterpreterCollection;
import com.galrevan.vcard.vcard.VCardParser;
import com.galrevan.vcard.vcard.VCardParser_V21;
import com.galrevan.vcard.vcard.VCardParser_V30;
import com.galrevan.vcard.vcard.VCardSourceDetector;
import com.galrevan.vcard.vcard.exception.VCardException;
import com.galrevan.vcard.vcard.exception.VCardNestedException;
import com.galrevan.vcard.vcard.exception.VCardNotSupportedException;
import com.galrevan.vcard.vcard.exception.VCardVersionException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own paging state, so a caller pages through contacts with one instance,
 * starting from position 0, until getCompleted returns 1. Several methods here build a fresh
 * ContactManager for a helper call, which keeps that call away from this instance's paging state
 * and default account cache.
 */
public class ContactManager {

	private final Context context;
	private final ContentResolver resolver;
	/**
	 * Set to 0 when getAllContacts starts and to 1 when its query fails, returns no rows or is
	 * read to the end; searchContacts only logs it. Callers poll getCompleted to learn whether
	 * another page remains.
	 */
	private int completed = 0;// 0 false ,1 true
	private final ContactSimResolver helper;
	private final SimHelper simHelper;
	private final ContactJsonParser contactMapper;
	/**
	 * Filled by getAllGroups from the first group whose account type names a phone or local store.
	 * The setters only write while the field is null, and getAllGroups resets both fields to null
	 * before each scan.
	 */
	private String defaultAccountName;
	private String defaultAccountType;
	/**
	 * Keyed by the cursor position where the next page starts; each value is the id list picked
	 * for the page that ended there. hasReadedId searches every list, so a contact whose rows
	 * reach past a page boundary is not read twice. The map is cleared when paging completes or
	 * the query fails.
	 */
	private HashMap<Integer, ArrayList<Integer>> readedIdMap;
	/**
	 * Replaced by a new list at the start of every readContactIds call, so a list already stored
	 * in readedIdMap for an earlier page is not changed by later pages.
	 */
	private ArrayList<Integer> readedIds;
	/**
	 * Data table URI under the contacts authority; insertSimContact inserts every data row of a
	 * SIM contact here.
	 */
	static Uri dataUri = Uri.withAppendedPath(
			ContactsContract.AUTHORITY_URI, "data");

	/**
	 * Constructor.
	 * @param context activity
	 */
	public ContactManager(final Context context) {
		this.context = context;
		resolver = context.getContentResolver();
		// helper answers device questions such as column presence, identify and account flags,
		// per-SIM selections and contact location. simHelper answers SIM card questions such as
		// count, status, type and capacity.
		helper = new ContactSimResolver(context);
		simHelper = new SimHelper(context);
		contactMapper = new ContactJsonParser();
		readedIds = new ArrayList<Integer>();
		readedIdMap = new HashMap<Integer, ArrayList<Integer>>();
	}

	/**
	 * Get contact list.
	 * @param type storage location filter, -1 for all
	 * @param position from which contact to get
	 * @param count how many contacts to return
	 * @param contacts contacts
	 * @return next position
	 */
	private int getAllContacts(final int type, final int position,
			final int count, final ArrayList<ContactRecord> contacts) {
		Log.d("[Join-Contact-Me]", "P-getAllContact lastPostion is " + position);
		Log.d("[Join-Contact-Me]", "P-getContact mReadedIdMap : "
					+ readedIdMap.keySet().toString());
		// Marks a paging run as in progress before the query. Every exit below either sets it back
		// to 1 or leaves it at 0 because another page remains.
		this.setCompleted(0);
		Cursor result = null;

		// Get all data sorted by sort key
		try {
			// The whole Data table is read, one row per data item, so each raw contact has several
			// rows. readContactIds counts a contact when raw_contact_id differs from the previous
			// row, and readedIdMap guards against a contact already taken on an earlier page.
			result = resolver.query(ContactsContract.Data.CONTENT_URI,
					null, null, null, "sort_key");
		} catch (Exception e) {
			AppLog.error("Contact", "P-getAllContact-Exception: "
					+ e.toString());
			e.printStackTrace();
		}
		// A failed or empty query ends paging at once: completed becomes 1, the remembered ids are
		// dropped, and -1 tells the caller there is nothing to show.
		if (result == null) {
			this.setCompleted(1);
			readedIdMap.clear();
			return -1;
		}
		int crSize = result.getCount();
		if (crSize <= 0) {
			result.close();
			this.setCompleted(1);
			readedIdMap.clear();
			return -1;
		}
		int nextPosition;
		// position counts Data rows, not contacts. With 500 rows and position 200, the cursor
		// starts on row 200 and readContactIds may walk at most realSize = 300 rows.
		result.moveToPosition(position);
		int realSize = crSize - position;
		// Get the valid result contact list for current page from contact
		// provider's result.
		readContactIds(result, type, count, realSize, contacts);

		// readContactIds leaves the cursor after the last row when it walked everything, or on the
		// first row of the contact that did not fit. In the first case paging ends and 0 is
		// returned. In the second, that row's position is the next start, and the page's ids are
		// stored under it for hasReadedId.
		if (result.isAfterLast()) {
			this.setCompleted(1);
			readedIdMap.clear();
			nextPosition = 0;
		} else {
			nextPosition = result.getPosition();
			Log.d("[Join-Contact-Me]", "P-getContact mReadedIdList : " + readedIds);
			readedIdMap.put(Integer.valueOf(nextPosition), readedIds);
		}
		result.close();
		Log.d("[Join-Contact-Me]", "P-getContact crPostion : " + nextPosition);
		Log.d("[Join-Contact-Me]", "P-getContact mComlpleted : " + completed);
		Log.d("[Join-Contact-Me]", "P-getContact mReadedIdMap : "
				+ readedIdMap.size());
		return nextPosition;
	}

	/**
	 * Fills the favourite, with-phone, contacted, total and no-group counts of entry p in
	 * accountStructs. It counts the rows matched by where whose account type matches name under
	 * isSameAccount. Returns 1 and leaves the entry unchanged when the query gives no rows.
	 * Otherwise returns 0, including after a caught exception, in which case the counts gathered
	 * so far are still written.
	 */
	private int countAccountContacts(final int p, final String name,
			final String where, final ArrayList<StructCountInfo> accountStructs) {
		Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo where!!!" + where);
		int flags;
		// When isColumnExist does not return 1 for has_phone_number on the Data table, flags
		// becomes 1. Each contact's phone flag is then looked up in the Contacts table by
		// hasPhoneNumberInContacts, one query per contact, instead of being read from the row.
		boolean status = helper.isColumnExist("has_phone_number",
				ContactsContract.Data.CONTENT_URI) != 1;
		flags = 0;
		if (status) {
			flags = 1;
		}
		ArrayList<Integer> phoneList = new ArrayList<Integer>();
		int countStar = 0;
		int countPhones = 0;
		int countTimes = 0;
		int sumCount = 0;
		int repCount = 0;
		Cursor cr = null;
		try {
			String flag;
			// Identify flag 5 counts RawContacts rows, whose id column is _id. Other devices count
			// Data rows sorted by raw_contact_id. Either way the rows of one contact are adjacent,
			// which the id comparison below relies on.
			if (5 == helper.getIdentifyFlag()) {
				cr = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
						null, where, null, "_id");
				flag = "_id";
			} else {
				cr = resolver.query(ContactsContract.Data.CONTENT_URI, null,
						where, null, "raw_contact_id");
				flag = "raw_contact_id";
			}

			if (cr == null) {
				return 1;
			}
			int crSize = cr.getCount();
			if (crSize <= 0) {
				return 1;
			}
			Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo size!!!"
						+ crSize);
			cr.moveToFirst();
			int tmpId = 0;
			for (int i = 0; i < crSize; i++) {
				int rawId = cr.getInt(cr.getColumnIndexOrThrow(flag));
				String accountStructName = cr.getString(cr
						.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
				// Only the first row of each id is counted. Rows with ids 3, 3 and 5, all in the
				// account, give sumCount 2 and phoneList [3, 5].
				if (rawId != tmpId
						&& isSameAccount(accountStructName, name)) {
					int starStatus = cr.getInt(cr
							.getColumnIndexOrThrow("starred"));
					if (1 == starStatus) {
						countStar++;
					}
					if (flags == 0) {
						int hasPhone = cr
								.getInt(cr
										.getColumnIndexOrThrow("has_phone_number"));
						if (1 == hasPhone) {
							countPhones++;
						}
					} else {
						if (hasPhoneNumberInContacts(rawId)) {
							countPhones++;
						}
					}
					int timesContacted = cr.getInt(cr
							.getColumnIndexOrThrow("times_contacted"));
					if (0 != timesContacted) {
						countTimes++;
					}
					sumCount++;
					phoneList.add(rawId);
				} else {
					// A skipped row keeps the last counted id.
					rawId = tmpId;
				}
				cr.moveToNext();
				tmpId = rawId;
			}
		} catch (Exception e) {
			AppLog.error(
					"Contact",
					"P-GetAccountCountInfo-Exception: "
							+ e.toString());
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		// Group membership is checked after the cursor is closed, with one Data query per counted
		// contact. With sumCount 10 and 4 contacts in some group, the no-group count is 6.
		int j = 0;
		while (j < phoneList.size()) {
			boolean groupFlag = isInAnyGroup(phoneList.get(j));
			if (groupFlag) {
				repCount++;
			}
			j++;
		}
		accountStructs.get(p).setFavoriteCount(countStar);
		accountStructs.get(p).setHavePhoneNumberCount(countPhones);
		accountStructs.get(p).setFrequentCount(countTimes);
		accountStructs.get(p).setAllCount(sumCount);
		accountStructs.get(p).setNoGroupCount(sumCount - repCount);
		Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo End!!!" + countStar
				+ " " + countPhones + " " + countTimes + " " + sumCount
				+ " " + repCount);
		return 0;
	}

	/**
	 * Counts favourite, with-phone, contacted and total members for each group in groupInfo,
	 * keeping only membership rows whose account type matches structName. Returns 1 for an empty
	 * group list or when no membership row exists, leaving the counts untouched, and 0 otherwise.
	 */
	private int countGroupContacts(final Context context, final String structName,
			final ArrayList<StructGroupCountInfo> groupInfo) {
		int countStar;
		int countPhone;
		int countTimes;
		int sumCount;
		int starFlag = 0;
		int rawId = 0;
		int i = 0;
		Cursor tempRealCr = null;
		if (groupInfo.size() == 0) {
			return 1;
		}
		int flags;

		boolean status = helper.isColumnExist("has_phone_number",
				ContactsContract.Data.CONTENT_URI) != 1;
		flags = 0;
		if (status) {
			flags = 1;
		}
		// Builds the id list for the selection; group ids 4, 7 and 9 give " in (4,7,9)". The
		// closing bracket is only appended after the last id, which the empty-list return above
		// guarantees exists.
		StringBuffer inGroupAB = new StringBuffer();
		inGroupAB.append(" in (");
		for (i = 0; i < groupInfo.size(); i++) {
			if (groupInfo.size() == i + 1) {
				inGroupAB.append(String.valueOf(groupInfo.get(i).getID()));
				inGroupAB.append(")");

			} else {
				inGroupAB.append(String.valueOf(groupInfo.get(i).getID()));
				inGroupAB.append(",");
			}
		}
		// Membership rows of the shared groups and of the local-groups table both keep the group
		// id in data1, so one selection covers both kinds.
		String where = "(mimetype =\"vnd.android.cursor.item/group_membership\" OR mimetype =\"vnd.android.cursor.item/local-groups\") AND data1"
				+ inGroupAB.toString();
		try {
			tempRealCr = resolver.query(ContactsContract.Data.CONTENT_URI, null,
					where, null, null);
			if (tempRealCr == null) {
				return 1;
			}

			int tempSize = tempRealCr.getCount();
			if (tempSize <= 0) {
				return 1;
			}

			i = 0;
			int temp = 0;

			// The same cursor is walked from its first row once per group, so the cost grows with
			// groups times membership rows. A contact is counted once for each of its membership
			// rows, and starred, has_phone_number and times_contacted are read from that row.
			while (temp < groupInfo.size()) {
				tempRealCr.moveToFirst();
				countStar = 0;
				countPhone = 0;
				countTimes = 0;
				sumCount = 0;

				starFlag = 0;

				int groupId = groupInfo.get(temp).getID();
				i = 0;
				while (i < tempSize) {
					int groupData1 = tempRealCr.getInt(tempRealCr
							.getColumnIndex("data1"));
					String accountStructName = tempRealCr.getString(tempRealCr
							.getColumnIndex("account_type"));
					Log.d("[Join-Contact-Me]",
							"P-GetGroupInfo orginalAccountString"
									+ accountStructName);
					if ((groupId == groupData1)
							&& (isSameAccount(accountStructName, structName))) {
						rawId = tempRealCr.getInt(tempRealCr
								.getColumnIndex("raw_contact_id"));
						starFlag = tempRealCr.getInt(tempRealCr
								.getColumnIndex("starred"));
						if (1 == starFlag) {
							countStar++;
						}
						if (flags == 0) {
							int hasPhone = tempRealCr.getInt(tempRealCr
									.getColumnIndexOrThrow("has_phone_number"));
							if (1 == hasPhone) {
								countPhone++;
							}
						} else {
							if (hasPhoneNumberInContacts(rawId)) {
								countPhone++;
							}
						}
						int timesContactedFlag = tempRealCr
								.getInt(tempRealCr
										.getColumnIndex("times_contacted"));
						if (0 != timesContactedFlag) {
							countTimes++;
						}
						sumCount++;
					}
					tempRealCr.moveToNext();
					i++;
				}
				// indexOfGroupContact returns the first entry with this id. If groupInfo lists an
				// id twice, the first entry gets the counts each time and the second keeps its old
				// values.
				int indexOfGroup = indexOfGroupContact(groupId, groupInfo);
				if (-1 != indexOfGroup) {
					groupInfo.get(indexOfGroup).setFavoriteCount(countStar);
					groupInfo.get(indexOfGroup).setHavePhoneNumberCount(countPhone);
					groupInfo.get(indexOfGroup).setFrequentCount(countTimes);
					groupInfo.get(indexOfGroup).setAllCount(sumCount);
				}
				Log.d("[Join-Contact-Me]", "P-GetGroupInfo End!!!" + countStar
						+ " " + countPhone + " " + countTimes + " " + sumCount);
				temp++;
			}
		} catch (Exception e1) {
			AppLog.error("Contact", "P-GetGroupInfo-Exception: " + e1.toString());
			e1.printStackTrace();
		} finally {
			if (tempRealCr != null) {
				tempRealCr.close();
				tempRealCr = null;
			}
		}
		Log.d("[Join-Contact-Me]", "P-GetGroupInfo end  ");
		return 0;

	}

	/**
	 * Linear search by group id; returns -1 when no entry has it.
	 */
	private int indexOfGroupContact(final int group, final ArrayList<StructGroupCountInfo> groupInfo) {
		int i = 0;
		while (i < groupInfo.size()) {
			if (group == groupInfo.get(i).getID()) {
				return i;
			}
			i++;
		}
		return -1;

	}

	/**
	 * Counts the contacts of account type structName that have no group membership row, and stores
	 * the four counts in noGroupSegment. Returns 1 when the membership cursor is null or the Data
	 * query gives no rows, and 0 otherwise.
	 */
	private int countNoGroupContacts(final String structName, final StructGroupCountInfo noGroupSegment) {
		Cursor cr = null;

		Log.d("[Join-Contact-Me]", "P-GetNoGroupcContactsInfo !!!"
					+ structName);
		ArrayList<Integer> groupIds = new ArrayList<Integer>();

		// collectGroupedContactIds returns 1 only for a null cursor. An empty result or a caught
		// exception returns 0, so counting still runs.
		int notExitCode = collectGroupedContactIds(groupIds);
		if (1 == notExitCode) {
			return 1;
		}
		// Ids 3, 5 and 9 give " not in (3,5,9)".
		StringBuffer inIdAB = new StringBuffer();
		inIdAB.append(" not in (");
		int k = 0;
		while (k < groupIds.size()) {
			if (groupIds.size() == k + 1) {
				inIdAB.append(String.valueOf(groupIds.get(k)));
				inIdAB.append(")");
			} else {
				inIdAB.append(String.valueOf(groupIds.get(k)));
				inIdAB.append(",");
			}
			k++;
		}

		int tableFlag, countStar, countPhone, countTimes, sumCount;
		tableFlag = 0;
		boolean hasFlag = helper.isColumnExist("has_phone_number",
				ContactsContract.Data.CONTENT_URI) != 1;
		if (hasFlag) {
			tableFlag = 1;
		}

		Log.d("[Join-Contact-Me]", "P-GetNoGroupcContactsInfo tableFlag!!!"
					+ tableFlag);
		// With no grouped ids, the built text is only " not in (", so the selection is dropped and
		// every Data row is scanned instead.
		String where = groupIds.isEmpty() ? null : "raw_contact_id" + inIdAB.toString();

		countStar = 0;
		countPhone = 0;
		countTimes = 0;
		sumCount = 0;
		try {
			cr = resolver.query(ContactsContract.Data.CONTENT_URI, null,
					where, null, ContactsContract.Data.RAW_CONTACT_ID);
			if (cr == null) {
				return 1;
			}
			int crSize = cr.getCount();
			if (crSize <= 0) {
				return 1;
			}
			Log.d("[Join-Contact-Me]",
						"P-GetNoGroupcContactsInfo2 size!!!" + crSize);
			cr.moveToFirst();
			int tmpId = 0;
			int i = 0;
			while (i < crSize) {
				int rawId = cr.getInt(cr.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
				String accountStructstring = cr
						.getString(cr
								.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
				// Uses the same first-row-per-id counting as countAccountContacts. Rows sort by
				// raw_contact_id, so rows 8, 8 and 12 in the account give sumCount 2.
				if ((rawId != tmpId)
						&& (isSameAccount(accountStructstring,
								structName))) {
					int starFlag;
					starFlag = cr.getInt(cr
							.getColumnIndexOrThrow(ContactsContract.Contacts.STARRED));
					if (1 == starFlag) {
						countStar++;
					}
					if (tableFlag == 0) {
						int hasPhoneFlag = cr.getInt(cr
								.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						if (1 == hasPhoneFlag) {
							countPhone++;
						}
					} else {
						if (hasPhoneNumberInContacts(rawId)) {
							countPhone++;
						}
					}
					int timesContactedFlag = cr.getInt(cr
							.getColumnIndexOrThrow(ContactsContract.Contacts.TIMES_CONTACTED));
					if (0 != timesContactedFlag) {
						countTimes++;
					}
					sumCount++;
				} else {
					// A skipped row keeps the last counted id.
					rawId = tmpId;
				}
				cr.moveToNext();
				tmpId = rawId;
				i++;
			}
		} catch (Exception e1) {
			AppLog.error("Contact",
					"P-GetNoGroupcContactsInfo-Exception: " + e1.toString());
			e1.printStackTrace();
		} finally {
			AppLog.error("Contact",
					"P-GetNoGroupcContactsInfo-close cr finally! ");
			if (cr != null) {
				cr.close();
				cr = null;
			}
		}
		noGroupSegment.setFavoriteCount(countStar);
		noGroupSegment.setHavePhoneNumberCount(countPhone);
		noGroupSegment.setFrequentCount(countTimes);
		noGroupSegment.setAllCount(sumCount);

		Log.d("[Join-Contact-Me]", "P-GetNoGroupcContactsInfo End!!!"
					+ countStar + " " + countPhone + " " + countTimes + " "
					+ sumCount + " " + 0);
		return 0;
	}

	/**
	 * Attaches each group from getAllGroups to one struct, then fills the per-group and no-group
	 * counts of every struct. Always returns 0. When the groups query gives null it returns before
	 * counting, so no group or no-group counts are filled.
	 */
	private int addGroupToAccount(final Context context,
			final ArrayList<StructCountInfo> structs) {
		Log.d("[Join-Contact-Me]", "P-AddGroupToAccount Start");
		// A fresh ContactManager runs getAllGroups, so the default account cache that call resets
		// and refills belongs to that instance, not this one.
		ContactManager contactHelper = new ContactManager(context);

		ArrayList<Group> groups = contactHelper.getAllGroups();
		if (groups == null) {
			return 0;
		}

		Log.d("[Join-Contact-Me]", "P-AddGroupToAccount list,size"
					+ groups.size());

		int j = 0;
		while (j < groups.size()) {
			StructCountInfo tmpStr = null;
			int k = 0;
			Group tmpgc = groups.get(j);
			String tmpName = tmpgc.getAccount();
			String tmpType = tmpgc.getAccountType();
			while (k < structs.size()) {
				tmpStr = structs.get(k);

				// A group with a local account type goes to the first struct with storage location
				// "0", which is the Phone struct when createAccountStructs added it. Any other
				// group needs a non-empty account name plus the same name and type. A group that
				// matches nothing is left out, because tmpStr is reset to null after every miss.
				if ((this.isLocalAccount(tmpType) && (tmpStr.getStorageLocation()
						.equals("0")))
						|| (tmpName.length() > 0 && tmpName.equals(tmpStr.getAccountName()) && (tmpType
								.equals(tmpStr.getAccountType())))) {
					break;
				} else {
					tmpStr = null;
					k++;
				}
			}
			if (tmpStr != null) {
				tmpStr.addGroup(tmpgc.getTitle(), tmpgc.getGid());
			}
			j++;
		}

		// Counting runs for every struct after all groups are attached. Both calls' return codes
		// are ignored, so a struct without groups or without rows keeps its default counts.
		int m = 0;
		while (m < structs.size()) {
			countGroupContacts(context, structs.get(m).getAccountType(), structs
					.get(m).getGroups());
			countNoGroupContacts(structs.get(m).getAccountType(), structs.get(m).getNoGroupSegment());
			m++;
		}

		Log.d("[Join-Contact-Me]", "P-AddGroupToAccount End" + structs);
		int ret = 0;
		return ret;
	}

	/**
	 * Appends one struct per storage place in a fixed order: the Phone struct, then each device
	 * account, then each ready SIM. Always returns 0.
	 */
	private int createAccountStructs(final Context context,
			final ArrayList<StructCountInfo> structs) {
		Log.d("[Join-Contact-Me]", "P-CreateAccountStruct Start");

		// The Phone struct, with location "0" and an empty type, is left out on builds whose
		// display string contains a particular model code.
		if (-1 == Build.DISPLAY.indexOf("U9180")) {
			structs.add(new StructCountInfo("0", "Phone", ""));
		}
		ArrayList<Account> user = this.getAccounts2();
		int index = 0;
		while (index < user.size()) {
			// getAccounts2 already leaves out com.android.email; this check also drops the local
			// phone and SIM account types, which get structs of their own elsewhere or none.
			if ((!user.get(index).type.equals("com.android.email"))
					&& (!user.get(index).type.equals("com.android.sim"))
					&& (!user.get(index).type.equals("com.android.localphone"))) {
				structs.add(new StructCountInfo("0", user.get(index).name,
						user.get(index).type));
			}
			index++;
		}
		Log.d("[Join-Contact-Me]", "P-CreateAccountStruct user account count"
				+ user.size());

		int simCount = simHelper.getSimCount();
		index = 0;
		while (index < simCount) {
			// Only SIMs whose status is 5 get a struct. Its storage location is the SIM number as
			// text, "1" for the first slot, and its name is "SIM1". A null account type from the
			// helper becomes "".
			if (5 == simHelper.getSimStatus(index + 1)) {
				String tempType = this.helper.getAccountType(index + 1);
				if (tempType == null) {
					tempType = "";
				}

				structs.add(new StructCountInfo(String.valueOf(index + 1),
						"SIM" + String.valueOf(index + 1), tempType));
			}
			index++;
		}
		return 0;

	}

	/**
	 * account is parsed as a storage location filter: "" reads all locations (-1), while "0", "1"
	 * or "2" select one location. Non-numeric text makes Integer.valueOf throw
	 * NumberFormatException. Returns getAllContacts' next position.
	 */
	public int getContactsInGroup(final String account, final int position,
			final int pageCount, final ArrayList<ContactRecord> contactsList) {
		int flag;
		if (0 == account.length()) {
			flag = -1;
		} else {
			flag = Integer.valueOf(account);
		}
		int result = this.getAllContacts(flag, position, pageCount,
				contactsList);
		return result;
	}

	/**
	 * Builds the row selection for each struct from its storage location and counts it with
	 * countAccountContacts, whose return code is ignored. Structs with a location other than "0",
	 * "1" or "2" are skipped. Always returns 0.
	 */
	private int countAccounts(final Context context,
			final ArrayList<StructCountInfo> structs) {
		int j = 0;
		Log.d("[Join-Contact-Me]", "P-AddAccountsCountInfo start!!!");

		while (j < structs.size()) {
			if (structs.get(j).getStorageLocation().equals("0")) {
				if (structs.get(j).getAccountName().equals("Phone")) {
					String indentifWhere = this.helper.buildSelection(0);

					Log.d("[Join-Contact-Me]",
							"P-AddAccountsCountInfo indentifWhere "
									+ indentifWhere);
					this.countAccountContacts(j, structs.get(j).getAccountType(),
							indentifWhere, structs);
				} else {
					// Other phone-side accounts are selected by exact account name and type, each
					// wrapped in double quotes inside the SQL text.
					String where = ContactsContract.RawContacts.ACCOUNT_NAME + " = \"" + structs.get(j).getAccountName()
							+ "\" AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = \""
							+ structs.get(j).getAccountType() + "\"";
					this.countAccountContacts(j, structs.get(j).getAccountType(), where,
							structs);
				}
			} else if (structs.get(j).getStorageLocation().equals("1")
					|| structs.get(j).getStorageLocation().equals("2")) {
				// SIM structs use the helper's selection for that slot, built from the location
				// number 1 or 2.
				String indentifWhere = this.helper.buildSelection(Integer
						.valueOf(structs.get(j).getStorageLocation()));

				this.countAccountContacts(j, structs.get(j).getAccountType(), indentifWhere,
						structs);
			}
			j++;
		}
		return 0;
	}

	/**
	 * Appends the SIM id of every SIM whose status is 5, taken from getSimDetails on a fresh
	 * instance. An exception is logged and ends the loop; ids already added are kept.
	 */
	public void getSimIds(final Context context, final ArrayList<Integer> simIds) {
		ArrayList<SIMDetailInfo> simInfo = null;

		AppLog.error("Contact", "getSIMInfo Start");
		try {
			ContactManager contactHelper = new ContactManager(context);
			simInfo = contactHelper.getSimDetails();
			int i = 0;
			while (i < simInfo.size()) {
				if (simInfo.get(i).getSIMStatus() == 5) {
					simIds.add(simInfo.get(i).getSIMId());
				}
				i++;
			}
		} catch (Exception e) {
			AppLog.error("Contact", "getSIMInfo-Exception: " + e.toString());
		}
		AppLog.error("Contact", "getSIMInfo End");
	}

	/**
	 * Runs the three stages in order: structs must exist before they are counted, and before
	 * groups are attached to them. structs is appended to, not cleared, so callers pass an empty
	 * list. Returns 1 only when an earlier stage fails; with the stages shown, it returns
	 * addGroupToAccount's 0.
	 */
	public int getCountInfo(final ArrayList<StructCountInfo> structs) {
		int ret = 1;
		AppLog.error("Contact", "getCountInfo Start");

		AppLog.error("Contact", "getCountInfo - CreateAccountStruct");
		if (0 == this.createAccountStructs(context, structs)) {
			AppLog.error("Contact",
					"getCountInfo - GetAccountsCountInfo" + structs.size());
			if (0 == this.countAccounts(context, structs)) {
				AppLog.error("Contact", "getCountInfo - AddGroupToAccount");
				ret = this.addGroupToAccount(context, structs);
			}
		}

		return ret;
	}

	/**
	 * Writes to the separate local-groups table. msgId 0 inserts a group titled groupName and
	 * returns its new id. msgId 1 renames group groupId and returns groupId, or 0 when no row
	 * changed. Any other msgId writes nothing and returns groupId, as does an insert that throws.
	 * Both group URIs are notified in every case.
	 */
	private long modifyLocalGroup(final int msgId, final int groupId,
			final String groupName) {
		Log.d("[Join-Contact-Me]", "P-modifyLocalGroup start");
		long id = groupId;

		ContentValues value = new ContentValues();
		value.clear();
		Uri uri = Uri.withAppendedPath(
				Uri.parse("content://com.android.contacts.groups"), "local-groups");
		if (msgId == 0) {
			value.put("title", groupName);
			try {
				id = ContentUris.parseId(resolver.insert(
						uri, value));
			} catch (Exception e) {
				AppLog.error("Contact", "P-modifyLocalGroup-insert-Exception: "
					+ e.toString());
				e.printStackTrace();
			}
		} else if (1 == msgId) {
			value.put("title", groupName);
			try {
				if (resolver.update(uri, value,
						"_id = " + groupId, null) <= 0) {
					id = 0;
				}
			} catch (Exception e) {
				AppLog.error("Contact", "P-modifyLocalGroup-update-Exception: "
					+ e.toString());
				e.printStackTrace();
			}

		}
		context.getContentResolver()
				.notifyChange(uri, null);
		context.getContentResolver().notifyChange(ContactsContract.Groups.CONTENT_URI,
				null);
		return id;

	}

	/**
	 * Create or modify a group.
	 * @param msgId 0(add),1(modify)
	 * @param id group id
	 * @param name group name
	 * @param accountName group's account
	 * @param accountType group's account type
	 * @return group id
	 */
	public long modifyGroup(final int msgId, final int id, final String name,
			final String accountName, final String accountType) {

		Log.d("[Join-Contact-Me]", "P-modifyGroup start");
		String nameString = accountName;
		String typeString = accountType;
		ContentValues value = new ContentValues();
		value.clear();
		long ret = id;
		// Account flag 106 with an empty name, or with the literal type text "null", uses the pair
		// FallbackAccount / FallbackAccountType. Otherwise an empty name takes the default
		// account, from getAllGroups' cache or the helper. A non-empty name is used as given.
		if ((106 == helper.getAccountFlag())
				&& (accountType.equalsIgnoreCase("null") || (0 == accountName
						.length()))) {
			nameString = new String("FallbackAccount");
			typeString = new String("FallbackAccountType");
		} else if (0 == accountName.length()) {
			try {
				nameString = new String(this.getDefaultAccountName());
				typeString = new String(this.getDefaultAccountType());
			} catch (Exception e) {
				AppLog.error("Contact", "P-modifyGroup modifyGroupException"
					+ e.toString());
				e.printStackTrace();
			}
		}
		Log.d("[Join-Contact-Me]", "P-modifyGroup  accountName is "
					+ nameString);
		Log.d("[Join-Contact-Me]", "P-modifyGroup  accountType is "
					+ typeString);
		// Local account types go to modifyLocalGroup only when the device has the local-groups
		// table. On other devices they are written to the shared Groups table below.
		if (helper.hasLocalGroupTable() && this.isLocalAccount(typeString)) {
			ret = modifyLocalGroup(msgId, id, name);
		} else {
			if (msgId == 0) {
				value.put(ContactsContract.Groups.TITLE, name);

				// Account columns are left unset for an empty or null name.
				if ((nameString != null) && (nameString.length() > 0)) {
					value.put(ContactsContract.Groups.ACCOUNT_NAME, nameString);
					value.put(ContactsContract.Groups.ACCOUNT_TYPE, typeString);
				}
				// New groups are made visible and not synced. Returns the new row id; if the
				// insert throws, ret keeps the id passed in.
				value.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
				value.put(ContactsContract.Groups.SHOULD_SYNC, 0);
				try {
					ret = ContentUris.parseId(resolver.insert(
							ContactsContract.Groups.CONTENT_URI, value));
				} catch (Exception e) {
					AppLog.error("Contact", "P-modifyGroup-insert-Exception: "
						+ e.toString());
					e.printStackTrace();
				}
			} else if (1 == msgId) {
				value.put("title", name);

				if ((nameString != null) && (nameString.length() > 0)) {
					value.put(ContactsContract.Groups.ACCOUNT_NAME, nameString);
					value.put(ContactsContract.Groups.ACCOUNT_TYPE, typeString);
				}
				try {
					// An update that changes no row returns 0; an update that throws keeps the id
					// passed in.
					if (resolver.update(
							ContactsContract.Groups.CONTENT_URI, value,
							"_id = " + id, null) <= 0) {
						ret = 0;
					}
				} catch (Exception e) {
					AppLog.error("Contact", "P-modifyGroup-update-Exception: "
						+ e.toString());
					e.printStackTrace();
				}
			}
			context.getContentResolver().notifyChange(
					ContactsContract.Groups.CONTENT_URI, null);
		}
		AppLog.debug("[Join-Contact-Me]", "P-modifyGroup finish id is " + ret);
		return ret;
	}

	public int getSimStorageType() {
		return helper.getContactCount();
	}

	/**
	 * Returns null unless external storage is mounted.
	 */
	private File getExternalDirectory() {
		File dir = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory();
		}
		return dir;
	}

	/**
	 * Creates path under the external storage root, or uses the root itself when path is null, and
	 * returns the absolute path. "Galrevan/contact" gives <root>/Galrevan/contact; the doubled
	 * separator from "/Galrevan/contact" is collapsed by java.io.File. Returns null when storage
	 * is not mounted or mkdirs fails.
	 */
	public String createContactDirectory(final String path) {
		String newDir = null;
		File root = getExternalDirectory();
		if (root != null && root.exists() && root.isDirectory()) {
			String dirName;
			if (path == null) {
				dirName = root.getAbsolutePath();
			} else {
				dirName = root.getAbsolutePath() + "/" + path;
			}
			File newPath = new File(dirName);
			if (!newPath.exists()) {
				if (newPath.mkdirs()) {
					newDir = newPath.getAbsolutePath();
				}
			} else {
				newDir = newPath.getAbsolutePath();
			}
		}
		return newDir;
	}

	/**
	 * Copies or moves JSON contacts between phone and SIM storage and returns one ResData per
	 * contact. Each holds the source id, the new id or ids, and res set to 0 on failure. msgID 1
	 * moves, deleting the source after a successful copy. typeFlag 0 is SIM to phone and 1 is
	 * phone to SIM; any other value returns an empty list. flag is the SIM number.
	 */
	public ArrayList<ResData> moveContacts(final int msgID,
			final int flag, final int typeFlag, final String accountName,
			final String accountType, final JSONArray contacts)
			throws JSONException {
		int i = 0;

		String structName = accountName;
		String structType = accountType;
		ArrayList<ResData> states = new ArrayList<ResData>();
		ResData state = null;
		ContactRecord contact = new ContactRecord();
		if (typeFlag == 0) {
			Log.d("[Join-Contact-Me]",
					"P-moveContact copy or move sim to phone begin!");

			i = 0;
			while (i < contacts.length()) {
				contact.clear();
				contact = contactMapper.parseContact(
						contacts.getJSONObject(i));
				state = new ResData();
				state.setSrcId(contact.getContactId());
				// The copy lands in the given account on phone storage. Id 0 and location 0 make
				// addPhoneContact create a new raw contact with all its details.
				contact.setAccount(structName);
				contact.setAccountType(structType);
				contact.setContactId(0);
				contact.setStorageLocation(0);
				long id = addPhoneContact(contact);
				if (0 == id) {
					state.setRes(0);
				}
				ArrayList<Integer> groupIdList = new ArrayList<Integer>();
				groupIdList.add((int) id);
				state.setResId(groupIdList);
				// deleteSimContact returns the number of raw contact rows removed, so 0 means the
				// source record stayed and the move is marked failed.
				if ((1 == msgID) && (0 != id)
						&& (0 == deleteSimContact(flag, String.valueOf(state.getSrcId())))) {
					state.setRes(0);
				}
				states.add(state);
				i++;
			}
			return states;
		}
		if (1 == typeFlag) {
			Log.d("[Join-Contact-Me]", "P-moveContactsConstant.Tagtact copy or move phone to sim begin!");
			i = 0;

			while (i < contacts.length()) {
				state = new ResData();

				contact.clear();
				contact = contactMapper.parseContact(
						contacts.getJSONObject(i));
				state.setSrcId(contact.getContactId());
				contact.setContactId(0);

				long id = 0;
				// getSimDetails lists SIMs from 1 upward, so entry flag - 1 describes SIM flag.
				// The list is rebuilt for every contact.
				SIMDetailInfo countArray = getSimDetails().get(
						flag - 1);
				ArrayList<Integer> groupIdList = new ArrayList<Integer>();
				// A contact with more numbers than one SIM entry holds is split. With 5 numbers
				// and room for 2, timesPhone is 2 and leftPhone is 1, giving entries {p0, p1},
				// {p2, p3} and {p4}. Entry k also gets email k when the SIM takes emails and that
				// many exist.
				if (contact.getPhones().size() > countArray.getContactItemPhoneNumberCount()) {
					int timesPhone = 0;
					int leftPhone = 0;
					int countCapacity = countArray.getContactItemPhoneNumberCount();

					// A capacity of 0 leaves both counts at 0, so no entry is written, id stays 0
					// and res is not set.
					if (countCapacity != 0) {
						timesPhone = contact.getPhones().size() / countCapacity;
						leftPhone = contact.getPhones().size() % countCapacity;
					}
					ArrayList<StructPhone> phoneList = new ArrayList<StructPhone>(
							contact.getPhones());
					Log.d("[Join-Contact-Me]",
								"P-moveContact phone size*countCapacity*timesPhone*leftPhone*emailsize"
										+ contact.getPhones().size() + "*"
										+ countCapacity + "*" + timesPhone
										+ "*" + leftPhone + "*"
										+ contact.getEmails().size());
					ArrayList<StructEmail> emailList = new ArrayList<StructEmail>(
							contact.getEmails());
					int k = 0;
					// Split the numbers over several SIM entries.
					while (k < timesPhone) {
						contact.getPhones().clear();
						int m = 0;
						while (countCapacity != m) {
							contact.addPhone(phoneList.get(countArray.getContactItemPhoneNumberCount()
									* k + m));
							m++;
						}
						contact.getEmails().clear();

						if ((0 != countArray.getContactItemEmailCount())
								&& k < emailList.size()) {
							contact.addEmail(emailList.get(k));
						}

						// addSimContact returns the new raw id, or 0, -1, -3 or -4 on failure. Any
						// value up to 0 marks the contact failed, while the remaining entries are
						// still tried.
						id = addSimContact(flag, contact);
						if (0 >= id) {
							state.setRes(0);
						}
						groupIdList.add((int) id);
						k++;
					}
					if (0 != leftPhone) {
						contact.getPhones().clear();
						contact.getEmails().clear();
						Log.d("[Join-Contact-Me]", "P-moveContact leftPhone entrance");
						int n = 0;
						while (leftPhone != n) {

							contact.addPhone(phoneList.get(countArray
									.getContactItemPhoneNumberCount()
									* timesPhone + n));
							n++;
						}

						if ((0 != countArray.getContactItemEmailCount())
								&& timesPhone < emailList.size()) {
							contact.addEmail(emailList.get(timesPhone));
						}
						id = addSimContact(flag, contact);
						if (0 >= id) {
							state.setRes(0);
						}
						groupIdList.add((int) id);
					}
				} else {
					// A contact that fits in one entry is written whole. One without any number is
					// not written and is marked failed.
					if (contact.getPhones().size() > 0) {
						contact.getEmails().size();
						countArray.getContactItemEmailCount();
						id = addSimContact(flag, contact);
						if (0 >= id) {
							state.setRes(0);
						}
						Log.d("[Join-Contact-Me]", "P-moveContact new id is in no split mode "
									+ id);
						groupIdList.add((int) id);
					} else {
						state.setRes(0);
					}
				}

				state.setResId(groupIdList);
				// The phone source is deleted only when id, the result of the last SIM entry
				// written, is above 0.
				if ((1 == msgID) && (0 < id)) {

					if (0 == deleteRawContact(state.getSrcId())) {
						state.setRes(0);
					}
				}
				states.add(state);
				i++;
			}
		}

		return states;
	}

	/**
	 * Dispatches on msgID: 0 adds, 1 updates, 2 writes the starred flag and 3 writes the ringtone.
	 * typeFlag "0" or "" means phone storage; "1" or "2" means a SIM slot. Returns the new or
	 * updated raw id, the record's id for 2 and 3, or 0 for an unknown flag. The Contacts URI is
	 * notified in every case, with sync to network requested.
	 */
	public long saveContact(final int msgID, final String typeFlag,
			final ContactRecord contact) {
		String flag = typeFlag;
		long id = 0;
		if (typeFlag.length() == 0) {
			flag = "0";

		}
		switch (msgID) {
		case 0x0:
			if (flag.equalsIgnoreCase("0")) {
				id = addPhoneContact(contact);
			} else if (flag.equalsIgnoreCase("1")) {
				id = addSimContact(1, contact);
			} else if (flag.equalsIgnoreCase("2")) {
				id = addSimContact(2, contact);
			}
			break;

		case 0x1:
			if (flag.equalsIgnoreCase("0")) {
				id = updatePhoneContact(contact);
			} else if (flag.equalsIgnoreCase("1")) {
				id = updateSimContact(1, contact);
			} else if (flag.equalsIgnoreCase("2")) {
				id = updateSimContact(2, contact);
			}
			break;

		case 0x2:
			id = contact.getContactId();
			updateStarred(contact);
			break;

		case 0x3:
			id = contact.getContactId();
			updateRingtone(contact);
			break;
		default:
			break;
		}
		this.resolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null,
				true);
		return id;

	}

	/**
	 * Returns a cursor on the first phone row whose stored number equals phoneString once spaces
	 * are removed from both, or null when nothing matches; the caller closes it. "+86 10 1234" is
	 * searched as "101234" and matches a stored "10 12 34".
	 */
	private Cursor queryPhoneNumber(final String[] columns,
			final String phoneString) {
		String query = phoneString;
		Cursor cur = null;
		if (query.startsWith("+86")) {
			query = query.replace("+86", "");
		}
		Uri filterUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Compare the stored number with its spaces removed.
		String where = "REPLACE (\"data1\", \" \", \"\") = ?";
		Cursor contactPhoneCursor = this.context
				.getContentResolver().query(filterUri, columns, where,
						new String[] { query.replaceAll(" ", "") }, null);

		if (contactPhoneCursor != null) {
			if (contactPhoneCursor.getCount() <= 0) {
				contactPhoneCursor.close();
			} else {
				contactPhoneCursor.moveToFirst();
				cur = contactPhoneCursor;
			}
		}

		return cur;
	}

	/**
	 * Find contact info by phone number.
	 * 
	 * @param number
	 *            phone number
	 * @return contact id, display name and photo
	 */
	public String[] getContactInfoByPhone(final String number) {
		Cursor cr = queryPhoneNumber(new String[] {
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER }, number);
		if (cr == null) {
			return null;
		} else {
			// Only the first matching phone row is used; if several contacts share the number, the
			// others are ignored.
			String idValue = cr.getString(cr.getColumnIndex("raw_contact_id"));
			cr.close();

			try {
				cr = resolver.query(
						ContactsContract.Data.CONTENT_URI, null,
						"raw_contact_id = " + idValue, null,
						ContactsContract.Data.RAW_CONTACT_ID);

			} catch (Exception e1) {
				AppLog.error("Contact",
					"getContactInfoByPhone Exception: " + e1.toString());
			}

			if (cr == null) {
				return null;
			}

			int realSize = cr.getCount();
			if (realSize <= 0) {
				cr.close();
				return null;
			}

			cr.moveToFirst();
			ArrayList<ContactRecord> resultContacts = new ArrayList<ContactRecord>();
			// type -1 and count -1 accept any known location and set no page limit. Ids held in
			// readedIdMap by an unfinished paging run are skipped, so such a contact yields null
			// here. readedIds is replaced as a side effect.
			readContactIds(cr, -1, -1, realSize, resultContacts);
			cr.close();
			if (resultContacts.size() > 0) {
				ContactRecord c = resultContacts.get(0);
				// Result layout: raw contact id as text, display name, then the photo text, which
				// readPhoto fills only for phone-stored contacts.
				String[] ret = new String[3];
				ret[0] = String.valueOf(c.getContactId());
				ret[1] = c.getName().getDisplayName();
				ret[2] = c.getPhoto();
				return ret;
			} else {
				return null;
			}
		}
	}

	/**
	 * Find a contact by its lookup key.
	 * @param lookupKey lookup key
	 * @return contact or null
	 */
	public ContactRecord getContactByLookup(final String lookupKey) {
		Log.d("[Join-Contact-Me]", "getContactByLookUp" + lookupKey);
		Cursor cursor;
		try {
			cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
					null, "lookup=?", new String[] { lookupKey }, null);
		} catch (Exception e) {
			AppLog.error("Contact",
					"getAccountTypeInfoByContactID-Exception: " + e.toString());
			e.printStackTrace();
			cursor = null;
		}
		if (cursor == null) {
			return null;
		}
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		int rawId;
		try {
			// The aggregate row normally names the raw contact that supplies its name. When that
			// column is missing, getColumnIndexOrThrow throws and the catch below takes the first
			// raw contact of the aggregate instead.
			rawId = cursor.getInt(cursor.getColumnIndexOrThrow("name_raw_contact_id"));
		} catch (Exception e) {
			// Without a name_raw_contact_id column take the first raw contact.
			int contactId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			try {
				Cursor rawCursor = resolver.query(
						ContactsContract.RawContacts.CONTENT_URI, null,
						"contact_id=" + contactId, null, null);
				if (rawCursor == null) {
					return null;
				}
				rawCursor.moveToFirst();
				try {
					rawId = rawCursor.getInt(rawCursor.getColumnIndexOrThrow("_id"));
				} finally {
					rawCursor.close();
				}
			} catch (Exception e2) {
				AppLog.error("Contact",
						"getContactByLookUp-Exception: " + e2.toString());
				e.printStackTrace();
				// A failed fallback leaves rawId at 0, and the lookup continues with that id.
				rawId = 0;
			}
		} finally {
			cursor.close();
		}
		Cursor dataCursor;
		try {
			dataCursor = resolver.query(ContactsContract.Data.CONTENT_URI,
					null, "raw_contact_id=" + rawId, null, "raw_contact_id");
		} catch (Exception e) {
			AppLog.error("Contact",
					"getContactByLookUp-Exception: " + e.toString());
			e.printStackTrace();
			dataCursor = null;
		}
		if (dataCursor == null) {
			return null;
		}
		int realSize = dataCursor.getCount();
		if (realSize <= 0) {
			dataCursor.close();
			return null;
		}
		ArrayList<ContactRecord> resultContacts = new ArrayList<ContactRecord>();
		dataCursor.moveToFirst();
		// type 0 keeps the contact only when identifyContactLocation reports location 0, so a
		// contact stored on a SIM gives null.
		readContactIds(dataCursor, 0, -1, realSize, resultContacts);
		dataCursor.close();
		return resultContacts.size() != 0 ? resultContacts.get(0) : null;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(final int completed) {
		this.completed = completed;
	}

	/**
	 * Lists ringtones of type 1 from RingtoneManager. Each pair's key is cursor column 2 and
	 * column 0 joined by a slash; its value is column 1, the ringtone name.
	 */
	public ArrayList<ContactPair> getRingtones() {
		RingtoneManager ringMgr = new RingtoneManager(context);
		ringMgr.setType(1);
		Cursor cursor = ringMgr.getCursor();
		int crSize = cursor.getCount();
		ArrayList<ContactPair> contactPairs = new ArrayList<ContactPair>();

		cursor.moveToFirst();
		int i = 0;
		while (i < crSize) {
			ContactPair contactPair = new ContactPair();

			String ringtoneName = cursor.getString(1);
			String ringtonePath = cursor.getString(2) + "/"
					+ cursor.getString(0);

			contactPair.setKey(ringtonePath);
			contactPair.setValue(ringtoneName);
			contactPairs.add(contactPair);
			cursor.moveToNext();
			i++;
		}
		cursor.close();
		return contactPairs;

	}

	/**
	 * Adds (flag 0) or removes (flag 1) each raw contact id in contactIDList to or from group
	 * groupId in one batch; other flags queue nothing. Returns 0 on success, and 1 when the batch
	 * throws or yields no first result.
	 */
	public int modifyGroupMembers(final int flag, final JSONArray contactIDList,
			final int groupId) throws JSONException {
		int retFlag = 0;
		ContentProviderResult[] results = null;
		Log.d("[Join-Contact-Me]", "P-modifyGroupMember start");

		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		int i = 0;
		while (i < contactIDList.length()) {
			int id = contactIDList.getInt(i);

			// Each contact's account type is looked up with its own query. Local types on devices
			// with the local-groups table use that mimetype and all others use group_membership,
			// so one batch can mix both kinds.
			if (helper.hasLocalGroupTable()
					&& this.isLocalAccount(this
							.getAccountTypeByContactId(id))) {

				if (flag == 0) {
					ContentProviderOperation.Builder builder = ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI);
					builder.withValue("raw_contact_id", id);
					builder.withValue("mimetype",
							"vnd.android.cursor.item/local-groups");
					builder.withValue("data1", groupId);
					operationList.add(builder.build());
				} else if (flag == 1) {
					operationList.add(ContentProviderOperation
							.newDelete(ContactsContract.Data.CONTENT_URI)
							.withSelection(
									"mimetype = ? and data1 = ? and raw_contact_id= ?",
									new String[] {
											"vnd.android.cursor.item/local-groups",
											String.valueOf(groupId),
											String.valueOf(contactIDList
															.getInt(i)) }).build());
				}
			} else {
				if (flag == 0) {

					ContentProviderOperation.Builder builder = ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI);
					builder.withValue("raw_contact_id", id);
					builder.withValue("mimetype",
							"vnd.android.cursor.item/group_membership");
					builder.withValue("data1", groupId);

					operationList.add(builder.build());

				} else if (flag == 1) {

					operationList
							.add(ContentProviderOperation
									.newDelete(ContactsContract.Data.CONTENT_URI)
									.withSelection(
											"mimetype = ? and data1 = ? and raw_contact_id= ?",
											new String[] {
													"vnd.android.cursor.item/group_membership",
													String.valueOf(groupId),
													String.valueOf(
															contactIDList
																	.getInt(i)) })
									.build());
				}
			}
			i++;

		}
		// An empty id list gives an empty result array. Reading its first element throws, and the
		// generic catch turns that into 1.
		try {

			results = resolver.applyBatch(
					ContactsContract.AUTHORITY, operationList);
			if (null == results || null == results[0]) {
				retFlag = 1;
			}
		} catch (NullPointerException e) {
			AppLog.error("Contact",
					"P-modifyGroupMember-Exception: " + e.toString());
			e.printStackTrace();
			retFlag = 1;
		} catch (Exception e) {
			AppLog.error("Contact",
					"P-modifyGroupMember-Exception: " + e.toString());
			e.printStackTrace();
			retFlag = 1;

		}

		AppLog.debug("[Join-Contact-Me]",
				"P-modifyGroupMember finish rescode is " + retFlag);
		return retFlag;

	}

	/**
	 * Removes the SIM card entry for the raw contact, then the raw contact and its data rows. The
	 * result is the number of raw contact rows deleted, narrowed to short.
	 */
	private short deleteSimContact(final int type, final String rawid) {
		deleteSimContactInfo(type, rawid);

		int res = deleteRawContact(Integer.valueOf(rawid));

		return (short) res;
	}

	/**
	 * Builds the SIM delete selection from the stored copy of raw contact rawId. It uses the given
	 * name as tag, up to four numbers cleaned by filterPhoneChars with "" for missing ones, and
	 * the first email or "". It must run before the raw contact is deleted, because it reads that
	 * contact's data rows. Returns 0 in every case; countDel is only logged.
	 */
	private int deleteSimContactInfo(final int simId, final String rawId) {
		Long contactId = Long.parseLong(rawId);
		int countDel = 0;
		ContactRecord contact = new ContactRecord();
		readNameData(contactId, contact);
		readPhoneNumbers(contactId, contact);
		readEmails(contactId, contact);

		String tagString = contact.getName().getGivenName();
		String[] phoneStrings = { "", "", "", "" };
		int count = contact.getPhones().size();
		if (count <= 4) {
			count = contact.getPhones().size();
		} else {
			count = 4;
		}
		int i = 0;
		while (i < count) {
			phoneStrings[i] = this.filterPhoneChars(contact.getPhones().get(i).getNumber());
			i++;
		}
		String email = "";
		// Emails are read into the record a second time, which appends each address again. The
		// first address, the only one used, is the same either way.
		readEmails(contactId, contact);
		count = contact.getEmails().size();
		if (count > 0) {
			StructEmail temp = contact.getEmails().get(0);
			email = temp.getEmail();
		}
		String delWhere = "tag =" + tagString + "ANDnumber =" + phoneStrings[0]
				+ "ANDnumber2 =" + phoneStrings[1] + "ANDnumber3 ="
				+ phoneStrings[2] + "ANDnumber4 =" + phoneStrings[3]
				+ "ANDemails =" + email;

		Uri uri = Uri.parse(DeviceManager.getDevice(context).cmGetUri(simId));
		try {
			String modelString = Build.MODEL;

			// The SIM delete is skipped for account flag 105 and for two particular device models;
			// callers still remove the local record afterwards.
			if ((105 != helper.getAccountFlag())
					&& (-1 == modelString.indexOf("U930HD"))
					&& (-1 == modelString.indexOf("ZTE Grand S II"))) {
				countDel = resolver.delete(uri, delWhere, null);
			}
		} catch (Exception e) {
			AppLog.error("Contact",
					"P-delSIMContact-Exception: " + e.toString());
			e.printStackTrace();
			countDel = 0;
		}
		AppLog.error("Contact", "*****************" + countDel);
		return 0;
	}

	public int deleteAllContacts() {
		int ret = 0;
		Log.d("[Join-Contact-Me]", "P-delAllContact start");
		try {
			// On builds matching clearGroupMembership's display check, every membership row is
			// removed first; elsewhere that call does nothing.
			clearGroupMembership((ArrayList<Integer>) null);
			ArrayList<Integer> idList = helper.getRawContactIds();

			if (idList == null) {
				return ret;
			} else {
				Log.d("[Join-Contact-Me]", "P-delAllContact idList"
						+ idList.size());
			}
			// Delete in chunks of 255 ids.
			int end = 0;
			while (end * 255 < idList.size()) {
				String deleWhere;

				new ArrayList<Integer>();
				List<Integer> idListInSpec;
				// The last chunk ends at the list size: 600 ids give chunks 0 to 254, 255 to 509
				// and 510 to 599. Each chunk deletes RawContacts rows and Data rows with the same
				// _id list.
				if ((end + 1) * 255 > idList.size()) {
					idListInSpec = idList.subList(
							end * 255, idList.size());

				} else {
					idListInSpec = idList.subList(
							end * 255, (end + 1) * 255);
				}

				deleWhere = "_id" + this.buildIdInClause(idListInSpec);

				resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
						deleWhere, null);
				resolver.delete(ContactsContract.Data.CONTENT_URI,
						deleWhere, null);
				end++;

			}

		} catch (Exception e) {
			// Any exception stops the remaining chunks and returns 1; chunks already deleted stay
			// deleted. A null id list returns 0 before the change notification.
			ret = 1;
			AppLog.error("Contact", "DELETE CONTACT ERROR");
			e.printStackTrace();
		}
		this.context.getContentResolver().notifyChange(
				ContactsContract.Data.CONTENT_URI, null);
		AppLog.debug("[Join-Contact-Me]",
				"P-delAllContact finish res is " + ret);
		return ret;

	}

	/**
	 * Deletes the groups in idList along with their membership rows. Returns the provider's row
	 * count, or -1 when that first write throws.
	 */
	public int deleteGroup(final ArrayList<Integer> idList, final String accountName,
			 final String accountType) {
		Log.d("[Join-Contact-Me]", "P-deleteGroup start");

		int res = -1;
		String inclause = this.buildIdInClause(idList);
		ContentValues value = new ContentValues();
		value.clear();
		String delete = "";
		Uri uri = null;
		if (helper.hasLocalGroupTable() && this.isLocalAccount(accountType)) {
			delete = "_id" + inclause;
			uri = Uri.withAppendedPath(
					Uri.parse("content://com.android.contacts.groups"), "local-groups");
		} else {
			value.put(ContactsContract.Groups.DELETED, 1);
			value.put(ContactsContract.Groups.DIRTY, 1);

			delete = "_id" + inclause;
			uri = ContactsContract.Groups.CONTENT_URI;
		}
		try {
			Log.d("[Join-Contact-Me]", "P-deleteGroup finish res is" + res);

			String deleteToDatatableClause = "";
			// When the device has the local-groups table and accountName is empty, rows are
			// deleted outright. Otherwise the Groups rows are flagged deleted and dirty by an
			// update. Membership rows of the matching mimetype are then deleted from the Data
			// table.
			if (helper.hasLocalGroupTable()
					&& (accountName == null || (accountName.length() == 0))) {
				res = resolver.delete(uri, delete, null);
				deleteToDatatableClause = "mimetype = \"vnd.android.cursor.item/local-groups\" AND data1"
						+ inclause;
			} else {
				res = resolver.update(uri, value, delete, null);
				deleteToDatatableClause = "mimetype = \"vnd.android.cursor.item/group_membership\" AND data1"
						+ inclause;
			}
			resolver.delete(ContactsContract.Data.CONTENT_URI,
					deleteToDatatableClause, null);

		} catch (Exception e) {
			AppLog.error("Contact", "P-deleteGroup-Exception: " + e.toString());
			e.printStackTrace();
		}

		context.getContentResolver().notifyChange(
				ContactsContract.Groups.CONTENT_URI, null);
		return res;
	}

	/**
	 * Empties the local-groups table when present, then the shared Groups table. Each step's error
	 * is logged and the next step still runs. Membership rows in the Data table are not touched.
	 */
	public void deleteAllGroups() {
		Log.d("[Join-Contact-Me]", "P-deleteAllGroup start");

		if (helper.hasLocalGroupTable()) {
			try {
				Uri uri = Uri.withAppendedPath(
						Uri.parse("content://com.android.contacts.groups"), "local-groups");
				resolver.delete(uri, null, null);

			} catch (Exception e) {
				AppLog.error("Contact",
						"P-deleteAllGroup-Local-Exception: " + e.toString());
			}
		}
		try {
			resolver.delete(ContactsContract.Groups.CONTENT_URI, null, null);
		} catch (Exception e) {
			AppLog.error("Contact",
					"P-deleteAllGroup-Exception: " + e.toString());
		}
		Log.d("[Join-Contact-Me]", "P-deleteAllGroup finish");

	}

	/**
	 * For each raw contact id in contacts, drops its group_membership rows and moves it to the
	 * given account when its account differs. It then adds one membership row per id in groupId.
	 * Returns 0 when all succeed, and 1 on the first contact with no data rows or on any
	 * exception. Contacts handled before that keep their changes.
	 */
	public int modifyContactsGroupInfo(final JSONArray contacts,
			final JSONArray groupId, final String accountName, final String accountType) {
		int ret = 0;

		int j = 0;
		Cursor cr = null;
		try {
			while (j < contacts.length()) {
				String deleteWhere = "mimetype = \"vnd.android.cursor.item/group_membership\" AND raw_contact_id = "
						+ contacts.get(j);
				resolver.delete(ContactsContract.Data.CONTENT_URI,
						deleteWhere, null);

				String where = "raw_contact_id = " + contacts.get(j);
				if (cr != null) {
					cr.close();
				}
				cr = resolver.query(ContactsContract.Data.CONTENT_URI,
						null, where, null, ContactsContract.Data.RAW_CONTACT_ID);
				if (cr == null) {
					return 1;
				}

				int size = cr.getCount();
				if (size <= 0) {
					return 1;
				}

				cr.moveToFirst();
				boolean changeFlag = false;
				String oldAccountTypeString = cr.getString(cr
						.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
				Log.d("[Join-Contact-Me]",
						"P-modifyContactsGroupInfo oldAccountTypeString"
								+ oldAccountTypeString);
				// A contact in a local account changes when a non-empty account name is given. A
				// contact in any other account changes when its type differs from accountType. Old
				// types of null or "" count as local.
				if (this.isLocalAccount(oldAccountTypeString)) {
					if (0 != accountName.length()) {
						changeFlag = true;
					}
				} else {
					if (!(oldAccountTypeString.equals(accountType))) {
						changeFlag = true;
					}
				}
				where = "_id = " + contacts.get(j);
				if (changeFlag) {
					ContentValues value = new ContentValues();
					// Without an account name, the contact goes to the default account on SDK 15
					// and later, except on one model, where both columns are set to null.
					if ((accountName != null) && (accountName.length() > 0)) {
						value.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
						value.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
					} else {
						if (Build.VERSION.SDK_INT >= 15
								&& (-1 == android.os.Build.MODEL.indexOf("ZTE U788+"))) {
							value.put(ContactsContract.RawContacts.ACCOUNT_NAME, getDefaultAccountName());
							value.put(ContactsContract.RawContacts.ACCOUNT_TYPE, getDefaultAccountType());
						} else {
							value.put(ContactsContract.RawContacts.ACCOUNT_NAME, (String) null);
							value.put(ContactsContract.RawContacts.ACCOUNT_TYPE, (String) null);
						}
					}

					resolver.update(ContactsContract.RawContacts.CONTENT_URI,
							value, where, null);
				}

				int i = 0;
				while (i < groupId.length()) {
					Log.d("[Join-Contact-Me]",
								"P-modifyContactsGroupInfo groupIDs"
										+ groupId.get(i));
					// These rows always use the shared group_membership mimetype, even for local
					// accounts, unlike addGroupMemberships.
					ContentValues groupValue = new ContentValues();
					groupValue.put("raw_contact_id",
							String.valueOf(contacts.get(j)));
					groupValue.put("mimetype", "vnd.android.cursor.item/group_membership");
					groupValue.put("data1",
							String.valueOf(groupId.get(i)));
					resolver.insert(ContactsContract.Data.CONTENT_URI, groupValue);
					i++;
				}
				j++;
			}
			context.getContentResolver().notifyChange(
					ContactsContract.RawContacts.CONTENT_URI, null);
		} catch (RuntimeException e1) {
			AppLog.error("Contact", "P-modifyContactsGroupInfo-Exception: "
					+ e1.toString());
			e1.printStackTrace();
			return 1;
		} catch (Exception ex) {
			AppLog.error("Contact", "P-modifyContactsGroupInfo-Exception: "
					+ ex.toString());
			ex.printStackTrace();
			return 1;
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return ret;
	}

	/**
	 * Returns every Data row of rawContact with exactly this mimetype, or null; the caller closes
	 * it. The cursor starts before the first row, so moveToNext loops visit all rows.
	 */
	private Cursor queryDataByMimeType(final long rawContact,
			final String mimeTypes) {
		Cursor dataCursor = null;
		String where = ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContact
				+ " AND " + ContactsContract.Data.MIMETYPE + "==" + "'"
				+ mimeTypes + "'";
		dataCursor = this.resolver.query(
				ContactsContract.Data.CONTENT_URI, null, where, null,
				null);
		return dataCursor;
	}

	/**
	 * Maps the structured-name columns into StructName: data1 display name, data2 given, data3
	 * family, data4 prefix, data5 middle, data6 suffix, and data7 to data9 phonetic given, middle
	 * and family. addNames writes the same columns except data1.
	 */
	private void readNameFields(final Cursor cr, final ContactRecord c) {
		String prefix = cr.getString(cr.getColumnIndexOrThrow("data4"));
		String first = cr.getString(cr.getColumnIndexOrThrow("data2"));
		String middle = cr.getString(cr.getColumnIndexOrThrow("data5"));
		String last = cr.getString(cr.getColumnIndexOrThrow("data3"));
		String suffix = cr.getString(cr.getColumnIndexOrThrow("data6"));
		String phoneticGiven = cr.getString(cr.getColumnIndexOrThrow("data7"));
		String phoneticMiddle = cr.getString(cr.getColumnIndexOrThrow("data8"));
		String phoneticFamily = cr.getString(cr.getColumnIndexOrThrow("data9"));
		String displayName = cr.getString(cr.getColumnIndexOrThrow("data1"));

		c.getName().init(prefix, first, middle, last, suffix, phoneticGiven,
				phoneticMiddle, phoneticFamily, displayName);
	}

	/**
	 * Type 0 is the custom type and the only one whose data3 label is kept; other types get an
	 * empty label.
	 */
	private void readPhoneRecord(final Cursor cr, final ContactRecord c) {
		String number = cr.getString(cr.getColumnIndexOrThrow("data1"));
		int type = cr.getInt(cr.getColumnIndexOrThrow("data2"));
		String label = "";
		if (type == 0) {
			label = cr.getString(cr
					.getColumnIndexOrThrow("data3"));
		}
		c.addPhone(new StructPhone(number, label, type));
	}

	/**
	 * Company is data1 and job title is data4. As with phones, only type 0 keeps its data3 label.
	 */
	private void readOrganization(final Cursor cr, final ContactRecord c) {
		String orgName = cr.getString(cr.getColumnIndexOrThrow("data1"));
		String title = cr.getString(cr
						.getColumnIndexOrThrow("data4"));
		int type = cr.getInt(cr.getColumnIndexOrThrow("data2"));
		String label = "";
		if (type == 0) {
			label = cr.getString(cr.getColumnIndexOrThrow("data3"));
		}
		c.addOrganization(new StructOrg(orgName, title, label, type));
	}

	/**
	 * Uses the same type and label rule as readPhoneRecord.
	 */
	private void readEmail(final Cursor cr, final ContactRecord c) {
		String address = cr.getString(cr
				.getColumnIndexOrThrow("data1"));
		int type = cr.getInt(cr.getColumnIndexOrThrow("data2"));
		String label = "";
		if (type == 0) {
			label = cr.getString(cr.getColumnIndexOrThrow("data3"));
		}
		c.addEmail(new StructEmail(address, label, type));
	}

	/**
	 * Keeps the first ten characters, so a value of the form YYYY-MM-DDT00:00:00.000Z written by
	 * addEvents comes back as YYYY-MM-DD. Every contact_event row comes here whatever its event
	 * type, so with several events the last row read wins.
	 */
	private void readBirthday(final Cursor cr, final ContactRecord c) {
		String birthday = cr.getString(cr
				.getColumnIndexOrThrow("data1"));
		Log.d("[Join-Contact-Me]", "P-getContact #####birthday : "
				+ birthday);
		if (birthday.length() > 10) {
			c.setBirthday(birthday.substring(0, 10));
		} else {
			c.setBirthday(birthday);
		}
	}

	/**
	 * Runs only when the row's photo_id is above 0. The blob is decoded, re-encoded as JPEG at
	 * quality 50 and then as Base64 with default flags. A blob that does not decode gives an empty
	 * photo string, and any exception leaves the photo unset.
	 */
	private void readPhoto(final Cursor cr, final ContactRecord c) {
		if (cr.getLong(cr
				.getColumnIndex("photo_id")) > 0L) {
			try {
				String photo = "";
				byte[] imgData = cr.getBlob(cr
						.getColumnIndex("data15"));
				Bitmap bitPhoto = BitmapFactory.decodeByteArray(imgData, 0,
						imgData.length);

				if (bitPhoto != null) {
					ByteArrayOutputStream output;
					output = new ByteArrayOutputStream();
					bitPhoto.compress(Bitmap.CompressFormat.JPEG, 50, output);
					photo = Base64.encodeToString(output.toByteArray(),
							Base64.DEFAULT);
				}
				c.setPhoto(photo);
			} catch (Exception e) {
				Log.e("[Join-Contact-Me]", "***getPhoto exception");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends every email row to the record. Calling it twice on one record appends each address
	 * twice.
	 */
	private void readEmails(final Long rawContactId, final ContactRecord c) {
		Cursor dataCursor = this.queryDataByMimeType(rawContactId, "vnd.android.cursor.item/email_v2");
		if (dataCursor != null) {
			while (dataCursor.moveToNext()) {
				readEmail(dataCursor, c);
			}
			dataCursor.close();
		}
	}

	private void readWebsite(final Cursor cr, final ContactRecord c) {
		String website = cr.getString(cr
				.getColumnIndexOrThrow("data1"));
		c.addWebsite(website);
	}

	private void readNickname(final Cursor cr, final ContactRecord c) {
		String nickname = cr.getString(cr
				.getColumnIndexOrThrow("data1"));
		c.addNickname(nickname);
	}

	private void readNote(final Cursor cr, final ContactRecord c) {
		String note = cr.getString(cr.getColumnIndexOrThrow("data1"));
		c.addNote(note);
	}

	/**
	 * data5 holds the protocol, and -1 is the custom one. Its name comes from data6, or from data3
	 * when data6 is null; addIms writes custom protocols the same way.
	 */
	private void readIm(final Cursor cr, final ContactRecord c) {
		String data = cr.getString(cr.getColumnIndexOrThrow("data1"));
		String label = "";
		int type = cr.getInt(cr.getColumnIndexOrThrow("data5"));
		if (-1 == type) {
			label = cr.getString(cr.getColumnIndexOrThrow("data6"));

			if (label == null) {
				label = cr.getString(cr.getColumnIndexOrThrow("data3"));
			}
		}
		c.addIm(new StructIM(data, label, type));
	}

	/**
	 * data1 of a membership row is the group id. It joins the record's group id list, which
	 * addGroupMemberships writes back.
	 */
	private void readSimIndex(final Cursor cr, final ContactRecord c) {
		c.addGroupId(Integer.valueOf(cr.getInt(cr.getColumnIndex("data1"))));
	}

	private void readPhoneNumbers(final Long rawContactId, final ContactRecord c) {
		Cursor dataCursor = this.queryDataByMimeType(rawContactId, "vnd.android.cursor.item/phone_v2");
		if (dataCursor != null) {
			while (dataCursor.moveToNext()) {
				readPhoneRecord(dataCursor, c);
			}
			dataCursor.close();
		}
	}

	/**
	 * Only the first name row is read.
	 */
	private void readNameData(final Long rawContactId, final ContactRecord c) {
		Cursor nameCursor = this.queryDataByMimeType(rawContactId, "vnd.android.cursor.item/name");
		if (nameCursor != null) {
			int anchorCount = nameCursor.getCount();
			if (anchorCount > 0) {
				nameCursor.moveToFirst();
				readNameFields(nameCursor, c);
			}

			nameCursor.close();
		}
	}

	/**
	 * Column mapping: data2 type, data3 label (type 0 only), data4 street, data5 PO box, data6
	 * neighborhood, data7 city, data8 state, data9 zip code, data10 country. addPostalAddresses
	 * writes the same columns.
	 */
	private void readPostalAddress(final Cursor cr, final ContactRecord c) {
		PostalAddress a = new PostalAddress();
		a.setType(cr.getInt(cr.getColumnIndexOrThrow("data2")));
		a.setCountry(cr.getString(cr.getColumnIndexOrThrow("data10")));
		a.setState(cr.getString(cr.getColumnIndexOrThrow("data8")));
		a.setCity(cr.getString(cr.getColumnIndexOrThrow("data7")));
		a.setStreet(cr.getString(cr.getColumnIndexOrThrow("data4")));
		a.setPoBox(cr.getString(cr.getColumnIndexOrThrow("data5")));
		a.setZipCode(cr.getString(cr.getColumnIndexOrThrow("data9")));
		a.setNeighborhood(cr.getString(cr.getColumnIndexOrThrow("data6")));

		if (a.getType() == 0) {
			a.setLabel(cr.getString(cr
					.getColumnIndexOrThrow("data3")));
		}
		c.addPostalAddress(a);
	}

	/**
	 * Builds the values the SIM provider receives. Old fields go under tag, number, number2 and
	 * emails; new fields go under newTag, newNumber, newNumber2 and newEmails. For an add,
	 * addSimContact passes the contact as oldcr and an empty record as newcr, so the contact's
	 * data sits in the old keys and the new keys are empty.
	 */
	private ContentValues buildSimContentValues(final ContactRecord oldcr,
			final ContactRecord newcr, final Boolean modify) {
		Log.d("[Join-Contact-Me]", "P-SetSimContentValue start");
		StructName oldName = oldcr.getName();
		ArrayList<StructPhone> oldPhoneNumber = oldcr.getPhones();
		ArrayList<StructEmail> oldEmails = oldcr.getEmails();
		StructName name = newcr.getName();
		ArrayList<StructPhone> phoneNumber = newcr.getPhones();
		ArrayList<StructEmail> emails = newcr.getEmails();
		ContentValues values = new ContentValues();

		values.clear();
		// A tag is the family, middle and given names joined with no separator.
		String tag = oldName.getFamilyName() + oldName.getMiddleName() + oldName.getGivenName();
		String newTag = name.getFamilyName() + name.getMiddleName() + name.getGivenName();
		values.put("tag", tag);
		values.put("newTag", newTag);

		int oldSize = oldPhoneNumber.size();
		int newSize = phoneNumber.size();
		String oldStr = "";
		String newStr = "";
		int i = 0;
		// Only the first two numbers are sent. Old numbers ["12-34"] and new ["56", "7 8"] give
		// number "12-34", newNumber "56", number2 "" and newNumber2 "78".
		while (i < 2) {
			if (i < oldSize) {
				oldStr = filterPhoneChars(oldPhoneNumber.get(i).getNumber());
			}

			if (i < newSize) {
				newStr = filterPhoneChars(phoneNumber.get(i).getNumber());
			}

			if (0 == i) {
				values.put("number", oldStr);
				values.put("newNumber", newStr);
			} else {
				values.put("number" + String.valueOf(i + 1), oldStr);
				values.put("newNumber" + String.valueOf(i + 1), newStr);
			}
			oldStr = "";
			newStr = "";
			i++;
		}

		// emails
		if ((oldEmails.size() > 0)
				&& (1 == simHelper.getSimType(oldcr.getStorageLocation()))) {
			values.put("emails", oldEmails.get(0).getEmail());
		} else if (1 == simHelper.getSimType(oldcr.getStorageLocation())) {
			if (!modify) {
				values.put("emails", "");
			}

			Log.d("[Join-Contact-Me]", "P-SetSimContentValue Put emails null OK");
		}

		// On a modify to a type-1 SIM, newEmails carries the first new address, or "" when there
		// is none.
		if (modify) {
			if ((!emails.isEmpty()) && (emails.size() > 0)
					&& (1 == simHelper.getSimType(oldcr.getStorageLocation()))) {
				values.put("newEmails", emails.get(0).getEmail());
			} else if (1 == simHelper.getSimType(oldcr.getStorageLocation())) {
				values.put("newEmails", "");
			}
		}

		Log.d("[Join-Contact-Me]", "P-SetSimContentValue finish");
		return values;

	}

	/**
	 * Rewrites a phone-stored contact in place. It drops group rows where clearGroupMembership
	 * applies, deletes all data rows, resets account and starred on the raw contact, then inserts
	 * every detail again with addContactDetails. For any other location, only the data rows are
	 * deleted. Returns the record's id even when a step fails.
	 */
	private long updatePhoneContact(final ContactRecord c) {
		Log.d("[Join-Contact-Me]", "P-updatePhoneContact start ");
		ContentValues value = null;
		value = new ContentValues();
		long contactId = 0;
		try {
			ArrayList<Integer> idList = new ArrayList<Integer>();
			if (c.getStorageLocation() == 0) {
				contactId = c.getContactId();
				idList.add((int) contactId);
				clearGroupMembership(idList);
				resolver.delete(ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data.RAW_CONTACT_ID + " = "
								+ contactId, null);
				value.clear();
				// A non-empty account is written without checking that it exists, unlike
				// addPhoneContact. Without one, the default account is used on SDK 15 and later,
				// except on one model, where both columns become null.
				if ((c.getAccount() != null) && (c.getAccount().length() > 0)) {
					value.put(ContactsContract.RawContacts.ACCOUNT_NAME,
							c.getAccount());
					value.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
							c.getAccountType());
				} else {
					Log.d("[Join-Contact-Me]",
							"P-addPhoneContact **** " + Build.MODEL);
					if (Build.VERSION.SDK_INT >= 15
							&& (-1 == android.os.Build.MODEL
									.indexOf("ZTE U788+"))) {
						value.put(ContactsContract.RawContacts.ACCOUNT_NAME,
								getDefaultAccountName());
						value.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
								getDefaultAccountType());
					} else {
						value.put(ContactsContract.RawContacts.ACCOUNT_NAME,
								(String) null);
						value.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
								(String) null);
					}
				}
				value.put(ContactsContract.RawContacts.STARRED,
						c.getStarred());

				resolver.update(ContactsContract.RawContacts.CONTENT_URI,
						value, "_id = " + contactId, null);

				addContactDetails(contactId, c);
				this.context.getContentResolver().notifyChange(
						ContactsContract.RawContacts.CONTENT_URI, null);
			} else {
				contactId = c.getContactId();
				resolver.delete(ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data.RAW_CONTACT_ID + " = "
								+ contactId, null);
				this.context.getContentResolver().notifyChange(
						ContactsContract.Data.CONTENT_URI, null);
			}
		} catch (Exception e) {
			AppLog.error("Contact", "P-updatePhoneContact-Exception: "
					+ e.toString());
			e.printStackTrace();
		}
		Log.d("[Join-Contact-Me]", "P-updatePhoneContact finish");

		return contactId;
	}

	/**
	 * Reads the stored name, numbers and emails of the raw contact as the old record, and sends
	 * old and new values to the SIM provider. It then rebuilds the local data rows from the new
	 * record. Returns the raw id.
	 */
	private long updateSimContact(final int simId, final ContactRecord newcontact) {
		Log.d("[Join-Contact-Me]", "P-updateSIMContact simID " + simId);
		ContactRecord oldcontact = new ContactRecord();
		long rawId = 0;
		rawId = newcontact.getContactId();
		readNameData(rawId, oldcontact);
		readPhoneNumbers(rawId, oldcontact);
		readEmails(rawId, oldcontact);

		ContentValues simValue = null;
		ContentValues value = null;
		simValue = new ContentValues();
		simValue.clear();

		simValue = buildSimContentValues(oldcontact, newcontact, true);
		Uri uri = Uri.parse(DeviceManager.getDevice(context).cmGetUri(
				simId));
		try {
			// Local data rows are deleted before the SIM update. The update passes no selection,
			// so the old and new values inside simValue are all the SIM provider receives.
			resolver.delete(ContactsContract.Data.CONTENT_URI,
					ContactsContract.Data.RAW_CONTACT_ID + " = " + rawId, null);

			resolver.update(uri, simValue, null, null);

		} catch (Exception e) {
			AppLog.error("Contact", "P-updateSIMContact-Exception: "
					+ e.toString());
			e.printStackTrace();
		}

		value = new ContentValues();
		value.clear();
		value.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		String mimeType = "vnd.android.cursor.item/name";
		value.put(ContactsContract.Data.MIMETYPE, mimeType);

		// The local name row joins the family and given names in data2, leaving out the middle
		// name that the SIM tag includes.
		value.put("data2",
				new StringBuilder().append(newcontact.getName().getFamilyName()).append(newcontact
								.getName().getGivenName()).toString());

		try {
			resolver.insert(ContactsContract.Data.CONTENT_URI, value);
		} catch (Exception e) {
			AppLog.error("Contact", "P-updateSIMContact-insert-Exception: "
					+ e.toString());
			e.printStackTrace();
		}

		// A type-1 SIM keeps all numbers locally; any other type keeps only the first. A type-0
		// SIM with 3 numbers writes one row; with no numbers, none.
		int phoneSize = 1;
		if (1 == simHelper.getSimType(simId)) {
			phoneSize = newcontact.getPhones().size();
		}
		if (phoneSize > newcontact.getPhones().size()) {
			phoneSize = newcontact.getPhones().size();
		}

		int i = 0;
		while (i < phoneSize) {
			StructPhone phone = newcontact.getPhones().get(i);
			String phoneNum = this.filterPhoneChars(phone.getNumber());
			value.clear();
			value.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			mimeType = "vnd.android.cursor.item/phone_v2";
			value.put(ContactsContract.Data.MIMETYPE, mimeType);

			value.put(ContactsContract.CommonDataKinds.Phone.TYPE,
					phone.getType());
			value.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
					phoneNum);

			try {
				resolver.insert(ContactsContract.Data.CONTENT_URI, value);
			} catch (Exception e) {
				AppLog.error("Contact",
						"P-updateSIMContact-insert-Exception: "
								+ e.toString());
				e.printStackTrace();
			}

			i++;
		}

		// Only a type-1 SIM stores an email; the first address is saved with type 3.
		if ((newcontact.getEmails().size() > 0)
				&& (1 == simHelper.getSimType(simId))) {
			StructEmail email = newcontact.getEmails().get(0);
			value.clear();
			value.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			mimeType = "vnd.android.cursor.item/email_v2";
			value.put(ContactsContract.Data.MIMETYPE, mimeType);

			value.put("data2", 3);
			value.put("data1", email.getEmail());

			try {
				resolver.insert(ContactsContract.Data.CONTENT_URI, value);
			} catch (Exception e) {
				AppLog.error("Contact",
						"P-updateSIMContact-insert-Exception: "
								+ e.toString());
				e.printStackTrace();
			}
		}

		String content = "";
		value.clear();
		value.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		mimeType = "vnd.android.cursor.item/photo";
		value.put(ContactsContract.Data.MIMETYPE, mimeType);

		// A photo row is always inserted, holding the helper's SIM photo text or "".
		content = this.helper.getSimPhoto(simId);
		if (content == null) {
			content = "";
		}
		value.put("data15", content);

		try {
			resolver.insert(ContactsContract.Data.CONTENT_URI, value);
		} catch (Exception e) {
			AppLog.error("Contact", "P-updateSIMContact-insert-Exception: "
					+ e.toString());
			e.printStackTrace();
		}

		this.context.getContentResolver().notifyChange(
				ContactsContract.Data.CONTENT_URI, null);
		AppLog.debug("[Join-Contact-Me]",
				"P-updateSIMContact finish id is" + rawId);
		return rawId;

	}

	/**
	 * Writes the custom ringtone on the Contacts row whose _id equals the record's contact id;
	 * failures are only logged.
	 */
	private void updateRingtone(final ContactRecord contact) {
		ContentValues value = new ContentValues();
		value.clear();
		value.put(ContactsContract.Contacts.CUSTOM_RINGTONE, contact.getRing());
		try {
			resolver.update(ContactsContract.Contacts.CONTENT_URI, value,
					ContactsContract.Contacts._ID + " = " + contact.getContactId(), null);
		} catch (Exception e) {
			AppLog.error("Contact", "P-setRingtone-Exception: " + e.toString());
		}
	}

	/**
	 * Writes the starred flag on the raw contact row; failures are only logged.
	 */
	private void updateStarred(final ContactRecord contact) {
		ContentValues value = new ContentValues();
		value.clear();
		value.put(ContactsContract.RawContacts.STARRED, contact.getStarred());

		try {
			resolver.update(ContactsContract.RawContacts.CONTENT_URI,
					value, ContactsContract.RawContacts._ID
									+ " = " + contact.getContactId(), null);
		} catch (Exception e) {
			AppLog.error("Contact", "P-addStarred-Exception: " + e.toString());
		}
	}

	/**
	 * Linear search; returns -1 when the id is absent.
	 */
	private int indexOfId(final int phoneArray, final ArrayList<Integer> idList) {
		int i = 0;
		while (i < idList.size()) {
			if (phoneArray == idList.get(i).intValue()) {

				return i;
			}
			i++;
		}
		return -1;

	}

	/**
	 * Runs only on builds whose display string contains IML74K; elsewhere it deletes nothing and
	 * returns 0. A null list removes every group_membership row; otherwise only the rows of the
	 * listed raw contacts go. Returns the deleted row count, or 0 on error.
	 */
	private int clearGroupMembership(final ArrayList<Integer> raw) {
		int rescode = 0;
		if (-1 != Build.DISPLAY.indexOf("IML74K")) {
			Log.d("[Join-Contact-Me]",
					"P-clearGroupInfoForU788+ start");
			String where = null;
			if (raw == null) {
				where = "mimetype = \"vnd.android.cursor.item/group_membership\" ";
			} else {
				where = "mimetype = \"vnd.android.cursor.item/group_membership\" AND raw_contact_id"
						+ this.buildIdInClause(raw);
			}
			try {
				rescode = resolver.delete(ContactsContract.Data.CONTENT_URI,
						where, null);
			} catch (NullPointerException e) {
				AppLog.error("Contact",
					"P-clearGroupInfoForU788-Exception: " + e.toString());
				rescode = 0;
			} catch (Exception e) {
				AppLog.error("Contact",
					"P-clearGroupInfoForU788-Exception: " + e.toString());
				rescode = 0;
			}
			Log.d("[Join-Contact-Me]",
					"P-clearGroupInfoForU788 finish rescode is " + rescode);
		}
		return rescode;
	}

	/**
	 * Walks up to realSize rows from the cursor's current position, collecting into readedIds the
	 * raw contact ids for one page, then loads their details into resultContacts. count -1 means
	 * no page limit. On return, the cursor sits on the first row of the contact that did not fit,
	 * or after the last row.
	 */
	private void readContactIds(final Cursor cr, final int type, final int count,
			final int realSize, final ArrayList<ContactRecord> resultContacts) {

		int numCount = 0;
		// A new list is made instead of clearing the old one, because the old one may be stored in
		// readedIdMap for the previous page.
		readedIds = new ArrayList<Integer>();
		this.readedIds.clear();
		int tmpId = 0;
		for (int j = 0; j < realSize; j++) {

			int rawId = cr.getInt(cr.getColumnIndex("raw_contact_id"));
			int realLocation = type;

			// index is the id's place in this page's list, so a contact whose rows are not
			// adjacent is recognised when it shows up again.
			int index = indexOfId(rawId, this.readedIds);
			// Stop once the page is full and a new contact starts.
			if ((count == numCount) && (rawId != tmpId)
					&& (-1 == index)) {
				break;
			}

			// Each new id counts toward the page, including ids the location filter rejects; ids
			// already on this page or an earlier one are uncounted again. With count 2 and rows of
			// ids 4, 4, 7, 9, the page takes 4 and 7 and stops on the row of 9.
			if (rawId != tmpId) {
				numCount++;
				int location = helper.identifyContactLocation(
						rawId, cr);
				Boolean hasReaded = hasReadedId(rawId);
				if ((-1 == index) && (!hasReaded)) {
					// Filter -1 takes any contact whose location is known, meaning not -1. Any
					// other filter takes only that exact location.
					if (-1 == realLocation) {
						if (-1 != location) {

							this.readedIds.add(rawId);
						}
					} else if (location == realLocation) {
						this.readedIds.add(rawId);
					}
				} else {
					numCount = numCount - 1;
				}
			}

			tmpId = rawId;

			cr.moveToNext();
		}
		Log.d("[Join-Contact-Me]", "P-getContact idList : " + this.readedIds.size());

		loadContactDetails(this.readedIds, resultContacts);
	}

	/**
	 * Loads the Data rows of every id in idList with one query sorted by raw contact id, turning
	 * each run of rows into a ContactRecord. Results therefore come out in id order, not sort key
	 * order. The first row of each id sets the record's header fields, and every row then adds one
	 * field by mimetype.
	 */
	private void loadContactDetails(final ArrayList<Integer> idList,
			final ArrayList<ContactRecord> resultContacts) {

		String tempWhere = ContactsContract.Data.RAW_CONTACT_ID
				+ this.buildIdInClause(idList);
		Cursor individualCr = null;
		try {

			individualCr = resolver.query(
					ContactsContract.Data.CONTENT_URI, null, tempWhere,
					null, ContactsContract.Data.RAW_CONTACT_ID);

			if (individualCr != null) {
				int crSize = individualCr.getCount();
				if (crSize > 0) {
					individualCr.moveToFirst();

					int tmpId = 0;
					ContactRecord contact = null;

					int indexOfCr = 0;
					while (indexOfCr < crSize) {

						int rawId = individualCr
								.getInt(individualCr
										.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
						if (rawId != tmpId) {
							String account = individualCr
									.getString(individualCr
											.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME));

							String accountType = individualCr
									.getString(individualCr
											.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));

							// Local account types are reported as an empty account name and type.
							if (accountType != null
									&& isLocalAccount(accountType)) {
								account = "";
								accountType = "";
							}
							String sortKey = individualCr
									.getString(individualCr
											.getColumnIndexOrThrow(ContactsContract.Data.SORT_KEY_PRIMARY));
							contact = new ContactRecord();
							contact.setSortKey(sortKey);

							// A contact whose location is -1 still gets a record, so its rows are
							// consumed, but that record is not added to the results.
							int location = helper.identifyContactLocation(rawId,
									individualCr);
							contact.setStorageLocation(location);
							// The SIM type override is refreshed from the helper for every
							// contact, right after identifyContactLocation has run for it.
							simHelper
									.setSimTypeOverride(helper.getSimIndex());

							int starred = individualCr
									.getInt(individualCr
											.getColumnIndex(ContactsContract.Contacts.STARRED));

							int times = individualCr
									.getInt(individualCr
											.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED));

							String ring = individualCr
									.getString(individualCr
											.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));

							// Ringtones under settings/system/ are not copied into the record.
							if (ring != null && !ring.contains("settings/system/")) {
								contact.setRing(ring);
								AppLog.error("Contact", ring);
							}
							contact.setContactId(rawId);
							contact.setStarred(starred);
							contact.setTimes(times);
							if (account != null) {
									contact.setAccount(account);
							}
							if (accountType != null) {
								contact.setAccountType(accountType);
							}

							if ((contact != null) && (-1 != location)) {
									resultContacts.add(contact);
							}

							tmpId = rawId;
						}

						if (contact != null) {
							String mimeType = individualCr
									.getString(individualCr
											.getColumnIndex("mimetype"));

							// Dispatches by mimetype; unlisted mimetypes are skipped, and photos
							// are read only for phone-stored contacts.
							if ("vnd.android.cursor.item/name"
									.equals(mimeType)) {
								readNameFields(individualCr, contact);
							} else if ("vnd.android.cursor.item/phone_v2"
									.equals(mimeType)) {
								readPhoneRecord(individualCr, contact);
							} else if ("vnd.android.cursor.item/organization"
									.equals(mimeType)) {
								readOrganization(individualCr, contact);
							} else if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
								readEmail(individualCr, contact);
							} else if ("vnd.android.cursor.item/postal-address_v2"
									.equals(mimeType)) {
								readPostalAddress(individualCr, contact);
							} else if ("vnd.android.cursor.item/website".equals(mimeType)) {
								readWebsite(individualCr, contact);
							} else if ("vnd.android.cursor.item/group_membership"
									.equals(mimeType)
									|| "vnd.android.cursor.item/local-groups"
									.equals(mimeType)) {
								readSimIndex(individualCr, contact);
							} else if ("vnd.android.cursor.item/note".equals(mimeType)) {
								readNote(individualCr, contact);
							} else if ("vnd.android.cursor.item/nickname"
									.equals(mimeType)) {
								readNickname(individualCr, contact);
							} else if ("vnd.android.cursor.item/contact_event"
									.equals(mimeType)) {
								readBirthday(individualCr, contact);
							} else if ("vnd.android.cursor.item/im".equals(mimeType)) {
								readIm(individualCr, contact);
							} else if ("vnd.android.cursor.item/photo".equals(mimeType)
									&& contact.getStorageLocation() == 0) {
								readPhoto(individualCr, contact);
							}
						}
						individualCr.moveToNext();
						indexOfCr++;
					}
				}
			} else {
				return;
			}
		} catch (Exception e1) {
			AppLog.error("Contact",
					"P-getContactDetail-Exception: " + e1.toString());
			e1.printStackTrace();

		} finally {
			if (individualCr != null) {
				individualCr.close();
				individualCr = null;
			}
		}
	}

	/**
	 * Creates a raw contact and returns its id, or 0 when the insert fails. For phone storage, the
	 * account is used only if it exists on the device. Otherwise the default account is used on
	 * SDK 15 and later, except on one model, where no account columns are sent. addContactDetails
	 * then writes every field. For other locations, only a bare raw contact with starred 0 is
	 * created.
	 */
	private long addPhoneContact(final ContactRecord c) {
		Log.d("[Join-Contact-Me]", "P-addPhoneContact start ");
		long rawId = 0;

		ContentValues value = null;
		value = new ContentValues();
		value.clear();
		Uri addUri = null;
		if (c.getStorageLocation() == 0) {
			value.put(ContactsContract.RawContacts.STARRED, c.getStarred());

			if ((c.getAccount() != null) && (c.getAccount().length() > 0)
					&& (accountExists(c.getAccount(), c.getAccountType()))) {
				value.put(ContactsContract.RawContacts.ACCOUNT_NAME, c.getAccount());
				value.put(ContactsContract.RawContacts.ACCOUNT_TYPE, c.getAccountType());
			} else {
				Log.d("[Join-Contact-Me]",
						"P-addPhoneContact **** " + Build.MODEL);
				if (Build.VERSION.SDK_INT >= 15
						&& (-1 == android.os.Build.MODEL
								.indexOf("ZTE U788+"))) {
					value.put(ContactsContract.RawContacts.ACCOUNT_NAME,
							getDefaultAccountName());
					value.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
							getDefaultAccountType());
				}

			}
			// Aggregation mode 3 is set on every phone raw contact created here; insertSimContact
			// sets the same value on SIM copies.
			value.put(ContactsContract.RawContacts.AGGREGATION_MODE, 3);

			try {
				addUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, value);
				rawId = ContentUris.parseId(addUri);
				// Details are written after the raw contact exists, because each data row refers
				// to its id. A failed detail batch is only logged, leaving the raw contact without
				// data rows.
				addContactDetails(rawId, c);
			} catch (RuntimeException e) {
				AppLog.error("Contact", "P-addPhoneContact-exception: "
					+ e.toString());
				e.printStackTrace();
			}
		} else {
			value.put(ContactsContract.RawContacts.STARRED, 0);
			try {
				addUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, value);
				rawId = ContentUris.parseId(addUri);
			} catch (Exception e) {
				AppLog.error("Contact", "P-addPhoneContact-exception: "
					+ e.toString());
				e.printStackTrace();
			}

		}
		AppLog.debug("[Join-Contact-Me]", "P-addPhoneContact finish id is "
					+ rawId);
		if (addUri != null) {
			context.getContentResolver().notifyChange(
					addUri, null);
		}

		return rawId;

	}

	/**
	 * True when any earlier page stored in readedIdMap already holds the id; each call scans every
	 * page list.
	 */
	private Boolean hasReadedId(final int contactId) {
		Boolean ret = false;

		Iterator<Integer> iterator = this.readedIdMap.keySet().iterator();
		while (iterator.hasNext()) {
			ArrayList<Integer> idList = readedIdMap.get(iterator
					.next());
			if (idList.contains(contactId)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * True only for an exact, case-sensitive match of both name and type among getAccounts2, which
	 * leaves out email accounts.
	 */
	private Boolean accountExists(final String account, final String accountType) {
		Boolean ret = false;
		int i = 0;
		ArrayList<Account> accounts = getAccounts2();
		while (i < accounts.size()) {
			if (0 == accounts.get(i).name.compareTo(account)) {
				if (0 == accounts.get(i).type.compareTo(accountType)) {
					ret = true;
					break;
				}

			}
			i++;
		}
		return ret;
	}

	/**
	 * Builds one SIMDetailInfo per SIM slot, numbered from 1, so list index i holds SIM i + 1.
	 */
	ArrayList<SIMDetailInfo> getSimDetails() {

		Log.d("[Join-Contact-Me]",
				"P-getSIMDetail start");

		ArrayList<SIMDetailInfo> arrayOfDetail = new ArrayList<SIMDetailInfo>();

		int simCount = simHelper.getSimCount();

		int i = 1;
		while (i <= simCount) {
			SIMDetailInfo contactCounters = new SIMDetailInfo();
			contactCounters.init();
			contactCounters.setContactItemTotal(0);
			contactCounters.setSIMType(simHelper.getSimType(i));
			contactCounters.setSIMStatus(simHelper.getSimStatus(i));
			contactCounters.setSIMId(i);
			// Absent or not ready SIM cards are reported without details.
			if ((-1 == contactCounters.getSIMStatus())
					|| (1 == contactCounters.getSIMStatus())) {
				Log.d("[Join-Contact-Me]",
						"P-getSIMDetail finish--absent+not ready");
				arrayOfDetail.add(contactCounters);

				i++;
				continue;
			}
			int simCapacity = simHelper.getSimCapacity(i);
			// A reported capacity of 0 is replaced by 250.
			if (0 == simCapacity) {
				Log.d("[Join-Contact-Me]", "P-getSIMDetail 250 simCapacity: " + simCapacity);
				contactCounters.setContactItemTotal(250);
			} else {
				contactCounters.setContactItemTotal(simCapacity);
			}

			if (-1 == simHelper.getSimUsedSize(i)) {
				contactCounters.setContactItemUsed(-1);
			} else {
				contactCounters.setContactItemUsed(simHelper.getSimUsedSize(i));
			}
			contactCounters.setContactItemNameLen(simHelper.getMaxNameLength());
			contactCounters.setContactItemPhoneNumberLen(simHelper
					.getMaxNumberLength());
			contactCounters.setContactItemEmailLen(simHelper.getMaxEmailLength());

			// Entry size by SIM type: type 1 holds 2 numbers and 1 email per entry, while types 0,
			// 2 and any other hold 1 number and no email. moveContacts splits contacts by these
			// figures.
			if ((0 == simHelper.getSimType(i))
					|| (2 == simHelper.getSimType(i))) {
				contactCounters.setContactItemPhoneNumberCount(1);
				contactCounters.setContactItemEmailCount(0);
			} else if (1 == simHelper.getSimType(i)) {
				contactCounters.setContactItemPhoneNumberCount(2);
				contactCounters.setContactItemEmailCount(1);
			} else {
				contactCounters.setContactItemPhoneNumberCount(1);
				contactCounters.setContactItemEmailCount(0);
			}

			arrayOfDetail.add(contactCounters);
			i++;
		}
		Log.d("[Join-Contact-Me]",
				"P-getSIMDetail finish" + arrayOfDetail.size());
		return arrayOfDetail;
	}

	/**
	 * Lists every group not flagged deleted, then the local-groups table when the device has one.
	 * Returns null only when the Groups query gives a null cursor, in which case local groups are
	 * not read either. A caught exception returns the groups read so far.
	 */
	public ArrayList<Group> getAllGroups() {
		Cursor cursor = null;
		Log.d("[Join-Contact-Me]", "P-getAllGroups start");
		ArrayList<Group> list = new ArrayList<Group>();

		// The default account cache is cleared here and refilled from the groups below, so it
		// reflects the last getAllGroups call on this instance.
		defaultAccountType = null;
		defaultAccountName = null;
		try {
			cursor = resolver.query(
					ContactsContract.Groups.CONTENT_URI, new String[] {
							ContactsContract.Groups.TITLE,
							ContactsContract.Groups._ID,
							ContactsContract.Groups.ACCOUNT_NAME,
							ContactsContract.Groups.ACCOUNT_TYPE }, "deleted <> 1",
					null, null);
			if (cursor == null) {
				return null;
			}

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int i = 0;
				while (i < cursor.getCount()) {
					Group group = new Group();
					int groupId = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Groups._ID));
					String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Groups.TITLE));
					String accountName = cursor.getString(cursor
									.getColumnIndexOrThrow(
											ContactsContract.Groups.ACCOUNT_NAME));

					String accountType = cursor.getString(cursor
									.getColumnIndexOrThrow(
											ContactsContract.Groups.ACCOUNT_TYPE));
					// Local types are blanked to "" before the default-account check. So only
					// non-local types containing Phone, local, phone or DeviceOnly can become the
					// default, and the first such group wins.
					if (accountType != null && isLocalAccount(accountType)) {
						accountName = "";
						accountType = "";
					}
					try {
						if ((accountType != null
								&& (-1 != accountType.indexOf("Phone")
										|| -1 != accountType.indexOf("local")
										|| -1 != accountType.indexOf("phone") || -1 != accountType
										.indexOf("DeviceOnly")))) {
							setDefaultAccountType(accountType);
							setDefaultAccountName(accountName);
						}
					} catch (Exception e) {
						AppLog.error("Contact",
								"P-modifyGroup Exception " + e.toString());
						e.printStackTrace();
					}

					group.setGid(groupId);
					if (name != null) {
						group.setTitle(name);
					} else {
						group.setTitle("");
						name = "";
					}
					if ((accountName != null) && (accountName.length() > 0)) {
						group.setAccount(accountName);
					}
					if (accountType != null && accountType.length() > 0) {
						group.setAccountType(accountType);
					}
					// Mark the predefined groups.
					if ((1 == groupId && 0 == name.compareTo("Favorites"))
							|| (2 == groupId && 0 == name.compareTo("Family"))
							|| (3 == groupId && 0 == name.compareTo("Friends"))
							|| (4 == groupId && 0 == name.compareTo("Coworkers"))
							|| (5 == groupId && 0 == name.compareTo("Classmates"))) {
						// A group is marked predefined only when its id, 1 to 5, and its exact
						// title both match.
						group.setSystemGroup(1);
					}
					list.add(group);
					cursor.moveToNext();
					i++;
				}
			}
		} catch (Exception e) {
			AppLog.error("Contact", "P-getAllGroups-Exception: " + e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		if (helper.hasLocalGroupTable()) {
			loadLocalGroups(list);
		}

		AppLog.debug("[Join-Contact-Me]", "P-getAllGroups finish and success!!");
		return list;
	}

	/**
	 * The display name (data1) is not written; the other name columns mirror readNameFields.
	 */
	private void addNames(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue("raw_contact_id", dataId)
				.withValue("mimetype", "vnd.android.cursor.item/name")
				.withValue("data4", c.getName().getPrefix())
				.withValue("data2", c.getName().getGivenName())
				.withValue("data5", c.getName().getMiddleName())
				.withValue("data3", c.getName().getFamilyName())
				.withValue("data6", c.getName().getSuffix())
				.withValue("data7", c.getName().getPhoneticGivenName())
				.withValue("data8", c.getName().getPhoneticMiddleName())
				.withValue("data9", c.getName().getPhoneticFamilyName())
				.build());
	}

	/**
	 * Custom-typed organizations carry their label; others carry only the type. Every row refers
	 * to raw contact dataId directly.
	 */
	private void addOrgs(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> operationList) {
		int orgCount = c.getOrganizations().size();
		int i = 0;
		while (i < orgCount) {

			StructOrg org = c.getOrganizations().get(i);
			if (ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM == org.getType()) {
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Organization.TYPE, org.getType())
						.withValue(
								ContactsContract.CommonDataKinds.Organization.LABEL, org.getLabel()
								).withValue(
								ContactsContract.CommonDataKinds.Organization.COMPANY,
								org.getCompany())
						.withValue(
								ContactsContract.CommonDataKinds.Organization.TITLE,
								org.getTitle())
						.build());
			} else {
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Organization.TYPE, org.getType())
						.withValue(
								ContactsContract.CommonDataKinds.Organization.COMPANY,
								org.getCompany())
						.withValue(
								ContactsContract.CommonDataKinds.Organization.TITLE,
								org.getTitle())
						.build());

			}
			i++;
		}
	}

	/**
	 * Custom-typed numbers are stored as type 0 with their label, the form readPhoneRecord reads
	 * back.
	 */
	private void addPhones(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int phoneCount = c.getPhones().size();
		int i = 0;
		while (i < phoneCount) {
			StructPhone phone = c.getPhones().get(i);
			if (ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM == phone.getType()) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, dataId)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								0)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.LABEL,
								phone.getLabel())

						.withValue(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								phone.getNumber()).build());
			} else {
				ops.add(
						ContentProviderOperation.newInsert(
								ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, dataId
								).withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								phone.getType()).withValue(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								phone.getNumber()).build());

			}
			i++;
		}
	}

	/**
	 * Custom-typed addresses are stored as type 0 with their label, matching readEmail.
	 */
	private void addEmails(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int emailCount = c.getEmails().size();
		int i = 0;

		while (i < emailCount) {
			StructEmail email = c.getEmails().get(i);
			if (ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM == email.getType()) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
								dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Email.TYPE,
								0)
						.withValue(ContactsContract.CommonDataKinds.Email.LABEL,
								email.getLabel())
						.withValue(ContactsContract.CommonDataKinds.Email.DATA1,
								email.getEmail()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Email.TYPE,
								email.getType()).withValue(
								ContactsContract.CommonDataKinds.Email.DATA1,
								email.getEmail()).build());

			}
			i++;
		}
	}

	/**
	 * The photo text is Base64-decoded into the photo blob and marked super primary. Base64.decode
	 * throws IllegalArgumentException on malformed text, and nothing in addContactDetails catches
	 * it before the batch runs.
	 */
	private void addPhoto(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {

		byte[] photo = Base64.decode(c.getPhoto(), Base64.DEFAULT);
		ops.add(ContentProviderOperation .newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(
						ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, dataId)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.Data.IS_SUPER_PRIMARY, 1)
				.withValue(
						ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
				.build());
	}

	/**
	 * Writes one website row per entry, with no type.
	 */
	private void addWebsites(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int websiteCount = c.getWebsites().size();
		int i = 0;

		while (i < websiteCount) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(
							ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
							dataId)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Website.URL,
							c.getWebsites().get(i)).build());
			i++;
		}
	}

	/**
	 * Blank or whitespace-only nicknames are skipped.
	 */
	private void addNicknames(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int nicknameCount = c.getNicknames().size();
		int i = 0;
		while (i < nicknameCount) {
			if (c.getNicknames().get(i).trim().length() > 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID,
								dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Nickname.TYPE,
								ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT)
						.withValue(
								ContactsContract.CommonDataKinds.Nickname.DATA1,
								c.getNicknames().get(i)).build());
			}
			i++;
		}
	}

	/**
	 * The birthday text gets a midnight UTC time suffix: YYYY-MM-DD becomes
	 * YYYY-MM-DDT00:00:00.000Z, which readBirthday trims back.
	 */
	private void addEvents(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		String birthday = c.getBirthday() + "T00:00:00.000Z";
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(
						ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID,
						dataId)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Event.TYPE,
						ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
				.withValue(ContactsContract.CommonDataKinds.Event.START_DATE,
						birthday).build());
	}

	/**
	 * Protocol -1 is written with the label as custom protocol, which readIm reads back from
	 * data6.
	 */
	private void addIms(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int imCount = c.getIms().size();
		int i = 0;
		while (i < imCount) {
			StructIM im = c.getIms().get(i);
			if (im.getType() == -1) {
				ops.add(ContentProviderOperation
						.newInsert(
								ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
								dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Im.DATA1,
								im.getIM())
						.withValue(
								ContactsContract.CommonDataKinds.Im.PROTOCOL,
								im.getType())
						.withValue(
								ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
								im.getLabel()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(
								ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
								dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Im.DATA1,
								im.getIM())
						.withValue(
								ContactsContract.CommonDataKinds.Im.PROTOCOL,
								im.getType()).build());

			}

			i++;
		}
	}

	/**
	 * Blank or whitespace-only notes are skipped.
	 */
	private void addNotes(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int noteCount = c.getNotes().size();
		int i = 0;
		while (i < noteCount) {
			if (c.getNotes().get(i).trim().length() > 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(
								ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
								dataId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Note.NOTE,
								c.getNotes().get(i)).build());
			}
			i++;
		}
	}

	/**
	 * All memberships of one contact use the same mimetype: local-groups when the device has that
	 * table and the contact's account type is local, group_membership otherwise.
	 */
	private void addGroupMemberships(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int groupCount = c.getGroupIds().size();
		int i = 0;
		while (i < groupCount) {
			if (helper.hasLocalGroupTable() && isLocalAccount(c.getAccountType())) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue("raw_contact_id", dataId)
						.withValue("mimetype",
								"vnd.android.cursor.item/local-groups")
						.withValue("data1",
								c.getGroupIds().get(i)).build());
			} else {

				ContentProviderOperation.Builder operation = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue("raw_contact_id", dataId)
						.withValue("mimetype",
								"vnd.android.cursor.item/group_membership")
						.withValue("data1",
								c.getGroupIds().get(i));
				ops.add(operation.build());

			}
			i++;
		}
	}

	/**
	 * A custom-typed address is stored as type 0 with its label in data3.
	 */
	private void addPostalAddresses(final long dataId, final ContactRecord c,
			final ArrayList<ContentProviderOperation> ops) {
		int addrCount = c.getPostalAddresses().size();
		int i = 0;
		while (i < addrCount) {
			PostalAddress addr = c.getPostalAddresses().get(i);
			if (ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM == addr.getType()) {
				ops.add(ContentProviderOperation
						.newInsert(
								ContactsContract.Data.CONTENT_URI)
						.withValue("raw_contact_id", dataId)
						.withValue("mimetype",
								"vnd.android.cursor.item/postal-address_v2")
						.withValue("data2", 0)
						.withValue("data3", addr.getLabel())
						.withValue("data10", addr.getCountry())
						.withValue("data8", addr.getState())
						.withValue("data7", addr.getCity())
						.withValue("data4", addr.getStreet())
						.withValue("data5", addr.getPoBox())
						.withValue("data9", addr.getZipCode())
						.withValue("data6", addr.getNeighborhood()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(
								ContactsContract.Data.CONTENT_URI)
						.withValue("raw_contact_id", dataId)
						.withValue("mimetype",
								"vnd.android.cursor.item/postal-address_v2")
						.withValue("data2", addr.getType())
						.withValue("data10", addr.getCountry())
						.withValue("data8", addr.getState())
						.withValue("data7", addr.getCity())
						.withValue("data4", addr.getStreet())
						.withValue("data5", addr.getPoBox())
						.withValue("data9", addr.getZipCode())
						.withValue("data6", addr.getNeighborhood()).build());
			}

			i++;
		}
	}

	/**
	 * Collects one insert per non-empty field of c and applies them in a single batch against the
	 * existing raw contact dataId. A batch failure is only logged, so the raw contact can remain
	 * without data rows. The name row is added whenever getName is not null, even when all its
	 * parts are empty.
	 */
	private void addContactDetails(final long dataId, final ContactRecord c) {
		Log.d("[Join-Contact-Me]", "P-addContactDetail start");
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		if (c.getName() != null) {
			addNames(dataId, c, operationList);
		}

		if ((c.getPhones() != null) && (c.getPhones().size() > 0)) {
			addPhones(dataId, c, operationList);
		}

		if ((c.getPhoto() != null) && (c.getPhoto().length() > 0)) {
			addPhoto(dataId, c, operationList);
		}

		if ((c.getEmails() != null) && (c.getEmails().size() > 0)) {
			addEmails(dataId, c, operationList);
		}

		if ((c.getIms() != null) && (c.getIms().size() > 0)) {
			addIms(dataId, c, operationList);
		}

		if ((c.getPostalAddresses() != null) && (c.getPostalAddresses().size() > 0)) {
			addPostalAddresses(dataId, c, operationList);
		}

		if ((c.getOrganizations() != null) && (c.getOrganizations().size() > 0)) {
			addOrgs(dataId, c, operationList);
		}

		if ((c.getNotes() != null) && (c.getNotes().size() > 0)) {
			addNotes(dataId, c, operationList);
		}

		if ((c.getNicknames() != null) && (c.getNicknames().size() > 0)) {
			addNicknames(dataId, c, operationList);
		}

		if ((c.getWebsites() != null) && (c.getWebsites().size() > 0)) {
			addWebsites(dataId, c, operationList);
		}

		if (c.getBirthday() != null && (c.getBirthday().trim().length() > 0)) {
			addEvents(dataId, c, operationList);
		}

		if ((c.getGroupIds() != null) && (c.getGroupIds().size() > 0)) {
			addGroupMemberships(dataId, c, operationList);
		}

		try {
			resolver.applyBatch(
					ContactsContract.AUTHORITY, operationList);
			Log.d("[Join-Contact-Me]", "P-addContactDetail applyBatch success");
		} catch (Exception e) {
			AppLog.error("Contact", "P-addContactDetail-Exception: "
					+ e.toString());
			e.printStackTrace();
		}

		Log.d("[Join-Contact-Me]", "P-addContactDetail finish");
		return;
	}

	/**
	 * Writes the contact to SIM simId, then stores a local copy with insertSimContact. Returns -3
	 * or -4 when the SIM provider answers with its error or full URI, and no local copy is made.
	 * Otherwise returns the local raw id, or 0 or -1 when that insert fails.
	 */
	private long addSimContact(final int simId, final ContactRecord contact) {
		int index = -1;
		Log.d("[Join-Contact-Me]",
				"P-addSIMContact start simID is " + simId);

		ContentValues value = new ContentValues();
		value.clear();

		ContentValues simValue = buildSimContentValues(contact,
				new ContactRecord(), false);
		Uri uri = Uri.parse(DeviceManager.getDevice(context).cmGetUri(
				simId));

		Uri dataObj = null;
		try {
			int accountFlag = helper.getAccountFlag();
			// For account flags 101, 103 and 105, no SIM insert is made. dataObj stays null and
			// index stays -1, so only the local copy is written.
			if ((101 != accountFlag)
					&& (103 != accountFlag)
					&& (105 != accountFlag)) {
				dataObj = resolver.insert(uri, simValue);
			}
		} catch (Exception e) {
			AppLog.error("Contact", "P-addSIMContact-insert-Exception: "
					+ e.toString());
			e.printStackTrace();
		}
		if (dataObj == null) {
			Log.d("[Join-Contact-Me]", "P-addSIMContact dataObj == null ");
		} else {
			Log.d("[Join-Contact-Me]",
					"P-addSIMContact Inserttest SIM result =" + dataObj.toString());
			if (dataObj.toString().startsWith("content://icc/Error/")) {
				Log.d("[Join-Contact-Me]", "P-addSIMContact content://icc/Error/");
				return -3;
			} else if (dataObj.toString().compareTo("content://icc/Full/") == 0) {
				Log.d("[Join-Contact-Me]", "P-addSIMContact content://icc/Full/");
				return -4;
			}

			try {
				// The SIM slot index is the text after the SIM base URI and one separator: a
				// result of <base>/12 gives index 12. A result that does not contain the base, or
				// has a non-numeric tail, leaves index at -1.
				if (-1 != dataObj.toString().indexOf(
						DeviceManager.getDevice(context).cmGetUri(
								simId))) {
					index = Integer.valueOf(dataObj.toString()
							.substring(DeviceManager.getDevice(context)
									.cmGetUri(simId).length() + 1));
				}
			} catch (Exception e) {
				AppLog.error("Contact", "get index_in sim fail/");
				e.printStackTrace();
			}
		}

		long id = insertSimContact(simId, contact, index);
		context.getContentResolver().notifyChange(
				ContactsContract.RawContacts.CONTENT_URI, null);
		AppLog.debug("[Join-Contact-Me]", "P-addSIMContact id " + id);
		return id;
	}

	/**
	 * Save sim contact to db.
	 * @param simId sim id
	 * @param contact contact
	 * @param index sim index
	 * @return raw id
	 */
	public long insertSimContact(final int simId, final ContactRecord contact, final int index) {

		Log.d("[Join-Contact-Me]", "P-InsertSimContactInDB start");
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates the raw contact, and every later data row refers to it through a
		// back reference, so the batch creates the whole contact at once.
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI);

		StructName name = contact.getName();
		ArrayList<StructPhone> phones = contact.getPhones();
		String tag = name.getFamilyName() + name.getMiddleName() + name.getGivenName();

		// Each device family marks SIM contacts in its own way.
		switch (helper.getIdentifyFlag()) {
		case 1:
			builder.withValue("mode_id", simId);
			break;
		case 3:
			builder.withValue("is_SIM", 1);
			break;
		// Account-based devices put the SIM's account on the raw contact. data_set 1 is added
		// unless the account flag is 105, the display string contains a particular model code, or
		// the device has the local-groups table.
		case 4: {
			String accountName = helper.getAccountName(simId);
			Log.d("[Join-Contact-Me]", "P-makeAccountName accountname  "
					+ accountName);

			builder.withValue("account_type",
					helper.getAccountType(simId));
			builder.withValue("account_name", accountName);

			String atOtf = Build.DISPLAY;
			if ((105 != helper.getAccountFlag()) && (-1 == atOtf.indexOf("V955"))
					&& !helper.hasLocalGroupTable()) {
				builder.withValue("data_set", 1);
			}
			break;
		}
		case 5:
			builder.withValue("mode_id", simId);
			break;
		// indicate_phone_or_sim_contact gets the helper's id for this SIM, and stays unset when
		// the helper returns -1. index_in_sim is written only when RawContacts has that column,
		// with -1 when the SIM index is unknown.
		case 6: {
			int item = helper.getSimId(simId);
			if (-1 != item) {
				builder.withValue("indicate_phone_or_sim_contact", item);
			} else {
				AppLog.error("Contact",
						"Can't insert data to db U788");
			}

			if (1 == helper.isColumnExist("index_in_sim", ContactsContract.RawContacts.CONTENT_URI)) {
				builder.withValue("index_in_sim", index);
			}
			break;
		}
		// Combines case 6's marker and index with case 4's account columns.
		case 7: {
			int item = helper.getSimId(simId);
			if (-1 != item) {
				builder.withValue("indicate_phone_or_sim_contact", item);
			} else {
				AppLog.error("Contact",
						"Can't insert data to db USE_SPECIAL_FLAG_U88F");
			}

			if (1 == helper.isColumnExist("index_in_sim",
					ContactsContract.RawContacts.CONTENT_URI)) {
				builder.withValue("index_in_sim", index);
			}

			String accountname = helper.getAccountName(simId);

			builder.withValue("account_type",
					helper.getAccountType(simId));
			builder.withValue("account_name",
					accountname);

			if (1 == helper.isColumnExist("index_in_sim",
					ContactsContract.RawContacts.CONTENT_URI)) {
				builder.withValue("index_in_sim", index);
			}
			break;
		}
		case 10:
			builder.withValue("sim_phone_storage_type", simId);
			break;
		default:
			break;
		}

		builder.withValue("aggregation_mode", 3);
		operationList.add(builder.build());
		builder = ContentProviderOperation.newInsert(dataUri);
		builder.withValueBackReference("raw_contact_id", 0);
		String mimeType = "vnd.android.cursor.item/name";
		builder.withValue("mimetype", mimeType);

		// The name row stores the tag, the family, middle and given names joined, in data2.
		builder.withValue("data2", tag);
		operationList.add(builder.build());

		// The first number is always written, with type 2.
		if (phones.size() > 0) {
			ContentProviderOperation.newInsert(dataUri);
			builder = ContentProviderOperation.newInsert(dataUri);
			builder.withValueBackReference("raw_contact_id", 0);
			mimeType = "vnd.android.cursor.item/phone_v2";
			builder.withValue("mimetype", mimeType);
			builder.withValue("data2", 2);
			builder.withValue("data1",
					phones.get(0).getNumber());
			operationList.add(builder.build());
		}

		// A type-1 SIM adds the second to fourth numbers with type 1, so a contact with 6 numbers
		// gets 4 phone rows. buildSimContentValues sends only the first two to the card.
		if (1 == simHelper.getSimType(simId)) {
			int loop = 0;
			if (phones.size() <= 4) {
				loop = phones.size();
			} else {
				loop = 4;
			}
			int i = 1;

			while (i < loop) {
				builder = ContentProviderOperation.newInsert(dataUri);
				builder.withValueBackReference("raw_contact_id", 0);
				mimeType = "vnd.android.cursor.item/phone_v2";
				builder.withValue("mimetype", mimeType);
				builder.withValue("data2", 1);
				builder.withValue("data1", phones.get(i).getNumber());
				operationList.add(builder.build());
				i++;
			}
		}

		ArrayList<StructEmail> emails = contact.getEmails();

		// Only a type-1 SIM stores the first email, with type 4.
		if ((emails.size() > 0) && (1 == simHelper.getSimType(simId))) {
			builder = ContentProviderOperation.newInsert(dataUri);
			builder.withValueBackReference("raw_contact_id", 0);
			mimeType = "vnd.android.cursor.item/email_v2";
			builder.withValue("mimetype", mimeType);
			builder.withValue("data2", 4);
			builder.withValue("data1", emails.get(0).getEmail());
			operationList.add(builder.build());
		}

		operationList.trimToSize();

		long contactId;
		try {
			ContentProviderResult[] results = resolver.applyBatch(
					ContactsContract.AUTHORITY, operationList);
			// The first result belongs to the raw contact insert, so its URI gives the new raw id.
			if ((results != null) && (results[0] != null)) {
				contactId = ContentUris.parseId(results[0].uri);
			} else {
				AppLog.error("Contact", "p is null ");
				contactId = 0;
			}
		} catch (RemoteException e) {
			AppLog.error(
					"Contact",
					"P-InsertSimContactInDB-Exception: "
							+ String.format("%s: %s", e.toString(), e.getMessage()));
			e.printStackTrace();
			contactId = 0;
		} catch (OperationApplicationException e) {
			AppLog.error(
					"Contact",
					"P-InsertSimContactInDB-Exception: "
							+ String.format("%s: %s", e.toString(), e.getMessage()));
			e.printStackTrace();
			contactId = 0;
		} catch (NullPointerException e) {
			AppLog.error("Contact",
					"P-InsertSimContactInDB-Exception: " + e.toString());
			e.printStackTrace();
			contactId = -1;
			return contactId;
		} catch (RuntimeException e) {
			AppLog.error("Contact",
					"P-InsertSimContactInDB-Exception: " + e.toString());
			e.printStackTrace();
			contactId = -1;
			return contactId;
		}

		operationList.clear();
		return contactId;
	}

	/**
	 * Returns the account type of raw contact rawId, or null when there is no such row or the
	 * query fails.
	 */
	private String getAccountTypeByContactId(final int rawId) {
		Log.d("Contact", "P-getAccountTypeInfoByContactID start");

		Cursor cr = null;
		String retString = null;
		try {

			cr = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
					null, "_id = " + rawId, null, null);
			if (cr == null) {
				return retString;
			} else if (cr.moveToFirst()) {
				retString = cr.getString(cr
						.getColumnIndexOrThrow(ContactsContract.RawContacts.ACCOUNT_TYPE));

			}
		} catch (Exception e) {
			AppLog.error("Contact",
					"getAccountTypeInfoByContactID-Exception: " + e.toString());
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return retString;
	}

	/**
	 * The first value wins until getAllGroups clears the cache.
	 */
	private void setDefaultAccountType(final String type) {
		if (defaultAccountType == null) {

			defaultAccountType = type;
		}
	}

	/**
	 * Falls back to helper.getAccountType(404) when getAllGroups found no default.
	 */
	private String getDefaultAccountType() {
		if (defaultAccountType != null) {

			return defaultAccountType;
		} else {

			return helper.getAccountType(404);
		}
	}

	private void setDefaultAccountName(final String name) {
		if (defaultAccountName == null) {

			defaultAccountName = name;
		}
	}

	/**
	 * Falls back to helper.getPhoneAccountType() when no default name is cached.
	 */
	private String getDefaultAccountName() {
		if (defaultAccountName != null) {

			return defaultAccountName;
		} else {

			return helper.getPhoneAccountType();
		}
	}

	/**
	 * Appends each local-groups row as a Group holding only id and title, with no account; a null
	 * title becomes "".
	 */
	private void loadLocalGroups(final ArrayList<Group> groupList) {
		Log.d("[Join-Contact-Me]", "P-getLocalGroups start");
		Uri localGroupUri = Uri.withAppendedPath(
				Uri.parse("content://com.android.contacts.groups"), "local-groups");
		Cursor cr = null;
		try {
			cr = resolver.query(localGroupUri, null, null, null,
					null);

			if (cr == null) {
				return;
			}

			if (cr.getCount() <= 0) {
				return;
			} else {
				Log.d("[Join-Contact-Me]",
						"P-getLocalGroups cr.getCount()" + cr.getCount());
				cr.moveToFirst();
				int i = 0;
				while (i < cr.getCount()) {
					Group group = new Group();
					int groupId = cr.getInt(cr
							.getColumnIndexOrThrow("_id"));
					String name = cr.getString(cr
							.getColumnIndexOrThrow("title"));
					Log.d("[Join-Contact-Me]", "P-getLocalGroups title"
							+ name);
					group.setGid(groupId);
					if (name != null) {
						group.setTitle(name);
					} else {
						group.setTitle("");
					}
					groupList.add(group);
					cr.moveToNext();
					i++;
				}
			}
		} catch (Exception e) {
			AppLog.error("Contact",
					"P-getLocalGroups-Exception: " + e.toString());
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
				cr = null;
			}
		}
	}

	/**
	 * Delete contacts.
	 * @param idList phone contact ids
	 * @param sim1Ids contact ids on SIM 1
	 * @param sim2Ids contact ids on SIM 2
	 * @param succeededIds receives the deleted SIM contact ids
	 * @param failedIds receives the SIM contact ids that were not deleted
	 * @return deleted counts for phone, SIM 1 and SIM 2
	 */
	public ArrayList<Integer> deleteMultContacts(final ArrayList<Integer> idList,
			final ArrayList<Integer> sim1Ids, final ArrayList<Integer> sim2Ids,
			final ArrayList<Integer> succeededIds,
			final ArrayList<Integer> failedIds) {
		Log.d("[Join-Contact-Me]", "P-deleteMultContacts Start");
		int flag;
		ArrayList<Integer> resIdList = new ArrayList<Integer>();

		// First result: phone contacts deleted, as counted by deleteContacts, or 0 when idList is
		// empty.
		if (idList.size() > 0) {
			resIdList.add(deleteContacts(idList));
		} else {
			resIdList.add(0);
		}

		// Without both output lists, only the phone result is returned and the SIM lists are not
		// touched.
		if ((succeededIds == null) || (failedIds == null)) {
			return resIdList;
		}

		int k = 0;
		flag = 0;
		while (k < sim1Ids.size()) {
			// deleteSimContactInfo returns 0 in every case, so each SIM id lands in succeededIds
			// and the count equals the list size.
			if (0 == deleteSimContactInfo(1, String.valueOf(sim1Ids.get(k)))) {
				flag++;
				succeededIds.add(sim1Ids.get(k));
			} else {
				failedIds.add(sim1Ids.get(k));
			}
			k++;
		}
		resIdList.add(flag);
		if (0 != succeededIds.size()) {
			// succeededIds is passed whole, including any ids the caller put in it first. SIM 2
			// uses its own list so that SIM 1 ids are not deleted twice.
			deleteContacts(succeededIds);
		}

		ArrayList<Integer> sim2Deleted = new ArrayList<Integer>();
		flag = 0;
		k = 0;
		while (k < sim2Ids.size()) {
			if (0 == deleteSimContactInfo(2, String.valueOf(sim2Ids.get(k)))) {
				flag++;
				succeededIds.add(sim2Ids.get(k));
				sim2Deleted.add(sim2Ids.get(k));
			} else {
				failedIds.add(sim2Ids.get(k));
			}
			k++;
		}
		resIdList.add(flag);
		if (0 != sim2Deleted.size()) {
			deleteContacts(sim2Deleted);
		}
		return resIdList;
	}

	/**
	 * Returns {"IsSucceed": flag, "FileNameList": [names]}, with an empty array for null
	 * fileNames. Null is returned only when a put fails while names were given.
	 */
	public JSONObject buildExportResult(final int flag, final ArrayList<String> fileNames) {
		JSONObject exportFileList = new JSONObject();
		JSONArray fileArray = new JSONArray();

		if (fileNames != null) {
			for (int i = 0; i < fileNames.size(); i++) {

				fileArray.put(fileNames.get(i));
			}
			try {
				exportFileList.put("IsSucceed", flag);
				exportFileList.put("FileNameList", fileArray);

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			try {
				exportFileList.put("IsSucceed", flag);
				exportFileList.put("FileNameList", fileArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return exportFileList;
		}
		return exportFileList;
	}

	/**
	 * Lists the entry names in the export directory, creating it if needed. Returns null when
	 * storage is unavailable or the directory is empty, never an empty list.
	 */
	public ArrayList<String> listExportFiles() {
		ArrayList<String> files = null;
		String dirString = createContactDirectory("/Galrevan/contact");
		String[] filesStrings;
		if (dirString != null) {
			File dirFile = new File(dirString);
			if (dirFile.exists() && dirFile != null) {
				filesStrings = dirFile.list();
				int size = filesStrings.length;
				if (size > 0) {
					files = new ArrayList<String>();
					int i = 0;
					while (i < size) {
						files.add(filesStrings[i]);
						i++;
					}
				}

			}
		}
		return files;
	}

	/**
	 * Keeps digits and + P W * # - , ; ( ) and drops everything else, including lowercase p and w.
	 * "+1 (555) 010-9x." gives "+1(555)010-9".
	 */
	private String filterPhoneChars(final String str) {
		StringBuffer buffer = new StringBuffer();
		int i = 0;
		while (i < str.length()) {
			char ch = str.charAt(i);
			if (((ch >= '0') && (ch <= '9'))
					|| ('+' == ch)
					|| ('P' == ch)
					|| ('W' == ch)
					|| ('*' == ch)
					|| ('#' == ch)
					|| ('-' == ch)
					|| (',' == ch)
					|| (';' == ch)
					|| ('(' == ch)
					|| (')' == ch)) {
				buffer.append(ch);
			}
			i++;
		}
		return buffer.toString();
	}

	/**
	 * Deletes the raw contact row and then its data rows; returns the number of raw contact rows
	 * deleted, 0 or 1.
	 */
	private int deleteRawContact(final int id) {
		int ret = 0;
		ret = resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
				ContactsContract.RawContacts._ID + "= " + id, null);
		resolver.delete(ContactsContract.Data.CONTENT_URI,
				ContactsContract.Data.RAW_CONTACT_ID + " = " + id, null);
		return ret;
	}

	/**
	 * Deletes the raw contacts in idList and their data rows, and returns how many were removed.
	 * When the provider's count differs from the list size, the result is the drop in
	 * helper.getContactCount across the delete: 10 ids, with 100 contacts before and 92 after,
	 * give 8.
	 */
	private int deleteContacts(final ArrayList<Integer> idList) {

		int succeedIdSize;

		int num = idList.size();
		succeedIdSize = num;

		int sum = 0;
		sum = helper.getContactCount();

		// Group rows are removed first, on builds where clearGroupMembership acts, while the ids
		// still exist.
		clearGroupMembership(idList);

		String inclause = this.buildIdInClause(idList);
		String delWhereClauss = ContactsContract.RawContacts._ID + inclause;
		Log.d("[Join-Contact-Me]",
				"P-deleteMultContactsInDB where" + delWhereClauss);
		int delete = resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
				delWhereClauss, null);
		if (delete != succeedIdSize) {
			// Count what actually disappeared.
			succeedIdSize = sum - helper.getContactCount();
		}
		this.context.getContentResolver().notifyChange(
				ContactsContract.RawContacts.CONTENT_URI, null);

		delWhereClauss = ContactsContract.Data.RAW_CONTACT_ID + inclause;
		resolver.delete(ContactsContract.Data.CONTENT_URI,
				delWhereClauss, null);
		this.context.getContentResolver().notifyChange(
				ContactsContract.Data.CONTENT_URI, null);

		Log.d("[Join-Contact-Me]",
				"P-deleteMultContactsInDB succeedIdSize" + succeedIdSize);
		return succeedIdSize;

	}

	/**
	 * [3, 5, 9] gives " in (3,5,9)", ready to follow a column name. null gives null, and an empty
	 * list gives " in (" with no closing bracket.
	 */
	private String buildIdInClause(final List<Integer> idList) {
		if (idList != null) {
			StringBuffer inGroupAB = new StringBuffer();
			inGroupAB.append(" in (");
			int int1 = 0;
			while (int1 < idList.size()) {
				if (idList.size() == int1 + 1) {
					inGroupAB.append(String.valueOf(idList.get(int1)));
					inGroupAB.append(")");
				} else {
					inGroupAB.append(String.valueOf(idList.get(int1)));
					inGroupAB.append(",");
				}
				int1++;
			}
			String inclause = inGroupAB.toString();
			return inclause;
		} else {
			return null;
		}
	}

	/**
	 * Returns every account on the device except those of type com.android.email.
	 */
	public ArrayList<Account> getAccounts2() {
		Log.d("Contact", "P-getAccountInfo Start");
		ArrayList<Account> tmp = new ArrayList<Account>();
		AccountManager m = AccountManager.get(this.context);
		Account[] accounts = m.getAccounts();
		int i = 0;

		while (i < accounts.length) {
			if (!(accounts[i].type.equals("com.android.email"))) {
				tmp.add(accounts[i]);
			}
			i++;
		}
		int size = tmp.size();
		Log.d("Contact", "P-getAccountInfo End size is " + size);

		return tmp;
	}

	/**
	 * Get names by contact id.
	 * @param contactId contact id
	 * @return sort key followed by the display names
	 */
	public ArrayList<String> getContactNames(final long contactId) {

		Cursor cr = null;
		ArrayList<String> names = new ArrayList<String>();
		try {
			String where = "raw_contact_id = " + contactId;
			cr = resolver.query(ContactsContract.Data.CONTENT_URI,
					null, where, null, null);
			if (cr == null) {
				return null;
			}
			int crSize = cr.getCount();
			if (crSize <= 0) {
				return null;
			} else {
				cr.moveToFirst();

				// Element 0 is the sort key of the first row, or "" when null; one display name
				// (data1) follows for each name row.
				String index = cr.getString(cr.getColumnIndexOrThrow(ContactsContract.Data.SORT_KEY_PRIMARY));
				if (index == null) {
					names.add("");
				} else {
					names.add(index);
				}
				int j = 0;
				while (j < crSize) {
					String mimeType = cr
							.getString(cr
									.getColumnIndex(ContactsContract.Data.MIMETYPE));
					if ("vnd.android.cursor.item/name".equals(mimeType)) {
						index = cr.getString(cr
								.getColumnIndexOrThrow("data1"));
						if (index == null) {
							names.add("");
						} else {
							names.add(index);
						}
					}
					cr.moveToNext();
					j++;
				}
				// A contact without a name row still gets a second element, "", so callers can
				// read index 1. Null is returned when there are no rows; an exception returns what
				// was gathered so far.
				if (1 == names.size()) {
					names.add("");
				}
			}
		} catch (Exception e) {
			AppLog.error("Contact", "P-getName-Exception: " + e.toString());
		} finally {
			if (cr != null) {
				cr.close();
				cr = null;
			}
		}

		return names;
	}

	/**
	 * Search contacts.
	 * @param searchKey search key
	 * @param type storage location filter, -1 for all
	 * @param resultContacts contacts
	 * @return current position
	 */
	public int searchContacts(final String searchKey, final int type,
			final ArrayList<ContactRecord> resultContacts) {

		Cursor tempRealCr = null;
		int crPostion = 0;
		try {
			Log.d("Contact", "P-searchContact start" + "***searchKey***"
					+ searchKey);
			// The subquery picks raw contacts with any data1 containing searchKey, and the outer
			// query returns all their rows sorted by raw id, as readContactIds expects. % and _ in
			// searchKey act as LIKE wildcards.
			String where = "raw_contact_id" + " in"
					+ " (select raw_contact_id from data" + " where data1" + " like ?)";
			tempRealCr = resolver.query(
					ContactsContract.Data.CONTENT_URI, null, where,
					new String[] { "%" + searchKey + "%" },
					ContactsContract.Data.RAW_CONTACT_ID);
			if (tempRealCr == null) {
				return -1;
			}
			int crSize = tempRealCr.getCount();
			if (crSize <= 0) {
				return -1;
			}

			tempRealCr.moveToFirst();

			// count -1 sets no page limit, so the whole result is read and the cursor normally
			// ends after the last row, making the returned position 0. readedIdMap from an
			// unfinished paging run still filters ids out.
			readContactIds(tempRealCr, type, -1, crSize,
					resultContacts);
			if (!tempRealCr.isAfterLast()) {
				crPostion = tempRealCr.getPosition();
			} else {
				crPostion = 0;
			}

			Log.d("[Join-Contact-Me]", "P-searchContact crPostion : "
					+ crPostion);
			Log.d("[Join-Contact-Me]", "P-searchContact mComlpleted : "
					+ completed);
		} catch (Exception e1) {
			AppLog.error("Contact", "searchContact-Exception: " + e1.toString());
			e1.printStackTrace();
		} finally {
			if (tempRealCr != null) {
				tempRealCr.close();
				tempRealCr = null;
			}
		}
		return crPostion;

	}

	/**
	 * Import vcard file.
	 * @param vCardDir
	 *            directory to find vcard
	 * @param vCard
	 *            vcard file name
	 * @return result,0(ok),1(fail)
	 */
	public int importVCardFile(final String vCardDir, final String vCard) {
		int resultCode = 1;
		Uri uri = null;
		VCardEntryCounter counter = new VCardEntryCounter();
		VCardSourceDetector detector = new VCardSourceDetector();
		VCardInterpreterCollection builder = new VCardInterpreterCollection(
				Arrays.asList(new VCardInterpreter[] { counter, detector }));

		if (vCard == null) {
			return 1;
		}

		ArrayList<String> errorCount = new ArrayList<String>();
		File fileDir = new File(vCardDir);
		if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
			String filePath = fileDir.getAbsolutePath() + "/" + vCard;
			// The file must resolve inside vCardDir once canonical paths are taken, so names such
			// as "../x.vcf" are refused with 1.
			if (!isInsideDirectory(fileDir, new File(filePath))) {
				return 1;
			}
			uri = Uri.parse("file://" + filePath);

			boolean ret = false;

			try {
				// The first pass feeds one parse to both the counter and the detector. On a
				// nested-card exception it parses again with the detector's type and the counter
				// alone. The detector is not fed again, so its estimates come from the first pass.
				ret = parseVCard(uri, -1073741823,
						builder, true, null);
			} catch (VCardNestedException e) {
				try {
					ret = parseVCard(uri, detector.getEstimatedType(),
							counter, false, null);
				} catch (VCardNestedException e2) {
					AppLog.error("importvcf",
						"Must not reach here. " + e2);
					ret = false;
				}
			}
			if (!ret) {
				return 1;
			}

			AppLog.debug("importvcf", "detector.getEstimatedCharset() : "
						+ detector.getEstimatedCharset());

			// The import's own result is not checked; once the first pass succeeded, the method
			// returns 0.
			importVCardEntry(uri, null, true, detector, errorCount);
			resultCode = 0;

		} else {
			return 1;
		}

		return resultCode;

	}

	/**
	 * Export contacts to one file.
	 * @param lookUpList contact ids, empty for all contacts
	 * @return export result,0(ok),1(fail)
	 */
	public int exportContactsToVcf(final ArrayList<String> lookUpList) {
		String fileNameString = null;

		int succeed = 1;
		final String dirString = createContactDirectory("Galrevan/contact");
		if (dirString == null) {
			return succeed;
		}
		FileOutputStream fileoutputStream = null;
		// The file name carries the time from buildTimestamp, so two exports in the same second
		// share a name and the later one overwrites the file.
		fileNameString = "GalreVan_Contacts_" + this.buildTimestamp() + ".vcf";

		File file = new File(dirString, fileNameString);
		try {
			fileoutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			AppLog.error("Contact",
					"exportContactsToVcf-Exception: " + e.toString());
			e.printStackTrace();
			return succeed;
		}
		final VCardComposer composer = new VCardComposer(context,
				-1073741823, true);
		composer.addHandler(composer.new HandlerForOutputStream(
				fileoutputStream));
		// An empty list exports whatever the composer selects by default. Otherwise the ids become
		// a Data _id selection: ["12", "40"] prints as "[12, 40]" and becomes _id in (12, 40).
		if (lookUpList.size() == 0) {
			if (!composer.init()) {
				composer.finalize();
				return succeed;
			}
		} else {
			String lookUpIds = lookUpList.toString();
			String lookUpIdsNoBrace = lookUpIds.substring(1,
					lookUpIds.length() - 1);
			if (!composer.init(ContactsContract.Data._ID + " in (" + lookUpIdsNoBrace
					+ ")", null)) {
				AppLog.error("Contact",
						"initialization of vCard composer failed: "
								+ composer.getErrorReason());
				composer.finalize();
				return succeed;
			}
		}
		// Returns 0 only when at least one entry was written. With no entries, the created file
		// stays in place and 1 is returned.
		if (composer.getCount() != 0) {
			while (!composer.isAfterLast()) {
				if (!composer.createOneEntry()) {
					AppLog.error(
							"Contact",
							"initialization of vCard composer failed: "
									+ composer.getErrorReason());
					composer.finalize();
					return succeed;
				}
			}
			succeed = 0;
		}
		composer.finalize();
		return succeed;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * stops a sibling with a longer name from passing: base /a/b accepts /a/b/x.vcf but not
	 * /a/bc/x.vcf. An IOException counts as outside.
	 */
	private boolean isInsideDirectory(final File dir, final File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Fields are not zero-padded: month 3, day 7 at 9:05:02 gives year_3_7_9_5_2. Calendar months
	 * start at 0, hence the +1.
	 */
	private String buildTimestamp() {
		Calendar timeCal = Calendar.getInstance();
		String year = String.valueOf(timeCal.get(Calendar.YEAR));
		String month = String.valueOf(timeCal.get(Calendar.MONTH) + 1);
		String monthDay = String.valueOf(timeCal.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(timeCal.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(timeCal.get(Calendar.MINUTE));
		String second = String.valueOf(timeCal.get(Calendar.SECOND));
		return year + "_" + month + "_" + monthDay + "_" + hour + "_"
				+ minute + "_" + second;

	}

	/**
	 * Parses the file at uri into builder and returns true on success. A 2.1 parse is tried first;
	 * on a version mismatch, the stream is reopened and a 3.0 parser is run. Failures return false
	 * and add the URI to errorCounter when one is given.
	 */
	private boolean parseVCard(final Uri uri, final int type,
			final VCardInterpreter builder, final boolean throwNestedException,
			final List<String> errorCounter) throws VCardNestedException {

		InputStream is;
		try {
			is = this.resolver.openInputStream(uri);
			VCardParser vCardParser = new VCardParser_V21(type);
			try {
				try {
					vCardParser.parse(is, builder);
				} catch (VCardVersionException e1) {
					// Not a 2.1 card: start over with the 3.0 parser.
					try {
						is.close();
					} catch (IOException e) {
					}
					// Entries built during the failed 2.1 pass are cleared so they are not kept
					// alongside the 3.0 result.
					if (builder instanceof VCardEntryConstructor) {
						((VCardEntryConstructor) builder).clear();
					} else if (builder instanceof VCardInterpreterCollection) {
						for (VCardInterpreter interpreter : ((VCardInterpreterCollection) builder)
								.getCollection()) {
							if (interpreter instanceof VCardEntryConstructor) {
								((VCardEntryConstructor) interpreter).clear();
							}
						}
					}
					is = this.resolver.openInputStream(uri);
					try {
						vCardParser = new VCardParser_V30(type);
						vCardParser.parse(is, builder);
					} catch (VCardVersionException e2) {
						// A file that neither parser accepts ends as a VCardException and returns
						// false.
						throw new VCardException("vCard with unspported version.");
					}
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (IOException e) {
			AppLog.error("testimport",
					"IOException was emitted: " + e.getMessage());
			if (errorCounter != null) {
				errorCounter.add(uri.toString());
			}
			return false;
		} catch (VCardNotSupportedException e) {
			// A nested-card exception is passed on to the caller only when asked; importVCardFile
			// uses it to rerun its first pass.
			if ((e instanceof VCardNestedException) && (throwNestedException)) {
				throw (VCardNestedException) e;
			} else {
				if (errorCounter != null) {
					errorCounter.add(uri.toString());
				}
				return false;
			}
		} catch (VCardException e) {
			if (errorCounter != null) {
				errorCounter.add(uri.toString());
			}
			return false;
		}
		return true;
	}

	/**
	 * Parses uri again into entries and commits them through the resolver. Returns the created URI
	 * when exactly one entry was committed; returns null otherwise, or when parsing fails.
	 */
	private Uri importVCardEntry(final Uri uri, final Account name,
			final boolean showImportActivity, final VCardSourceDetector detector,
			final List<String> errorCounter) {

		VCardEntryConstructor builder = null;
		VCardEntryCommitter committer = null;
		int vType = detector.getEstimatedType();
		String estimatedCharset = null;
		// When the detector reports the same type value the first pass started with, the
		// v30_generic type is used instead.
		if (vType == -1073741823) {
			vType = VCardConfig
					.getVCardTypeFromString("v30_generic");
		}
		estimatedCharset = detector.getEstimatedCharset();
		// name is handed to the entry builder; importVCardFile passes null.
		builder = new VCardEntryConstructor(estimatedCharset, false, vType,
				name);

		committer = new VCardEntryCommitter(resolver);
		builder.addEntryHandler(committer);
		try {
			if (!parseVCard(uri, vType, builder, false, null)) {
				return null;
			}
		} catch (VCardNestedException vne) {
			AppLog.error("testimport",
					"Never reach here.");
		}

		Uri ret = null;
		ArrayList<Uri> uris = committer.getCreatedUris();
		if (uris != null && uris.size() == 1) {
			ret = uris.get(0);
		} else {
			ret = null;
		}
		return ret;
	}

	/**
	 * True for null, "" and each listed phone or local account type. Matching is exact and
	 * case-sensitive, which is why Phone and phone are listed separately.
	 */
	public boolean isLocalAccount(final String type) {
		boolean ret = false;
		if (type == null || type.equals("")
				|| type.equals("ztespecial_local.com")
				|| (type.equals("Local Phone Account")) || (type.equals("Phone"))
				|| (type.equals("phone"))
				|| (type.equals("FallbackAccountType"))
				|| (type.equals("sprd.com.android.account.phone"))
				|| (type.equals("com.android.localphone"))) {
			ret = true;
		}
		return ret;

	}

	/**
	 * Adds each raw contact id that has a membership row of either kind, once. Returns 1 only for
	 * a null cursor; empty results and caught exceptions return 0. The contains check makes this
	 * quadratic in the number of membership rows.
	 */
	private int collectGroupedContactIds(final ArrayList<Integer> groupIds) {
		Cursor cr = null;
		int succ = 0;
		try {
			String[] projection = { "raw_contact_id" };
			cr = resolver.query(
					ContactsContract.Data.CONTENT_URI,
					projection,
					"mimetype =\"vnd.android.cursor.item/group_membership\" OR mimetype =\"vnd.android.cursor.item/local-groups\"",
					null, ContactsContract.Data.RAW_CONTACT_ID);

			if (cr == null) {
				return 1;
			} else {
				int realSize = cr.getCount();
				if (realSize <= 0) {
					return 0;
				}
				Log.d("[Join-Contact-Me]",
						"P-GetNoGroupContactsId size!!!" + realSize);
				cr.moveToFirst();
				for (int i = 0; i < realSize; i++) {
					int rawId = cr.getInt(cr
							.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
					if (!groupIds.contains(rawId)) {
						groupIds.add(rawId);
					}
					cr.moveToNext();
				}
			}
		} catch (Exception e1) {
			AppLog.error("Contact",
					"P-GetNoGroupContactsId-Exception: " + e1.toString());
			e1.printStackTrace();
			succ = 0;
		} finally {
			AppLog.error("Contact",
					"P-GetNoGroupContactsId-close cr finally! ");
			if (cr != null) {
				cr.close();
				cr = null;
			}
		}
		return succ;
	}

	/**
	 * True when any Data row of the raw contact is a membership row of either kind; every row is
	 * scanned even after a match.
	 */
	private Boolean isInAnyGroup(final int rawId) {
		Boolean temp = false;
		Cursor groupCursor = null;
		String where = "raw_contact_id=" + String.valueOf(rawId);
		try {
			groupCursor = resolver.query(
					ContactsContract.Data.CONTENT_URI, null, where, null,
					null);
		} catch (Exception e1) {
			AppLog.error("Contact",
					"P-GetGroupInfoInDataTable-Exception: " + e1.toString());
			e1.printStackTrace();
		}
		if (groupCursor == null) {
			temp = false;
		} else {
			int realSize = groupCursor.getCount();
			if (realSize <= 0) {
				Log.d("[Join-Contact-Me]",
						"P-GetGroupInfoInDataTable cr size is 0!!!");

				groupCursor.close();
				temp = false;

			} else {
				groupCursor.moveToFirst();
				for (int i = 0; i < realSize; i++) {
					String mimeName = groupCursor.getString(groupCursor
							.getColumnIndex("mimetype"));
					if (mimeName.equals("vnd.android.cursor.item/group_membership")
							|| mimeName.equals("vnd.android.cursor.item/local-groups")) {
						temp = true;
					}
					groupCursor.moveToNext();
				}

				groupCursor.close();
			}
		}
		return temp;
	}

	/**
	 * Finds the aggregate row for rawId through name_raw_contact_id when Contacts has that column;
	 * otherwise rawId is used as the Contacts _id. Returns true when has_phone_number is not 0; a
	 * missing row or failed query gives false.
	 */
	private Boolean hasPhoneNumberInContacts(final int rawId) {
		String where = "_id=" + String.valueOf(rawId);

		if (1 == helper.isColumnExist("name_raw_contact_id", ContactsContract.Contacts.CONTENT_URI)) {
			 where = "name_raw_contact_id=" + String.valueOf(rawId);
		}

		Boolean ret = false;
		Cursor cursor = null;
		try {
			cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
					null, where, null, null);
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					ret = false;
				} else {
					cursor.moveToFirst();
					if (cursor
							.getInt(cursor
									.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)) != 0) {
						ret = true;
					}
				}
			} else {
				ret = false;
			}
		} catch (Exception e) {
			AppLog.error(
					"Contact",
					"P-GetHasPhoneNumberInContactsTable-Exception: "
							+ e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return ret;
	}

	/**
	 * accountName is the row's account type and accountStructName is the struct's. A local struct
	 * type accepts any local row type, null included; any other struct type needs exact equality.
	 * Each call builds a new ContactManager with its own helpers, and the counting loops call this
	 * once per row.
	 */
	private Boolean isSameAccount(final String accountName,
			final String accountStructName) {
		Boolean ret = false;
		ContactManager contactHelper = new ContactManager(
				context);
		if (isLocalAccount(accountStructName)) {
			if (contactHelper.isLocalAccount(accountName)
					|| ((null == accountName) && (4 != helper.getIdentifyFlag()))) {
				ret = true;
			}
		} else {
			if ((null != accountName) && (accountStructName.equals(accountName))) {
				ret = true;
			}
		}
		return ret;

	}
}
