/*
 * Stand-in for DecodeFormatManager of ZXing's Android client, which no registry serves: the
 * formats the capture screen looks for when none are asked for.
 */
package com.galrevan.coder.client;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

final class DecodeFormatManager {

	static final Collection<BarcodeFormat> DEFAULT_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

	private DecodeFormatManager() {
	}
}
