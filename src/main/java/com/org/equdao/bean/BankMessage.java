/*
 * Holds one bank's name and code as a pair of strings; the fields start null and change only
 * through the setters.
 */
package com.org.equdao.bean;

public class BankMessage {

	private String bankname;//银行名称
	private String bankcode;//银行编码

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
}
