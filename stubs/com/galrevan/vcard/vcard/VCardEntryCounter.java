package com.galrevan.vcard.vcard;

import ezvcard.VCard;

/** Stand-in for the vCard library's VCardEntryCounter: counts the cards read. */
public class VCardEntryCounter implements VCardInterpreter {
	private int count;

	public int getCount() {
		return count;
	}

	public void start() {
	}

	public void onVCard(VCard card) {
		count++;
	}

	public void end() {
	}
}
