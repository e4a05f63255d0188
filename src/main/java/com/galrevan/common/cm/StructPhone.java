package com.galrevan.common.cm;

/**
 * Phone entry. Null number or label becomes "", and Type starts at 0 when no value is given.
 */
public class StructPhone {
	private int Type;
	private String Label;
	private String Number;

	public StructPhone(String Number, String Label, int Type) {
		setNumber(Number);
		setLabel(Label);
		setType(Type);
	}
	public StructPhone() {
		Label = "";
		Number = "";
	}


	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		if (number == null) {
			Number = "";
		} else {
			Number = number;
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
