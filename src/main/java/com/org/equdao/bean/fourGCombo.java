/*
 * Describes one mobile package offer as twenty text fields: carrier, carrier product, home region,
 * contract data, new-or-old-user flag, package and type identifiers, three recharge prices, sales
 * method, status and update time. It is filled through the full constructor or through setters
 * after the no-argument constructor, and every accessor reads or writes exactly one field without
 * checks. Values keep whatever strings the producer supplied, including null. Unlike the other
 * beans here, it does not implement Serializable, and its toString uses a bracketed format without
 * quotes.
 */
package com.org.equdao.bean;

/**
 * 四G套餐实体
 */
public class fourGCombo {

	private String ISP;// 运营商id
	private String ISPName;// 运营商名
	private String ISPProductId;// 对应运营商套餐id
	private String ISPProductName;// 对应运营商套餐名
	private String belong;// 归属地
	private String contract;// 是否赠送合约
	private String contractContent;// 合约内容
	private String contractId;// 合约id
	private String favourId;// 优惠组合id
	/**
	 * contract and newOrOld are Strings rather than booleans, so any value is accepted and callers
	 * must agree on the exact text to compare.
	 */
	private String newOrOld;// 是否新用户
	private String packageId;// 产品id
	private String productTypeId;// 套餐类型
	private String productTypeName;// 套餐中文名
	/**
	 * The three recharge prices are stored separately as text; nothing checks that they are
	 * numeric or keeps buy, origin and sale prices in any order relative to one another.
	 */
	private String rechargeOriginPrice;// 充值金额原价
	private String rechargeBuyPrice;// 充值金额进货价
	private String rechargeProductId;// 充值产品id
	private String rechargeSalePrice;// 充值金额零售价
	private String salePromotions;// 销售手法
	private String status;// 状态
	private String updateTime;// 更新时间

	public fourGCombo() {
	}

	/**
	 * Twenty String parameters are bound by position, so swapping neighbours such as
	 * rechargeOriginPrice and rechargeBuyPrice compiles and stores the wrong prices silently.
	 */
	public fourGCombo(String ISP, String ISPName, String ISPProductId, String ISPProductName, String belong, String contract, String contractContent, String contractId, String favourId, String newOrOld, String packageId, String productTypeId, String productTypeName, String rechargeOriginPrice, String rechargeBuyPrice, String rechargeProductId, String rechargeSalePrice, String salePromotions, String status, String updateTime) {
		this.ISP = ISP;
		this.ISPName = ISPName;
		this.ISPProductId = ISPProductId;
		this.ISPProductName = ISPProductName;
		this.belong = belong;
		this.contract = contract;
		this.contractContent = contractContent;
		this.contractId = contractId;
		this.favourId = favourId;
		this.newOrOld = newOrOld;
		this.packageId = packageId;
		this.productTypeId = productTypeId;
		this.productTypeName = productTypeName;
		this.rechargeOriginPrice = rechargeOriginPrice;
		this.rechargeBuyPrice = rechargeBuyPrice;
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
	 * The assignment has no this qualifier and works only because the parameter iSP differs in
	 * case from the field; renaming the parameter to ISP would assign it to itself and leave the
	 * field unchanged.
	 */
	public void setISP(String iSP) {
		ISP = iSP;
	}

	public String getISPName() {
		return ISPName;
	}

	/**
	 * The same rule applies here and in the two setters below: each relies on a lowercase first
	 * letter in the parameter name to reach the field.
	 */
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

	public String getRechargeOriginPrice() {
		return rechargeOriginPrice;
	}

	public void setRechargeOriginPrice(String rechargeOriginPrice) {
		this.rechargeOriginPrice = rechargeOriginPrice;
	}

	public String getRechargeBuyPrice() {
		return rechargeBuyPrice;
	}

	public void setRechargeBuyPrice(String rechargeBuyPrice) {
		this.rechargeBuyPrice = rechargeBuyPrice;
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
		// Values are not quoted, so a null field prints as null and an empty one prints nothing,
		// for example belong="" gives ", belong=, contract=" in the output.
		return "fourGCombo [ISP=" + ISP + ", ISPName=" + ISPName + ", ISPProductId=" + ISPProductId + ", ISPProductName=" + ISPProductName + ", belong=" + belong + ", contract=" + contract + ", contractContent=" + contractContent + ", contractId=" + contractId + ", favourId=" + favourId + ", newOrOld=" + newOrOld + ", packageId=" + packageId + ", productTypeId=" + productTypeId + ", productTypeName=" + productTypeName + ", rechargeOriginPrice=" + rechargeOriginPrice + ", rechargeBuyPrice=" + rechargeBuyPrice + ", rechargeProductId=" + rechargeProductId + ", rechargeSalePrice=" + rechargeSalePrice + ", salePromotions=" + salePromotions + ", status=" + status + ", updateTime=" + updateTime + "]";
	}
}
