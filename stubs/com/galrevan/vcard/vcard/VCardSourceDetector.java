package com.galrevan.vcard.vcard;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.property.VCardProperty;

/** Stand-in for the vCard library's VCardSourceDetector: the vCard type and charset the cards read show. */
public class VCardSourceDetector implements VCardInterpreter {
	private int type = VCardConfig.VCARD_TYPE_UNKNOWN;
	private String charset;

	public int getEstimatedType() {
		return type;
	}

	public String getEstimatedCharset() {
		return charset != null ? charset : "UTF-8";
	}

	public void start() {
	}

	public void onVCard(VCard card) {
		if (type == VCardConfig.VCARD_TYPE_UNKNOWN)
			type = card.getVersion() == VCardVersion.V2_1 ? VCardConfig.VCARD_TYPE_V21_GENERIC : VCardConfig.VCARD_TYPE_V30_GENERIC;
		for (VCardProperty p : card.getProperties()) {
			if (charset == null && p.getParameters().getCharset() != null) charset = p.getParameters().getCharset();
		}
	}

	public void end() {
	}
}
