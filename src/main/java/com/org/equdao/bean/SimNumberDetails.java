/*
 * Holds one number record as thirteen String fields: ISP ids and names, goodNumber, phoneFare,
 * productTypeId, simBak1, a buy price and a sale price, simId, simNumber, supplier, status and
 * update time. It is filled either by the thirteen-argument constructor or by setters, and
 * toString prints all thirteen fields in quotes. No field is parsed or checked.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class SimNumberDetails implements Serializable {
	private String ISP;
	private String ISPName;
	private String goodNumber;
	private String phoneFare;
	private String productTypeId;
	private String simBak1;
	/**
	 * simBuyPrice and simSalePrice are both Strings, so a difference such as "12.5" minus "10"
	 * needs both parsed first. Compared as text, "9" sorts after "10".
	 */
	private String simBuyPrice;
	private String simId;
	private String simNumber;

	private String simSalePrice;
	private String supplier;
	private String status;

	private String updateTime;

	/**
	 * Leaves all thirteen fields null.
	 */
	public SimNumberDetails() {
	}

	/**
	 * The parameters end with status, supplier, updateTime, while the fields declare supplier
	 * before status. Both are Strings, so a call that follows the field order compiles and
	 * silently stores each value in the other field.
	 */
	public SimNumberDetails(String ISP, String ISPName, String goodNumber, String phoneFare, String productTypeId,
			String simBak1, String simBuyPrice, String simId, String simNumber, String simSalePrice, String status,
			String supplier, String updateTime) {
		// Calls Object's no-argument constructor, which Java runs here whether or not this line is
		// written.
		super();
		this.ISP = ISP;
		this.ISPName = ISPName;
		this.goodNumber = goodNumber;
		this.phoneFare = phoneFare;
		this.productTypeId = productTypeId;
		this.simBak1 = simBak1;
		this.simBuyPrice = simBuyPrice;
		this.simId = simId;
		this.simNumber = simNumber;
		this.simSalePrice = simSalePrice;
		this.status = status;
		this.supplier = supplier;
		this.updateTime = updateTime;
	}

	public String getISP() {
		return ISP;
	}

	public void setISP(String ISP) {
		this.ISP = ISP;
	}

	public String getISPName() {
		return ISPName;
	}

	public void setISPName(String ISPName) {
		this.ISPName = ISPName;
	}

	public String getPhoneFare() {
		return phoneFare;
	}

	public void setPhoneFare(String phoneFare) {
		this.phoneFare = phoneFare;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getGoodNumber() {
		return goodNumber;
	}

	public void setGoodNumber(String goodNumber) {
		this.goodNumber = goodNumber;
	}

	public String getSimBak1() {
		return simBak1;
	}

	public void setSimBak1(String simBak1) {
		this.simBak1 = simBak1;
	}

	public String getSimId() {
		return simId;
	}

	public void setSimId(String simId) {
		this.simId = simId;
	}

	public String getSimBuyPrice() {
		return simBuyPrice;
	}

	public void setSimBuyPrice(String simBuyPrice) {
		this.simBuyPrice = simBuyPrice;
	}

	public String getSimNumber() {
		return simNumber;
	}

	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSimSalePrice() {
		return simSalePrice;
	}

	public void setSimSalePrice(String simSalePrice) {
		this.simSalePrice = simSalePrice;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Output follows the constructor order rather than the field declarations, so status
		// prints before supplier. Null fields print as 'null'.
		return "SimNumberDetails{" +
				"ISP='" + ISP + '\'' +
				", ISPName='" + ISPName + '\'' +
				", goodNumber='" + goodNumber + '\'' +
				", phoneFare='" + phoneFare + '\'' +
				", productTypeId='" + productTypeId + '\'' +
				", simBak1='" + simBak1 + '\'' +
				", simBuyPrice='" + simBuyPrice + '\'' +
				", simId='" + simId + '\'' +
				", simNumber='" + simNumber + '\'' +
				", simSalePrice='" + simSalePrice + '\'' +
				", status='" + status + '\'' +
				", supplier='" + supplier + '\'' +
				", updateTime='" + updateTime + '\'' +
				'}';
	}


}
