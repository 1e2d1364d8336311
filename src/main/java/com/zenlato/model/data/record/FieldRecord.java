package com.zenlato.model.data.record;

/**
 * One field-code payload of a stock entry; type is the field code it was read for.
 */
public class FieldRecord {

	/**
	 * Holds the char zero until setType is called.
	 */
	private char type;

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

}
