/*
 * Carries one broadband product offer as seventeen String fields, filled either by the
 * all-argument constructor or by the no-argument constructor followed by setters, and read back
 * through matching getters. Prices, speed, stock, contract length and the status and new-or-old
 * codes are all kept as text, so any parsing, range check or code lookup is left to whoever reads
 * the bean. No member validates or converts a value, and toString prints every field for logging.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class BroadBandProduct implements Serializable{
	/**
	 * The parameter iSP differs in case from the field ISP, which is why the constructor and
	 * setISP can assign to ISP without this.
	 */
	private String 	ISP;//ISP运营商（移动、电信、联通）
	private String	ISPName;//ISP运营商（移动、电信、联通）名称
	private String  broadbandProductId;//产品主键
	private String	broadbandSpeed;//带宽
	private String	broadbandTypeId;//主键
	private String	broadbandTypeName;//类型名称
	/**
	 * The three regional sale prices are separate strings, so comparing or totalling them needs
	 * parsing first, and a null or unparsable value is stored as it arrives.
	 */
	private String	cityAreaSalePrice;//一级城区特价（元/月）
	private String	farCountySalePrice;//远郊县特价（元/月）
	private String	months;//合约
	private String	nearCountySalePrice;//近郊县特价（元/月）
	/**
	 * newOrOld and status are compared as text, so "1", " 1" and "01" are three different values
	 * to any equals check.
	 */
	private String	newOrOld;//1=新购，2=续约，3=建议
	private String	status;//状态(0启用，1禁用)
	/**
	 * stock is a string, so nothing here stops a negative or non-numeric value from being set.
	 */
	private String	stock;//库存
	private String	storedCharge;//话费预存（元）
	private String	updateTime;//更新时间
	private String	userTypeId;//用户类型主键
	private String	userTypeName;//用户类型名称
	/**
	 * Leaves every field null until the setters are called.
	 */
	public BroadBandProduct() {
	}

	/**
	 * Arguments follow the field declaration order exactly; because all seventeen are Strings,
	 * swapping two of them still compiles, so positions must be matched by hand when calling.
	 */
	public BroadBandProduct(String iSP, String iSPName, String broadbandProductId, String broadbandSpeed,
							String broadbandTypeId, String broadbandTypeName, String cityAreaSalePrice, String farCountySalePrice,
							String months, String nearCountySalePrice, String newOrOld, String status,
							String stock, String storedCharge, String updateTime, String userTypeId,
							String userTypeName) {
		// Only runs Object's constructor and has no other effect.
		super();
		ISP = iSP;
		ISPName = iSPName;
		this.broadbandProductId = broadbandProductId;
		this.broadbandSpeed = broadbandSpeed;
		this.broadbandTypeId = broadbandTypeId;
		this.broadbandTypeName = broadbandTypeName;
		this.cityAreaSalePrice = cityAreaSalePrice;
		this.farCountySalePrice = farCountySalePrice;
		this.months = months;
		this.nearCountySalePrice = nearCountySalePrice;
		this.newOrOld = newOrOld;
		this.status = status;
		this.stock = stock;
		this.storedCharge = storedCharge;
		this.updateTime = updateTime;
		this.userTypeId = userTypeId;
		this.userTypeName = userTypeName;
	}

	public String getISP() {
		return ISP;
	}

	/**
	 * Assigns straight to the field; null and empty strings are kept as given.
	 */
	public void setISP(String iSP) {
		ISP = iSP;
	}

	public String getISPName() {
		return ISPName;
	}

	public void setISPName(String iSPName) {
		ISPName = iSPName;
	}

	public String getBroadbandProductId() {
		return broadbandProductId;
	}

	public void setBroadbandProductId(String broadbandProductId) {
		this.broadbandProductId = broadbandProductId;
	}

	public String getBroadbandSpeed() {
		return broadbandSpeed;
	}

	public void setBroadbandSpeed(String broadbandSpeed) {
		this.broadbandSpeed = broadbandSpeed;
	}

	public String getBroadbandTypeId() {
		return broadbandTypeId;
	}

	public void setBroadbandTypeId(String broadbandTypeId) {
		this.broadbandTypeId = broadbandTypeId;
	}

	public String getBroadbandTypeName() {
		return broadbandTypeName;
	}

	public void setBroadbandTypeName(String broadbandTypeName) {
		this.broadbandTypeName = broadbandTypeName;
	}

	public String getCityAreaSalePrice() {
		return cityAreaSalePrice;
	}

	public void setCityAreaSalePrice(String cityAreaSalePrice) {
		this.cityAreaSalePrice = cityAreaSalePrice;
	}

	public String getFarCountySalePrice() {
		return farCountySalePrice;
	}

	public void setFarCountySalePrice(String farCountySalePrice) {
		this.farCountySalePrice = farCountySalePrice;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getNearCountySalePrice() {
		return nearCountySalePrice;
	}

	public void setNearCountySalePrice(String nearCountySalePrice) {
		this.nearCountySalePrice = nearCountySalePrice;
	}

	public String getNewOrOld() {
		return newOrOld;
	}

	public void setNewOrOld(String newOrOld) {
		this.newOrOld = newOrOld;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getStoredCharge() {
		return storedCharge;
	}

	public void setStoredCharge(String storedCharge) {
		this.storedCharge = storedCharge;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	/**
	 * Concatenates all fields in declaration order, and a null field prints as the word null
	 * rather than failing.
	 */
	@Override
	public String toString() {
		return "BroadBandProduct [ISP=" + ISP + ", ISPName=" + ISPName + ", broadbandProductId="
				+ broadbandProductId + ", broadbandSpeed=" + broadbandSpeed + ", broadbandTypeId=" + broadbandTypeId
				+ ", broadbandTypeName=" + broadbandTypeName + ", cityAreaSalePrice=" + cityAreaSalePrice
				+ ", farCountySalePrice=" + farCountySalePrice + ", months=" + months + ", nearCountySalePrice="
				+ nearCountySalePrice + ", newOrOld=" + newOrOld + ", status=" + status + ", stock=" + stock
				+ ", storedCharge=" + storedCharge + ", updateTime=" + updateTime + ", userTypeId=" + userTypeId
				+ ", userTypeName=" + userTypeName + "]";
	}
	
	
	
}
