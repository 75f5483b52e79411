package com.pelravo.simplecalculatorx10;

/**
 * One row of a Settings picker: its label and whether its radio button is checked.
 */
public class DialogRadioModel {

	private final String name;
	private boolean selected;

	public DialogRadioModel(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
