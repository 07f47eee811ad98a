/*
 * Serializable set of identity data (real name, id number and mobile) together with a balance, all
 * held as strings.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class WithDrawIdentifyParams implements Serializable {

	/**
	 * A fixed version id keeps stored instances readable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String realName;//真实姓名
	private String idCardNo;//身份证号
	private String mobile;//手机号
	/**
	 * The balance is text; parse it before comparing it with an amount.
	 */
	private String balance;//余额

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
