package com.galrevan.vcard.vcard;

import ezvcard.VCardVersion;

/** Stand-in for the vCard library's 3.0 parser (see VCardParser); takes 4.0 cards too. */
public class VCardParser_V30 extends VCardParser {
	public VCardParser_V30(int vcardType) {
		super(VCardVersion.V3_0);
	}
}
