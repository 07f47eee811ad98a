/*
 * Holds one recharge product entry as fourteen String fields: ISP ids and names, three bag prices,
 * a bag size, flow and type ids, the type name, status, supplier and update time. It can be built
 * empty and filled through setters, or in one call through the fourteen-argument constructor. That
 * constructor's parameter order matches the field order, and toString prints every field in the
 * same order.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class PhoneFeeRecharge implements Serializable{
 
     /**
      * The prices and bagSize are Strings, so their format and units come from whoever sets them.
      * Nothing here parses or compares them.
      */
     private String ISP;
     private String ISPName;
     private String ISPProductId;
     private String ISPProductName;
     private String bagBuyPrice;
     private String bagOriginPrice;
     private String bagSalePrice;
     private String bagSize;
     private String flowProductId;
     private String productTypeId;
     private String productTypeName;
     private String status;
     private String supplier;
     private String updateTime;
     
     public  PhoneFeeRecharge(){}
     
     /**
      * The parameters iSP, iSPName, iSPProductId and iSPProductName differ from their fields only
      * in the case of the first letter, so the bare assignments below reach the fields. The other
      * ten parameters share the field names exactly and need this.
      */
     public PhoneFeeRecharge(String iSP, String iSPName, String iSPProductId, String iSPProductName, String bagBuyPrice,
			String bagOriginPrice, String bagSalePrice, String bagSize, String flowProductId, String productTypeId,
			String productTypeName, String status, String supplier, String updateTime) {
		ISP = iSP;
		ISPName = iSPName;
		ISPProductId = iSPProductId;
		ISPProductName = iSPProductName;
		this.bagBuyPrice = bagBuyPrice;
		this.bagOriginPrice = bagOriginPrice;
		this.bagSalePrice = bagSalePrice;
		this.bagSize = bagSize;
		this.flowProductId = flowProductId;
		this.productTypeId = productTypeId;
		this.productTypeName = productTypeName;
		this.status = status;
		this.supplier = supplier;
		this.updateTime = updateTime;
	}

	public String getISP() {
		return ISP;
	}

	/**
	 * The parameter name must differ from the field. If it were named ISP, it would shadow the
	 * field and the assignment would store the parameter into itself, leaving the field unchanged.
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

	/**
	 * Stores the value as given; no other setter updates updateTime when it runs.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Values are printed without quotes, so an empty String shows as ISP= with nothing after it,
	 * and null shows as ISP=null.
	 */
	@Override
	public String toString() {
		return "PhoneFeeRecharge [ISP=" + ISP + ", ISPName=" + ISPName + ", ISPProductId=" + ISPProductId
				+ ", ISPProductName=" + ISPProductName + ", bagBuyPrice=" + bagBuyPrice + ", bagOriginPrice="
				+ bagOriginPrice + ", bagSalePrice=" + bagSalePrice + ", bagSize=" + bagSize + ", flowProductId="
				+ flowProductId + ", productTypeId=" + productTypeId + ", productTypeName=" + productTypeName
				+ ", status=" + status + ", supplier=" + supplier + ", updateTime=" + updateTime + "]";
	}
	
	
}
