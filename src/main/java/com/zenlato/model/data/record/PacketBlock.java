/*
 * A mutable holder filled through setters and addEntry: header strings, a flag char, a short count
 * and a growing list of entries. Of the header values, only the exchange can be read back. The
 * count is stored as given and never compared with the list size. getEntries returns the live
 * list, so adding to it bypasses addEntry.
 */
package com.zenlato.model.data.record;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed quote block: header tokens, the field codes and the stock entries.
 */
public final class PacketBlock {

	private String exchange;

	private String layout;

	private String category;

	private String fieldCodes;

	private char flag;

	private short count;

	private final List entries = new ArrayList();

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFieldCodes(String fieldCodes) {
		this.fieldCodes = fieldCodes;
	}

	public void setFlag(char flag) {
		this.flag = flag;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public void addEntry(StockEntry entry) {
		entries.add(entry);
	}

	public List getEntries() {
		return entries;
	}

}
