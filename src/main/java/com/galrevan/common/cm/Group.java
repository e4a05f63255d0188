/*
 * Plain holder for one contact group: an integer ID, a title, an account name and type, and an
 * integer SystemGroup value, with getters and setters over public fields.
 */
package com.galrevan.common.cm;

public class Group {
	
	public int Gid;
	/**
	 * The string fields start as "" rather than null, while Gid and SystemGroup stay 0 until set.
	 */
	public String Title = "";
	public String Account = "";
	public String AccountType = "";
	public int SystemGroup;
	
	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String accountType) {
		AccountType = accountType;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public Group(){
		
	}
	
	public int getGid() {
		return Gid;
	}
	public void setGid(int gid) {
		Gid = gid;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getSystemGroup() {
		return SystemGroup;
	}
	public void setSystemGroup(int systemGroup) {
		SystemGroup = systemGroup;
	}
	
	
}
