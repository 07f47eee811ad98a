/*
 * Flat record of one phone option: picture, subtitle, product id, color, capacity and sale price,
 * plus an int id.
 */
package com.org.equdao.bean;

/**
 * 手机型号参数，存入本地数据库（DbUtils），按颜色和容量查询
 */
public class NewPhoneParams {

	/**
	 * Being an int, the id reads 0 before it is set, never null.
	 */
	private int id;
	private String pic1;//图片
	private String subTitle;//副标题
	private String productId;//商品id
	/**
	 * Color and capacity are separate fields here, whereas PhoneParams packs each one into a
	 * combined key string.
	 */
	private String color;//颜色
	private String capacity;//容量
	/**
	 * The price stays text, so comparisons need parsing first.
	 */
	private String salePrice;//售价

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
}
