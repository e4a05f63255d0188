/*
 * Holds one instant-messaging handle with a label and an integer type. Both string setters store
 * "" for null. The no-argument constructor leaves Type at 0.
 */
package com.galrevan.common.cm;

public class StructIM  {
	private String IM;
	private String Label;
	private int Type;
		
    public StructIM(String IM,String Label,int Type)
    {
    	setIM(IM);
    	setLabel(Label);
    	setType(Type);
    }
    
    public StructIM()
    {
    	Label="";
    	IM="";
    }

	public String getIM() {
        return IM;
  }

  public void setIM(String iM) {
    	if(iM==null)
    		IM="";
    	else
    		IM = iM;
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
