/*
 * Holds the parts of one contact name: prefix, given, middle and family names, suffix, the three
 * phonetic name forms, and a display name. Every setter stores "" in place of null, so each getter
 * returns a non-null string once a constructor has run. init() blanks all nine fields. The
 * nine-argument init reassigns them through the setters, so one instance can be reused for another
 * name.
 */
package com.galrevan.common.cm;

public class StructName {
	private String Prefix;
	private String GivenName;
	private String MiddleName;
	private String FamilyName;
	private String Suffix;
	private String PhoneticGivenName;
	private String PhoneticMiddleName;
	private String PhoneticFamilyName;
	private String DisplayName;
	
	public StructName(String Prefix,String GivenName,String MiddleName,String FamilyName,String Suffix,String PhoneticGivenName,String PhoneticMiddleName,String PhoneticFamilyName,String DisplayName)
	{
		// Arguments are taken in the same order as the fields are declared. For example, passing
		// null as the first argument leaves Prefix at "".
		init(Prefix, GivenName, MiddleName, FamilyName, Suffix, PhoneticGivenName, PhoneticMiddleName, PhoneticFamilyName, DisplayName);
	}
	public StructName()
	{
		init();
	}

	/**
	 * Resets all nine fields to "", which gives the same state as the no-argument constructor.
	 */
	public void init()
	{
		Prefix="";
		GivenName="";
		FamilyName="";
		MiddleName="";
		Suffix="";
		PhoneticGivenName="";	
		PhoneticMiddleName="";	
		PhoneticFamilyName="";	
		DisplayName="";			
	}
	
	/**
	 * Goes through the setters rather than assigning directly, so null arguments become "".
	 */
	public void init(String Prefix,String GivenName,String MiddleName,String FamilyName,String Suffix,String PhoneticGivenName,String PhoneticMiddleName,String PhoneticFamilyName,String DisplayName)
	{
		setPrefix(Prefix);
		setGivenName(GivenName);
		setMiddleName(MiddleName);
		setFamilyName(FamilyName);
		setSuffix(Suffix);
		setPhoneticGivenName(PhoneticGivenName);	
		setPhoneticMiddleName(PhoneticMiddleName);	
		setPhoneticFamilyName(PhoneticFamilyName);	
		setDisplayName(DisplayName);			
	}
	
    public String getPrefix() {
        return Prefix;
  }

    public void setPrefix(String prefix) {
    	if(prefix==null)
    		Prefix="";
    	else
    		Prefix = prefix;
  }

    public String getGivenName() {
        return GivenName;
  }

    public void setGivenName(String givenName) {
       	if(givenName==null)
    		GivenName="";
    	else
    		GivenName = givenName;    	
  }

    public String getMiddleName() {
        return MiddleName;
  }

    public void setMiddleName(String middleName) {
    	if(middleName==null)
    		MiddleName="";
    	else
    		MiddleName = middleName;    	
  }

    public String getFamilyName() {
        return FamilyName;
  }

    public void setFamilyName(String familyName) {
       	if(familyName==null)
    		FamilyName="";
    	else
    		FamilyName = familyName;
  }

    public String getSuffix() {
        return Suffix;
  }

    public void setSuffix(String suffix) {
       	if(suffix==null)
    		Suffix="";
    	else
    		Suffix = suffix;
  }

    public String getPhoneticGivenName() {
        return PhoneticGivenName;
  }

    public void setPhoneticGivenName(String phoneticGivenName) {
      	if(phoneticGivenName==null)
    		PhoneticGivenName="";
    	else
    		PhoneticGivenName = phoneticGivenName;
  }

    public String getPhoneticMiddleName() {
        return PhoneticMiddleName;
  }

    public void setPhoneticMiddleName(String phoneticMiddleName) {
       	if(phoneticMiddleName==null)
    		PhoneticMiddleName="";
    	else
    		PhoneticMiddleName = phoneticMiddleName;    	
  }

    public String getPhoneticFamilyName() {
        return PhoneticFamilyName;
  }

    public void setPhoneticFamilyName(String phoneticFamilyName) {
       	if(phoneticFamilyName==null)
    		PhoneticFamilyName="";
    	else
    		PhoneticFamilyName = phoneticFamilyName;
  }

    public String getDisplayName() {
        return DisplayName;
  }

    public void setDisplayName(String displayName) {
    	if(displayName==null)
    		DisplayName="";
    	else
    		DisplayName = displayName;
  }
	
	
}
