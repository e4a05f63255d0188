package com.galrevan.ui.ConnectManage;

import java.security.MessageDigest;

public class MD5Util {
	public static final String encode(String parameter) {
		char[] _sHex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String cs = null;
		try {
			byte[] orign = parameter.getBytes();
			MessageDigest egt = MessageDigest.getInstance("MD5");
			egt.update(orign);
			byte[] tmp = egt.digest();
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
