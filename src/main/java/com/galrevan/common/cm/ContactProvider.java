/*
 * Moves contact, group and SIM phonebook data between the app's Contact, Group and count
 * structures and the Android contacts provider, with ContactAdapter and ICCPhonebook covering
 * device-specific columns and SIM access. Reads walk the Data table row by row and fold rows that
 * share a raw contact id into one Contact. Writes insert a raw contact first and then its data
 * rows as a batch; SIM writes go to the SIM uri first and are then mirrored into the phone
 * database. The static group account pair learned by getAllGroups is the fallback account for
 * later local writes, and mCompleted tracks paged reads.
 */
package com.galrevan.common.cm;

import com.galrevan.common.contact.ContactPair;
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
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;
import android.util.Log;

import com.galrevan.common.adapter.DeviceManager;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactProvider {
	/**
	 * Account type of the first phone-like group seen by the latest getAllGroups run. It is
	 * static, so every instance sees the same value, including the extra ones built in the
	 * counting helpers; while it is null, getPhoneGroupAccountTypeStr asks the adapter instead.
	 */
	private static String mGroupAccountType = null;
	/**
	 * Account name paired with mGroupAccountType, reset and learned together with it in
	 * getAllGroups; while null, getPhoneGroupAccountNameStr falls back to the adapter's
	 * makeAccountNamePhone.
	 */
	private static String mGroupAccountName = null;
	/**
	 * Data table uri built from the contacts authority, equal in value to Data.CONTENT_URI; used
	 * for group membership rows and SIM mirror rows.
	 */
	static Uri DATA_CONTENT_URI = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "data");
	private ContentResolver mContentResolver = null;
	private Context mContext = null;
	private ContactAdapter mContactsAdapter = null;
	private ICCPhonebook simProxyIccPhonebook;
	private ContactUnpack mContactUnpack = null;
	/**
	 * Paging flag read by callers of getAllContact: reset to 0 at the start of each page and set
	 * to 1 once the cursor is missing, empty or read to its end.
	 */
	private int mCompleted = 0;    //completed be '1', not completed be '0'

	/**
	 * Builds the helpers every method relies on; no queries run here. Several methods create extra
	 * instances of this class, and those share only the two static group account fields with this
	 * one.
	 */
	public ContactProvider(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();
		mContactsAdapter = new ContactAdapter(context);
		simProxyIccPhonebook = new ICCPhonebook(context);
		mContactUnpack = new ContactUnpack();
	}

	/**
	 * Public paging entry point. An empty location becomes -1, which getContactDetail treats as
	 * every storage whose mode is not -1; any other text is parsed as an integer, and a
	 * non-numeric value throws NumberFormatException. The result is the cursor position to pass
	 * back as lastPosition for the next page.
	 */
	public int getAllContact(String location, int lastPosition, int offset, ArrayList<Contact> list) {
		if (location.length() == 0) {
			return getAllContact(-1, lastPosition, offset, list);
		} else {
			return getAllContact(Integer.valueOf(location), lastPosition, offset, list);
		}
	}

	/**
	 * Dispatches on mode: 0 adds and 1 updates, at location 0 for the phone database or 1 and 2
	 * for the SIM slots; 2 writes only the starred flag and 3 only the ringtone. An empty location
	 * counts as the phone. Any other location or mode leaves id at 0, yet the change notification
	 * below still fires.
	 */
	public long addOrUpdateContact(int mode, String location, Contact contact) {
		long id = 0;
		if (location.length() == 0) {
			location = "0";
		}

		switch (mode) {
		case 0: {
			if (location.equalsIgnoreCase("0")) {
				id = addPhoneContact(contact);
			} else if (location.equalsIgnoreCase("1")) {
				id = addSIMContact(1, contact);
			} else if (location.equalsIgnoreCase("2")) {
				id = addSIMContact(2, contact);
			}
			break;
		}
		case 1: {
			if (location.equalsIgnoreCase("0")) {
				id = updatePhoneContact(contact);
			} else if (location.equalsIgnoreCase("1")) {
				id = updateSIMContact(1, contact);
			} else if (location.equalsIgnoreCase("2")) {
				id = updateSIMContact(2, contact);
			}
			break;
		}
		case 2: {
			// Starred and ringtone updates report the caller's uid as the id without checking
			// whether the update matched a row.
			id = contact.getUid();
			addStarred(contact);
			break;
		}
		case 3: {
			id = contact.getUid();
			setRingtone(contact);
			break;
		}
		default: {
			break;
		}
		}
		// Notifies the aggregate contacts uri with syncToNetwork set after every mode, so
		// observers refresh even when nothing was written.
		mContentResolver.notifyChange(Contacts.CONTENT_URI, null, true);
		return id;
	}

	/**
	 * Copies or moves contacts given as JSON. Direction 0 goes from a SIM slot to the phone
	 * database and 1 from the phone to SIM slot simID, and OperateType 1 deletes each source once
	 * its copy succeeded. One ResData per entry holds the source uid, the new ids and a result
	 * that this method only ever lowers to 0.
	 */
	public ArrayList<ResData> moveContact(int OperateType, int simID, int direction, String account, String accountType,
			JSONArray dataListArray) throws org.json.JSONException {
		ArrayList<ResData> resList = new ArrayList<ResData>();
		Contact tmpContact = new Contact();
		if (direction == 0) {// 这个是sim卡搬到手机本地的情况
			Log.d("[Join-Contact-Me]", "P-moveContact copy or move sim to phone");
			for (int i = 0; i < dataListArray.length(); i++) {
				tmpContact.clear();
				// The reference is replaced by a freshly unpacked contact, so the clear() above
				// never touches the object that gets written.
				tmpContact = mContactUnpack.GetContactFromJson(dataListArray.getJSONObject(i));
				ResData resData = new ResData();
				resData.setSrcId(tmpContact.getUid());
				// The target phone account comes from the arguments. Uid 0 and mode 0 make
				// addPhoneContact take its full-detail path and insert a new raw contact.
				tmpContact.setAccount(account);
				tmpContact.setAccountType(accountType);
				tmpContact.setUid(0);
				tmpContact.setMode(0);
				long tmpId = addPhoneContact(tmpContact);
				// addPhoneContact returns 0 when the raw contact or its details could not be
				// written; the id is still recorded below.
				if (0 == tmpId) {
					resData.setRes(0);
				}
				ArrayList<Integer> tmpIdList = new ArrayList<Integer>();
				tmpIdList.add((int) tmpId);
				resData.setResId(tmpIdList);
				if ((1 == OperateType) && (0 != tmpId)) {
					// Only a move whose copy succeeded deletes the source. delSIMContact's result
					// is the phone-database row count, so 0 means the mirror row was not removed.
					short res = delSIMContact(simID, String.valueOf(resData.getSrcId()));
					if (res == 0) {
						resData.setRes(0);
					}
				}
				resList.add(resData);
			}
		} else if (1 == direction)// 这个是手机本地联系人往sim卡搬的处理方式
		{
			Log.d("[Join-Contact-Me]", "P-moveContactsConstant.Tagtact copy or move phone to sim");
			for (int i = 0; i < dataListArray.length(); i++) {
				ResData resData = new ResData();
				tmpContact.clear();
				tmpContact = mContactUnpack.GetContactFromJson(dataListArray.getJSONObject(i));
				resData.setSrcId(tmpContact.getUid());
				tmpContact.setUid(0);
				Log.d("[Join-Contact-Me]", "P-moveContact uid*******************" + tmpContact.getUid());
				long tmpId = 0;
				// SIM details are fetched again for every entry. simID is 1-based, so a slot
				// number above the phonebook's SIM count throws IndexOutOfBoundsException.
				ArrayList<SIMDetailInfo> simInfoList = getSIMDetail();
				SIMDetailInfo simInfo = simInfoList.get(simID - 1);
				ArrayList<Integer> tmpIdList = new ArrayList<Integer>();
				// When the contact has more phones than one SIM entry holds, it is split into
				// several SIM entries. Example: 5 phones with a capacity of 2 give timesPhone 2
				// and leftPhone 1, so the entries hold phones 0-1, then 2-3, then 4. With a
				// capacity of 0 both stay 0 and nothing is written.
				if ((tmpContact.getPhones().size() > simInfo.getContactItemPhoneNumberCount()))// 将电话分割出来
				{
					int countCapacity = simInfo.getContactItemPhoneNumberCount();
					int timesPhone = 0, leftPhone = 0;
					if (countCapacity != 0) {
						timesPhone = tmpContact.getPhones().size() / countCapacity;
						leftPhone = tmpContact.getPhones().size() % countCapacity;
					}

					// Copies are taken because the contact's own phone and email lists are cleared
					// and refilled for each chunk below.
					ArrayList<StructPhone> numArrayList = new ArrayList<StructPhone>(tmpContact.getPhones());
					Log.d("[Join-Contact-Me]", "P-moveContact phone size*countCapacity*timesPhone*leftPhone*emailsize"
							+ tmpContact.getPhones().size() + "*" + countCapacity + "*" + timesPhone + "*" + leftPhone
							+ "*" + tmpContact.getEmails().size());
					ArrayList<StructEmail> emailArrayList = new ArrayList<StructEmail>(tmpContact.getEmails());
					for (int j = 0; j < (timesPhone); j++) {
						tmpContact.getPhones().clear();
						for (int flag = 0; countCapacity != flag; flag++) {
							// Phone index for chunk j; with capacity 2, chunk 1 takes indices 2
							// and 3.
							int tmp = flag + ((simInfo.getContactItemPhoneNumberCount()) * j);
							tmpContact.addPhones(numArrayList.get(tmp));
						}
						tmpContact.getEmails().clear();
						// Email j goes with chunk j, so each SIM entry gets at most one email, and
						// only when the slot accepts emails. With 3 chunks and 1 email, only the
						// first entry carries it.
						if (simInfo.getContactItemEmailCount() != 0 && j < emailArrayList.size()) {
							tmpContact.addEmails(emailArrayList.get(j));
						}
						tmpId = addSIMContact(simID, tmpContact);
						// addSIMContact reports failure as 0 (insert failed), -3 (error uri), -4
						// (SIM full) or -1 (mirror batch threw). Every id, failed or not, is kept
						// in tmpIdList.
						if (0 >= tmpId) {
							resData.setRes(0);
						}
						tmpIdList.add((int) tmpId);
					}
					// The remaining phones start at capacity times timesPhone, and this entry
					// takes the email at index timesPhone, if there is one.
					if (leftPhone != 0) {
						tmpContact.getPhones().clear();
						tmpContact.getEmails().clear();
						Log.d("[Join-Contact-Me]", "P-moveContact leftPhone entrance");
						for (int flag = 0; leftPhone != flag; flag++) {
							tmpContact.addPhones(numArrayList.get(simInfo.getContactItemPhoneNumberCount() * timesPhone
									+ flag));
						}
						if (simInfo.getContactItemEmailCount() != 0 && timesPhone < emailArrayList.size()) {
							tmpContact.addEmails(emailArrayList.get(timesPhone));
						}

						tmpId = addSIMContact(simID, tmpContact);
						if (0 >= tmpId) {
							resData.setRes(0);
						}
						tmpIdList.add((int) tmpId);
					}
				}

				else {

					// A contact without phones is not written to the SIM and counts as failed.
					// Otherwise it goes as one entry; only its first email is used further down,
					// and only for SIM type 1.
					if (tmpContact.getPhones().size() > 0) {
						if (tmpContact.getEmails().size() > simInfo.getContactItemEmailCount()) {

						}

						tmpId = addSIMContact(simID, tmpContact);
						if (0 >= tmpId) {
							resData.setRes(0);
						}
						Log.d("[Join-Contact-Me]", "P-moveContact new id is in no split mode " + tmpId);
						tmpIdList.add((int) tmpId);
					} else {
						resData.setRes(0);
					}
				}

				resData.setResId(tmpIdList);

				// In split mode tmpId is the last chunk's id, so the phone source is deleted when
				// that chunk succeeded even if an earlier chunk failed.
				if ((1 == OperateType) && (0 < tmpId)) {
					int res = deleteContactInDB(resData.getSrcId());
					if (res == 0) {
						resData.setRes(0);
					}
				}
				resList.add(resData);
			}
		}
		return resList;
	}

	/**
	 * Lists groups not marked deleted, returning null when the query throws or finds no rows. The
	 * static group account pair is cleared first, so the first phone-like group in this result
	 * becomes the new fallback account.
	 */
	public ArrayList<Group> getAllGroups() {
		Log.d("[Join-Contact-Me]", "P-getAllGroups start");
		Cursor cr = null;
		mGroupAccountType = null;
		mGroupAccountName = null;
		try {
			cr = mContentResolver.query(Groups.CONTENT_URI, new String[] { Groups.TITLE,
					Groups._ID, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, }, Groups.DELETED + " <> 1", null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getAllGroups-Exception: " + e.toString());
			e.printStackTrace();
		}

		int i, size;
		Group group;
		if (cr == null) {
			return null;
		} else {
			size = cr.getCount();
			if (size <= 0) {
				cr.close();
				return null;
			}
		}
		ArrayList<Group> groups = new ArrayList<Group>();
		cr.moveToFirst();
		for (i = 0; i < cr.getCount(); i++) {
			group = new Group();
			int gid = cr.getInt(cr.getColumnIndexOrThrow(Groups._ID));
			String title = cr.getString(cr.getColumnIndexOrThrow(Groups.TITLE));
			String account = cr.getString(cr.getColumnIndexOrThrow(Groups.ACCOUNT_NAME));
			String accountType = cr.getString(cr.getColumnIndexOrThrow(Groups.ACCOUNT_TYPE));
			// Local account types are blanked to empty strings, so such groups report no account.
			// Because this happens first, types in the IsLocalContact list never reach the check
			// below.
			if (accountType != null && IsLocalContact(accountType)) {
				account = "";
				accountType = "";
			}

			// remember the account of the local phone groups
			try {
				// && binds tighter than ||, so the null test guards only the first two indexOf
				// calls. A null type reaches the third call and throws NullPointerException; the
				// catch logs it and the group is still added. Example: a type containing
				// "DeviceOnly" that is not in the local list sets the fallback pair.
				if ((accountType != null)
						&& ((-1 != accountType.indexOf("Phone")) || (-1 != accountType.indexOf("local")))
						|| (-1 != accountType.indexOf("phone"))
						|| (-1 != accountType.indexOf("DeviceOnly")))
				{
					// The setters keep the first value seen in this run, so later matching groups
					// do not overwrite it.
					setPhoneGroupAccountTypeStr(accountType);
					setPhoneGroupAccountNameStr(account);
				}

			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-modifyGroup Exception " + e.toString());
				e.printStackTrace();
			}

			group.setGid(gid);

			if (title != null) {
				group.setTitle(title);
			} else {
				group.setTitle("");
			}

			// Empty strings leave the group's account fields unset rather than storing blanks.
			if ((account != null) && (account.length() > 0)) {
				group.setAccount(account);
			}

			if ((accountType != null) && (accountType.length() > 0)) {
				group.setAccountType(accountType);
			}

			groups.add(group);
			cr.moveToNext();
		}
		cr.close();
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-getAllGroups finish");
		return groups;
	}

	/**
	 * Inserts (mode 0) or renames (mode 1) a group. Returns the new row id on insert, gid on an
	 * update that matched rows, 0 when the update matched none, and gid unchanged when the insert
	 * throws or the mode is neither. account must be non-null, and accountType must be too when
	 * the adapter flag is 106.
	 */
	public long modifyGroup(int mode, int gid, String title, String account, String accountType) {
		Log.d("[Join-Contact-Me]", "P-modifyGroup start");
		long id = gid;
		ContentValues contentValues = new ContentValues();
		contentValues.clear();

		// With adapter flag 106, a type given as the text "null", or an empty account, gets the
		// fixed fallback pair. That type string is also in IsLocalContact's list, so such groups
		// read back as local.
		if ((106 == mContactsAdapter.getAccountTypeFlag())
				&& (accountType.equalsIgnoreCase("null") || account.length() == 0)) {// 本地Phone

			account = new String("FallbackAccount");
			accountType = new String("FallbackAccountType");

		} else if (account.length() == 0)// 且账户未填写
		{
			// Otherwise an empty account takes the static pair learned by getAllGroups, or the
			// adapter's defaults when getAllGroups has not found one.
			try {
				account = new String(getPhoneGroupAccountNameStr());
				accountType = new String(getPhoneGroupAccountTypeStr());
			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-modifyGroup modifyGroupException" + e.toString());
				e.printStackTrace();
			}
		}

		Log.d("[Join-Contact-Me]", "P-modifyGroup  account is " + account);
		Log.d("[Join-Contact-Me]", "P-modifyGroup  accountType is " + accountType);

		if (mode == 0) {
			// 添加组
			contentValues.put(Groups.TITLE, title);
			// Account columns are written only for a non-empty account; otherwise the provider's
			// defaults apply.
			if ((account != null) && (account.length() > 0)) {
				contentValues.put(Groups.ACCOUNT_NAME, account);
				contentValues.put(Groups.ACCOUNT_TYPE, accountType);
			}
			// New groups are visible and marked not to sync.
			contentValues.put(Groups.GROUP_VISIBLE, 1);
			contentValues.put(Groups.SHOULD_SYNC, 0);
			try {
				id = ContentUris.parseId(mContentResolver.insert(Groups.CONTENT_URI, contentValues));
			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-modifyGroup-insert-Exception: " + e.toString());
				e.printStackTrace();
			}
		} else if (mode == 1) {
			// 修改组
			contentValues.put(Groups.TITLE, title);
			if ((account != null) && (account.length() > 0)) {
				contentValues.put(Groups.ACCOUNT_NAME, account);
				contentValues.put(Groups.ACCOUNT_TYPE, accountType);
			}
			try {
				// Renames by row id; a gid that matches no row turns the result into 0.
				if (mContentResolver.update(Groups.CONTENT_URI, contentValues, Groups._ID + " = " + gid, null) <= 0) {
					id = 0;
				}
			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-modifyGroup-update-Exception: " + e.toString());
				e.printStackTrace();
			}
		}
		mContext.getContentResolver().notifyChange(Groups.CONTENT_URI, null);
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-modifyGroup finish id is " + id);
		return id;

	}

	/**
	 * Deletes every row the groups uri exposes, with no selection; failures are only logged.
	 */
	public void deleteAllGroup() {
		Log.d("[Join-Contact-Me]", "P-deleteAllGroup start");
		try {
			mContentResolver.delete(Groups.CONTENT_URI, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-deleteAllGroup-Exception: " + e.toString());
		}
		Log.d("[Join-Contact-Me]", "P-deleteAllGroup finish");
	}

	/**
	 * Soft-deletes groups by setting DELETED and DIRTY, then removes their membership rows from
	 * the data table. The ids are joined into an in-clause, e.g. [3, 7] gives " in (3,7)". An
	 * empty list leaves the clause unclosed, the update throws inside the try, and -1 is returned.
	 */
	public int deleteGroup(ArrayList<Integer> gids) {
		Log.d("[Join-Contact-Me]", "P-deleteGroup start");
		ContentValues contentValues = new ContentValues();
		contentValues.clear();
		contentValues.put(Groups.DELETED, 1);
		contentValues.put(Groups.DIRTY, 1);
		int res = -1;
		String where;
		String in = new String();// "in"

		in = " in (";
		for (int i = 0; i < gids.size(); i++) {
			if (gids.size() == i + 1) {
				in += String.valueOf(gids.get(i)) + ")";
			} else {
				in += String.valueOf(gids.get(i)) + ",";
			}
		}

		try {
			where = Groups._ID + in;
			// res is the number of group rows marked deleted.
			res = mContentResolver.update(Groups.CONTENT_URI, contentValues, where, null);
			Log.d("[Join-Contact-Me]", "P-deleteGroup finish res is" + res);
			where = ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE + " = "
					+ "\"vnd.android.cursor.item/group_membership\" AND " + GroupMembership.GROUP_ROW_ID + in;
			// Runs only when the update did not throw, and removes every membership row that
			// points at these groups.
			mContentResolver.delete(DATA_CONTENT_URI, where, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-deleteGroup-Exception: " + e.toString());
			e.printStackTrace();
		}
		mContext.getContentResolver().notifyChange(Groups.CONTENT_URI, null);
		return res;
	}

	/**
	 * Adds (mode 0) or removes (mode 1) the raw contacts in uids as members of group gid, in one
	 * batch. Returns 0 when the batch yields a first result, otherwise 1. An empty uids array or
	 * another mode gives an empty batch; indexing its empty result throws, and the catch turns
	 * that into 1.
	 */
	public int modifyGroupMember(int mode, JSONArray uids, int gid) throws org.json.JSONException {
		Log.d("[Join-Contact-Me]", "P-modifyGroupMember start");
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentProviderResult res[] = null;
		int resCode = 1;

		for (int i = 0; i < uids.length(); i++) {

			if (mode == 0) {
				ops.add(ContentProviderOperation
						.newInsert(DATA_CONTENT_URI)
						.withValue(GroupMembership.RAW_CONTACT_ID, uids.getInt(i))
						.withValue(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
						.withValue(GroupMembership.GROUP_ROW_ID, gid).build());
			} else if (mode == 1) {
				// Removal matches on mimetype, group and raw contact together, so the contact's
				// other memberships stay.
				ops.add(ContentProviderOperation
						.newDelete(DATA_CONTENT_URI)
						.withSelection(ContactsContract.Data.MIMETYPE + " = ? and " + GroupMembership.GROUP_ROW_ID
								+ " = ? and " + GroupMembership.RAW_CONTACT_ID + "= ?",
								new String[] { GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(gid),
										String.valueOf(uids.getInt(i)), }).build());
			}
		}

		try {
			res = mContentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			if (res != null && res[0] != null) {
				resCode = 0;
			}
		} catch (NullPointerException e) {
			com.galrevan.common.log.Log.e("Contact", "P-modifyGroupMember-Exception: " + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-modifyGroupMember-Exception: " + e.toString());
			e.printStackTrace();
		}
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-modifyGroupMember finish rescode is " + resCode);
		return resCode;
	}

	/**
	 * Reassigns group membership and, where needed, the account of each listed raw contact: old
	 * memberships are deleted, the account is moved, then one membership is inserted per group id.
	 * Returns 1 as soon as a contact has no data rows, leaving earlier contacts already changed;
	 * returns 1 on any exception and 0 otherwise.
	 */
	public int modifyContactsGroupInfo(JSONArray contactsIDs, JSONArray groupIDs, String accountName, String accountType) {
		String where = "";
		ContentValues values;
		Boolean updateAbleFlag = false;
		int resData = 0;
		Cursor cr;
		String oldAccountTypeString;

		try {
			for (int i = 0; i < contactsIDs.length(); i++)// 删除组信息
			{
				String[] idArgs = new String[] { String.valueOf(contactsIDs.get(i)) };
				where = ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE + " = "
						+ "\"vnd.android.cursor.item/group_membership\" AND " + GroupMembership.RAW_CONTACT_ID
						+ " = ?";
				// Every existing membership of this contact is removed first, so the groups in
				// groupIDs replace its old groups rather than add to them.
				mContentResolver.delete(DATA_CONTENT_URI, where, idArgs);

				// 判断是否为本地联系人
				where = Data.RAW_CONTACT_ID + " = ?";
				// The account type is read from the contact's first data row, since data rows
				// carry their raw contact's account columns.
				if ((cr = mContentResolver.query(Data.CONTENT_URI, null, where, idArgs, Data.RAW_CONTACT_ID)) == null) {
					return 1;
				}
				if (cr.getCount() <= 0) {
					cr.close();
					return 1;
				}

				cr.moveToFirst();

				oldAccountTypeString = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));
				cr.close();
				Log.d("[Join-Contact-Me]", "P-modifyContactsGroupInfo oldAccountTypeString" + oldAccountTypeString);

				// A local contact moves only when an account name was given. Any other contact
				// moves whenever its type differs from accountType, including a move to local when
				// accountType is empty. A null old type counts as local, so equals is never called
				// on null.
				updateAbleFlag = false;
				if (IsLocalContact(oldAccountTypeString)) {
					if (accountName.length() != 0) {
						updateAbleFlag = true;
					}
				} else {
					if (!oldAccountTypeString.equals(accountType)) {
						updateAbleFlag = true;
					}
				}

				where = RawContacts._ID + " = ?";

				if (updateAbleFlag) {
					values = new ContentValues();

					// Without an account name, the contact goes to the static phone group account
					// on SDK 15 or later, unless the model string contains one specific name;
					// otherwise explicit nulls are written to both account columns.
					if (accountName != null && accountName.length() > 0) {
						values.put(RawContacts.ACCOUNT_NAME, accountName);
						values.put(RawContacts.ACCOUNT_TYPE, accountType);
					} else {
						if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 15
								&& (-1 == android.os.Build.MODEL.indexOf("ZTE U788+"))) {
							values.put(RawContacts.ACCOUNT_NAME, getPhoneGroupAccountNameStr());
							values.put(RawContacts.ACCOUNT_TYPE, getPhoneGroupAccountTypeStr());
						} else {
							String tmpString = null;
							values.put(RawContacts.ACCOUNT_NAME, tmpString);
							values.put(RawContacts.ACCOUNT_TYPE, tmpString);
						}
					}
					mContentResolver.update(RawContacts.CONTENT_URI, values, where, idArgs);
				}

				// Memberships are inserted one at a time, not batched, so a failure part way
				// leaves the earlier groups in place.
				for (int j = 0; j < groupIDs.length(); j++)// 修改组信息
				{
					Log.d("[Join-Contact-Me]", "P-modifyContactsGroupInfo groupIDs" + groupIDs.get(j));

					values = new ContentValues();
					values.put(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
							String.valueOf(contactsIDs.get(i)));
					values.put(ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE,
							ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
							String.valueOf(groupIDs.get(j)));
					mContentResolver.insert(DATA_CONTENT_URI, values);
				}
			}
			mContext.getContentResolver().notifyChange(RawContacts.CONTENT_URI, null);

		} catch (Exception e) {
			resData = 1;
			com.galrevan.common.log.Log.e("Contact", "P-modifyContactsGroupInfo-Exception: " + e.toString());
			e.printStackTrace();
		}
		return resData;
	}

	/**
	 * The count comes from the adapter, not from a query here.
	 */
	public int getContactCount() {
		return mContactsAdapter.getContactCount();
	}

	public int getCompleted() {
		return mCompleted;
	}

	/**
	 * Returns every account the AccountManager lists except those of type com.android.email.
	 */
	public ArrayList<Account> getAccountInfo() {
		Log.d("Contact", "P-getAccountInfo Start");
		ArrayList<Account> accounts = new ArrayList<Account>();
		AccountManager aManager = AccountManager.get(mContext);
		Account[] accountsList = aManager.getAccounts();
		for (Account account : accountsList) {
			if (!account.type.equals("com.android.email")) {
				accounts.add(account);
			}
		}
		Log.d("Contact", "P-getAccountInfo End size is " + accounts.size());
		return accounts;
	}

	/**
	 * Setting 1 also calls the adapter's resetAllMember. getAllContact does this whenever a paged
	 * read finishes or finds nothing.
	 */
	public void setCompleted(int mCompleted) {
		this.mCompleted = mCompleted;
		if (1 == mCompleted) {
			mContactsAdapter.resetAllMember();
		}
	}

	/**
	 * Deletes the raw contacts whose ids the adapter returns, plus data rows matched by the same
	 * id list. Returns 0 on success and 1 when anything throws, including the unclosed in-clause
	 * that an empty id list produces.
	 */
	public int delAllContact() {
		Log.d("[Join-Contact-Me]", "P-delAllContact start");
		int res = 0;
		ArrayList<Integer> idList;
		String in;
		String where;

		try {
			// With null, every group membership row is deleted, but only on builds whose display
			// string holds one fixed build id; elsewhere this call does nothing.
			clearGroupInfoForU788(null);
			idList = mContactsAdapter.getRawContactsId();
			in = new String();
			in = " in (";

			for (int i = 0; i < idList.size(); i++) {
				if (idList.size() == i + 1) {
					in += String.valueOf(idList.get(i)) + ")";
				} else {
					in += String.valueOf(idList.get(i)) + ",";
				}
			}

			where = RawContacts._ID + in;
			mContentResolver.delete(RawContacts.CONTENT_URI, where, null);
			mContentResolver.delete(DATA_CONTENT_URI, where, null);

		} catch (Exception e) {
			res = 1;
			com.galrevan.common.log.Log.e("Contact", "DELETE CONTACT ERROR");
			e.printStackTrace();
		}

		// Observers are notified even when the delete failed.
		mContext.getContentResolver().notifyChange(Data.CONTENT_URI, null);
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-delAllContact finish res is " + res);
		return res;
	}

	// 联系人信息操作
	private long updatePhoneContact(Contact contact) {
		// Rewrites a phone contact in place. In mode 0 all its data rows are deleted, its account
		// and starred flag are reset, and the details are reinserted; in any other mode the data
		// rows are only deleted. Returns the contact's uid whether or not the writes succeeded,
		// since every exception is caught here.
		Log.d("[Join-Contact-Me]", "P-updatePhoneContact start ");
		long id = 0;
		ContentValues contentValues = new ContentValues();
		try {
			ArrayList<Integer> idList = new ArrayList<Integer>();
			if (contact.getMode() == 0)// 修改联系人信息
			{
				id = contact.getUid();
				idList.add((int) id);
				// Memberships are cleared separately on the one build that clearGroupInfoForU788
				// acts on; elsewhere the data delete below removes them as well.
				clearGroupInfoForU788(idList);
				// Data rows go first so that addContactDetail inserts a fresh set instead of
				// adding duplicates. If the later batch fails, the contact is left without data
				// rows.
				mContentResolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + " = " + id, null);
				contentValues.clear();
				if (contact.getAccount() != null && contact.getAccount().length() > 0) {
					contentValues.put(RawContacts.ACCOUNT_NAME, contact.getAccount());
					contentValues.put(RawContacts.ACCOUNT_TYPE, contact.getAccountType());
				} else {
					Log.d("[Join-Contact-Me]", "P-addPhoneContact **** " + android.os.Build.MODEL);
					// Same fallback as addPhoneContact: the static phone group account on SDK 15
					// or later except for one model name, and explicit nulls otherwise.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 15
							&& (-1 == android.os.Build.MODEL.indexOf("ZTE U788+"))) {
						contentValues.put(RawContacts.ACCOUNT_NAME, getPhoneGroupAccountNameStr());
						contentValues.put(RawContacts.ACCOUNT_TYPE, getPhoneGroupAccountTypeStr());
					} else {
						String tmp = null;
						contentValues.put(RawContacts.ACCOUNT_NAME, tmp);
						contentValues.put(RawContacts.ACCOUNT_TYPE, tmp);
					}
				}

				contentValues.put(RawContacts.STARRED, contact.getStarred());
				mContentResolver.update(RawContacts.CONTENT_URI, contentValues, RawContacts._ID + " = " + id, null);
				// Throws IllegalStateException if the batch fails; the catch below logs it, and
				// the raw contact keeps its new account and starred values.
				addContactDetail(id, contact);
				mContext.getContentResolver().notifyChange(RawContacts.CONTENT_URI, null);
			} else {
				id = contact.getUid();
				mContentResolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + " = " + id, null);
				mContext.getContentResolver().notifyChange(Data.CONTENT_URI, null);
			}
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-updatePhoneContact-Exception: " + e.toString());
			e.printStackTrace();
		}
		Log.d("[Join-Contact-Me]", "P-updatePhoneContact finish");
		return id;
	}

	// 联系人信息操作
	private long addPhoneContact(Contact contact) {
		// Creates a raw contact and returns its id, or 0 on failure. Mode 0 writes starred,
		// account and every detail; any other mode creates a bare, unstarred raw contact with the
		// provider's default account.
		Log.d("[Join-Contact-Me]", "P-addPhoneContact start ");
		long id = 0;
		ContentValues contentValues = new ContentValues();
		contentValues.clear();
		Uri rawUri = null;
		if (contact.getMode() == 0)
		{
			contentValues.put(RawContacts.STARRED, contact.getStarred());

			// Without an account of its own, the contact takes the static phone group account.
			// Below SDK 15, or on one model name, no account columns are written at all.
			if (contact.getAccount() != null && contact.getAccount().length() > 0) {
				contentValues.put(RawContacts.ACCOUNT_NAME, contact.getAccount());// 联系人的账户信息
				contentValues.put(RawContacts.ACCOUNT_TYPE, contact.getAccountType());
			} else {
				Log.d("[Join-Contact-Me]", "P-addPhoneContact **** " + android.os.Build.MODEL);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 15
						&& (-1 == android.os.Build.MODEL.indexOf("ZTE U788+"))) {
					contentValues.put(RawContacts.ACCOUNT_NAME, getPhoneGroupAccountNameStr());
					contentValues.put(RawContacts.ACCOUNT_TYPE, getPhoneGroupAccountTypeStr());
				}
			}
			// Disabling aggregation keeps the provider from merging this raw contact with others
			// into one aggregate contact.
			contentValues.put(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
			try {
				rawUri = mContentResolver.insert(RawContacts.CONTENT_URI, contentValues);
				id = ContentUris.parseId(rawUri);
				// addContactDetail wraps any batch failure in IllegalStateException, which is the
				// only exception caught here.
				addContactDetail(id, contact);
			}

			catch (IllegalStateException e) {
				com.galrevan.common.log.Log.e("Contact", "P-addPhoneContact-exception: " + e.toString());
				e.printStackTrace();
				// id is positive only when the raw contact was created and its details failed, so
				// the half-written contact is removed and 0 is returned.
				if (id > 0) {
					deleteContactInDB((int) id);
				}
				id = 0;
			}

		} else {
			contentValues.put(RawContacts.STARRED, 0);
			try {
				rawUri = mContentResolver.insert(RawContacts.CONTENT_URI, contentValues);
				id = ContentUris.parseId(rawUri);
			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-addPhoneContact-exception: " + e.toString());
				e.printStackTrace();
			}
		}
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-addPhoneContact finish id is " + id);

		// The notification targets the new raw contact's uri and is skipped when nothing was
		// inserted.
		if (rawUri != null) {
			mContext.getContentResolver().notifyChange(rawUri, null);
		}

		return id;
	}

	// 联系人信息操作
	private void addContactDetail(long id, Contact contact) {
		// Collects one insert per field value into a single batch for the given raw contact id and
		// applies it. Null or empty fields and a blank birthday are skipped. Any failure is
		// rethrown as IllegalStateException so addPhoneContact can roll back. The rows use the id
		// directly, so the raw contact must already exist.
		Log.d("[Join-Contact-Me]", "P-addContactDetail start");
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		if (contact.getName() != null) {
			addName(id, contact, ops);
		}
		if ((contact.getPhones() != null) && (contact.getPhones().size() > 0)) {
			addPhones(id, contact, ops);
		}
		if ((contact.getPhoto() != null) && (contact.getPhoto().length() > 0)) {
			addPhoto(id, contact, ops);
		}
		if ((contact.getEmails() != null) && (contact.getEmails().size() > 0)) {
			addEmails(id, contact, ops);
		}
		if ((contact.getIMs() != null) && (contact.getIMs().size() > 0)) {
			addIms(id, contact, ops);
		}
		if ((contact.getAddresses() != null) && (contact.getAddresses().size() > 0)) {
			addAddress(id, contact, ops);
		}
		if ((contact.getOrganizations() != null) && (contact.getOrganizations().size() > 0)) {
			addOrg(id, contact, ops);
		}
		if ((contact.getNotes() != null) && (contact.getNotes().size() > 0)) {
			addNotes(id, contact, ops);
		}
		if ((contact.getNicknames() != null) && (contact.getNicknames().size() > 0)) {
			addNickName(id, contact, ops);
		}
		if ((contact.getWebsites() != null) && (contact.getWebsites().size() > 0)) {
			addUrl(id, contact, ops);
		}
		if ((contact.getBirthday() != null) && (contact.getBirthday().trim().length() > 0)) {
			addBDay(id, contact, ops);
		}
		if ((contact.getGroups() != null) && (contact.getGroups().size() > 0)) {
			addGroups(id, contact, ops);
		}

		try {
			mContentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			Log.d("[Join-Contact-Me]", "P-addContactDetail applyBatch success");
		}

		catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-addContactDetail-Exception: " + e.toString());
			e.printStackTrace();
			throw new IllegalStateException(e.toString());
		}
		Log.d("[Join-Contact-Me]", "P-addContactDetail finish");
	}

	// 联系人信息操作
	private long addSIMContact(int simID, Contact contact) {
		// Writes a contact to SIM slot simID, then mirrors it into the phone database. Returns 0
		// when the SIM insert fails or returns null, -3 for an error uri, -4 for the full uri, and
		// otherwise InsertSimContactInDB's result. The caller's contact is changed: its mode
		// becomes simID.
		Log.d("[Join-Contact-Me]", "P-addSIMContact start simID is " + simID);
		ContentValues contentValues = new ContentValues();
		contentValues.clear();
		contact.setMode(simID);
		// A fresh Contact as the second argument and false as the flag keep SetSimContentValue
		// from adding newEmails; the entry's data comes from contact.
		contentValues = SetSimContentValue(contact, new Contact(), false);
		// The SIM uri comes from the device layer for this slot; it is also the prefix of the uri
		// the insert returns.
		Uri SimUri = Uri.parse(DeviceManager.getDevice(mContext).cmGetUri(simID));
		Uri dataObj = null;

		try {
			int accountFlag = mContactsAdapter.getAccountTypeFlag();

			// For adapter flags 101, 103 and 105 the SIM is not written. dataObj stays null, the
			// index parse below throws and is caught, and only the database row is created, with
			// index -1.
			if ((101 != accountFlag) && (103 != accountFlag) && (105 != accountFlag)) {
				dataObj = mContentResolver.insert(SimUri, contentValues);
				if (dataObj == null) {
					Log.d("[Join-Contact-Me]", "P-addSIMContact dataObj == null ");
					return 0;
				}
			}
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-addSIMContact-insert-Exception: " + e.toString());
			e.printStackTrace();
			return 0;
		}

		if (dataObj == null) {
			Log.d("[Join-Contact-Me]", "P-addSIMContact dataObj == null ");
		} else {
			Log.d("[Join-Contact-Me]", "P-addSIMContact Inserttest SIM result =" + dataObj.toString());

			// The SIM provider signals failure through the returned uri: any uri under the error
			// prefix gives -3, and the exact full uri gives -4.
			if (dataObj.toString().startsWith("content://icc/Error/")) {
				Log.d("[Join-Contact-Me]", "P-addSIMContact content://icc/Error/");
				return -3;
			} else if (dataObj.toString().compareTo("content://icc/Full/") == 0) {
				Log.d("[Join-Contact-Me]", "P-addSIMContact content://icc/Full/");
				return -4;
			}
		}

		int index = -1;
		// the position of the new entry on the SIM is the last segment of the returned uri
		try {
			int pos = dataObj.toString().indexOf(
					DeviceManager.getDevice(mContext).cmGetUri(simID));
			if (-1 != pos) {
				// Example: with base uri B and result B + "/12", the text after B and its slash is
				// "12", so index is 12. A non-numeric tail throws and index stays -1.
				index = Integer.valueOf(dataObj.toString().substring(
						DeviceManager.getDevice(mContext).cmGetUri(simID).length() + 1));
			}
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "get index_in sim fail/");
			e.printStackTrace();
		}

		// The mirror row records the SIM index wherever the identify flag stores it.
		long id = InsertSimContactInDB(simID, contact, index);
		mContext.getContentResolver().notifyChange(RawContacts.CONTENT_URI, null);
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-addSIMContact id " + id);
		return id;
	}

	// 联系人信息操作
	private long updateSIMContact(int simID, Contact newContact) {
		// Rewrites a SIM entry and its phone-database mirror. The old name, phones and emails are
		// read from the database to locate the SIM entry, the SIM is updated with old and new
		// values, and the mirror's data rows are deleted and rebuilt. Returns the uid; failures
		// are only logged.
		Log.d("[Join-Contact-Me]", "P-updateSIMContact simID " + simID);
		Contact oldContact = new Contact();
		long id = newContact.getUid();

		getStructuredName(id, oldContact);
		getPhone(id, oldContact);
		getEmail(id, oldContact);

		ContentValues contentValues = new ContentValues();
		contentValues.clear();
		// The mode carries the slot so SetSimContentValue can look up the SIM type; true adds the
		// newEmails key.
		oldContact.setMode(simID);
		contentValues = SetSimContentValue(oldContact, newContact, true);
		Uri SimUri = Uri.parse(DeviceManager.getDevice(mContext).cmGetUri(simID));
		try {

			// Database rows are deleted before the SIM update. If either call throws, the rebuild
			// below still runs.
			mContentResolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + " = " + id, null);// 删除后增加数据库
			mContentResolver.update(SimUri, contentValues, null, null);

		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-updateSIMContact-Exception: " + e.toString());
			e.printStackTrace();
		}

		contentValues.clear();
		contentValues.put(Data.RAW_CONTACT_ID, id);
		contentValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// The name is stored as family name followed by given name, with no separator, in
		// GIVEN_NAME.
		contentValues.put(StructuredName.GIVEN_NAME, newContact.getName().getFamilyName()
				+ newContact.getName().getGivenName());
		try {
			mContentResolver.insert(Data.CONTENT_URI, contentValues);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-updateSIMContact-insert-Exception: " + e.toString());
			e.printStackTrace();
		}

		int phoneCount;
		// SIM type 1 keeps every phone in the mirror; other types keep at most the first.
		if (1 == simProxyIccPhonebook.getSIMType(simID)) {
			phoneCount = newContact.getPhones().size();
		} else {
			phoneCount = Math.min(1, newContact.getPhones().size());
		}

		for (int i = 0; i < phoneCount; i++) {
			StructPhone tmp = newContact.getPhones().get(i);
			String value = tmp.getNumber();
			String number = GetNumber(value);
			contentValues.clear();
			contentValues.put(Data.RAW_CONTACT_ID, id);
			contentValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			contentValues.put(Phone.TYPE, tmp.getType());
			contentValues.put(Phone.NUMBER, number);
			try {
				mContentResolver.insert(Data.CONTENT_URI, contentValues);
			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-updateSIMContact-insert-Exception: " + e.toString());
				e.printStackTrace();
			}
		}

		// Only the first email is mirrored, only for SIM type 1, and it is typed as other.
		if (newContact.getEmails().size() > 0 && 1 == simProxyIccPhonebook.getSIMType(simID)) {
			StructEmail Emm = newContact.getEmails().get(0);
			contentValues.clear();
			contentValues.put(Data.RAW_CONTACT_ID, id);
			contentValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			contentValues.put(Email.TYPE, Email.TYPE_OTHER);
			contentValues.put(Email.ADDRESS, Emm.getEmail());
			try {
				mContentResolver.insert(Data.CONTENT_URI, contentValues);
			} catch (Exception e) {
				com.galrevan.common.log.Log.e("Contact", "P-updateSIMContact-insert-Exception: " + e.toString());
				e.printStackTrace();
			}
		}

		mContext.getContentResolver().notifyChange(Data.CONTENT_URI, null);
		com.galrevan.common.log.Log.d("[Join-Contact-Me]", "P-updateSIMContact finish id is" + id);
		return id;
	}

	// 联系人信息操作
	private short delSIMContact(int simID, String uid) {
		// Deletes the SIM entry first, then the mirror. The result is deleteContactInDB's raw
		// contact count cast to short, and uid must parse as an int.
		delSIMStorageContact(simID, uid);// 删除卡中数据
		return (short) deleteContactInDB(Integer.valueOf(uid));
	}

	private int delSIMStorageContact(int simID, String uid) {
		// Finds a SIM entry by rebuilding its old values from the phone-database mirror, and
		// deletes it through the SIM uri unless the adapter flag is 105 or the model string
		// contains one specific name. Returns 0 on every normal return; the SIM delete count is
		// only logged.
		Long id = Long.parseLong(uid);
		Contact oldContact = new Contact();
		getStructuredName(id, oldContact);
		getPhone(id, oldContact);
		getEmail(id, oldContact);
		String mOldName = oldContact.getName().getGivenName();// 姓名
		String[] Numbers = new String[4];
		Numbers[0] = "";
		Numbers[1] = "";
		Numbers[2] = "";
		Numbers[3] = "";

		int PhoneCount;
		// At most four numbers form the selection. Six stored phones use the first four; two
		// stored phones leave the third and fourth slots as empty strings.
		if (oldContact.getPhones().size() <= 4) {
			PhoneCount = oldContact.getPhones().size();
		} else {
			PhoneCount = 4;
		}
		for (int i = 0; i < PhoneCount; i++) {
			String value = oldContact.getPhones().get(i).getNumber();
			Numbers[i] = GetNumber(value);
		}
		getEmail(id, oldContact);
		// Only the first email goes into the selection, or an empty string when there is none.
		String OldEmail = "";
		if (oldContact.getEmails().size() > 0) {
			OldEmail = oldContact.getEmails().get(0).getEmail();
		}
		String where = "tag =" + mOldName + "AND" + "number =" + Numbers[0] + "AND" + "number2 =" + Numbers[1]
				+ "AND" + "number3 =" + Numbers[2] + "AND" + "number4 =" + Numbers[3] + "AND" + "emails ="
				+ OldEmail;

		Uri SimUri = Uri.parse(DeviceManager.getDevice(mContext).cmGetUri(simID));
		int res = 0;
		try {
			String versionStr = android.os.Build.MODEL;

			if ((105 != mContactsAdapter.getAccountTypeFlag()) && (-1 == versionStr.indexOf("U930HD"))) {
				res = mContentResolver.delete(SimUri, where, null);
			}

		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-delSIMContact-Exception: " + e.toString());
			e.printStackTrace();
		}
		com.galrevan.common.log.Log.e("Contact", "*****************" + res);

		return 0;
	}

	// 联系人信息操作
	ArrayList<SIMDetailInfo> getSIMDetail() {
		// Builds one SIMDetailInfo per slot, from 1 to the phonebook's SIM count. Slots with
		// status -1 or 1 carry only type, status and id, with a total of 0. Other slots also get
		// capacity, used count, length limits and per-entry phone and email counts.
		Log.d("[Join-Contact-Me]", "P-getSIMDetail start");
		ArrayList<SIMDetailInfo> list = new ArrayList<SIMDetailInfo>();
		int simCount = simProxyIccPhonebook.getSIMCount();
		for (int SIMId = 1; SIMId <= simCount; ++SIMId) {
			SIMDetailInfo simInfo = new SIMDetailInfo();
			simInfo.init();
			simInfo.setContactItemTotal(0);

			simInfo.setSIMType(simProxyIccPhonebook.getSIMType(SIMId));
			simInfo.setSIMStatus(simProxyIccPhonebook.getSIMStatus(SIMId));
			simInfo.setSIMId(SIMId);

			// Absent or not-ready slots are still listed, so list index simID - 1 matches the slot
			// number.
			if (-1 == simInfo.getSIMStatus() || 1 == simInfo.getSIMStatus()) {
				Log.d("[Join-Contact-Me]", "P-getSIMDetail finish--absent+not ready");
				list.add(simInfo);
			}

			else {
				int simCapacity = simProxyIccPhonebook.getPhonebookCapacity(SIMId);
				// A capacity of 0 is reported as 250 entries.
				if (simCapacity == 0) {
					Log.d("[Join-Contact-Me]", "P-getSIMDetail 250 simCapacity: " + simCapacity);
					simInfo.setContactItemTotal(250);
				} else {
					simInfo.setContactItemTotal(simCapacity);
				}

				int simSize = simProxyIccPhonebook.getPhonebookSize(SIMId);
				// The used count is -1 when the phonebook reports -1; otherwise the size is
				// queried a second time and stored.
				if (-1 == simSize) {
					simInfo.setContactItemUsed(-1);
				} else {
					simInfo.setContactItemUsed(simProxyIccPhonebook.getPhonebookSize(SIMId));
				}

				simInfo.setContactItemNameLen(simProxyIccPhonebook.getNameMaxLength());
				simInfo.setContactItemPhoneNumberLen(simProxyIccPhonebook.getNumberMaxLength());
				simInfo.setContactItemEmailLen(simProxyIccPhonebook.getEmailMaxLength());

				// SIM type 1 allows two phones and one email per entry; types 0 and 2, and any
				// other value, allow one phone and no email. moveContact splits contacts by these
				// counts.
				if (simProxyIccPhonebook.getSIMType(SIMId) == 0 || 2 == simProxyIccPhonebook.getSIMType(SIMId)) {
					simInfo.setContactItemPhoneNumberCount(1);
					simInfo.setContactItemEmailCount(0);
				} else if (1 == simProxyIccPhonebook.getSIMType(SIMId)) {
					simInfo.setContactItemPhoneNumberCount(2);
					simInfo.setContactItemEmailCount(1);
				} else {
					simInfo.setContactItemPhoneNumberCount(1);
					simInfo.setContactItemEmailCount(0);
				}
				list.add(simInfo);
			}
		}
		Log.d("[Join-Contact-Me]", "P-getSIMDetail finish" + list.size());
		return list;
	}

	private ContentValues SetSimContentValue(Contact contact, Contact newContact, Boolean flag) {
		// Builds the ContentValues the SIM provider receives. tag and newTag are family + middle +
		// given name of each contact; number/newNumber and number2/newNumber2 are the first two
		// filtered phones, empty when absent. Example: old phones ["138-1"] and no new phones give
		// number "138-1", number2 "", newNumber "" and newNumber2 "". The SIM type is looked up
		// with contact.getMode(), so callers set the mode to the slot first.
		Log.d("[Join-Contact-Me]", "P-SetSimContentValue start");

		StructName Name = contact.getName();
		ArrayList<StructPhone> PhoneNums = contact.getPhones();
		ArrayList<StructEmail> Emails = contact.getEmails();

		StructName newName = newContact.getName();
		ArrayList<StructPhone> newPhoneNums = newContact.getPhones();
		ArrayList<StructEmail> newEmails = newContact.getEmails();

		ContentValues values = new ContentValues();

		values.clear();
		String tagName = Name.getFamilyName() + Name.getMiddleName() + Name.getGivenName();
		String newTagName = newName.getFamilyName() + newName.getMiddleName() + newName.getGivenName();
		values.put("tag", tagName);
		values.put("newTag", newTagName);

		int PhoneCount = PhoneNums.size();
		int newPhoneCount = newPhoneNums.size();
		for (int i = 0; i < 2; i++) {
			String number = "";
			String newNumber = "";

			if (i < PhoneCount) {
				number = GetNumber(PhoneNums.get(i).getNumber());

			}

			if (i < newPhoneCount) {
				newNumber = GetNumber(newPhoneNums.get(i).getNumber());
			}

			if (i == 0) {
				values.put("number", number);
				values.put("newNumber", newNumber);
			} else {
				values.put("number" + (i + 1), number);
				values.put("newNumber" + (i + 1), newNumber);
			}
		}

		// For SIM type 1 the first old email is sent. With no email, an insert sends an empty
		// string while an update omits the key. Other SIM types never get an emails key.
		if (Emails.size() > 0 && 1 == simProxyIccPhonebook.getSIMType(contact.getMode())) {
			values.put("emails", Emails.get(0).getEmail());
		} else if (1 == simProxyIccPhonebook.getSIMType(contact.getMode())) {
			if (!flag) {
				values.put("emails", "");
			}

			Log.d("[Join-Contact-Me]", "P-SetSimContentValue Put emails null OK");
		}

		// Only updates (flag true) send newEmails, again only for SIM type 1, and empty when the
		// new contact has none.
		if (flag) {
			if (!newEmails.isEmpty() && newEmails.size() > 0
					&& 1 == simProxyIccPhonebook.getSIMType(contact.getMode())) {
				values.put("newEmails", newEmails.get(0).getEmail());
			} else if (1 == simProxyIccPhonebook.getSIMType(contact.getMode())) {
				values.put("newEmails", "");
			}
		}

		Log.d("[Join-Contact-Me]", "P-SetSimContentValue finish");
		return values;
	}

	// 电话号码等只含数字，+,P,W,*,#,-之类
	private String GetNumber(String value) {
		// Keeps only digits and the characters + P W * # - , ; ( ), dropping spaces, letters
		// (including lowercase p and w) and everything else. Example: "+86 (10) 1234-5678 ext"
		// becomes "+86(10)1234-5678".
		String Number = "";
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 48 && c <= 57) || '+' == c || 'P' == c || 'W' == c || '*' == c || '#' == c || '-' == c || ','
					== c || ';' == c || ';' == c || '(' == c || ')' == c) {
				Number += c;
			}
		}
		return Number;
	}

	// 联系人信息操作
	public long InsertSimContactInDB(int simID, Contact contact, int index) {
		// Mirrors a SIM entry into the phone database as one batch: a raw contact marked as
		// belonging to the slot, its name, its first phone and, for SIM type 1, up to three more
		// phones and the first email. Returns the new raw contact id. Returns 0 when the batch
		// gives no first result or throws a remote or apply exception, and -1 on a
		// NullPointerException or another runtime exception.
		Log.d("[Join-Contact-Me]", "P-InsertSimContactInDB start");
		ContentProviderOperation.Builder builder;
		long id = 0;
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);

		StructName Name = contact.getName();
		ArrayList<StructPhone> PhoneNums = contact.getPhones();
		// The whole name goes into GIVEN_NAME as family + middle + given, the same string
		// SetSimContentValue sends as tag.
		String tagName = Name.getFamilyName() + Name.getMiddleName() + Name.getGivenName();

		int simIdInTable;
		// How the raw contact is marked as a SIM contact depends on the adapter's identify flag.
		// Flags 1 and 5 write mode_id and 3 writes is_SIM. Flag 4 writes an account pair, plus
		// data_set unless the account flag is 105. Flag 6 writes indicate_phone_or_sim_contact and
		// index_in_sim, and 7 does the same as 6 plus the account pair. Any other flag marks
		// nothing.
		switch (mContactsAdapter.getIndentifyFlag()) {
		case 1: {
			builder.withValue("mode_id", simID);
			break;
		}
		case 3: {
			builder.withValue("is_SIM", 1);
			break;
		}
		case 4: {
			String string = mContactsAdapter.makeAccountName(simID);
			String accounType = mContactsAdapter.getAccountInfoString(simID);
			builder.withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE, accounType);
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, string);
			if (105 != mContactsAdapter.getAccountTypeFlag()) {
				builder.withValue("data_set", 1);
			}
			break;
		}
		case 5: {
			builder.withValue("mode_id", simID);
			break;
		}
		case 6: {
			simIdInTable = mContactsAdapter.getCurrSimId(simID);

			// -1 means the adapter found no table id for this slot; the column is left out and the
			// row is still inserted.
			if (-1 != simIdInTable) {
				builder.withValue("indicate_phone_or_sim_contact", simIdInTable);
			} else {
				com.galrevan.common.log.Log.e("Contact", "Can't insert data to db U788");
			}

			// index_in_sim is written only when the adapter finds that column in the raw contacts
			// table.
			if ((1 == mContactsAdapter.isColumExist("index_in_sim",
					ContactsContract.RawContacts.CONTENT_URI))) {
				builder.withValue("index_in_sim", index);
			}
			break;
		}
		case 7: {
			simIdInTable = mContactsAdapter.getCurrSimId(simID);
			Log.e("[Join-Contact-Me]", "*************simIdInTable*********" + simIdInTable);
			if (-1 != simIdInTable) {
				builder.withValue("indicate_phone_or_sim_contact", simIdInTable);
			} else {
				com.galrevan.common.log.Log.e("Contact", "Can't insert data to db USE_SPECIAL_FLAG_U88F");
			}

			if ((1 == mContactsAdapter.isColumExist("index_in_sim",
					ContactsContract.RawContacts.CONTENT_URI))) {
				builder.withValue("index_in_sim", index);
			}

			String stringU880F = mContactsAdapter.makeAccountName(simID);
			String accountTypeU880F = mContactsAdapter.getAccountInfoString(simID);
			builder.withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE, accountTypeU880F);
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, stringU880F);

			if ((1 == mContactsAdapter.isColumExist("index_in_sim",
					ContactsContract.RawContacts.CONTENT_URI))) {
				builder.withValue("index_in_sim", index);
			}
			break;
		}
		default: {
			break;
		}
		}

		// Aggregation is disabled as for phone contacts, so the mirror is not merged with other
		// contacts.
		builder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
		operationList.add(builder.build());

		builder = ContentProviderOperation.newInsert(DATA_CONTENT_URI);
		// The back reference to result 0 fills RAW_CONTACT_ID with the id of the raw contact
		// inserted earlier in this same batch. Every later row relies on that insert staying
		// first.
		builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0);
		builder.withValue(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		builder.withValue(StructuredName.GIVEN_NAME, tagName);
		operationList.add(builder.build());

		if (PhoneNums.size() > 0) {
			ContentProviderOperation.newInsert(DATA_CONTENT_URI);
			builder = ContentProviderOperation.newInsert(DATA_CONTENT_URI);
			builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
			builder.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			// The first number is stored with type 2, the value of Phone.TYPE_MOBILE.
			builder.withValue(Phone.TYPE, 2);
			builder.withValue(Phone.NUMBER, PhoneNums.get(0).getNumber());
			operationList.add(builder.build());
		}
		if (1 == simProxyIccPhonebook.getSIMType(simID)) {
			// For SIM type 1, phones 1 to 3 follow as home numbers. Six phones give indices 1, 2
			// and 3, so four numbers in total with the first.
			int phoneLimit = (PhoneNums.size() > 4) ? 4 : PhoneNums.size();
			for (int i = 1; i < phoneLimit; ++i) {
				builder = ContentProviderOperation.newInsert(DATA_CONTENT_URI);
				builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
				builder.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				builder.withValue(Phone.TYPE, Phone.TYPE_HOME);
				builder.withValue(Phone.NUMBER, PhoneNums.get(i).getNumber());
				operationList.add(builder.build());
			}
		}
		ArrayList<StructEmail> Emails = contact.getEmails();
		if (Emails.size() > 0 && 1 == simProxyIccPhonebook.getSIMType(simID)) {
			builder = ContentProviderOperation.newInsert(DATA_CONTENT_URI);
			builder.withValueBackReference(Email.RAW_CONTACT_ID, 0);
			builder.withValue(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			builder.withValue(Email.TYPE, Email.TYPE_MOBILE);

			// 写入Email地址
			builder.withValue(Email.ADDRESS, Emails.get(0).getEmail());
			operationList.add(builder.build());
		}

		ContentProviderResult[] p;
		operationList.trimToSize();
		try {
			p = mContentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
			// Result 0 belongs to the raw contact insert, so the last segment of its uri is the
			// new id.
			if (p != null && p[0] != null) {
				id = ContentUris.parseId(p[0].uri);
			} else {
				com.galrevan.common.log.Log.e("Contact", "p is null ");
			}
		} catch (RemoteException e) {
			com.galrevan.common.log.Log.e("Contact",
					"P-InsertSimContactInDB-Exception: " + String.format("%s: %s", e.toString(), e.getMessage()));
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			com.galrevan.common.log.Log.e("Contact",
					"P-InsertSimContactInDB-Exception: " + String.format("%s: %s", e.toString(), e.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			// Unchecked failures return -1, while the two checked exceptions above fall through
			// with id 0.
			com.galrevan.common.log.Log.e("Contact", "P-InsertSimContactInDB-Exception: " + e.toString());
			e.printStackTrace();
			return -1;
		} catch (RuntimeException e) {
			com.galrevan.common.log.Log.e("Contact", "P-InsertSimContactInDB-Exception: " + e.toString());
			e.printStackTrace();
			return -1;
		}
		operationList.clear();

		return id;
	}

	public boolean IsLocalContact(String __accountType) {
		// Treats null, the empty string and a fixed list of account type strings as device-local.
		// Matching is exact and case-sensitive, which is why both "Phone" and "phone" appear.
		// "FallbackAccountType", written by modifyGroup, is among them.
		if ((__accountType == null) || (__accountType.equals("")) ||
				(__accountType.equals("ztespecial_local.com")) || (__accountType.equals("Local Phone Account")) ||
				(__accountType.equals("Phone")) || (__accountType.equals("phone")) ||
				(__accountType.equals("FallbackAccountType")) || (__accountType.equals("sprd.com.android.account.phone"))) {
			return true;
		} else {

			return false;
		}
	}

	private int getAllContact(int location, int lastPosition, int offset, ArrayList<Contact> list) {
		// Reads one page of contacts. Every call queries all data rows sorted by sort_key, moves
		// to lastPosition, and lets getContactDetail read until offset distinct raw contact ids
		// have started. Returns the row where the next page starts, 0 once the rows are used up,
		// or -1 when the query fails or is empty. Example: rows 0-2 belong to A, 3-5 to B and 6-9
		// to C; with offset 2 the first call stops at row 6 and returns 6, and the next call reads
		// C, returns 0 and sets mCompleted to 1.
		Log.d("[Join-Contact-Me]", "P-getAllContact lastPostion is " + lastPosition);
		setCompleted(0);
		int crPosition = -1;
		Cursor cr = null;
		int size;

		try {
			cr = mContentResolver.query(Data.CONTENT_URI, null, null, null, "sort_key");
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getAllContact-Exception: " + e.toString());
			e.printStackTrace();
		}
		if (cr == null) {
			setCompleted(1);
		} else {
			size = cr.getCount();
			if (size <= 0) {
				cr.close();
				setCompleted(1);
			} else {
				cr.moveToPosition(lastPosition);

				// size - lastPosition caps the walk at the rows left after the start position.
				getContactDetail(cr, location, offset, size - lastPosition, list);

				crPosition = 0;
				// The cursor ends after the last row only when this page read everything;
				// otherwise its position is the first row of the next page.
				if (cr.isAfterLast()) {
					setCompleted(1);
				} else {
					crPosition = cr.getPosition();
				}
				cr.close();
				Log.d("[Join-Contact-Me]", "P-getContact crPostion : " + crPosition);
				Log.d("[Join-Contact-Me]", "P-getContact mComlpleted : " + mCompleted);
			}
		}
		return crPosition;
	}

	private void getContactDetail(Cursor cr, int location, int offset, int len, ArrayList<Contact> list) {
		// Walks up to len rows from the cursor's current position. A new Contact starts whenever
		// the raw contact id differs from the previous row's, and the walk stops before the row
		// that would start contact number offset + 1. An offset of -1 never equals the counter,
		// which starts at 0, so every row is read.
		int i, tempUid = 0, countFlag = 0;
		Contact contact = null;
		String mimetype;
		int modeId;
		int listIndex;

		for (i = 0; i < len; i++) {
			int uid = cr.getInt(cr.getColumnIndex(Data.RAW_CONTACT_ID));

			// tempUid starts at 0, so the first row starts a contact unless its raw contact id is
			// 0.
			if ((offset == countFlag) && (uid != tempUid)) {
				break;
			}

			// When rows are sorted by sort_key, as in getAllContact, rows of one raw contact can
			// return after another contact's rows; isIDExistInList then reattaches them to the
			// Contact already in the list.
			if (uid != tempUid) {
				countFlag++;
				String accoutName = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_NAME));
				String accoutType = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));

				// Local account types are reported as empty strings, as in getAllGroups.
				if ((accoutType != null) && (IsLocalContact(accoutType))) {
					accoutName = "";
					accoutType = "";
				}

				String sortKey = cr.getString(cr.getColumnIndexOrThrow("sort_key"));
				tempUid = uid;

				listIndex = isIDExistInList(uid, list);
				if (-1 != listIndex) {
					contact = list.get(listIndex);
				} else {
					contact = new Contact();
					contact.setSortKey(sortKey);
					// The adapter decides this raw contact's storage mode from the row; the filter
					// below compares it with location.
					modeId = mContactsAdapter.identifyContactsLocation(uid, cr);
					contact.setMode(modeId);
					simProxyIccPhonebook.setSprdSimType(mContactsAdapter.getmSprdSimType());

					int starred = cr.getInt(cr.getColumnIndex(ContactsContract.RawContacts.STARRED));
					int timesContacted = cr.getInt(cr.getColumnIndex(Contacts.TIMES_CONTACTED));
					String ring = cr.getString(cr.getColumnIndex(ContactsContract.RawContacts.CUSTOM_RINGTONE));

					// Ringtone values containing settings/system/ are skipped, so only other
					// ringtone uris reach the contact.
					if (ring != null && !ring.contains("settings/system/")) {
						contact.setRingtone(ring);
						com.galrevan.common.log.Log.e("Contact", ring);
					}

					contact.setUid(uid);
					contact.setStarred(starred);
					contact.setTimesContacted(timesContacted);
					if (accoutName != null) {
						contact.setAccount(accoutName);
					}

					if (accoutType != null) {
						contact.setAccountType(accoutType);
					}

					// location -1 keeps every contact whose mode is not -1; any other location
					// keeps only that mode. A filtered-out contact is still filled from its rows
					// below but never lands in the list.
					if ((-1 == location) && (contact != null)) {
						if (-1 != modeId) {
							list.add(contact);
						}
					} else if ((modeId == location) && (contact != null)) {
						list.add(contact);
					}

				}
			}
			// Each row adds one field according to its mimetype; unknown mimetypes are ignored.
			if (contact != null) {
				mimetype = cr.getString(cr.getColumnIndex(Data.MIMETYPE));
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getName(cr, contact);
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getPhoneNumber(cr, contact);
				} else if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getOrg(cr, contact);
				} else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getEmail(cr, contact);
				} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getAddress(cr, contact);
				} else if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getWebsite(cr, contact);
				} else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getGroup(cr, contact);
				} else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getNote(cr, contact);
				} else if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getNickname(cr, contact);
				} else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getBirthday(cr, contact);
				} else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getIm(cr, contact);
				} else if (android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimetype)) {
					getPhoto(cr, contact);
				}
			}
			cr.moveToNext();
		}
		Log.d("[Join-Contact-Me]", "P-getContact countFlag &&&: " + countFlag);
	}

	/**
	 * Returns the index of the first contact with this uid, or -1, by linear search.
	 */
	private int isIDExistInList(int uid, ArrayList<Contact> list) {
		for (int i = 0; i < list.size(); i++) {
			if (uid == (list.get(i).getUid())) {
				return i;
			}
		}

		return -1;
	}

	private Cursor getCursor(long id, String item_type) {
		// Selects the data rows of one raw contact with one mimetype; SQLite accepts == as
		// equality.
		String where = ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID + "=" + id + " AND "
				+ ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "=='" + item_type + "'";
		return mContentResolver.query(ContactsContract.Data.CONTENT_URI, null, where, null, null);
	}

	/**
	 * Returns display name and sort key pairs, one pair per structured name row of the raw
	 * contact. Returns null when the query fails or the contact has no rows.
	 */
	public ArrayList<String> getExtraInfo(long id) {
		Cursor cr = null;

		try {
			cr = mContentResolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + " = " + id, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getName-Exception: " + e.toString());
		}
		if (cr == null) {
			return null;
		}
		int size = cr.getCount();
		if (size <= 0) {
			cr.close();
			return null;
		}
		cr.moveToFirst();
		String mimetype;
		ArrayList<String> extraInfo = new ArrayList<String>();

		for (int i = 0; i < size; i++) {
			mimetype = cr.getString(cr.getColumnIndex(Data.MIMETYPE));
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String name = cr.getString(cr.getColumnIndexOrThrow(StructuredName.DISPLAY_NAME));
				String sortKey = cr.getString(cr.getColumnIndexOrThrow("sort_key"));
				extraInfo.add(name);
				extraInfo.add(sortKey);
			}
			cr.moveToNext();
		}
		cr.close();
		return extraInfo;
	}

	/**
	 * Lists the device ringtones as key/value pairs. The key joins the uri column and the id
	 * column with a slash, giving the ringtone's own uri; the value is its title.
	 */
	public ArrayList<ContactPair> getRing() {
		ContactPair ring;
		String uri;
		RingtoneManager manager = new RingtoneManager(mContext);
		manager.setType(RingtoneManager.TYPE_RINGTONE);
		Cursor cursor = manager.getCursor();
		int count = cursor.getCount();
		ArrayList<ContactPair> list = new ArrayList<ContactPair>();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			ring = new ContactPair();
			String name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
			uri = uri + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
			ring.setKey(uri);
			ring.setValue(name);
			list.add(ring);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	private void getGroup(Cursor cr, Contact contact) {
		int groupID = cr.getInt(cr.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
		contact.addGroups(groupID);

	}

	private void getName(Cursor cursor, Contact contact) {
		// Overwrites every name field of the contact from this row, so with several name rows the
		// last one read wins.
		String prefix = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.PREFIX));
		String givenName = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.GIVEN_NAME));
		String middleName = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.MIDDLE_NAME));
		String familyName = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.FAMILY_NAME));
		String suffix = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.SUFFIX));
		String phoneticGivenName = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.PHONETIC_GIVEN_NAME));
		String phoneticMiddleName = cursor
				.getString(cursor.getColumnIndexOrThrow(StructuredName.PHONETIC_MIDDLE_NAME));
		String phoneticFamilyName = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.PHONETIC_FAMILY_NAME));
		String displayName = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.DISPLAY_NAME));
		contact.getName().init(prefix, givenName, middleName, familyName, suffix, phoneticGivenName,
				phoneticMiddleName, phoneticFamilyName, displayName);
	}

	private void getPhoneNumber(Cursor cursor, Contact contact) {
		String number = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));

		int type = cursor.getInt(cursor.getColumnIndexOrThrow(Phone.TYPE));
		String label = "";

		// A label is read only for type 0, Phone.TYPE_CUSTOM; other types keep an empty label.
		// getOrg, getEmail and getAddress follow the same rule.
		if (type == 0) {
			label = cursor.getString(cursor.getColumnIndexOrThrow(Phone.LABEL));
		}
		contact.addPhones(new StructPhone(number, label, type));
	}

	private void getOrg(Cursor cursor, Contact contact) {
		String company = cursor.getString(cursor.getColumnIndexOrThrow(Organization.COMPANY));
		String title = cursor.getString(cursor.getColumnIndexOrThrow(Organization.TITLE));
		int type = cursor.getInt(cursor.getColumnIndexOrThrow(Organization.TYPE));
		String label = "";

		if (type == 0) {
			label = cursor.getString(cursor.getColumnIndexOrThrow(Organization.LABEL));
		}
		contact.addOrganizations(new StructOrg(company, title, label, type));
	}

	private void getEmail(Cursor cursor, Contact contact) {
		String email = cursor.getString(cursor.getColumnIndexOrThrow(Email.ADDRESS));
		String label = "";
		int type = cursor.getInt(cursor.getColumnIndexOrThrow(Email.TYPE));

		if (type == 0) {
			label = cursor.getString(cursor.getColumnIndexOrThrow(Email.LABEL));
		}
		contact.addEmails(new StructEmail(email, label, type));
	}

	private void getAddress(Cursor cursor, Contact contact) {
		StructAddress address = new StructAddress();
		address.setType(cursor.getInt(cursor.getColumnIndexOrThrow(StructuredPostal.TYPE)));
		address.setCountry(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.COUNTRY)));
		address.setRegion(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.REGION)));
		address.setCity(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.CITY)));
		address.setStreet(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.STREET)));
		address.setPOBox(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.POBOX)));
		address.setPostcode(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.POSTCODE)));
		address.setNeighbohood(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.NEIGHBORHOOD)));

		if (address.getType() == 0) {
			address.setLabel(cursor.getString(cursor.getColumnIndexOrThrow(StructuredPostal.LABEL)));
		}
		contact.addAddresses(address);
	}

	private void getWebsite(Cursor cursor, Contact contact) {
		String web = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Website.URL));
		contact.addWebsites(web);
	}

	private void getNote(Cursor cursor, Contact contact) {
		String note = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Note.NOTE));
		contact.addNotes(note);
	}

	private void getNickname(Cursor cursor, Contact contact) {
		// Nicknames are read from DATA1, the column that Nickname.NAME maps to.
		String nickname = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
		contact.addNicknames(nickname);
	}

	private void getBirthday(Cursor cursor, Contact contact) {
		String birthday = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
		Log.d("[Join-Contact-Me]", "P-getContact #####birthday : " + birthday);
		// Dates are cut to their first ten characters, so a value stored by addBDay as YYYY-MM-DD
		// followed by T00:00:00.000Z reads back as YYYY-MM-DD.
		if (birthday.length() > 10) {
			contact.setBirthday(birthday.substring(0, 10));
		} else {
			contact.setBirthday(birthday);
		}
	}

	private void getIm(Cursor cursor, Contact contact) {
		String im = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.DATA));
		int type = -1;
		String label = "";

		// Protocol -1, Im.PROTOCOL_CUSTOM, takes its label from CUSTOM_PROTOCOL, or from LABEL
		// when that is null.
		type = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.PROTOCOL));
		if (type == -1) {
			label = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
			if (label == null) {
				label = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.LABEL));
			}
		}
		contact.addIMs(new StructIM(im, label, type));
	}

	private void getPhoto(Cursor cursor, Contact contact) {
		// Runs only when the row's PHOTO_ID is positive. The stored bytes are decoded, re-encoded
		// as JPEG at quality 50, then Base64-encoded with default flags. Undecodable bytes give an
		// empty photo string, and an exception leaves the photo unset.
		if (cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)) > 0) {
			try {
				String res = "";
				byte[] contactIcon = cursor.getBlob(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
				Bitmap bm = BitmapFactory.decodeByteArray(contactIcon, 0, contactIcon.length);
				if (bm != null) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 50, os);
					res = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
				}
				contact.setPhoto(res);
			} catch (Exception e) {
				Log.e("[Join-Contact-Me]", "***getPhoto exception");
				e.printStackTrace();
			}
		}
	}

	private void getStructuredName(Long id, Contact contact) {
		// Only the first structured name row is read; the cursor is closed either way.
		Cursor nameCursor = getCursor(id, StructuredName.CONTENT_ITEM_TYPE);
		if (nameCursor != null) {
			if (nameCursor.getCount() > 0) {
				nameCursor.moveToFirst();
				getName(nameCursor, contact);
			}
			nameCursor.close();
		}
	}

	private void getPhone(Long id, Contact contact) {
		// moveToNext from the initial position visits every phone row and appends each one to the
		// contact.
		Cursor phoneCursor = getCursor(id, Phone.CONTENT_ITEM_TYPE);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				getPhoneNumber(phoneCursor, contact);
			}
			phoneCursor.close();
		}
	}

	private void getEmail(Long id, Contact contact) {
		Cursor emailCursor = getCursor(id, Email.CONTENT_ITEM_TYPE);
		if (emailCursor != null) {
			while (emailCursor.moveToNext()) {
				getEmail(emailCursor, contact);
			}
			emailCursor.close();
		}
	}

	// 收藏联系人操作
	private void addStarred(Contact contact) {
		// Writes only the raw contact's starred flag; failures are logged and not reported to
		// addOrUpdateContact.
		ContentValues contentValues = new ContentValues();
		contentValues.clear();
		contentValues.put(RawContacts.STARRED, contact.getStarred());
		try {
			mContentResolver.update(RawContacts.CONTENT_URI, contentValues, RawContacts._ID + " = "
					+ contact.getUid(), null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-addStarred-Exception: " + e.toString());
		}
	}

	private void setRingtone(Contact contact) {
		// Writes the ringtone uri to the raw contact; a null ringtone clears the column.
		ContentValues contentValues = new ContentValues();
		contentValues.clear();
		contentValues.put(RawContacts.CUSTOM_RINGTONE, contact.getRingtone());
		try {
			mContentResolver.update(RawContacts.CONTENT_URI, contentValues, RawContacts._ID + " = " + contact.getUid(),
					null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-setRingtone-Exception: " + e.toString());
		}
	}

	private void addGroups(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		// One membership insert for each group id in the contact's list.
		int size = contact.getGroups().size();
		for (int i = 0; i < size; i++) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, id)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
							contact.getGroups().get(i)).build());
		}
	}

	private void addBDay(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		// Appends a midnight UTC time to the stored date, so YYYY-MM-DD becomes
		// YYYY-MM-DDT00:00:00.000Z; getBirthday cuts it back to ten characters.
		String birthday = contact.getBirthday() + "T00:00:00.000Z";

		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, id)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
				.withValue(ContactsContract.CommonDataKinds.Event.DATA, birthday).build());
	}

	private void addUrl(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		int size = contact.getWebsites().size();
		for (int i = 0; i < size; i++) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, id)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Website.DATA1, contact.getWebsites().get(i)).build());
		}
	}

	private void addNickName(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		int size = contact.getNicknames().size();
		for (int i = 0; i < size; i++) {
			// Blank nicknames are skipped; addNotes does the same for notes.
			if (contact.getNicknames().get(i).trim().length() > 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Nickname.TYPE,
								ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT)
						.withValue(ContactsContract.CommonDataKinds.Nickname.DATA, contact.getNicknames().get(i))
						.build());
			}
		}
	}

	private void addNotes(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		for (int i = 0; i < contact.getNotes().size(); i++) {
			if (contact.getNotes().get(i).trim().length() > 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Note.NOTE, contact.getNotes().get(i)).build());
			}
		}
	}

	private void addOrg(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		StructOrg org;

		for (int i = 0; i < contact.getOrganizations().size(); i++) {
			org = contact.getOrganizations().get(i);
			// Type 0 rows also carry the label; other types rely on the type alone. addAddress,
			// addEmails and addPhones branch the same way on type 0, and addIms on type -1.
			if (org.getType() == 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, org.getType())
						.withValue(ContactsContract.CommonDataKinds.Organization.LABEL, org.getLabel())
						.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, org.getCompany())
						.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, org.getTitle()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, org.getType())
						.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, org.getCompany())
						.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, org.getTitle()).build());
			}

		}
	}

	private void addIms(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		StructIM im;

		for (int i = 0; i < contact.getIMs().size(); i++) {
			im = contact.getIMs().get(i);
			if (im.getType() == -1) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Im.DATA, im.getIM())
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, im.getType())
						.withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, im.getLabel()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Im.DATA, im.getIM())
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, im.getType()).build());
			}

		}
	}

	private void addAddress(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		StructAddress address;
		for (int i = 0; i < contact.getAddresses().size(); i++) {
			address = contact.getAddresses().get(i);
			if (address.getType() == 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
								address.getType())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, address.getLabel())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
								address.getCountry())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getRegion())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, address.getPOBox())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
								address.getPostcode())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
								address.getNeighbohood()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, address.getType())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
								address.getCountry())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getRegion())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, address.getPOBox())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
								address.getPostcode())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
								address.getNeighbohood()).build());
			}
		}
	}

	private void addPhoto(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		// Decodes the Base64 photo string; malformed input throws IllegalArgumentException here,
		// outside addContactDetail's try. IS_SUPER_PRIMARY marks the photo as the default across
		// the aggregate contact.
		byte[] icon = Base64.decode(contact.getPhoto(), Base64.DEFAULT);
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, id)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1)
				.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, icon).build());
	}

	private void addEmails(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		StructEmail email;
		for (int i = 0; i < contact.getEmails().size(); i++) {
			email = contact.getEmails().get(i);
			if (email.getType() == 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
								ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM)
						.withValue(ContactsContract.CommonDataKinds.Email.LABEL, email.getLabel())
						.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.getEmail()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Email.TYPE, email.getType())
						.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.getEmail()).build());
			}

		}
	}

	private void addPhones(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		StructPhone phone;
		int size = contact.getPhones().size();
		for (int i = 0; i < size; i++) {
			phone = contact.getPhones().get(i);
			if (phone.getType() == 0) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
						.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phone.getLabel())
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType())
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber()).build());
			}

		}
	}

	private void addName(long id, Contact contact, ArrayList<ContentProviderOperation> ops) {
		// Writes every name part but not DISPLAY_NAME.
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, id)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, contact.getName().getPrefix())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact.getName().getGivenName())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
						contact.getName().getMiddleName())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
						contact.getName().getFamilyName())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, contact.getName().getSuffix())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
						contact.getName().getPhoneticGivenName())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
						contact.getName().getPhoneticMiddleName())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
						contact.getName().getPhoneticFamilyName()).build());
	}

	private String getPhoneGroupAccountTypeStr() {
		// The learned group account type, or the adapter's account string for code 404 while none
		// has been learned.
		return (null == mGroupAccountType) ? mContactsAdapter.getAccountInfoString(404) : mGroupAccountType;
	}

	private void setPhoneGroupAccountTypeStr(String accountType) {
		// Keeps the first value of a getAllGroups run; getAllGroups resets the field to null
		// before scanning.
		if (null == mGroupAccountType) {
			mGroupAccountType = accountType;
		}
	}

	private String getPhoneGroupAccountNameStr() {
		return (null == mGroupAccountName) ? mContactsAdapter.makeAccountNamePhone() : mGroupAccountName;
	}

	private void setPhoneGroupAccountNameStr(String accountName) {
		if (null == mGroupAccountName) {
			mGroupAccountName = accountName;
		}
	}

	private int clearGroupInfoForU788(ArrayList<Integer> uids) {
		int res;

		// Only builds whose display string contains this build id are affected; all others get 0
		// and no delete. With null uids every membership row is removed; otherwise only those of
		// the given raw contacts, e.g. [4, 9] gives " in (4,9)". Returns the deleted row count, or
		// 0 on failure.
		if (-1 == android.os.Build.DISPLAY.indexOf("IML74K")) {
			return 0;
		}
		Log.d("[Join-Contact-Me]", "P-clearGroupInfoForU788+ start");

		String where;
		if (null == uids) {
			where = ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE + " = "
					+ "\"vnd.android.cursor.item/group_membership\"";
		} else {
			String in = new String();// "in"

			in = " in (";
			for (int i = 0; i < uids.size(); i++) {
				if (uids.size() == i + 1) {
					in += String.valueOf(uids.get(i)) + ")";
				} else {
					in += String.valueOf(uids.get(i)) + ",";
				}
			}

			where = ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE + " = "
					+ "\"vnd.android.cursor.item/group_membership\" AND " + GroupMembership.RAW_CONTACT_ID + in;
		}

		res = 0;
		try {
			res = mContentResolver.delete(DATA_CONTENT_URI, where, null);
		} catch (NullPointerException e) {
			com.galrevan.common.log.Log.e("Contact", "P-clearGroupInfoForU788-Exception: " + e.toString());
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-clearGroupInfoForU788-Exception: " + e.toString());
		}
		Log.d("[Join-Contact-Me]", "P-clearGroupInfoForU788 finish rescode is " + res);
		return res;
	}

	public int searchContact(String searchKey, int location, ArrayList<Contact> list) {
		// Finds raw contacts that have any data row whose DATA1 contains searchKey, loads all
		// their rows ordered by raw contact id, and appends the contacts that match location.
		// Returns -1 when the query fails or finds nothing. Otherwise returns 0, because an offset
		// of -1 walks every row and leaves the cursor after the last.
		Log.d("Contact", "P-searchContact start***searchKey***" + searchKey);
		Cursor cr = null;
		int size;
		String sKey = searchKey;

		try {
			// The subquery reads the data table directly. The key is bound as a LIKE pattern
			// wrapped in %, so any % or _ inside it acts as a wildcard.
			String where = Data.RAW_CONTACT_ID + " in (select " + Data.RAW_CONTACT_ID + " from " + "data where "
					+ Data.DATA1 + " like ?)";
			cr = mContentResolver.query(Data.CONTENT_URI, null, where, new String[] { "%" + sKey + "%" },
					Data.RAW_CONTACT_ID);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "searchContact-Exception: " + e.toString());
			e.printStackTrace();
		}
		if (cr == null) {
			return -1;
		} else {
			size = cr.getCount();
			if (size <= 0) {
				cr.close();
				return -1;
			}
		}

		cr.moveToFirst();
		getContactDetail(cr, location, -1, size, list);

		int crPosition = 0;
		if (cr.isAfterLast()) {
			crPosition = 0;
		} else {
			crPosition = cr.getPosition();
		}
		cr.close();
		Log.d("[Join-Contact-Me]", "P-searchContact crPostion : " + crPosition);
		Log.d("[Join-Contact-Me]", "P-searchContact mComlpleted : " + mCompleted);
		return crPosition;
	}

	public int exportContactsToVcf(ArrayList<String> selectionAlist) {
		// Writes contacts as a vCard file under Galrevan/contact on external storage, with a name
		// built from the current time. Returns 0 on success and 1 when the storage, the file, the
		// composer or any entry fails.
		String filepath = CreateExternalStoragePath("Galrevan/contact");
		if (filepath == null) {
			return 1;
		}
		String currentdate = GetStrCurrentDate();
		String filename = new String("GalreVan_Contacts_" + currentdate + ".vcf");
		File outputfile = new File(filepath, filename);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(outputfile);
		} catch (FileNotFoundException e) {
			com.galrevan.common.log.Log.e("Contact", "exportContactsToVcf-Exception: " + e.toString());
			e.printStackTrace();
			return 1;
		}

		// vCard type flags used for the export
		int vcardType = -1073741823;
		VCardComposer composer = new VCardComposer(mContext, vcardType, true);
		composer.addHandler(composer.new HandlerForOutputStream(outputStream));

		// An empty selection exports every contact the composer finds. Otherwise the ids become a
		// clause: ["3", "7"] prints as "[3, 7]", the brackets are cut, and "_id in (3, 7)"
		// results.
		if (selectionAlist.size() == 0) {
			if (!composer.init()) {
				closeStream(outputStream);
				return 1;
			}
		} else {
			String selection = "_id in (";
			String tmpStr = selectionAlist.toString();
			selection += tmpStr.substring(1, tmpStr.length() - 1);
			selection += ")";
			if (!composer.init(selection, null)) {
				final String errorReason = composer.getErrorReason();
				com.galrevan.common.log.Log.e("Contact", "initialization of vCard composer failed: " + errorReason);
				closeStream(outputStream);
				return 1;
			}
		}

		final int size = composer.getCount();

		// An empty result counts as failure and leaves an empty file behind.
		if (size == 0) {
			closeStream(outputStream);
			return 1;
		}
		// Each createOneEntry writes one contact through the output stream handler. On failure the
		// stream is closed and the partly written file stays.
		while (true) {
			if (composer.isAfterLast()) {
				break;
			}
			if (!composer.createOneEntry()) {
				final String errorReason = composer.getErrorReason();
				com.galrevan.common.log.Log.e("Contact", "initialization of vCard composer failed: " + errorReason);
				closeStream(outputStream);
				return 1;
			}
		}
		composer.finalize();
		return 0;
	}

	private void closeStream(OutputStream stream) {
		// Close failures are only printed.
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int importContactsFromVcf(String FilePath, String Filename) {
		// Imports one vCard file from the directory FilePath. A first pass counts the entries and
		// estimates type and charset; a second pass commits the entries to the contacts provider.
		// Returns 1 when Filename is null, FilePath is not an existing directory, or the first
		// pass fails; otherwise 0.
		VCardEntryCounter counter = new VCardEntryCounter();
		VCardSourceDetector detector = new VCardSourceDetector();
		VCardInterpreterCollection builderCollection = new VCardInterpreterCollection(Arrays.asList(
				(VCardInterpreter) counter, detector));
		List<String> ErrorFileNameList = new ArrayList<String>();

		int vcardType;

		if (Filename == null) {
			return 1;
		} else {
			File ImportFile = new File(FilePath);
			if (ImportFile == null || !ImportFile.exists() || !ImportFile.isDirectory()) {
				return 1;
			}
			String vcfpath = ImportFile.getAbsolutePath() + "/" + Filename;
			Uri uri = Uri.parse("file://" + vcfpath);

			Uri targetUri = uri;

			boolean success;
			try {
				// The first pass feeds counter and detector together and asks for nested-vCard
				// errors to be thrown. A nested file is then read again with the detector's
				// estimated type and only the counter.
				success = readOneVCardFile(targetUri, -1073741823, builderCollection, true, null);
			} catch (VCardNestedException e) {
				try {
					vcardType = detector.getEstimatedType();
					success = readOneVCardFile(targetUri, vcardType, counter, false, null);
				} catch (VCardNestedException e2) {
					final String errorMessage = "Must not reach here. " + e2;
					com.galrevan.common.log.Log.e("importvcf", errorMessage);
					return 1;
				}
			}

			if (!success) {
				return 1;
			}

			final String charset = detector.getEstimatedCharset();

			com.galrevan.common.log.Log.d("importvcf", "detector.getEstimatedCharset() : " + charset);
			// The commit pass's result is not checked, so 0 is returned even when it created
			// nothing.
			doActuallyReadOneVCard(targetUri, null, true, detector, ErrorFileNameList);
		}
		return 0;
	}

	private File getExternalStorage() {
		// The external storage directory, or null unless the state is mounted.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	public String CreateExternalStoragePath(String RelativePathname) {

		// Returns the absolute path of RelativePathname under external storage, creating missing
		// directories, or null when storage is unavailable. A leading slash in the relative part,
		// as GetFileNameList passes, yields a double slash that File normalizes away.
		File ExportFile = getExternalStorage();
		if (ExportFile == null || !ExportFile.exists() || !ExportFile.isDirectory()) {
			return null;
		}
		String path;

		if (RelativePathname == null) {
			path = ExportFile.getAbsolutePath();
		} else {
			path = ExportFile.getAbsolutePath() + "/" + RelativePathname;
		}
		File Exportpath = new File(path);
		if (!Exportpath.exists())
			Exportpath.mkdirs();
		return Exportpath.getAbsolutePath();
	}

	private String CombineCondition(String[] selectionArgs) {
		// Builds one _id=? test per argument, joined with OR; three arguments give "_id=? OR _id=?
		// OR _id=?", and no arguments give null.
		int length = selectionArgs.length;
		if (length == 0)
			return null;
		String selection = Contacts._ID + "=?";
		for (int i = 1; i < length; i++)
			selection += " OR " + Contacts._ID + "=?";
		return selection;
	}

	private String GetStrCurrentDate() {
		// Joins year, month, day, hour, minute and second with underscores, without zero padding.
		// Calendar months start at 0, hence the +1, so 9:07:03 in the third month ends in
		// "_3_<day>_9_7_3".
		Calendar CurrentTime = Calendar.getInstance();
		String YEAR = String.valueOf(CurrentTime.get(Calendar.YEAR));
		String MONTH = String.valueOf(CurrentTime.get(Calendar.MONTH) + 1);
		String DAY = String.valueOf(CurrentTime.get(Calendar.DATE));
		String HOUR = String.valueOf(CurrentTime.get(Calendar.HOUR_OF_DAY));
		String MINUTE = String.valueOf(CurrentTime.get(Calendar.MINUTE));
		String SECOND = String.valueOf(CurrentTime.get(Calendar.SECOND));
		return YEAR + "_" + MONTH + "_" + DAY + "_" + HOUR + "_" + MINUTE + "_" + SECOND;
	}

	private Uri doActuallyReadOneVCard(final Uri uri, final Account account, final boolean showEntryParseProgress,
			final VCardSourceDetector detector, List<String> errorFileNameList) {
		// Commits every entry of the file to the contacts provider through a VCardEntryCommitter.
		// The detector's estimated type is used unless it equals the first-pass type constant, in
		// which case v30_generic is used. Returns the created uri only when exactly one entry was
		// committed; otherwise null.
		int vcardType = detector.getEstimatedType();
		if (vcardType == -1073741823) {
			vcardType = VCardConfig.getVCardTypeFromString("v30_generic");
		}

		final String estimatedCharset = detector.getEstimatedCharset();
		final VCardEntryConstructor builder = new VCardEntryConstructor(estimatedCharset, false, vcardType, account);
		final VCardEntryCommitter committer = new VCardEntryCommitter(mContentResolver);
		builder.addEntryHandler(committer);

		try {
			// A nested-vCard error cannot surface here because throwNestedException is false;
			// readOneVCardFile reports it as false instead.
			if (!readOneVCardFile(uri, vcardType, builder, false, null)) {
				return null;
			}
		} catch (VCardNestedException e) {
			com.galrevan.common.log.Log.e("testimport", "Never reach here.");
		}

		ArrayList<Uri> createdUris = committer.getCreatedUris();
		if (createdUris == null || createdUris.size() != 1) {
			return null;
		}
		return createdUris.get(0);
	}

	private boolean readOneVCardFile(final Uri uri, final int vcardType, final VCardInterpreter interpreter,
			final boolean throwNestedException, final List<String> errorFileNameList) throws VCardNestedException {
		// Parses one vCard file into interpreter, first as version 2.1 and, after a version error,
		// again from a fresh stream as 3.0. Returns false on I/O errors, unsupported content or
		// parse errors, adding the uri to errorFileNameList when one is given. A nested-vCard
		// error is rethrown only when throwNestedException is true.
		InputStream is;
		try {
			is = mContentResolver.openInputStream(uri);
		} catch (IOException e) {
			com.galrevan.common.log.Log.e("testimport", "IOException was emitted: " + e.getMessage());
			if (errorFileNameList != null) {
				errorFileNameList.add(uri.toString());
			}
			return false;
		}

		boolean ret = true;
		VCardParser mVCardParser;
		try {
			mVCardParser = new VCardParser_V21(vcardType);
			try {
				mVCardParser.parse(is, interpreter);
			} catch (VCardVersionException e1) {
				try {
					is.close();
				} catch (IOException e2) {
					// ignore
				}
				// The constructors are cleared before the retry, so entries half-built by the 2.1
				// pass do not carry into the 3.0 pass.
				if (interpreter instanceof VCardEntryConstructor) {
					// Let the object clean up internal temporal objects,
					((VCardEntryConstructor) interpreter).clear();
				} else if (interpreter instanceof VCardInterpreterCollection) {
					for (VCardInterpreter elem : ((VCardInterpreterCollection) interpreter).getCollection()) {
						if (elem instanceof VCardEntryConstructor) {
							// Let the object clean up internal temporal objects,
							((VCardEntryConstructor) elem).clear();
						}
					}
				}

				is = mContentResolver.openInputStream(uri);
				try {
					mVCardParser = new VCardParser_V30(vcardType);
					mVCardParser.parse(is, interpreter);
				} catch (VCardVersionException e2) {
					// A file that is neither 2.1 nor 3.0 ends as a VCardException and a false
					// result.
					throw new VCardException("vCard with unspported version.");
				}
			} finally {
				// Closes whichever stream is current, which is the reopened one after a retry.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (IOException e) {
			com.galrevan.common.log.Log.e("testimport", "IOException was emitted: " + e.getMessage());
			if (errorFileNameList != null) {
				errorFileNameList.add(uri.toString());
			}
			ret = false;
		} catch (VCardNotSupportedException e) {
			// VCardNestedException arrives in this catch as a kind of VCardNotSupportedException,
			// and it is rethrown only when the caller asked for it.
			if ((e instanceof VCardNestedException) && throwNestedException) {
				throw (VCardNestedException) e;
			} else {
				if (errorFileNameList != null) {
					errorFileNameList.add(uri.toString());
				}
				ret = false;
			}
		} catch (VCardException e) {
			if (errorFileNameList != null) {
				errorFileNameList.add(uri.toString());
			}
			ret = false;
		}

		return ret;
	}

	public JSONObject getFileNameStr(int result, ArrayList<String> filenamelist) {

		// Wraps a result code and file names as {"IsSucceed": result, "FileNameList": [...]}, with
		// an empty array for a null list. If a put throws, the list path returns null while the
		// null-list path returns the partly filled object.
		JSONObject jsondata = new JSONObject();
		JSONArray jsonArraydata = new JSONArray();
		if (filenamelist == null) {
			try {
				jsondata.put("IsSucceed", result);
				jsondata.put("FileNameList", jsonArraydata);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsondata;
		}
		for (int i = 0; i < filenamelist.size(); i++) {
			jsonArraydata.put(filenamelist.get(i));
		}
		try {
			jsondata.put("IsSucceed", result);
			jsondata.put("FileNameList", jsonArraydata);
		} catch (JSONException e) {
			e.printStackTrace();
			jsondata = null;
		}
		return jsondata;
	}

	public ArrayList<String> GetFileNameList() {
		// Names of the entries in the contact export directory, or null when storage is
		// unavailable or the directory is empty.
		String ExternalStoragePath = CreateExternalStoragePath("/" + "Galrevan/contact");
		ArrayList<String> list = null;
		if (ExternalStoragePath != null) {
			File testfile = new File(ExternalStoragePath);
			if (testfile.exists() && testfile != null) {
				String[] filename = testfile.list();
				int lenth = filename.length;
				ArrayList<String> filenamelist = null;

				if (lenth > 0) {
					filenamelist = new ArrayList<String>();

					for (int i = 0; i < lenth; i++) {
						filenamelist.add(filename[i]);
					}
				}
				list = filenamelist;
			}
		}
		return list;

	}

	// 区分全部、收藏、有常用电话的联系人在不同账户中的数量
	public int getCountInfo(ArrayList<StructCountInfo> countInfoList) {
		// Fills countInfoList in three steps: one entry per account and ready SIM, then their
		// totals, then their groups' totals. The three helpers return 0 on every normal return, so
		// the result is 0 unless one of them throws.
		int errCode = 1;
		com.galrevan.common.log.Log.e("Contact", "getCountInfo Start");

		// 得到所有账号基本信息
		com.galrevan.common.log.Log.e("Contact", "getCountInfo - CreateAccountStruct");
		if (0 == CreateAccountStruct(mContext, countInfoList)) {
			// 对每个账号统计的元素赋值“所有项目数量、收藏、有号码、常用联系人数量”
			com.galrevan.common.log.Log.e("Contact", "getCountInfo - GetAccountsCountInfo");
			if (0 == AddAccountsCountInfo(mContext, countInfoList)) {
				// 对每个账号中的组统计“所有项目数量、收藏、有号码、常用联系人数量”
				com.galrevan.common.log.Log.e("Contact", "getCountInfo - AddGroupToAccount");
				errCode = AddGroupToAccount(mContext, countInfoList);
			}
		}
		return errCode;
	}

	// 增加AccountStruct
	private int CreateAccountStruct(Context context, ArrayList<StructCountInfo> countInfoList) {
		// Appends the phone entry first, with location "0", name "Phone" and an empty type. Then
		// come one location-"0" entry per account from getAccountInfo and one entry per SIM slot
		// whose status is 5. AddGroupToAccount relies on the phone entry being the first
		// location-"0" entry.
		Log.d("[Join-Contact-Me]", "P-CreateAccountStruct Start");

		// 先加入Phone
		countInfoList.add(new StructCountInfo("0", "Phone", ""));

		// 加入用户其他账户
		ContactProvider cp = new ContactProvider(context);
		ArrayList<Account> accounts = cp.getAccountInfo();
		for (int i = 0; i < accounts.size(); i++) {
			// getAccountInfo already drops email accounts, so this check repeats that filter.
			if (!accounts.get(i).type.equals("com.android.email")) {
				countInfoList.add(new StructCountInfo("0", accounts.get(i).name, accounts.get(i).type));
			}
		}
		Log.d("[Join-Contact-Me]", "P-CreateAccountStruct user account count" + accounts.size());

		int simCount = simProxyIccPhonebook.getSIMCount();
		for (int i = 0; i < simCount; i++) {
			// SIM entries use the slot number as location, "SIM" plus the slot as name, and the
			// adapter's account string as type.
			if (5 == simProxyIccPhonebook.getSIMStatus(i + 1))// SIM卡就绪
			{
				countInfoList.add(new StructCountInfo(String.valueOf(i + 1), "SIM" + String.valueOf(i + 1),
						mContactsAdapter.getAccountInfoString(i + 1)));
			}
		}
		Log.d("[Join-Contact-Me]", "P-CreateAccountStruct End" + countInfoList.toString());
		return 0;
	}

	// 将组加入对应账户
	private int AddGroupToAccount(Context context, ArrayList<StructCountInfo> countInfoList) {
		// Attaches each group to the first matching entry, then counts each entry's groups. A
		// local group goes to the first location-"0" entry, which is the phone entry. Any other
		// group needs a non-empty account name equal to the entry's and an equal type, since &&
		// binds tighter than ||. Groups with no match are dropped.
		Log.d("[Join-Contact-Me]", "P-AddGroupToAccount Start");

		// 加入各个账户中的Group信息
		ContactProvider cp = new ContactProvider(context);
		ArrayList<Group> list = new ArrayList<Group>();

		list = cp.getAllGroups();
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				Group item = list.get(i);
				StructCountInfo countInfoItem = null;
				String accountName = item.getAccount();
				String accountType = item.getAccountType();

				for (int j = 0; j < countInfoList.size(); j++) {
					countInfoItem = countInfoList.get(j);
					if (((IsLocalContact(accountType) && countInfoItem.getStorageLocation().equals("0")))
							|| ((accountName.length() > 0) && accountName.equals(countInfoItem.getAccountName()))
							&& accountType.equals(countInfoItem.getAccountType())) {
						break;
					} else {
						countInfoItem = null;// 未找到
					}
				}
				if (null != countInfoItem) {
					countInfoItem.addGroup(item.getTitle(), item.getGid());
				}
			}

			for (int i = 0; i < countInfoList.size(); i++) {
				// Counting runs for every entry, including entries that received no groups.
				GetGroupInfo(context, countInfoList.get(i).getAccountType(), countInfoList.get(i).getGroups());
			}
			Log.d("[Join-Contact-Me]", "P-AddGroupToAccount End" + countInfoList.toString());
		}
		return 0;
	}

	// 填充GroupStruct中的信息
	private int GetGroupInfo(Context context, String accountType,
			ArrayList<StructGroupCountInfo> groupInfoList) {
		// Counts members of the given groups whose account type matches accountType. One query
		// returns all membership rows of these groups, and the cursor is rescanned for each group;
		// counts are per membership row. Returns 1 when no rows match, or when the list is empty,
		// which leaves the in-clause unclosed so the query throws; otherwise 0.
		Cursor cr = null;

		try {
			// 获取各项信息
			String in = new String();
			in = " in (";
			for (int i = 0; i < groupInfoList.size(); i++) {
				if (groupInfoList.size() == i + 1) {
					in += String.valueOf(groupInfoList.get(i).getID()) + ")";
				} else {
					in += String.valueOf(groupInfoList.get(i).getID()) + ",";
				}
			}
			Log.d("[Join-Contact-Me]", "P-GetGroupInfo in : " + in);

			String where = ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE + " = "
					+ "\"vnd.android.cursor.item/group_membership\" AND " + GroupMembership.GROUP_ROW_ID
					+ in;
			cr = mContentResolver.query(Data.CONTENT_URI, null, where, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-GetGroupInfo-Exception: " + e.toString());
			e.printStackTrace();
		}
		if (cr == null) {
			return 1;
		}

		int i, j, isize = cr.getCount();
		if (isize <= 0) {
			cr.close();
			return 1;
		}
		Log.d("[Join-Contact-Me]", "P-GetGroupInfo isize : " + isize);

		for (i = 0; i < groupInfoList.size(); i++) {
			cr.moveToFirst();
			int favoriteCount = 0;
			int havePhoneNumberCount = 0;
			int frequentCount = 0;
			int allCount = 0;
			String originalAccountTypeString;
			int gid = groupInfoList.get(i).getID();

			// 统计属于该组且账户相同的条目
			for (j = 0; j < isize; j++) {
				int item_id = cr.getInt(cr.getColumnIndex(GroupMembership.GROUP_ROW_ID));
				// RawContacts.ACCOUNT_TYPE can be read here because the data view carries each
				// row's raw contact columns.
				originalAccountTypeString = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));

				if ((gid == item_id) && IsAccountEqual(originalAccountTypeString, accountType)) {
					if (cr.getInt(cr.getColumnIndex(Contacts.STARRED)) == 1) {
						favoriteCount++;
					}

					try {
						// HAS_PHONE_NUMBER is tried first; without it the dialer_number_full
						// column counts instead, and if that is missing too the exception leaves
						// this method.
						if (cr.getInt(cr.getColumnIndexOrThrow(ContactsContract.Data.HAS_PHONE_NUMBER)) == 1) {
							havePhoneNumberCount++;
						}
					} catch (Exception e) {
						com.galrevan.common.log.Log.e("Contact", "P-GetGroupInfo-Exception no HAS_PHONE_NUMBER");

						if (cr.getInt(cr.getColumnIndexOrThrow("dialer_number_full")) != 0)
							havePhoneNumberCount++;
					}

					if (cr.getInt(cr.getColumnIndex(Contacts.TIMES_CONTACTED)) != 0) {
						frequentCount++;
					}
					allCount++;
				}
				cr.moveToNext();
			}

			// Normally equals i; with a repeated group id, the counts land on the first
			// occurrence.
			int index = GetIndexInIdList(gid, groupInfoList);
			if (-1 != index) {
				groupInfoList.get(index).setFavoriteCount(favoriteCount);
				groupInfoList.get(index).setHavePhoneNumberCount(havePhoneNumberCount);
				groupInfoList.get(index).setFrequentCount(frequentCount);
				groupInfoList.get(index).setAllCount(allCount);
			}
			Log.d("[Join-Contact-Me]", "P-GetGroupInfo End!!!" + favoriteCount + " " + havePhoneNumberCount
					+ " " + frequentCount + " " + allCount);
		}
		Log.d("[Join-Contact-Me]", "P-GetGroupInfo end  ");
		cr.close();

		return 0;
	}

	/**
	 * Index of the first group entry with this id, or -1.
	 */
	private int GetIndexInIdList(int gid, ArrayList<StructGroupCountInfo> groupInfoList) {
		for (int i = 0; i < groupInfoList.size(); i++) {
			if (gid == groupInfoList.get(i).getID()) {
				return i;
			}
		}
		return -1;
	}

	// 对每个账号统计数量
	private int AddAccountsCountInfo(Context context, ArrayList<StructCountInfo> countInfoList) {
		// Chooses a selection for each entry and counts it. The phone entry uses the adapter's
		// clause for location 0, other location-"0" accounts match name and type in double-quoted
		// literals, and SIM entries use the adapter's clause for their slot. The counters' results
		// are ignored, so an entry whose query fails or is empty keeps its previous counts.
		Log.d("[Join-Contact-Me]", "P-AddAccountsCountInfo start!!!");
		String where;

		for (int i = 0; i < countInfoList.size(); i++) {
			if (countInfoList.get(i).getStorageLocation().equals("0")) {
				if (countInfoList.get(i).getAccountName().equals("Phone"))// phone
				{
					String indentifWhere = mContactsAdapter.getStorgeLocationInfo(0);
					GetAccountCountInfo(i, countInfoList.get(i).getAccountType(), indentifWhere, countInfoList);
				} else {
					where = RawContacts.ACCOUNT_NAME + " = \"" + countInfoList.get(i).getAccountName() + "\" AND "
							+ RawContacts.ACCOUNT_TYPE + " = \"" + countInfoList.get(i).getAccountType() + "\"";

					GetAccountCountInfo(i, countInfoList.get(i).getAccountType(), where, countInfoList);
				}
			} else if (countInfoList.get(i).getStorageLocation().equals("1")
					|| countInfoList.get(i).getStorageLocation().equals("2"))// Sim
			{
				// Location "1" or "2" is passed as the slot number; other locations are skipped.
				String indentifWhere = mContactsAdapter.getStorgeLocationInfo(Integer.valueOf(countInfoList
						.get(i).getStorageLocation()));
				GetAccountCountInfo(i, countInfoList.get(i).getAccountType(), indentifWhere, countInfoList);
			}
		}
		return 0;
	}

	// 对每个账号统计的元素赋值“所有项目数量、收藏、有号码、常用联系人、未分组数量”
	private int GetAccountCountInfo(int index, String accountType, String where,
			ArrayList<StructCountInfo> countInfoList) {
		// Counts the distinct raw contacts that match where and accountType, and how many of them
		// belong to at least one group. Rows are ordered by raw contact id, so a raw contact is
		// counted at its first matching row and skipped while the id repeats. Example: ids 4, 4,
		// 4, 9, 9 give allCount 2, and if only 4 has a membership row, noGroupCount is 1.
		Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo where!!!" + where);
		Cursor cr = null;
		String orderString = null;

		try {
			// With identify flag 5 the raw contacts table is queried and ordered by _ID; otherwise
			// the data view, ordered by raw contact id. orderString is also the column read as the
			// id below.
			if (5 == mContactsAdapter.getIndentifyFlag()) {
				orderString = RawContacts._ID;
				cr = mContentResolver.query(RawContacts.CONTENT_URI, null, where, null, orderString);
			} else {
				orderString = Data.RAW_CONTACT_ID;
				cr = mContentResolver.query(Data.CONTENT_URI, null, where, null, orderString);
			}
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-GetAccountCountInfo-Exception: " + e.toString());
			e.printStackTrace();
		}
		if (cr == null) {
			return 1;
		}

		int i, j, isize = cr.getCount();
		if (isize <= 0) {
			Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo cr size is 0!!!");
			cr.close();
			return 1;
		}
		Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo size!!!" + isize);

		cr.moveToFirst();
		int allCount = 0, favoriteCount = 0, havePhoneNumberCount = 0, frequentCount = 0;
		int old_raw_id = 0;
		for (j = 0; j < isize; j++) {
			int new_raw_id = cr.getInt(cr.getColumnIndexOrThrow(orderString));
			String originalAccountTypeString = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));

			if ((new_raw_id != old_raw_id)
					&& IsAccountEqual(originalAccountTypeString, accountType)) {
				// The favorite, phone-number and times-contacted checks read the raw contact's
				// first counted row.
				if (cr.getInt(cr.getColumnIndexOrThrow(RawContacts.STARRED)) == 1) {
					favoriteCount++;
				}

				try {

					if (cr.getInt(cr.getColumnIndexOrThrow(ContactsContract.Data.HAS_PHONE_NUMBER)) == 1) {
						havePhoneNumberCount++;
					}
				} catch (Exception e) {
					com.galrevan.common.log.Log.e("Contact", "P-GetAccountCountInfo-Exception no HAS_PHONE_NUMBER");
				}

				// Any non-zero contact count marks the raw contact as frequent.
				if (cr.getInt(cr.getColumnIndexOrThrow(Data.TIMES_CONTACTED)) != 0) {
					frequentCount++;
				}
				allCount++;
				old_raw_id = new_raw_id;
			}
			cr.moveToNext();
		}

		// 统计已分组的联系人个数
		cr.moveToFirst();
		int iRawId = 0;
		old_raw_id = 0;
		int iGcount = 0;
		for (i = 0; i < isize; i++) {
			iRawId = cr.getInt(cr.getColumnIndex(orderString));
			String originalAccountTypeString = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));

			String mimetype = cr.getString(cr.getColumnIndex(ContactsContract.Data.MIMETYPE));

			if (mimetype.equals(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {

				// A raw contact with several membership rows is counted once, because old_raw_id
				// changes only on a counted membership row and rows of one id are adjacent.
				if ((iRawId != old_raw_id) && IsAccountEqual(originalAccountTypeString, accountType)) {
					iGcount++;
					old_raw_id = iRawId;
				}
			}

			cr.moveToNext();
		}

		cr.close();

		countInfoList.get(index).setFavoriteCount(favoriteCount);
		countInfoList.get(index).setHavePhoneNumberCount(havePhoneNumberCount);
		countInfoList.get(index).setFrequentCount(frequentCount);
		countInfoList.get(index).setAllCount(allCount);
		// Contacts without groups are derived as the total minus the grouped count.
		countInfoList.get(index).setNoGroupCount(allCount - iGcount);
		Log.d("[Join-Contact-Me]", "P-GetAccountCountInfo End!!!" + favoriteCount + " " + havePhoneNumberCount
				+ " " + frequentCount + " " + allCount + iGcount);
		return 0;
	}

	private Boolean IsAccountEqual(String orignalString, String tarString) {
		// Compares account types for counting. A local tarString matches any local orignalString,
		// including null; otherwise only an exact match counts, and a null orignalString never
		// does.
		Boolean equalFlag = false;
		ContactProvider cp = new ContactProvider(mContext);
		if (IsLocalContact(tarString)) {
			if (cp.IsLocalContact(orignalString)) {
				equalFlag = true;
			}
		} else if (null != orignalString) {
			if (tarString.equals(orignalString)) {
				equalFlag = true;
			}
		}
		return equalFlag;
	}

	public void getSIMInfo(Context context, ArrayList<Integer> simList) {
		// Adds the slot id of every SIM whose status is 5 to simList. An exception stops the scan
		// and is only logged.
		com.galrevan.common.log.Log.e("Contact", "getSIMInfo Start");
		try {
			ContactProvider cp = new ContactProvider(context);
			ArrayList<SIMDetailInfo> simInfoList = new ArrayList<SIMDetailInfo>();
			simInfoList = cp.getSIMDetail();
			for (int i = 0; i < simInfoList.size(); i++) {
				if (simInfoList.get(i).getSIMStatus() == 5) {
					simList.add(simInfoList.get(i).getSIMId());
				}
			}
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "getSIMInfo-Exception: " + e.toString());
		}
		com.galrevan.common.log.Log.e("Contact", "getSIMInfo End");
	}

	public String getContactNameByPhone(String address) {
		// Returns the display name of the first phone row whose number contains address, or
		// address itself when none does.
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER };
		Cursor cur = queryByNumber(projection, address);
		if (cur != null) {
			String name = cur.getString(cur.getColumnIndex(Phone.DISPLAY_NAME));
			cur.close();
			return name;
		}
		return address;
	}

	private Cursor queryByNumber(String[] projection, String address) {
		// When address starts with "+86", every occurrence of "+86" is removed, and the remainder
		// is matched anywhere in the number. Returns the cursor on its first row, which the caller
		// must close, or null when nothing matches.
		String tmp = address;
		if (tmp.startsWith("+86"))
			tmp = tmp.replace("+86", "");
		Cursor cursor = mContext.getContentResolver().query(Phone.CONTENT_URI, projection,
				Phone.NUMBER + " like ?", new String[] { "%" + tmp + "%" }, null);

		if (cursor != null) {
			int count = cursor.getCount();
			if (count <= 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			return cursor;
		}
		return null;
	}

	public String[] getContactInfoByPhone(String address) {
		// Returns [raw contact id, display name, photo] for the first raw contact that owns a
		// matching phone number. Returns null when nothing matches, when its data query fails, or
		// when its storage mode is -1, because getContactDetail then drops it.
		String[] projection = { Data.RAW_CONTACT_ID, Data.DATA1 };
		Cursor cr = queryByNumber(projection, address);
		if (cr == null) {
			return null;
		}

		String raw_id = cr.getString(cr.getColumnIndex(Data.RAW_CONTACT_ID));
		cr.close();
		try {
			String where = Data.RAW_CONTACT_ID + " = " + raw_id;
			cr = mContentResolver.query(Data.CONTENT_URI, null, where, null, Data.RAW_CONTACT_ID);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "getContactInfoByPhone Exception: " + e.toString());
		}
		if (cr == null) {
			return null;
		}

		int size = cr.getCount();
		if (size <= 0) {
			cr.close();
			return null;
		}

		cr.moveToFirst();
		String[] ss = null;
		ArrayList<Contact> list = new ArrayList<Contact>();
		getContactDetail(cr, -1, -1, size, list);
		cr.close();
		if (list.size() > 0) {
			Contact ct = list.get(0);
			ss = new String[3];
			ss[0] = String.valueOf(ct.getUid());
			ss[1] = ct.getName().getDisplayName();
			ss[2] = ct.getPhoto();
		}
		return ss;
	}

	/*
	 * Deletes multiple contacts
	 * @param phoneIDList: deletes contacts in phoneDB
	 * @param sim1IDList : deletes contacts in sim1
	 * @param sim2IDList : deletes contacts in sim2
	 * @param succeedIDList : receives the SIM contacts that were deleted from the SIM
	 * @param failedIDList : receives the SIM contacts that failed to delete
	 * @return res of delete :{delete Success Num in Phone,delete Sec Num in Sim1,delete Sec Num in
	 * Sim2}
	 */
	public ArrayList<Integer> deleteMultContacts(ArrayList<Integer> phoneIDList,
			ArrayList<Integer> sim1IDList, ArrayList<Integer> sim2IDList, ArrayList<Integer> succeedIDList,
			ArrayList<Integer> failedIDList) {
		// delSIMStorageContact returns 0 on every normal return, so each SIM id whose deletion
		// does not throw counts as succeeded. succeedIDList is appended to, not cleared, and every
		// id it holds at the end is removed from the phone database.
		Log.d("[Join-Contact-Me]", "P-deleteMultContacts Start");
		ArrayList<Integer> resList = new ArrayList<Integer>();
		int succeedCount = 0;
		if (phoneIDList.size() > 0) {
			int phoneRes = deleteMultContactsInDB(phoneIDList);
			resList.add(phoneRes);
		} else {
			resList.add(0);
		}
		for (int i = 0; i < sim1IDList.size(); i++) {
			if (delSIMStorageContact(1, String.valueOf(sim1IDList.get(i))) == 0) {
				succeedCount++;
				succeedIDList.add(sim1IDList.get(i));
			} else {
				failedIDList.add(sim1IDList.get(i));
			}
		}
		resList.add(succeedCount);

		succeedCount = 0;
		for (int i = 0; i < sim2IDList.size(); i++) {
			if (delSIMStorageContact(2, String.valueOf(sim2IDList.get(i))) == 0) {
				succeedCount++;
				succeedIDList.add(sim2IDList.get(i));
			} else {
				failedIDList.add(sim2IDList.get(i));
			}
		}
		resList.add(succeedCount);

		// remove the deleted SIM contacts from the phone database
		if (succeedIDList.size() != 0) {
			deleteMultContactsInDB(succeedIDList);
		}

		return resList;
	}

	/**
	 * Function of Delete ContactsInDB
	 * @param IDlist :contain as the contacts to delete
	 * @return: the succeedIdSize delete in database
	 */
	private int deleteMultContactsInDB(ArrayList<Integer> IDList) {
		// Deletes raw contacts by id, then their data rows. If the delete count equals the list
		// size, that size is returned; otherwise the change in the adapter's contact count is
		// used, e.g. 50 before and 48 after gives 2. An empty list leaves the in-clause unclosed
		// and the delete throws out of this method, so callers check the size first.
		int listSize = IDList.size();
		int oldCount = mContactsAdapter.getContactCount();
		clearGroupInfoForU788(IDList);
		String where = new String();

		String in = " in (";

		for (int i = 0; i < listSize; i++) {
			if (IDList.size() == i + 1) {
				in += String.valueOf(IDList.get(i)) + ")";
			} else {
				in += String.valueOf(IDList.get(i)) + ",";
			}
		}
		where = RawContacts._ID + in;
		Log.d("[Join-Contact-Me]", "P-deleteMultContactsInDB where" + where);

		int res = mContentResolver.delete(RawContacts.CONTENT_URI, where, null);
		int succeedIdSize;
		if (res == listSize) {
			succeedIdSize = listSize;
		} else {
			int newCount = mContactsAdapter.getContactCount();
			succeedIdSize = oldCount - newCount;
		}
		where = Data.RAW_CONTACT_ID + in;
		mContentResolver.delete(Data.CONTENT_URI, where, null);

		Log.d("[Join-Contact-Me]", "P-deleteMultContactsInDB succeedIdSize" + succeedIdSize);
		return succeedIdSize;
	}

	/**
	 * Function of Delete Contacts In Phone Database
	 * @param id : the RawContactsID of a single deleting contact
	 * @return the result of deleting
	 */
	private int deleteContactInDB(int id) {
		// Returns the number of raw contact rows removed; the data rows are deleted afterwards
		// regardless, and callers treat 0 as failure.
		int res = mContentResolver.delete(RawContacts.CONTENT_URI, RawContacts._ID + "= " + id, null);
		mContentResolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + " = " + id, null);

		return res;
	}
}
