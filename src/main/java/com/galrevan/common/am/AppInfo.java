/*
 * Holds one application's display and identity details, filled by getInfo from a PackageInfo and
 * later packed to JSON by AppRequest. The String setters turn null into "", so fields set through
 * them are never null, while an AppInfo built from a null PackageInfo keeps Java defaults. The
 * signature value comes from a chain of steps: getSignature takes the first signing certificate as
 * text, getSignmd5 passes it to MD5Util.encode, and creatSignInt folds that result into an
 * unsigned 32-bit decimal string. At either step, "-1" stands for no usable signature.
 */
package com.galrevan.common.am;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.galrevan.ui.ConnectManage.MD5Util;

import java.io.File;

/**
 * 应用的实体类
 * 有应用名，图标，包名，版本号，以及是否是系统应用以及是否位于SD卡中
 *
 */
public class AppInfo
{
    private String appName; //App名
    private Drawable appIcon; //App图标
    private String pkgName; //包名
    private String versionName; //版本名
    private int versionCode; //版本Code
    private int appType; //判断是否为系统应用
    private int location; //判断app是在SD卡还是存储器中
    private String apkDir; //apk目录,包含apk名称
    private long apkSize; //apk大小
    private String signmd5;//md5签名

    @Override
	public String toString()
    {
    	// Leaves out the icon, directory, size and signature.
    	String info = "";
    	info += "Name: " + appName;
    	info += "\nPackage: " + pkgName;
    	info += "\nversionName: " + versionName;
    	info += "\nversionCode: " + versionCode;
    	info += "\nappType: " + appType;
    	info += "\nlocation: " + location;
    	return info;
    }

    public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = (appName == null) ? "" : appName;;
	}
	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = (pkgName == null) ? "" : pkgName;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = (versionName == null) ? "" : versionName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public String getApkDir() {
		return apkDir;
	}
	public void setApkDir(String apkDir) {
		this.apkDir = (apkDir == null) ? "" : apkDir;
	}
	public long getApkSize() {
		return apkSize;
	}
	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}
	public String getSignmd5() {
		return signmd5;
	}
	public void setSignmd5(String signmd5) {
		this.signmd5 = (signmd5 == null) ? "" : signmd5;;
	}

	public static AppInfo getInfo(Context mContext, PackageInfo pi ){
        PackageManager pkgManager = mContext.getPackageManager();
        AppInfo appInfo = new AppInfo();

        // A null PackageInfo yields an AppInfo with null strings and zero numbers, since no setter
        // runs.
        if (pi != null) {
        	ApplicationInfo info = pi.applicationInfo;
        	appInfo.setAppName(pkgManager.getApplicationLabel(info).toString());
        	appInfo.setAppIcon(pkgManager.getApplicationIcon(info));
        	appInfo.setPkgName(info.packageName);
        	appInfo.setApkDir(info.publicSourceDir);
        	// The size is read from the APK file itself, so a missing file gives 0.
        	File file = new File(appInfo.getApkDir());
        	appInfo.setApkSize(file.length());
        	appInfo.setVersionName(pi.versionName);
        	appInfo.setVersionCode(pi.versionCode);
        	appInfo.setSignmd5(getSignmd5(mContext, info.packageName));

 	        // Defaults to 0 and switches to 1 only when FLAG_SYSTEM is clear.
 	        appInfo.setAppType(0); //系统应用
        	if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
        		appInfo.setAppType(1); //非系统应用
		    }

    	    appInfo.setLocation(0); //存储器
    	    if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
    		    appInfo.setLocation(1); //sd卡
    	    }
        }

	    return appInfo;
    }
    
    /**
     * 获得签名的MD5
     * @param context
     * @param pkgname
     * @return
     */
    public static String getSignmd5(Context context, String pkgname) {
		// "-1" is returned both when no signature exists and when creatSignInt rejects the encoded
		// value.
		String esign = "-1";
		
		// Not null here, because getSignature maps an unknown package or a missing signature to
		// "".
		String sign = getSignature(context, pkgname);
		if (sign.length() == 0) {
			return esign;
		}
		
		String ss = MD5Util.encode(sign);
		esign = creatSignInt(ss);
		
		return esign;
	}
    
    public static String getSignature(Context context, String packname) {
    	String sign = null;
    	
        android.content.pm.PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(packname,
                    android.content.pm.PackageManager.GET_SIGNATURES);
            if (packageinfo != null && packageinfo.signatures != null
                    && packageinfo.signatures.length != 0) {
                // Only the first certificate is used, so a package with several signers is
                // identified by that one alone.
                sign = packageinfo.signatures[0].toCharsString();
            }
            
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is logged and falls through to the "" result.
            e.printStackTrace();
        }
        
        if (sign == null) {
			sign = "";
		}
        
        return sign;
    }
    
    /**
     * 用签名的md5生成一个签名整型值
     * @param signature
     * @return
     */
    public static String creatSignInt(String signature) {
    	String sign = "-1";
		// Needs at least 32 characters, and characters 8 to 23 must be hex digits or parseInt
		// throws NumberFormatException.
		if (signature == null || signature.length() < 32) {
			return sign;
		}
		
		// Takes the middle 16 characters and reads them as two 8-digit hex numbers, high and low.
		String byte16 = signature.substring(8, 24);
		long high32 = 0;
		long low32 = 0;
		int i=0;
		for (i=0; i<8; i++) {
			high32 *= 16;
			high32 += Integer.parseInt(byte16.substring(i, i+1), 16);
		}
		
		for (i=8; i<byte16.length(); i++) {
			low32 *= 16;
			low32 += Integer.parseInt(byte16.substring(i, i+1), 16);
		}
		
		// The sum can exceed 32 bits, so the mask keeps only the low 32: halves "00000001" and
		// "FFFFFFFF" sum to 0x100000000, which masks to 0 and gives "0".
		long result = (high32 + low32) & 0x00000000FFFFFFFFL;
		sign = String.valueOf(result);
    	
    	return sign;
    }
}
