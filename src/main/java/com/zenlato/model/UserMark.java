/*
 * An immutable mark row: the constructor fixes the id, symbol, content and mark time, and the time
 * is kept as text rather than a date type.
 */
package com.zenlato.model;

/**
 * 用户标记，对应t_user_mark的一行。
 */
public final class UserMark {

	private final int id;

	private final String symbol;

	private final String content;

	private final String markTime;

	public UserMark(int id, String symbol, String content, String markTime) {
		this.id = id;
		this.symbol = symbol;
		this.content = content;
		this.markTime = markTime;
	}

	public int getId() {
		return id;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getContent() {
		return content;
	}

	public String getMarkTime() {
		return markTime;
	}

}
