/*
 * Holds one number listing as eleven String fields: ISP ids and names, goodNumber, phoneFare,
 * productTypeId, simId, simNumber, the sale price, supplier, status and update time. It is filled
 * either all at once through the eleven-argument constructor or one field at a time through
 * setters. Every value, prices and times included, stays an unparsed String, and toString prints
 * each field in quotes.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class NewSmartNumber implements Serializable {
    private String ISP;
    private String ISPName;
    private String goodNumber;
    private String phoneFare;
    private String productTypeId;
    private String simId;
    private String simSalePrice;
    private String simNumber;

    private String updateTime;
    private String supplier;
    private String status;

    /**
     * Leaves every field null, so toString on a fresh object prints ISP='null' and so on for each
     * field.
     */
    public  NewSmartNumber(){}
    /**
     * The parameter order differs from the field declarations. simNumber comes before simId, and
     * updateTime is last instead of coming before supplier. All parameters are Strings, so a
     * positional call that follows the field order compiles and silently stores values in the
     * wrong fields.
     */
    public NewSmartNumber(String ISP, String ISPName, String goodNumber, String phoneFare, String productTypeId, String simNumber, String simId, String simSalePrice, String supplier, String status, String updateTime) {
        this.ISP = ISP;
        this.ISPName = ISPName;
        this.goodNumber = goodNumber;
        this.phoneFare = phoneFare;
        this.productTypeId = productTypeId;
        this.simId = simId;
        this.simNumber = simNumber;
        this.simSalePrice = simSalePrice;
        this.supplier = supplier;
        this.status = status;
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

    public String getPhoneFare() {
        return phoneFare;
    }

    public void setPhoneFare(String phoneFare) {
        this.phoneFare = phoneFare;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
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

    public String getSimSalePrice() {
        return simSalePrice;
    }

    /**
     * simSalePrice is a String, so comparing two prices as text orders them by character: "9"
     * sorts after "10".
     */
    public void setSimSalePrice(String simSalePrice) {
        this.simSalePrice = simSalePrice;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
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

    @Override
    public String toString() {
        // Fields print in the order ISP, ISPName, goodNumber, phoneFare, productTypeId, simId,
        // simNumber, simSalePrice, status, supplier, updateTime. String concatenation turns a null
        // field into the text null inside the quotes.
        return "NewSmartNumber{" +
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
