package com.galrevan.common.cm;

/**
 * Organisation entry. The setters store "" for null, so the string getters return non-null values
 * once set through the constructor or setters.
 */
public class StructOrg {
	private String Company;
	private String Title;
	private String Label;
	private int Type;


	public StructOrg() {
		init();
	}

	public StructOrg(String Company, String Title, String Label, int Type) {
		setCompany(Company);
		setTitle(Title);
		setLabel(Label);
		setType(Type);
	}

	/**
	 * Only the strings are reset; Type keeps its value, which is 0 for a new object.
	 */
	public void init() {
		Company = "";
		Title = "";
		Label = "";
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		if (company == null) {
			Company = "";
		} else {
			Company = company;
		}
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		if (title == null) {
			Title = "";
		} else {
			Title = title;
		}
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		if (label == null) {
			Label = "";
		} else {
			Label = label;
		}
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
