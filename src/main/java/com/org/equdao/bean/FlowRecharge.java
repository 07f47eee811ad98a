/*
 * Holds fourteen strings for one recharge choice: the fields of FlowProduct plus bagOriginPrice
 * and bagSize. It does not implement Serializable, so Java serialization of an instance, or of an
 * object that holds one, throws NotSerializableException. It is set through the constructor or
 * setters, read through getters and rendered by toString as one line of name=value pairs.
 */
package com.org.equdao.bean;

public class FlowRecharge {
    private String ISP;//运营商

    private String ISPName;//运营商名字

    /** 电信运营商套餐id*/
    private String ISPProductId ;

    private String ISPProductName ;


    /**
     * Prices and size are kept as text; this class enforces no numeric form or unit.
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

    /**
     * The parameters share the field names, so each assignment needs this to reach the field;
     * without it the parameter would be assigned to itself and the field would stay null.
     */
    public FlowRecharge(String ISP, String ISPName, String ISPProductId, String ISPProductName, String bagBuyPrice, String bagOriginPrice, String bagSalePrice, String bagSize, String flowProductId, String productTypeId, String productTypeName, String status, String supplier, String updateTime) {
        this.ISP = ISP;
        this.ISPName = ISPName;
        this.ISPProductId = ISPProductId;
        this.ISPProductName = ISPProductName;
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
     * Leaves every field null so the setters can fill it; it has to be written out because
     * declaring the other constructor removes the implicit default one.
     */
    public FlowRecharge() {
    }

    /**
     * JavaBeans naming keeps ISP as the property name for this getter, since its first two letters
     * are capitals.
     */
    public String getISP() {
        return ISP;
    }

    /**
     * The setter parameters use iSP-style names, so a plain assignment reaches the field here,
     * unlike in the constructor.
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Starts with a fixed label instead of the class name and has no closing bracket, so the
        // output reads as a sentence; fields follow the declaration order and unset ones print as
        // null.
        return "详情是：" +
                "ISP=" + ISP +
                ", ISPName=" + ISPName +
                ", ISPProductId=" + ISPProductId +
                ", ISPProductName=" + ISPProductName +
                ", bagBuyPrice=" + bagBuyPrice +
                ", bagOriginPrice=" + bagOriginPrice +
                ", bagSalePrice=" + bagSalePrice +
                ", bagSize=" + bagSize +
                ", flowProductId=" + flowProductId +
                ", productTypeId=" + productTypeId +
                ", productTypeName=" + productTypeName +
                ", status=" + status +
                ", supplier=" + supplier +
                ", updateTime=" + updateTime
                ;
    }
}
