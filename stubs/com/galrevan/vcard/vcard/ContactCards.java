package com.galrevan.vcard.vcard;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.Impp;
import ezvcard.property.Telephone;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the vCard stand-in: a contact's ContactsContract data rows to an ez-vcard card and back
 * (name, phones, emails, addresses, organisation, notes, nicknames, websites, IM, birthday, photo).
 */
final class ContactCards {
	private static final String[] IM_SCHEMES = { "aim", "msnim", "ymsgr", "skype", "qq", "gtalk", "icq", "xmpp" };

	private ContactCards() {
	}

	/** The card of the data rows the cursor holds (Data columns). */
	static VCard toCard(Cursor c) {
		VCard card = new VCard();
		while (c.moveToNext()) {
			String mime = str(c, Data.MIMETYPE);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
				ezvcard.property.StructuredName n = new ezvcard.property.StructuredName();
				n.setGiven(str(c, StructuredName.GIVEN_NAME));
				n.setFamily(str(c, StructuredName.FAMILY_NAME));
				add(n.getAdditionalNames(), str(c, StructuredName.MIDDLE_NAME));
				add(n.getPrefixes(), str(c, StructuredName.PREFIX));
				add(n.getSuffixes(), str(c, StructuredName.SUFFIX));
				card.setStructuredName(n);
				if (str(c, StructuredName.DISPLAY_NAME) != null) card.setFormattedName(str(c, StructuredName.DISPLAY_NAME));
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
				card.addTelephoneNumber(str(c, Phone.NUMBER), phoneTypes(num(c, Phone.TYPE)));
			} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
				int t = num(c, Email.TYPE);
				card.addEmail(str(c, Email.ADDRESS), t == Email.TYPE_HOME ? new EmailType[] { EmailType.HOME }
						: t == Email.TYPE_WORK ? new EmailType[] { EmailType.WORK } : new EmailType[0]);
			} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
				Address a = new Address();
				a.setStreetAddress(str(c, StructuredPostal.STREET));
				a.setPoBox(str(c, StructuredPostal.POBOX));
				a.setExtendedAddress(str(c, StructuredPostal.NEIGHBORHOOD));
				a.setLocality(str(c, StructuredPostal.CITY));
				a.setRegion(str(c, StructuredPostal.REGION));
				a.setPostalCode(str(c, StructuredPostal.POSTCODE));
				a.setCountry(str(c, StructuredPostal.COUNTRY));
				card.addAddress(a);
			} else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
				if (str(c, Organization.COMPANY) != null) card.setOrganization(str(c, Organization.COMPANY));
				if (str(c, Organization.TITLE) != null) card.addTitle(str(c, Organization.TITLE));
			} else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
				card.addNote(str(c, Note.NOTE));
			} else if (Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
				card.setNickname(str(c, Nickname.NAME));
			} else if (Website.CONTENT_ITEM_TYPE.equals(mime)) {
				card.addUrl(str(c, Website.URL));
			} else if (Im.CONTENT_ITEM_TYPE.equals(mime)) {
				int p = num(c, Im.PROTOCOL);
				card.addImpp(new Impp(p >= 0 && p < IM_SCHEMES.length ? IM_SCHEMES[p] : "im", str(c, Im.DATA)));
			} else if (Event.CONTENT_ITEM_TYPE.equals(mime) && num(c, Event.TYPE) == Event.TYPE_BIRTHDAY) {
				String d = str(c, Event.START_DATE);
				try {
					card.setBirthday(new Birthday(LocalDate.parse(d)));
				} catch (RuntimeException e) {
					card.setBirthday(new Birthday(d));
				}
			} else if (Photo.CONTENT_ITEM_TYPE.equals(mime)) {
				byte[] b = c.getBlob(c.getColumnIndex(Photo.PHOTO));
				if (b != null) card.addPhoto(new ezvcard.property.Photo(b, ImageType.JPEG));
			}
		}
		return card;
	}

	/** The data rows (without raw_contact_id) of a card. */
	static List<ContentValues> toRows(VCard card) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		ezvcard.property.StructuredName n = card.getStructuredName();
		if (n != null || card.getFormattedName() != null) {
			ContentValues v = row(rows, StructuredName.CONTENT_ITEM_TYPE);
			if (card.getFormattedName() != null) v.put(StructuredName.DISPLAY_NAME, card.getFormattedName().getValue());
			if (n != null) {
				v.put(StructuredName.GIVEN_NAME, n.getGiven());
				v.put(StructuredName.FAMILY_NAME, n.getFamily());
				v.put(StructuredName.MIDDLE_NAME, first(n.getAdditionalNames()));
				v.put(StructuredName.PREFIX, first(n.getPrefixes()));
				v.put(StructuredName.SUFFIX, first(n.getSuffixes()));
			}
		}
		for (Telephone t : card.getTelephoneNumbers()) {
			ContentValues v = row(rows, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, t.getText() != null ? t.getText() : String.valueOf(t.getUri()));
			v.put(Phone.TYPE, phoneType(t.getTypes()));
		}
		for (ezvcard.property.Email e : card.getEmails()) {
			ContentValues v = row(rows, Email.CONTENT_ITEM_TYPE);
			v.put(Email.ADDRESS, e.getValue());
			v.put(Email.TYPE, e.getTypes().contains(EmailType.HOME) ? Email.TYPE_HOME
					: e.getTypes().contains(EmailType.WORK) ? Email.TYPE_WORK : Email.TYPE_OTHER);
		}
		for (Address a : card.getAddresses()) {
			ContentValues v = row(rows, StructuredPostal.CONTENT_ITEM_TYPE);
			v.put(StructuredPostal.STREET, a.getStreetAddress());
			v.put(StructuredPostal.POBOX, a.getPoBox());
			v.put(StructuredPostal.NEIGHBORHOOD, a.getExtendedAddress());
			v.put(StructuredPostal.CITY, a.getLocality());
			v.put(StructuredPostal.REGION, a.getRegion());
			v.put(StructuredPostal.POSTCODE, a.getPostalCode());
			v.put(StructuredPostal.COUNTRY, a.getCountry());
			v.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
		}
		if (card.getOrganization() != null || !card.getTitles().isEmpty()) {
			ContentValues v = row(rows, Organization.CONTENT_ITEM_TYPE);
			if (card.getOrganization() != null) v.put(Organization.COMPANY, first(card.getOrganization().getValues()));
			if (!card.getTitles().isEmpty()) v.put(Organization.TITLE, card.getTitles().get(0).getValue());
			v.put(Organization.TYPE, Organization.TYPE_WORK);
		}
		for (ezvcard.property.Note note : card.getNotes()) row(rows, Note.CONTENT_ITEM_TYPE).put(Note.NOTE, note.getValue());
		if (card.getNickname() != null)
			for (String s : card.getNickname().getValues()) row(rows, Nickname.CONTENT_ITEM_TYPE).put(Nickname.NAME, s);
		for (ezvcard.property.Url u : card.getUrls()) row(rows, Website.CONTENT_ITEM_TYPE).put(Website.URL, u.getValue());
		for (Impp im : card.getImpps()) {
			ContentValues v = row(rows, Im.CONTENT_ITEM_TYPE);
			v.put(Im.DATA, im.getHandle());
			int p = java.util.Arrays.asList(IM_SCHEMES).indexOf(String.valueOf(im.getProtocol()).toLowerCase());
			v.put(Im.PROTOCOL, p >= 0 ? p : Im.PROTOCOL_CUSTOM);
		}
		Birthday b = card.getBirthday();
		if (b != null) {
			ContentValues v = row(rows, Event.CONTENT_ITEM_TYPE);
			v.put(Event.START_DATE, b.getDate() != null ? b.getDate().toString() : b.getText());
			v.put(Event.TYPE, Event.TYPE_BIRTHDAY);
		}
		for (ezvcard.property.Photo p : card.getPhotos()) {
			if (p.getData() != null) row(rows, Photo.CONTENT_ITEM_TYPE).put(Photo.PHOTO, p.getData());
		}
		return rows;
	}

	private static ContentValues row(List<ContentValues> rows, String mime) {
		ContentValues v = new ContentValues();
		v.put(Data.MIMETYPE, mime);
		rows.add(v);
		return v;
	}

	private static TelephoneType[] phoneTypes(int type) {
		switch (type) {
		case Phone.TYPE_HOME: return new TelephoneType[] { TelephoneType.HOME };
		case Phone.TYPE_MOBILE: return new TelephoneType[] { TelephoneType.CELL };
		case Phone.TYPE_WORK: return new TelephoneType[] { TelephoneType.WORK };
		case Phone.TYPE_FAX_WORK: return new TelephoneType[] { TelephoneType.WORK, TelephoneType.FAX };
		case Phone.TYPE_FAX_HOME: return new TelephoneType[] { TelephoneType.HOME, TelephoneType.FAX };
		case Phone.TYPE_PAGER: return new TelephoneType[] { TelephoneType.PAGER };
		default: return new TelephoneType[0];
		}
	}

	private static int phoneType(List<TelephoneType> t) {
		if (t.contains(TelephoneType.FAX)) return t.contains(TelephoneType.HOME) ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK;
		if (t.contains(TelephoneType.CELL)) return Phone.TYPE_MOBILE;
		if (t.contains(TelephoneType.HOME)) return Phone.TYPE_HOME;
		if (t.contains(TelephoneType.WORK)) return Phone.TYPE_WORK;
		if (t.contains(TelephoneType.PAGER)) return Phone.TYPE_PAGER;
		return Phone.TYPE_OTHER;
	}

	private static void add(List<String> list, String s) {
		if (s != null && s.length() > 0) list.add(s);
	}

	private static String first(List<String> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static String str(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		return i < 0 ? null : c.getString(i);
	}

	private static int num(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
	}
}
