/*
 * Holds one order record as a serializable bean of 16 string properties, with a full constructor,
 * an empty constructor plus setters, getters and toString. Nothing is computed or checked, and
 * number, price and orderAmount stay text. Setters accept null and any format.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed default changes with any field change and older
 * serialized instances stop loading.
 */
public class DetailDmOrder implements Serializable{

	private String addressName;
	private String dealStatus;
	private String idCardNo;
	private String number;
	private String orderAmount;
	private String orderId;
	/**
	 * price, number and orderAmount are independent strings; the bean does not check that
	 * orderAmount matches price times number.
	 */
	private String price;
	private String orderType;
	private String productName;
	private String realName;
	private String receivePeopleName;
	private String receiveMobile;
	private String serialNumber;
	/**
	 * time is free text with no enforced format.
	 */
	private String time;
	private String userId;
	private String userVerificationInfo;
	
	
	/**
	 * Leaves all 16 fields null.
	 */
	public DetailDmOrder() {
		
	}

	/**
	 * Sixteen Strings in declaration order, where price precedes orderType and receivePeopleName
	 * precedes receiveMobile; a swapped pair compiles and is stored under the wrong names.
	 */
	public DetailDmOrder(String addressName, String dealStatus, String idCardNo, String number, String orderAmount,
			String orderId, String price, String orderType, String productName, String realName,
			String receivePeopleName, String receiveMobile, String serialNumber, String time, String userId,
			String userVerificationInfo) {
		super();
		this.addressName = addressName;
		this.dealStatus = dealStatus;
		this.idCardNo = idCardNo;
		this.number = number;
		this.orderAmount = orderAmount;
		this.orderId = orderId;
		this.price = price;
		this.orderType = orderType;
		this.productName = productName;
		this.realName = realName;
		this.receivePeopleName = receivePeopleName;
		this.receiveMobile = receiveMobile;
		this.serialNumber = serialNumber;
		this.time = time;
		this.userId = userId;
		this.userVerificationInfo = userVerificationInfo;
	}

	public String getDealStatus() {

		// Returns dealStatus as stored, null if never set.
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReceivePeopleName() {
		return receivePeopleName;
	}

	public void setReceivePeopleName(String receivePeopleName) {
		this.receivePeopleName = receivePeopleName;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserVerificationInfo() {
		return userVerificationInfo;
	}

	public void setUserVerificationInfo(String userVerificationInfo) {
		this.userVerificationInfo = userVerificationInfo;
	}

	@Override
	public String toString() {
		// Field order here differs from the constructor: orderType comes before price and
		// receiveMobile before receivePeopleName. Values are single-quoted, and null prints as
		// 'null'.
		return "DetailDmOrder{" + "addressName='" + addressName + '\'' + ", dealStatus='" + dealStatus + '\''
				+ ", idCardNo='" + idCardNo + '\'' + ", number='" + number + '\'' + ", orderAmount='" + orderAmount + '\''
				+ ", orderId='" + orderId + '\'' + ", orderType='" + orderType + '\'' + ", price='" + price + '\''
				+ ", productName='" + productName + '\'' + ", realName='" + realName + '\'' + ", receiveMobile='"
				+ receiveMobile + '\'' + ", receivePeopleName='" + receivePeopleName + '\'' + ", serialNumber='"
				+ serialNumber + '\'' + ", time='" + time + '\'' + ", userId='" + userId + '\''
				+ ", userVerificationInfo='" + userVerificationInfo + '\'' + '}';
	}

}
