package com.galrevan.vcard.vcard;

import com.galrevan.vcard.vcard.exception.VCardException;
import com.galrevan.vcard.vcard.exception.VCardNestedException;
import com.galrevan.vcard.vcard.exception.VCardVersionException;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the vCard library's parser (an outside library no registry serves): ez-vcard reads
 * the cards; a card of another version than the parser's throws VCardVersionException and a card
 * nested in another (AGENT) VCardNestedException, as the library's parsers do.
 */
public abstract class VCardParser {
	private final VCardVersion version;

	VCardParser(VCardVersion version) {
		this.version = version;
	}

	public void parse(InputStream is, VCardInterpreter interpreter) throws IOException, VCardException {
		List<VCard> cards = Ezvcard.parse(is).all();
		for (VCard card : cards) {
			VCardVersion v = card.getVersion() == null ? VCardVersion.V2_1 : card.getVersion();
			if ((version == VCardVersion.V2_1) != (v == VCardVersion.V2_1))
				throw new VCardVersionException("vCard version " + v.getVersion());
			if (card.getAgent() != null && card.getAgent().getVCard() != null)
				throw new VCardNestedException("nested vCard");
		}
		interpreter.start();
		for (VCard card : cards)
			interpreter.onVCard(card);
		interpreter.end();
	}
}
