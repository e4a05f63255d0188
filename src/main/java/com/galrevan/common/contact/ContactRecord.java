/*
 * Holds one contact's data in memory: scalar fields, a StructName, and ordered lists of phones,
 * emails, IMs, addresses, organizations, notes, nicknames, websites and group ids. Callers fill it
 * through setters and add methods, and ContactJsonWriter.toJson reads it back through the getters.
 * reset() gives the record brand-new lists, while clear() empties the existing ones in place and
 * zeroes the scalars. String setters store "" in place of null. List getters return the live
 * lists, so changes made through them change the record.
 */
package com.galrevan.common.contact;

import com.galrevan.common.cm.*;
import java.util.ArrayList;

public class ContactRecord {
    
    private int contactId;
    private int storageLocation;
    private int starred;
    private int times;
    
    private String sortKey;
    private String account;
    private String accountType;
    private String ring;
    private String birthday;
    private String photo;

    private ArrayList<StructPhone> phoneNumbers;
    private ArrayList<StructEmail> emails;
    private ArrayList<StructIM> instantMessages;
    private ArrayList<PostalAddress> postalAddresses;
    private ArrayList<StructOrg> organizations;
    private ArrayList<String> notes;
    private ArrayList<String> nicknames;
    private ArrayList<String> websites;
    private ArrayList<Integer> groupIds;
    private String lookupKey;

    private StructName name;
    
    public ContactRecord() {
        reset();
    }

    /**
     * Replaces every list with a new instance, so a list obtained from a getter earlier no longer
     * belongs to the record. The int fields, sortKey and photo are not touched. After construction
     * photo and sortKey are therefore null: toJson writes Photo as "", and SortKey is left out
     * because putting null removes the key.
     */
    public void reset() {
        this.name = new StructName();
        this.phoneNumbers = new ArrayList<StructPhone>();
        this.emails = new ArrayList<StructEmail>();
        this.instantMessages = new ArrayList<StructIM>();
        this.postalAddresses = new ArrayList<PostalAddress>();
        this.organizations = new ArrayList<StructOrg>();
        this.notes = new ArrayList<String>();
        this.nicknames = new ArrayList<String>();
        this.websites = new ArrayList<String>();
        this.groupIds = new ArrayList<Integer>();
        
        this.setBirthday("");
        this.setLookupKey("");
        this.setAccount("");
        this.setAccountType("");
        this.setRing("");
    }

    /**
     * Empties the existing lists rather than replacing them, so references already handed out see
     * the cleared state. Unlike reset, it sets photo to "" and zeroes the four int fields, while
     * sortKey keeps its previous value.
     */
    public void clear() {
        this.name.init();
        this.phoneNumbers.clear();
        this.emails.clear();
        this.instantMessages.clear();
        this.postalAddresses.clear();
        this.organizations.clear();
        this.notes.clear();
        this.nicknames.clear();
        this.websites.clear();
        this.groupIds.clear();

        this.setBirthday("");
        this.setLookupKey("");
        this.setAccount("");
        this.setAccountType("");
        this.setRing("");
        this.setPhoto("");
        this.setStorageLocation(0);
        this.setContactId(0);
        this.setStarred(0);
        this.setTimes(0);
    }
    
    public void setContactId(int id) {
        this.contactId = id;
    }

    public int getContactId() {
        return contactId;
    }

    public void setStarred(int starred) {
        this.starred = starred;
    }

    public int getStarred() {
        return starred;
    }

    /**
     * Maps null to "" so that later readers such as writeBirthday never receive null.
     * setLookupKey, setAccount, setAccountType, setRing, setSortKey and setPhoto follow the same
     * rule.
     */
    public void setBirthday(String birthday) {
        if (birthday == null)
            this.birthday = "";
        else
            this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTimes() {
        return times;
    }

    public void setLookupKey(String lookupKey) {
        if (lookupKey == null)
            this.lookupKey = "";
        else
            this.lookupKey = lookupKey;
    }

    public void setAccount(String account) {
        if (account == null)
            this.account = "";
        else
            this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setAccountType(String accountType) {
        if (accountType == null)
            this.accountType = "";
        else
            this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setRing(String ring) {
        if (ring == null)
            this.ring = "";
        else
            this.ring = ring;
    }

    public String getRing() {
        return ring;
    }

    public void setSortKey(String sortKey) {
        if (sortKey == null)
            this.sortKey = "";
        else
            this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * Appends without any null or duplicate check. The writer serializes every element in list
     * order.
     */
    public void addPhone(StructPhone option) {
        phoneNumbers.add(option);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<StructPhone> getPhones() {
        return phoneNumbers;
    }

    public void addEmail(StructEmail email) {
        emails.add(email);
    }

    public ArrayList<StructEmail> getEmails() {
        return emails;
    }

    public void addIm(StructIM im) {
        instantMessages.add(im);
    }

    public ArrayList<StructIM> getIms() {
        return instantMessages;
    }

    public void addPostalAddress(PostalAddress address) {
        postalAddresses.add(address);
    }

    public ArrayList<PostalAddress> getPostalAddresses() {
        return postalAddresses;
    }

    public void addOrganization(StructOrg organization) {
        organizations.add(organization);
    }

    public ArrayList<StructOrg> getOrganizations() {
        return organizations;
    }

    public void addNickname(String nickname) {
        nicknames.add(nickname);
    }

    public ArrayList<String> getNicknames() {
        return nicknames;
    }

    public void addNote(String note) {
        notes.add(note);
    }

    public ArrayList<String> getNotes() {
        return notes;
    }

    public void addWebsite(String website) {
        websites.add(website);
    }

    public ArrayList<String> getWebsites() {
        return websites;
    }

    public void addGroupId(Integer groupId) {
        groupIds.add(groupId);
    }

    public ArrayList<Integer> getGroupIds() {
        return groupIds;
    }
    
    public void setStorageLocation(int location) {
        this.storageLocation = location;
    }
    
    public int getStorageLocation() {
        return storageLocation;
    }

    /**
     * After this setter runs, getPhoto is never null, so toJson will take the writePhoto path even
     * for "".
     */
    public void setPhoto(String photo) {
        if (photo == null)
            this.photo = "";
        else
            this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public StructName getName() {
        return name;
    }
}
