/*
 * Holds one recharge product record: ISP, ISP product, product type, supplier, status, a package
 * size and three package prices, all as Strings. With no declared constructor it is built through
 * the implicit no-argument constructor and then filled by setters. Getters return fields as
 * stored, and toString dumps all fourteen fields.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * 宽带产品实体类
 */
public class BroadBandRecharge implements Serializable{

	/**
	 * A fixed version id lets serialized instances be read back after compatible edits; changing
	 * it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String ISP;//:"ISP运营商（移动、电信、联通）",
	private String ISPName;//:"ISP运营商（移动、电信、联通）名称",
	private String ISPProductId;//:"isp商品",
	private String ISPProductName;//:"ISP商品na",
	/**
	 * Buy, original and sale prices are separate strings, so any margin such as sale minus buy has
	 * to be computed by the caller after parsing each one.
	 */
	private String bagBuyPrice;//:"套餐进价",
	private String bagOriginPrice;//:"官网套餐原价",
	private String bagSalePrice;//:"套餐售价",
	/**
	 * bagSize is free text, so its unit is whatever the caller puts in.
	 */
	private String bagSize;//:"套餐大小",
	private String flowProductId;//:"流量商品id",
	private String productTypeId;//:"主键",
	private String productTypeName;//:"类型名称",
	private String status;//:"状态",
	private String supplier;//:"供应商",
	private String updateTime;//:"更新时间"
	public String getISP() {
		return ISP;
	}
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
	/**
	 * The parameter iSPProductId differs in case from the field, so the plain assignment reaches
	 * the field without this.
	 */
	public void setISPProductId(String iSPProductId) {
		ISPProductId = iSPProductId;
	}
	public String getISPProductName() {
		return ISPProductName;
	}
	public void setISPProductName(String iSPProductName) {
		ISPProductName = iSPProductName;
	}
	public String getBagBuyPrice() {
		return bagBuyPrice;
	}
	public void setBagBuyPrice(String bagBuyPrice) {
		this.bagBuyPrice = bagBuyPrice;
	}
	public String getBagOriginPrice() {
		return bagOriginPrice;
	}
	public void setBagOriginPrice(String bagOriginPrice) {
		this.bagOriginPrice = bagOriginPrice;
	}
	public String getBagSalePrice() {
		return bagSalePrice;
	}
	public void setBagSalePrice(String bagSalePrice) {
		this.bagSalePrice = bagSalePrice;
	}
	public String getBagSize() {
		return bagSize;
	}
	public void setBagSize(String bagSize) {
		this.bagSize = bagSize;
	}
	public String getFlowProductId() {
		return flowProductId;
	}
	public void setFlowProductId(String flowProductId) {
		this.flowProductId = flowProductId;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	/**
	 * Output follows field declaration order, and null fields appear as null.
	 */
	@Override
	public String toString() {
		return "BroadBandRecharge [ISP=" + ISP + ", ISPName=" + ISPName + ", ISPProductId=" + ISPProductId
				+ ", ISPProductName=" + ISPProductName + ", bagBuyPrice=" + bagBuyPrice + ", bagOriginPrice="
				+ bagOriginPrice + ", bagSalePrice=" + bagSalePrice + ", bagSize=" + bagSize + ", flowProductId="
				+ flowProductId + ", productTypeId=" + productTypeId + ", productTypeName=" + productTypeName
				+ ", status=" + status + ", supplier=" + supplier + ", updateTime=" + updateTime + "]";
	}
	

}
