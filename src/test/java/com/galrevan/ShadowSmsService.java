package com.galrevan;

import android.telephony.gsm.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host: the phone's SMS service, which Robolectric lacks, for the GSM SmsManager the code uses:
 * splits a text as a GSM phone does (160 characters a part, 153 when it takes several); sending
 * goes on to the platform SmsManager (Robolectric records it and leaves its sent intent for the
 * test to fire as the radio would).
 */
@Implements(SmsManager.class)
public class ShadowSmsService {
	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		int size = text.length() <= 160 ? 160 : 153;
		for (int i = 0; i < text.length(); i += size)
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		return parts;
	}
}
