/*
 * Plain holder for the details of one SIM slot: slot count, id, type and status, the total and
 * used phonebook entries, the per-entry number and email counts, and the maximum name, number and
 * email lengths. All fields start at 0 until init is called.
 */
package com.galrevan.common.cm;

public class SIMDetailInfo {
	  private int SIMCount;
	  private int SIMId;
	  private int SIMType;
	  private int SIMStatus;
	  private int ContactItemTotal;
	  private int ContactItemUsed;
	  private int ContactItemPhoneNumberCount;
	  private int ContactItemEmailCount;
	  private int ContactItemNameLen;
	  private int ContactItemPhoneNumberLen;
	  private int ContactItemEmailLen;

	  /**
	   * Resets every field except SIMId. ContactItemTotal becomes -1, unlike the other counts,
	   * which become 0.
	   */
	  public void init()
	  {
		  SIMCount=0;
		  SIMType=0;
		  SIMStatus=0;
		  ContactItemTotal=-1;
		  ContactItemUsed=0;
		  ContactItemPhoneNumberCount=0;
		  ContactItemEmailCount=0;
		  ContactItemNameLen=0;
		  ContactItemPhoneNumberLen=0;
		  ContactItemEmailLen=0;
	  }
	  
	  public int getSIMCount() {
	        return SIMCount;
	  }

	  public void setSIMCount(int sIMCount) {
	        SIMCount = sIMCount;
	  }
	  public int getSIMId() {
	        return SIMId;
	  }

	  public void setSIMId(int sIMId) {
	        SIMId = sIMId;
	  }
	  public int getSIMType() {
	        return SIMType;
	  }

	  public void setSIMType(int sIMType) {
	        SIMType = sIMType;
	  }
	  public int getSIMStatus() {
	        return SIMStatus;
	  }

	  public void setSIMStatus(int sIMStatus) {
	        SIMStatus = sIMStatus;
	  }

	  public int getContactItemTotal() {
	        return ContactItemTotal;
	  }

	  public void setContactItemTotal(int contactItemTotal) {
	        ContactItemTotal = contactItemTotal;
	  }

	  public int getContactItemUsed() {
	        return ContactItemUsed;
	  }

	  public void setContactItemUsed(int contactItemUsed) {
	        ContactItemUsed = contactItemUsed;
	  }

	  public int getContactItemPhoneNumberCount() {
	        return ContactItemPhoneNumberCount;
	  }

	  public void setContactItemPhoneNumberCount(int contactItemPhoneNumberCount) {
	        ContactItemPhoneNumberCount = contactItemPhoneNumberCount;
	  }

	  public int getContactItemEmailCount() {
	        return ContactItemEmailCount;
	  }

	  public void setContactItemEmailCount(int contactItemEmailCount) {
	        ContactItemEmailCount = contactItemEmailCount;
	  }

	  public int getContactItemNameLen()
	  {
		  return ContactItemNameLen;
	  }

	  public void setContactItemNameLen(int _ContactItemNameLen)
	  {
		  ContactItemNameLen=_ContactItemNameLen;
	  }

	  public int getContactItemPhoneNumberLen()
	  {
		  return ContactItemPhoneNumberLen;
	  }

	  public void setContactItemPhoneNumberLen(int _ContactItemPhoneNumberLen)
	  {
		  ContactItemPhoneNumberLen=_ContactItemPhoneNumberLen;
	  }

	  public int getContactItemEmailLen()
	  {
		  return ContactItemEmailLen;
	  }

	  public void setContactItemEmailLen(int _ContactItemEmailLen)
	  {
		  ContactItemEmailLen=_ContactItemEmailLen;
	  }
}
