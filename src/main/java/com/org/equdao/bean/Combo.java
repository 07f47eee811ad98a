/*
 * Holds 22 string properties as a mutable bean with a full constructor, an empty constructor plus
 * setters, getters and toString; nothing is computed or checked. It shares most property names
 * with City but has no picture, monthlyFee, months or favourContent fields, and adds createTime,
 * productTypeName, rechargeOriginPrice and salePromotions. Every setter stores its argument
 * unchanged, nulls included, and every getter returns the stored reference.
 */
package com.org.equdao.bean;

/**
 * Unlike City, DetailBroadBandOrder, DetailDmOrder, DistributionClient and DistributionLogin, this
 * class does not implement Serializable, so writing an instance to an ObjectOutputStream throws
 * NotSerializableException.
 */
public class Combo {

	private String ISP;
	private String ISPName;
	private String ISPProductId;
	private String ISPProductName;
	private String belong;
	private String contract;
	private String contractContent;
	private String contractId;
	/**
	 * createTime and updateTime are both free text; no ordering between them is checked.
	 */
	private String createTime;
	private String favourId;
	private String newOrOld;
	private String packageContent;
	private String packageId;
	private String productTypeId;
	private String productTypeName;
	/**
	 * Buy, origin and sale prices are three independent strings; a sale price above the origin
	 * price, for example, is stored without complaint.
	 */
	private String rechargeBuyPrice;
	private String rechargeOriginPrice;
	private String rechargeProductId;
	private String rechargeSalePrice;
	private String salePromotions;
	private String status;
	private String updateTime;
	
	
	/**
	 * Leaves all 22 fields null until setters fill them.
	 */
	public Combo() {
		
	}

	/**
	 * Parameters such as iSP differ from their fields such as ISP only by letter case; Java is
	 * case-sensitive, so ISP = iSP writes the field without this. Renaming a parameter to match
	 * its field exactly would turn that line into a self-assignment and leave the field null. All
	 * 22 arguments are Strings in declaration order, so a swapped pair still compiles.
	 */
	public Combo(String iSP, String iSPName, String iSPProductId, String iSPProductName, String belong, String contract,
			String contractContent, String contractId, String createTime, String favourId, String newOrOld,
			String packageContent, String packageId, String productTypeId, String productTypeName,
			String rechargeBuyPrice, String rechargeOriginPrice, String rechargeProductId, String rechargeSalePrice,
			String salePromotions, String status, String updateTime) {
		// Explicit Object constructor call with no further effect.
		super();
		ISP = iSP;
		ISPName = iSPName;
		ISPProductId = iSPProductId;
		ISPProductName = iSPProductName;
		this.belong = belong;
		this.contract = contract;
		this.contractContent = contractContent;
		this.contractId = contractId;
		this.createTime = createTime;
		this.favourId = favourId;
		this.newOrOld = newOrOld;
		this.packageContent = packageContent;
		this.packageId = packageId;
		this.productTypeId = productTypeId;
		this.productTypeName = productTypeName;
		this.rechargeBuyPrice = rechargeBuyPrice;
		this.rechargeOriginPrice = rechargeOriginPrice;
		this.rechargeProductId = rechargeProductId;
		this.rechargeSalePrice = rechargeSalePrice;
		this.salePromotions = salePromotions;
		this.status = status;
		this.updateTime = updateTime;
	}

	public String getISP() {
		return ISP;
	}

	/**
	 * Same case-only naming as the constructor: the unqualified ISP is the field because the
	 * parameter is spelled iSP.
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

	public String getISPProductId() {
		return ISPProductId;
	}

	public void setISPProductId(String iSPProductId) {
		ISPProductId = iSPProductId;
	}

	public String getISPProductName() {
		return ISPProductName;
	}

	public void setISPProductName(String iSPProductName) {
		ISPProductName = iSPProductName;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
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

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFavourId() {
		return favourId;
	}

	public void setFavourId(String favourId) {
		this.favourId = favourId;
	}

	public String getNewOrOld() {
		return newOrOld;
	}

	public void setNewOrOld(String newOrOld) {
		this.newOrOld = newOrOld;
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

	public String getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public String getRechargeBuyPrice() {
		return rechargeBuyPrice;
	}

	public void setRechargeBuyPrice(String rechargeBuyPrice) {
		this.rechargeBuyPrice = rechargeBuyPrice;
	}

	public String getRechargeOriginPrice() {
		return rechargeOriginPrice;
	}

	public void setRechargeOriginPrice(String rechargeOriginPrice) {
		this.rechargeOriginPrice = rechargeOriginPrice;
	}

	public String getRechargeProductId() {
		return rechargeProductId;
	}

	public void setRechargeProductId(String rechargeProductId) {
		this.rechargeProductId = rechargeProductId;
	}

	public String getRechargeSalePrice() {
		return rechargeSalePrice;
	}

	public void setRechargeSalePrice(String rechargeSalePrice) {
		this.rechargeSalePrice = rechargeSalePrice;
	}

	public String getSalePromotions() {
		return salePromotions;
	}

	public void setSalePromotions(String salePromotions) {
		this.salePromotions = salePromotions;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Output is a bare list "ISP=a, ISPName=b, ..." with no class name, brackets or quotes; a
		// value that itself contains ", " reads like a field boundary, a null prints as null, and
		// the trailing empty string appends nothing.
		return "ISP=" + ISP + ", ISPName=" + ISPName + ", ISPProductId=" + ISPProductId + ", ISPProductName=" + ISPProductName
				+ ", belong=" + belong + ", contract=" + contract + ", contractContent=" + contractContent + ", contractId="
				+ contractId + ", createTime=" + createTime + ", favourId=" + favourId + ", newOrOld=" + newOrOld
				+ ", packageContent=" + packageContent + ", packageId=" + packageId + ", productTypeId=" + productTypeId
				+ ", productTypeName=" + productTypeName + ", rechargeBuyPrice=" + rechargeBuyPrice
				+ ", rechargeOriginPrice=" + rechargeOriginPrice + ", rechargeProductId=" + rechargeProductId
				+ ", rechargeSalePrice=" + rechargeSalePrice + ", salePromotions="
				+ salePromotions + ", status=" + status + ", updateTime=" + updateTime + "";
	}

}
