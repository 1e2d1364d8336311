package com.zenlato.model.data.record;

import java.util.ArrayList;
import java.util.List;

/**
 * One stock of a block: its symbol and one record per field code, in field-code order.
 */
public final class StockEntry {

	private String symbol;

	private String name;

	/**
	 * Live list in field-code order. getRecords returns it directly, so the record at index i
	 * belongs to the i-th field code.
	 */
	private final List records = new ArrayList();

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * The parsers never set a name, so this is null.
	 */
	public String getName() {
		return name;
	}

	public void addRecord(FieldRecord record) {
		records.add(record);
	}

	public List getRecords() {
		return records;
	}

}
