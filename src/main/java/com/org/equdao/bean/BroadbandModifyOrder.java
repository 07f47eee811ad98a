/*
 * Carries the data of a broadband order change: order, user, SIM, address and product ids, amount
 * and fees, two status codes, a payment serial number, a withhold flag and two spare bak fields,
 * all as Strings. It is built either empty and filled by setters or in one call through the
 * seventeen-argument constructor. Getters return values as stored, nothing is validated or
 * converted, and toString renders every field for logs.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * Description: 修改宽带订单
 */

public class BroadbandModifyOrder implements Serializable{

    /**
     * A fixed version id keeps serialized instances readable after compatible edits; changing it
     * makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String SIMId;//SIM卡ID

    private String addressId;//地址信息ID

    /**
     * bak3 and bak2 are only stored, read back and printed here.
     */
    private String bak3;

    private String bak2;

    private String createTime;//订单生成时间

    /**
     * dealStatus and orderStatus are independent codes, and nothing here keeps them consistent
     * with each other.
     */
    private String dealStatus;//订单处理状态（0-未生效 1-部分生效 2-全部生效）

    private String monthlyFee;//零售月租

    private String oldNumber;//老手机号

    private String orderId;//订单ID

    /**
     * orderAmount, monthlyFee, storedCharge and productCount are all text, and no rule here ties
     * the amount to the count or the fees, so any total must be checked by the caller.
     */
    private String orderAmount;//订单总价

    private String orderStatus;//订单状态（1-待支付 2-待发货 3-已发货 4-已完成 5-已关闭）

    private String productCount;//产品数量

    private String productId;//产品ID

    private String serialNumber;//流水号（跟易宝支付对接）

    private String storedCharge;//零售预存话费

    private String userId;//用户ID

    /**
     * withhold is a code string rather than a boolean, so "0", "1", null or any other text may be
     * stored.
     */
    private String withhold;//是否代扣（0-否，1-是）

    /**
     * Leaves all fields null until setters run.
     */
    public BroadbandModifyOrder() {
    }

    /**
     * Parameter order differs from field order, with orderAmount before orderId. Since every
     * argument is a String, a call written in field order still compiles but swaps them: passing
     * "O123" then "99.00" in those two positions stores orderAmount "O123" and orderId "99.00".
     */
    public BroadbandModifyOrder(String SIMId, String addressId, String bak3, String bak2, String createTime,
            String dealStatus, String monthlyFee, String oldNumber, String orderAmount, String orderId,
            String orderStatus, String productCount, String productId, String serialNumber, String storedCharge,
            String userId, String withhold) {

        this.SIMId = SIMId;

        this.addressId = addressId;

        this.bak3 = bak3;

        this.bak2 = bak2;

        this.createTime = createTime;

        this.dealStatus = dealStatus;

        this.monthlyFee = monthlyFee;

        this.oldNumber = oldNumber;

        this.orderAmount = orderAmount;

        this.orderId = orderId;

        this.orderStatus = orderStatus;

        this.productCount = productCount;

        this.productId = productId;

        this.serialNumber = serialNumber;

        this.storedCharge = storedCharge;

        this.userId = userId;

        this.withhold = withhold;

    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * The property is SIMId with an upper-case prefix, so its accessors are getSIMId and setSIMId.
     */
    public String getSIMId() {

        return SIMId;
    }

    public void setSIMId(String SIMId) {

        this.SIMId = SIMId;
    }

    public String getAddressId() {

        return addressId;
    }

    public void setAddressId(String addressId) {

        this.addressId = addressId;
    }

    public String getBak2() {

        return bak2;
    }

    public void setBak2(String bak2) {

        this.bak2 = bak2;
    }

    public String getBak3() {

        return bak3;
    }

    public void setBak3(String bak3) {

        this.bak3 = bak3;
    }

    public String getCreateTime() {

        return createTime;
    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    public String getDealStatus() {

        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {

        this.dealStatus = dealStatus;
    }

    public String getMonthlyFee() {

        return monthlyFee;
    }

    public void setMonthlyFee(String monthlyFee) {

        this.monthlyFee = monthlyFee;
    }

    public String getOldNumber() {

        return oldNumber;
    }

    public void setOldNumber(String oldNumber) {

        this.oldNumber = oldNumber;
    }

    /**
     * Returns the stored order id, which is null on an instance built with the empty constructor
     * until setOrderId is called.
     */
    public String getOrderId() {

        return orderId;
    }

    public void setOrderId(String orderId) {

        this.orderId = orderId;
    }

    public String getOrderAmount() {

        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {

        this.orderAmount = orderAmount;
    }

    public String getOrderStatus() {

        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {

        this.orderStatus = orderStatus;
    }

    public String getProductCount() {

        return productCount;
    }

    public void setProductCount(String productCount) {

        this.productCount = productCount;
    }

    public String getProductId() {

        return productId;
    }

    public void setProductId(String productId) {

        this.productId = productId;
    }

    public String getStoredCharge() {

        return storedCharge;
    }

    public void setStoredCharge(String storedCharge) {

        this.storedCharge = storedCharge;
    }

    public String getSerialNumber() {

        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {

        this.serialNumber = serialNumber;
    }

    public String getWithhold() {

        return withhold;
    }

    public void setWithhold(String withhold) {

        this.withhold = withhold;
    }

    public String getUserId() {

        return userId;
    }

    public void setUserId(String userId) {

        this.userId = userId;
    }

    /**
     * Fields are listed in alphabetical order, not declaration order (bak2 before bak3,
     * orderAmount before orderId). Each value is single-quoted, so an empty string shows as '' and
     * null as 'null'.
     */
    @Override
    public String toString() {

        return "BroadbandModifyOrder{" +
                "SIMId='" + SIMId + '\'' +
                ", addressId='" + addressId + '\'' +
                ", bak2='" + bak2 + '\'' +
                ", bak3='" + bak3 + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dealStatus='" + dealStatus + '\'' +
                ", monthlyFee='" + monthlyFee + '\'' +
                ", oldNumber='" + oldNumber + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", productCount='" + productCount + '\'' +
                ", productId='" + productId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", storedCharge='" + storedCharge + '\'' +
                ", userId='" + userId + '\'' +
                ", withhold='" + withhold + '\'' +
                '}';
    }
}
