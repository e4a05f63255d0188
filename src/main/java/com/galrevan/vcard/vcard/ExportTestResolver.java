/*
 * Mock content resolver for tests that sends both a test authority and the raw-contacts authority
 * to one ExportTestProvider, so contacts queries reach entries created through
 * addInputContactEntry.
 */
package com.galrevan.vcard.vcard;

import android.provider.ContactsContract;
import android.test.mock.MockContentResolver;

import junit.framework.TestCase;

public class ExportTestResolver extends MockContentResolver {
    ExportTestProvider mProvider;

    public ExportTestResolver(TestCase test) {
        mProvider = new ExportTestProvider(test);
        addProvider("com.android.unit_tests.vcard", mProvider);
        addProvider(ContactsContract.RawContacts.CONTENT_URI.getAuthority(), mProvider);
    }

    public ContactEntry addInputContactEntry() {
        return mProvider.buildInputEntry();
    }
}
