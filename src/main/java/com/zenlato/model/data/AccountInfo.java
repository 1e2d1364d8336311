package com.zenlato.model.data;

import com.zenlato.common.BaseModel;

/**
 * Holds the account name, code and token; every field starts null until its setter is called.
 */
public final class AccountInfo extends BaseModel{

	/** 账号名称*/
	private String accountName;

	/** 账号代码*/
	private String accountCode;
	
	/** 账号令牌*/
	private String accountToken;

	/**
	 * @return the accountName
	 */
	public final String getAccountName() {
		return accountName;
	}

	/**
	 * @param accountName the accountName to set
	 */
	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @return the accountCode
	 */
	public final String getAccountCode() {
		return accountCode;
	}

	/**
	 * @param accountCode the accountCode to set
	 */
	public final void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	/**
	 * @return the accountToken
	 */
	public final String getAccountToken() {
		return accountToken;
	}

	/**
	 * @param accountToken the accountToken to set
	 */
	public final void setAccountToken(String accountToken) {
		this.accountToken = accountToken;
	}
	
}
