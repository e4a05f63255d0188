/*
 * Mutable holder for one download's state: its name, id, package, sizes, percent, signature hash
 * and version as strings, plus an integer status. The getters and setters only read and write
 * fields. Nothing parses or checks the values, and fields stay null (or 0 for status) until set.
 */
package com.galrevan.ui.market.view.manage.Provider;

public class DownloadInfo {
	/**
	 * The sizes and percent are kept exactly as the caller gives them, so any numeric format or
	 * unit belongs to the caller.
	 */
	String currentSize;
	String totlaSize;
	String percent;
	String name;
	String id;
	String signdMd5;
	String versionCode;
	int status;
	public String getCurrentSize() {
		return currentSize;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPercent() {
		return percent;
	}
	public String getPackageName() {
		return packageName;
	}
	public int getStatus() {
		return status;
	}
	public String getTotlaSize() {
		return totlaSize;
	}
	public String getSigndMd5() {
		return signdMd5;
	}
	public void setSigndMd5(String signdMd5) {
		this.signdMd5 = signdMd5;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	String packageName;
	public void setCurrentSize(String currentSize) {
		this.currentSize = currentSize;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotlaSize(String totlaSize) {
		this.totlaSize = totlaSize;
	}
}
