package com.zenlato.model.data;

/**
 * Public fields may be changed directly by any caller.
 */
public final class Coefficient {
	/** 价格 */
	public float price;
	
	/** 成交量 */
	public int volume;
	
	/** 分钟序号 */
	public int minute;
	
	public Coefficient() {
	}

	/**
	 * minute always starts at 0 here.
	 */
	public Coefficient(float price, int volume) {
		super();
		this.price = price;
		this.minute = 0;
		this.volume = volume;
	}
	
}
