/*
 * Detail of an order for a new card: the order's identity and product, the card type, the
 * applicant's real name and id number, who receives it and where, plus amount and order type.
 * Every field is a String that starts null, and each setter stores its argument unchanged, so
 * empty or malformed values pass straight through.
 */
package com.org.equdao.bean;

public class DetailNewCardApplyOrder {

	private String orderId;//订单id
	private String serialNumber;//订单号
	private String productName;//商品名称
	/**
	 * Card type is held as a digit string, so the listed codes arrive as "1", "2" or "3"; nothing
	 * here rejects other values.
	 */
	private String cardType;//卡类型 1普卡 2微卡 3nano卡
	private String realName;//真实姓名
	private String idCardNo;//身份证号
	/**
	 * The receiver's name and mobile are kept apart from the applicant's name and id number, so
	 * the two can differ.
	 */
	private String receivePeopleName;//收货人
	private String receiveMobile;//收货人电话
	private String addressName;//收货地址
	/**
	 * The amount stays a string; convert it before doing any arithmetic.
	 */
	private String orderAmount;//订单金额
	private String orderType;//订单类型

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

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
