/*
 * Mutable holder for one contact tied to a thread address. Strings start empty and the id starts
 * at 0, and each string getter returns "" if a setter stored null.
 */
package com.galrevan.common.sms;

class ThreadContactInfo {
	private String 	address;
	private int		contact_id;
	private String 	contact_name;
	private String 	contact_photo;
	
	ThreadContactInfo() {
		address 		= "";
		contact_id		= 0;
		contact_name 	= "";
		contact_photo 	= "";
	}
	
	public void setAddress(String _address) {
		address = _address;
	}
	
	public String getAddress() {
		return ((address==null)? "" : address);
	}
	
	public void setContactID(int _contact_id) {
		contact_id = _contact_id;
	}
	
	public int getContactID() {
		return contact_id;
	}
	
	public void setContactName(String _contact_name) {
		contact_name = _contact_name;
	}
	
	public String getContactName() {
		return ((contact_name==null)? "" : contact_name);
	}
	
	public void setContactPhoto(String _contact_photo) {
		contact_photo = _contact_photo;
	}
	
	public String getContactPhoto() {
		return ((contact_photo==null)? "" : contact_photo);
	}
	
}
