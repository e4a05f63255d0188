/*
 * Holds static helpers that read fields from the detail JSON, look up installed packages and work
 * out an app's state. The state combines the scanned download archives with the installed package:
 * APP_STATUS_INSTALL when a matching archive exists but that version is not installed, and
 * APP_STATUS_OPEN when that exact package and version code are installed. Otherwise the state is
 * APP_STATUS_DEFAULT. Lookup exceptions are printed and turn into null or false.
 */
package com.galrevan.ui.market.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrevan.common.utils.DirectoryManager;

public class UIDataUnpack {

	public static final int APP_STATUS_DEFAULT = -1;
	public static final int APP_STATUS_INSTALL = 512;
	public static final int APP_STATUS_OPEN = 513;

	/**
	 * Joins the listings of the first two download directories, first then second, into one array,
	 * so the directory list needs at least two entries. It returns null when that list is null or
	 * both listings are missing or empty. Example: 3 files in the first and 2 in the second give 5
	 * entries, with the first three from the first directory.
	 */
	private static File[] getApkDownloadFiles(final Context context) {
		File[] apkFiles = null;
		ArrayList<String> dirs = DirectoryManager.getAppDownloadDirs(context);
		if (dirs == null) {
			return apkFiles;
		}
		
		String dirPath = dirs.get(0);
		File[] sdcardFiles = null;
		if (dirPath != null && dirPath.length() > 0) {
			File dir = new File(dirPath);
			if (dir.exists() && dir.isDirectory()) {
				sdcardFiles = dir.listFiles();
			}
		}

		dirPath = dirs.get(1);
		File[] internalFiles = null;
		if (dirPath != null && dirPath.length() > 0) {
			File dir = new File(dirPath);
			if (dir.exists() && dir.isDirectory()) {
				internalFiles = dir.listFiles();
			}
		}
		
		int totalLength = 0;
		if (sdcardFiles != null && sdcardFiles.length > 0) {
			totalLength += sdcardFiles.length;
		}
		if (internalFiles != null && internalFiles.length > 0) {
			totalLength += internalFiles.length;
		}
		
		if (totalLength > 0) {
			apkFiles = new File[totalLength];
			int index = 0;
			if (sdcardFiles != null && sdcardFiles.length > 0) {
				System.arraycopy(sdcardFiles, 0, apkFiles, index, sdcardFiles.length);
				index += sdcardFiles.length;
			}
			
			if (internalFiles != null && internalFiles.length > 0) {
				System.arraycopy(internalFiles, 0, apkFiles, index, internalFiles.length);
				index += internalFiles.length;
			}
		}
		
		return apkFiles;
	}

	/**
	 * Returns json.get(key), or null after printing the exception when the key is missing; callers
	 * cast the result themselves.
	 */
	public static Object getData(JSONObject json, String key) {
		Object ret = null;
		try {

			ret = json.get(key);

		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return ret;

	}
	
	/**
	 * Gives null, after printing the exception, when no package of that name is installed.
	 */
	public static PackageInfo getPkgInfo(Context ctx, String pkgName) {
		PackageManager pkgMgr = ctx.getPackageManager();
		PackageInfo ret = null;
		try {
			ret = pkgMgr.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		return ret;

	}
	
	/**
	 * Order of checks: null input gives DEFAULT, and no download files leaves only the installed
	 * check. Otherwise the first archive with matching package and version decides between OPEN
	 * and INSTALL. Unparsable files are skipped, and no match falls back to the installed check.
	 * Example: an archive of p with version code 7, asked for (p, "7") with 7 not installed, gives
	 * INSTALL.
	 */
	public static int getAppState(Context context, String pkgName, String ver) {
	    if (pkgName == null || ver == null) {
	        return APP_STATUS_DEFAULT;
	    }
	    File[] files = getApkDownloadFiles(context);

	    if (files == null || files.length == 0) {
	        if(isInstalled(context, pkgName, ver)){
	            return APP_STATUS_OPEN;
	        }else{
	            return APP_STATUS_DEFAULT;
	        }
	        
	    }
	    for (File f : files) {
	        PackageInfo pi = getArchiveAppInfo(context, f);
	        if (pi == null) {
	            continue;
	        }
	        String name = pi.packageName;
	        String version = String.valueOf(pi.versionCode);
	        // A parsed archive with no package name ends the whole scan with DEFAULT instead of
	        // moving on to the next file.
	        if (name == null || version == null) {
	            return APP_STATUS_DEFAULT;
	        }
	        else if (pkgName.equals(name) && ver.equals(version)) {
	            if (isInstalled(context, pkgName, ver)) {
	                return APP_STATUS_OPEN;
	            }
	            else {
	                return APP_STATUS_INSTALL;
	            }
	        }
	    }
	    if(isInstalled(context, pkgName, ver)){
            return APP_STATUS_OPEN;
        }else{
            return APP_STATUS_DEFAULT;
        }

	}
	
	/**
	 * Compares the version code as a decimal string, so "7" matches code 7 but "07" does not. An
	 * uninstalled package throws NameNotFoundException, which ends here as false.
	 */
	private static boolean isInstalled(Context context, String pkgName, String ver) {
	    PackageManager pm  = context.getPackageManager();
	    
	    try {
	        
            // Only packages that are currently installed are found.
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi != null) {
                String name = pi.packageName;
                String version = String.valueOf(pi.versionCode);
                if (name==null || version == null) {
                    return false;
                }
                if (name.equals(pkgName) && version.equals(ver)) {
                    return true;
                } else {
                    return false;
                }
            }
            
        } catch (PackageManager.NameNotFoundException e) {
          
            e.printStackTrace();
        }
        return false;

	}
	
	public static String getAppStoragePath(Context context,String pkgName){
		String apkPath = DirectoryManager.findApkPath(context, pkgName);
		return apkPath;
	}
	
	/**
	 * Reads an APK file's package info without installing it; a file that cannot be parsed, or any
	 * exception, gives null.
	 */
	private static PackageInfo getArchiveAppInfo(Context context, File apkFile) {
	    PackageInfo packageInfo = null;
	    try {
	        packageInfo =
	                context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(),
	                        PackageManager.GET_ACTIVITIES);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return packageInfo;
	}
	
	

}
