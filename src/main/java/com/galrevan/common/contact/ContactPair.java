/*
 * Mutable string key/value pair whose fields are public, so the setters are optional.
 */
package com.galrevan.common.contact;

public class ContactPair
{
    public void setKey(String key) 
    {
        this.key = key;
    }

    public void setValue(String value) 
    {
        this.value = value;
    }
    public String key;
    public String value;
}
