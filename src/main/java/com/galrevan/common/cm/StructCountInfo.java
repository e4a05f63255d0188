/*
 * Holds contact counts for one storage location and account: all contacts, favourites, contacts
 * with a phone number, frequent contacts and contacts in no group. It also keeps a list of
 * per-group counters. Groups are added by name and id with all their counts at 0, and callers fill
 * counts in through the live list that getGroups returns. The separate no-group segment object is
 * independent of the plain NoGroupCount integer.
 */
package com.galrevan.common.cm;

import java.util.ArrayList;

public class StructCountInfo{
	private String StorageLocation;
	private String AccountName;
	private String AccountType;
	private int AllCount;
	private int FavoriteCount;
	private int HavePhoneNumberCount;
	private int FrequentCount;
	private int NoGroupCount;
	ArrayList<StructGroupCountInfo> GroupList;
	private StructGroupCountInfo NoGroup = new StructGroupCountInfo();
	
	public StructCountInfo()
	{
		StorageLocation="";
		AccountName = "";
		AccountType="";
		AllCount=0;
		FavoriteCount=0;
		HavePhoneNumberCount=0;
		FrequentCount=0;
		NoGroupCount=0;
		GroupList = new ArrayList<StructGroupCountInfo>();
	}
	
	/**
	 * Unlike the no-argument constructor, it stores the three strings as given, so null values
	 * stay null.
	 */
	public StructCountInfo(String _storageLocation , String _accountName,String _accountType)
	{
		StorageLocation=_storageLocation;
		AccountName = _accountName;
		AccountType=_accountType;
		AllCount=0;
		FavoriteCount=0;
		HavePhoneNumberCount=0;
		FrequentCount=0;		
		NoGroupCount=0;
		GroupList = new ArrayList<StructGroupCountInfo>();
	}

	public void setStorageLocation(String value)
	{
		StorageLocation = value;
	}
	public String getStorageLocation()
	{
		return StorageLocation;
	}
	public void setAccountName(String value)
	{
		AccountName = value;
	}
	public String getAccountName()
	{
		return AccountName;
	}
	public void setAccountType(String value)
	{
		AccountType = value;
	}
	public String getAccountType()
	{
		return AccountType;
	}
	public void setAllCount(int value)
	{
		AllCount = value;
	}
	public int getAllCount()
	{
		return AllCount;
	}

	public void setFavoriteCount(int value)
	{
		FavoriteCount = value;
	}
	public int getFavoriteCount()
	{
		return FavoriteCount;
	}
	
	public void setHavePhoneNumberCount(int value)
	{
		HavePhoneNumberCount = value;
	}
	public int getHavePhoneNumberCount()
	{
		return HavePhoneNumberCount;
	}
	
	public void setFrequentCount(int value)
	{
		FrequentCount = value;
	}
	public int getFrequentCount()
	{
		return FrequentCount;
	}
	
	public void setNoGroupCount(int value)
	{
		NoGroupCount = value;
	}
	
	public int getNoGroupCount()
	{
		return NoGroupCount;
	}
	
	public void addGroup(String _groupName,int _id)
	{
		// Does not check for duplicates, so adding the same name and id twice makes two separate
		// entries.
		GroupList.add(new StructGroupCountInfo(_groupName,_id));
	}
	
	/**
	 * The counts of the contacts in no group.
	 */
	public StructGroupCountInfo getNoGroupSegment()
	{
		return NoGroup;
	}

	public ArrayList<StructGroupCountInfo> getGroups()
	{
		return GroupList;
	}
}
