package com.galrevan.vcard.vcard;

import ezvcard.VCardVersion;

/** Stand-in for the vCard library's 2.1 parser (see VCardParser). */
public class VCardParser_V21 extends VCardParser {
	public VCardParser_V21(int vcardType) {
		super(VCardVersion.V2_1);
	}
}
