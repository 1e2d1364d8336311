package com.zenlato.model.data;

import com.zenlato.common.BaseModel;

/**
 * A t_short_quotation row; every field starts null until its setter is called.
 */
public final class AccountInfo extends BaseModel{

	/** 最新价*/
	private String latestPrice;

	/** 涨跌幅*/
	private String upDownRate;
	
	/** 涨跌额*/
	private String upDownPrice;

	/**
	 * @return the latestPrice
	 */
	public final String getLatestPrice() {
		return latestPrice;
	}

	/**
	 * @param latestPrice the latestPrice to set
	 */
	public final void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	/**
	 * @return the upDownRate
	 */
	public final String getUpDownRate() {
		return upDownRate;
	}

	/**
	 * @param upDownRate the upDownRate to set
	 */
	public final void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}

	/**
	 * @return the upDownPrice
	 */
	public final String getUpDownPrice() {
		return upDownPrice;
	}

	/**
	 * @param upDownPrice the upDownPrice to set
	 */
	public final void setUpDownPrice(String upDownPrice) {
		this.upDownPrice = upDownPrice;
	}
	
}
