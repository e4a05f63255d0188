/*
 * Holds one contact's data: a structured name, several lists of entries and a set of scalar
 * fields, with plain getters, setters and add methods. init gives every list a new empty object,
 * while clear empties the existing lists in place and resets the scalars, so list references
 * already handed out by the getters are emptied by clear but left alone by init. The String
 * setters turn null into an empty string.
 */
package com.galrevan.common.cm;

import java.util.ArrayList;

public class Contact {
    private StructName Name;
    private ArrayList<StructPhone> Phones;
    private ArrayList<StructEmail> Emails;
    private ArrayList<StructIM> IMs;
    private ArrayList<StructAddress> Addresses;
    private ArrayList<StructOrg> Organizations;
    private ArrayList<String> Notes;
    private ArrayList<String> Nicknames;
    private ArrayList<String> Websites;
    private ArrayList<Integer> Groups;

    private String Birthday;
    private String InternetCall;
    private int Mode;
    private int Uid;
    private int Starred;
    private int TimesContacted;
    private String Account;
    private String AccountType;
    private String SortKey;
    private String Photo;
    private String Ringtone;

    /**
     * After construction Photo and SortKey are still null and the int fields are 0, since init
     * sets neither.
     */
    public Contact() {
        init();
    }

    /**
     * Replaces the name and every list with new objects and resets five of the string fields;
     * Photo, SortKey and the int fields are not touched.
     */
    public void init() {
        Name = new StructName();
        Phones = new ArrayList<StructPhone>();
        Emails = new ArrayList<StructEmail>();
        IMs = new ArrayList<StructIM>();
        Addresses = new ArrayList<StructAddress>();
        Organizations = new ArrayList<StructOrg>();
        Notes = new ArrayList<String>();
        Nicknames = new ArrayList<String>();
        Websites = new ArrayList<String>();
        Groups = new ArrayList<Integer>();
        setBirthday("");
        setInternetCall("");
        setAccount("");
        setAccountType("");
        setRingtone("");
    }

    /**
     * Resets the name through its own init and empties the lists in place; unlike init it also
     * resets Photo and the int fields, while SortKey is left as it was.
     */
    public void clear() {
        Name.init();
        Phones.clear();
        Emails.clear();
        IMs.clear();
        Addresses.clear();
        Organizations.clear();
        Notes.clear();
        Nicknames.clear();
        Websites.clear();
        Groups.clear();
        setBirthday("");
        setInternetCall("");
        setAccount("");
        setAccountType("");
        setRingtone("");
        setPhoto("");
        setMode(0);
        setUid(0);
        setStarred(0);
        setTimesContacted(0);
    }

    public StructName getName() {
        return Name;
    }

    public void setName(StructName name) {
        this.Name = name;
    }

    public ArrayList<StructPhone> getPhones() {
        return Phones;
    }

    /**
     * The given list itself is stored, not a copy, so later addPhones calls also grow the caller's
     * list.
     */
    public void setPhones(ArrayList<StructPhone> phones) {
        this.Phones = phones;
    }

    /**
     * Appends without checking, so duplicates and null entries are kept.
     */
    public void addPhones(StructPhone phone) {
        Phones.add(phone);
    }

    public ArrayList<StructEmail> getEmails() {
        return Emails;
    }

    public void setEmails(ArrayList<StructEmail> emails) {
        this.Emails = emails;
    }

    public void addEmails(StructEmail email) {
        Emails.add(email);
    }

    public ArrayList<StructIM> getIMs() {
        return IMs;
    }

    public void setIMs(ArrayList<StructIM> iMs) {
        IMs = iMs;
    }

    public void addIMs(StructIM iM) {
        IMs.add(iM);
    }

    public ArrayList<StructAddress> getAddresses() {
        return Addresses;
    }

    public void setAddresses(ArrayList<StructAddress> addresses) {
        Addresses = addresses;
    }

    public void addAddresses(StructAddress address) {
        Addresses.add(address);
    }

    public ArrayList<StructOrg> getOrganizations() {
        return Organizations;
    }

    public void setOrganizations(ArrayList<StructOrg> organizations) {
        Organizations = organizations;
    }

    public void addOrganizations(StructOrg organization) {
        Organizations.add(organization);
    }

    public ArrayList<String> getNotes() {
        return Notes;
    }

    public void setNotes(ArrayList<String> notes) {
        Notes = notes;
    }

    public void addNotes(String note) {
        Notes.add(note);
    }

    public ArrayList<String> getNicknames() {
        return Nicknames;
    }

    public void setNicknames(ArrayList<String> nicknames) {
        Nicknames = nicknames;
    }

    public void addNicknames(String nickname) {
        Nicknames.add(nickname);
    }

    public ArrayList<String> getWebsites() {
        return Websites;
    }

    public void setWebsites(ArrayList<String> websites) {
        Websites = websites;
    }

    public void addWebsites(String website) {
        Websites.add(website);
    }

    public ArrayList<Integer> getGroups() {
        return Groups;
    }

    /**
     * Stores the caller's list as is; addGroups then appends to that same list.
     */
    public void setGroups(ArrayList<Integer> groups) {
        Groups = groups;
    }

    public void addGroups(Integer group) {
        Groups.add(group);
    }

    public String getBirthday() {
        return Birthday;
    }

    /**
     * Null becomes an empty string, so getBirthday never returns null after init.
     */
    public void setBirthday(String birthday) {
        if (birthday == null) {
            birthday = "";
        }
        this.Birthday = birthday;
    }

    public String getInternetCall() {
        return InternetCall;
    }

    public void setInternetCall(String internetCall) {
        if (internetCall == null) {
            internetCall = "";
        }
        InternetCall = internetCall;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        this.Mode = mode;
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(int uid) {
        this.Uid = uid;
    }

    public int getStarred() {
        return Starred;
    }

    public void setStarred(int starred) {
        Starred = starred;
    }

    public int getTimesContacted() {
        return TimesContacted;
    }

    public void setTimesContacted(int timesContacted) {
        TimesContacted = timesContacted;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        if (account == null) {
            account = "";
        }
        this.Account = account;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        if (accountType == null) {
            accountType = "";
        }
        this.AccountType = accountType;
    }

    public String getPhoto() {
        return Photo;
    }

    /**
     * Null becomes an empty string; clear also sets this to empty, but init does not.
     */
    public void setPhoto(String photo) {
        if (photo == null) {
            photo = "";
        }
        this.Photo = photo;
    }

    public String getRingtone() {
        return Ringtone;
    }

    public void setRingtone(String ringtone) {
        if (ringtone == null) {
            ringtone = "";
        }
        this.Ringtone = ringtone;
    }

    public String getSortKey() {
        return SortKey;
    }

    /**
     * Null becomes an empty string; neither init nor clear sets this field.
     */
    public void setSortKey(String sortKey) {
        if (sortKey == null) {
            sortKey = "";
        }
        SortKey = sortKey;
    }

}
