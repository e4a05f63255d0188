/*
 * Looks up installed-package and APK-archive details through PackageManager, keyed either by
 * package name or by an APK file path. getPackageInfo is the name-based lookup that getDirFromPkg
 * builds on, and the two size methods chain off that directory, so a missing package flows through
 * as null and then as -1. getPackageInfoInstalled first parses the archive at a path to learn its
 * package name, then matches that name exactly against the installed list. All methods are static
 * and share no state.
 */
package com.galrevan.common.am;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import java.io.File;
import java.util.List;

public class ApkInfo {

	/**
	 * 根据包名，获取该安装包所在的目录
	 * @param mContext
	 * @param pkgName
	 * @return 安装目录
	 */
	public static String getDirFromPkg(Context mContext, String pkgName){
		// Stays null unless the package is found; the value is the publicly readable APK path from
		// ApplicationInfo.
		String apkdir = null;
		PackageInfo pkginfo = getPackageInfo(mContext, pkgName);
		if (pkginfo != null) {
			ApplicationInfo appinfo = pkginfo.applicationInfo;
			apkdir = appinfo.publicSourceDir;
		}
		return apkdir;
	}

	/**
	 * 根据包名，获取该apk的大小
	 * @param mContext
	 * @param pkgName
	 * @return apk大小
	 */
	public static long getSizeFromPkg(Context mContext, String pkgName){
		// -1 marks a package that was not found; a path to a missing file gives 0 instead, as
		// File.length does.
		long size = -1;
		String apkDir = getDirFromPkg(mContext, pkgName);
		if (apkDir != null) {
			File file = new File(apkDir);
			size = file.length();
		}
		return size;
	}

	/**
	 * 根据包名，获取该apk的大小，并将其转为KB,MB等形式
	 * @param mContext
	 * @param pkgName
	 * @return 调整后的apk大小
	 */
	public static String getformateSizeFromPkg(Context mContext, String pkgName){
		long size = getSizeFromPkg(mContext, pkgName);
		// A package that was not found reaches the formatter as -1, unchanged.
		return Formatter.formatFileSize(mContext, size);
	}

	/**
	 * 根据包名,获得该安装包的PackageInfo信息
	 * @param mContext
	 * @param pkgName
	 * @return PackageInfo信息
	 */
	public static PackageInfo getPackageInfo(Context mContext, String pkgName){
		PackageManager pkgManager = mContext.getPackageManager();
		// The flag also lists packages that were uninstalled but kept their data, so a match may
		// have no APK left on disk.
		List<PackageInfo> packNames = pkgManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		final int size = packNames.size();
		PackageInfo pi = null;
		for (int i = 0; i < size; i++) {
			pi = packNames.get(i);
			// Matching ignores case here, unlike the exact match in getPackageInfoInstalled.
			if(pkgName.equalsIgnoreCase(pi.packageName)) {
				return pi;
			}
		}

		return null;
	}

	/**
	 * 根据apk路径,获得其PackageInfo信息
	 * @param mContext
	 * @param apkdir
	 * @return PackageInfo信息
	 */
	public static PackageInfo getPackageInfoFromFile(Context mContext, String apkdir){
		PackageManager pkgManager = mContext.getPackageManager();
		// PackageManager returns null when the file cannot be parsed as an APK.
		PackageInfo pi = pkgManager.getPackageArchiveInfo(apkdir, PackageManager.GET_ACTIVITIES);
		return pi;
	}

	/**
	 * 根据apk路径,获得以安装apk的PackageInfo信息
	 * @param mContext
	 * @param apkdir
	 * @return PackageInfo信息
	 */
	public static PackageInfo getPackageInfoInstalled(Context mContext, String apkdir){
		PackageInfo apkInfo = getPackageInfoFromFile(mContext, apkdir);
		if (apkInfo != null) {
			PackageManager pkgManager = mContext.getPackageManager();
			List<PackageInfo> packNames = pkgManager.getInstalledPackages(0);
			final int size = packNames.size();
			PackageInfo pi = null;
			for (int i = 0; i < size; i++) {
				pi = packNames.get(i);
				// Exact, case-sensitive match on the package name declared inside the archive.
				if (pi.packageName.equals(apkInfo.packageName)) {
					return pi;
				}
			}
		}
		return null;
	}
}
