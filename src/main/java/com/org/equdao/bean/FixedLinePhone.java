/*
 * Describes one product entry as thirteen strings: carrier fields, three bag prices, a bag size,
 * ids, a type name, a status, a supplier and an update time. It is filled by the all-argument
 * constructor or by setters and read by getters; nothing is parsed, so prices and times stay text.
 * It declares a fixed serialVersionUID, unlike several of the sibling beans.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class FixedLinePhone implements Serializable {

    /**
     * A fixed value lets streams written before a compatible field change still deserialize;
     * changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /** 电信运营商*/
    private String ISP ;
    /** 电信运营商名称 */
    private String ISPName ;
    /** 电信运营商产品名称 */
    private String ISPProductName ;

    /**
     * The three bag prices are separate strings, and no relation between them is enforced by this
     * class.
     */
    private String bagBuyPrice ;

    private String bagOriginPrice ;

    private String bagSalePrice ;

    private String bagSize ;

    private String flowProductId ;

    private String productTypeId ;

    private String productTypeName ;

    private String status ;

    private String supplier ;

    private String updateTime ;

    public FixedLinePhone() {
    }

    /**
     * The parameters start with a lowercase i, so the three capitalised fields can be assigned
     * without this; the other ten need this because their parameter names match the fields.
     */
    public FixedLinePhone(String iSP, String iSPName, String iSPProductName, String bagBuyPrice, String bagOriginPrice, String bagSalePrice, String bagSize, String flowProductId, String productTypeId, String productTypeName, String status, String supplier, String updateTime) {
        ISP = iSP;
        ISPName = iSPName;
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

    /**
     * Under JavaBeans introspection a getter named getISP yields the property name ISP, because
     * names whose first two letters are capitals are not decapitalised.
     */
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

    @Override
    public String toString() {
        // Uses a bracketed name=value form in declaration order and prints unset fields as null.
        return "FixedLinePhone [ISP=" + ISP + ", ISPName=" + ISPName + ", ISPProductName=" + ISPProductName
                + ", bagBuyPrice=" + bagBuyPrice + ", bagOriginPrice=" + bagOriginPrice + ", bagSalePrice="
                + bagSalePrice + ", bagSize=" + bagSize + ", flowProductId=" + flowProductId + ", productTypeId="
                + productTypeId + ", productTypeName=" + productTypeName + ", status=" + status + ", supplier="
                + supplier + ", updateTime=" + updateTime + "]";
    }

}
