/*
 * Bean holding search parameters: storage location, account, search key, filter and sort order.
 * Strings start empty and ints start at zero, so an unset string field never reads as null unless
 * a setter stores null.
 */
package com.galrevan.common.contact;

public class ContactQuery
{

	private int storageLocation;

	public void setStorageLocation(int storageLocation)
	{
		this.storageLocation = storageLocation;
	}

	private String account = "";

	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getAccount()
	{
		return account;
	}

	private String searchKey = "";

	public void setSearchKey(String searchKey)
	{

		this.searchKey = searchKey;
	}

	public int getStorageLocation()
	{
		return storageLocation;
	}

	public String getSearchKey()
	{
		return searchKey;
	}

	private String filter ="";
	private int sortOrder =0;


	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	public String getFilter()
	{
		return filter;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

}
