package com.galrevan.vcard.vcard;

import com.galrevan.vcard.vcard.exception.VCardException;

import ezvcard.VCard;

import java.util.Collection;

/** Stand-in for the vCard library's VCardInterpreterCollection: hands each card to every interpreter. */
public class VCardInterpreterCollection implements VCardInterpreter {
	private final Collection<VCardInterpreter> interpreters;

	public VCardInterpreterCollection(Collection<VCardInterpreter> interpreters) {
		this.interpreters = interpreters;
	}

	public Collection<VCardInterpreter> getCollection() {
		return interpreters;
	}

	public void start() {
		for (VCardInterpreter i : interpreters) i.start();
	}

	public void onVCard(VCard card) throws VCardException {
		for (VCardInterpreter i : interpreters) i.onVCard(card);
	}

	public void end() {
		for (VCardInterpreter i : interpreters) i.end();
	}
}
