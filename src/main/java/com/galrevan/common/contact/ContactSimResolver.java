/*
 * Sorts the device's contacts into phone-stored and SIM-stored ones, and builds query selections
 * for one card, across several contacts-provider schemas. On first use, getIdentifyFlag probes
 * which marker column the provider exposes and caches a scheme code. getAccountFlag separately
 * caches an account-naming code taken from the Settings accounts, the build display string or the
 * release string. identifyContactLocation, buildSelection, getContactCount and getRawContactIds
 * all switch on these cached codes. identifyContactLocation also records photo ids, a SIM index
 * and possibly the account flag as side effects, so getSimPhoto and getSimIndex only see values
 * after it has run.
 */
package com.galrevan.common.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;
import android.util.Base64;
import android.util.Log;

import com.galrevan.common.adapter.DeviceBase;
import com.galrevan.common.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Handles the read of the contact in the phone, in order to contain the contact
 * in the SIM card. The type of read is selected according to the type of the
 * Contact.
 * 
 */
public class ContactSimResolver {
	/**
	 * buildSelection takes slot value 0 to mean phone-stored contacts rather than a card.
	 */
	private static final int MODE_SIM_TABLE = 0;

	/**
	 * As a location, 1 marks a contact on card 1; identifyContactLocation stores its photo id in
	 * sim1PhotoId.
	 */
	private static final int MODE_SIM = 1;

	/**
	 * As a location, 2 marks a contact on card 2; identifyContactLocation stores its photo id in
	 * sim2PhotoId.
	 */
	private static final int MODE_PHONE = 2;

	/**
	 * Location returned for phone-stored contacts; isColumnExist also returns this 0 when the
	 * column is absent or the query throws.
	 */
	private static final int IS_SIM_PHONE_CONTACT = 0;

	private static final String CONTACT_TAG = "Contact";

	/**
	 * The PHONE_TYPE_* values are account flag codes picked by getAccountFlag; they choose the
	 * strings built by getAccountType, getAccountName and getPhoneAccountType.
	 */
	private static final int PHONE_TYPE_SPREAD = 103;

	/**
	 * Stored into simIndex when a prefixed account type ends in usim (USIM_INDEX) or sim
	 * (SIM_INDEX).
	 */
	private static final int USIM_INDEX = 1;

	private static final int SIM_INDEX = 0;

	private static final int PHONE_TYPE_SPREAD_V4 = 104;

	private static final int PHONE_TYPE_MTK = 105;

	private static final int PHONE_TYPE_QUALCOMM = 106;

	private static final int PHONE_TYPE_DUAL = 107;

	private static final int PHONE_TYPE_MTK_V3 = 109;

	private static final int PHONE_TYPE_MTK_V4 = 110;

	private static final int PHONE_TYPE_SAMSUNGLY_V4 = 111;
	private static final int PHONE_TYPE_OTHER = 8;
	
	/**
	 * Mode values that identifyContactLocation folds into location 0, together with 0 itself.
	 */
	private static final int SIM_PHONE_CONTACT = 16;

	private static final int SIM_SIM_CONTACT = 25;

	private static final int PHONE_TYPE_DOMOR_V2 = 101;

	/**
	 * Used as plain slot numbers 1 and 2, both for getSimId and as the resulting location in
	 * identifyContactLocation.
	 */
	private static final int RESTORE_REQUIRE_MIN_SIM_COUNT_201 = 1;

	private static final int RESTORE_REQUIRE_MIN_SIM_COUNT_100 = 2;

	private static ArrayList<Integer> contactIds = null;

	private final SimHelper helper;

	private final ContentResolver contentResolver;

	/**
	 * Cached scheme code from getIdentifyFlag; 0 means not yet probed, and every probed result is
	 * nonzero.
	 */
	private int identifyFlag = 0;

	private int simIndex = -1;

	/**
	 * Cached account flag; -1 means not computed, so if every source yields -1 the probing repeats
	 * on the next call.
	 */
	private int accountFlag = -1;

	/**
	 * Photo ids of the most recent contacts classified on card 1 and card 2; getSimPhoto reads
	 * them.
	 */
	private long sim1PhotoId = -1;

	private long sim2PhotoId = -1;

	/**
	 * The resolver and the SimHelper both come from the given context; the per-instance caches
	 * start unset.
	 */
	ContactSimResolver(Context pContext) {
		contentResolver = pContext.getContentResolver();
		helper = new SimHelper(pContext);
	}

	private void setSim1PhotoId(long photoId) {
		sim1PhotoId = photoId;
	}

	private void setSim2PhotoId(long photoId) {
		sim2PhotoId = photoId;
	}

	/**
	 * Two lookups: the raw contact row gives its contact_id, then the aggregated contact row gives
	 * mode_id. Returns -1 when either query yields null or no row. If the first query throws,
	 * rawContactId stays 0 and the second query looks up _id=0.
	 */
	private int getRawModeId(long rawId) {
		Cursor cr = null;
		int rawContactId = 0;
		int modeId = -1;
		String selection = "_id=" + rawId;
		try {
			cr = contentResolver.query(RawContacts.CONTENT_URI,
					null, selection, null, null);
			if (null == cr) {
				return modeId;
			}
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				rawContactId = cr.getInt(cr.getColumnIndex("contact_id"));
			} else {
				return modeId;
			}
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getRawModeId-Exception: " + ex.toString());
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		selection = "_id=" + rawContactId;
		try {
			cr = contentResolver.query(Contacts.CONTENT_URI,
					null, selection, null, null);
			if (null == cr) {
				return modeId;
			}
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				modeId = cr.getInt(cr.getColumnIndex("mode_id"));
			} else {
				return modeId;
			}
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getRawModeId-Exception: " + ex.toString());
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return modeId;
	}

	/**
	 * Reads sim_phone_storage_type of the raw contact; returns -1 when no row is found and 0 when
	 * the query throws.
	 */
	private int getSimStorageType(long rawId) {
		Cursor cr = null;
		String selection = "_id=" + rawId;
		int StorageType = -1;
		try {
			cr = contentResolver.query(RawContacts.CONTENT_URI, null,
					selection, null, null);
			if (cr != null && cr.getCount() > 0) {
				cr.moveToFirst();
				StorageType = cr.getInt(cr
						.getColumnIndex("sim_phone_storage_type"));
			}
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getRawLocationInfo-Exception: " + ex.toString());
			return 0;
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return StorageType;
	}

	private void setSimIndex(int pFlag) {
		simIndex = pFlag;
	}

	private void setAccountFlag(int flag) {
		accountFlag = flag;
	}

	private long getSim1PhotoId() {
		return sim1PhotoId;
	}

	private long getSim2PhotoId() {
		return sim2PhotoId;
	}

	/**
	 * Scans every Settings row. An account type equal to the special usim type gives
	 * PHONE_TYPE_SPREAD and ends the scan. An account name containing 1@ or 2@ gives
	 * PHONE_TYPE_DOMOR_V2, but the scan continues, so a later usim row still wins. Returns -1 when
	 * no row matches.
	 */
	private int getAccountTypeFlagFromTable() {
		Cursor cursor = null;
		int accountTypeFlag = -1;

		try {
			cursor = contentResolver.query(Settings.CONTENT_URI, null,
					null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				int count = cursor.getCount();
				cursor.moveToFirst();

				for (int i = 0; i < count; i++) {
					String accountName = cursor.getString(cursor
							.getColumnIndex(RawContacts.ACCOUNT_NAME));
					String accountType = cursor.getString(cursor
							.getColumnIndex("account_type"));
					if (accountType.equalsIgnoreCase("ztespecial_usim.com")) {
						accountTypeFlag = PHONE_TYPE_SPREAD;
					} else if ((-1 != accountName.indexOf("2@"))
							|| (-1 != accountName.indexOf("1@"))) {
						accountTypeFlag = PHONE_TYPE_DOMOR_V2;
					}
					if (PHONE_TYPE_SPREAD == accountTypeFlag) {
						break;
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			AppLog.error(CONTACT_TAG,
					"P-getAccountTypeFlagFromTable-Exception: " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return accountTypeFlag;
	}

	/**
	 * Matches Build.DISPLAY against fixed substrings, starting from PHONE_TYPE_SPREAD. Builds in
	 * the same list that getIdentifyFlag uses for flag 7, or platform code 1002, give
	 * PHONE_TYPE_DUAL. Otherwise a local group table gives PHONE_TYPE_MTK_V3, and identify flag 9
	 * gives 108. Identify flags 1, 5 and 6 give -1, so getAccountFlag falls back to the release
	 * string.
	 */
	private int getDeviceFlag() {
		int deviceTypeFlag = PHONE_TYPE_SPREAD;
		String versionStr = Build.DISPLAY;
		Log.d("[Join-Contact-Me]", "getDevice versionStr******" + versionStr);
		if ((-1 != versionStr.indexOf("V.MTS.MT402"))
				|| (-1 != versionStr.indexOf("P340II"))) {
			deviceTypeFlag = PHONE_TYPE_SPREAD;
		} else if (-1 != versionStr.indexOf("IML74K")) {
			deviceTypeFlag = PHONE_TYPE_MTK;
		} else if ((-1 != versionStr.indexOf("KVK_TR_P943F10"))
				|| (-1 != versionStr.indexOf("V970"))) {
			deviceTypeFlag = PHONE_TYPE_QUALCOMM;
		} else if ((-1 == versionStr.indexOf("U880F"))
				&& (-1 == versionStr.indexOf("U960s3"))
				&& (-1 == versionStr.indexOf("P903HW08"))
				&& (-1 == versionStr.indexOf("U795"))
				&& (-1 == versionStr.indexOf("U807N"))
				&& (1002 != DeviceBase.getPhonePlatform())) {
			// One substring on SDK 10 gives PHONE_TYPE_OTHER; the two substrings tested next lead
			// to PHONE_TYPE_MTK_V4 instead of the deeper checks.
			if (((-1 != versionStr.indexOf("P772A11")) && (10 == android.os.Build.VERSION.SDK_INT))) {
				deviceTypeFlag = PHONE_TYPE_OTHER;
			} else if ((-1 == versionStr.indexOf("Q701"))
					&& (-1 == versionStr.indexOf("Q501"))) {
				if (hasLocalGroupTable()) {
					deviceTypeFlag = PHONE_TYPE_MTK_V3;
				} else if (-1 != versionStr.indexOf("U9180")) {
					deviceTypeFlag = PHONE_TYPE_SAMSUNGLY_V4;
				} else {
					int flag = getIdentifyFlag();
					if (9 == flag) {
						deviceTypeFlag = 108;
					} else if (flag == 1 || flag == 5 || flag == 6) {
						deviceTypeFlag = -1;
					}
				}
			} else {
				deviceTypeFlag = PHONE_TYPE_MTK_V4;
			}
		} else {
			deviceTypeFlag = PHONE_TYPE_DUAL;
		}
		return deviceTypeFlag;
	}

	/**
	 * A release containing 4.0.4 gives PHONE_TYPE_SPREAD and one containing 4.0.3 gives
	 * PHONE_TYPE_SPREAD_V4; any other release gives -1.
	 */
	private int getFlagFromVersionRelease() {
		int releaseTypeFlag = -1;
		String strRelease = android.os.Build.VERSION.RELEASE;
		if (-1 != strRelease.indexOf("4.0.4")) {
			releaseTypeFlag = PHONE_TYPE_SPREAD;
		} else if (-1 != strRelease.indexOf("4.0.3")) {
			releaseTypeFlag = PHONE_TYPE_SPREAD_V4;
		}

		return releaseTypeFlag;
	}

	/**
	 * Counts raw contacts with deleted=0 from the cursor size; a failed or null query yields 0.
	 */
	private int getContactCountV4() {
		Cursor cr = null;
		int count = 0;
		try {
			cr = contentResolver.query(RawContacts.CONTENT_URI, null, "deleted=0", null,null);
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getContactCountv4-Exception: " + ex.toString());
		}
		if (cr != null) {
			count = cr.getCount();
			Log.d("[Join-Contact-Me]","getContactCountv4 finish count is " + count);
			cr.close();
		}
		if (count < 0) {
			count = 0;
		}
		return count;
	}

	/**
	 * Walks Data rows sorted by raw_contact_id and counts each change of id, so several rows of
	 * one raw contact count once; ids 3,3,5,7,7 give 3. Under identify flag 1, a raw contact whose
	 * first Data row has mode_id 8 is skipped. Returns -1 when the query yields null or no rows.
	 */
	private int getContactCountV2() {
		int contact_count = 0;
		Cursor cr = null;
		int lastRawId = 0;
		int rawId = 0;
		int flag = getIdentifyFlag();
		try {
			cr = contentResolver.query(Data.CONTENT_URI, null, null, null,
					"raw_contact_id");
			if (null != cr && (cr.getCount() > 0)) {
				int count = cr.getCount();
				cr.moveToFirst();
				for (int i = 0; i < count; i++) {
					rawId = cr.getInt(cr.getColumnIndex("raw_contact_id"));
					if (rawId != lastRawId) {
						if (1 == flag) {
							int modeId = cr.getInt(cr.getColumnIndex("mode_id"));
							if (8 != modeId) {
								contact_count++;
							}
						} else {
							contact_count++;
						}
						lastRawId = rawId;
					}
					cr.moveToNext();
				}
			} else {
				return -1;
			}
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getContactCountv2-Exception: " + ex.toString());
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		Log.d("[Join-Contact-Me]", "getContactCountv2 finish count is " + contact_count);
		return contact_count;
	}

	/**
	 * Get current number of contacts
	 */
	public int getContactCount() {
		int count = 0;
		// SDK 15 and up counts raw contacts directly; older versions count distinct ids in the
		// Data table, which may return -1.
		if (Build.VERSION.SDK_INT >= 15) {
			count = getContactCountV4();
		} else {
			count = getContactCountV2();
		}
		return count;
	}

	/**
	 * Classifies one row of cr, a raw contact or Data row for rawId, according to the cached
	 * identify flag. Returns 0 for phone-stored, 1 or 2 for a card and -1 for any other value.
	 * Flags 4 and 7 then refine the result from the account columns read first. A card result
	 * saves the row's photo_id, and some account types set simIndex and accountFlag.
	 */
	public int identifyContactLocation(long rawId, Cursor cr) {
		int location = 0;
		String accountName = "";
		String accountType = "";
		// only the account based flags fall back to the account columns
		boolean checkAccount = false;

		try {
			accountName = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_NAME));
			accountType = cr.getString(cr.getColumnIndex("account_type"));
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-identifyContactsLocation-Exception: " + ex.toString());
		}

		switch (getIdentifyFlag()) {
		case 3:
			location = cr.getInt(cr.getColumnIndex("is_SIM"));
			break;
		case 6:
			// Any indicator other than -1 and 0 means a card, and it is always reported as card 1.
			int indicator = cr.getInt(cr.getColumnIndex("indicate_phone_or_sim_contact"));
			if (indicator != -1 && indicator != 0) {
				location = 1;
			} else {
				location = 0;
			}
			
			break;
		case 4:
			location = 0;
			checkAccount = true;
			break;
		case 7:
			checkAccount = true;
			// Indicator -1 means phone-stored. With two SIMs the indicator is compared with each
			// slot's subscription id from getSimId, and an unmatched value falls back to card 1.
			int i = cr.getInt(cr
					.getColumnIndex("indicate_phone_or_sim_contact"));
			if (-1 == i) {
				location = 0;
				break;
			}
			if (2 == DeviceBase.getSIMCount()) {
				if (i == getSimId(RESTORE_REQUIRE_MIN_SIM_COUNT_201)) {
					location = RESTORE_REQUIRE_MIN_SIM_COUNT_201;
					break;
				}

				if (i == getSimId(RESTORE_REQUIRE_MIN_SIM_COUNT_100)) {
					location = RESTORE_REQUIRE_MIN_SIM_COUNT_100;
					break;
				}
				location = RESTORE_REQUIRE_MIN_SIM_COUNT_201;
			} else {
				location = 1;
			}
			break;

		case 9:
			location = 0;
			break;
		case 5:
			// Under flag 5, mode_id lives on the aggregated contact, so a separate lookup by rawId
			// is needed.
			location = getRawModeId(rawId);
			break;
		case 1:
			try {
				// The mode column is read only when reading mode_id throws.
				int mode = cr.getInt(cr.getColumnIndex("mode_id"));
				location = mode;
			} catch (Exception ex) {
				int mode = cr.getInt(cr.getColumnIndex("mode"));
				location = mode;
			}
			break;
		case 10:
			location = getSimStorageType(rawId);
			break;
		default:
			location = 0;
			break;
		}

		// Account types containing sim.com take the slot digit from the account name: for example
		// sim2@ plus the special sim type gives substring(3,4) = 2, and usim1@ plus the usim type
		// gives substring(4,5) = 1. A null name means card 1.
		accountCheck:
		if (checkAccount) {
			if (null == accountType) {
				break accountCheck;
			}
			if (-1 != accountType.indexOf("sim.com")) {
				if (null == accountName) {
					location = MODE_SIM;
				} else {
					if (-1 != accountName.indexOf("ztespecial_sim.com")) {
						location = Integer.valueOf(accountName.substring(3, 4));
					} else {
						location = MODE_SIM;
					}
					if (-1 != accountName.indexOf("ztespecial_usim.com")) {
						location = Integer.valueOf(accountName.substring(4, 5));
					}
				}
				break accountCheck;
			}
			// Types without the account prefix: a type containing SIM maps names SIM0 to 1 and
			// SIM1 to 2; an android.sim type reads the digit after SIM, so SIM2 gives 2. A type
			// containing neither gives 1 only for com.card.contacts.sub1 and otherwise keeps the
			// earlier location. Other cases end at 1.
			if (-1 == accountType.indexOf("sprd.com.android.account.")) {
				if (-1 != accountType.indexOf("SIM")) {
					if (null == accountName) {
						location = MODE_SIM;
						break accountCheck;
					}
					if (-1 != accountName.indexOf("SIM0")) {
						location = MODE_SIM;
						break accountCheck;
					}
					if (-1 != accountName.indexOf("SIM1")) {
						location = MODE_PHONE;
						break accountCheck;
					}
				} else {
					if (-1 == accountType.indexOf("android.sim")) {
						if (-1 != accountType.indexOf("com.card.contacts.sub1")) {
							location = MODE_SIM;
						}
						break accountCheck;
					}
					if (null == accountName) {
						location = MODE_SIM;
						break accountCheck;
					}
					if ((-1 != accountName.indexOf("SIM"))
							&& accountName.length() > 3) {
						location = Integer.valueOf(accountName.substring(3, 4));
						break accountCheck;
					}
				}
				location = MODE_SIM;
				break accountCheck;
			}

			// For prefixed types, the sim or usim suffix sets simIndex and location 1. A phone
			// suffix records PHONE_TYPE_MTK as the cached account flag without changing the
			// location.
			if (-1 != accountType.indexOf("account.sim")) {
				setSimIndex(SIM_INDEX);
				location = MODE_SIM;
			}
			if (-1 != accountType.indexOf("account.usim")) {
				setSimIndex(USIM_INDEX);
				location = MODE_SIM;
			}
			if (-1 != accountType.indexOf("account.phone")) {
				setAccountFlag(PHONE_TYPE_MTK);
			}
		}
		// Final mapping: 0, 16 and 25 become 0. Values 1 and 2 are kept and store this row's
		// photo_id for that card. Every other value, including -1 from a failed lookup, becomes
		// -1.
		if ((0 == location) || (SIM_PHONE_CONTACT == location)
				|| (SIM_SIM_CONTACT == location)) {
			location = IS_SIM_PHONE_CONTACT;
		} else if ((MODE_PHONE == location) || (MODE_SIM == location)) {

			long photoId = cr.getLong(cr
					.getColumnIndex("photo_id"));
			if (MODE_SIM == location) {
				setSim1PhotoId(photoId);
			}
			if (MODE_PHONE == location) {
				setSim2PhotoId(photoId);
			}
		} else {
			location = -1;
		}

		return location;
	}

	/**
	 * check the input column is exist in the database table or not.
	 */
	public int isColumnExist(String columnName, Uri uri) {
		// Queries the whole table only to read its column names. Returns 1 when a name matches
		// ignoring case, 0 when none matches or the query throws, and -1 for a null cursor or a
		// table with no columns.
		Cursor cr = null;
		String name;
		Log.d("[Join-Contact-Me]", "P-isColumExist start key is " + columnName
				+ "tablename is " + uri.toString());

		try {
			cr = contentResolver.query(uri, null, null, null, null);
			if (null == cr) {
				return -1;
			} else if (cr.getCount() >= 0) {
				String[] names = cr.getColumnNames();
				if (names.length <= 0) {
					return -1;
				} else {
					for (int i = 0; i < names.length; i++) {
						name = names[i];
						if (name.equalsIgnoreCase(columnName)) {
							cr.close();
							return 1;
						}
					}
					return IS_SIM_PHONE_CONTACT;
				}
			} else {
				return -1;
			}
		} catch (Exception e) {
			AppLog.error(CONTACT_TAG,"P-isColumExist-Exception: " + e.toString());
			return IS_SIM_PHONE_CONTACT;
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
	}

	/**
	 * Returns the photo of the contact last identified on the given SIM as a
	 * Base64 encoded JPEG, or null.
	 */
	public String getSimPhoto(int sim) {
			// Slot 1 uses sim1PhotoId, slot 2 uses sim2PhotoId and any other slot uses -1; both
			// ids stay -1 until identifyContactLocation has classified a card contact.
			String[] sqlArgs = new String[] { "data15" };
			String sqlWhere = null;
			long photoId = 0;
			String photo = null;

			if (sim == 1) {
				photoId = getSim1PhotoId();
			} else {
				photoId = -1;
			}

			if (sim == 2) {
				photoId = getSim2PhotoId();
			}

			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Data.CONTENT_URI, photoId);
			Cursor cr = null;
			try {
				cr = contentResolver.query(uri, sqlArgs, sqlWhere, null,
						null);
				// Reads the data15 blob of the Data row whose _id is the photo id, then decodes it
				// and re-encodes it as JPEG at quality 50. A missing row, an undecodable blob or
				// any exception leaves the result null.
				if (cr.moveToFirst()) {
					byte[] data = cr.getBlob(0);
					Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);

					if (null == myBitmap) {
						return null;
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

					byte[] photobyte = baos.toByteArray();
					photo = Base64.encodeToString(photobyte, Base64.DEFAULT);
				}
			} catch (Exception e) {
				AppLog.error(CONTACT_TAG,"P-getSimPhoto-Exception1: " + e.toString());
			} finally {
				if (cr != null) {
					cr.close();
				}
			}
			return photo;
	}

	/**
	 * Maps a one-based slot to the _id of the siminfo row whose zero-based slot column matches;
	 * slot 2 looks for slot 1. When several rows match, the last one wins. Returns -1 when none
	 * matches or the query fails.
	 */
	public int getSimId(int pSimSlot) {
		int simId = -1;
		int subId = -1;
		int index = pSimSlot - 1;
		final String SIM_INFO_URI = "content://telephony/siminfo";
		Uri uri = Uri.parse(SIM_INFO_URI);

		Cursor cr = null;
		try {

			cr = contentResolver.query(uri, null, null, null,
					null);
			if (cr != null) {
				cr.moveToFirst();
				for (int i = 0; i < cr.getCount(); i++) {
					int slot = (int) cr.getLong(cr.getColumnIndexOrThrow("slot"));
					if (index == slot) {
						subId = (int) cr.getLong(cr.getColumnIndexOrThrow("_id"));
						simId = subId;
					}
					cr.moveToNext();
				}
				Log.d("[Join-Contact-Me]", "P-getCurrSimId get simId : " + simId);
			}
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getCurrSimId-Exception: " + ex.toString());
		} finally {
			if (cr != null) {
				cr.close();
			}
		}

		return simId;
	}

	/**
	 * On SDK 15 and up, only ids whose location is 0 (phone-stored) are kept; one without Data rows
	 * counts as phone-stored. Older versions keep every id. Returns null when there are no undeleted
	 * raw contacts.
	 */
	public ArrayList<Integer> getRawContactIds() {
		long rawId = 0;
		ArrayList<Integer> rawIds = null;
		Log.d("[Join-Contact-Me]", "P-getRawContactsId start");
		// When RawContacts has no mode_id column, each raw contact is classified from the first of
		// its Data rows. Otherwise the raw contact row itself is passed to
		// identifyContactLocation.
		int modeFlag = isColumnExist("mode_id",RawContacts.CONTENT_URI);
		
		Cursor cr = null;
		Cursor cursor = null;
		try {
			cr = contentResolver.query(RawContacts.CONTENT_URI,
					null, "deleted=0", null, "_id");

			if ((cr == null) || (cr.getCount() == 0)) {
				return null;
			} else {
				cr.moveToFirst();
				// Capacity is the raw contact count; the filter below may keep fewer ids.
				rawIds = new ArrayList<Integer>(cr.getCount());
				for (int order = 0; order < cr.getCount(); order++) {
					rawId = cr.getInt(cr.getColumnIndexOrThrow("_id"));
					if (1 != modeFlag) {
						String selection = "raw_contact_id=" + rawId;
						cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
								null, selection, null, null);
						cursor.moveToFirst();
					}
					if (Build.VERSION.SDK_INT >= 15) {
						if (cursor != null) {
							if (cursor.getCount() == 0 || 0 == identifyContactLocation(rawId,
									cursor)) {
								rawIds.add((int) rawId);	
							}
						} else if (0 == identifyContactLocation(
								rawId, cr)) {
								rawIds.add((int) rawId);	
						}
					} else {
						rawIds.add((int) rawId);
					}
					// Closing here keeps at most one Data cursor open while the loop runs.
					if(cursor != null){
						cursor.close();
					}
					
					cr.moveToNext();
				}
			}
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-getRawContactsId-Exception: " + ex.toString());
			ex.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(cr != null){
				cr.close();	
			}
		}
		return rawIds;
	}

	/**
	 * Probes columns in a fixed order and caches the first match. mode_id on Data gives 1, is_SIM
	 * on Data 3, mode_id on Contacts 5, and indicate_phone_or_sim_contact on Data 7 for the listed
	 * builds or platform 1002, otherwise 6. sim_phone_storage_type on RawContacts gives 10, a
	 * model containing Light 9, and anything else 4. Each probe queries a whole table, which the
	 * cache avoids repeating.
	 */
	public int getIdentifyFlag() {
		if (identifyFlag != 0) {
			return identifyFlag;
		}

		if (1 == isColumnExist("mode_id",
				ContactsContract.Data.CONTENT_URI)) {
			identifyFlag = 1;
		} else if (1 == isColumnExist("is_SIM",
				ContactsContract.Data.CONTENT_URI)) {
			identifyFlag = 3;
		} else if (1 == isColumnExist("mode_id",
				ContactsContract.Contacts.CONTENT_URI)) {
			identifyFlag = 5;
		} else if (1 == isColumnExist("indicate_phone_or_sim_contact",
				ContactsContract.Data.CONTENT_URI)) {
			String strModel = Build.DISPLAY;
			if ((-1 != strModel.indexOf("U880F"))
					|| (-1 != strModel.indexOf("U960s3"))
					|| (-1 != strModel.indexOf("P903HW08"))
					|| (-1 != strModel.indexOf("U795"))
					|| (-1 != strModel.indexOf("U807N"))
					|| (1002 == DeviceBase.getPhonePlatform())) {
				identifyFlag = 7;
			} else {
				identifyFlag = 6;
			}
		} else if (1 == isColumnExist("sim_phone_storage_type",
				ContactsContract.RawContacts.CONTENT_URI)) {
			identifyFlag = 10;
		} else if (-1 != android.os.Build.MODEL.indexOf("Light")) {
			identifyFlag = 9;
		} else {
			identifyFlag = 4;
		}
		Log.d("[Join-Contact-Me]", "getIndentifyFlag  finish mFlag is  "
				+ identifyFlag);
		return identifyFlag;
	}

	/**
	 * Build the selection, in order to query a card of the contact, depending
	 * on theType of the card, you should open the option according to the
	 * characteristics of the contact.
	 */
	public String buildSelection(int pSimSlot) {
		// For example, flag 1 with slot 0 gives mode_id in (0,8,16,25), and with slot 2 gives
		// mode_id=2. Flags 6, 7 and 10 turn the slot into a subscription id through getSimId. Flag
		// 9 and unknown flags leave the selection null.
		int flag = getIdentifyFlag();
		String selection = null;
		String accountName;
		String accountType;
		int sim_id;
		switch (flag) {
		case 1:
			if (MODE_SIM_TABLE == pSimSlot) {
				selection = "mode_id in (0,8,16,25)";
			} else {
				selection = "mode_id=" + pSimSlot;
			}
			break;
		case 5:
			selection = "mode_id=" + pSimSlot;
			break;
		case 3:
			if (pSimSlot == MODE_SIM_TABLE) {
				selection = "is_SIM=0";
			} else {
				selection = "is_SIM=1";
			}
			break;
		case 6:
		case 7:
			if (MODE_SIM_TABLE == pSimSlot) {
				selection = "indicate_phone_or_sim_contact in (0,-1)";
			} else {
				sim_id = getSimId(pSimSlot);
				selection = "indicate_phone_or_sim_contact=" + sim_id;
			}
			break;
		case 10:
			if (MODE_SIM_TABLE == pSimSlot) {
				selection = "sim_phone_storage_type=0";
			} else {
				sim_id = getSimId(pSimSlot);
				selection = "sim_phone_storage_type=" + sim_id;
			}
			break;
		case 4:
			if (pSimSlot == MODE_SIM_TABLE) {
				// Case 4 matches by account: slot 0 passes 404 so getAccountType returns the phone
				// account type, and the name comes from getPhoneAccountType. If either part is
				// null, the selection matches rows that have no account at all.
				accountType = getAccountType(404);
			} else {
				accountType = getAccountType(pSimSlot);
			}
			if (pSimSlot == MODE_SIM_TABLE) {
				accountName = getPhoneAccountType();
			} else {
				accountName = getAccountName(pSimSlot);
			}

			if (accountName == null || accountType == null) {
				selection = "account_name is NULL AND account_type is NULL";
			} else {
				selection = "account_name = \"" + accountName
						+ "\" AND account_type = \"" + accountType + "\"";
			}
			break;
		default:
			break;
		}
		return selection;
	}

	/**
	 * Maps the account flag to the phone account name used by buildSelection; flags with no
	 * branch, such as 108 and -1, give null.
	 */
	public String getPhoneAccountType() {
		StringBuffer accountType = new StringBuffer();
		final int accountFlag = getAccountFlag();
		if ((PHONE_TYPE_DOMOR_V2 == accountFlag)
				|| (PHONE_TYPE_SPREAD == accountFlag)) {
			accountType.append("local@ztespecial_local.com");
		} else if (PHONE_TYPE_MTK == accountFlag) {
			accountType.append("本机");
		} else if (PHONE_TYPE_DUAL == accountFlag
				|| (PHONE_TYPE_OTHER == accountFlag)) {
			accountType.append("Phone");
		} else if ((PHONE_TYPE_MTK_V3 == accountFlag)
				|| (PHONE_TYPE_MTK_V4 == accountFlag)) {
			accountType.append("PHONE");
		}

		if (0 == accountType.length()) {
			return null;
		} else {
			return accountType.toString();
		}
	}

	/**
	 * Builds the account type for a slot from the account flag, where 404 stands for the phone
	 * account. SIM type 1 from SimHelper picks the usim variant, and for PHONE_TYPE_DUAL type 2
	 * picks the UIM variant. Returns null when nothing is appended, for example
	 * PHONE_TYPE_QUALCOMM with 404, or flags 108 and -1.
	 */
	public String getAccountType(int simSlot) {
		StringBuffer accountType = new StringBuffer();
		int flag = getAccountFlag();
		int simType;
		if ((PHONE_TYPE_DOMOR_V2 == flag) || (PHONE_TYPE_SPREAD == flag)) {
			if (simSlot == 404) {
				accountType.append("ztespecial_local.com");
			} else {
				simType = helper.getSimType(simSlot);
				if (simType == 1) {
					accountType.append("ztespecial_usim.com");
				} else {
					accountType.append("ztespecial_sim.com");
				}
			}
		} else if (PHONE_TYPE_MTK == flag) {
			accountType.append("sprd.com.android.account.");
			if (simSlot == 404) {
				accountType.append("phone");
			} else {
				simType = helper.getSimType(simSlot);
				if (simType == 1) {
					accountType.append("usim");
				} else {
					accountType.append("sim");
				}
			}
		} else if (PHONE_TYPE_DUAL == flag) {
			if (simSlot == 404) {
				accountType.append("Local Phone Account");
			} else {
				simType = helper.getSimType(simSlot);
				if (simType == 1) {
					accountType.append("USIM Account");
				} else if (simType == 2) {
					accountType.append("UIM Account");
				} else {
					accountType.append("SIM Account");
				}
			}
		} else if (PHONE_TYPE_OTHER == flag) {
			accountType.append("Phone");
		} else if ((PHONE_TYPE_MTK_V3 == flag) || (PHONE_TYPE_MTK_V4 == flag)) {
			if (simSlot == 404) {
				accountType.append("com.android.localphone");
			} else {
				accountType.append("com.android.sim");
			}
		} else if (PHONE_TYPE_QUALCOMM == flag) {
			if (simSlot != 404) {
				accountType.append("SIM");
			}
		} else if (PHONE_TYPE_SAMSUNGLY_V4 == flag) {
			accountType.append("com.card.contacts.sub1");
		} else {
			accountType.append("");
		}

		Log.d("[Join-Contact-Me]", "P-makeAccountName accountType  "
				+ accountType.toString());

		if (0 == accountType.length()) {
			return null;
		} else {
			return accountType.toString();
		}
	}

	/**
	 * Identify flag 5 fixes the value at 108. Otherwise the Settings accounts are tried first,
	 * then the device build, then the release string. identifyContactLocation may already have
	 * cached PHONE_TYPE_MTK, which is then returned unchanged.
	 */
	public int getAccountFlag() {
		if (-1 != accountFlag) {
			return accountFlag;
		}

		if (5 == getIdentifyFlag()) {
			accountFlag = 108;
		} else {
			accountFlag = getAccountTypeFlagFromTable();
			if (-1 == accountFlag) {
				accountFlag = getDeviceFlag();
			}
			if (-1 == accountFlag) {
				accountFlag = getFlagFromVersionRelease();
			}
		}
		return accountFlag;
	}

	/**
	 * For the DOMOR_V2 and SPREAD flags the name is the sim or usim prefix, the slot, @ and the
	 * account type; slot 1 with SIM type 1 gives usim1@ followed by getAccountType(1). Other flags
	 * start from sim@ plus the type, and the branches below replace that entirely for the MTK,
	 * QUALCOMM, DUAL, MTK_V3, MTK_V4 and SAMSUNGLY_V4 flags.
	 */
	public String getAccountName(int simSlot) {
		StringBuffer accountName = new StringBuffer();
		StringBuffer newAccountName = new StringBuffer();
		int accountFlag = getAccountFlag();
		int simType;
		if ((PHONE_TYPE_DOMOR_V2 == accountFlag)
				|| (PHONE_TYPE_SPREAD == accountFlag)) {
			simType = helper.getSimType(simSlot);
			if (simType == 1) {
				accountName.append("usim");
			} else {
				accountName.append("sim");
			}
			accountName.append(String.valueOf(simSlot));
		} else {
			accountName.append("sim");
		}
		newAccountName.append(accountName);
		newAccountName.append("@");
		newAccountName.append(getAccountType(simSlot));
		Log.d("[Join-Contact-Me]", "P-makeAccountName accountFlag  "
				+ accountFlag);
		if ((PHONE_TYPE_MTK == accountFlag)
				|| (PHONE_TYPE_QUALCOMM == accountFlag)) {
			newAccountName = new StringBuffer();
			newAccountName.append("SIM");
		} else if (PHONE_TYPE_DUAL == accountFlag) {

			newAccountName = new StringBuffer();
			simType = helper.getSimType(simSlot);

			if (simType == 1) {
				newAccountName.append("USIM");
			} else if (simType == 2) {
				newAccountName.append("UIM");
			} else {

				newAccountName.append("SIM");
			}

			// Cards are numbered from zero here, so slot 2 becomes SIM1, USIM1 or UIM1.
			newAccountName.append(String.valueOf(simSlot - 1));

		} else if (PHONE_TYPE_MTK_V3 == accountFlag) {
			newAccountName = new StringBuffer();

			String strModel = android.os.Build.DISPLAY;
			// Card 1 on either of two build substrings is named UIM. On SDK 18 and up with a
			// single SIM the plain name SIM is used; otherwise the name is SIM followed by the
			// slot.
			if (((-1 != strModel.indexOf("N818")) || (-1 != strModel
					.indexOf("N919"))) && (1 == simSlot)) {
				newAccountName.append("UIM");
			} else {
				if ((Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 18)
						&& (1 == helper.getSimCount())) {
					newAccountName.append("SIM");
				} else {
					newAccountName.append("SIM");
					newAccountName.append(String.valueOf(simSlot));
				}
			}
		} else if (PHONE_TYPE_MTK_V4 == accountFlag) {
			newAccountName = new StringBuffer();
			newAccountName.append("SIM");

		} else if (PHONE_TYPE_SAMSUNGLY_V4 == accountFlag) {
			newAccountName = new StringBuffer();
			newAccountName.append("c_contact_sub1");
		}
		return newAccountName.toString();
	}

	public int getSimIndex() {
		return simIndex;
	}

	/**
	 * Treats the local-groups path as present when its query returns a cursor with any column; a
	 * null cursor or a failed query gives false.
	 */
	public Boolean hasLocalGroupTable() {
		Uri uri = Uri.withAppendedPath(Uri
				.parse("content://com.android.contacts.groups"), "local-groups");

		Boolean res = false;
		Cursor cr = null;

		try {
			cr = contentResolver.query(uri, null, null, null, null);
		} catch (Exception ex) {
			AppLog.error(CONTACT_TAG,"P-GetGroupInfoInDataTable-Exception: " + ex.toString());
			ex.printStackTrace();
		}

		if (cr == null) {
			AppLog.error(CONTACT_TAG,"P-isLocalGroupTableExist cr is null  ");
			res = false;
		} else {
			if (0 != cr.getColumnCount()) {
				res = true;
			}
			cr.close();
			AppLog.error(CONTACT_TAG,"P-isLocalGroupTableExist res  " + res);
		}

		return res;
	}

}
