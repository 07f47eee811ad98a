/*
 * Holds one user's verification and bank-binding data: bank details, card and identity numbers,
 * identity photos, phone number, real name, a result message and a review description. All
 * thirteen values are strings moved in and out unchanged by the constructor, setters and getters,
 * with no format or consistency checks between them. Serializable lets the object pass through
 * Java serialization, and toString prints every field.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes when fields change and older
 * serialized instances stop deserializing.
 */
public class UserVertification implements Serializable {
    private String bankCode;//银行代码
    private String bankName;//开户行名称
    /**
     * Numbers are kept as text, so leading zeros survive, but no length, digit or checksum check
     * is made here on cardNo or idCardNo.
     */
    private String cardNo;//卡号
    private String idCardNo;//身份证号
    private String examineDescription;//用户反审核描述
    private String idCardPhotoA;//身份证照片A
    private String idCardPhotoB;//身份证照片B
    /**
     * A String rather than a boolean, so any value is accepted and callers must compare against
     * the exact text the producer writes.
     */
    private String isBinded;//是否绑定银行卡
    private String phoneNo;//手机号
    private String trueIdCard;//实名制
    private String rtnMes;//查询结果消息
    private String truePeopleAndCard;//用户照片
    private String userRealName;//用户真实名

    public UserVertification() {
    }

    /**
     * Thirteen String parameters are bound by position, so swapping cardNo and idCardNo, or photo
     * A and photo B, still compiles and stores each value in the other field.
     */
    public UserVertification(String bankCode, String bankName, String cardNo, String idCardNo, String examineDescription, String idCardPhotoA, String idCardPhotoB, String isBinded, String phoneNo, String trueIdCard, String rtnMes, String truePeopleAndCard, String userRealName) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.cardNo = cardNo;
        this.idCardNo = idCardNo;
        this.examineDescription = examineDescription;
        this.idCardPhotoA = idCardPhotoA;
        this.idCardPhotoB = idCardPhotoB;
        this.isBinded = isBinded;
        this.phoneNo = phoneNo;
        this.trueIdCard = trueIdCard;
        this.rtnMes = rtnMes;
        this.truePeopleAndCard = truePeopleAndCard;
        this.userRealName = userRealName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getExamineDescription() {
        return examineDescription;
    }

    public void setExamineDescription(String examineDescription) {
        this.examineDescription = examineDescription;
    }

    public String getIdCardPhotoB() {
        return idCardPhotoB;
    }

    public void setIdCardPhotoB(String idCardPhotoB) {
        this.idCardPhotoB = idCardPhotoB;
    }

    public String getIdCardPhotoA() {
        return idCardPhotoA;
    }

    public void setIdCardPhotoA(String idCardPhotoA) {
        this.idCardPhotoA = idCardPhotoA;
    }

    public String getIsBinded() {
        return isBinded;
    }

    public void setIsBinded(String isBinded) {
        this.isBinded = isBinded;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRtnMes() {
        return rtnMes;
    }

    public void setRtnMes(String rtnMes) {
        this.rtnMes = rtnMes;
    }

    public String getTrueIdCard() {
        return trueIdCard;
    }

    public void setTrueIdCard(String trueIdCard) {
        this.trueIdCard = trueIdCard;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getTruePeopleAndCard() {
        return truePeopleAndCard;
    }

    public void setTruePeopleAndCard(String truePeopleAndCard) {
        this.truePeopleAndCard = truePeopleAndCard;
    }

    @Override
    public String toString() {
        // Every field is printed as stored, with no masking, so logging this object writes cardNo,
        // idCardNo, phoneNo and userRealName out in full.
        return "UserVertification{" +
                "bankCode='" + bankCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", examineDescription='" + examineDescription + '\'' +
                ", idCardPhotoA='" + idCardPhotoA + '\'' +
                ", idCardPhotoB='" + idCardPhotoB + '\'' +
                ", isBinded='" + isBinded + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", rtnMes='" + rtnMes + '\'' +
                ", trueIdCard='" + trueIdCard + '\'' +
                ", truePeopleAndCard='" + truePeopleAndCard + '\'' +
                ", userRealName='" + userRealName + '\'' +
                '}';
    }
}
