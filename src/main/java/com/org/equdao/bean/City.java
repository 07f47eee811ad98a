/*
 * Holds one record of 23 string properties in a mutable, serializable bean that only stores and
 * returns values. A caller either passes all 23 values to the full constructor in
 * field-declaration order, or creates an empty instance and fills it through the setters. Every
 * setter assigns its argument as given, with no null, range or format check. Fees, months, prices
 * and updateTime are kept as text, so any arithmetic or date handling falls to the code that reads
 * them. toString renders every property in declaration order.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and streams written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class City implements Serializable{

	private String ISP;
	private String ISPName;
	private String ISPProductId;
	private String ISPProductName;
	private String belong;
	private String bigPic;
	private String contract;
	private String contractContent;
	private String contractId;
	private String favourContent;
	private String favourId;
	/**
	 * monthlyFee and months are plain strings; a value such as "29.9" stays text here and must be
	 * parsed by whoever does arithmetic with it.
	 */
	private String monthlyFee;
	private String months;
	private String newOrOld;
	private String packageContent;
	private String packageId;
	private String productTypeId;
	/**
	 * The recharge buy and sale prices are separate strings with no relation enforced between
	 * them; a sale price below the buy price is stored unchanged.
	 */
	private String rechargeBuyPrice;
	private String rechargeProductId;
	private String rechargeSalePrice;
	private String smallPic;
	private String status;
	/**
	 * updateTime is free text; no date format is required or checked.
	 */
	private String updateTime;
	
	
	/**
	 * Creates an instance with every field null; each getter returns null until the matching
	 * setter runs.
	 */
	public City() {
		
	}

	/**
	 * All 23 parameters are Strings in the same order as the field declarations, so the compiler
	 * cannot catch swapped arguments; passing bigPic's value in belong's slot quietly stores each
	 * under the other name. Each parameter has exactly its field's name and shadows it, which is
	 * why every assignment needs the this. prefix; without it the line would assign the parameter
	 * to itself and leave the field null.
	 */
	public City(String ISP, String ISPName, String ISPProductId, String ISPProductName, String belong, String bigPic,
			String contract, String contractContent, String contractId, String favourContent, String favourId,
			String monthlyFee, String months, String newOrOld, String packageContent, String packageId,
			String productTypeId, String rechargeBuyPrice, String rechargeProductId, String rechargeSalePrice,
			String smallPic, String status, String updateTime) {
		// Explicit call to Object's constructor; it does nothing beyond the call Java would insert
		// anyway.
		super();
		this.ISP = ISP;
		this.ISPName = ISPName;
		this.ISPProductId = ISPProductId;
		this.ISPProductName = ISPProductName;
		this.belong = belong;
		this.bigPic = bigPic;
		this.contract = contract;
		this.contractContent = contractContent;
		this.contractId = contractId;
		this.favourContent = favourContent;
		this.favourId = favourId;
		this.monthlyFee = monthlyFee;
		this.months = months;
		this.newOrOld = newOrOld;
		this.packageContent = packageContent;
		this.packageId = packageId;
		this.productTypeId = productTypeId;
		this.rechargeBuyPrice = rechargeBuyPrice;
		this.rechargeProductId = rechargeProductId;
		this.rechargeSalePrice = rechargeSalePrice;
		this.smallPic = smallPic;
		this.status = status;
		this.updateTime = updateTime;
	}

	/**
	 * Returns the stored reference as is, null when never set.
	 */
	public String getISP() {
		return ISP;
	}

	/**
	 * The parameter shadows the field here too, so this. is what makes the assignment reach the
	 * field.
	 */
	public void setISP(String ISP) {
		this.ISP = ISP;
	}

	public String getISPName() {
		return ISPName;
	}

	public void setISPName(String ISPName) {
		this.ISPName = ISPName;
	}

	public String getISPProductId() {
		return ISPProductId;
	}

	public void setISPProductId(String ISPProductId) {
		this.ISPProductId = ISPProductId;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getISPProductName() {
		return ISPProductName;
	}

	public void setISPProductName(String ISPProductName) {
		this.ISPProductName = ISPProductName;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getContractContent() {
		return contractContent;
	}

	public void setContractContent(String contractContent) {
		this.contractContent = contractContent;
	}

	public String getFavourContent() {
		return favourContent;
	}

	public void setFavourContent(String favourContent) {
		this.favourContent = favourContent;
	}

	public String getFavourId() {
		return favourId;
	}

	public void setFavourId(String favourId) {
		this.favourId = favourId;
	}

	public String getMonthlyFee() {
		return monthlyFee;
	}

	public void setMonthlyFee(String monthlyFee) {
		this.monthlyFee = monthlyFee;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getNewOrOld() {
		return newOrOld;
	}

	public void setNewOrOld(String newOrOld) {
		this.newOrOld = newOrOld;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getPackageContent() {
		return packageContent;
	}

	public void setPackageContent(String packageContent) {
		this.packageContent = packageContent;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getRechargeProductId() {
		return rechargeProductId;
	}

	public void setRechargeProductId(String rechargeProductId) {
		this.rechargeProductId = rechargeProductId;
	}

	public String getRechargeBuyPrice() {
		return rechargeBuyPrice;
	}

	public void setRechargeBuyPrice(String rechargeBuyPrice) {
		this.rechargeBuyPrice = rechargeBuyPrice;
	}

	public String getRechargeSalePrice() {
		return rechargeSalePrice;
	}

	public void setRechargeSalePrice(String rechargeSalePrice) {
		this.rechargeSalePrice = rechargeSalePrice;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Produces City{ISP='a', ISPName='b', ...} with each value in single quotes; a null field
		// prints as 'null', which looks the same as the literal string "null".
		return "City{" + "ISP='" + ISP  + '\'' + ", ISPName='" + ISPName + '\'' + ", ISPProductId='" + ISPProductId + '\''
				+ ", ISPProductName='" + ISPProductName + '\'' + ", belong='" + belong + '\'' + ", bigPic='" + bigPic 
				+ '\'' + ", contract='" + contract + '\'' + ", contractContent='" + contractContent + '\''
				+ ", contractId='" + contractId + '\'' + ", favourContent='" + favourContent  + '\'' + ", favourId='" + favourId
				+ '\'' + ", monthlyFee='" + monthlyFee + '\'' + ", months='" + months + '\'' + ", newOrOld='" + newOrOld 
				+ '\'' + ", packageContent='" + packageContent + '\'' + ", packageId='" + packageId + '\''
				+ ", productTypeId='" + productTypeId + '\'' + ", rechargeBuyPrice='" + rechargeBuyPrice 
				+ '\'' + ", rechargeProductId='" + rechargeProductId + '\'' + ", rechargeSalePrice='" + rechargeSalePrice
				+'\'' + ", smallPic='" + smallPic+ '\'' + ", status='" + status + '\'' + ", updateTime='" + updateTime 
				+ '\'' + "}";
	}

}
