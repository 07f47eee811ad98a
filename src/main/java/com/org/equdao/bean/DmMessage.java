/*
 * Holds one message's display data as plain strings plus an image list, filled either by the
 * all-field constructor or by the no-arg constructor and then the setters, and read back through
 * the getters. No method validates, parses or copies anything, so numeric-looking values such as
 * income and sales stay text and any parsing is left to callers.
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 官方DM消息
 *
 */
public class DmMessage implements Serializable {

    /**
     * No serialVersionUID is declared, so the serialization runtime derives one from the class
     * shape, and adding or changing fields changes it.
     */
    private String image;
    private List<String> images;
    private String income;
    private String limitTime;
    private String oderType;
    private String name;
    private String productId;
    private String sales;
    private String transmit;



    public DmMessage() {
    }

    /**
     * All nine arguments are strings apart from images, so swapping two of them compiles silently;
     * the order is image, images, income, limitTime, oderType, name, productId, sales, transmit.
     */
    public DmMessage(String image, List<String> images, String income, String limitTime, String oderType, String name, String productId, String sales, String transmit) {
        this.image = image;
        // The list reference is stored as passed, not copied, so later edits to the caller's list
        // show through getImages and toString.
        this.images = images;
        this.income = income;
        this.limitTime = limitTime;
        this.oderType = oderType;
        this.name = name;
        this.productId = productId;
        this.sales = sales;
        this.transmit = transmit;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOderType() {
        return oderType;
    }

    public void setOderType(String oderType) {
        this.oderType = oderType;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getTransmit() {
        return transmit;
    }

    public void setTransmit(String transmit) {
        this.transmit = transmit;
    }

    @Override
    public String toString() {
        // Lists name before oderType, unlike the field order, and prints unset fields as the text
        // null.
        return "DmMessage{" +
                "image='" + image + '\'' +
                ", images=" + images +
                ", income='" + income + '\'' +
                ", limitTime='" + limitTime + '\'' +
                ", name='" + name + '\'' +
                ", oderType='" + oderType + '\'' +
                ", productId='" + productId + '\'' +
                ", sales='" + sales + '\'' +
                ", transmit='" + transmit + '\'' +
                '}';
    }
}
