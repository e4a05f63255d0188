/*
 * Turns in-memory lists of contacts, groups, ringtones, delete results and count summaries into
 * org.json structures, writing them into a JSONObject the caller supplies. Each public method
 * fills joResp and returns 0 on success or 1 when an exception escapes its main loop. The class
 * has no fields, so calls share no state and can run in any order. For contacts,
 * GetAllContactsToJSONObject walks the list and hands each contact to private write helpers. Each
 * helper catches its own exceptions, so a bad field or entry is logged and dropped while the rest
 * of that contact is still written.
 */
package com.galrevan.common.cm;

import com.galrevan.common.contact.ContactPair;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactPack{
	/**toJSONObject
	 * @param Contacts All Contacts Wrap
	 * @param completed completed
	 * @param lastPosition lastPosition
	 * @param joResp JSONObject
	 * @return result
	 */
	public int GetAllContactsToJSONObject(ArrayList<Contact> Contacts, int completed, int lastPosition, JSONObject joResp){
		// array gets one object per contact. arrayException is never filled, so on failure
		// "Contacts" becomes an empty array rather than a partly built list.
		JSONArray array = new JSONArray();
		JSONArray arrayException = new JSONArray();

		try {
			// Contacts and each of its elements must be non-null. A null there throws, the catch
			// below handles it, and the method returns 1 for the whole batch.
			for (int j = 0; j < Contacts.size(); j++) {
				JSONObject aContactJSON = new JSONObject();
				aContactJSON.put("ContactID", Contacts.get(j).getUid());
				aContactJSON.put("StorageLocation", Contacts.get(j).getMode());
				aContactJSON.put("Starred", Contacts.get(j).getStarred());
				aContactJSON.put("Times", Contacts.get(j).getTimesContacted());
				// The value from getRingtone is stored under the key "ContactPair" exactly as it
				// stands.
				aContactJSON.put("ContactPair", Contacts.get(j).getRingtone());
				aContactJSON.put("SortKey", Contacts.get(j).getSortKey());
				
				// Both account keys are always present. When the account is null they are empty
				// strings, and AccountType is read from the contact only when an account exists.
				if(Contacts.get(j).getAccount() == null){
					aContactJSON.put("Account", "");
					aContactJSON.put("AccountType", "");
				}else{
					aContactJSON.put("Account", Contacts.get(j).getAccount());
					aContactJSON.put("AccountType", Contacts.get(j).getAccountType());	
				}							
				// writeName catches its own errors, so a failure there leaves out "Name" without
				// stopping this contact.
				writeName(Contacts.get(j), aContactJSON);
				
				// This one empty array is placed under every list key that has no entries for this
				// contact. It is never added to afterwards.
				JSONArray nullArray = new JSONArray();
				
				if(Contacts.get(j).getPhoto() != null){
					writePhoto(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Photo", "");
				}				
				// Each list getter must return a non-null list. The size check picks the helper or
				// the empty array, so every list key is present as an array. Example: two phones
				// and no emails give "PhoneNumber" with two objects and "Email": [].
				if (Contacts.get(j).getPhones().size() > 0 ) {
					writePhone(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("PhoneNumber", nullArray);
				}
					
				if (Contacts.get(j).getEmails().size() > 0) {
					writeEmail(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Email", nullArray);
				}
				if (Contacts.get(j).getIMs().size() > 0) {
					writeIm(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("IM", nullArray);
				}
				if (Contacts.get(j).getAddresses().size() > 0) {
					writeAddress(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("PostalAddress", nullArray);
				}				
				if (Contacts.get(j).getOrganizations().size() > 0) {
					writeOrg(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Organization", nullArray);
				}
				if (Contacts.get(j).getNotes().size() > 0) {
					writeNote(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Notes", nullArray);
				}
				if (Contacts.get(j).getNicknames().size() > 0) {
					writeNickname(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Nickname", nullArray);
				}
				if (Contacts.get(j).getWebsites().size() > 0) {
					writeWebsite(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Website", nullArray);
				}
				// Birthday is written with no check. org.json's put with a null value removes the
				// key, so a missing birthday means the key is absent rather than "".
				writeBirthday(Contacts.get(j), aContactJSON);

				if (Contacts.get(j).getGroups().size() > 0) {
					writeGroups(Contacts.get(j), aContactJSON);
				}else{
					aContactJSON.put("Group", nullArray);
				}
				
				array.put(aContactJSON);
			}
			// completed and lastPosition are copied from the arguments unchanged, next to the
			// contacts array.
			joResp.put("Contacts", array);
			joResp.put("Completed",completed);
			joResp.put("LastPosition", lastPosition);
			// log at most the first 1024 characters of the response
			if(joResp.toString().length()>=1024){
				com.galrevan.common.log.Log.d("Contact","+++" + joResp.toString().substring(0,1024));
			}else{
				com.galrevan.common.log.Log.d("Contact","+++" + joResp.toString());
			}
			return 0;
		} catch (Exception e) {
			// Only "Contacts" (empty) and "Completed" are rewritten here, so "LastPosition" may be
			// missing from a failed response. The method returns 1 even if these puts fail too.
			try {
				joResp.put("Contacts", arrayException);
				joResp.put("Completed",completed);
			} catch (Exception ex) {
				com.galrevan.common.log.Log.e("Contact", "toJSONObject internal " + e.toString());
			}
			return 1;
		}
	}
	
	/**
	 * Each group entry is copied into the array as the object it is, in list order.
	 */
	private void writeGroups(Contact contact,JSONObject aContactJSON) {
		int size = contact.getGroups().size();
		JSONArray groupArray = new JSONArray();
		for (int i = 0; i < size; i++) {
			groupArray.put(contact.getGroups().get(i));
		}
		try {
			aContactJSON.put("Group", groupArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact", e.toString());
		}
	}

	/**
	 * Builds a nested "Name" object with nine parts. Null parts are left out by org.json. If
	 * getName throws, the whole "Name" key is dropped and the error is logged.
	 */
	private void writeName(Contact contact, JSONObject aContactJSON) {
		try{
			JSONObject name = new JSONObject();
			name.put("NamePrefix", contact.getName().getPrefix());
			name.put("FirstName", contact.getName().getGivenName());
			name.put("MiddleName", contact.getName().getMiddleName());
			name.put("LastName", contact.getName().getFamilyName());
			name.put("NameSuffix", contact.getName().getSuffix());
			name.put("PhoneticGivenName", contact.getName().getPhoneticGivenName());
			name.put("PhoneticMiddleName", contact.getName().getPhoneticMiddleName());
			name.put("PhoneticFamilyName", contact.getName().getPhoneticFamilyName());
			name.put("DisplayName", contact.getName().getDisplayName());
			aContactJSON.put("Name", name);
		}catch(Exception e){
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	private void writePhoto(Contact contact,JSONObject aContactJSON){
		try{
			aContactJSON.put("Photo", contact.getPhoto());
		}catch(Exception e){
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * Every phone has its own try block, so one failing entry is logged and skipped while the
	 * others stay. Label is sent only for TYPE_CUSTOM. Example: types TYPE_MOBILE and TYPE_CUSTOM
	 * with label "Boat" give labels "" and "Boat".
	 */
	private void writePhone(Contact contact, JSONObject aContactJSON) {
		JSONArray phoneArray = new JSONArray();
		for (int i = 0; i < contact.getPhones().size(); i++) {
			try{
				JSONObject phone = new JSONObject();
				phone.put("Type", contact.getPhones().get(i).getType());
				if(contact.getPhones().get(i).getType() == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM){
					phone.put("Label", contact.getPhones().get(i).getLabel());
				}else{
					phone.put("Label", "");
				}			
				phone.put("Number", contact.getPhones().get(i).getNumber());			
				phoneArray.put(phone);
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("PhoneNumber", phoneArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * Same per-entry pattern as phones. The custom label is kept only when the type equals
	 * Email.TYPE_CUSTOM.
	 */
	private void writeEmail(Contact contact, JSONObject aContactJSON) {
		JSONArray emailArray = new JSONArray();
		for (int i = 0; i < contact.getEmails().size(); i++) {
			try{
				JSONObject email = new JSONObject();
				email.put("Type", contact.getEmails().get(i).getType());
				if(contact.getEmails().get(i).getType() == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM){
					email.put("Label", contact.getEmails().get(i).getLabel());
				}else{
					email.put("Label", "");
				}			
				email.put("Email", contact.getEmails().get(i).getEmail());
			
				emailArray.put(email);
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("Email", emailArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * The value stored as "Type" is compared with the IM protocol constant PROTOCOL_CUSTOM to
	 * decide whether the label is sent or "" is written.
	 */
	private void writeIm(Contact contact, JSONObject aContactJSON) {
		JSONArray imArray = new JSONArray();
		for (int i = 0; i < contact.getIMs().size(); i++) {
			try{
				JSONObject im = new JSONObject();
				im.put("Type", contact.getIMs().get(i).getType());
				if(contact.getIMs().get(i).getType() == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM){
					im.put("Label", contact.getIMs().get(i).getLabel());
				}else{
					im.put("Label", "");
				}			
				im.put("IM", contact.getIMs().get(i).getIM());			
				imArray.put(im);
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("IM", imArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * Address parts are renamed for the output: region becomes "State", postcode becomes
	 * "ZIPCode". Null parts are left out of each address object.
	 */
	private void writeAddress(Contact contact, JSONObject aContactJSON) {
		JSONArray addressArray = new JSONArray();
		for (int i = 0; i < contact.getAddresses().size(); i++) {
			try{
				JSONObject address = new JSONObject();
				address.put("Type", contact.getAddresses().get(i).getType());
				if(contact.getAddresses().get(i).getType() == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM){
					address.put("Label", contact.getAddresses().get(i).getLabel());
				}else{
					address.put("Label", "");
				}			
				address.put("Country", contact.getAddresses().get(i).getCountry());
				address.put("State", contact.getAddresses().get(i).getRegion());
				address.put("City", contact.getAddresses().get(i).getCity());
				address.put("Street", contact.getAddresses().get(i).getStreet());
				address.put("POBox",contact.getAddresses().get(i).getPOBox());
				address.put("ZIPCode", contact.getAddresses().get(i).getPostcode());
				address.put("Neighborhood", contact.getAddresses().get(i).getNeighbohood());
				addressArray.put(address);
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("PostalAddress", addressArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * Each organisation carries type, label, company and title. Only TYPE_CUSTOM keeps its label;
	 * an entry that fails is skipped.
	 */
	private void writeOrg(Contact contact, JSONObject aContactJSON) {
		JSONArray orgArray = new JSONArray();
		for (int i = 0; i < contact.getOrganizations().size(); i++) {
			try{
				JSONObject org = new JSONObject();
				org.put("Type", contact.getOrganizations().get(i).getType());
				if(contact.getOrganizations().get(i).getType() == ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM){
					org.put("Label", contact.getOrganizations().get(i).getLabel());
				}else{
					org.put("Label", "");
				}			
				org.put("Company", contact.getOrganizations().get(i).getCompany());
				org.put("Title", contact.getOrganizations().get(i).getTitle());
			
				orgArray.put(org);
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("Organization", orgArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * Notes, nicknames and websites are plain value lists copied in order. Each entry is wrapped
	 * on its own, so one failure does not drop the rest.
	 */
	private void writeNote(Contact contact, JSONObject aContactJSON) {
		JSONArray noteArray = new JSONArray();
		for (int i = 0; i < contact.getNotes().size(); i++) {
			try{
				noteArray.put(contact.getNotes().get(i));
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("Notes", noteArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	private void writeNickname(Contact contact, JSONObject aContactJSON) {
		JSONArray nickArray = new JSONArray();
		for (int i = 0; i < contact.getNicknames().size(); i++) {
			try{
				nickArray.put(contact.getNicknames().get(i));
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("Nickname", nickArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	private void writeWebsite(Contact contact, JSONObject aContactJSON) {
		JSONArray webArray = new JSONArray();
		for (int i = 0; i < contact.getWebsites().size(); i++) {
			try{
				webArray.put(contact.getWebsites().get(i));
			}catch(Exception e){
				com.galrevan.common.log.Log.e("Contact",e.toString());
			}
		}
		try {
			aContactJSON.put("Website", webArray);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * A failure here is logged only; the contact is still added to the response without a
	 * birthday.
	 */
	private void writeBirthday(Contact contact, JSONObject aContactJSON) {
		try{
			aContactJSON.put("Birthday",contact.getBirthday());
		}catch(Exception e){
			com.galrevan.common.log.Log.e("Contact",e.toString());
		}
	}
	
	/**
	 * 获取所有群组信息
	 * @param Groups Groups
	 * @param joResp JSONObject
	 * @return result
	 */
	public int GetAllGroupToJSONObject(ArrayList<Group> Groups, JSONObject joResp){
		// Each group gives GroupID, Name (from Title), Account and AccountType, read straight from
		// its public fields. Groups and its elements must be non-null.
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < Groups.size(); i++) {
				JSONObject aContactJSON = new JSONObject();
				aContactJSON.put("GroupID", Groups.get(i).Gid);
				aContactJSON.put("Name", Groups.get(i).Title);
				aContactJSON.put("Account", Groups.get(i).Account);
				aContactJSON.put("AccountType", Groups.get(i).AccountType);
				array.put(aContactJSON);
			}
			// array is never null here. An empty group list gives "Groups" as the empty string,
			// not an empty array, so readers must handle both shapes. Example: zero groups yields
			// "Groups": "".
			if(array != null && array.length()>0){
				joResp.put("Groups", array);
			}else{
				joResp.put("Groups", "");
			}
			return 0;
		} catch (Exception e) {
			// After a failure the method returns 1 and joResp may have no "Groups" key.
			com.galrevan.common.log.Log.e("Contact",e.toString());
			return 1;
		}
	}
	
	/**
	 * GetAllRingsToJSONObject
	 * 获取所有铃声信息
	 * @param Rings Rings
	 * @param joResp JSONObject
	 * @return result
	 */
	public int GetAllRingsToJSONObject(ArrayList<ContactPair> Rings, JSONObject joResp){
		// ContactPair failures return 1 without logging anything and may leave "Rings" unset.
		JSONArray array = new JSONArray();
		try {
			// Each pair's key becomes "RingUri" and its value becomes "Name", in list order.
			for (int i = 0; i < Rings.size(); i++) {
				JSONObject aContactJSON = new JSONObject();
				aContactJSON.put("RingUri", Rings.get(i).key);
				aContactJSON.put("Name", Rings.get(i).value);
				array.put(aContactJSON);
			}
			joResp.put("Rings", array);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}
	/**
	 * 消息包转JSON
	 * @param res res
	 * @param succeedIDList succeedIDList
	 * @param failedIDList failedIDList
	 * @param joResp joResp
	 * @return res
	 */
	public int DeleteResultToJson(ArrayList<Integer> res, ArrayList<Integer> succeedIDList, ArrayList<Integer> failedIDList,JSONObject joResp) {
		// Start and end are logged at error level through the project logger. A failure part-way
		// keeps any keys already written to joResp and returns 1.
		com.galrevan.common.log.Log.e("Contact", "DeleteResultToJson Start");
		try {
			// The three lists are copied in order into "DeletedCount", "Succeed" and "Failed". All
			// three lists must be non-null.
			JSONArray resArray = new JSONArray();
			for (int i = 0; i < res.size(); i++) {
				resArray.put(res.get(i));
			}
			joResp.put("DeletedCount", resArray);
			
			JSONArray succeedArray = new JSONArray();
			for (int i = 0; i < succeedIDList.size(); i++) {
				succeedArray.put(succeedIDList.get(i));
			}
			joResp.put("Succeed", succeedArray);	
			JSONArray failedArray = new JSONArray();
			for (int i = 0; i < failedIDList.size(); i++) {
				failedArray.put(failedIDList.get(i));
			}
			joResp.put("Failed", failedArray);	
			
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "DeleteResultToJson-Exception: " + e.toString());
			return 1;
		}
		com.galrevan.common.log.Log.e("Contact", "DeleteResultToJson End");
	
		return 0;
	}
	/**
	 * 消息包转JSON
	 * @param countInfoList countInfoList
	 * @param joResp joResp
	 * @return res
	 */
	public int CountInfoToJson(ArrayList<StructCountInfo> countInfoList,JSONObject joResp) {
		// Start and end go through android.util.Log, while failures below go through the project
		// logger.
		Log.d("Contact", "CountInfoToJson Start");
		try {
			
			JSONArray array = new JSONArray();
			
			for (int i = 0; i < countInfoList.size(); i++) {
						
				JSONObject countInfoJSON = new JSONObject();
				
				// countInfo
				countInfoJSON.put("StorageLocation", countInfoList.get(i).getStorageLocation());
				countInfoJSON.put("AccountName", countInfoList.get(i).getAccountName());
				countInfoJSON.put("AccountType", countInfoList.get(i).getAccountType());				
				countInfoJSON.put("AllCount", countInfoList.get(i).getAllCount());	
				countInfoJSON.put("FavoriteCount", countInfoList.get(i).getFavoriteCount());	
				countInfoJSON.put("HavePhoneNumberCount", countInfoList.get(i).getHavePhoneNumberCount());	
				countInfoJSON.put("FrequentCount", countInfoList.get(i).getFrequentCount());	
				countInfoJSON.put("NoGroupCount", countInfoList.get(i).getNoGroupCount());	

				// groupInfo
				JSONArray groupList = new JSONArray();
				
				// The per-account group breakdown is nested under this entry's "Groups". getGroups
				// must return a non-null list; an empty one gives [].
				ArrayList<StructGroupCountInfo> groupCountInfo = countInfoList.get(i).getGroups();
			
				for(int j = 0; j < groupCountInfo.size(); j++){
					
					JSONObject groupCount = new JSONObject();
					groupCount.put("Name", groupCountInfo.get(j).getGroupName());					
					groupCount.put("ID", groupCountInfo.get(j).getID());	
					groupCount.put("AllCount", groupCountInfo.get(j).getAllCount());				
					groupCount.put("FavoriteCount", groupCountInfo.get(j).getFavoriteCount());
					groupCount.put("HavePhoneNumberCount", groupCountInfo.get(j).getHavePhoneNumberCount());
					groupCount.put("FrequentCount", groupCountInfo.get(j).getFrequentCount());
					
					groupList.put(groupCount);
					
				}
				countInfoJSON.put("Groups", groupList);
				array.put(countInfoJSON);
			}
			//每次添加一个countInfo，最后加入countInfos
			joResp.put("CountInfos", array);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "CountInfoToJson-Exception: " + e.toString());
			// Besides the log line, the full stack trace is printed before the method returns 1.
			// "CountInfos" may then be absent from joResp.
			e.printStackTrace();
			return 1;
		}
		Log.d("Contact", "CountInfoToJson End");
		return 0;
	}
}
