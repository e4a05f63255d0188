/*
 * Tracks a sync mode, a sync token and a list of pending contact IDs. reset restores mode 1, token
 * -1 and an empty list, and the constructor calls it.
 */
package com.galrevan.common.contact;

import java.util.ArrayList;

public class ContactSyncState {
	private int syncMode;
	private int syncToken;
	private ArrayList<Integer> pendingIds;
	
	public ContactSyncState()
	{
		reset();
	}
	
	public void reset()
	{
		syncMode = 1;
		syncToken = -1;
		pendingIds = new ArrayList<Integer>();
	}
	
	public void setSyncMode(int value)
	{
		syncMode = value;
	}
	
	/**
	 * Copies the caller's IDs into the owned list, so later changes to ids do not show here.
	 * getPendingIds, however, hands out that owned list itself.
	 */
	public void setPendingIds(ArrayList<Integer> ids)
	{
		pendingIds.clear();
		pendingIds.addAll(ids);
	}
	
	public int getSyncMode()
	{
		return syncMode;
	}
	
	public void setSyncToken(int syncToken)
	{
		this.syncToken = syncToken;
	}
	
	public int getSyncToken()
	{
		return syncToken;
	}

	public ArrayList<Integer> getPendingIds() {
		return pendingIds;
	}
	
}
