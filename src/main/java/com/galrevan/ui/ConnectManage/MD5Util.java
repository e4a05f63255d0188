package com.galrevan.ui.ConnectManage;

import java.security.MessageDigest;

/**
 * MD5 as 32 lowercase hex digits. The one MD5 helper of the app: the connect code (last 6 digits
 * of the IMEI digest, shown on the phone and checked by GalreVanUdpService) and the signature
 * hashes of the app manager and the market use it.
 */
public class MD5Util {
	/**
	 * Digest of the string's bytes in the platform charset; null for a null string.
	 */
	public static final String encode(String parameter) {
		if (parameter == null) {
			return null;
		}
		return encode(parameter.getBytes());
	}

	/**
	 * Digest of the bytes; null for null bytes.
	 */
	public static final String encode(byte[] orign) {
		char[] _sHex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String cs = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(orign);
			byte[] tmp = digest.digest();
			int tmpN = tmp.length;
			char str[] = new char[tmpN * 2];
			int k = 0;
			for (int i = 0; i < tmpN; i++) {
				byte byte0 = tmp[i];
				str[k++] = _sHex[byte0 >>> 4 & 0xf];
				str[k++] = _sHex[byte0 & 0xf];
			}
			cs = new String(str);
		} catch (Exception e) {
		}
		return cs;
	}
}
