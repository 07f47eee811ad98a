/*
 * Describes one flow product as twelve strings: carrier id and name, carrier package id and name,
 * buy and sale prices, product and type ids, type name, status, supplier and update time. Compared
 * with FixedLinePhone it adds ISPProductId and drops bagOriginPrice and bagSize. Values go in
 * through the constructor or setters and come out through getters with no conversion.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class FlowProduct implements Serializable{

    /**
     * The fixed version id keeps serialized instances readable across compatible changes; changing
     * it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    /** 电信运营商*/
    private String ISP ;
    /** 电信运营商名称*/
    private String ISPName ;
    /** 电信运营商套餐id*/
    private String ISPProductId ;

    /**
     * Stored beside ISPProductId with nothing tying the two together, so either can be null
     * independently.
     */
    private String ISPProductName ;

    /**
     * Both prices are text, so comparing or adding them needs parsing by the caller, and a
     * non-numeric string passes through unchanged.
     */
    private String bagBuyPrice ;

    private String bagSalePrice ;

    private String flowProductId ;

    private String productTypeId ;

    private String productTypeName ;

    private String status ;

    private String supplier ;

    private String updateTime ;

    public FlowProduct() {
    }

    /**
     * Twelve positional string arguments; the iSP-style names don't clash with the capitalised
     * fields, so those four assignments need no this.
     */
    public FlowProduct(String iSP, String iSPName, String iSPProductId, String iSPProductName, String bagBuyPrice, String bagSalePrice, String flowProductId, String productTypeId, String productTypeName, String status, String supplier, String updateTime) {
        ISP = iSP;
        ISPName = iSPName;
        ISPProductId = iSPProductId;
        ISPProductName = iSPProductName;
        this.bagBuyPrice = bagBuyPrice;
        this.bagSalePrice = bagSalePrice;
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

    public void setISP(String iSP) {
        ISP = iSP;
    }

    public String getISPName() {
        return ISPName;
    }

    public void setISPName(String iSPName) {
        ISPName = iSPName;
    }

    /**
     * Exposes the bean property ISPProductId, which JavaBeans naming keeps capitalised because its
     * first two letters are capitals.
     */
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

    public String getBagSalePrice() {
        return bagSalePrice;
    }

    public void setBagSalePrice(String bagSalePrice) {
        this.bagSalePrice = bagSalePrice;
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

    @Override
    public String toString() {
        // Bracketed name=value form in declaration order; unset fields print as null.
        return "FlowProduct [ISP=" + ISP + ", ISPName=" + ISPName + ", ISPProductId=" + ISPProductId
                + ", ISPProductName=" + ISPProductName + ", bagBuyPrice=" + bagBuyPrice + ", bagSalePrice="
                + bagSalePrice + ", flowProductId=" + flowProductId + ", productTypeId=" + productTypeId
                + ", productTypeName=" + productTypeName + ", status=" + status + ", supplier=" + supplier
                + ", updateTime=" + updateTime + "]";
    }
}
