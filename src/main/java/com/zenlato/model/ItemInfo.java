package com.zenlato.model;

/**
 * 条目信息
 */
public final class ItemInfo {

	/**
	 * Immutable once built: only getters are exposed.
	 */
	private int itemId;
	
	private String itemName;
	
	private int itemCount;
	
	private int itemRank;
	
	private String itemCode;
	
	private String itemLabel;
	
	public ItemInfo() {
	}

	/**
	 * Sets every field; the no-argument constructor leaves numbers at 0 and strings null.
	 */
	public ItemInfo(int itemId, String itemName, int itemCount, int itemRank, String itemCode, String itemLabel) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemCount = itemCount;
		this.itemRank = itemRank;
		this.itemCode = itemCode;
		this.itemLabel = itemLabel;
	}

	/**
	 * @return the label
	 */
	public final String getItemLabel() {
		return itemLabel;
	}

	/**
	 * @return the itemId
	 */
	public final int getItemId() {
		return itemId;
	}

	/**
	 * @return the itemName
	 */
	public final String getItemName() {
		return itemName;
	}

	/**
	 * @return the itemCount
	 */
	public final int getItemCount() {
		return itemCount;
	}

	/**
	 * @return the itemRank
	 */
	public final int getItemRank() {
		return itemRank;
	}

	/**
	 * @return the itemCode
	 */
	public final String getItemCode() {
		return itemCode;
	}
	
}
