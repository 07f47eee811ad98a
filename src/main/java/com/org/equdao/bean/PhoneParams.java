/*
 * Phone option record whose two parameters each hold a name and a value joined by a comma, along
 * with price, picture, subtitle and product id.
 */
package com.org.equdao.bean;

public class PhoneParams {

	/**
	 * Nothing in this class splits the pair, so a reader has to split on the comma to get the name
	 * and the value apart.
	 */
	private String key1;//第一个参数 如"颜色,黑色"
	private String key2;//第二个参数 如"容量,64G"
	private String salePrice;//售价
	private String pic1;//图片
	private String subTitle;//副标题
	private String productId;//商品id

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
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

	/**
	 * Prints every field: key1 Color,Black and salePrice 999 appear as key1='Color,Black' and
	 * salePrice='999' in the output, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "PhoneParams{" +
				"key1='" + key1 + '\'' +
				", key2='" + key2 + '\'' +
				", salePrice='" + salePrice + '\'' +
				", pic1='" + pic1 + '\'' +
				", subTitle='" + subTitle + '\'' +
				", productId='" + productId + '\'' +
				'}';
	}
}
