/*
 * Order detail with id, product name, quantity, serial number, time, receiver name and mobile,
 * address, amount and type, all strings. It has the fields of UniversalModifyOrder plus the
 * receiver's name and mobile, and it is not Serializable.
 */
package com.org.equdao.bean;

public class UniverisalOrderDetail {

	private String orderId;//订单id
	private String productName;//商品名称
	/**
	 * The quantity is text; parse it before counting, and expect that parse to fail on non-numeric
	 * input.
	 */
	private String number;//数量
	private String serialNumber;//订单号
	private String time;//下单时间
	/**
	 * The receiver's name, mobile and address are separate fields, so a full delivery line is
	 * built from all three.
	 */
	private String receiveName;//收货人
	private String receiveMobile;//收货人电话
	private String addressName;//收货地址
	/**
	 * The amount is neither parsed nor rounded here.
	 */
	private String orderAmount;//订单金额
	/**
	 * The order type is free text; nothing in this class limits its values.
	 */
	private String orderType;//订单类型

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
