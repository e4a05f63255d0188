/*
 * Works out how this device's contacts provider records where a contact is stored (phone or SIM
 * card 1 or 2), then uses that to count contacts, list phone-stored raw contact ids and hand out
 * SIM contact ids in pages. getIndentifyFlag probes table columns once and caches a scheme code in
 * mFlag. identifyContactsLocation uses that code to map one cursor row to 0, 1, 2 or -1.
 * getStorgeLocationInfo and the account-name builders turn a location back into a selection
 * string, using the account scheme cached by getAccountTypeFlag. The SIM id list and its read
 * position are static and so shared by every instance. resetAllMember must run before a fresh
 * paging round; each getSIMRawContactsIdV2 call then advances the position until
 * mSimContactsCompleted turns true.
 */
package com.galrevan.common.cm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;
import android.util.Log;

import com.galrevan.common.adapter.DeviceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Probe results are cached per instance, but the SIM paging list and position are class-wide.
 */
public class ContactAdapter {
	/**
	 * Index of the last SIM id already returned by getSIMRawContactsIdV2; -1 means no page has
	 * been returned since the last reset.
	 */
	private static int mSimStartPos = -1;
	/**
	 * Ids of raw contacts classified as SIM 1 or SIM 2, filled by getAllSIMRawContactsIdV2; null
	 * until the first read and again after resetAllMember.
	 */
	private static ArrayList<Integer> mSimIdList = null; //2.0 simLIST
	private ContentResolver mContentResolver = null;
	private ICCPhonebook simProxyIccPhonebook = null;
	/**
	 * Cached result of getIndentifyFlag; 0 means the columns have not been probed yet.
	 */
	private int mFlag = 0;
	/**
	 * Set by identifyContactsLocation to 0 for a plain SIM account type or 1 for a USIM one; stays
	 * -1 until such an account is seen.
	 */
	private int mSprdSimType = -1;
	/**
	 * Turns true once getSIMRawContactsIdV2 has returned the final page of mSimIdList.
	 */
	private Boolean mSimContactsCompleted = false;
	/**
	 * Cached account-scheme code from getAccountTypeFlag; -1 means unresolved.
	 * identifyContactsLocation can also overwrite it with 105.
	 */
	private int mAccountFlag = -1;
	
	
	// 构造函数 获得contentResolver的实例
    ContactAdapter(Context context)
    {
    	mContentResolver = context.getContentResolver();
    	simProxyIccPhonebook = new ICCPhonebook(context);
    }
    
    public Boolean getmSimContactsCompleted() {
		return mSimContactsCompleted;
	}

	private void setmSimContactsCompleted(Boolean mSimContactsCompleted) {
		this.mSimContactsCompleted = mSimContactsCompleted;
	}

	public int getmSimStartPos() {
		return mSimStartPos;
	}

	private void setmSimStartPos(int mSimStartPos) {
		ContactAdapter.mSimStartPos = mSimStartPos;
	}

	/**
	 * Clears only the SIM paging state, so the next getSIMRawContactsIdV2 call starts again at
	 * index 0. The cached mFlag and mAccountFlag are kept.
	 */
	public void resetAllMember(){
		if (mSimIdList != null){
			mSimIdList.clear();
			mSimIdList = null;
		}
		mSimStartPos = -1;
		setmSimContactsCompleted(false);
	}
	
	/**
     * 获得联系人记录总数
     * @return
     */
	public int getContactCount() {
    	int count;
    	// Build.VERSION.SDK holds the API level as a string. From level 15 up, non-deleted
    	// RawContacts rows are counted; below that, Data rows are grouped per raw contact.
    	if(Integer.valueOf(Build.VERSION.SDK) >= 15) //4.0 
    	{
    		count = getContactsCountV4();
    	}else
    	{
    		count = getContactsCountV2();
    	}
		return count;
	}
	
	/**
     * 获得联系人dataID数组
     * @return ArrayList<Integer>
     */
    public ArrayList<Integer> getRawContactsId() {
    	Log.d("[Join-Contact-Me]", "P-getRawContactsId start");
    	ArrayList<Integer> idList = null;
    	Cursor cr = null;
    	try {
	    	// Deleted raw contacts are skipped, and ordering by _ID returns the ids in ascending
	    	// order.
	    	String where = "deleted=0";
	    	
	        cr = mContentResolver.query(RawContacts.CONTENT_URI, null, where, null, RawContacts._ID);
	        if (cr == null) {
	            idList = null;
	        } else {
				// An empty result yields null rather than an empty list, so callers must check for
				// null.
				if (cr.getCount() == 0) {
					idList = null;
					cr.close();
				} else {
					cr.moveToFirst();
					idList = new ArrayList<Integer>(cr.getCount());
					for (int i = 0; i < cr.getCount(); i++) {
		
						long uid = cr.getInt(cr
								.getColumnIndexOrThrow(RawContacts._ID));

						// 4.0 get ID
						if (Integer.valueOf(Build.VERSION.SDK) >= 15) {
							if (0 == identifyContactsLocation(uid, cr)) {
								idList.add((int) uid);
							}
						} else { // 2.0 get ID
							idList.add((int) uid);
						}
						cr.moveToNext();
					}
		
					cr.close();
				}
			}
    	}catch (Exception e) {
			// Any exception drops the partially built list and returns null.
			idList = null;
			if (cr != null && !cr.isClosed()) {
				cr.close();
			}
			com.galrevan.common.log.Log.e("Contact", "P-getRawContactsId-Exception: " + e.toString());
			e.printStackTrace();
		}

		return idList;
	}
   
    /**
     * 获得2.0平台联系人的部分dataID
     * @param offset，需要从2.0平台获取的dataID的个数 
     * @return ArrayList<Integer>
     */
    public ArrayList<Integer> getSIMRawContactsIdV2(int startPos, int offset) {
    	// The startPos argument is not read; the position comes from the static mSimStartPos.
    	// Example with 10 cached ids and offset 4: the first call returns indexes 0-3 and sets the
    	// position to 3. The second returns 4-7 and sets it to 7. The third sees 8+4 >= 10,
    	// returns 8-9 and marks the round complete.
    	ArrayList<Integer> list = null;
    	//If mSimIdList is null perform a SIM Read
    	if (Integer.valueOf(Build.VERSION.SDK) < 15) {
	    	if (mSimIdList == null)
	    		list = getAllSIMRawContactsIdV2();
    	}
    	Log.d("[Join-Contact-Me]", "P-**000** " + (mSimIdList != null ? mSimIdList.size() : 0));
    	if(mSimIdList != null) {
    		list = new ArrayList<Integer>(mSimIdList.size());
    		
    		// 先取出最先的offset个dataid
    		if (-1 == getmSimStartPos()) { //之前记录的该变量没有被赋值过
    			// When every id fits in the first page, the cached list object itself is returned.
    			// An empty but non-null cache also ends up here and completes the round at once.
    			if (mSimIdList.size() <= offset) { //若最大id数小于等于要取的元素个数
    				setmSimContactsCompleted(true); //一轮完成
                    list = mSimIdList; //把idList赋给消息返回对象
                } else { //若要取的元素个数大于最大id数
                	setmSimStartPos(offset - 1); //保存当前开始读取点
                	// subList is a view of the cache, so the page is copied into a new list before
                	// it is returned.
                	list = changeListToArrayList(mSimIdList.subList(0, offset));
                	Log.d("[Join-Contact-Me]", "P-**111** " + list.get(0)	);
                }
    		} else { //之前这个变量已经被赋值过了
    			// 后续的offset个dataid
    			int readedLength = getmSimStartPos() + 1;
    			Log.d("[Join-Contact-Me]", "P-**111111111888** " + readedLength);
    			if (readedLength < 0) {
    				list = null; //返回空
    				return list;
    			}
    			// This is the last page: everything after the saved position is returned. The
    			// position is left unchanged, so a further call before a reset returns the same
    			// tail again.
    			if (readedLength + offset >= mSimIdList.size()) {
	    			Log.d("[Join-Contact-Me]", "P-**111111111888** " + readedLength);
                	setmSimContactsCompleted(true); //标记，第一轮循环已经完成
                	list = changeListToArrayList(mSimIdList.subList(getmSimStartPos() + 1,mSimIdList.size()));
                	Log.d("[Join-Contact-Me]", "P-**222** " + list.get(0)	);
                } else {
                	list = changeListToArrayList(mSimIdList.subList(getmSimStartPos() + 1,getmSimStartPos() + 1 + offset));
                	Log.d("[Join-Contact-Me]", "P-**333** " + list.get(0)	);
                	// The new position is the index of the last id just returned, for example 3 +
                	// 4 = 7.
                	setmSimStartPos(readedLength + offset - 1); //更新当前SIm滑动位置
                }	
    		}
    	}
		return list;
	}
    
    /**
     * 通过判断表字段来区分不同的归属地（平台）
     * @return 在Data中有mode_id返回1；
     * 		<br>在Data中有is_SIM返回3；
     * 		<br>在Contacts中有mode_id返回5；
     * 		<br>在Data中有indicate_phone_or_sim_contact字段返回6，特殊机型或MTK平台返回7；
     * 		<br>机型名称含Light返回9；
     * 		<br>其他返回4；
     */
	public int getIndentifyFlag() {
		// Probes run in a fixed order and the first match wins. A provider with both mode_id and
		// is_SIM in Data therefore gets 1. The first call can issue up to four full-table queries;
		// later calls return the cached mFlag.
		Log.d("Contact", "getIndentifyFlag  mFlag is  " + mFlag);
		//查询Data表中的所有字段，判断是否有字段表示联系人的存储位置信息
		if (mFlag != 0) {
			return mFlag;
		} else if (1 == isColumExist("mode_id", Data.CONTENT_URI)) {
			mFlag = 1;
		} else if (1 == isColumExist("is_SIM", Data.CONTENT_URI)) {
			mFlag = 3;
		}else if (1 == isColumExist("mode_id", Contacts.CONTENT_URI)) {
			mFlag = 5;
		} else if (1 == isColumExist("indicate_phone_or_sim_contact", Data.CONTENT_URI)) {
			// Build.DISPLAY is the build identifier string. Code 7 selects the scheme that matches
			// indicate_phone_or_sim_contact values against siminfo ids for dual-SIM devices.
			String versionStr = android.os.Build.DISPLAY;
			if (-1 != versionStr.indexOf("U880F") || -1 != versionStr.indexOf("U960s3")
					||-1 != versionStr.indexOf("P903HW08")||-1 != versionStr.indexOf("U795")
					||-1 != versionStr.indexOf("U807N")||1002 == DeviceBase.getPhonePlatform())
			{
				mFlag = 7;
			} else {
				mFlag = 6; //Data表中indicate_phone_or_sim_contact标记区分不同（SIM卡）区域
			}
		} else {
			// With none of the marker columns present, Build.MODEL decides between code 9, where
			// every contact is treated as phone-stored, and code 4, which relies on account names.
			if (-1 != android.os.Build.MODEL.indexOf("Light")) {
				mFlag = 9;
			} else {
				mFlag = 4;
			}
		}
		Log.d("[Join-Contact-Me]", "getIndentifyFlag  finish mFlag is  " + mFlag);
		return mFlag;
	}

	/**
     * 判断表字段是否存在
     * @param key
     * 		<br>要判断的表字段名
     * @param tablename
     * 		<br>表名，此方法中实现了根据表名去查询数据库得到表中所有字段名称
     * @return 存在，返回1；不存在，返回0；表为空或者操作失败，返回-1
     */
    public int isColumExist(String key, android.net.Uri tablename) {
    	Log.d("[Join-Contact-Me]", "P-isColumExist start key is " + key + "tablename is " + tablename.toString());
    	int result = 0;
    	Cursor cr = null;
    	try {
	    	// The whole table is queried with a null projection only to obtain its column names. A
	    	// failed query leaves the cursor null, which gives -1.
	    	cr = mContentResolver.query(tablename, null, null, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-isColumExist-Exception: " + e.toString());
		}
		if (cr == null) {
			result = -1;
		} else {
			// 如果没有查询结果返回-1
			int size = cr.getCount();
			// A zero-row result is not treated as failure; only the column names are examined, and
			// the match ignores case.
			if (size < 0) {
				result = -1;
				cr.close();
			} else {
				String[] nameList = cr.getColumnNames(); //获取所有表字段名称
				if (nameList.length > 0) {
					for (int j = 0; j < nameList.length; j++) {
						if (nameList[j].equalsIgnoreCase(key)) { //判断key表字段是否存在
							result = 1;
							cr.close();
							return result;
						}
					}
				} else {
					result = -1;
					cr.close();
					return result;
				}
				cr.close();
				return result;
			}
		}
		return result;
	}
    
    /**
     * 判断联系人的存储位置归属地
     * @param uid
     * @param cr
     * @return 
     * <br>归属地为手机，返回0
     * <br>归属地为SIM1，返回1
     * <br>归属地为SIM2，返回2
     * <br>判断失败，返回-1
     */
    public int identifyContactsLocation(long uid, Cursor cr) {
    	// Reads the account columns from the row the cursor is currently on, so the caller must
    	// position the cursor before calling.
    	String accoutName = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_NAME));
		String accoutType = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));
		
    	// Starts at 0 (phone), so codes 4 and 9 stay phone-stored unless the account rules below
    	// change the value.
    	int mode = 0;
    	int identifyFlag = getIndentifyFlag();
    	switch(identifyFlag) {
    	case 1:
    		// A mode_id of -1 falls back to the mode column of the same row.
    		mode = cr.getInt(cr.getColumnIndex("mode_id"));
    		if(-1 == mode){
    			mode = cr.getInt(cr.getColumnIndex("mode"));
    		}
    		break;
    	case 3:
    		mode = cr.getInt(cr.getColumnIndex("is_SIM"));
    		break;
    	case 4: //区分归属地的字段不在Data表中，只能根据account_name和account_type的命名规则去比较（见下方）
    		break;
    	case 5:
    		//在Contacts表中获取到联系人的mode_id，再根据contact_id查询RawContacts表获取联系人id
    		mode = getRawModeId(uid);
    		break;
    	case 6:
    		int tmpMode = cr.getInt(cr.getColumnIndex("indicate_phone_or_sim_contact"));
        	// For code 6, any value other than -1 means SIM 1, so all cards fold into location 1.
        	mode = (-1 != tmpMode) ? 1 : 0;
    		break;
    	case 7:
    		tmpMode = cr.getInt(cr.getColumnIndex("indicate_phone_or_sim_contact"));
    		if (-1 == tmpMode) {
				mode = 0;
			} else {
				// On dual-SIM devices the stored value is compared with the siminfo _id of slot 0
				// and then slot 1, and each comparison queries siminfo again. A value matching
				// neither falls back to SIM 1.
				if(2 == DeviceBase.getSIMCount()) {
					if (tmpMode == getCurrSimId(1)) {
						mode = 1;
					} else if (tmpMode == getCurrSimId(2)) {
						mode = 2;
					} else {
						mode = 1;
					}
				} else {
					mode = 1;
				}
			}
    		break;
    	case 9:
    	    mode = 0;
    		break;
    	default:
    		break;
    	}
    	// 4和7还需根据账户类型和账户名称判断
    	if((4 == identifyFlag || 7 == identifyFlag) && null != accoutType){
    		// Types that contain "usim.com" also contain "sim.com", so both take this branch.
    		if (-1 != accoutType.indexOf("sim.com"))
    		{
    			mode = 1; //默认SIM1
    			if(null != accoutName) {
    				if (-1 != accoutName.indexOf("ztespecial_sim.com"))
        			{   //获得卡号
        				// The card number is one character at a fixed offset. For a name built by
        				// makeAccountName as "sim2@" plus the type, offset 3 gives 2; for "usim1@"
        				// plus the type, offset 4 gives 1.
        				mode = Integer.valueOf(accoutName.substring(3, 4));
        			}
    				if(-1 != accoutName.indexOf("ztespecial_usim.com"))
        			{   //获得卡号
        				mode = Integer.valueOf(accoutName.substring(4, 5));
        			}
    			}
    		}
    		else if(-1 != accoutType.indexOf("sprd.com.android.account.")) //sprd账户
    		{
    			// The sub-type is recorded in mSprdSimType for callers. A phone sub-type sets
    			// mAccountFlag to 105, replacing any cached account scheme.
    			if(-1 != accoutType.indexOf("account.sim")) //sprd的SIM
    			{
    				setmSprdSimType(0);
    				mode = 1;
    			}
    			if(-1 != accoutType.indexOf("account.usim")) //sprd的USIM
    			{
    				setmSprdSimType(1);
    				mode = 1;
    			}
    			if(-1 != accoutType.indexOf("account.phone")) //sprd的PHONE账户
    			{
    				setmAccountFlag(105);
    			}
    		}
    		else if(-1 != accoutType.indexOf("SIM"))
    		{
    			// Names containing SIM0 map to 1 and SIM1 to 2, the reverse of makeAccountName for
    			// scheme 107, which writes simID - 1.
    			mode = 1; //默认SIM1
    			if(null != accoutName) 
    			{
    				if (-1 != accoutName.indexOf("SIM0"))
        			{   //获得卡号
        				mode = 1;
        			} else if (-1 != accoutName.indexOf("SIM1"))
        			{   //获得卡号
        				mode = 2;
        			} 
    			}
    		}
    	}
    	// Values 0, 16 and 25 become phone (0), while 1 and 2 pass through. Anything else, for
    	// example a mode_id of 8, becomes -1, so getRawContactsId leaves it out.
    	if((0 == mode) || (16 == mode) || (25 == mode)){
    		mode = 0; //手机
    	}else if((1 != mode) && (2 != mode)){
    		mode = -1; //错误处理
    	}
		return mode;
	}

	public int getCurrSimId(int simID) {
		// Scans every siminfo row and keeps the _id of the row whose 0-based slot equals simID -
		// 1; if several match, the last one wins. simID 2 matches slot 1. The result is -1 when
		// nothing matches or the query returns null.
		Uri simInfoUri = Uri.parse("content://telephony/siminfo");
		int currSimId = -1;
		Cursor simINFO = mContentResolver.query(simInfoUri, null, null, null, null);
		if (simINFO != null) {
			simINFO.moveToFirst();

			for(int i = 0; i < simINFO.getCount(); i++) {
				// get sim cards number
				long simSlot = simINFO.getLong(simINFO.getColumnIndexOrThrow("slot"));
				if(simID - 1 == (int)simSlot) {
					// get sim ID from raw contact
					currSimId = (int)simINFO.getLong(simINFO.getColumnIndexOrThrow("_id"));
				}
				
				simINFO.moveToNext();
			}
			Log.d("[Join-Contact-Me]", "P-getCurrSimId get simId : " + currSimId);
			simINFO.close();
		}
		return currSimId;
	}
    
	/**
     * 根据存储位置归属地的不同来定义查询语句
     * @param storageLocation
     * @return
     */
    public String getStorgeLocationInfo(int storageLocation) {
    	// Returns a selection fragment for location 0 (phone) or a SIM number, chosen by the probe
    	// code. Code 9 has no case and yields null.
    	String storage_location_info = null;
    	switch(getIndentifyFlag()) {
    	case 1:
    		// Phone storage on code 1 covers the mode_id values 0, 8, 16 and 25; a SIM location
    		// becomes, for example, "mode_id=2".
    		if(0 == storageLocation)//0表示手机存储位置
    			storage_location_info = "mode_id in (0,8,16,25)";
    		else
    		storage_location_info = "mode_id=" + storageLocation;
    		
    		break;
    	case 3:
    		if(0 == storageLocation)
        		storage_location_info = "is_SIM=0";
    		else
    			storage_location_info = "is_SIM=1";
    		
    		break;
    	case 4:
    		String accountType;
    		if(0 == storageLocation)
    			accountType = getAccountInfoString(404);
    		else
    			accountType = getAccountInfoString(storageLocation);
    		
    		String accountName;
    		if(0 == storageLocation)
    			accountName = makeAccountNamePhone();
    		else
    			accountName = makeAccountName(storageLocation);
    		
    		// If either the account name or type cannot be built, the selection falls back to rows
    		// with no account at all.
    		if(null == accountName || null == accountType)
    			storage_location_info = "account_name is NULL AND account_type is NULL";
    		else
    			storage_location_info = "account_name = \"" + accountName + "\" AND account_type = \"" + accountType + "\"";

    		break;
    	case 5:
    		storage_location_info = "mode_id=" + storageLocation;
    		break;
    	case 6:
    	case 7:
    		// 根据卡槽查出siminfo表中的SIM卡_id
    		int simIdInTable = getCurrSimId(storageLocation);
    		storage_location_info = "indicate_phone_or_sim_contact=" + simIdInTable;
    		break;
    	}
		return storage_location_info;
	}
	
	/**
	 * @param simID SIM的id
	 * 
	 * @return 根据不同平台存放联系人的信息不同存储位置，设置不同的账户类型
	 */
	public String getAccountInfoString(int simID) {
		// Maps the account scheme and a SIM number to an account type; 404 stands for local phone
		// storage. SIM type 1 from ICCPhonebook picks the USIM variant, and 2 picks the UIM one
		// under scheme 107.
		StringBuffer accountTypeString = new StringBuffer();
		int accountFlag = getAccountTypeFlag();
		if(101 == accountFlag || 103 == accountFlag)
		{
			if(404 == simID) //404表明WIFI或者手机本地存储位置
				accountTypeString.append("ztespecial_local.com");
			else if(1 == simProxyIccPhonebook.getSIMType(simID))
	    		accountTypeString.append("ztespecial_usim.com");
	    	else
	    		accountTypeString.append("ztespecial_sim.com");
		}
		else if(105 == accountFlag)
		{
			accountTypeString.append("sprd.com.android.account.");
			if(404 == simID) //404表明WIFI或者手机本地存储位置
				accountTypeString.append("phone");
			else if(1 == simProxyIccPhonebook.getSIMType(simID))
	    		accountTypeString.append("usim");
	    	else
	    		accountTypeString.append("sim");
		}
		else if(106 == accountFlag)
		{
			//404表明WIFI或者手机本地存储位置
			if(404 != simID) 
				accountTypeString.append("SIM"); 
		}
		else if(107 == accountFlag)
		{
			if(404 == simID) //404表明WIFI或者手机本地存储位置
				accountTypeString.append("Local Phone Account"); 
			else if(1 == simProxyIccPhonebook.getSIMType(simID))
				accountTypeString.append("USIM Account");
			else if(2 == simProxyIccPhonebook.getSIMType(simID))// C网卡
				accountTypeString.append("UIM Account");
			else
				accountTypeString.append("SIM Account");
		}
		else if(8 == accountFlag)
		{
			accountTypeString.append("Phone");
		} else if(108 == accountFlag) {
		    accountTypeString.append("");
		} else
		{
			accountTypeString.append(""); 
		}
		Log.d("[Join-Contact-Me]", "P-makeAccountName accountType  " + accountTypeString.toString()	);
		// An empty buffer becomes null. This happens for 404 under scheme 106 and for scheme 108,
		// 104 or any unlisted code.
		return 0 == accountTypeString.length() ? null : accountTypeString.toString();
	}
	
	/**
	 * @param simID
	 * @return 根据不同平台存放联系人的信息不同存储位置，设置不同的账户名称
	 */
	public String makeAccountName(int simID) {
		// Under schemes 101 and 103 the name is "sim" or "usim" plus the SIM number, "@" and the
		// account type, for example "sim2@" plus the type for SIM 2. Other schemes start from
		// "sim@"; a null type is appended as the text "null".
		StringBuffer accountNameString = new StringBuffer();
		int accountFlag = getAccountTypeFlag();
		if(101 == accountFlag || 103 == accountFlag)
		{
			if(1 == simProxyIccPhonebook.getSIMType(simID))
				accountNameString.append("usim");
			else
				accountNameString.append("sim"); 
			
			accountNameString.append(String.valueOf(simID));
		} else {
			accountNameString.append("sim"); 
		}
		accountNameString.append("@");
		accountNameString.append(getAccountInfoString(simID));
		Log.d("[Join-Contact-Me]", "P-makeAccountName accountname  " + accountNameString.toString());
		// Schemes 105 and 106 ignore the built name and always use "SIM".
		if(105 == accountFlag || 106 == accountFlag)
		{
			return "SIM";
		}
		else if(107 == accountFlag)
		{
			StringBuffer tmpAccount = new StringBuffer();
			if(1 == simProxyIccPhonebook.getSIMType(simID))
				tmpAccount.append("USIM");
			else if(2 == simProxyIccPhonebook.getSIMType(simID))// C网卡
				tmpAccount.append("UIM");
			else
				tmpAccount.append("SIM");
			// Scheme 107 numbers cards from 0, so SIM 2 becomes, for example, "SIM1".
			tmpAccount.append(String.valueOf(simID - 1));
			return tmpAccount.toString();
		}
		
		return accountNameString.toString();
	}
	
	public String makeAccountNamePhone() {
		StringBuffer accountNameString = new StringBuffer();
		int accountFlag = getAccountTypeFlag();
		if(101 == accountFlag || 103 == accountFlag)
		{
			accountNameString.append("local@ztespecial_local.com");
		}
		else if(105 == accountFlag)
		{
			accountNameString.append("\ufffd\ufffd\ufffd\ufffd");
		}
		else if(107 == accountFlag || 8 == accountFlag)
			accountNameString.append("Phone");
		
		// Schemes with no phone account name return null, which makes getStorgeLocationInfo select
		// rows with no account.
		return 0 == accountNameString.length() ? null : accountNameString.toString();
	}

	public int getAccountTypeFlag() {
		// Resolved once and cached, trying three sources in order: the Settings table, the build
		// identifier and the release string. If all three give -1, nothing is cached and the next
		// call tries again.
		if(-1 != mAccountFlag)
			return mAccountFlag;
		
		mAccountFlag = getAccountTypeFlagFromTable();
		
		if(-1 == mAccountFlag) {
			mAccountFlag = getAccountTypeFlagFromDeviceType();
		}
		
		if(-1 == mAccountFlag) {
			mAccountFlag = getAccountTypeFlagFromSystemType();
		}
		
		return mAccountFlag;
	}
	
	/**
	 * Scans the Settings rows. A USIM account type gives 103 and stops the scan. A name containing
	 * "1@" or "2@" gives 101 but the scan continues, so a later USIM row still upgrades the result
	 * to 103.
	 */
	private int getAccountTypeFlagFromTable() {
		int res = -1;
		
		Cursor cr = null;
		try {
			cr = mContentResolver.query(Settings.CONTENT_URI, null, null, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getAccountTypeFlagFromTable-Exception: " + e.toString());
		}
		
		if(null == cr) 
		{
			res = -1;
		} else {
			int size = cr.getCount();
			if (size > 0) {
				cr.moveToFirst();
				for (int i = 0; i < size; i++) 
				{
					String accoutName = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_NAME));//分辨是sim1还是sim2
					String accoutType = cr.getString(cr.getColumnIndex(RawContacts.ACCOUNT_TYPE));
					if("ztespecial_usim.com".equalsIgnoreCase(accoutType))
		    		{
						res = 103;
		    		} else if (null != accoutName && (-1 != accoutName.indexOf("2@") || -1 != accoutName.indexOf("1@")))
		    		{
		    			res = 101;
		    		}
		    		
					if(103 == res)
						break;
					cr.moveToNext();
				}
				cr.close();
			} else {
				res = -1;
				cr.close();
			}
		}
		return res;
	}
	
	//根据device类型判断和其它一些重要判断
	private int getAccountTypeFlagFromDeviceType() {
		// Build identifier substrings decide the scheme first. Only the last branch consults the
		// column-probe code: 9 gives 108, 1, 5 and 6 leave -1 so the release-string step runs, and
		// any other code gives 103.
		int res = -1;
		String versionStr = android.os.Build.DISPLAY;
		Log.d("[Join-Contact-Me]", "getDevice versionStr******" + versionStr);
		
		if (-1 != versionStr.indexOf("V.MTS.MT402")) {
			res = 103;
		} else if (-1 != versionStr.indexOf("P340II")) {
			res = 103;
		} else if (-1 != versionStr.indexOf("IML74K")) {// sprd
			res = 105;
		}  else if (-1 != versionStr.indexOf("KVK_TR_P943F10") 
				||-1 != versionStr.indexOf("V970")) {
			res = 106;
		} else {//OTHER
			if (-1 != versionStr.indexOf("U880F") || -1 != versionStr.indexOf("U960s3")
					||-1 != versionStr.indexOf("P903HW08")||-1 != versionStr.indexOf("U795")
					||-1 != versionStr.indexOf("U807N")||1002 == DeviceBase.getPhonePlatform())
			{
				res = 107;
			} else {
				// The SDK check is a substring test on the level string, so any level containing
				// "10" passes.
				if (-1 != versionStr.indexOf("P772A11") && -1 != android.os.Build.VERSION.SDK.indexOf("10")) {
					return 8;
				}
				
				switch (getIndentifyFlag()) {
				case 9:
					res = 108;
					break;
				case 1:
				case 5:
				case 6:
					break;
				default:
					res = 103;
					break;
				}
			}
	    }
		
		return res;
	}
	
	//根据系统类型判断
	private int getAccountTypeFlagFromSystemType() {
		// Only the 4.0.4 and 4.0.3 releases are recognised. Code 104 has no branch in
		// getAccountInfoString or makeAccountNamePhone, so under it both return null.
		int res = -1;
		String versionStr = android.os.Build.VERSION.RELEASE;
		if (-1 != versionStr.indexOf("4.0.4")) {
			res = 103;
		} else if (-1 != versionStr.indexOf("4.0.3")) {
			res = 104;
		}
		return res;
	}
	
	//4.0.使用RawContact表
    private int getContactsCountV4() {
    	// Counts every non-deleted raw contact regardless of storage location; a negative count
    	// from the cursor is clamped to 0.
    	int count = 0;
    	Cursor cr = null;
    	try {
	    	String where = "deleted=0";
	        cr = mContentResolver.query(RawContacts.CONTENT_URI, null, where, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getContactCountv4-Exception: " + e.toString());
		}
        
        if (cr == null) {
            count = 0;
        } else {
        	
        	count = cr.getCount();
        	Log.d("[Join-Contact-Me]", "getContactCountv4 finish count is " + count	);
            cr.close();
            count = count < 0 ? 0 : count; //避免出错
        }
        return count;
    }
    
	//2.0
    private int getContactsCountV2() {
    	// Data rows are sorted by raw_contact_id so each contact's rows are adjacent, and each run
    	// of equal ids counts once. Ids 3,3,5,5,5,7 give 3. Starting tempUid at 0 assumes no raw
    	// contact has id 0.
    	int count = 0;

    	Cursor cr = null;
    	
    	try {
	    	cr = mContentResolver.query(Data.CONTENT_URI, null, null, null, "raw_contact_id");
    	} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getContactCountv2-Exception: " + e.toString());
		}
    	
        if (cr == null) {
            count =  0;
        } else {
        	int size = cr.getCount();
        	if (size > 0) {
        		cr.moveToFirst();
                int tempUid = 0;
	        	for (int i = 0; i < size; i++) {
	                int uid = cr.getInt(cr.getColumnIndex("raw_contact_id"));
	                if (uid != tempUid) {
	                    tempUid = uid;
	                    // Only the first Data row of each contact is checked, so a mode_id of 8 on
	                    // that row alone decides whether the contact is skipped.
	                    if(1 == getIndentifyFlag()) {
	                    	// mode_id为8的联系人不计数
	                    	if(8 != cr.getInt(cr.getColumnIndex("mode_id"))) {
	                    		count ++;
	                    	}
	                    } else {
	                    	count ++;
	                    }
	                }
	                cr.moveToNext();
                }
                cr.close();
                Log.d("[Join-Contact-Me]", "getContactCountv2 finish count is " + count	);
            } else {
            	cr.close();
            	count = 0;
            }
        }
        return count;
    }

	public int getmSprdSimType() {
		return mSprdSimType;
	}

	private void setmSprdSimType(int mSprdSimType) {
		this.mSprdSimType = mSprdSimType;
	}

	public int getmAccountFlag() {
		return mAccountFlag;
	}

	private void setmAccountFlag(int mAccountFlag) {
		this.mAccountFlag = mAccountFlag;
	}

	/**
	 * Logs every cell of every row as both a string and an int, ignoring columns that cannot be
	 * read. It closes the cursor, so the caller cannot use it afterwards.
	 */
	private void printf(Cursor cr, String[] nameList) {
		cr.moveToFirst();
		for (int i = 0; i < cr.getCount(); i++) {
			for (int j = 0; j < nameList.length; j++) {
				Log.d("[Join-Contact-Me]", "isColumExist title *************" + nameList[j]);
				try {
					String tmp = cr.getString(cr.getColumnIndexOrThrow(nameList[j]));
					Log.d("[Join-Contact-Me]", "isColumExist nameList ********String*****" + tmp);
				} catch (Exception e) {
				}
				
				try {
					int tmp = cr.getInt(cr.getColumnIndexOrThrow(nameList[j]));
					Log.d("[Join-Contact-Me]", "isColumExist nameList ********Int*****" + tmp);
				} catch (Exception e) {
				}
			}
			cr.moveToNext();
		}
		cr.close();
	}
    
	// 查询RawContacts表得到contact_id，再查询Contacts表得到mode_id
	private int getRawModeId(long id) {
		// Two lookups: raw contact id to contact_id, then contact_id to the mode_id in Contacts. A
		// missing row or a failed query at either step gives -1.
		int mode = -1;
		String where = "_id=" + id;
		Cursor cr = null;
		try {
			cr = mContentResolver.query(RawContacts.CONTENT_URI, null, where, null, null);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getRawModeId-Exception: " + e.toString());
		}
		
        if (cr == null) {
            mode = -1;
        } else {
			int size = cr.getCount();
			if (size <= 0) {
				cr.close();
				mode = -1;
			} else {
				cr.moveToFirst();
				int contactId = cr.getInt(cr.getColumnIndex(RawContacts.CONTACT_ID));
				Log.d("[Join-Contact-Me]", "getRawModeId  contactId is  " + contactId);
				cr.close();

				String whereTwo = "_id=" + contactId;
				try {
					cr = mContentResolver.query(Contacts.CONTENT_URI, null,  whereTwo, null, null);
				} catch (Exception e) {
					com.galrevan.common.log.Log.e("Contact", "P-getRawModeId-Exception: " + e.toString());
				}
		        
		        if (cr == null) {
		            mode = -1;
		        } else {
					if (cr.getCount() <= 0) {
						cr.close();
						mode = -1;
					} else {
						cr.moveToFirst();
						mode = cr.getInt(cr.getColumnIndex("mode_id"));
						cr.close();
					}
		        }
			}
        }
		return mode;
	}
	
	//2.0
	public ArrayList<Integer> getAllSIMRawContactsIdV2() {
		// Refills the static cache with SIM 1 and SIM 2 contact ids and returns the cache object
		// itself. When the query fails or finds no rows it returns null, but leaves an empty
		// non-null cache, which getSIMRawContactsIdV2 then completes in one call.
		Log.d("[Join-Contact-Me]", "P-getAllSIMRawContactsIdV2 start");
		ArrayList<Integer> list = null;
		if(mSimIdList != null) {
			mSimIdList.clear();
		} else {
			// 500 is only the initial capacity hint; the list grows as needed.
			mSimIdList = new ArrayList<Integer>(500);
		}
		Cursor cr = null;
		try
		{
			cr = mContentResolver.query(Data.CONTENT_URI, null, null, null, "raw_contact_id");
			
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "P-getAllSIMRawContactsIdV2-Exception: " + e.toString());
		}
		
        if (cr == null) {
        	list =  null;
        } else {
        	int size = cr.getCount();
        	if (size <= 0) {
            	cr.close();
            	list = null;
        	} else {
        		cr.moveToFirst();
	            int tempUid = 0;
	        	for (int i = 0; i < size; i++) {
	                int uid = cr.getInt(cr.getColumnIndex("raw_contact_id"));
	                // Rows come ordered by raw_contact_id, so each contact is classified once, on
	                // its first Data row.
	                if (uid != tempUid) {
	                    tempUid = uid;
	                    if(1 == identifyContactsLocation(uid, cr) || 2 == identifyContactsLocation(uid, cr)) {
	                    	mSimIdList.add(uid);
	                    	Log.d("[Join-Contact-Me]", "P-getAllSIMRawContactsIdV2 uid" + uid);
	                    }
	                }
	                cr.moveToNext();
                }
	            cr.close();
	            Log.d("[Join-Contact-Me]", "getAllSIMRawContactsIdV2 idList size  is " + mSimIdList.size()	);
	            list = mSimIdList; //函数返回的是全局mSimIdList
	        }
        }
        return list;
	}

	/**
	 * Copies a list, typically a subList view, into a new ArrayList; null in gives null out.
	 */
	private ArrayList<Integer> changeListToArrayList(List<Integer> subList) {
		ArrayList<Integer> tmpArrayList = null;
		
		if (null == subList)
		{
			tmpArrayList = null;
		}
		else
		{
			tmpArrayList = new ArrayList<Integer>(subList.size());
			Log.d("[Join-Contact-Me]", "P-changeListToArrayList start" + subList.size());
			for(int i = 0; i < subList.size(); i++) {
				tmpArrayList.add(subList.get(i));
			}
		}
		
		return tmpArrayList;
	}
}
