/*
 * Carries the data for a shared item: content text, an image, a name, four price values and an
 * extension field, all as plain strings. It is filled through the full constructor or through
 * setters after the no-argument constructor, with no validation, defaulting or conversion, so any
 * field may be null. Serializable lets the object pass through Java serialization.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * 分享实体
 */
public class UniversalShare implements Serializable {
    private String content;//内容
    /**
     * Nothing here checks that limitPrice, price, salePrice or suggestPrice are numeric or
     * compares them with one another; any such rule must be enforced by the caller.
     */
    private String limitPrice;//不更高入网费
    private String image;//默认图片
    private String name;//套餐名
    private String price;//月消费用
    private String salePrice;//产品零售价
    private String suggestPrice;//销售建议价
    private String userDefine;//扩展字段

    public UniversalShare() {
    }

    /**
     * Eight String parameters are bound by position, so mixing up neighbouring price arguments
     * still compiles and stores the wrong amounts silently.
     */
    public UniversalShare(String content, String limitPrice, String image, String name, String price, String salePrice, String suggestPrice, String userDefine) {
        this.content = content;
        this.limitPrice = limitPrice;
        this.image = image;
        this.name = name;
        this.price = price;
        this.salePrice = salePrice;
        this.suggestPrice = suggestPrice;
        this.userDefine = userDefine;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getUserDefine() {
        return userDefine;
    }

    public void setUserDefine(String userDefine) {
        this.userDefine = userDefine;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    @Override
    public String toString() {
        // Values appear in single quotes, so a null field shows as 'null' and an empty one as ''.
        return "UniversalShare{" +
                "image='" + image + '\'' +
                ", limitPrice='" + limitPrice + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", suggestPrice='" + suggestPrice + '\'' +
                ", userDefine='" + userDefine + '\'' +
                '}';
    }
}
