package com.zenlato.model;

/**
 * 自选股，对应t_mystock的一行。
 */
public final class ItemInfo {

	/**
	 * Immutable once built: only getters are exposed.
	 */
	private int id;
	
	private String symbol;
	
	private int groupId;
	
	private int order;
	
	private String name;
	
	private String type;
	
	public ItemInfo() {
	}

	/**
	 * Sets every field; the no-argument constructor leaves numbers at 0 and strings null.
	 */
	public ItemInfo(int id, String symbol, int groupId, int order, String name, String type) {
		this.id = id;
		this.symbol = symbol;
		this.groupId = groupId;
		this.order = order;
		this.name = name;
		this.type = type;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @return the symbol
	 */
	public final String getSymbol() {
		return symbol;
	}

	/**
	 * @return the groupId
	 */
	public final int getGroupId() {
		return groupId;
	}

	/**
	 * @return the order
	 */
	public final int getOrder() {
		return order;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	
}
