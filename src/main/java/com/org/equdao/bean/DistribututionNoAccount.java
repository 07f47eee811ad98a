/*
 * Ledger line with description, time and amount, holding the same fields as
 * DistributionAlreadyAccount.
 */
package com.org.equdao.bean;

public class DistribututionNoAccount {

	private String discription;//描述
	private String createTime;//时间
	/**
	 * Kept as text, so parse it before summing or comparing amounts.
	 */
	private String money;//金额

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
