/*
 * Client order row with mobile, order time, product name, amount and deal description, each a
 * string.
 */
package com.org.equdao.bean;

public class DistritbutionClientorder {

	private String mobile;//手机号
	/**
	 * The time is a plain string, so ordering by it is textual unless it is converted first.
	 */
	private String createTime;//下单时间
	private String productName;//商品名称
	/**
	 * The amount is not parsed, so sums or sorting by value need a conversion first.
	 */
	private String orderAmount;//订单金额
	private String dealDescription;//交易描述

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getDealDescription() {
		return dealDescription;
	}

	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}
}
