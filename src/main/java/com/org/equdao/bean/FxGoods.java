/*
 * Holds one item's display fields as eight strings, among them a sale flag, an image, incomes, a
 * time limit and sales. They are set by the constructor or setters and read by getters without
 * conversion. No serialVersionUID is declared, so the computed one changes when fields change.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * 推荐商品
 *
 */
public class FxGoods implements Serializable{
    /**
     * canSale is text rather than a boolean, so no particular values are enforced and callers
     * decide how to read it.
     */
    private String canSale;
    private String image;
    private String incomes;
    private String limitTime;
    private String name;
    private String productId;
    private String orderType;
    private String sales;

    public FxGoods() {
    }

    /**
     * Eight same-typed arguments in declaration order; a swap compiles without warning.
     */
    public FxGoods(String canSale, String image, String incomes, String limitTime, String name, String productId, String orderType, String sales) {
        this.canSale = canSale;
        this.image = image;
        this.incomes = incomes;
        this.limitTime = limitTime;
        this.name = name;
        this.productId = productId;
        this.orderType = orderType;
        this.sales = sales;
    }

    public String getCanSale() {
        return canSale;
    }

    public void setCanSale(String canSale) {
        this.canSale = canSale;
    }

    public String getIncomes() {
        return incomes;
    }

    public void setIncomes(String incomes) {
        this.incomes = incomes;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    @Override
    public String toString() {
        // Values are single-quoted, and orderType is printed before productId, the reverse of the
        // declaration order.
        return "FxGoods{" +
                "canSale='" + canSale + '\'' +
                ", image='" + image + '\'' +
                ", incomes='" + incomes + '\'' +
                ", limitTime='" + limitTime + '\'' +
                ", name='" + name + '\'' +
                ", orderType='" + orderType + '\'' +
                ", productId='" + productId + '\'' +
                ", sales='" + sales + '\'' +
                '}';
    }
}
