package com.galrevan;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Host: the phone's SMS service, which Robolectric lacks. Splits a text as a GSM phone does (160
 * characters a part, 153 when it takes several); sending is Robolectric's (recorded, its sent
 * intent left for the test to fire as the radio would).
 */
@Implements(SmsManager.class)
public class ShadowSmsService extends ShadowSmsManager {
	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		int size = text.length() <= 160 ? 160 : 153;
		for (int i = 0; i < text.length(); i += size)
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		return parts;
	}
}
