/*
 * Holds one order record as a serializable bean of 19 properties: 18 strings and a list of
 * strings, simNumber. It is filled through the full constructor or through setters after the empty
 * constructor, and no method validates or derives anything. Amounts, fee, months and charge are
 * text that callers must parse. toString renders every field inside DetailBroadBandOrder [...].
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

public class DetailBroadBandOrder implements Serializable{

	/**
	 * The fixed serialVersionUID of 1 keeps the stream identifier the same when fields change, so
	 * an older stream still loads, with fields absent from it left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String adressName;
	private String broadbandSpeed;
	private String idCardNo;
	private String monthlyFee;
	private String months;
	/**
	 * orderAmount, monthlyFee and months are separate strings; nothing here computes orderAmount
	 * from the others or checks them against each other.
	 */
	private String orderAmount;
	private String orderId;
	private String orderType;
	private String productId;
	private String productName;
	private String realName;
	private String receiveMobile;
	private String receivePeopleName;
	private String serialNumber;
	/**
	 * simNumber holds the caller's list reference itself. The constructor, setter and getter never
	 * copy it, so changes made later to that list, or to the one returned by getSimNumber, show up
	 * in this order. Serializing the order also requires the runtime list to be serializable, or
	 * writeObject throws NotSerializableException.
	 */
	private List<String> simNumber;
	private String storedCharge;
	private String userId;
	private String userVerificationInfo;
	private String withhold;
	
	
	/**
	 * All fields start null, simNumber included, so code that iterates getSimNumber must handle
	 * null.
	 */
	public DetailBroadBandOrder() {
		
	}


	/**
	 * Nineteen arguments in field-declaration order; simNumber, the fifteenth, is the only
	 * non-String, so misplacing it fails to compile, while swapping any two String arguments
	 * compiles silently.
	 */
	public DetailBroadBandOrder(String adressName, String broadbandSpeed, String idCardNo, String monthlyFee,
			String months, String orderAmount, String orderId, String orderType, String productId, String productName,
			String realName, String receiveMobile, String receivePeopleName, String serialNumber,
			List<String> simNumber, String storedCharge, String userId, String userVerificationInfo,
			String withhold) {
		// Explicit Object constructor call with no further effect.
		super();
		this.adressName = adressName;
		this.broadbandSpeed = broadbandSpeed;
		this.idCardNo = idCardNo;
		this.monthlyFee = monthlyFee;
		this.months = months;
		this.orderAmount = orderAmount;
		this.orderId = orderId;
		this.orderType = orderType;
		this.productId = productId;
		this.productName = productName;
		this.realName = realName;
		this.receiveMobile = receiveMobile;
		this.receivePeopleName = receivePeopleName;
		this.serialNumber = serialNumber;
		this.simNumber = simNumber;
		this.storedCharge = storedCharge;
		this.userId = userId;
		this.userVerificationInfo = userVerificationInfo;
		this.withhold = withhold;
	}


	public String getAdressName() {
		return adressName;
	}


	public void setAdressName(String adressName) {
		this.adressName = adressName;
	}


	public String getBroadbandSpeed() {
		return broadbandSpeed;
	}


	public void setBroadbandSpeed(String broadbandSpeed) {
		this.broadbandSpeed = broadbandSpeed;
	}


	public String getIdCardNo() {
		return idCardNo;
	}


	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}


	public String getMonthlyFee() {
		return monthlyFee;
	}


	public void setMonthlyFee(String monthlyFee) {
		this.monthlyFee = monthlyFee;
	}


	public String getMonths() {
		return months;
	}


	public void setMonths(String months) {
		this.months = months;
	}


	public String getOrderAmount() {
		return orderAmount;
	}


	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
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


	public String getProductId() {
		return productId;
	}


	public void setProductId(String productId) {
		this.productId = productId;
	}


	public String getProductName() {
		return productName;
	}


	public void setProductName(String productName) {
		this.productName = productName;
	}


	public String getRealName() {
		return realName;
	}


	public void setRealName(String realName) {
		this.realName = realName;
	}


	public String getReceiveMobile() {
		return receiveMobile;
	}


	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}


	public String getReceivePeopleName() {
		return receivePeopleName;
	}


	public void setReceivePeopleName(String receivePeopleName) {
		this.receivePeopleName = receivePeopleName;
	}


	public String getSerialNumber() {
		return serialNumber;
	}


	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}


	/**
	 * Returns the live list, or null if none was set.
	 */
	public List<String> getSimNumber() {
		return simNumber;
	}


	/**
	 * Stores the given reference, replacing the previous list without touching its contents.
	 */
	public void setSimNumber(List<String> simNumber) {
		this.simNumber = simNumber;
	}


	public String getStoredCharge() {
		return storedCharge;
	}


	public void setStoredCharge(String storedCharge) {
		this.storedCharge = storedCharge;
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


	public String getWithhold() {
		return withhold;
	}


	public void setWithhold(String withhold) {
		this.withhold = withhold;
	}


	@Override
	public String toString() {
		// simNumber is rendered by the list's own toString, which gives [a, b] for standard JDK
		// lists and null when unset; other values print unquoted.
		return "DetailBroadBandOrder [adressName=" + adressName + ", broadbandSpeed=" + broadbandSpeed + ", idCardNo="
				+ idCardNo + ", monthlyFee=" + monthlyFee + ", months=" + months + ", orderAmount=" + orderAmount
				+ ", orderId=" + orderId + ", orderType=" + orderType + ", productId=" + productId + ", productName="
				+ productName + ", realName=" + realName + ", receiveMobile=" + receiveMobile + ", receivePeopleName="
				+ receivePeopleName + ", serialNumber=" + serialNumber + ", simNumber=" + simNumber + ", storedCharge="
				+ storedCharge + ", userId=" + userId + ", userVerificationInfo=" + userVerificationInfo + ", withhold="
				+ withhold + "]";
	}
	
}
