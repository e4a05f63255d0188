/*
 * Turns JSON text from the client into the values the contacts code works with: a storage location
 * string, three lists of IDs to delete, a search key paired with a location, or a whole Contact.
 * Each public method parses its own input and catches any exception. Failure comes back as null,
 * an empty string or RESULT_FAILURE rather than as a throw. GetContactFromJson reads optional
 * top-level keys one by one and hands each non-empty array to a private helper, which adds one
 * entry per element. The helpers throw JSONException back to it, so one malformed element voids
 * the whole contact. The class holds no state.
 */
package com.galrevan.common.cm;

import com.galrevan.common.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUnpack {
	
	public ContactUnpack(){
		
	}

	/**
	 * Returns the "StorageLocation" value as text, or null when the input will not parse or lacks
	 * that key, so callers must handle null.
	 */
	public String GetLocationFromJson(String jsonString) {
		Log.e(ContactsConstant.Tag,"getLocationFromJson Start");
		
		JSONObject searchPara = null;
		String location = null;

		try {
			searchPara = new JSONObject(jsonString);
			location= searchPara.getString("StorageLocation");
			Log.d(ContactsConstant.Tag,"getLocationFromJson location : " + location);
		} catch (Exception e) {
			Log.e(ContactsConstant.Tag,"getLocationFromJson-Exception: "+e.toString());
		}
		Log.e(ContactsConstant.Tag,"getLocationFromJson End");

		return location;
	}
	
	/**
	 * Appends the integer IDs under "Phone", "SIM1" and "SIM2" to the three caller-supplied lists,
	 * in that order, without clearing them first. All three keys must hold arrays of integers, or
	 * RESULT_FAILURE (1) is returned. IDs already appended from earlier keys stay in their lists.
	 * For example, {"Phone":[3,7],"SIM1":[]} adds 3 and 7 to deleteIDListP, then fails on the
	 * absent "SIM2".
	 */
	public int GetDeleteIDListFromJson(String jsonString, ArrayList<Integer> deleteIDListP, ArrayList<Integer> deleteIDListS1, ArrayList<Integer> deleteIDListS2) {
		Log.e(ContactsConstant.Tag,"getDeleteIDListFromJson Start");

		JSONObject searchPara;
		JSONArray  dataList;
		try {
			searchPara = new JSONObject(jsonString);
			
			dataList = searchPara.getJSONArray("Phone");
			for(int x =0; x<dataList.length(); x++)
				deleteIDListP.add(dataList.getInt(x));
			
			dataList = searchPara.getJSONArray("SIM1");
			for(int x =0; x<dataList.length(); x++)
				deleteIDListS1.add(dataList.getInt(x));
			
			dataList = searchPara.getJSONArray("SIM2");
			for(int x =0; x<dataList.length(); x++)
				deleteIDListS2.add(dataList.getInt(x));
		} catch (Exception e) {
			Log.e(ContactsConstant.Tag,"getDeleteIDListFromJson-Exception: "+e.toString());
			return ContactsConstant.RESULT_FAILURE;
		}
		
		Log.e(ContactsConstant.Tag,"getDeleteIDListFromJson End");
		
		return ContactsConstant.RESULT_SUCCESS;
	}

	
	/**
	 * Returns a two-element array {searchKey, location}, each defaulting to "" when not read.
	 * Because the keys are read in order, input with "SearchKey":"Li" but no "StorageLocation"
	 * yields {"Li", ""}, and input that fails to parse yields {"", ""}.
	 */
	public String[] GetSearchKeyFromJson(String jsonString) {
		Log.e(ContactsConstant.Tag,"getSearchKeyFromJson Start");
		
		JSONObject searchPara = null;
		String searchKey = "";
		String location = "";
		
		try {
			searchPara = new JSONObject(jsonString);
			searchKey= searchPara.getString("SearchKey");
			location= searchPara.getString("StorageLocation");
			Log.e(ContactsConstant.Tag,"getSearchKeyFromJson searchKey "+searchKey);
		} catch (Exception e) {
			Log.e(ContactsConstant.Tag,"getSearchKeyFromJson-Exception: "+e.toString());
		}
		
		Log.e(ContactsConstant.Tag,"getSearchKeyFromJson End");
		
		return new String[]{searchKey, location};
	}
	
	/**
	 * Builds a Contact from one JSON object where every key is optional and checked with has().
	 * String fields are applied only when non-empty, so an empty value leaves the new Contact's
	 * own value in place. Any exception, including one from a helper or a null argument, makes the
	 * method return null.
	 */
	public Contact GetContactFromJson(JSONObject JSONData) {
		
		Contact aContact = new Contact();
		
		try {
			
			if(JSONData.has("ContactID"))
				aContact.setUid(JSONData.getInt("ContactID"));
			
			// StorageLocation arrives as a string but is parsed to an int, so "2" becomes mode 2.
			// A non-numeric value throws NumberFormatException and the whole result becomes null.
			if(JSONData.has("StorageLocation") && JSONData.getString("StorageLocation").length()>0)
				aContact.setMode(Integer.valueOf(JSONData.getString("StorageLocation")));
			
			if(JSONData.has("Starred"))
				aContact.setStarred(JSONData.getInt("Starred"));
			
			if(JSONData.has("Account") && JSONData.getString("Account").length()>0)
				aContact.setAccount(JSONData.getString("Account"));
			
			if(JSONData.has("AccountType") && JSONData.getString("AccountType").length()>0)
				aContact.setAccountType(JSONData.getString("AccountType"));
			
			if(JSONData.has("Photo") && JSONData.getString("Photo").length()>0)
				aContact.setPhoto(JSONData.getString("Photo"));
			
			// Once "Name" is present, all eight sub-keys must exist because getString throws on a
			// missing key. The ninth argument is always "".
			if(JSONData.has("Name")){
				
				aContact.getName().init(	
						JSONData.getJSONObject("Name").getString("NamePrefix"),
						JSONData.getJSONObject("Name").getString("FirstName"),
						JSONData.getJSONObject("Name").getString("MiddleName"),
						JSONData.getJSONObject("Name").getString("LastName"),
						JSONData.getJSONObject("Name").getString("NameSuffix"),		
						JSONData.getJSONObject("Name").getString("PhoneticGivenName"),
						JSONData.getJSONObject("Name").getString("PhoneticMiddleName"),
						JSONData.getJSONObject("Name").getString("PhoneticFamilyName"), "");

			}
			
			// Each array key is checked for length so helpers run only with at least one element.
			// A key whose value is not an array throws and nulls the result.
			if(JSONData.has("PhoneNumber")&& JSONData.getJSONArray("PhoneNumber").length()>0){
				
				getPhones(aContact, JSONData.getJSONArray("PhoneNumber"));
				
			}
				
			
			if(JSONData.has("Email")&& JSONData.getJSONArray("Email").length()>0)
				getEmails(aContact, JSONData.getJSONArray("Email"));
			
			if(JSONData.has("IM")&& JSONData.getJSONArray("IM").length()>0)
				getIMs(aContact, JSONData.getJSONArray("IM"));
			
			if(JSONData.has("PostalAddress")&& JSONData.getJSONArray("PostalAddress").length()>0){
				android.util.Log.d("[Contact]","PostalAddress"+JSONData.getJSONArray("PostalAddress").toString());
				getAddresses(aContact, JSONData.getJSONArray("PostalAddress"));
				}
			
			if(JSONData.has("Organization")&& JSONData.getJSONArray("Organization").length()>0)
				{
				android.util.Log.d("[Join-Contact-Me]","Organization"+JSONData.getJSONArray("Organization").toString());
				getOrganizations(aContact, JSONData.getJSONArray("Organization"));
				}
			
			if(JSONData.has("Notes")&& JSONData.getJSONArray("Notes").length()>0)
				getNotes(aContact, JSONData.getJSONArray("Notes"));
			
			if(JSONData.has("Nickname")&& JSONData.getJSONArray("Nickname").length()>0)
				getNicknames(aContact, JSONData.getJSONArray("Nickname"));
			
			if(JSONData.has("Website")&& JSONData.getJSONArray("Website").length()>0)
				getWebsites(aContact, JSONData.getJSONArray("Website"));
			
			if(JSONData.has("Group")&& JSONData.getJSONArray("Group").length()>0)
				getGroups(aContact, JSONData.getJSONArray("Group"));
			
			if(JSONData.has("Birthday")&& JSONData.getString("Birthday").length()>0)
				aContact.setBirthday(JSONData.getString("Birthday"));
			
			if(JSONData.has("Ring")&& JSONData.getString("Ring").length()>0)
				aContact.setRingtone(JSONData.getString("Ring"));
				
		} catch (Exception e) {
			
			Log.e(ContactsConstant.Tag, e.toString());
			
			// Dropping the partly filled contact means callers get either a full parse or null.
			aContact = null;
		}
		
		return aContact;
	}
	
	
	/**
	 * Group entries are plain integers, added in array order.
	 */
	private void getGroups(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){

			aContact.addGroups(jsonArray.getInt(i));

				
		}
	}
	
	
	private void getWebsites(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){
				aContact.addWebsites(jsonArray.getString(i));
				
		}
	}
	
	
	private void getNicknames(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){
				aContact.addNicknames(jsonArray.getString(i));
			
		}
	}
	
		
	/**
	 * Notes, like nicknames and websites, are string arrays, and each element becomes one entry.
	 */
	private void getNotes(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){

			aContact.addNotes(jsonArray.getString(i));
				
		}

		
	}
	
		
	/**
	 * Each element must be an object with "Company", "Title", "Label" and an integer "Type". A
	 * missing key throws JSONException out to GetContactFromJson.
	 */
	private void getOrganizations(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){

			aContact.addOrganizations(new StructOrg(
					jsonArray.getJSONObject(i).getString("Company"),
					jsonArray.getJSONObject(i).getString("Title"),
					jsonArray.getJSONObject(i).getString("Label"),
					jsonArray.getJSONObject(i).getInt("Type")));
				
		}

		
	}
	
	
	/**
	 * All nine keys are required per element. Two JSON names differ from their setters: "State"
	 * feeds setRegion and "ZIPCode" feeds setPostcode.
	 */
	private void getAddresses(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){
			StructAddress address=new StructAddress();
			address.setType(jsonArray.getJSONObject(i).getInt("Type"));
			address.setCountry(jsonArray.getJSONObject(i).getString("Country"));
			address.setRegion(jsonArray.getJSONObject(i).getString("State"));
			address.setCity(jsonArray.getJSONObject(i).getString("City"));
			address.setStreet(jsonArray.getJSONObject(i).getString("Street"));
			address.setPOBox(jsonArray.getJSONObject(i).getString("POBox"));
			address.setPostcode(jsonArray.getJSONObject(i).getString("ZIPCode"));
			address.setNeighbohood(jsonArray.getJSONObject(i).getString("Neighborhood"));
			address.setLabel(jsonArray.getJSONObject(i).getString("Label"));
			

			aContact.addAddresses(address);

				
		}

		
	}
	
	
	/**
	 * IM, email and phone elements share one shape, passed to the struct constructor in order: a
	 * value key ("IM", "Email" or "Number"), then "Label", then an integer "Type".
	 */
	private void getIMs(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){

			aContact.addIMs(new StructIM(
					jsonArray.getJSONObject(i).getString("IM"),
					jsonArray.getJSONObject(i).getString("Label"),
					jsonArray.getJSONObject(i).getInt("Type")));
				
		}
	}
	
	
	private void getEmails(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){
			
			aContact.addEmails(new StructEmail(
					jsonArray.getJSONObject(i).getString("Email"),
					jsonArray.getJSONObject(i).getString("Label"),
					jsonArray.getJSONObject(i).getInt("Type")));
				
		}
	}
	
	
	private void getPhones(Contact aContact, JSONArray jsonArray) throws JSONException{
		
		for(int i =0; i < jsonArray.length(); i++){

			aContact.addPhones(new StructPhone(
					jsonArray.getJSONObject(i).getString("Number"),
					jsonArray.getJSONObject(i).getString("Label"),
					jsonArray.getJSONObject(i).getInt("Type")));
				
		}
	}
}
