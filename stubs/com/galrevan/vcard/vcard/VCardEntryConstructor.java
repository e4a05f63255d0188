package com.galrevan.vcard.vcard;

import android.accounts.Account;

import ezvcard.VCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vCard library's VCardEntryConstructor: hands each card read, with the account
 * it goes to, to its entry handlers (ez-vcard has already decoded the charsets).
 */
public class VCardEntryConstructor implements VCardInterpreter {
	private final Account account;
	private final List<VCardEntryHandler> handlers = new ArrayList<VCardEntryHandler>();
	private final List<VCard> entries = new ArrayList<VCard>();

	public VCardEntryConstructor(String charset, boolean strictLineBreakParsing, int vcardType, Account account) {
		this.account = account;
	}

	public void addEntryHandler(VCardEntryHandler handler) {
		handlers.add(handler);
	}

	public void clear() {
		entries.clear();
	}

	public void start() {
		for (VCardEntryHandler h : handlers) h.onStart();
	}

	public void onVCard(VCard card) {
		entries.add(card);
		for (VCardEntryHandler h : handlers) h.onEntryCreated(card, account);
	}

	public void end() {
		for (VCardEntryHandler h : handlers) h.onEnd();
	}
}
