/*
 * Carries one phone-number entry as twelve strings covering the carrier, a number flag, product
 * type, monthly fee, sim id and number, sale price, status, supplier, update time and an expiry
 * field. It is filled by the twelve-argument constructor or by setters and read through getters
 * with no parsing, so flags, prices and times remain text. No serialVersionUID is declared, so the
 * runtime computes one from the class shape, and it changes when fields change.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 *
 * 靓号实体
 */

public class FuzzySmartNumber implements Serializable {

    /**
     * ISP
     */
    private String ISP;
    /**
     * ISPName
     */
    private String ISPName;
    /**
     * 是否是靓号
     */
    private String goodNumber;
    /**
     * 商品类型id
     */
    private String productTypeId;
    /**
     * 月租费
     */
    private String phoneFare;

    /**
     * simId
     */
    private String simId;
    /**
     * 筛选出来的靓号
     */
    private String simNumber;
    /**
     * 售价
     */
    private String simSalePrice;

    /**
     * Free-form text; this class checks no set of allowed values.
     */
    private String status;
    /**
     * supplier
     */
    private String supplier;
    /**
     * updateTime
     */
    private String updateTime;
    /**
     * usedExpired
     */
    private String usedExpired;

    /**
     * Leaves every field null; the explicit super() adds nothing to the implicit call.
     */
    public FuzzySmartNumber() {
        super();
    }

    /**
     * The parameters share the field names, so each assignment needs this; the arguments follow
     * the declaration order exactly and are all strings, so two swapped arguments still compile.
     */
    public FuzzySmartNumber(String ISP, String ISPName, String goodNumber, String productTypeId, String phoneFare, String simId, String simNumber, String simSalePrice, String status, String supplier, String updateTime, String usedExpired) {
        this.ISP = ISP;
        this.ISPName = ISPName;
        this.goodNumber = goodNumber;
        this.productTypeId = productTypeId;
        this.phoneFare = phoneFare;
        this.simId = simId;
        this.simNumber = simNumber;
        this.simSalePrice = simSalePrice;
        this.status = status;
        this.supplier = supplier;
        this.updateTime = updateTime;
        this.usedExpired = usedExpired;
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

    public String getGoodNumber() {
        return goodNumber;
    }

    /**
     * goodNumber is a string, not a boolean, so any value, null included, is accepted, and how it
     * is read is up to the callers.
     */
    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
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

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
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

    public String getUsedExpired() {
        return usedExpired;
    }

    public void setUsedExpired(String usedExpired) {
        this.usedExpired = usedExpired;
    }

    @Override
    public String toString() {
        // Single-quotes each value, so an unset field prints as 'null', the same as the text null;
        // phoneFare comes before productTypeId, unlike the declaration order.
        return "FuzzySmartNumber{" +
                "ISP='" + ISP + '\'' +
                ", ISPName='" + ISPName + '\'' +
                ", goodNumber='" + goodNumber + '\'' +
                ", phoneFare='" + phoneFare + '\'' +
                ", productTypeId='" + productTypeId + '\'' +
                ", simId='" + simId + '\'' +
                ", simNumber='" + simNumber + '\'' +
                ", simSalePrice='" + simSalePrice + '\'' +
                ", status='" + status + '\'' +
                ", supplier='" + supplier + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", usedExpired='" + usedExpired + '\'' +
                '}';
    }
}
