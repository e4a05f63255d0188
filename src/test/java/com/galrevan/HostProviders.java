package com.galrevan;

import com.galrevan.stub.ContactsStandInProvider;
import com.galrevan.stub.SmsStandInProvider;
import com.galrevan.stub.StandInProvider;
import org.robolectric.Robolectric;

/**
 * The system's providers that Robolectric lacks: the plain stand-in provider
 * (stubs/com/galrevan/stub/StandInProvider) is registered for each authority here, the contacts
 * one (ContactsStandInProvider) for com.android.contacts, the SMS one (SmsStandInProvider) for sms, mms and mms-sms
 * together, for AppHost and for the tests. Call install() once a test's application exists.
 */
public final class HostProviders {

	/** Authorities of Android's own providers that the program queries. */
	public static final String[] AUTHORITIES = { "media", "settings", "call_log", "com.android.calendar" };

	private HostProviders() {
	}

	public static void install() {
		for (String authority : AUTHORITIES) {
			Robolectric.setupContentProvider(StandInProvider.class, authority);
		}
		Robolectric.setupContentProvider(ContactsStandInProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(SmsStandInProvider.class, "sms;mms;mms-sms");
	}
}
