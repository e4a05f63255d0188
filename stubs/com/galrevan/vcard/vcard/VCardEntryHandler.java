package com.galrevan.vcard.vcard;

import android.accounts.Account;

import ezvcard.VCard;

/** Stand-in for the vCard library's VCardEntryHandler: takes each card a VCardEntryConstructor builds. */
public interface VCardEntryHandler {
	void onStart();

	void onEntryCreated(VCard card, Account account);

	void onEnd();
}
