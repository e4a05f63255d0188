package com.galrevan.vcard.vcard;

import ezvcard.VCard;

/**
 * Stand-in for the vCard library's VCardInterpreter: what a parser hands each card it reads to
 * (cards come as ez-vcard VCard objects).
 */
public interface VCardInterpreter {
	void start();

	void onVCard(VCard card) throws com.galrevan.vcard.vcard.exception.VCardException;

	void end();
}
