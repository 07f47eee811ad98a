/*
 * Goods summary with product id, order type, name, image and three counters for forwards, sales
 * and income, every one a string.
 */
package com.org.equdao.bean;

public class UniversalGoodsdetail {

	private String productId;//商品id
	private String orderType;//订单类型
	private String name;//商品名称
	private String image;//商品图片
	/**
	 * The counters are text, so adding or sorting them needs a conversion, and a null means unset
	 * rather than zero.
	 */
	private String transmit;//转发数
	private String sales;//销量
	private String incomes;//收益

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTransmit() {
		return transmit;
	}

	public void setTransmit(String transmit) {
		this.transmit = transmit;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getIncomes() {
		return incomes;
	}

	public void setIncomes(String incomes) {
		this.incomes = incomes;
	}
}
