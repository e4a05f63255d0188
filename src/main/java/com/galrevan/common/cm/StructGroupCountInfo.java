/*
 * Counts contacts in one group: all, favourites, those with a phone number, and frequent ones. The
 * name and id are fixed at construction, since no setters exist for them. All four counts start at
 * 0 and are written through their setters.
 */
package com.galrevan.common.cm;

public class StructGroupCountInfo {
	private String GroupName;
	private int ID;
	private int AllCount;
	private int FavoriteCount;
	private int HavePhoneNumberCount;
	private int FrequentCount;
	
	public StructGroupCountInfo()
	{
		GroupName="";
		ID=0;
		AllCount=0;
		FavoriteCount=0;
		HavePhoneNumberCount=0;
		FrequentCount=0;
	}
	
	public StructGroupCountInfo(String _groupName , int _id)
	{
		GroupName=_groupName;
		ID = _id;		
		AllCount=0;
		FavoriteCount=0;
		HavePhoneNumberCount=0;
		FrequentCount=0;
	}
	
	public String getGroupName()
	{
		return GroupName;
	}
	public int getID()
	{
		return ID;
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
}
