/*
 * Holds one SIM number listing as eleven text fields, filled either all at once through the full
 * constructor or one at a time through setters after the no-argument constructor. Apart from the
 * constructor and toString, each method reads or writes a single field, and no value is checked,
 * converted or defaulted. After the no-argument constructor every field is null until set.
 * Implementing Serializable lets an instance pass through Java serialization.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM computes one from the class shape; adding,
 * removing or retyping a field changes it, and bytes written before the change then fail to
 * deserialize.
 */
public class SimilarySimNumber implements Serializable {
    private String ISP;//运营商id
    private String ISPName;//运营商名
    private String phoneFare;//套餐费用
    private String goodNumber;//是否是靓号
    private String productTypeId;//对应产品类型id
    private String simId;//卡号id
    private String simNumber;//卡号
    /**
     * The retail price is kept as text, so a caller doing arithmetic must parse it and handle
     * null, blank or non-numeric values itself.
     */
    private String simSalePrice;//号码零售价格
    private String status;//状态
    private String supplier;//供应商
    private String updateTime;//更新时间

    public SimilarySimNumber() {
    }

    /**
     * Arguments are taken by position and all are Strings, so swapping two, such as simId and
     * simNumber, still compiles and stores each value in the other's field.
     */
    public SimilarySimNumber(String ISP, String ISPName, String phoneFare, String goodNumber, String productTypeId, String simId, String simNumber, String simSalePrice, String status, String supplier, String updateTime) {
        this.ISP = ISP;
        this.ISPName = ISPName;
        this.phoneFare = phoneFare;
        this.goodNumber = goodNumber;
        this.productTypeId = productTypeId;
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

    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getPhoneFare() {
        return phoneFare;
    }

    public void setPhoneFare(String phoneFare) {
        this.phoneFare = phoneFare;
    }

    public String getSimSalePrice() {
        return simSalePrice;
    }

    public void setSimSalePrice(String simSalePrice) {
        this.simSalePrice = simSalePrice;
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

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    @Override
    public String toString() {
        // A null field prints as null inside the quotes, so an unset ISP shows as ISP='null' and
        // looks the same as the four-letter string; fields appear in a different order from their
        // declarations.
        return "SimilarySimNumber{" +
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
                '}';
    }
}
