/*
 * Holds one application's identity, install attributes and descriptive metadata, and builds that
 * record from a PackageInfo. fromPackageInfo copies label, icon, package name, source path, file
 * size and version from the package manager. It derives a signature hash through getSignatureHash,
 * readSignature and hashSignature, and classifies the app as system or user and as internal or
 * external storage. It then overlays fields parsed from the package's metadata. The string setters
 * replace null with an empty string and setTags replaces null with an empty array.
 */
package com.galrevan.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import com.galrevan.ui.ConnectManage.MD5Util;

import java.io.File;

import org.json.JSONArray;

public class AppInfo {
    private String name;
    private Drawable icon;
    private String packageName;
    private String sourcePath;
    private long size;
    private String versionName;
    private int versionCode;
    /**
     * As filled by fromPackageInfo, a decimal string from getSignatureHash, or "-1" when no hash
     * could be made.
     */
    private String signature;
    /**
     * 0 for a system app and 1 otherwise, as set in fromPackageInfo.
     */
    private int appType;
    /**
     * 1 when the app is installed on external storage and 0 otherwise, as set in fromPackageInfo.
     */
    private int location;
    
    /**
     * Metadata fields start empty, so an app without parsed metadata still returns non-null
     * strings and tags.
     */
    private String description = "";
    private String author = "";
    private String homepage = "";
    private String category = "";
    private String summary = "";
    private JSONArray tags = new JSONArray();

    public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setTags(JSONArray tags) {
        this.tags = tags == null ? new JSONArray() : tags;
    }

    public String getAuthor() {
        return author;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage == null ? "" : homepage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category == null ? "" : category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary == null ? "" : summary;
    }

    public JSONArray getTags() {
        return tags;
    }

    /**
     * Reads the installed package's signature, encodes it with MD5Util and folds the result into a
     * decimal string through hashSignature; hashSignature also yields "-1" when the encoded text
     * is null or shorter than 32 characters.
     */
    public static String getSignatureHash(Context context, String packageName) {
		// An unknown package or one without signatures is read as the empty string and gives "-1".
		String signature = readSignature(context, packageName);
		if (signature.length() == 0) {
			return "-1";
		}
		return hashSignature(MD5Util.encode(signature));
	}
	
	/**
	 * Only the first signature of the installed package is used, and toCharsString gives its bytes
	 * as hex characters. A missing package is logged and, like a package without signatures,
	 * yields the empty string, never null.
	 */
	public static String readSignature(Context context, String packageName) {
		String signatureString = null;
		try {
		    PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		    if (pinfo != null && pinfo.signatures != null && pinfo.signatures.length != 0) {
		        Signature signature = pinfo.signatures[0];
		        signatureString = signature.toCharsString();
		    }
		} catch (NameNotFoundException e) {
		    e.printStackTrace();
		}
		if (signatureString == null) {
			signatureString = "";
		}
		return signatureString;
	}

	// Folds the middle 16 hex digits of the digest into a 32-bit value
	public static String hashSignature(String md5) {
		// Input under 32 characters, the length of a hex MD5 digest, is rejected with "-1".
		if (md5 == null || md5.length() < 32) {
			return "-1";
		}
		// Longs keep both halves unsigned: each is at most 0xffffffff, and their sum can reach 33
		// bits before the final mask.
		long hashHi = 0, hashLo = 0;
		// Characters 8 to 23 become the high and low eight-digit halves; any non-hex character
		// there makes parseInt throw NumberFormatException.
		md5 = md5.substring(8, 24);
		for (int i = 0; i < 8; ++i) {
			hashHi = hashHi * 16 + Integer.parseInt(md5.substring(i, i + 1), 16);
		}
		for (int i = 8; i < md5.length(); ++i) {
			hashLo = hashLo * 16 + Integer.parseInt(md5.substring(i, i + 1), 16);
		}
		// Example: halves "00000001" and "ffffffff" give 1 + 4294967295 = 4294967296, which the
		// 32-bit mask reduces to "0".
		return String.valueOf((hashHi + hashLo) & 0xffffffffL);
	}

	/**
	 * A null packInfo returns an AppInfo holding only default values. The signature is looked up
	 * by package name among installed packages, so for a package not installed on the device it
	 * becomes "-1".
	 */
	public static AppInfo fromPackageInfo(Context context, PackageInfo packInfo){
		PackageManager packageManager = context.getPackageManager();
        
        AppInfo appInfo = new AppInfo();
        if(packInfo != null)
        {
            ApplicationInfo applicationInfo = packInfo.applicationInfo;
            appInfo.setName(packageManager.getApplicationLabel(applicationInfo).toString());
            appInfo.setIcon(packageManager.getApplicationIcon(applicationInfo));
            appInfo.setPackageName(applicationInfo.packageName);
            appInfo.setSourcePath(applicationInfo.publicSourceDir);
            // File.length gives 0 when the file is missing or unreadable, so the size becomes 0
            // instead of an error.
            appInfo.setSize(new File(appInfo.getSourcePath()).length());
            appInfo.setVersionName(packInfo.versionName);
            appInfo.setVersionCode(packInfo.versionCode);
            appInfo.setSignature(AppInfo.getSignatureHash(context, applicationInfo.packageName));
            appInfo.setAppType(0);
            // A package without FLAG_SYSTEM is marked as type 1, a user app, while system apps
            // keep 0.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appInfo.setAppType(1);
            }
            appInfo.setLocation(0);
            // FLAG_EXTERNAL_STORAGE marks an app installed on external storage as location 1; all
            // others keep 0.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setLocation(1);
            }
            
            // Metadata is read under the appDescription key. A NameNotFoundException is ignored,
            // and a null result leaves the empty defaults in place.
            AppMetaData metaData = null;
            try {
                metaData = new MetaDataParser(context).parseMetaData(packInfo, "appDescription");
            } catch (NameNotFoundException e) {
            }
            if (metaData != null) {
                appInfo.setDescription(metaData.getDescription());
                appInfo.setAuthor(metaData.getAuthor());
                appInfo.setHomepage(metaData.getHomepage());
                appInfo.setTags(metaData.getTags());
                appInfo.setSummary(metaData.getSummary());
                appInfo.setCategory(metaData.getCategory());
            }
        }
        return appInfo;
    }
    
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
    
    public void setVersionName(String versionName) {
        this.versionName = versionName == null ? "" : versionName;
    }
    
    public String getPackageName() {
        return packageName;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath == null ? "" : sourcePath;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setSignature(String signature) {
        this.signature = signature == null ? "" : signature;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getAppType() {
        return appType;
    }

    public int getLocation() {
        return location;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public long getSize() {
        return size;
    }

    public String getSignature() {
        return signature;
    }
    
    /**
     * Only identity and install fields are printed; icon, size, path, signature and metadata are
     * left out.
     */
    @Override
    public String toString() {
        String str = "Name: " + name;     
        str += "\nPackage: " + packageName;
        str += "\nversionName: " + versionName;
        str += "\nversionCode: " + versionCode;
        str += "\nappType: " + appType;
        str += "\nlocation: " + location;
        return str;
    }
}
