/*
 * Order detail with id, target mobile, product name and amount, each stored as a string with no
 * checks in the setters.
 */
package com.org.equdao.bean;

public class DetailComboOrder {

	private String orderId;//订单id
	private String toMobile;//充值号码
	private String productName;//商品名称
	/**
	 * Unlike ComboOrder, this class has no serial number and is not Serializable.
	 */
	private String orderAmount;//订单金额

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getToMobile() {
		return toMobile;
	}

	public void setToMobile(String toMobile) {
		this.toMobile = toMobile;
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
}
