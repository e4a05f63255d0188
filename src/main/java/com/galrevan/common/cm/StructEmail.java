/*
 * Holds one email address with a label and an integer type. Both string setters store "" for null.
 * The no-argument constructor leaves Type at 0.
 */
package com.galrevan.common.cm;

public class StructEmail {
	private String Email;
	private String Label;
	private int Type;
	
    public StructEmail(String Email,String Label,int Type)
    {
    	setEmail(Email);
    	setLabel(Label);
    	setType(Type);
    }
    
    public StructEmail()
    {
    	Label="";
    	Email="";
    }

	public String getEmail() {
        return Email;
  }

  public void setEmail(String email) {
       	if(email==null)
    		Email="";
    	else
    		Email = email;    	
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

    public void setType(int type) {
        Type = type;
  }
	
}
