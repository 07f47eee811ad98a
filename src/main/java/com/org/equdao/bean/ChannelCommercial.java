/*
 * Holds one channel fee record linking an order, user and SIM to a set of payouts: first, second
 * and third payouts and a buyback, each with a deal reference and money amount, most with a month
 * value, plus type and push-status codes. Every field is a String, set one by one after the
 * no-argument constructor or all at once through a twenty-six-argument constructor, and returned
 * unchanged by getters. No member checks amounts, codes or how the deal and money fields pair up,
 * and toString prints all twenty-six values.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * Description: 渠道商业务
 */

public class ChannelCommercial implements Serializable{

    /**
     * The payout fields come in parallel groups (firstDeal/firstMoney/firstMonth, the sec and
     * third triples, and buybackDeal/buybackMoney without a month). Nothing here requires a group
     * to be filled together, so a deal can sit beside a null amount.
     */
    private String buybackDeal;//回购订单
    private String buybackMoney;//回购管理费金额
    private String createTime;//订单创建时间
    private String firstDeal;//首月管理费订单
    /**
     * dealTime is separate from createTime and updateTime; no method sets one from another.
     */
    private String dealTime;//管理费发放时间
    private String firstMoney;//首月管理费金额
    private String firstMonth;//首月月租
    /**
     * fxId is only stored, read back and printed here.
     */
    private String fxId;
    private String id;//主键id
    /**
     * moneyDiscription holds its code as text; nothing here rejects values outside the listed set
     * or links it to the amount fields.
     */
    private String moneyDiscription;//推送金额描述(1-首月管理费，3-三倍广告费，5-五倍广告费)
    private String orderId;//订单id
    /**
     * pushmoneyStatus is a single string code, so a maintainer adding codes needs no change here,
     * but also gets no check.
     */
    private String pushmoneyStatus;//推送金额状态(9,10,19,20,30,31,40,41,50,51)
    private String realName;//用户姓名
    private String secDeal;//二倍广告费／回购订单
    private String secMoney;//二倍广告费／回购管理费
    private String secMonth;//二倍广告费
    /**
     * serialNumber and simNumber are separate numbers for the user and the SIM, and nothing here
     * requires them to match.
     */
    private String serialNumber;//手机号（用户的手机号）
    private String simId;//SIM卡ID
    private String simNumber;//SIM的手机号
    /**
     * statusDiscription and pushmoneyStatus are independent fields; changing one does not update
     * the other.
     */
    private String statusDiscription;//推送金额状态描述(1-未处理，2-已处理，3-处理失败)
    private String thirdDeal;//三倍广告费订单
    private String thirdMoney;//三倍广告费管理费
    private String thirdMonth;//三倍广告费
    /**
     * type is not consulted by any method, so nothing here decides which money fields apply to
     * each type.
     */
    private String type;//类型（0-广告费.1-管理费）
    private String updateTime;//更新时间
    private String userId;//用户ID

    /**
     * Leaves all twenty-six fields null.
     */
    public ChannelCommercial(){

    }

    /**
     * Parameter order differs from field order in three places: fxId before firstMonth,
     * pushmoneyStatus before orderId, and simNumber before simId. All are Strings, so a call
     * written in field order still compiles; passing "50" then "F1" for what were meant as
     * firstMonth and fxId stores fxId "50" and firstMonth "F1".
     */
    public ChannelCommercial(String buybackDeal, String buybackMoney, String createTime, String firstDeal, String dealTime, String firstMoney, String fxId,
                             String firstMonth, String id, String moneyDiscription, String pushmoneyStatus, String orderId, String realName, String secDeal,
                             String secMoney, String secMonth, String serialNumber, String simNumber, String simId, String statusDiscription,
                             String thirdDeal, String thirdMoney, String thirdMonth, String type, String updateTime, String userId) {

        this.buybackDeal = buybackDeal;

        this.buybackMoney = buybackMoney;

        this.createTime = createTime;

        this.firstDeal = firstDeal;

        this.dealTime = dealTime;

        this.firstMoney = firstMoney;

        this.fxId = fxId;

        this.firstMonth = firstMonth;

        this.id = id;

        this.moneyDiscription = moneyDiscription;

        this.pushmoneyStatus = pushmoneyStatus;

        this.orderId = orderId;

        this.realName = realName;

        this.secDeal = secDeal;

        this.secMoney = secMoney;

        this.secMonth = secMonth;

        this.serialNumber = serialNumber;

        this.simNumber = simNumber;

        this.simId = simId;

        this.statusDiscription = statusDiscription;

        this.thirdDeal = thirdDeal;

        this.thirdMoney = thirdMoney;

        this.thirdMonth = thirdMonth;

        this.type = type;

        this.updateTime = updateTime;

        this.userId = userId;

    }

    /**
     * Returns the buyback amount as stored text, with no parsing or default.
     */
    public String getBuybackMoney() {

        return buybackMoney;
    }

    public void setBuybackMoney(String buybackMoney) {

        this.buybackMoney = buybackMoney;
    }

    public String getBuybackDeal() {

        return buybackDeal;
    }

    public void setBuybackDeal(String buybackDeal) {

        this.buybackDeal = buybackDeal;
    }

    public String getCreateTime() {

        return createTime;
    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    public String getFirstDeal() {

        return firstDeal;
    }

    public void setFirstDeal(String firstDeal) {

        this.firstDeal = firstDeal;
    }

    public String getDealTime() {

        return dealTime;
    }

    public void setDealTime(String dealTime) {

        this.dealTime = dealTime;
    }

    public String getFirstMonth() {

        return firstMonth;
    }

    public void setFirstMonth(String firstMonth) {

        this.firstMonth = firstMonth;
    }

    public String getFirstMoney() {

        return firstMoney;
    }

    public void setFirstMoney(String firstMoney) {

        this.firstMoney = firstMoney;
    }

    public String getFxId() {

        return fxId;
    }

    public void setFxId(String fxId) {

        this.fxId = fxId;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getMoneyDiscription() {

        return moneyDiscription;
    }

    public void setMoneyDiscription(String moneyDiscription) {

        this.moneyDiscription = moneyDiscription;
    }

    public String getOrderId() {

        return orderId;
    }

    /**
     * Stores the order id as given, including null or an empty string.
     */
    public void setOrderId(String orderId) {

        this.orderId = orderId;
    }

    public String getRealName() {

        return realName;
    }

    public void setRealName(String realName) {

        this.realName = realName;
    }

    public String getPushmoneyStatus() {

        return pushmoneyStatus;
    }

    public void setPushmoneyStatus(String pushmoneyStatus) {

        this.pushmoneyStatus = pushmoneyStatus;
    }

    public String getSecMoney() {

        return secMoney;
    }

    public void setSecMoney(String secMoney) {

        this.secMoney = secMoney;
    }

    public String getSecDeal() {

        return secDeal;
    }

    public void setSecDeal(String secDeal) {

        this.secDeal = secDeal;
    }

    public String getSecMonth() {

        return secMonth;
    }

    public void setSecMonth(String secMonth) {

        this.secMonth = secMonth;
    }

    public String getSerialNumber() {

        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {

        this.serialNumber = serialNumber;
    }

    public String getSimId() {

        return simId;
    }

    /**
     * simId and simNumber have separate setters; updating one leaves the other as it was.
     */
    public void setSimId(String simId) {

        this.simId = simId;
    }

    public String getSimNumber() {

        return simNumber;
    }

    public void setSimNumber(String simNumber) {

        this.simNumber = simNumber;
    }

    public String getStatusDiscription() {

        return statusDiscription;
    }

    public void setStatusDiscription(String statusDiscription) {

        this.statusDiscription = statusDiscription;
    }

    public String getThirdMoney() {

        return thirdMoney;
    }

    public void setThirdMoney(String thirdMoney) {

        this.thirdMoney = thirdMoney;
    }

    public String getThirdDeal() {

        return thirdDeal;
    }

    public void setThirdDeal(String thirdDeal) {

        this.thirdDeal = thirdDeal;
    }

    public String getThirdMonth() {

        return thirdMonth;
    }

    public void setThirdMonth(String thirdMonth) {

        this.thirdMonth = thirdMonth;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {

        this.type = type;
    }

    public String getUpdateTime() {

        return updateTime;
    }

    public void setUpdateTime(String updateTime) {

        this.updateTime = updateTime;
    }

    public String getUserId() {

        return userId;
    }

    /**
     * Stores the user id as given, and nothing here checks that it matches the realName or phone
     * fields.
     */
    public void setUserId(String userId) {

        this.userId = userId;
    }

    /**
     * Fields appear in alphabetical order, not declaration or constructor order. Each value is
     * single-quoted, so null prints as 'null' and an empty string as ''.
     */
    @Override
    public String toString() {

        return "ChannelCommercial{" +
                "buybackDeal='" + buybackDeal + '\'' +
                ", buybackMoney='" + buybackMoney + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dealTime='" + dealTime + '\'' +
                ", firstDeal='" + firstDeal + '\'' +
                ", firstMoney='" + firstMoney + '\'' +
                ", firstMonth='" + firstMonth + '\'' +
                ", fxId='" + fxId + '\'' +
                ", id='" + id + '\'' +
                ", moneyDiscription='" + moneyDiscription + '\'' +
                ", orderId='" + orderId + '\'' +
                ", pushmoneyStatus='" + pushmoneyStatus + '\'' +
                ", realName='" + realName + '\'' +
                ", secDeal='" + secDeal + '\'' +
                ", secMoney='" + secMoney + '\'' +
                ", secMonth='" + secMonth + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", simId='" + simId + '\'' +
                ", simNumber='" + simNumber + '\'' +
                ", statusDiscription='" + statusDiscription + '\'' +
                ", thirdDeal='" + thirdDeal + '\'' +
                ", thirdMoney='" + thirdMoney + '\'' +
                ", thirdMonth='" + thirdMonth + '\'' +
                ", type='" + type + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
