/*
 * An immutable stock-group row: the constructor fixes the id, name, group type and order, and only
 * getters expose them, so changing a group means building a new instance.
 */
package com.zenlato.model;

/**
 * 自选股分组，对应t_mygroup的一行。
 */
public final class GroupInfo {

	private final int id;

	private final String name;

	private final String groupType;

	private final int order;

	public GroupInfo(int id, String name, String groupType, int order) {
		this.id = id;
		this.name = name;
		this.groupType = groupType;
		this.order = order;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGroupType() {
		return groupType;
	}

	public int getOrder() {
		return order;
	}

}
