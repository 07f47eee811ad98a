/*
 * Holds one order as String fields for the create time, amount, ids, status values, product and
 * receiver details, two coupon fields and a comment. Its two full constructors fill different
 * subsets of these fields. Nothing is parsed or checked, so amounts and counts stay exactly as the
 * text given. A fixed serialVersionUID keeps the serialized form matched across changes to the
 * class, and toString builds a debug line that covers most of the fields.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * 订单实体类
 *
 */
public class OrderDetail implements Serializable {
    /**
     * Fixed at 1L, so serialized objects are matched by this value. Without it, the JVM computes a
     * value from the class shape, and that value changes when fields or methods change.
     */
    private static final long serialVersionUID = 1L;

    private String createTime;//创建时间
    /**
     * orderAmount and productCount are Strings, so a value such as "12.50" stays exactly as given,
     * and totals need parsing by the caller.
     */
    private String orderAmount;
    private String orderId;// 订单号
    private String orderStatus; // 订单状态

    private String pic;
    private String orderType;
    private String productCount;
    private String receiveMobile;
    private String productName;
    private String serialNumber;
    private String dealStatus;//交易状态
    private String machineModel;
    private String productId;
    /**
     * The coupon fields couCom and couNum are set by the fifteen-argument constructor and by their
     * setters.
     */
    private String couCom;//优惠券
    private String couNum;
    /**
     * Set by the eleven-argument constructor and by setComment.
     */
    private String comment;

    /**
     * Leaves every field null until setters fill them one at a time.
     */
    public OrderDetail() {
    }

    /**
     * The eleven-argument form fills the basic order, product, receiver and comment fields. It
     * leaves dealStatus, machineModel, productId, couCom and couNum null.
     */
    public OrderDetail(String createTime, String orderAmount, String orderId, String orderStatus, String pic, String orderType, String productCount, String receiveMobile, String productName, String serialNumber,String comment) {
        this.createTime = createTime;
        this.orderAmount = orderAmount;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.pic = pic;
        this.orderType = orderType;
        this.productCount = productCount;
        this.receiveMobile = receiveMobile;
        this.productName = productName;
        this.serialNumber = serialNumber;
        this.comment = comment;
    }


    /**
     * The fifteen-argument form adds dealStatus, machineModel, productId and the two coupon
     * fields. Its parameter order differs from the eleven-argument form: orderType comes before
     * pic, and productId sits among the product fields. Every parameter is a String, so positional
     * callers must follow this exact signature.
     */
    public OrderDetail(String createTime,String dealStatus,String machineModel, String orderAmount, String orderId, String orderStatus,String orderType, String pic,
                       String productCount,String productId, String productName,String receiveMobile, String serialNumber,String couCom,String couNum){
        this.createTime = createTime;
        this.dealStatus = dealStatus;
        this.machineModel = machineModel;
        this.orderAmount = orderAmount;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.pic = pic;
        this.productCount = productCount;
        this.productId = productId;
        this.productName = productName;
        this.receiveMobile = receiveMobile;
        this.serialNumber = serialNumber;
        this.couCom = couCom;
        this.couNum = couNum;
        this.comment = comment;
    }


    /**
     * A static accessor for the constant. It returns 1L every time and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCouCom() {
        return couCom;
    }

    public void setCouCom(String couCom) {
        this.couCom = couCom;
    }

    public String getCouNum() {
        return couNum;
    }

    public void setCouNum(String couNum) {
        this.couNum = couNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    /**
     * Lists thirteen of the sixteen fields. couCom, couNum and comment do not appear in this text,
     * so read them through their getters when debugging.
     */
    @Override
    public String toString() {
        return "OrderDetail{" +
                "createTime='" + createTime + '\'' +
                ", dealStatus='" + dealStatus + '\'' +
                ", machineModel='" + machineModel + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", pic='" + pic + '\'' +
                ", productCount='" + productCount + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", receiveMobile='" + receiveMobile + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
