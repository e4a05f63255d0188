/*
 * Holds one postal address: country, region, city, street, PO box, postcode, neighbourhood, label,
 * and an integer type. Every string setter stores "" in place of null, so the getters never return
 * null once a constructor has run. The no-argument constructor blanks all strings. The full
 * constructor routes each value through init and its null-checking setters.
 */
package com.galrevan.common.cm;

class StructAddress {
	
	private String Country;
	private String Region;
	private String City;
	private String Street;
	private String POBox;
	private String Postcode;
	private String Neighbohood;
	private String Label;
	private int Type;
	
    StructAddress(String Country,String Region,String City,String Street,String Postbox,String Postcode,String Neighbohood,String Label,int Type)
    {
    	init(Country,Region,City,Street,Postbox,Postcode,Label,Neighbohood,Type);
    }
    
    StructAddress()
    {
    	init();
    }
    
    public void init(String Country,String Region,String City,String Street,String Postbox,String Postcode,String Label,String Neighbohood,int Type)
    {
    	setCountry(Country);
    	setRegion(Region);
    	setCity(City);
    	setStreet(Street);
    	setPOBox(Postbox);
    	setPostcode(Postcode);
    	setNeighbohood(Neighbohood);
    	setLabel(Label);
    	setType(Type);    	
    }
    
    /**
     * Blanks every string field but leaves Type as it was. On a fresh object it stays at Java's
     * default of 0.
     */
    public void init()
    {
    	Country="";
    	Region="";
    	Street="";
    	City="";
    	POBox="";
    	Postcode="";
    	POBox="";
    	Neighbohood="";
    	Label="";   	
    }

	public String getCountry() {
        return Country;
  }

    /**
     * Each string setter in this class follows this rule: null becomes "" and any other value is
     * stored as given.
     */
    public void setCountry(String country) {
    	if(country==null)
    		Country="";
    	else
    		Country = country;
    	
  }

    public String getRegion() {
        return Region;
  }

    public void setRegion(String region) {
      	if(region==null)
    		Region="";
    	else
    		Region = region;
  }

    public String getCity() {
        return City;
  }

    public void setCity(String city) {
      	if(city==null)
    		City="";
    	else
    		City = city;
  }

    public String getStreet() {
        return Street;
  }

    public void setStreet(String street) {
      	if(street==null)
    		Street="";
    	else
    		Street = street;
  }

    public String getPOBox() {
        return POBox;
  }

    public void setPOBox(String pOBox) {
      	if(pOBox==null)
    		POBox="";
    	else
    		POBox = pOBox;
  }

	public String getPostcode() {
        return Postcode;
  }

    public void setPostcode(String postcode) {
      	if(postcode==null)
    		Postcode="";
    	else
    		Postcode = postcode;
  }

    public String getNeighbohood() {
        return Neighbohood;
  }

    public void setNeighbohood(String neighbohood) {
       	if(neighbohood==null)
    		Neighbohood="";
    	else
    		Neighbohood = neighbohood;
  }

    public String getLabel() {
        return Label;
  }

    public void setLabel(String label) {
       	if(label==null)
    		Label="";
    	else
    		Label = label;
  }

    public int getType() {
        return Type;
  }

    /**
     * Stored without checks. The shown code gives no fixed range for the type value.
     */
    public void setType(int type) {
        Type = type;
  }
	
	
	
	
	
	
}
