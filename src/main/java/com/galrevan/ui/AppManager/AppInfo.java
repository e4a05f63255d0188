/*
 * Holds one row of an app list: name, formatted and raw size, version, package, path, install
 * label, download state and check-box state, each behind a plain getter and setter. getApkInfo
 * builds a row from an archive's PackageInfo and a list of known rows, and getInfo builds one from
 * an installed package's PackageInfo. Both return a fresh instance rather than filling this one.
 * Both print the exception and return the partly filled row on failure. Most numeric fields start
 * at -1, and text fields start empty or at "0", until they are set.
 */
package com.galrevan.ui.AppManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.galrevan.R;

import java.io.File;
import java.util.List;

public class AppInfo {
	private CharSequence appName="";
	/**
	 * Formatted size text shown to the user; size holds the matching byte count.
	 */
	private String appSize="0";
	private String versionName="";
	private String packageName="";
	/**
	 * Byte count of the file at path; it stays -1 until a factory sets it from File.length.
	 */
	private Long size=(long) -1;
	private String path="";
	private String installFlag="";
	private String downloadURL="";
	private Long lastUpdateTime=(long) 0;
	private int versionCode=-1;
	private Long appDownloadId=(long) -1;
	/**
	 * newAppSize is a primitive long while newSize is a boxed Long, so setNewSize accepts null but
	 * newAppSize can never be null.
	 */
	private long newAppSize=-1;
	private Long newSize=(long) -1;
	private String newestVersionName="";
	private boolean isProVisiable=false;
	private String downloadPercent="0";
	private boolean isCBChecked=false;
	private String updateText="";
	
	public CharSequence getAppName() {
		return appName;
	}
        public String getAppSize() {
		return appSize;
	}
	public int getVersionCode() {
		return versionCode;
	}
	
	public String getNewestVersionName() {
		return newestVersionName;
	}
	public String getInstallFlag() {
		return installFlag;
	}
	public String getPath() {
		return path;
	}
	public Long getSize() {
		return size;
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public long getNewAppSize() {
		return newAppSize;
	}
	
	public Long getNewSize() {
		return newSize;
	}
	
	public Long getAppDownloadId() {
		return appDownloadId;
	}
	
	public boolean getProVisiable() {
		return isProVisiable;
	}
	
	public boolean getCheckBoxState(){
		return isCBChecked;
	}
	
	public String getDownloadPercent(){
		return downloadPercent;
	}
	
	public String getDownloadURL(){
		return downloadURL;
	}
	
	public String getUpdateText(){
		return updateText;
	}
	
	public void setDownloadPercent(String percent){
		this.downloadPercent=percent;
	}
	
	public void setCheckBoxState(boolean bool){
		this.isCBChecked=bool;
	}
	
	public void setDownloadURL(String url){
		this.downloadURL=url;
	}
	
	public void setUpdateText(String updateText){
		this.updateText=updateText;
	}
	
	public void setNewestVersionName(String newestVersionName) {
		this.newestVersionName = newestVersionName;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setAppName(CharSequence appName) {
		this.appName = appName;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	public void setInstallFlag(String installFlag) {
		this.installFlag = installFlag;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	
	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public void setNewAppSize(long newAppSize) {
		this.newAppSize = newAppSize;
	}
	
	public void setNewSize(Long newSize) {
		this.newSize = newSize;
	}
	
	public void setAppDownloadId(Long appDownloadId) {
		this.appDownloadId = appDownloadId;
	}
	
	public void setProVisiable(boolean proVisiable) {
		this.isProVisiable = proVisiable;
	}
	
	/**
	 * Builds a row for the package archive at publicSourceDir, not for an installed app. It marks
	 * the row installed when appInfoList holds the same package name. installFlag is written to
	 * this instance's field before it is copied. The field is set to not installed before the loop,
	 * so an empty list leaves the row not installed.
	 */
	public AppInfo getApkInfo(Context context,PackageInfo pkgInfo,List<AppInfo> appInfoList,String publicSourceDir){
		// Both labels are read once up front, and installFlag switches only between these two
		// strings.
		String iString=context.getString(R.string.installed_text);
		String niString=context.getString(R.string.not_intalled_text);
		String appName="";
		PackageManager pm=context.getPackageManager();
		ApplicationInfo app = pkgInfo.applicationInfo; 
		AppInfo appInfo=new AppInfo();
		try {
			String pnString=pkgInfo.packageName;
			File f = new File(publicSourceDir);
			// File.length gives 0 for a path that does not exist, so a missing archive yields a
			// size of 0 rather than an exception.
			long newSize = f.length();			
			// Pointing both source paths at the archive lets loadLabel and loadIcon read resources
			// from the uninstalled file; this also changes the caller's applicationInfo object.
			app.sourceDir = publicSourceDir;
		        app.publicSourceDir = publicSourceDir;
			installFlag=niString;
			appName=app.loadLabel(pm).toString();
			for(int i=0;i<appInfoList.size();i++){
				// The name is loaded for every archive. A match also marks the row installed.
				if(pnString.equals(appInfoList.get(i).getPackageName())){
					installFlag=iString;
					app.loadIcon(pm);
					appName=app.loadLabel(pm).toString();
					break;
				}
				// The flag is reset on each miss, and only the break on a match keeps the
				// installed label. With rows for packages x and y, archive y is marked installed
				// on the second pass.
				installFlag=niString;
			}
			
			appInfo.setAppSize(Formatter.formatFileSize(context, newSize));
			appInfo.setPackageName(pkgInfo.packageName);
			appInfo.setVersionName(pkgInfo.versionName);
			appInfo.setAppName(appName);
			appInfo.setInstallFlag(installFlag);
			appInfo.setSize(newSize);
			appInfo.setPath(publicSourceDir);
			appInfo.setLastUpdateTime((long) 0);
			appInfo.setVersionCode(pkgInfo.versionCode);
			// The new row starts with no download id and the default update text, and
			// lastUpdateTime is zeroed.
			appInfo.setAppDownloadId((long) -1);
			appInfo.setUpdateText(context.getString(R.string.update_text_default));
			
			
		}catch (Exception e) {
			
			// An exception here returns a row holding only the fields set before it was thrown,
			// with the rest at their defaults.
			e.printStackTrace();
		}
		return appInfo;
	}
	
	public AppInfo getInfo(Context context,PackageInfo pkgInfo){
		PackageManager pm=context.getPackageManager();
		AppInfo appInfo=new AppInfo();
		try {
			
			
			// A null pkgInfo returns an all-default row, such as appSize "0" and size -1, without
			// reading any package data.
			if (pkgInfo != null ) {
				
				String publicSourceDir = pkgInfo.applicationInfo.publicSourceDir;
				File f = new File(publicSourceDir);
				long s = f.length();
				appInfo.setAppSize(Formatter.formatFileSize(context, s));
				appInfo.setPackageName(pkgInfo.packageName);
				appInfo.setVersionName(pkgInfo.versionName);
				// installFlag is never set here, so rows built for installed packages keep an
				// empty install label.
				appInfo.setAppName(pkgInfo.applicationInfo.loadLabel(pm));
				appInfo.setSize(s);
				appInfo.setPath(publicSourceDir);
				appInfo.setLastUpdateTime((long) 0);
				appInfo.setVersionCode(pkgInfo.versionCode);
				appInfo.setAppDownloadId((long) -1);
				appInfo.setUpdateText(context.getString(R.string.update_text_default));
			}
		}catch (Exception e) {
			
			e.printStackTrace();
		}
		return appInfo;
	}
	
}
