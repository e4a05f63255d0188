/*
 * Turns JSON into contact data. parseContact builds a ContactRecord from one contact object,
 * getDeleteIdsFromJson fills three caller-supplied ID lists, and getSearchKeyFromJson pulls a
 * search key and storage location from a JSON string. parseContact reads the scalar fields itself
 * and hands each non-empty array to a private add helper, which appends one entry per element to
 * the record. The helpers let JSONException escape, so a malformed element stops parsing and lands
 * in parseContact's catch. No state is kept between calls.
 */
package com.galrevan.common.contact;

import com.galrevan.common.cm.*;
import android.util.Log;

import com.galrevan.common.log.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactJsonParser
{

	/**
	 * add record's GroupIds from JSON array.
	 */
	private void addGroups(ContactRecord contactRecord, JSONArray Groups)
			throws JSONException {
		// Each element is read with getInt. A non-numeric entry throws JSONException, and the
		// group IDs added before it stay on the record.
		for (int i = 0; i < Groups.length(); i++) {
			contactRecord.addGroupId(Groups.getInt(i));
		}
	}

	/**
	 * add record's websites from JSON array.
	 */
	private void addWebsites(ContactRecord contactRecord, JSONArray webSites)
			throws JSONException {
		for (int i = 0; i < webSites.length(); i++) {
			contactRecord.addWebsite(webSites.getString(i));
		}
	}

	/**
	 * add record's nicknames from JSON array.
	 */
	private void addNicknames(ContactRecord contactRecord, JSONArray nicknames)
			throws JSONException {
		for (int i = 0; i < nicknames.length(); i++) {
			contactRecord.addNickname(nicknames.getString(i));
		}
	}

	/**
	 * add record's notes from JSON array.
	 */
	private void addNotes(ContactRecord contactRecord, JSONArray Notes)
			throws JSONException {

		for (int i = 0; i < Notes.length(); i++) {
			contactRecord.addNote(Notes.getString(i));
		}

	}

	/**
	 * add record's organizations from JSON array.
	 */
	private void addOrganizations(ContactRecord contactRecord,
			JSONArray organizations) throws JSONException {
		// Each element must be an object holding Company, Title, Label and Type. A missing key
		// throws before the StructOrg is built, so that organization is not added, but earlier
		// ones already are.
		for (int i = 0; i < organizations.length(); i++) {
			StructOrg organization = new StructOrg(organizations.getJSONObject(i)
					.getString("Company"), organizations.getJSONObject(i)
					.getString("Title"), organizations.getJSONObject(i)
					.getString("Label"), organizations.getJSONObject(i)
					.getInt("Type"));
			contactRecord.addOrganization(organization);
		}
	}

	/**
	 * add record's Postaladdresses from JSON array.
	 */
	private void addPostalAddresses(ContactRecord contactRecord,
			JSONArray postalAddresses) throws JSONException {
		// A fresh PostalAddress is made for each element and needs all nine keys. It is added to
		// the record only after every setter has run.
		for (int i = 0; i < postalAddresses.length(); i++) {
			PostalAddress postalAddress = new PostalAddress();
			postalAddress.setType(postalAddresses.getJSONObject(i).getInt(
					"Type"));
			postalAddress.setCountry(postalAddresses.getJSONObject(i)
					.getString("Country"));
			postalAddress.setState(postalAddresses.getJSONObject(i).getString(
					"State"));
			postalAddress.setCity(postalAddresses.getJSONObject(i).getString(
					"City"));
			postalAddress.setStreet(postalAddresses.getJSONObject(i).getString(
					"Street"));
			postalAddress.setPoBox(postalAddresses.getJSONObject(i).getString(
					"POBox"));
			postalAddress.setZipCode(postalAddresses.getJSONObject(i)
					.getString("ZIPCode"));
			postalAddress.setNeighborhood(postalAddresses.getJSONObject(i)
					.getString("Neighborhood"));
			postalAddress.setLabel(postalAddresses.getJSONObject(i).getString(
					"Label"));
			contactRecord.addPostalAddress(postalAddress);
		}
	}

	/**
	 * add record's IM from JSON array.
	 */
	private void addIms(ContactRecord contactRecord, JSONArray IMs)
			throws JSONException {
		// Each IM element needs the IM, Label and Type keys, with Type read as an int.
		for (int i = 0; i < IMs.length(); i++) {
			StructIM im = new StructIM(IMs.getJSONObject(i).getString("IM"), IMs
					.getJSONObject(i).getString("Label"), IMs.getJSONObject(i)
					.getInt("Type"));
			contactRecord.addIm(im);
		}
	}

	/**
	 * add record's emails from JSON array.
	 */
	private void addEmails(ContactRecord contactRecord, JSONArray emails)
			throws JSONException {
		// Each email element needs the Email, Label and Type keys, with Type read as an int.
		for (int i = 0; i < emails.length(); i++) {
			StructEmail email = new StructEmail(emails.getJSONObject(i).getString("Email"),
					emails.getJSONObject(i).getString("Label"), emails
							.getJSONObject(i).getInt("Type"));
			contactRecord.addEmail(email);
		}
	}

	/**
	 * add record's PhoneNumbers from JSON array.
	 */
	private void addPhoneNumbers(ContactRecord contactRecord,
			JSONArray phoneNumbers) throws JSONException {
		// Each phone element needs the Number, Label and Type keys, with Type read as an int.
		for (int i = 0; i < phoneNumbers.length(); i++) {
			StructPhone phoneNumber = new StructPhone(phoneNumbers.getJSONObject(i)
					.getString("Number"), phoneNumbers.getJSONObject(i)
					.getString("Label"), phoneNumbers.getJSONObject(i).getInt(
					"Type"));
			contactRecord.addPhone(phoneNumber);
		}
	}

	/**
	 * According to JSON to get the ID List which needs to delete
	 */
	public int getDeleteIdsFromJson(String jsonStr,
			ArrayList<Integer> phoneIdList, ArrayList<Integer> SIM1IdList,
			ArrayList<Integer> SIM2IdList) {
		// Returns 0 when all three arrays were read and 1 on any failure. The lists are appended
		// to, not cleared, and are filled in the order Phone, SIM1, SIM2, so on failure the
		// earlier lists keep what was added. For {"Phone":[3,5]} with no SIM1 key, phoneIdList
		// gains 3 and 5 and the method returns 1.
		AppLog.error("Contact", "getDeleteIDListFromJson Start");
		try {
			JSONObject resultJson = new JSONObject(jsonStr);
			JSONArray phoneIdArray = resultJson.getJSONArray("Phone");
			for (int i = 0; i < phoneIdArray.length(); i++) {
				phoneIdList.add(phoneIdArray.getInt(i));
			}
			JSONArray SIM1IdArray = resultJson.getJSONArray("SIM1");
			for (int i = 0; i < SIM1IdArray.length(); i++) {
				SIM1IdList.add(SIM1IdArray.getInt(i));
			}
			JSONArray SIM2IdArray = resultJson.getJSONArray("SIM2");
			for (int i = 0; i < SIM2IdArray.length(); i++) {
				SIM2IdList.add(SIM2IdArray.getInt(i));
			}
		} catch (Exception e) {
			AppLog.error("Contact", "getDeleteIDListFromJson-Exception: "
					+ e.toString());
			return 1;
		}
		AppLog.error("Contact", "getDeleteIDListFromJson End");
		return 0;
	}

	/**
	 * According to JSON to analyze the contact's detail information.
	 */
	public ContactRecord parseContact(JSONObject jsonObj)
	{
		// The record is created up front so each present key can be applied in turn. Any exception
		// below replaces it with null, so callers get either a fully parsed record or null, never
		// a partial one.
		ContactRecord contactRecord = new ContactRecord();
		try
		{
			// Every key is optional: a field is set only when its key is present, and string
			// fields only when also non-empty. An empty string leaves the ContactRecord default in
			// place.
			if (jsonObj.has("ContactID"))
			{
				contactRecord.setContactId(jsonObj.getInt("ContactID"));
			}
			if (jsonObj.has("StorageLocation")
					&& jsonObj.getString("StorageLocation").length() > 0)
			{
				// StorageLocation arrives as a string and is converted with Integer.valueOf. Text
				// such as "abc" throws NumberFormatException, which the RuntimeException handler
				// turns into a null result.
				contactRecord.setStorageLocation(Integer.valueOf(jsonObj
						.getString("StorageLocation")));
			}
			if (jsonObj.has("Starred"))
			{
				contactRecord.setStarred(jsonObj.getInt("Starred"));
			}
			if (jsonObj.has("Account")
					&& jsonObj.getString("Account").length() > 0)
			{
				contactRecord.setAccount(jsonObj.getString("Account"));
			}
			if (jsonObj.has("AccountType")
					&& jsonObj.getString("AccountType").length() > 0)
			{
				contactRecord.setAccountType(jsonObj.getString("AccountType"));
			}
			if (jsonObj.has("Photo") && jsonObj.getString("Photo").length() > 0)
			{
				contactRecord.setPhoto(jsonObj.getString("Photo"));
			}
			if (jsonObj.has("Name"))
			{

				// Once Name is present, all eight of its keys are required, and a missing one
				// discards the whole contact. The ninth argument is always an empty string.
				contactRecord.getName().init(
						jsonObj.getJSONObject("Name").getString("NamePrefix"),
						jsonObj.getJSONObject("Name").getString("FirstName"),
						jsonObj.getJSONObject("Name").getString("MiddleName"),
						jsonObj.getJSONObject("Name").getString("LastName"),
						jsonObj.getJSONObject("Name").getString("NameSuffix"),
						jsonObj.getJSONObject("Name").getString(
								"PhoneticGivenName"),
						jsonObj.getJSONObject("Name").getString(
								"PhoneticMiddleName"),
						jsonObj.getJSONObject("Name").getString(
								"PhoneticFamilyName"), "");
			}
			// getJSONArray throws if the key holds something other than an array. A wrongly typed
			// value therefore yields a null result rather than being skipped.
			if (jsonObj.has("PhoneNumber")
					&& jsonObj.getJSONArray("PhoneNumber").length() > 0)
			{
				addPhoneNumbers(contactRecord,
						jsonObj.getJSONArray("PhoneNumber"));
			}
			if (jsonObj.has("Email") && jsonObj.getJSONArray("Email").length() > 0)
			{
				addEmails(contactRecord, jsonObj.getJSONArray("Email"));
			}
			if (jsonObj.has("IM") && jsonObj.getJSONArray("IM").length() > 0)
			{
				addIms(contactRecord, jsonObj.getJSONArray("IM"));
			}
			if (jsonObj.has("PostalAddress")
					&& jsonObj.getJSONArray("PostalAddress").length() > 0)
			{
				Log.d("[Contact]",
						"PostalAddress" + jsonObj.getJSONArray("PostalAddress").toString());
				addPostalAddresses(contactRecord,
						jsonObj.getJSONArray("PostalAddress"));
			}
			if (jsonObj.has("Organization")
					&& jsonObj.getJSONArray("Organization").length() > 0)
			{
				Log.d("[Join-Contact-Me]",
						"Organization" + jsonObj.getJSONArray("Organization").toString());
				addOrganizations(contactRecord,
						jsonObj.getJSONArray("Organization"));
			}
			if (jsonObj.has("Notes") && jsonObj.getJSONArray("Notes").length() > 0)
			{
				addNotes(contactRecord, jsonObj.getJSONArray("Notes"));
			}
			if (jsonObj.has("Nickname")
					&& jsonObj.getJSONArray("Nickname").length() > 0)
			{
				addNicknames(contactRecord, jsonObj.getJSONArray("Nickname"));
			}
			if (jsonObj.has("Website") && jsonObj.getJSONArray("Website").length() > 0)
			{
				addWebsites(contactRecord, jsonObj.getJSONArray("Website"));
			}
			if (jsonObj.has("Group") && jsonObj.getJSONArray("Group").length() > 0)
			{
				addGroups(contactRecord, jsonObj.getJSONArray("Group"));
			}
			if (jsonObj.has("Birthday")
					&& jsonObj.getString("Birthday").length() > 0)
			{
				contactRecord.setBirthday(jsonObj.getString("Birthday"));
			}
			if (jsonObj.has("Ring") && jsonObj.getString("Ring").length() > 0)
			{
				contactRecord.setRing(jsonObj.getString("Ring"));
			}
		} catch (RuntimeException e)
		{
			// RuntimeException, such as a NumberFormatException or a NullPointerException from a
			// null jsonObj, is handled the same way as the checked exceptions below.
			AppLog.error("Contact", e.toString());
			e.printStackTrace();
			contactRecord = null;
		}     
		catch (Exception e)  
		{
			AppLog.error("Contact", e.toString());
			e.printStackTrace();
			contactRecord = null;
		}

		return contactRecord;
	}

	/**
	 * According to JSON to get SearchKey
	 */

	public String[] getSearchKeyFromJson(String jsonStr) {
		AppLog.error("Contact", "getSearchKeyFromJson Start");
		// Both values start empty and are returned even when parsing fails. A missing
		// StorageLocation after a good SearchKey gives {key, ""}, while invalid JSON gives {"",
		// ""}, so callers cannot tell a failure from empty values.
		String searchKey = "";
		String Storage = "";
		try {
			JSONObject resultJson = new JSONObject(jsonStr);

			searchKey = resultJson.getString("SearchKey");
			Storage = resultJson.getString("StorageLocation");

			AppLog.error("Contact", "getSearchKeyFromJson searchKey " + searchKey);
		} catch (Exception e) {
			AppLog.error("Contact", "getSearchKeyFromJson-Exception: "
					+ e.toString());
		}
		AppLog.error("Contact", "getSearchKeyFromJson End");

		// Index 0 is the search key and index 1 the storage location string.
		return new String[] { searchKey, Storage };
	}

}
