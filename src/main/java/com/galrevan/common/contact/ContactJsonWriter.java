/*
 * Serializes contact data into caller-supplied org.json objects under fixed key names. Every
 * public method fills the given object and returns 0 on success or 1 on failure. toJson writes a
 * record's scalar fields itself and hands each list section to a private writer. Those writers
 * catch and log their own exceptions, so a bad entry drops only that entry or key and does not
 * fail the record. toJsonBatch runs toJson once per record. The other public methods each turn one
 * kind of result list into an array under a single key.
 */
package com.galrevan.common.contact;

import com.galrevan.common.cm.*;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrevan.common.log.AppLog;

public class ContactJsonWriter {
    
    /**
     * Copies the group ids as a plain array, in list order, and puts it under "Group".
     */
    private void writeGroups(ContactRecord cr, JSONObject json) {
        JSONArray phoneNumbersJson = null;
        int sub = cr.getGroupIds().size();

        phoneNumbersJson = new JSONArray();
        for(int i=0; i< sub; i++) {
            phoneNumbersJson.put(cr.getGroupIds().get(i));
        }

        try {
            json.put("Group", phoneNumbersJson);

        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }
    
    /**
     * FirstName is getGivenName(), LastName getFamilyName(), NamePrefix getPrefix(), and so on.
     * If any put throws, "Name" is not written, because it is put last.
     */
    private void writeName(ContactRecord cr, JSONObject json) {
        JSONObject nameJson = null;
        
        try {
            nameJson = new JSONObject();
            // With org.json, putting a null value removes the key, so any name part whose getter
            // returns null is simply absent from the Name object.
            nameJson.put("NamePrefix", cr.getName().getPrefix());
            nameJson.put("FirstName", cr.getName().getGivenName());
            nameJson.put("MiddleName", cr.getName().getMiddleName());
            nameJson.put("LastName", cr.getName().getFamilyName());
            nameJson.put("NameSuffix", cr.getName().getSuffix());
            nameJson.put("PhoneticGivenName", cr.getName().getPhoneticGivenName());
            nameJson.put("PhoneticMiddleName", cr.getName().getPhoneticMiddleName());
            nameJson.put("PhoneticFamilyName", cr.getName().getPhoneticFamilyName());
            nameJson.put("DisplayName", cr.getName().getDisplayName());
            
            json.put("Name", nameJson);
            
        }catch (Exception e) {
            AppLog.error("Contact", e.toString());
        }
    }
    
    /**
     * toJson calls this only when getPhoto() is non-null. The photo string is stored unchanged.
     */
    private void writePhoto(ContactRecord cr, JSONObject json) {
        try {
            json.put("Photo", cr.getPhoto());
            
        }catch (Exception e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Each entry becomes {Type, Label, Number}. Label carries getLabel() only when the type is 0,
     * otherwise "". A failed entry is dropped,
     * so the array can be shorter than the list.
     */
    private void writePhoneNumbers(ContactRecord cr, JSONObject json) {
        JSONObject phoneNumberJson;
        JSONArray phoneNumbersJson = null;
        int sub = cr.getPhones().size();

        phoneNumbersJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                phoneNumberJson = new JSONObject();
                phoneNumberJson.put("Type", cr.getPhones().get(i).getType());
                if(cr.getPhones().get(i).getType() == 0) {//CUSTOM
                    phoneNumberJson.put("Label", cr.getPhones().get(i).getLabel());
                }else {
                    phoneNumberJson.put("Label", "");
                }
                phoneNumberJson.put("Number", cr.getPhones().get(i).getNumber());
                
                phoneNumbersJson.put(phoneNumberJson);
                
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        // The key is written even when every entry failed, which yields "PhoneNumber": [].
        try {
            json.put("PhoneNumber", phoneNumbersJson);
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Uses the same shape as the phone writer: each entry is {Type, Label, Email}, with Label
     * filled only for type 0. An entry that throws is logged and dropped, and "Email" is always
     * written, possibly as [].
     */
    private void writeEmails(ContactRecord cr, JSONObject json) {
        JSONObject emailJson;
        JSONArray emailsJson = null;
        int sub = cr.getEmails().size();

        emailsJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                emailJson = new JSONObject();
                emailJson.put("Type", cr.getEmails().get(i).getType());
                if(cr.getEmails().get(i).getType() == 0) {//CUSTOM
                    emailJson.put("Label", cr.getEmails().get(i).getLabel());
                }else {
                    emailJson.put("Label", "");
                }
                emailJson.put("Email", cr.getEmails().get(i).getEmail());
                
                emailsJson.put(emailJson);
                
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("Email", emailsJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Entries are {Type, Label, IM}. Unlike the other typed writers, the custom-label test here is
     * type -1, so an IM of type 0 gets Label "".
     */
    private void writeInstantMessages(ContactRecord cr, JSONObject json) {
        JSONObject imJson;
        JSONArray imsJson = null;
        int sub = cr.getIms().size();

        imsJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                imJson = new JSONObject();
                imJson.put("Type", cr.getIms().get(i).getType());
                if(cr.getIms().get(i).getType() == -1) {//CUSTOM
                    imJson.put("Label", cr.getIms().get(i).getLabel());
                }else {
                    imJson.put("Label", "");
                }
                imJson.put("IM", cr.getIms().get(i).getIM());
                
                imsJson.put(imJson);
                
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("IM", imsJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Each entry holds Type and Label, filled as in the other typed writers, followed by seven
     * address parts. A part whose getter returns null is left out of that entry. Any exception
     * drops the whole entry, and "PostalAddress" is still written with the entries that succeeded.
     */
    private void writePostalAddresses(ContactRecord cr, JSONObject json) {
        JSONObject postalAddressJson;
        JSONArray postalAdressesJson = null;
        int sub = cr.getPostalAddresses().size();

        postalAdressesJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                postalAddressJson = new JSONObject();
                postalAddressJson.put("Type", cr.getPostalAddresses().get(i).getType());
                if(cr.getPostalAddresses().get(i).getType() == 0) {//CUSTOM
                    postalAddressJson.put("Label", cr.getPostalAddresses().get(i).getLabel());
                }else {
                    postalAddressJson.put("Label", "");
                }
                postalAddressJson.put("Country", cr.getPostalAddresses().get(i).getCountry());
                postalAddressJson.put("State", cr.getPostalAddresses().get(i).getState());
                postalAddressJson.put("City", cr.getPostalAddresses().get(i).getCity());
                postalAddressJson.put("Street", cr.getPostalAddresses().get(i).getStreet());
                postalAddressJson.put("POBox", cr.getPostalAddresses().get(i).getPoBox());
                postalAddressJson.put("ZIPCode", cr.getPostalAddresses().get(i).getZipCode());
                postalAddressJson.put("Neighborhood", cr.getPostalAddresses().get(i).getNeighborhood());
                
                postalAdressesJson.put(postalAddressJson);
            
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("PostalAddress", postalAdressesJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Label is getLabel() only when the type is 0, otherwise "".
     */
    private void writeOrganizations(ContactRecord cr, JSONObject json) {
        JSONObject organizationJson;
        JSONArray organizationsJson = null;
        int sub = cr.getOrganizations().size();
        
        organizationsJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                organizationJson = new JSONObject();
                organizationJson.put("Type", cr.getOrganizations().get(i).getType());
                if(cr.getOrganizations().get(i).getType() == 0) {//CUSTOM
                    organizationJson.put("Label", cr.getOrganizations().get(i).getLabel());
                }else {
                    organizationJson.put("Label", "");
                }
                // An entry is appended only after Company and Title are put, so a throwing getter
                // drops the entry rather than leaving a half-built object in the array.
                organizationJson.put("Company", cr.getOrganizations().get(i).getCompany());
                organizationJson.put("Title", cr.getOrganizations().get(i).getTitle());
                
                organizationsJson.put(organizationJson);
            
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("Organization", organizationsJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Strings are copied in list order with a per-item catch. "Notes" is always written, even if
     * no item was added.
     */
    private void writeNotes(ContactRecord cr, JSONObject json) {
        JSONArray notesJson = null;
        int sub = cr.getNotes().size();
        
        notesJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                notesJson.put(cr.getNotes().get(i));
            
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("Notes", notesJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Follows the same pattern as writeNotes, under the key "Nickname".
     */
    private void writeNicknames(ContactRecord cr, JSONObject json) {
        JSONArray nicknamesJson = null;
        int sub = cr.getNicknames().size();
        
        nicknamesJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                nicknamesJson.put(cr.getNicknames().get(i));
            
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("Nickname", nicknamesJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }

    /**
     * Follows the same pattern as writeNotes, under the key "Website".
     */
    private void writeWebsites(ContactRecord cr, JSONObject json) {
        JSONArray websitesJson = null;
        int sub = cr.getWebsites().size();
        
        websitesJson = new JSONArray();
        for (int i = 0; i < sub; i++) {
            try {
                websitesJson.put(cr.getWebsites().get(i));
            
            } catch (Exception e) {
                AppLog.error("Contact", e.toString());
            }
        }
        
        try {
            json.put("Website", websitesJson);
            
        }catch (JSONException e) {
            AppLog.error("Contact", e.toString());
        }
    }
    
    /**
     * Called for every record, with no emptiness check. ContactRecord.setBirthday turns null into
     * "", so a record built through that class gives at least an empty string.
     */
    private void writeBirthday(ContactRecord cr, JSONObject json) {
        try {
            json.put("Birthday", cr.getBirthday());
        }catch (Exception e) {
            AppLog.error("Contact", e.toString());
        }
    }
    
    /**
     * nRet starts at 1 and becomes 0 only after every direct put has run. A JSONException from one
     * of these puts skips all remaining sections, leaves json partly filled, and is not logged.
     * Exceptions inside the private writers are caught there, so they cannot abort this method.
     */
    public int toJson(ContactRecord cr, JSONObject json) {
        int nRet = 1;
        JSONArray subJson = null;

        try {
            json.put("ContactID", cr.getContactId());
            json.put("StorageLocation", cr.getStorageLocation());
            json.put("Starred", cr.getStarred());
            json.put("Times", cr.getTimes());
            json.put("Ring", (cr.getRing()));
            json.put("SortKey", (cr.getSortKey()));
            
            if(cr.getAccount() == null) {
                json.put("Account", "");
                json.put("AccountType", "");
            }else {
                json.put("Account", (cr.getAccount()));
                json.put("AccountType", (cr.getAccountType()));
            }
            
            writeName(cr, json);
            // A single empty array instance is shared by every empty section below, so all of
            // those keys refer to the same JSONArray object.
            subJson = new JSONArray();
            if(cr.getPhoto() != null){
                writePhoto(cr, json);
            }else {
                json.put("Photo", "");
            }
            // On success, each list key is always present: a non-empty list goes through its
            // writer, and an empty one gets []. For example, a record with no phones and one email
            // yields "PhoneNumber": [] and "Email": [{Type, Label, Email}].
            if(cr.getPhones().size() > 0)
                writePhoneNumbers(cr, json);
            else
                json.put("PhoneNumber", subJson);
            if(cr.getEmails().size() > 0)
                writeEmails(cr, json);
            else
                json.put("Email", subJson);
            if(cr.getIms().size() > 0)
                writeInstantMessages(cr, json);
            else
                json.put("IM", subJson);
            if(cr.getPostalAddresses().size() > 0)
                writePostalAddresses(cr, json);
            else 
                json.put("PostalAddress", subJson);
            if(cr.getOrganizations().size() > 0)
                writeOrganizations(cr, json);
            else
                json.put("Organization", subJson);
            if(cr.getNotes().size() > 0)
                writeNotes(cr, json);
            else
                json.put("Notes", subJson);
            if(cr.getNicknames().size() > 0)
                writeNicknames(cr, json);
            else
                json.put("Nickname", subJson);
            if(cr.getWebsites().size() > 0)
                writeWebsites(cr, json);
            else 
                json.put("Website", subJson);
            writeBirthday(cr, json);

            if(cr.getGroupIds().size() > 0)
                writeGroups(cr, json);
            else
                json.put("Group", subJson);

            nRet = 0;
        } catch (JSONException e) {
        }
        return nRet;
    }

    
    /**
     * nCount and nLastPos are copied unchanged into "Completed" and "LastPosition". The return
     * value of toJson is ignored, so a record that failed part-way still appears in "Contacts"
     * with whatever keys it got.
     */
    public int toJsonBatch(ArrayList<ContactRecord> list, int nCount, int nLastPos, JSONObject json) {
        JSONObject memberJson = null;
        JSONArray subJson = null;
        JSONArray members = null;
        int nRet = 1;

        members = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                memberJson = new JSONObject();
                toJson(list.get(i), memberJson);
                members.put(memberJson);
            }
            
            json.put("Contacts", members);
            
            json.put("Completed", nCount);
            json.put("LastPosition", nLastPos);

            // Only the first 1024 characters of the serialized batch are logged, so large batches
            // do not flood the log.
            if (json.toString().length() >= 1024) {
                AppLog.debug("Contact", "+++" + json.toString().substring(0, 1024));
            } else {
                AppLog.debug("Contact", "+++" + json.toString());
            }

            nRet = 0;
            
        } catch (Exception e) {
            try {
                subJson = new JSONArray();
                
                json.put("Contacts", subJson);
                json.put("Completed", nCount);
            }catch (Exception ex) {
                AppLog.error("Contact", "toJSONObject internal " + e.toString());
            }
        }
        
        return nRet;
    }

    /**
     * Copies three integer lists, in order, into arrays under "DeletedCount", "Succeed" and
     * "Failed". A null list throws, so the method returns 1, and any earlier keys remain in json.
     * The final log line includes the whole result object.
     */
    public int deleteResultToJson(ArrayList<Integer> iArray, ArrayList<Integer> sArray,
            ArrayList<Integer> fArray, JSONObject json) {
        int nRet = 0;
        AppLog.error("Contact", "DeleteResultToJson Start");
        try {
            JSONArray subJson = null;
            subJson = new JSONArray();
            for (int i=0; i<iArray.size(); i++) {
                subJson.put(iArray.get(i));
            }
            
            json.put("DeletedCount", subJson);

            subJson = new JSONArray();
            for (int i=0; i<sArray.size(); i++) {
                subJson.put(sArray.get(i));
            }

            json.put("Succeed", subJson);

            subJson = new JSONArray();
            for (int i=0; i<fArray.size(); i++) {
                subJson.put(fArray.get(i));
            }

            json.put("Failed", subJson);
        } catch (Exception e) {
            AppLog.error("Contact", "DeleteResultToJson-Exception: " + e.toString());
            return 1;
        }
        AppLog.error("Contact", "DeleteResultToJson End" + json.toString());
        return nRet;
    }

    /**
     * Writes one object per account group. Only a group whose StorageLocation is exactly "0"
     * gets a filled NoGroupInfo, a single object built from getNoGroupSegment(). All other groups
     * get []. Any exception, including a null StorageLocation or null entries
     * list, aborts the call: CountInfos is not set and 1 is returned.
     */
    public int countInfoToJson(ArrayList<StructCountInfo> accountGroups, JSONObject infos) {
        Log.d("Contact", "CountInfoToJson Start");
        try {
            JSONArray subJson = null;
            JSONArray countInfoJson = new JSONArray();
            for (int i = 0; i<accountGroups.size(); i++) {
                JSONObject accountGroup = new JSONObject();
                int sub = 0;
                accountGroup.put("StorageLocation", (accountGroups.get(i).getStorageLocation()));
                accountGroup.put("AccountName", (accountGroups.get(i).getAccountName()));
                accountGroup.put("AccountType", (accountGroups.get(i).getAccountType()));
                accountGroup.put("AllCount", (accountGroups.get(i).getAllCount()));
                accountGroup.put("FavoriteCount", (accountGroups.get(i).getFavoriteCount()));
                accountGroup.put("HavePhoneNumberCount", (accountGroups.get(i).getHavePhoneNumberCount()));
                accountGroup.put("FrequentCount", (accountGroups.get(i).getFrequentCount()));
                accountGroup.put("NoGroupCount", (accountGroups.get(i).getNoGroupCount()));

                subJson = new JSONArray();
                // A null groups list throws here and aborts the whole call.
                ArrayList<StructGroupCountInfo> subGroups = accountGroups.get(i).getGroups();
                sub = subGroups.size();
                for (int j=0; j < sub; j++) {
                    JSONObject subGroup = new JSONObject();

                    subGroup.put("Name", subGroups.get(j).getGroupName());
                    subGroup.put("ID", subGroups.get(j).getID());
                    subGroup.put("AllCount", subGroups.get(j).getAllCount());
                    subGroup.put("FavoriteCount", subGroups.get(j).getFavoriteCount());
                    subGroup.put("HavePhoneNumberCount", subGroups.get(j).getHavePhoneNumberCount());
                    subGroup.put("FrequentCount", subGroups.get(j).getFrequentCount());

                    subJson.put(subGroup);
                }

                accountGroup.put("Groups", subJson);
                // A new array is created so that NoGroupInfo does not share the array just stored
                // under "Groups".
                subJson = new JSONArray();
                if(accountGroups.get(i).getStorageLocation().compareTo("0") == 0) {
                    StructGroupCountInfo noGroup = accountGroups.get(i).getNoGroupSegment();
                    JSONObject subGroup = new JSONObject();

                    subGroup.put("AllCount", noGroup.getAllCount());
                    subGroup.put("FavoriteCount", noGroup.getFavoriteCount());
                    subGroup.put("HavePhoneNumberCount", noGroup.getHavePhoneNumberCount());
                    subGroup.put("FrequentCount", noGroup.getFrequentCount());

                    subJson.put(subGroup);
                    accountGroup.put("NoGroupInfo", subJson);
                }else {
                    accountGroup.put("NoGroupInfo", subJson);
                }
                // An account object is added only after all its keys are set. Because the catch
                // wraps the loop, one bad group discards every account.
                countInfoJson.put(accountGroup);
            }
            infos.put("CountInfos", countInfoJson);
        } catch (Exception e) {
            AppLog.error("Contact", "CountInfoToJson-Exception: " + e.toString());
            e.printStackTrace();
            return 1;
        }
        Log.d("Contact", "CountInfoToJson End");
        return 0;
    }

    /**
     * Writes one object per Group with GroupID, Name, Account, AccountType and DefaultGroup.
     * Returns 1 after logging if any getter or put throws.
     */
    public int groupsToJson(ArrayList<Group> gArray, JSONObject json) {
        JSONArray subJson = new JSONArray();
        try {
            for(int i=0; i<gArray.size(); i++) {
                JSONObject groupJson = new JSONObject();
                groupJson.put("GroupID", gArray.get(i).getGid());
                groupJson.put("Name", gArray.get(i).getTitle());
                groupJson.put("Account", gArray.get(i).getAccount());
                groupJson.put("AccountType", gArray.get(i).getAccountType());
                groupJson.put("DefaultGroup", gArray.get(i).getSystemGroup());

                subJson.put(groupJson);
            }
            
            // An empty list is written as "Groups": "" (a string), not an empty array, so readers
            // must accept both types.
            if(subJson != null && subJson.length() > 0) {
                json.put("Groups", subJson);
            }else {
                json.put("Groups", "");
            }
        }catch (Exception e) {
            AppLog.error("Contact", e.toString());
            return 1;
        }
        
        return 0;
    }

    /**
     * Each ContactPair becomes {RingUri: key, Name: value}. Any exception is swallowed without
     * logging, "Rings" is not written, and 1 is returned.
     */
    public int ringsToJson(ArrayList<ContactPair> rArray, JSONObject json) {
        int nRet = 1;
        JSONArray subJson = new JSONArray();
        try {
            for(int i=0; i<rArray.size(); i++) {
                JSONObject ringJson = new JSONObject();
                ringJson.put("RingUri", rArray.get(i).key);
                ringJson.put("Name", rArray.get(i).value);

                subJson.put(ringJson);
            }
            
            json.put("Rings", subJson);
            nRet = 0;
        }catch (Exception e) {
        }
        
        return nRet;
    }
    
}
