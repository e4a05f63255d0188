package com.galrevan.vcard.vcard;

/**
 * Stand-in for the vCard library's VCardConfig (an outside library no registry serves): the vCard
 * type numbers the program uses. Reading and writing are ez-vcard's (see VCardParser, VCardComposer).
 */
public class VCardConfig {
	public static final int VCARD_TYPE_UNKNOWN = 0;
	public static final int VCARD_TYPE_V21_GENERIC = 0xC0000000;
	public static final int VCARD_TYPE_V30_GENERIC = 0xC0000001;

	public static int getVCardTypeFromString(String name) {
		if ("v30_generic".equalsIgnoreCase(name)) return VCARD_TYPE_V30_GENERIC;
		return VCARD_TYPE_V21_GENERIC;
	}

	static boolean isV30(int type) {
		return (type & 1) != 0;
	}
}
