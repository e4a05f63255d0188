/*
 * Holds shared constants for the contacts package: log tags, result codes, a status enum,
 * package-private strings and mode numbers, and a column list.
 */
package com.galrevan.common.cm;

public class ContactsConstant {

	
	static final String STR_PHONE_TYPE = "ztespecial_local.com";
	static final String STR_SIM_TYPE	= "ztespecial_sim.com";
	static final String STR_SPRD= "sprd.com.android.account.";
	static final String STR_USIM_TYPE = "ztespecial_usim.com";
	static final String STR_SIM 	= "SIM";
	
	
	
	public static final String LocalPhoneString = "Phone";
	/**
	 * GetDeleteIDListFromJson returns one of these two values.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;
	public static final int MAXSIMCONTACTSCOUNT = 500;
	
	/**
	 * Tag is the log tag used by ContactUnpack and ContactsManager. TagDebug matches the literal
	 * tag that ContactUnpack writes for organizations.
	 */
	public static final String Tag = "Contact";
	public static final String TagDebug = "[Join-Contact-Me]";
	
	/**
	 * Only ordinals of these values are sent, as when ContactsManager reports
	 * ZAIP_CM_RESULT_CODE_OTHERS as 4. Reordering the entries changes the codes.
	 */
	public enum enum_zaip_cm_result_code
	{
		ZAIP_CM_RESULT_CODE_UNSPECIFIED,			// 0:　原因不明
		ZAIP_CM_RESULT_CODE_CLIENT_END,				// 1:　客户端数据处理失败
		ZAIP_CM_RESULT_SIM_ERR,					// 2:　SIM设置错误
		ZAIP_CM_RESULT_SIM_FULL,					// 3:　SIM内存已满
		ZAIP_CM_RESULT_CODE_OTHERS
	}

	static final int PHONEINDEX = 404;
	static final int USE_MODE_ID = 1;
	static final int USE_MODE = 2;
	static final int USE_IS_SIM = 3;
	static final int USE_ACCOUNT_INFO = 4;
	static final int USE_RAW_CONTACT_TABLE_MODE_ID = 5;
	static final int USE_SPECIAL_FLAG = 6;
	static final int USE_SPECIAL_FLAG_MTK = 7;
	static final int USE_SPECIAL_FLAG_V880E10 = 8;
	static final int USE_NULL = 9;
	static final int USE_STR_WITH_SIMID		= 101;
	static final int USE_STR_WITHOUT_SIMID	= 102;
	static final int USE_STR_WITH_SIMTYPE	= 103;
	static final int USE_STR_WITHOUT_SIMTYPE	= 104;
	static final int USE_STR_SPECIAL_SPRD	= 105;
	static final int USE_STR_SPECIAL_SIM    = 106;
	static final int USE_STR_SPECIAL_MTK	= 107;
	static final int USE_STR_NULL			= 108;
	
	/**
	 * An instance field, not static, so reading it needs a ContactsConstant object. It has 38
	 * entries in a fixed order, and several column names appear more than once.
	 */
	String[] Projection =
		{
			"raw_contact_id", "mimetype", "data2", "data3", "data1", "data2", "data3", "data1", "data4",
			"data2", "data5", "data3", "data6", "data7", "data8", "data9", "data1", "data4", "data2", "data3", "data2",
			"data3", "data10", "data8", "data7", "data4", "data5", "data9", "data6", "data1", "data1", "data1", "data5",
			"data3", "data1", "data1", "photo_id", "data15"
		};
	
}
