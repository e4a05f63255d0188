package com.galrevan.vcard.vcard;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import ezvcard.VCard;

import java.util.ArrayList;

/**
 * Stand-in for the vCard library's VCardEntryCommitter: writes each card as a raw contact (in the
 * entry's account) with its data rows, and keeps the raw contacts' URIs.
 */
public class VCardEntryCommitter implements VCardEntryHandler {
	private final ContentResolver resolver;
	private final ArrayList<Uri> created = new ArrayList<Uri>();

	public VCardEntryCommitter(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public ArrayList<Uri> getCreatedUris() {
		return created;
	}

	public void onStart() {
	}

	public void onEntryCreated(VCard card, Account account) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, account == null ? null : account.name)
				.withValue(RawContacts.ACCOUNT_TYPE, account == null ? null : account.type).build());
		for (ContentValues v : ContactCards.toRows(card)) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValues(v).build());
		}
		try {
			ContentProviderResult[] res = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			if (res.length > 0 && res[0].uri != null) created.add(res[0].uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEnd() {
	}
}
