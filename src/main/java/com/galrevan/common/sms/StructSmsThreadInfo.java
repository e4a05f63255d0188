/*
 * Holds one SMS thread's values, fixed by the package-private constructor and read through
 * getters, plus a contact list that can be replaced later. Only the snippet getter substitutes a
 * value, returning "" for null.
 */
package com.galrevan.common.sms;

import java.util.ArrayList;

// 
// Sms thread information
//
class StructSmsThreadInfo {
	private int    			thread_id;
	private int    			storageLocation;
	private long    		date;
	private int    			message_count;
	private int				unread;
	private int				draft;
	private String 			snippet;
	private String[]		recipient_ids;
	/**
	 * Starts as an empty list, so getContactInfo returns null only if setContactInfo was given
	 * null; the field is also reachable directly within the package.
	 */
	ArrayList<ThreadContactInfo> contact_info = new ArrayList<ThreadContactInfo>();

	// 
	// The constructor
	//
	StructSmsThreadInfo(int	   _thread_id, int _storageLocation, long _date, int _message_count, int _unread, int _draft, String _snippet, String[] _recipient_ids) {
		thread_id		= _thread_id;
        storageLocation = _storageLocation;
		date   			= _date;
		message_count 	= _message_count;
		unread			= _unread;
		draft			= _draft;
		snippet 		= _snippet;
		recipient_ids	= _recipient_ids;
	}

	//
	// Get attributes
	//
	public int getThreadID() {
		return thread_id;
	}

    public int getStorageLocation(){
        return  storageLocation;
    }

	public long getDate() {
		return date;
	}

	public int getCount() {
		return message_count;
	}
	
	public int getUnread() {
		return unread;
	}

	public int getDraft() {
		return draft;
	}

	public String getSnippet() {
		return ((snippet==null)? "" : snippet);
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show up in this object.
	 */
	public String[] getRecipientID() {
		return recipient_ids;
	}
	
	//
	// Set contact information
	//
	public void setContactInfo(ArrayList<ThreadContactInfo> _contact_info) {
		// Stores the given reference in place of the initial list; nothing is copied.
		contact_info = _contact_info;
	}

	public ArrayList<ThreadContactInfo> getContactInfo() {
		return contact_info;
	}
	
}
