package com.zenlato.model.data;

/**
 * Public fields may be changed directly by any caller.
 */
public final class Coefficient {
	/** 系数 */
	public float factor;
	
	/** 表示该系数所处级别 */
	public int level;
	
	public int step;
	
	public Coefficient() {
	}

	/**
	 * step always starts at 0 here.
	 */
	public Coefficient(float factor, int level) {
		super();
		this.factor = factor;
		this.step = 0;
		this.level = level;
	}
	
}
