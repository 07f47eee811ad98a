/*
 * Carries one sellable item as twenty-five text fields covering descriptions, prices, images,
 * category, source, status and timestamps. It is built either through the full constructor or
 * through the no-argument constructor followed by setters, and every accessor reads or writes
 * exactly one field with no checks. Because nothing is converted, prices, counts, flags and times
 * all stay as whatever strings the producer supplied, including null. Serializable lets the object
 * pass through Java serialization, and toString renders all fields for logging or debugging.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID the JVM derives one from the fields and methods, so
 * changing the field list makes previously serialized SingleGoods bytes unreadable.
 */
public class SingleGoods implements Serializable {
    private String brief;//单品描述
    /**
     * buyPrice, expressFee, originPrice and salePrice are all held as text; nothing here checks
     * that they are numeric or compares them, so parsing and validation fall to the caller.
     */
    private String buyPrice;//进货价
    private String createTime;//创建时间
    private String dealManId;//处理人id
    private String detail;//描述信息（点进去的页面）
    private String detailToApp;//app端内容
    private String expressFee;//邮费
    private String groupId;//	分组id
    private String id;
    /**
     * Held as a String rather than a boolean, so any value, including null or an empty string, is
     * accepted, and callers must agree on the exact text they compare against.
     */
    private String isTrueName;//是否要实名制
    /**
     * Stored as an opaque string; nothing in this class parses it as JSON, so malformed content is
     * only detected by whatever code reads it.
     */
    private String jsonContent;//	用来标识单品的类型
    private String originPrice;//	原价
    private String pic1;//	高清主图地址
    private String pic2;//	缩略图地址
    private String productCatagoryId;//	商品类别
    private String productFrom;//商品来源
    private String productName;//单品名字
    private String productType;//单品大类
    private String salePrice;//	零售价
    /**
     * A count kept as text, so sorting on it as a string puts "10" before "9"; numeric ordering
     * needs parsing first.
     */
    private String salesVolume;//销量
    private String status;//状态
    private String subTitle;//副标题
    private String thumbpic1;//缩略图
    private String supplier;//供应商
    private String updateTime;//更新时间

    public SingleGoods() {
    }

    /**
     * The parameter order does not match the field declarations at the end: thumbpic1 is declared
     * before supplier and updateTime but comes last here, after them. Because all twenty-five
     * parameters are Strings, a caller following the declaration order still compiles, but it
     * stores the thumbnail in supplier, the supplier in updateTime and the update time in
     * thumbpic1.
     */
    public SingleGoods(String brief, String buyPrice, String createTime, String dealManId, String detail, String detailToApp, String expressFee, String groupId, String id, String isTrueName, String jsonContent, String originPrice, String pic1, String pic2, String productCatagoryId, String productFrom, String productName, String productType, String salePrice, String salesVolume, String status, String subTitle, String supplier, String updateTime, String thumbpic1) {
        this.brief = brief;
        this.buyPrice = buyPrice;
        this.createTime = createTime;
        this.dealManId = dealManId;
        this.detail = detail;
        this.detailToApp = detailToApp;
        this.expressFee = expressFee;
        this.groupId = groupId;
        this.id = id;
        this.isTrueName = isTrueName;
        this.jsonContent = jsonContent;
        this.originPrice = originPrice;
        this.pic1 = pic1;
        this.pic2 = pic2;
        this.productCatagoryId = productCatagoryId;
        this.productFrom = productFrom;
        this.productName = productName;
        this.productType = productType;
        this.salePrice = salePrice;
        this.salesVolume = salesVolume;
        this.status = status;
        this.subTitle = subTitle;
        this.supplier = supplier;
        this.updateTime = updateTime;
        this.thumbpic1 = thumbpic1;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDealManId() {
        return dealManId;
    }

    public void setDealManId(String dealManId) {
        this.dealManId = dealManId;
    }

    public String getDetailToApp() {
        return detailToApp;
    }

    public void setDetailToApp(String detailToApp) {
        this.detailToApp = detailToApp;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * equals and hashCode are not overridden, so two instances carrying the same id are still
     * unequal and occupy separate slots in a HashSet or as HashMap keys; deduplicating by item
     * needs an explicit comparison on this value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsTrueName() {
        return isTrueName;
    }

    public void setIsTrueName(String isTrueName) {
        this.isTrueName = isTrueName;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getProductCatagoryId() {
        return productCatagoryId;
    }

    public void setProductCatagoryId(String productCatagoryId) {
        this.productCatagoryId = productCatagoryId;
    }

    public String getProductFrom() {
        return productFrom;
    }

    public void setProductFrom(String productFrom) {
        this.productFrom = productFrom;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getThumbpic1() {
        return thumbpic1;
    }

    public void setThumbpic1(String thumbpic1) {
        this.thumbpic1 = thumbpic1;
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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and printed in full, so long detail and
        // detailToApp texts make the output long, and a null field appears as 'null'.
        return "SingleGoods{" +
                "brief='" + brief + '\'' +
                ", buyPrice='" + buyPrice + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dealManId='" + dealManId + '\'' +
                ", detail='" + detail + '\'' +
                ", detailToApp='" + detailToApp + '\'' +
                ", expressFee='" + expressFee + '\'' +
                ", groupId='" + groupId + '\'' +
                ", id='" + id + '\'' +
                ", isTrueName='" + isTrueName + '\'' +
                ", jsonContent='" + jsonContent + '\'' +
                ", originPrice='" + originPrice + '\'' +
                ", pic1='" + pic1 + '\'' +
                ", pic2='" + pic2 + '\'' +
                ", productCatagoryId='" + productCatagoryId + '\'' +
                ", productFrom='" + productFrom + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", salesVolume='" + salesVolume + '\'' +
                ", status='" + status + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", supplier='" + supplier + '\'' +
                ", thumbpic1='" + thumbpic1 + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
