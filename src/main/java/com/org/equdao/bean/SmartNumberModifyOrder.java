/*
 * Serializable order record that adds a simNumber field to the fields of UniversalModifyOrder: id,
 * quantity, serial number, time, address, amount, product name and type. Every field is a string
 * that the setters store unchanged.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class SmartNumberModifyOrder implements Serializable {

	/**
	 * A fixed version id keeps stored instances readable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;//订单id
	/**
	 * Held as text, which keeps any leading zeros that a numeric type would drop.
	 */
	private String simNumber;//号码
	/**
	 * The quantity is a string too, so arithmetic needs a parse, and that parse can fail on
	 * non-digits.
	 */
	private String number;//数量
	private String serialNumber;//订单号
	/**
	 * The order time is free text, with no format enforced here.
	 */
	private String time;//下单时间
	private String addressName;//收货地址
	private String orderAmount;//订单金额
	private String productName;//商品名称
	private String orderType;//订单类型

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSimNumber() {
		return simNumber;
	}

	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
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

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
