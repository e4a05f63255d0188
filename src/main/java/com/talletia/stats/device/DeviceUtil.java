/*
 * Reads device and account details for the statistics SDK and encodes the device identifier.
 * Account lookups use one fixed account type and run only when the app's manifest requests
 * GET_ACCOUNTS. The ...OrEmpty methods turn every missing value into an empty string.
 */
package com.talletia.stats.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talletia.feedback.SdkConfig;
import com.talletia.stats.net.ApiConstants;

import java.util.Date;
import java.util.List;

public class DeviceUtil {

	/**
	 * Returns the first account of a single fixed type, or null when there is none; a VerifyError
	 * from the lookup is swallowed and also gives null.
	 */
	private static Account findZteAccount(AccountManager amanager) {
		Account account = null;
		try {
			Account[] accountinfos = amanager
					.getAccountsByType("org.zx.authenticator.ztecloud");
			account = accountinfos.length > 0 ? accountinfos[0] : null;
		} catch (VerifyError e) {

		}

		return account;
	}

	public static String getSecondsSince2000() {
		long ms = new Date().getTime();
		// Requires init to have set sinceEpoch2000; the result is in whole seconds, truncated by
		// integer division.
		return String.valueOf(ms / 1000 - SdkConfig.sinceEpoch2000);
	}

	public static String getAccountNameOrEmpty(Context appcontext) {
		String accountName = "";
		if (hasPermission(appcontext, "android.permission.GET_ACCOUNTS")) {
			accountName = getPlainAccountName(appcontext);
			if (accountName == null)
				accountName = "";
		}
		return accountName;
	}

	public static String getPlainAccountName(Context appcontext) {
		AccountManager amanager = AccountManager.get(appcontext);
		Account account = findZteAccount(amanager);
		// Both getters read the same account, so for that account only one of the plain name and
		// the email can be non-null.
		return account != null && !account.name.contains("@") ? account.name
				: null;
	}

	public static String getEmailAccountOrEmpty(Context appcontext) {
		String emailAccount = "";
		if (hasPermission(appcontext, "android.permission.GET_ACCOUNTS")) {
			emailAccount = getEmailAccount(appcontext);
			if (emailAccount == null)
				emailAccount = "";
		}
		return emailAccount;
	}

	public static String getEmailAccount(Context appcontext) {
		AccountManager amanager = AccountManager.get(appcontext);
		Account account = findZteAccount(amanager);
		return account != null && account.name.contains("@") ? account.name
				: null;
	}

	public static String encodeDeviceId(String str) {
		String encode;
		try{
			// Only the first character chooses the base: a letter a-f in either case means hex,
			// and anything else means decimal. An empty string makes charAt throw, so it falls
			// through to the default below.
			char firstChar = str.charAt(0),aChar = 'a',fChar = 'f',AChar = 'A',FChar = 'F';
			if (((firstChar>=AChar)&&(firstChar<=FChar)) || ((firstChar>=aChar)&&(firstChar<=fChar))) {
				// Hex input of 15 or more characters keeps only its first 14 digits, which stay
				// below 16^14, so adding the offset cannot overflow a long.
				encode = Long.toHexString(Long.parseLong(str.length()>=15?str.substring(0, 14):str,16)+2000000000000000000L);
			} else {
				// Example: "123456789012345" has 15 characters, fewer than 16, so it is parsed
				// whole; 123456789012345 + 10^18 = 1000123456789012345, which is returned in hex.
				encode = Long.toHexString(Long.parseLong(str.length()>=16?str.substring(0, 15):str)+1000000000000000000L);
			}
		} catch(Exception e){
			// Any parse failure, such as a non-digit after a decimal first character, encodes the
			// default identifier the same decimal way instead.
			encode = Long.toHexString(Long.parseLong(ApiConstants.defaultImei)+1000000000000000000L);
		}
		return encode;
	}
	
	public static boolean hasPermission(Context context, String permissionType) {
		return packageRequestsPermission(context, context.getApplicationContext().getPackageName(), permissionType);
	}
	
	/**
	 * Checks only that the manifest requests the permission, not that it was granted, by scanning
	 * every installed package for this package name.
	 */
	public static boolean packageRequestsPermission(Context context,String packageName, String permissionType) {
        List<PackageInfo> packages = DeviceUtil.getInstalledPackagesWithPermissions(context);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName) && info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (permission.equals(permissionType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	private static List<PackageInfo> getInstalledPackagesWithPermissions(Context context) {
        return context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
    }
}
