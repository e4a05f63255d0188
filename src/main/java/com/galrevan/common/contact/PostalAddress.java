package com.galrevan.common.contact;

/**
 * @brief This class represents an address information object.
 */
/*package*/
class PostalAddress
{

    /* package */ PostalAddress()
    {
        // Every string field starts as an empty string and type starts at 0.
        reset();
    }

    /**
     * @brief This method resets the value(s) of member variable(s) to default.
     */
    public void reset()
    {
        // type is not reset, so a reset address keeps its previous type.
        country = "";
        state = "";
        street = "";
        city = "";
        poBox = "";
        zipCode = "";
        poBox = "";
        neighborhood = "";
		label = "";
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type)
    {
        // Any int is accepted as the type.
        this.type = type;
    }

    /**
     * @param country
     *            the country to set
     */
    public void setCountry(String country)
    {
        // Like every string setter in this class, this stores null as an empty string, so together
        // with reset the getters never return null.
        if (country == null)
        {
            this.country = "";
        }
        else
        {
            this.country = country;
        }
    }

    /**
     * @brief This method gets the country of address.
     * @return String
     */
    public String getCountry()
    {
        return this.country;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(String state)
    {
        if (state == null)
        {
            this.state = "";
        }
        else
        {
            this.state = state;
        }
    }

    /**
     * @brief This method gets the state of address.
     * @return String
     */
    public String getState()
    {
        return this.state;
    }

    /**
     * @param city
     *            the city to set
     */
    public void setCity(String city)
    {
        if (city == null)
        {
            this.city = "";
        }
        else
        {
            this.city = city;
        }
    }

    /**
     * @brief This method gets the city of address.
     * @return String
     */
    public String getCity()
    {
        return this.city;
    }

    /**
     * @param street
     *            the street to set
     */
    public void setStreet(String street)
    {
        if (street == null)
        {
            this.street = "";
        }
        else
        {
            this.street = street;
        }
    }

    /**
     * @brief This method gets the street of address.
     * @return String
     */
    public String getStreet()
    {
        return street;
    }

    /**
     * @param poBox
     *            the poBox to set
     */
    public void setPoBox(String poBox)
    {
        if (poBox == null)
        {
            this.poBox = "";
        }
        else
        {
            this.poBox = poBox;
        }
    }

    /**
     * @brief This method gets the poBox of address.
     * @return String
     */
    public String getPoBox()
    {
        return this.poBox;
    }

    /**
     * @param zipCode
     *            the zipCode to set
     */
    public void setZipCode(String zipCode)
    {
        if (zipCode == null)
        {
            this.zipCode = "";
        }
        else
        {
            this.zipCode = zipCode;
        }
    }

    /**
     * @brief This method gets the zipCode of address.
     * @return String
     */
    public String getZipCode()
    {
        return this.zipCode;
    }

    /**
     * @param neighborhood
     *            the neighborhood to set
     */
    public void setNeighborhood(String neighborhood)
    {
        if (neighborhood == null)
        {
            this.neighborhood = "";
        }
        else
        {
            this.neighborhood = neighborhood;
        }
    }

    /**
     * @brief This method gets the neighborhood of address.
     * @return String
     */
    public String getNeighborhood()
    {
        return this.neighborhood;
    }
    
  

	/**
	 * @brief Sets the label for an address.
	 * 
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) 
	{
		if (label == null)
        {
            this.label = "";
        }
        else
        {
            this.label = label;
        }
	}

	/**
	 * @brief Gets the label for an address.
	 * 
	 * @return The label for an address
	 */
	public String getLabel()
	{
		return this.label;
	}
	
    /**
     * The type of address.
     */
    public int getType()
    {
        return type;
    }

  
    /**
     * None of these strings is ever null; they default to empty strings.
     */
    private String country;
    private String state;
    private String city;
    private String street;
    private String poBox;
    private String zipCode;
    private String neighborhood;
	private String label;
	private int type;

}
