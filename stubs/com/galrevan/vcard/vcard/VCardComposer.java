package com.galrevan.vcard.vcard;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import ezvcard.Ezvcard;
import ezvcard.VCardVersion;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vCard library's VCardComposer (an outside library no registry serves): walks the
 * contacts the selection picks and hands each one's vCard, written by ez-vcard (2.1 or 3.0 as the
 * type says), to its handlers; finalize() ends the handlers (the stream handler closes its file).
 */
public class VCardComposer {
	public interface OneEntryHandler {
		boolean onInit(Context context);

		boolean onEntryCreated(String vcard);

		void onTerminate();
	}

	/** Writes each entry to the stream; closes it at the end. */
	public class HandlerForOutputStream implements OneEntryHandler {
		private final OutputStream os;
		private Writer writer;

		public HandlerForOutputStream(OutputStream os) {
			this.os = os;
		}

		public boolean onInit(Context context) {
			writer = new OutputStreamWriter(os, java.nio.charset.StandardCharsets.UTF_8);
			return true;
		}

		public boolean onEntryCreated(String vcard) {
			try {
				writer.write(vcard);
				return true;
			} catch (IOException e) {
				errorReason = "IOException: " + e.getMessage();
				return false;
			}
		}

		public void onTerminate() {
			try {
				if (writer != null) writer.close();
				else os.close();
			} catch (IOException e) {
				errorReason = "IOException: " + e.getMessage();
			}
		}
	}

	private final Context context;
	private final VCardVersion version;
	private final List<OneEntryHandler> handlers = new ArrayList<OneEntryHandler>();
	private Cursor cursor;
	private String errorReason = "No error";
	private boolean terminated;

	public VCardComposer(Context context, int vcardType, boolean careHandlerErrors) {
		this.context = context;
		this.version = VCardConfig.isV30(vcardType) ? VCardVersion.V3_0 : VCardVersion.V2_1;
	}

	public void addHandler(OneEntryHandler handler) {
		handlers.add(handler);
	}

	public boolean init() {
		return init(null, null);
	}

	public boolean init(String selection, String[] selectionArgs) {
		for (OneEntryHandler h : handlers) {
			if (!h.onInit(context)) {
				errorReason = "handler failed to start";
				return false;
			}
		}
		cursor = context.getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID }, selection,
				selectionArgs, Contacts._ID);
		if (cursor == null) {
			errorReason = "Failed to get database information";
			return false;
		}
		if (!cursor.moveToFirst()) {
			errorReason = "There's no exportable in the database";
		}
		return true;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	public boolean isAfterLast() {
		return cursor == null || cursor.isAfterLast();
	}

	public boolean createOneEntry() {
		if (isAfterLast()) {
			errorReason = "The cursor is after the last entry";
			return false;
		}
		String id = cursor.getString(0);
		cursor.moveToNext();
		Cursor data = context.getContentResolver().query(Data.CONTENT_URI, null, Data.CONTACT_ID + "=?",
				new String[] { id }, null);
		if (data == null) {
			errorReason = "Failed to get the data of contact " + id;
			return false;
		}
		String vcard;
		try {
			vcard = Ezvcard.write(ContactCards.toCard(data)).version(version).prodId(false).go();
		} finally {
			data.close();
		}
		for (OneEntryHandler h : handlers) {
			if (!h.onEntryCreated(vcard)) return false;
		}
		return true;
	}

	public void terminate() {
		if (terminated) return;
		terminated = true;
		for (OneEntryHandler h : handlers) h.onTerminate();
		if (cursor != null) cursor.close();
	}

	@Override
	public void finalize() {
		terminate();
	}
}
